/*
 * Checks TUStringBuilder: array and string helpers, duration, month and file-name conversions, and
 * number formatting. It also checks reading a file as text or lines, and reading a URL, either a
 * file URL with a login or an HTTP address on a local server that records the Cookie header and
 * answers 404 on a second path.
 */
package pritatix.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritatix.io.TUTextFileWriter;

public class TUStringBuilderTest {

  private static final String NL = System.getProperty("line.separator");

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void stringHelpers() {
    // removeDuplicates keeps the first of each string in its order; removeEmptyStrings drops
    // strings of only spaces.
    assertArrayEquals(new String[] {"a", "b"}, TUStringBuilder.removeDuplicates(new String[] {"a", "b", "a"}));
    assertArrayEquals(new String[] {"a", "b"}, TUStringBuilder.removeEmptyStrings(new String[] {"a", " ", "b"}));
    // padStrings brings each string to the given width: shorter ones are filled with spaces on the
    // right, longer ones are cut.
    assertArrayEquals(new String[] {"ab ", "abc"}, TUStringBuilder.padStrings(new String[] {"ab", "abcd"}, 3));
    assertEquals("usr/local/bin", TUStringBuilder.buildPath(new String[] {"usr", "local", "bin"}, "/"));
    // The count form leaves out that many trailing parts: with 1, bin is dropped.
    assertEquals("usr/local", TUStringBuilder.buildPath(new String[] {"usr", "local", "bin"}, 1, "/"));
    assertEquals("a,1", TUStringBuilder.concatenate(new Object[] {"a", 1}, ","));
    assertEquals("a1", TUStringBuilder.concatenate(new Object[] {"a", 1}));
    // 3723000 ms is 1 hour, 2 minutes and 3 seconds; 999 ms gives 0 seconds, so the part below a
    // second is cut.
    assertEquals("1 hour 2 minutes 3 seconds", TUStringBuilder.millisecondsToHoursMinutesSeconds(3723000));
    assertEquals("0 seconds", TUStringBuilder.millisecondsToHoursMinutesSeconds(999));
    // A three-letter month is accepted even with a leading space and gives two digits; a full
    // month name gives -1.
    assertEquals("03", TUStringBuilder.monthToMm(" Mar"));
    assertEquals("-1", TUStringBuilder.monthToMm("March"));
    // The extension is the text after the last dot, and a name without a dot comes back whole.
    assertEquals("gz", TUStringBuilder.getFileExtension(new File("a.tar.gz")));
    assertEquals("README", TUStringBuilder.getFileExtension(new File("README")));
    assertEquals("a.tar", TUStringBuilder.getFileNameWithoutExtension(new File("a.tar.gz")));
    // format takes decimals and width: a positive width pads on the left and a negative one on the
    // right, so 3.14159 becomes "  3.14" in 6 places and 2.5 becomes "2.500  " in 7.
    assertEquals("  3.14", TUStringBuilder.format(3.14159, 2, 6));
    assertEquals("2.500  ", TUStringBuilder.format(2.5, 3, -7));
  }

  @Test
  public void fileTextAndLinesAsWritten() throws Exception {
    File file = folder.newFile("lines.txt");
    TUTextFileWriter.createFile(file, new String[] {"old", "old", "old"});
    // The file is first written with other content, so the second write must replace it, and the
    // empty middle line must survive both readers.
    TUTextFileWriter.createFile(file, new String[] {"first", "", "third"});
    assertEquals("first" + NL + NL + "third", TUStringBuilder.generateFromFile(file));
    assertArrayEquals(new String[] {"first", "", "third"}, TUStringBuilder.generateCollectionFromFile(file));
    // The three-argument generateFromURL also reads a file URL, with user and password passed
    // along.
    assertEquals("first" + NL + NL + "third", TUStringBuilder.generateFromURL(file.toURI().toURL(), "user", "password"));
  }

  /**
   * A file that does not exist must raise FileNotFoundException.
   */
  @Test(expected = FileNotFoundException.class)
  public void aMissingFileIsRefused() throws Exception {
    TUStringBuilder.generateFromFile(new File(folder.getRoot(), "missing.txt"));
  }

  @Test
  public void urlContentWithACookie() throws Exception {
    // A one-item array lets the handler lambda hand the received Cookie header back to the test.
    final String[] cookie = new String[1];
    // Port 0 lets the system pick a free port, which is read back from the server's address.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/page", exchange -> {
      cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
      byte[] page = "<html>page</html>".getBytes();
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    server.createContext("/missing", exchange -> {
      // A length of -1 sends the 404 with no body.
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    server.start();
    try {
      URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
      assertEquals("<html>page</html>", TUStringBuilder.generateFromURL("session=42", url));
      assertEquals("session=42", cookie[0]);
      try {
        TUStringBuilder.generateFromURL("session=42", new URL(url, "/missing"));
        throw new AssertionError("no exception");
      } catch (Exception e) {
        // A non-200 answer fails with a message holding the response code.
        assertTrue(e.getMessage().contains("RESPONSE_CODE: 404"));
      }
    } finally {
      server.stop(0);
    }
  }
}
