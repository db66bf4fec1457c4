package pritatix.math.algorithms;

import java.util.Random;

import pritatix.util.TUSet;

//TODO: do something smart about the case where the number of desired clusters is greater than (or equal to) the number of items
//TODO: save cluster quality, number of iterations for convergence, etc.
public abstract class TUClusteringMethods {

  //TODO: PAM clusters should be "pseudo-full", with no outliers! There needs to be a clusterable item-specific cutoff to decide if it belongs in a cluster.
  //TODO: documentation, javadocs, comments, etc.
  //refactor: break into more pieces
  public static TUCluster[] getPAMClusters(int numberOfClustersDesired, TUClusterableItem[] data,
          String distanceMethodToUse, int numberOfIterations) {

    // k must be at least 1. There is no upper check against data.length.
    if (numberOfClustersDesired < 1) {
      throw new UnsupportedOperationException("Can't cluster data into zero clusters.");
    }

    //chose k random medoids
    Random randomNumberGenerator = new Random();

    TUCluster[] clusters = new TUCluster[numberOfClustersDesired];

    for (int i = 0; i < numberOfClustersDesired; i++) {
      clusters[i] = new TUCluster();
    }

    TUSet medoids = new TUSet();
    TUClusterableItem[] suggestedMedoids = new TUClusterableItem[clusters.length];

    // Indexes are drawn at random, with repeats possible, until the set holds k entries.
    while (medoids.size() < clusters.length) {
      int medoidId = randomNumberGenerator.nextInt(data.length);
      medoids.add(data[medoidId]);
    }

    for (int i = 0; i < medoids.size(); i++) {
      suggestedMedoids[i] = (TUClusterableItem) medoids.get(i);
    }

    for (int iteration = 0; iteration < numberOfIterations; iteration++) {

      // Clusters are rebuilt from scratch each iteration, so assignments from the previous round
      // do not carry over.
      clusters = new TUCluster[numberOfClustersDesired];

      for (int k = 0; k < clusters.length; k++) {
        clusters[k] = new TUCluster();
      }


      //for each data point, find the medoid it's closest to, and then add the data point to this medoid's cluster
      for (int i = 0; i < data.length; i++) {

        double shortestDistance = Double.MAX_VALUE;
        int medoidIdWithShortestDistance = 0;

        for (int j = 0; j < suggestedMedoids.length; j++) {
          
          Object[] a = (Object[]) suggestedMedoids[j].getValue();
          Object[] b = (Object[]) data[i].getValue();

          double distance = TUDistanceMeasures.getDistance(a, b, distanceMethodToUse);

          // "<=" means that on equal distances the item joins the highest-index medoid.
          if (distance <= shortestDistance) {
            shortestDistance = distance;
            medoidIdWithShortestDistance = j;
          }

        }

        clusters[medoidIdWithShortestDistance].add(data[i]);

      }

      //TODO: BEGIN REFACTOR ME!!!!
      //for each cluster, designate medoid so it maximizes similarity
      boolean converged = true;
      for (int i = 0; i < clusters.length; i++) {
        // Converged means no cluster's recomputed medoid differs (by value) from the one used for
        // this round's assignment.
        if (!suggestedMedoids[i].equals(clusters[i].getMedoid(distanceMethodToUse))) {
          converged = false;
          suggestedMedoids[i] = (TUClusterableItem) clusters[i].getMedoid(distanceMethodToUse);
        }
      }
      if (converged) {
        //then we have converged (a further iteration of PAM won't yield better results)
        return clusters;
      }
      //TODO: END REFACTOR ME!!!!
    }

    return clusters;

  }


