package pritatix.math.algorithms;

import pritatix.util.TUSet;

//TODO refactor - right now very inefficient with the check for medoid
//TODO add a "name" field, so we can export the cluster name
//TODO documentation
public class TUCluster extends TUSet {

  /**
   * Cached result of calculateMedoid. It is recomputed only when validMedoid is false, and add and
   * both merge methods set it false.
   */
  private Object medoid;
  private boolean validMedoid;
  /**
   * Any negative value means "not computed yet", so getQuality recomputes. Every mutator except
   * mergeWith resets it to -1.
   */
  private double quality = -1d;
 
  //it's expensive, so we should try to avoid it... O(n^2)
  //TODO optimize
  private void calculateMedoid(String method) throws UnsupportedOperationException{

    quality = -1d;
    double minSoFar = Double.MAX_VALUE;
    validMedoid = true;
    double[] distances = new double[this.size()];
    boolean finishedAllDistanceCalculations = true;

    for (int item = 0; item < this.size(); item++) {

      finishedAllDistanceCalculations = true;

      for (int otherItem = 0; otherItem < this.size(); otherItem++) {

        Object[] a = (Object[]) ((TUClusterableItem) (this.get(item))).getValue();
        Object[] b = (Object[]) ((TUClusterableItem) (this.get(otherItem))).getValue();

        distances[item] = distances[item] + TUDistanceMeasures.getDistance(a, b, method);

        // Pruning: once an item's running sum passes the best full sum so far, it cannot be the
        // medoid. Item 0 is never pruned, so minSoFar always gets a real total. This relies on
        // distances being non-negative.
        if (distances[item] > minSoFar && item > 0) {
          finishedAllDistanceCalculations = false;
          break;
        }
      }

      //TODO: please, for the love of god, optimize/refactor this after the algorithm is working fine
      if (finishedAllDistanceCalculations) {
        // A finished sum is never above minSoFar, so on a tie the later item becomes the medoid.
        minSoFar = distances[item];
        this.medoid = this.get(item);
      }

    }

  }

  public void add(Object object) {
    this.validMedoid = false;
    this.quality = -1d;
    super.add(object);
  }

  public void mergeContentsWith(TUSet foreignSet) {
    this.validMedoid = false;
    this.quality = -1d;
    super.mergeContentsWith(foreignSet);
  }

  public void mergeWith(TUSet foreignSet) {
    this.validMedoid = false;
    super.mergeWith(foreignSet);
  }

  public double getQuality(String method) {
    // The mean of the items' outlier scores. The method argument is not used here. An empty
    // cluster gives 0/0 = NaN.
    if (this.quality < 0) {
      double sum = 0;
      for (int i = 0; i < this.size(); i++) {
        TUClusterableItem item = ((TUClusterableItem) this.get(i));
        sum += item.getOutlierScore();
    }

      quality = sum / size();
    }

    return quality;
}

  public Object getMedoid(String method) {

    if (!validMedoid) {
      this.calculateMedoid(method);
    }

    return this.medoid;

  }
  // performance optimization: once the distance^2(a,b) is > the minSoFar, then
  // we can stop summing up the distances
}
