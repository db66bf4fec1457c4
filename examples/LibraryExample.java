import java.io.File;

import checker.DataItem;
import checker.Label;
import pritatix.io.TUCSVFile;
import pritatix.io.TUTextFileWriter;

/**
 * The library calls that no program starts: a Label's ROC area, cost and figure,
 * and a small CSV file read with TUCSVFile.
 */
public class LibraryExample {

  public static void main(String[] args) throws Exception {
    Label label = new Label();
    label.add(new DataItem(0.9, 1));
    label.add(new DataItem(0.8, 0));
    label.add(new DataItem(0.7, 1));
    label.add(new DataItem(0.4, 0));
    System.out.println("area " + label.getArea() + ", cost " + label.getCost() + ", positives " + label.getFigure());

    File file = File.createTempFile("example", ".csv");
    TUTextFileWriter.createFile(file, new String[] {"id,score", "1,0.9", "2,0.8"});
    TUCSVFile csv = new TUCSVFile(file);
    System.out.println(csv.getRows() + " rows, score of id " + csv.getInteger(2, 0) + ": " + csv.getDouble(2, 1));
    System.out.println(csv);
    file.delete();
  }
}
