package pritatix.util;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * List-backed set that keeps insertion order; uniqueness holds only for elements that go through
 * add, and lookups are linear.
 */
public class TUSet implements Serializable {
  protected List list;

  /**
   * The given list is used as is, not copied, so any duplicates already in it stay and later
   * changes to it show here.
   */
  public TUSet(List list) throws UnsupportedOperationException {
    if(list == null) throw new UnsupportedOperationException("Can't create a cluster from a null list!");
    this.list = list;
  }

  public TUSet() {
    this.list = new Vector();
  }

  public String toString(String delimiter){
    StringBuffer resultStringBuffer = new StringBuffer();

    for(int i = 0; i < list.size(); i++){
      resultStringBuffer.append(list.get(i).toString());
      if(i != (list.size() - 1)){
        resultStringBuffer.append(delimiter);
      }
    }
    return resultStringBuffer.toString();
  }

  public String toString(){
    return toString("\n");
  }

  public void add(Object object){
    if(!contains(object)){
      list.add(object);
    }
  }

  public boolean contains(Object object){
    return list.contains(object);
  }

  public Object get(int i){
    return list.get(i);
  }

  public String[] toStringArray(){
    String[] result = new String[size()];
    for(int i = 0; i < result.length; i++){
      result[i] = get(i).toString();
    }
    return result;
  }

  public int size(){
    return list.size();
  }

  public boolean hasAtLeastOneElementInCommonWith(TUSet set){
    for(int i = 0; i < list.size(); i++){
      Object localItem = list.get(i);

      if(set.contains(localItem)){
        return true;
      }
    }
    return false;
  }

  public void mergeWith(TUSet foreignSet){
    for(int i = 0; i < foreignSet.size(); i++){
      add(foreignSet.get(i));
    }
  }

  public void mergeContentsWith(TUSet foreignSet){
    TUSet foreignCluster = foreignSet;
    TUSet initialCluster = null;
    boolean merged = false;

    for(int i = 0; i < size(); i++){
      // Every element must be a TUSet; clusters before a failing index may already be merged when
      // this throws.
      if(!(get(i) instanceof TUSet)){
        throw new UnsupportedOperationException("In order to merge contents, this set needs to be made-up of sets and the foreignSet must be a set.");
      }

      TUSet localCluster = (TUSet)get(i);
      if(foreignCluster.hasAtLeastOneElementInCommonWith(localCluster)){

        //Now we have some common elements with this cluster which is at index i
        //We are going to delete the current cluster at i and merge all the common elements into the first cluster with
        //common elements.
        //Let's check that we have seen one cluster with common items in previous loops.
        if(initialCluster != null){
          //We already have a cluster which has common elements with the foreign one!
          //Add all the content of the current local cluster to the initial cluster
          initialCluster.mergeWith(localCluster);
          //Now we have to delete the current one from the main !
          list.remove(i);

          // Removal shifts later clusters left by one, so index i must be revisited or the next
          // cluster would be skipped.
          i--;
        }else{
          //Let's add the clusters
          localCluster.mergeWith(foreignCluster);
          // The first overlapping cluster absorbs the foreign set, and later overlapping clusters
          // are folded into it. Example: clusters {a,b} and {c,d} with foreign {b,c} become one
          // cluster {a,b,c,d}.
          initialCluster = localCluster;
        }
        merged = true;
      }
    }//end for

    // With no overlap, the foreign set itself becomes a new cluster.
    if(!merged){
      //We didn't have any common items, let's JUST ADD THIS LIST!
      this.add(foreignCluster);
    }
  }

  /**
   * Order does not matter: equal size plus each element contained.
   */
  public boolean equals(Object object){
    if(!(object instanceof TUSet)){
      return false;
    }

    TUSet set = (TUSet)object;

    if(set.size() != this.size()){
      return false;
    }

    for(int i = 0; i < set.size(); i++){
      if(!this.contains(set.get(i))){
        return false;
      }
    }

    return true;
  }
}
