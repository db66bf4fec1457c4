/*
 * Locates data by tag strings in text or files. pullData splits a string on either tag and keeps
 * the non-blank pieces. The insertData pair places new text right after the first occurrence of an
 * opening tag. The file variant reads the whole file through TUStringBuilder.generateFromFile,
 * edits the text, deletes the file and writes the result back through TUTextFileWriter.createFile.
 */
package pritatix.lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pritatix.io.TUTextFileWriter;

/**
 * TUTagManager pulls data from between tags and inserts data after an opening
 * tag, in strings and in files.
 */


public abstract class TUTagManager {



  /**
   * The tags are joined into one regular expression, so regex metacharacters in them take effect.
   * Pieces that are blank or start with "<" after trimming are dropped. Text outside the tags
   * survives too. For example, "<a>x</a><a>y</a>" gives {"x","y"}.
   */
  public static String[] pullData(String string,String openingTag,String closingTag) {
    if(string==null) {
      return null;
    }
    String[] result=string.split(openingTag+"|"+closingTag);
    ArrayList processedResult=new ArrayList();
    for(int i=0; i<result.length; i++) {
      if(!result[i].trim().startsWith("<")&&!result[i].trim().equals("")) {
        processedResult.add(result[i]);
      }
    }
    String[] finalResult=new String[processedResult.size()];
    for(int i=0; i<processedResult.size(); i++) {
      finalResult[i]=(String)processedResult.get(i);
    }
    return finalResult;
  }

  /**
   * Null or empty data returns before the file is read. A missing tag throws before the file is
   * deleted. Because reading goes through generateFromFile, the rewritten file carries platform
   * line separators and no final trailing newline.
   */
  public static void insertData(File file,String data,String openingTag) throws IOException,Exception {
    if(data==null||data.equals("")) {
      return;
    }
    String fileContents=TUStringBuilder.generateFromFile(file);
    int indexOfOpeningTag=fileContents.indexOf(openingTag);
    if(indexOfOpeningTag==-1) {
      throw new Exception("The opening tag-->"+openingTag+"<-- was not found in the file-->"+file.getAbsolutePath());

    }
    int index=indexOfOpeningTag+openingTag.length();
    fileContents=fileContents.substring(0,index)+
        data+
        fileContents.substring(index,fileContents.length());
    file.delete();
    TUTextFileWriter.createFile(file,new String[] {fileContents});
  }

  /**
   * Inserts at the first occurrence only. A missing tag is reported as IOException, so the input
   * string is never returned unchanged.
   */
  public static String insertData(String string,String data,String openingTag) throws IOException {
    int indexOfOpeningTag=string.indexOf(openingTag);
    if(indexOfOpeningTag==-1) {
      throw new IOException("The opening tag-->"+openingTag+"<-- was not found in the string");
    }
    int index=indexOfOpeningTag+openingTag.length();
    string=string.substring(0,index)+
        data+
        string.substring(index,string.length());
    return string;
  }

}
