/*
 * Checks TUHtmlWriter against a response made by a dynamic proxy whose getWriter returns a
 * PrintWriter over a StringWriter and whose other methods return null. Output must be wrapped in
 * div and font elements with the current color, and text printed after finalize must not reach the
 * response.
 */
package pritatix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class TUHtmlWriterTest {

  private static final String NL = System.getProperty("line.separator");

  @Test
  public void writesHtmlLinesToTheResponseUntilFinalized() throws Exception {
    StringWriter written = new StringWriter();
    PrintWriter writer = new PrintWriter(written);
    HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {HttpServletResponse.class}, (proxy, method, args) -> method.getName().equals("getWriter") ? writer : null);

    TUHtmlWriter html = new TUHtmlWriter(response);
    // Text before setColor is white and later text red; println adds a br tag, printCollection
    // puts each item and separator in its own div, and printDone writes a bold done.
    html.print("a");
    html.setColor("red");
    html.println("b");
    html.printCollection(new Object[] {"x", "y"}, "|");
    html.printDone();
    html.finalize();
    html.print("after");
    assertTrue(html.isFinalized());
    assertEquals("<div><font color=white>a</font></div>"
        + "<div><font color=red>b<br></font></div>"
        + "<div><font color=red>x</font></div><div><font color=red>|</font></div><div><font color=red>y</font></div>"
        + "<div><font color=red><b>done.</b></font></div>", written.toString());
  }

  @Test
  public void createsATable() {
    // createTable writes a null cell as the text null and ends each line with the platform
    // separator.
    assertEquals("<table border=1>" + NL + "<tr><td>a</td><td>null</td></tr>" + NL + "<tr><td>1</td><td>2</td></tr>" + NL + "</table>" + NL,
        TUHtmlWriter.createTable(new Object[][] {{"a", null}, {1, 2}}, "border=1"));
  }
}
