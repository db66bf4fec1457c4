/*
 * Wraps a servlet response's writer and emits every message as its own div with a font color,
 * flushing after each write so output reaches the client as it is produced. The writer is taken
 * once in the constructor. After finalize, out is null, so the instance output methods silently
 * return and isFinalized reports true. The static createTable helpers only build HTML table
 * strings and never touch the response.
 */
package pritatix.net;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <p>Title: TUHtmlWriter</p>
 * <p>Description:
 * This class provides a way to write an HTML formatted stream
 * of information to a servlet response.
 * </p>
 */
public class TUHtmlWriter {

    /**
     * Inserted unquoted into the font tag on every print, so setColor("red") yields <font
     * color=red>; the constructor defaults it to white.
     */
    private String color;
    private HttpServletResponse response;
    private PrintWriter out;

    public TUHtmlWriter(HttpServletResponse response) throws ServletException, IOException {
        this.response = response;
        // The writer is fetched once and reused; finalize is the only place it is closed.
        this.out = this.response.getWriter();
        color = "white";
    }

    public void setColor( String color ) {
        this.color = color;
    }

    public void print( Object message ) throws ServletException, IOException {
        if (out == null)
            return;
        // Each call produces a separate div, e.g. println("abc") yields <div><font
        // color=white>abc<br></font></div>.
        out.print("<div><font color=" + color + ">" + message.toString() + "</font></div>");
        this.flush();
    }

    public void println(Object object) throws ServletException, IOException {
        this.print(object);
        // The break goes out as a second div of its own, after the object's div.
        this.print("<br>");
    }

    public void println() throws ServletException, IOException {
        this.println("");
    }

    public void println(String msg) throws ServletException, IOException {
        if (out == null)
            return;
        // Appends the break inside the same div rather than printing it separately.
        this.print(msg + "<br>");
    }

    public void flush() {
        if (out == null)
            return;
        out.flush();
    }

    /**
     * Nulling out after closing makes every later output call a no-op instead of writing to a
     * closed writer.
     */
    public void finalize() throws IOException, ServletException {
        if (out == null)
            return;
        out.flush();
        out.close();
        out = null;
    }

    public boolean isFinalized() {
        return out == null ? true : false;
    }

    public void printDone() throws ServletException, IOException {
        if (out == null) return;
        this.print("<b>" + "done." + "</b>");
    }

    public void printCollection(Object[] collection, String divider) throws ServletException, IOException {
        if (out == null || collection == null)
            return;
        // The divider is printed only between elements, so {a,b,c} with "," gives five divs: a , b
        // , c.
        for (int i = 0; i < collection.length; i++) {
            this.print(collection[i]);
            if (i != collection.length - 1)
                this.print(divider);
        }
    }

    /**
     * Rows come from the outer index and cells from the inner one; tableDetails goes verbatim into
     * the opening tag, e.g. "border=1" gives <table border=1>.
     */
    public static String createTable(Object[][] in, String tableDetails) {
        StringBuffer resultingTableStringBuffer =
            new StringBuffer("<table "+tableDetails+">"+System.getProperty("line.separator"));
        for (int i = 0; i < in.length; i++) {
            resultingTableStringBuffer.append("<tr>");
            // The number of cells in every row is taken from the first row's length.
            for (int j = 0; j < in[0].length; j++) {
                resultingTableStringBuffer.append("<td>");
                // A null cell is rendered as the text "null" rather than left empty.
                if (in[i][j] != null)
                    resultingTableStringBuffer.append(in[i][j].toString());
                else
                    resultingTableStringBuffer.append("null");
                resultingTableStringBuffer.append("</td>");
            }
            resultingTableStringBuffer.append("</tr>"+System.getProperty("line.separator"));
        }
        resultingTableStringBuffer.append("</table>"+System.getProperty("line.separator"));
        return resultingTableStringBuffer.toString();
    }

    /**
     * Each element becomes a row holding a single cell with its toString text.
     */
    public static String createTable(Object[] in, String tableDetails) {
        StringBuffer resultingTableStringBuffer =
            new StringBuffer("<table "+tableDetails+">"+System.getProperty("line.separator"));
        for (int i = 0; i < in.length; i++) {
            String firstSubArray = in[i].toString();
            resultingTableStringBuffer.append("<tr>");
            resultingTableStringBuffer.append("<td>");
            resultingTableStringBuffer.append(firstSubArray);
            resultingTableStringBuffer.append("</td>");
            resultingTableStringBuffer.append("</tr>"+System.getProperty("line.separator"));
        }
        resultingTableStringBuffer.append("</table>"+System.getProperty("line.separator"));
        return resultingTableStringBuffer.toString();
    }
}