  //TODO documentation
  //TODO refactor me
  //TODO this is expensive as hell (depending on numberOfIterations for Clara and PAM) - look into multithreading? (first refactor into more pieces)
  public static TUCluster[] getClaraClusters(int numberOfClustersDesired, Object[] data,
          String distanceMethodToUse, int numberOfPAMIterations, int numberOfClaraIterations, 
          double sampleSizePercentage) {

    // Lower is better, because quality is built from distances to medoids.
    double bestQualitySoFar = Double.POSITIVE_INFINITY;
    TUCluster[] bestFullClustersSoFar = null;

    // The percentage is applied to data.length and truncated. For example, 5 with 1000 items gives
    // 50, and 5 with 10 items gives 0.
    int sampleSize = (int) (sampleSizePercentage / 100 * data.length);

    for (int i = 0; i < numberOfClaraIterations; i++) {

      Object[] dataSubset = getRandomSubset(data, sampleSize);
      TUClusterableItem[] actualDataSubset = new TUClusterableItem[dataSubset.length];

      for (int m = 0; m < dataSubset.length; m++) {
        actualDataSubset[m] = (TUClusterableItem) dataSubset[m];
      }

      TUCluster[] clusters = getPAMClusters(numberOfClustersDesired, actualDataSubset,
              distanceMethodToUse, numberOfPAMIterations);
      // PAM sees only the sample. Every item in data is then assigned to the nearest sample
      // medoid.
      TUCluster[] fullClusters = getFullClusters(clusters, data, distanceMethodToUse);

      double clusteringQuality = getClusteringQuality(fullClusters, distanceMethodToUse);

      // Strict "<" keeps the earliest of equally good runs. If numberOfClaraIterations is 0, null
      // is returned.
      if (clusteringQuality < bestQualitySoFar) {
        bestQualitySoFar = clusteringQuality;
        bestFullClustersSoFar = fullClusters;
      }

    }

    return bestFullClustersSoFar;
  }

  //shuffles a copy of the data with random swaps and returns its first subsetSize items
  //TODO: refactor me
  public static Object[] getRandomSubset(Object[] data, int subsetSize) {

    // data.length/2 random swaps on a copy, so the caller's array keeps its order. subsetSize must
    // not exceed data.length.
    int numIterations = data.length / 2;
    Object[] tempData = new Object[data.length];
    Object[] subset = new Object[subsetSize];

    for (int i = 0; i < data.length; i++) {
      tempData[i] = data[i];
    }

    Random random = new Random();

    for (int i = 0; i < numIterations; i++) {

      int firstIndex = random.nextInt(tempData.length);
      int secondIndex = random.nextInt(tempData.length);

      Object tempValue = tempData[firstIndex];
      tempData[firstIndex] = tempData[secondIndex];
      tempData[secondIndex] = tempValue;
    }

    for (int i = 0; i < subsetSize; i++) {
      subset[i] = tempData[i];
    }

    return subset;
  }

  //assigns every data item to the cluster whose partial cluster's medoid is closest to it
  //TODO: review me, and refactor me
  public static TUCluster[] getFullClusters(TUCluster[] partialClusters, Object[] data, String distanceFunction) {

    TUCluster[] result = new TUCluster[partialClusters.length];

    for (int i = 0; i < result.length; i++) {
      result[i] = new TUCluster();
    }

    for (int i = 0; i < data.length; i++) {

      //Find the closest medoid, and then add the item to the cluster it belongs to:

      double minDistanceSoFar = Double.POSITIVE_INFINITY;
      int idOfPartialClusterWithBestMatchingMedoid = -1;

      for (int j = 0; j < partialClusters.length; j++) {

        Object[] a = ((Object[]) ((TUClusterableItem) partialClusters[j].getMedoid(distanceFunction)).getValue());
        Object[] b = ((Object[]) ((TUClusterableItem) data[i]).getValue());

        double distance = TUDistanceMeasures.getDistance(a, b, distanceFunction);

        // Strict "<" sends ties to the lowest-index cluster, unlike the "<=" in getPAMClusters.
        if (distance < minDistanceSoFar) {
          minDistanceSoFar = distance;
          idOfPartialClusterWithBestMatchingMedoid = j;
        }

      }

      ((TUClusterableItem) data[i]).setOutlierScore(minDistanceSoFar);
      // The score set just above, the distance to the chosen medoid, is what getQuality later
      // averages.
      result[idOfPartialClusterWithBestMatchingMedoid].add(data[i]);
    }

    return result;
  }

  //the sum over all clusters of each cluster's quality divided by its size (answers can be greater than 1)
  public static double getClusteringQuality(TUCluster[] clusters, String method) {

    double result = 0;

    for (int i = 0; i < clusters.length; i++) {
      // Mean score divided again by cluster size. For example, scores 2 and 4 give 3/2 = 1.5 for
      // that cluster. An empty cluster adds NaN.
      result = result + clusters[i].getQuality(method) / clusters[i].size();
    }

    return result;
  }

}
