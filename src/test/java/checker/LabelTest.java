/*
 * Checks Label's area, cost and figure and its equality, using the label helper so that
 * confidences fall in the order items are added.
 */
package checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class LabelTest {

  // items added highest confidence first: 1.0, 0.9, 0.8, ...
  private static Label label(int[] targets) {
    Label label = new Label();
    for (int i = 0; i < targets.length; i++) {
      label.add(new DataItem(1.0 - i * 0.1, targets[i]));
    }
    return label;
  }

  @Test
  public void areaUnderTheRocCurveOfTheAddedOrder() {
    assertEquals(0.0, label(new int[] {0, 1}).getArea(), 1e-9);
    // The area is the share of positive-negative pairs in which the positive was added first: for
    // 0,1,1,0 that is 2 of 4 pairs, and for 1,0,1,0 it is 3 of 4.
    assertEquals(0.5, label(new int[] {0, 1, 1, 0}).getArea(), 1e-9);
    assertEquals(0.75, label(new int[] {1, 0, 1, 0}).getArea(), 1e-9);
    assertEquals(1.0, label(new int[] {1, 1, 0, 0}).getArea(), 1e-9);
  }

  @Test
  public void costAndFigureFollowTheItemsAdded() {
    Label label = label(new int[] {0, 1, 1, 0});
    // (0.9 + 0.8) / 4 + 2 * 0.5 - 1
    assertEquals(0.425, label.getCost(), 1e-9);
    assertEquals(2, label.getFigure());
    label.add(new DataItem(0.6, 1));
    assertEquals(3, label.getFigure());
    // The new positive comes after both negatives, so 2 of the now 6 pairs count, giving 1/3.
    assertEquals(1.0 / 3, label.getArea(), 1e-9);
  }

  @Test
  public void labelsWithTheSameItemsAreEqual() {
    Label label = label(new int[] {0, 1});
    Label same = new Label();
    same.add(label.get(0));
    same.add(label.get(1));
    assertEquals(label, label);
    assertEquals(label, same);
    // DataItem has no equals of its own, so a label with new items of the same values differs,
    // while one holding the very same item objects equals it.
    assertNotEquals(label, label(new int[] {0, 1}));
  }
}
