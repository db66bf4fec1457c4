/*
 * Checks that TUCSVFile reads a delimited file into rows of typed values, drops lines of only
 * spaces, prints itself comma-separated, and refuses a file with a row shorter than its first.
 */
package pritatix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TUCSVFileTest {

  private static final String NL = System.getProperty("line.separator");

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void readsValuesByRowAndColumnSkippingBlankLines() throws Exception {
    File file = folder.newFile("data.csv");
    // The middle line holds only spaces, so two rows remain and the third line becomes row 1.
    TUTextFileWriter.createFile(file, new String[] {"1;2.5;x", "  ", "3;4.5;y"});
    TUCSVFile csv = new TUCSVFile(file, ";");
    assertEquals(2, csv.getRows());
    assertEquals(3, csv.getColumns());
    assertEquals(Integer.valueOf(3), csv.getInteger(1, 0));
    assertEquals(Double.valueOf(2.5), csv.getDouble(0, 1));
    assertEquals(Float.valueOf(4.5f), csv.getFloat(1, 1));
    assertEquals("y", csv.getString(1, 2));
    // toString joins cells with commas whatever the file's delimiter, and rows with the platform
    // line separator, with none after the last row.
    assertEquals("1,2.5,x" + NL + "3,4.5,y", csv.toString());

    File blank = folder.newFile("blank.csv");
    TUTextFileWriter.createFile(blank, new String[] {" "});
    // A file of one blank line yields no rows and an empty string.
    TUCSVFile empty = new TUCSVFile(blank, ";");
    assertEquals(0, empty.getRows());
    assertEquals("", empty.toString());
  }

  @Test
  public void aRowShorterThanTheFirstIsRefused() throws Exception {
    File file = folder.newFile("short.csv");
    TUTextFileWriter.createFile(file, new String[] {"1,2,3", "4,5"});
    try {
      new TUCSVFile(file);
      throw new AssertionError("no exception");
    } catch (Exception e) {
      // The message names the file by its absolute path; the text between the path and the ending
      // is not checked.
      assertTrue(e.getMessage().startsWith("The format of the csv file " + file.getAbsolutePath()));
      assertTrue(e.getMessage().endsWith(" is invalid."));
    }
  }
}
