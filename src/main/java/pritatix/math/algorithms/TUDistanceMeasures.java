package pritatix.math.algorithms;

/**
 * Distances between sequences of objects; items compare with equals.
 */
public abstract class TUDistanceMeasures {

  //the number of items of a and b that lie outside their longest common subsequence
  public static double getDistance(Object[] a, Object[] b, String method) throws UnsupportedOperationException {
    if (!"LONGEST_COMMON_SUBSEQUENCE".equals(method)) {
      throw new UnsupportedOperationException("Unknown distance method: " + method);
    }
    return a.length + b.length - 2 * getLengthOfLongestCommonSubsequence(a, b);
  }

  public static int getLengthOfLongestCommonSubsequence(Object[] a, Object[] b) {
    return getLengths(a, b)[a.length][b.length];
  }

  //the items of one longest common subsequence, in order
  public static Object[] getLongestCommonSubsequence(Object[] a, Object[] b) {
    int[][] lengths = getLengths(a, b);
    Object[] result = new Object[lengths[a.length][b.length]];
    int i = a.length;
    int j = b.length;
    int k = result.length;
    while (k > 0) {
      if (a[i - 1].equals(b[j - 1])) {
        result[--k] = a[i - 1];
        i--;
        j--;
      } else if (lengths[i - 1][j] >= lengths[i][j - 1]) {
        i--;
      } else {
        j--;
      }
    }
    return result;
  }

  //lengths[i][j] is the length of the longest common subsequence of the first i items of a and the first j of b
  private static int[][] getLengths(Object[] a, Object[] b) {
    int[][] lengths = new int[a.length + 1][b.length + 1];
    for (int i = 1; i <= a.length; i++) {
      for (int j = 1; j <= b.length; j++) {
        if (a[i - 1].equals(b[j - 1])) {
          lengths[i][j] = lengths[i - 1][j - 1] + 1;
        } else {
          lengths[i][j] = Math.max(lengths[i - 1][j], lengths[i][j - 1]);
        }
      }
    }
    return lengths;
  }

}
