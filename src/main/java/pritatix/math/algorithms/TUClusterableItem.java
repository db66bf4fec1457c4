/*
 * Wraps a value with an integer id, an owning cluster index and an outlier score for the
 * clustering code. compareTo orders items by id only, while equals compares the wrapped values, so
 * the two can disagree. The cluster code fills in the owner id and outlier score after clustering.
 */
package pritatix.math.algorithms;

//TODO documentation
//TODO test
public class TUClusterableItem implements Comparable {

  private Object value;
  private int id;
  private int ownerClusterId;

  //assumes uniqueness - no validation
  public TUClusterableItem(Object value, int id) {
    this.id = id;
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public int getId() {
    return id;
  }

  //TODO make this into a static global pluggable comparer, and make this class nicer
  public int compareTo(Object object) {

    int lessThan = -1;
    int equalTo = 0;
    int greaterThan = 1;

    // Any argument that is not an item throws rather than returning an order.
    if (object instanceof TUClusterableItem) {

      TUClusterableItem clusterableItem = (TUClusterableItem) object;
      if (this.getId() > clusterableItem.getId()) {
        return greaterThan;
      } else if (this.getId() == clusterableItem.getId()) {
        return equalTo;
      } else {
        return lessThan;
      }

    } else {
      throw new UnsupportedOperationException("Cannot compare two objects which aren't related. (Both must be comparable on some level).");
    }

  }

  public void setOwnerClusterId(int ownerClusterId) {
    this.ownerClusterId = ownerClusterId;
  }

  public int getOwnerClusterId() {
    return this.ownerClusterId;
  }

  /**
   * Equality ignores id, owner and score, so items with equal values but different ids are equal.
   */
  public boolean equals(Object object) {

    if (object instanceof TUClusterableItem) {
      TUClusterableItem item = (TUClusterableItem) object;
      if (item.value.equals(this.value)) {
        return true;
      }
    }

    return false;
  }
  
  /**
   * Stays 0 until set; getFullClusters stores here the distance to the nearest medoid.
   */
  private double outlierScore;

  public void setOutlierScore(double outlierScore) {
    this.outlierScore = outlierScore;
  }

  public double getOutlierScore() {
    return outlierScore;
  }

}
