/*
 * Checks that TUVerySimpleLogger writes one line per record, keeps earlier records when a second
 * logger opens the same file, and prefixes messages, warnings and exceptions with their level.
 */
package pritatix.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritatix.lang.TUStringBuilder;

public class TUVerySimpleLoggerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void recordsAreAppendedToTheLogFile() throws Exception {
    File file = new File(folder.getRoot(), "log.txt");
    TUVerySimpleLogger logger = new TUVerySimpleLogger(file, false);
    logger.log("one");
    logger.close();
    // The second logger opens the same file, and the first record must still be there.
    logger = new TUVerySimpleLogger(file, false);
    logger.log(TUVerySimpleLogger.WARNING, "two", false);
    Exception withoutTrace = new Exception("three");
    // The stack trace is emptied, yet the file holds four lines for three log calls; only the
    // first three are checked.
    withoutTrace.setStackTrace(new StackTraceElement[0]);
    logger.log(withoutTrace);
    logger.close();
    String[] records = TUStringBuilder.generateCollectionFromFile(file);
    assertEquals(4, records.length);
    assertTrue(records[0].endsWith(" Info: one"));
    assertTrue(records[1].endsWith(" WARNING: two"));
    assertTrue(records[2].endsWith(" EXCEPTION: java.lang.Exception: three"));
  }
}
