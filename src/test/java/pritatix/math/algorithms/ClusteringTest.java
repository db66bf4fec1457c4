/*
 * Checks the clustering code: longest common subsequence lengths and items and the distance built
 * from them, a TUCluster's medoid and quality, PAM and CLARA partitioning of two separated groups,
 * and TestHarness writing one CSV row per input line. All distances use the method named by the
 * LCS constant.
 */
package pritatix.math.algorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritatix.io.TUTextFileWriter;
import pritatix.lang.TUStringBuilder;

public class ClusteringTest {

  private static final String LCS = "LONGEST_COMMON_SUBSEQUENCE";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static Integer[] sequence(int... values) {
    Integer[] result = new Integer[values.length];
    for (int i = 0; i < values.length; i++) {
      result[i] = values[i];
    }
    return result;
  }

  // items 0..n/2-1 are {1..6, 10+i}, the others {7..12, 20+i}: two groups 14 apart, 2 within
  private static TUClusterableItem[] twoGroups(int n) {
    TUClusterableItem[] data = new TUClusterableItem[n];
    for (int i = 0; i < n; i++) {
      int base = i < n / 2 ? 1 : 7;
      // The last item is 10+i for base 1 and 40+i for base 7, so it differs per item and never
      // equals one of the first six; two items of one group share six items and lie 2 apart.
      data[i] = new TUClusterableItem(sequence(base, base + 1, base + 2, base + 3, base + 4, base + 5, 10 * (base + 1) / 2 + i), i);
    }
    return data;
  }

  @Test
  public void longestCommonSubsequenceAndDistance() {
    Integer[] a = sequence(1, 2, 3, 4, 5);
    Integer[] b = sequence(2, 9, 4, 5);
    // a and b share 2, 4, 5, so the distance counts what is left over: 5 + 4 - 2 * 3 = 3.
    assertEquals(3, TUDistanceMeasures.getLengthOfLongestCommonSubsequence(a, b));
    assertArrayEquals(sequence(2, 4, 5), TUDistanceMeasures.getLongestCommonSubsequence(a, b));
    assertEquals(3.0, TUDistanceMeasures.getDistance(a, b, LCS), 0);
    assertEquals(0.0, TUDistanceMeasures.getDistance(a, sequence(1, 2, 3, 4, 5), LCS), 0);
  }

  @Test(expected = UnsupportedOperationException.class)
  public void unknownDistanceMethodIsRefused() {
    // Only the LONGEST_COMMON_SUBSEQUENCE method name is accepted.
    TUDistanceMeasures.getDistance(sequence(1), sequence(1), "EUCLIDEAN");
  }

  @Test
  public void clusterMedoidIsTheClosestToAllAndQualityTheMeanOutlierScore() {
    TUCluster cluster = new TUCluster();
    TUClusterableItem[] items = {new TUClusterableItem(sequence(1, 2, 3), 0),
        new TUClusterableItem(sequence(1, 2, 3, 4), 1), new TUClusterableItem(sequence(1, 2, 3, 4, 5), 2)};
    for (int i = 0; i < items.length; i++) {
      items[i].setOutlierScore(i + 1);
      cluster.add(items[i]);
    }
    // Item 1 is 1 away from each of the others, a total of 2, while each end item totals 1 + 2 =
    // 3, so item 1 is the medoid.
    assertEquals(items[1], cluster.getMedoid(LCS));
    // Quality is the mean outlier score: (1 + 2 + 3) / 3 = 2, then (1 + 2 + 3 + 5) / 4 = 2.75
    // after the fourth item.
    assertEquals(2.0, cluster.getQuality(LCS), 0);
    TUClusterableItem added = new TUClusterableItem(sequence(1, 2), 3);
    added.setOutlierScore(5);
    cluster.add(added);
    assertEquals(2.75, cluster.getQuality(LCS), 0);
  }

  @Test
  public void pamSeparatesTwoClearGroups() {
    TUClusterableItem[] data = twoGroups(8);
    // Repeated 30 times; every run must give two clusters of four items whose ids come from one
    // half only.
    for (int run = 0; run < 30; run++) {
      TUCluster[] clusters = TUClusteringMethods.getPAMClusters(2, data, LCS, 10);
      for (int c = 0; c < clusters.length; c++) {
        assertEquals(4, clusters[c].size());
        // Ids 0 to 3 form the first group, so each item must fall on the same side as the
        // cluster's first item.
        boolean firstGroup = ((TUClusterableItem) clusters[c].get(0)).getId() < 4;
        for (int i = 0; i < clusters[c].size(); i++) {
          assertEquals(firstGroup, ((TUClusterableItem) clusters[c].get(i)).getId() < 4);
        }
      }
    }
  }

  @Test
  public void claraPutsEveryItemInExactlyOneCluster() {
    TUClusterableItem[] data = twoGroups(20);
    // Only membership is checked here: every item must land in exactly one of the two clusters.
    TUCluster[] clusters = TUClusteringMethods.getClaraClusters(2, data, LCS, 5, 3, 50);
    assertEquals(data.length, clusters[0].size() + clusters[1].size());
    for (int i = 0; i < data.length; i++) {
      // The exclusive or fails both when an item is missing and when it is in both clusters.
      assertTrue(clusters[0].contains(data[i]) ^ clusters[1].contains(data[i]));
    }
  }

  @Test
  public void testHarnessWritesOneRowAnItem() throws Exception {
    String[] lines = new String[100];
    for (int i = 0; i < lines.length; i++) {
      lines[i] = i + " " + (i % 4) + " " + (i % 7) + " 5 " + i;
    }
    File data = folder.newFile("SampleData.dat");
    TUTextFileWriter.createFile(data, lines);
    // main takes the data file and the output folder, where output.csv appears.
    TestHarness.main(new String[] {data.getPath(), folder.getRoot().getPath()});

    String[] rows = TUStringBuilder.generateCollectionFromFile(new File(folder.getRoot(), "output.csv"));
    assertEquals(lines.length, rows.length);
    for (int i = 0; i < rows.length; i++) {
      String[] fields = rows[i].split(",");
      // Each row holds the 1-based line number, a cluster number from 1 to 4, and a value that
      // must parse as a double.
      assertEquals(String.valueOf(i + 1), fields[0]);
      int cluster = Integer.parseInt(fields[1]);
      assertTrue(cluster >= 1 && cluster <= 4);
      Double.parseDouble(fields[2]);
    }
  }
}
