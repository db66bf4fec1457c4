/*
 * Writes timestamped records of the form "date type: message" through a TUOut and echoes some of
 * them to standard output. Every log overload passes through the three-argument log, which builds
 * the record, writes it, then decides whether to echo it.
 */
package pritatix.util.logging;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import pritatix.net.TUOut;

/**
 * This class is here to solve simple logging requirements
 */

public class TUVerySimpleLogger {
  private File logFile;
  /**
   * The output into which we write...
   */
  private TUOut out;
  /**
   * Message types
   */
  public final static String INFO = "Info",
      EXCEPTION = "EXCEPTION", WARNING = "WARNING", ERROR = "ERROR", THROWABLE = "THROWABLE";
  /**
   * Should every record also go to stdout?
   */
  private boolean printEverythingToStdOut;

  public TUVerySimpleLogger(File logFile, boolean printEverythingToStdOut) throws IOException {
    out = new TUOut(logFile);
    this.printEverythingToStdOut = printEverythingToStdOut;
  }

  /**
   * Leaves printEverythingToStdOut false, so only records flagged by the caller or of exception or
   * throwable type reach stdout.
   */
  public TUVerySimpleLogger() throws IOException {
    out = new TUOut(null);
  }

  public void log(String message) throws IOException {
    log(INFO, message, false);
  }

  /**
   * Only the top stack frame is appended, or nothing when the trace is empty.
   */
  public void log(Throwable throwable) throws IOException {
    log(THROWABLE, throwable.toString() +
        System.getProperty("line.separator") +
        (throwable.getStackTrace().length > 0 ? throwable.getStackTrace()[0] : ""), true);
  }

  public void log(Exception exception) throws IOException {
    log(EXCEPTION, exception.toString() +
        System.getProperty("line.separator") +
        (exception.getStackTrace().length > 0 ? exception.getStackTrace()[0] : ""), true);
  }

  public void log(String messageType, String message, boolean printToStdOut) throws IOException {
    String logRecord = new Date(System.currentTimeMillis()) +
        " " + messageType + ": " + message;

    out.println(logRecord);
    // Exception and throwable records always echo, but the type test compares references, so an
    // equal string that is not the constant itself does not force it.
    if (printToStdOut || printEverythingToStdOut || messageType == EXCEPTION | messageType == THROWABLE) {
      System.out.println(logRecord);
    }
  }

  public void close() throws IOException {
    out.close();
  }

  public boolean printEverythingToStdOut() {
    return this.printEverythingToStdOut;
  }
}
