/*
 * Writes one value per line, appending to a file, or to standard output when the file is null.
 * Each file write is followed by a line break and a flush.
 */
package pritatix.net;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TUOut {

  File outputFile;

  BufferedWriter bufferedWriter;
  FileWriter fileWriter;

  public TUOut(File outputFile) throws IOException {
    this.outputFile = outputFile;
    if (outputFile != null) {
      // The true argument opens the file in append mode, so existing content is kept.
      bufferedWriter = new BufferedWriter(new FileWriter(outputFile, true));
    }
  }

  public void println(long longNumber) throws IOException {
    this.println(new Long(longNumber));
  }

  public void println(Object object) throws IOException {
    // Only the file path needs this, because System.out.println already prints null as "null".
    if (outputFile != null && object == null) {
      object = "null";
    }

    if (outputFile != null) {
      bufferedWriter.write(object.toString());
    } else {
      System.out.println(object);
    }
    // Runs only for a file, since System.out.println supplies its own line end.
    if (bufferedWriter != null) {
      bufferedWriter.newLine();
      bufferedWriter.flush();
    }
  }

  public void close() throws IOException {
    if (bufferedWriter != null) {
      bufferedWriter.close();
    }
  }
}
