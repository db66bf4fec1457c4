/*
 * Checks helpers in pritatix.lang: TUTagManager pulling text between tags and inserting text after
 * an opening tag, in a string or in a file; TUGUIDFactory giving distinct identifiers without
 * colons; and TURuntimeEnvironment running commands, logging each one, and printing escaped
 * commands from main. Tests that capture printed output swap System.out and restore it in a
 * finally block.
 */
package pritatix.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritatix.io.TUTextFileWriter;
import pritatix.util.logging.TUVerySimpleLogger;

public class LangTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void tagsPullAndInsertData() throws Exception {
    // pullData returns every piece of text between the tags, in order.
    assertArrayEquals(new String[] {"x", "y"}, TUTagManager.pullData("<a>x</a> <a>y</a>", "<a>", "</a>"));
    // The new text goes right after the opening tag, before the closing one.
    assertEquals("<b>new</b>", TUTagManager.insertData("<b></b>", "new", "<b>"));
    try {
      TUTagManager.insertData("<i></i>", "new", "<b>");
      throw new AssertionError("no exception");
    } catch (java.io.IOException e) {
      // A missing opening tag is an IOException whose message starts with the tag set between the
      // --> and <-- markers.
      assertTrue(e.getMessage().startsWith("The opening tag--><b><-- was not found"));
    }

    File file = folder.newFile("page.html");
    TUTextFileWriter.createFile(file, new String[] {"<html>", "<body></body>", "</html>"});
    // The file form rewrites the file in place; its second line then holds the inserted text.
    TUTagManager.insertData(file, "text", "<body>");
    assertEquals("<body>text</body>", TUStringBuilder.generateCollectionFromFile(file)[1]);
    try {
      TUTagManager.insertData(file, "text", "<head>");
      throw new AssertionError("no exception");
    } catch (Exception e) {
      assertTrue(e.getMessage().startsWith("The opening tag--><head><-- was not found"));
    }
  }

  @Test
  public void guidsDifferAndHoldNoColon() {
    String guid = TUGUIDFactory.generateGUID();
    assertNotEquals(guid, TUGUIDFactory.generateGUID());
    assertFalse(guid.contains(":"));
  }

  /**
   * The timeout ends the test if a command never returns.
   */
  @Test(timeout = 30000)
  public void executeRunsTheCommandAndLogsIt() throws Exception {
    File created = new File(folder.getRoot(), "created");
    File log = new File(folder.getRoot(), "log.txt");
    TUVerySimpleLogger logger = new TUVerySimpleLogger(log, false);
    TURuntimeEnvironment.execute("touch " + created.getPath(), logger);
    // more output than a pipe holds, then an error that is printed
    TURuntimeEnvironment.execute("head -c 1000000 /dev/zero", logger);
    PrintStream standardOut = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Output is captured only around the failing ls, whose error naming the missing path must
    // reach System.out.
    System.setOut(new PrintStream(printed));
    try {
      TURuntimeEnvironment.execute("ls " + new File(folder.getRoot(), "missing"), logger);
    } finally {
      System.setOut(standardOut);
    }
    logger.close();
    assertTrue(created.exists());
    assertTrue(printed.toString().contains("missing"));
    assertTrue(TUStringBuilder.generateCollectionFromFile(log)[0].endsWith("Info: executing command: touch " + created.getPath()));
  }

  @Test
  public void mainPrintsTheEscapedCommand() {
    PrintStream standardOut = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      // Each expected fragment holds one backslash, doubled in Java source, before a parenthesis,
      // a quote or an ampersand; s1 escapes the parentheses and s3 the quote.
      TURuntimeEnvironment.main(new String[0]);
    } finally {
      System.setOut(standardOut);
    }
    String output = printed.toString();
    assertTrue(output.contains("s1:matlab -nosplash   -r cd\\('/usr"));
    assertTrue(output.contains("12-22-05'\\);gatewayScript"));
    assertTrue(output.contains("s3:matlab -nosplash   -r cd(\\'/usr"));
    assertTrue(output.contains("context=\\&content=flt"));
  }
}
