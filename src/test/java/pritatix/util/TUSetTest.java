/*
 * Checks that TUSet keeps one copy of each item, and that mergeContentsWith on a set of sets joins
 * every member set sharing an item with the given set, or adds the given set when none does.
 */
package pritatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TUSetTest {

  private static TUSet set(Object... items) {
    TUSet set = new TUSet();
    for (int i = 0; i < items.length; i++) {
      set.add(items[i]);
    }
    return set;
  }

  @Test
  public void addKeepsOneOfEach() {
    assertEquals("a,b", set("a", "b", "a").toString(","));
  }

  @Test
  public void mergeContentsJoinsTheSetsThatShareAnItem() {
    TUSet sets = set(set(1, 2), set(3, 4), set(5));
    // {2, 3} overlaps both {1, 2} and {3, 4}, so they merge into {1, 2, 3, 4} at index 0 and {5}
    // stays.
    sets.mergeContentsWith(set(2, 3));
    assertEquals(2, sets.size());
    assertEquals(set(1, 2, 3, 4), sets.get(0));
    assertEquals(set(5), sets.get(1));

    sets.mergeContentsWith(set(9));
    assertEquals(3, sets.size());
    assertTrue(sets.contains(set(9)));
  }
}
