package pritatix.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes strings as the lines of a text file.
 */
public abstract class TUTextFileWriter {

    // creates, or replaces, the file with the strings as its lines
    public static void createFile(File file, String[] lines) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        for (int i = 0; i < lines.length; i++) {
            writer.write(lines[i]);
            if (i < lines.length - 1) {
                writer.write(LINE_SEPARATOR);
            }
        }
        writer.close();
    }

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
