package pritatix.math.algorithms;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import pritatix.io.TUTextFileWriter;
import pritatix.lang.TUStringBuilder;

//this class is really project-specific as it is designed with the sole purpose of clustering and finding 
//possible outliers in the DNA/peptide/protien sequence space
//TODO: proper test harness and/or unit tests - all this will kill me if it takes too much time to run
public class TestHarness {

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) throws IOException {

    long startTime = System.currentTimeMillis();
    // args[0] overrides the input file path.
    File inputData = new File(args.length > 0 ? args[0] : "C:\\Documents and Settings\\user\\Desktop\\SampleData\\SampleData.dat");
    String[] sequences = TUStringBuilder.generateCollectionFromFile(inputData);
    TUClusterableItem[] data = new TUClusterableItem[sequences.length];

    for (int i = 0; i < sequences.length; i++) {
      // Tokens are split on single spaces, and the first token is dropped. For example, "7 3 1 4"
      // gives {3, 1, 4}.
      String[] sequenceData = sequences[i].split(" ");
      //the integer array has a length which is 1 less because the first number of each line is skipped
      Integer[] sequence = new Integer[sequenceData.length - 1];
      for (int j = 0; j < sequence.length; j++) {
        sequence[j] = Integer.valueOf(sequenceData[j+1]);
      }

      // The id is the zero-based line index. The CSV writes it plus one.
      data[i] = new TUClusterableItem(sequence, i);

    }


    long claraStartTime = System.currentTimeMillis();

    // 4 clusters, longest-common-subsequence distance, 5 PAM iterations, 5 CLARA iterations, and a
    // sample of 5% of the items.
    TUCluster[] clusters = TUClusteringMethods.getClaraClusters(4, data,
            "LONGEST_COMMON_SUBSEQUENCE", 5, 5, 5);

    long claraEndTime = System.currentTimeMillis();
    System.out.println("Clara ran for: " + TUStringBuilder.millisecondsToHoursMinutesSeconds(claraEndTime - claraStartTime));
    // args[1] overrides the output folder.
    writeOutputCSVFile(clusters, new File(args.length > 1 ? args[1] : "C:\\Documents and Settings\\user\\Desktop"));

    long endTime = System.currentTimeMillis();

    System.out.println("Program ran for a total of: " + TUStringBuilder.millisecondsToHoursMinutesSeconds(endTime - startTime));

  }

  //odd hardcoded file name
  private static void writeOutputCSVFile(TUCluster[] clusters, File outputFolder) throws IOException {

    File outputCSVFile = new File(outputFolder.getAbsolutePath() + File.separator + "output.csv");

    int totalNumberOfItems = 0;

    //determines the total number of items across all clusters
    for (int i = 0; i < clusters.length; i++) {
      totalNumberOfItems = totalNumberOfItems + clusters[i].size();
    }

    //will store the items in an array and sort them by their Id
    TUClusterableItem[] allItems = new TUClusterableItem[totalNumberOfItems];

    //sets up the array for sorting by putting all clusters' items into one
    for (int i = 0; i < clusters.length; i++) {
      for (int j = 0; j < clusters[i].size(); j++) {
        // The array is filled from the end, with totalNumberOfItems used as a countdown. It
        // reaches 0 once every item is placed.
        allItems[totalNumberOfItems - 1] = ((TUClusterableItem) clusters[i].get(j));
        // Each item records the index of the cluster it was found in. This sets state on the
        // shared item objects.
        allItems[totalNumberOfItems - 1].setOwnerClusterId(i);
        totalNumberOfItems--;
      }
    }

    // compareTo sorts by id, so rows come out in input-line order.
    Arrays.sort(allItems);

    StringBuffer stringBuffer = new StringBuffer();
    
    for (int i = 0; i < allItems.length; i++) {
      // Each row is "id,cluster,outlierScore", with one-based ids and cluster numbers. No
      // separator follows the last row.
      stringBuffer.append(allItems[i].getId() + 1);
      stringBuffer.append(",");
      stringBuffer.append(allItems[i].getOwnerClusterId() +  1);
      stringBuffer.append(",");
      stringBuffer.append(allItems[i].getOutlierScore());

      if (i + 1 < allItems.length) {
        stringBuffer.append(System.getProperty("line.separator"));
      }
    }

    TUTextFileWriter.createFile(outputCSVFile, new String[]{stringBuffer.toString()});

  }


  private Object[] getNonEssentialItems(Object[] outlierSequence, TUCluster cluster) {
    
    Vector result = new Vector();
    Object[] nonEssentialItems = null;

    double[] temp = new double[outlierSequence.length];
    double score = 0;

    for (int i = 0; i < cluster.size(); i++) {

      Object[] currentSequence = ((Object[]) ((TUClusterableItem) cluster.get(i)).getValue());
      Object[] longestCommonSubsequence = TUDistanceMeasures.getLongestCommonSubsequence(outlierSequence, currentSequence);
      Object[] consensusSequence = ((Object[]) ((TUClusterableItem) cluster.getMedoid("LONGEST_COMMON_SUBSEQUENCE")).getValue());

      for (int c = 0; c < longestCommonSubsequence.length; c++) {

        // The longest common subsequence is drawn from outlierSequence, so its length never
        // exceeds temp.length.
        temp[c] = (temp[c] + (longestCommonSubsequence.length)) / currentSequence.length;
        score = score + longestCommonSubsequence.length *
                TUDistanceMeasures.getLengthOfLongestCommonSubsequence(consensusSequence, currentSequence);

      }

    }

    while (true) {

      double tempMin = Double.POSITIVE_INFINITY;
      double tempMax = Double.NEGATIVE_INFINITY;
      int numberOfTempMinInstances = 0;

      for (int i = 0; i < temp.length; i++) {
        if (temp[i] < tempMin) {
          tempMin = temp[i];
          numberOfTempMinInstances = 1;
        } else {
          if (tempMin != Double.POSITIVE_INFINITY) {
            numberOfTempMinInstances++;
          }
        }

        if (temp[i] > tempMax) {
          tempMax = temp[i];
        }

      }

      //holds the index which correspond to the min's in temp
      int tempMinIndecies[] = new int[numberOfTempMinInstances];
      int count = 0;
      for (int i = 0; i < temp.length; i++) {
        if (temp[i] == tempMin) {
          tempMinIndecies[count] = i;
          count++;
        }
      }


      // Greedy loop: the positions tied at the current minimum are dropped for as long as the
      // rescaled score rises.
      double oldScore = score;
      
      //m = numberOfTempMinInstances
      //T = outlier sequence length
      //         1/sqrt(T-m)*[sqrt(T)*score - m*tempMin]
      score = ((1 / Math.sqrt(outlierSequence.length - numberOfTempMinInstances)) *
              (Math.sqrt(outlierSequence.length) * score - numberOfTempMinInstances * tempMin));


      if (score > oldScore) {
        
        for(int i = 0; i < tempMinIndecies.length; i++) {
          result.add(outlierSequence[tempMinIndecies[i]]);
          //for each element in the tempMin array, 
          //make it big (larger than tempMax) so it doesn't interfere with further processing
          temp[tempMinIndecies[i]] = tempMax + 1;
        }
        
      } else {
        break;
      }

    }

    nonEssentialItems = new Object[result.size()];
    for (int i = 0; i < result.size(); i++) {
      nonEssentialItems[i] = result.get(i);
    }
    
    return nonEssentialItems;
  }

}
