/*
 * Static helpers, independent of one another, that build or reshape strings and string arrays.
 * They cover removing duplicates or blanks, trimming, padding, joining, path assembly, duration
 * and number formatting, and splitting file names. Other helpers read a whole file or URL response
 * into one String, or a file into one String per line. No state is shared between calls. The only
 * internal chains are the two-argument buildPath delegating to the three-argument form, and
 * padStrings calling getStringWithNewLength. Several methods answer a null argument by returning
 * null.
 */
package pritatix.lang;

import com.oreilly.servlet.Base64Encoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class contains methods for build String and String[] objects.
 */

public abstract class TUStringBuilder {



  /**
   * Keeps the first occurrence of each value in its original order, comparing with equals through
   * Vector.contains. For example, {"a","b","a"} gives {"a","b"}. Each element is checked against
   * all kept ones, so the cost grows with the square of the length.
   */
  public static String[] removeDuplicates(String[] strings) {
    Vector result=new Vector();
    for(int i=0; i<strings.length; i++) {
      if(!result.contains(strings[i])) {
        result.add(strings[i]);
      }
    }
    String[] finalResult=new String[result.size()];
    for(int i=0; i<result.size(); i++) {
      finalResult[i]=(String)result.get(i);
    }
    return finalResult;
  }

  /**
   * The blank test uses the trimmed value, but the untrimmed original is what gets kept. So {" x
   * ","  "} gives {" x "}. A null element throws NullPointerException at trim.
   */
  public static String[] removeEmptyStrings(String[] strings) {
    Vector result=new Vector();
    for(int i=0; i<strings.length; i++) {
      String string=strings[i].trim();
      if(!string.equals("")) {
        result.add(strings[i]);
      }
    }
    String[] finalResult=new String[result.size()];
    for(int i=0; i<result.size(); i++) {
      finalResult[i]=(String)result.get(i);
    }
    return finalResult;
  }

  /**
   * Returns a new array; the input array is left unchanged.
   */
  public static String[] trimAll(String[] strings) {
    String[] result=new String[strings.length];
    for(int i=0; i<strings.length; i++) {
      result[i]=strings[i].trim();
    }
    return result;
  }

  /**
   * Compares by calling equals on each element, so a null element throws NullPointerException and
   * a null containee yields false.
   */
  public static boolean containsString(String[] container,String containee) {
    for(int i=0; i<container.length; i++) {
      if(container[i].equals(containee)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sub-second milliseconds are dropped by integer division before any arithmetic. For example,
   * 3,725,000 ms is 3725 s: 3725/3600 = 1 hour, leaving 125 s; 125/60 = 2 minutes, leaving 5 s.
   * The result is "1 hour 2 minutes 5 seconds". A unit of exactly 1 gets no "s". When seconds is
   * zero, the trailing space after the last unit stays, so 60,000 ms gives "1 minute ".
   */
  public static String millisecondsToHoursMinutesSeconds(long milliseconds) {
    String result="";
    int timeInSeconds=(int)(milliseconds/1000);
    int hours=timeInSeconds/3600;
    timeInSeconds-=hours*3600;
    int minutes=timeInSeconds/60;
    timeInSeconds-=minutes*60;
    int seconds=timeInSeconds;
    if(hours>0) {
      result=result+String.valueOf(hours)+" hour";
      if(hours>1) {
        result=result+"s";
      }
      result=result+" ";
    }
    if(minutes>0) {
      result=result+String.valueOf(minutes)+" minute";
      if(minutes>1) {
        result=result+"s";
      }
      result=result+" ";
    }
    if(seconds>0) {
      result=result+String.valueOf(seconds)+" second";
      if(seconds>1) {
        result=result+"s";
      }
    }
    // Reached with nothing appended when all three parts are zero or negative, for example
    // anything below 1000 ms.
    if(result.trim().equals("")) {
      result="0 seconds";
    }
    return result;
  }

  /**
   * Joins every element by passing the last index as endParent.
   */
  public static String buildPath(String[] parents,String separator) {
    return TUStringBuilder.buildPath(parents,parents.length-1,separator);
  }

  /**
   * Joins parents[0] through parents[endParent] with the separator, assembling from the end
   * backwards. For example, {"a","b","c"} with endParent 1 and "/" gives "a/b". A negative
   * endParent is raised to 0, which returns parents[0] alone.
   */
  public static String buildPath(String[] parents,int endParent,String separator) {
    if(parents==null) {
      return null;
    }
    if(endParent<0) {
      endParent=0;
    }
    String path="";
    for(int parent=endParent; parent>=0; parent--) {
      if(parent!=endParent) {
        path=parents[parent]+separator+path;
      } else {
        path=parents[parent]+path;
      }
    }
    return path;
  }

  /**
   * Prints one "KEY: k VALUE: v" entry per mapping in the map's iteration order, each followed by
   * lineSeparator, as a single println.
   */
  public static void printHashMap(HashMap hashMap,String lineSeparator) {
    if(hashMap==null) {
      throw new NullPointerException();
    }
    Set keySet=hashMap.keySet();
    Iterator keySetIterator=keySet.iterator();
    StringBuffer resultBuffer=new StringBuffer();
    while(keySetIterator.hasNext()) {
      Object key=keySetIterator.next();
      resultBuffer.append("KEY: "+key+" VALUE: "+hashMap.get(key)+lineSeparator);
    }
    System.out.println(resultBuffer);
  }

  public static void printCollection(Object[] objects) {
    if(objects==null) {
      System.out.println("The collection you are trying to print is null.");
    } else if(objects.length==0) {
      System.out.println("The collection you are trying to print is empty.");
    } else {
      for(int i=0; i<objects.length; i++) {
        System.out.println(objects[i]);
      }
    }
  }

  /**
   * Returns -1 for both a null array and an empty one, so callers cannot tell those two cases
   * apart by the result.
   */
  public static int lengthOfLongestString(String[] strings) {
    int result=-1;
    if(strings==null) {
      return -1;
    }
    for(int i=0; i<strings.length; i++) {
      if(strings[i].length()>result) {
        result=strings[i].length();
      }
    }
    return result;
  }

  /**
   * Each element is cut or space-padded to exactly length characters, and null elements stay null.
   * A negative length is treated as 0, which turns every non-null element into "".
   */
  public static String[] padStrings(String[] strings,int length) {
    if(strings==null) {
      return null;
    }
    if(length<0) {
      length=0;
    }
    String[] result=new String[strings.length];
    for(int i=0; i<strings.length; i++) {
      String currentString=strings[i];
      result[i]=TUStringBuilder.getStringWithNewLength(currentString,length);
    }
    return result;
  }

  /**
   * Pads on the right with spaces or truncates from the right. For example, ("abc",5) gives "abc
   * " and ("abcdef",3) gives "abc". A negative length returns null rather than throwing.
   */
  public static String getStringWithNewLength(String string,int newLength) {
    if(string==null) {
      return null;
    }
    if(newLength<0) {
      return null;
    }
    if(string.length()<newLength) {
      while(string.length()<newLength) {
        string=(new StringBuffer().append(string).append(" ")).toString();
      }
    } else if(string.length()>newLength) {
      return string.substring(0,newLength);
    }
    return string;
  }

  /**
   * Puts lineBreak between elements but not after the last, so {"a","b"} with "\n" gives "a\nb". A
   * null element throws NullPointerException at toString.
   */
  public static String concatenate(Object[] objects,String lineBreak) {
    if(objects==null) {
      return null;
    }
    String result="";
    for(int i=0; i<objects.length; i++) {
      result=result+objects[i].toString();
      if(i!=objects.length-1) {
        result=result+lineBreak;
      }
    }
    return result;
  }

  /**
   * Only exact three-letter English abbreviations match, after lower-casing and trimming. "Feb"
   * gives "02", but "February" gives "-1".
   */
  public static String monthToMm(String month) {
    month=month.toLowerCase();
    month=month.trim();
    HashMap namesValues=new HashMap();
    namesValues.put("jan","01");
    namesValues.put("feb","02");
    namesValues.put("mar","03");
    namesValues.put("apr","04");
    namesValues.put("may","05");
    namesValues.put("jun","06");
    namesValues.put("jul","07");
    namesValues.put("aug","08");
    namesValues.put("sep","09");
    namesValues.put("oct","10");
    namesValues.put("nov","11");
    namesValues.put("dec","12");
    String result=(String)namesValues.get(month);
    if(result==null||result.trim().equals("")) {
      return "-1";
    } else {
      return result;
    }
  }

  /**
   * Same as the two-argument form but with nothing between elements.
   */
  public static String concatenate(Object[] objects) {
    if(objects==null) {
      return null;
    }
    String result="";

    for(int i=0; i<objects.length; i++) {
      result=result+objects[i].toString();
    }

    return result;
  }

  /**
   * Returns the text after the last dot, so "a.tar.gz" gives "gz" and "name." gives "". With no
   * dot the whole name is returned, not an empty string.
   */
  public static String getFileExtension(File file) {
    if(file==null) {
      return null;
    }
    if(file.getName().lastIndexOf('.')>=0) {
      return file.getName().substring(file.getName().lastIndexOf('.')).substring(1);
    } else {
      return file.getName();
    }
  }

  /**
   * Drops the segment after the last dot and rejoins the rest with dots, so "a.tar.gz" gives
   * "a.tar". String.split discards trailing empty segments, so "name." gives "".
   */
  public static String getFileNameWithoutExtension(File file) {
    if(file==null) {
      return null;
    }
    if(file.getName().indexOf('.')<0) {
      return file.getName();
    }
    String[] fileParts=file.getName().split("\\.");
    String result="";
    for(int i=0; i<fileParts.length-1; i++) {
      result=result+fileParts[i];
      if(i!=fileParts.length-2) {
        result=result+".";
      }
    }
    return result;
  }

  /**
   * Re-joins lines with the platform line separator. This normalizes the file's own line endings
   * and removes a final trailing newline. A missing path or a directory throws
   * FileNotFoundException carrying the absolute path.
   */
  public static String generateFromFile(File file) throws IOException {
    final String NEW_LINE=System.getProperty("line.separator");
    if(file==null) {
      return null;
    }
    if(file.exists()&&file.isFile()) {
      String contents="";
      String absolutePathToFile=file.getCanonicalPath();
      FileReader fileReader=new FileReader(absolutePathToFile);
      BufferedReader bufferedReader=new BufferedReader(fileReader);
      while(true) {
        String line=bufferedReader.readLine();
        if(line==null) {
          break;
        }
        contents=contents+line+NEW_LINE;
      }
      // This is a reference comparison. It is false only when no line was read, because contents
      // is then still the initial literal and has nothing to strip.
      if(contents!="") {  // remove the last new line from the file
        contents=contents.substring(0,contents.length()-NEW_LINE.length());
      }
      bufferedReader.close();
      fileReader.close();
      return contents;
    }
    throw new FileNotFoundException(file.getAbsolutePath());
  }

  /**
   * Returns one element per line without line terminators. There is no existence check here, so a
   * missing file fails inside FileReader.
   */
  public static String[] generateCollectionFromFile(File file) throws IOException {
    if(file==null) {
      return null;
    }
    ArrayList contents=new ArrayList();
    String absolutePathToFile=file.getCanonicalPath();
    FileReader fileReader=new FileReader(absolutePathToFile);
    BufferedReader bufferedReader=new BufferedReader(fileReader);
    while(true) {
      String line=bufferedReader.readLine();
      if(line==null) {
        break;
      }
      contents.add(line);
    }
    bufferedReader.close();
    fileReader.close();
    String[] result=new String[contents.size()];
    for(int i=0; i<result.length; i++) {
      result[i]=(String)contents.get(i);
    }
    return result;
  }

  /**
   * The Basic Authorization header is set only when the connection is an HttpURLConnection, which
   * includes https. Other schemes are read without credentials. The body is decoded with the
   * platform default charset and collected one character at a time.
   */
  public static String generateFromURL(URL url,String userName,String password) throws IOException,Exception {
    InputStreamReader inputStreamReader=null;
    String content="";
    HttpURLConnection httpUrlConnection=null;
    URLConnection urlConnection=null;
    try {
      urlConnection=url.openConnection();
      if(urlConnection instanceof HttpURLConnection) {
        httpUrlConnection=(HttpURLConnection)urlConnection;
        httpUrlConnection.setRequestProperty("Authorization","Basic "+
            Base64Encoder.encode(new StringBuffer().append(userName).append(":").
            append(password).toString()));
        inputStreamReader=new InputStreamReader(httpUrlConnection.getInputStream());
      } else {
        inputStreamReader=new InputStreamReader(urlConnection.getInputStream());

      }

    } catch(FileNotFoundException fileNotFoundException) {
      System.out.println(fileNotFoundException);
      return null;
    }
    int c=-1;
    Vector allCharacters=new Vector();
    c=inputStreamReader.read();
    while(c!=-1) {
      allCharacters.add(new Character((char)c));
      c=inputStreamReader.read();
    }
    char[] cbuf=new char[allCharacters.size()];
    for(int i=0; i<cbuf.length; i++) {
      cbuf[i]=((Character)allCharacters.get(i)).charValue();
    }
    content=new String(cbuf);
    return content;
  }

   /**
    * Sends the cookie string as the Cookie header and accepts only 2xx responses. Any other status
    * throws an Exception with the URL, the code and the message. The https branch casts to
    * HttpsURLConnection. Every other protocol is cast to HttpURLConnection, so the URL must be one
    * of those two types.
    */
   public static String generateFromURL(String cookie,
    URL url) throws IOException,
     Exception {
    System.out.println("this is the url: "+url);
    InputStream inputStream=null;
    URLConnection urlConn= url.openConnection();
    if(url.getProtocol().equals("https")){
      System.out.println("doing secure version");
      HttpsURLConnection httpUrlConn=(HttpsURLConnection)urlConn;
      httpUrlConn.setDoOutput(true);
      httpUrlConn.setDefaultUseCaches(false);
      httpUrlConn.setRequestProperty("method", "GET");
      httpUrlConn.setRequestProperty("Cookie",cookie);
      httpUrlConn.connect();
      if (httpUrlConn.getResponseCode() >= 200
          && httpUrlConn.getResponseCode() < 300) {
        inputStream=httpUrlConn.getInputStream();
      } else {
        throw new Exception("Unacceptable "+
            " response code when trying to open the url: "+
            url.toExternalForm()+" RESPONSE_CODE: "+httpUrlConn.getResponseCode()+
            " RESPONSE_MESSAGE: "+httpUrlConn.getResponseMessage());
      }
    } else {
      System.out.println("doing non-secure version");
      HttpURLConnection httpUrlConn=(HttpURLConnection)urlConn;
      httpUrlConn.setDoOutput(true);
      httpUrlConn.setDefaultUseCaches(false);
      httpUrlConn.setRequestProperty("method", "GET");
      httpUrlConn.setRequestProperty("Cookie",cookie);
      httpUrlConn.connect();
      if (httpUrlConn.getResponseCode() >= 200
          && httpUrlConn.getResponseCode() < 300) {
        inputStream=httpUrlConn.getInputStream();
      } else {
        throw new Exception("Unacceptable "+
            " response code when trying to open the url: "+
            url.toExternalForm()+" RESPONSE_CODE: "+httpUrlConn.getResponseCode()+
            " RESPONSE_MESSAGE: "+httpUrlConn.getResponseMessage());
      }
    }
    // Same character-by-character read as the credential variant, using the platform default
    // charset.
    InputStreamReader inputStreamReader=null;
    String content="";
    inputStreamReader=new InputStreamReader(inputStream);
    int c=-1;
    Vector allCharacters=new Vector();
    c=inputStreamReader.read();
    while(c!=-1) {
      allCharacters.add(new Character((char)c));
      c=inputStreamReader.read();
    }
    char[] cbuf=new char[allCharacters.size()];
    for(int i=0; i<cbuf.length; i++) {
      cbuf[i]=((Character)allCharacters.get(i)).charValue();
    }
    content=new String(cbuf);
    return content;

  }




  /**
   * Appends each of the first child elements followed by the separator. Inside the loop i never
   * equals child, so the result always ends with the separator. For example, {"a","b","c"} with
   * child 2 and "/" gives "a/b/", and child 0 gives "".
   */
  public static String getChildsParents(String[] parents,int child,String separator) {
    String result="";
    for(int i=0; i<child; i++) {
      result=result+parents[i];
      if(i!=child) {
        result=result+separator;
      }
    }
    return result;
  }

  /**
   * Rounds val to n decimals and pads it to width w. A positive w pads blanks on the left and a
   * negative w pads them on the right to -w. The padding strings are 12 characters, so added
   * zeroes and added blanks must each stay at or below 12.
   */
  public static String format(double val, int n, int w) {

    String ZEROES = "000000000000";
    String BLANKS = "            ";

    // Half of one unit in the n-th decimal place. Adding it before truncating the text rounds half
    // up, for example 0.005 when n is 2.
    double incr = 0.5;
    for (int j=n; j>0; j--) {
      incr = incr/10.0;
    }

    val = val + incr;
    String s = Double.toString(val);

    int n1 = s.indexOf('.');
    int n2 = s.length() - n1 - 1;

    // Worked case format(3.14159,2,7): the value becomes about 3.14659, n1 is 1 and n2 is at least
    // 5. The text is cut to "3.14" and then left-padded to "   3.14". With n of 0 the dot is kept,
    // so 2.7 becomes "3.".
    if (n > n2) {
      s = s + ZEROES.substring(0,n-n2);
    }
    else if (n2 > n) {
      s = s.substring(0,n1+n+1);
    }

    if ( w>0 & w>s.length()) {
      s = BLANKS.substring(0,w-s.length()) + s;
    }
    else if ( w<0 & -w>s.length()) {
      w = -w;
      s = s + BLANKS.substring(0,w-s.length());
    }
    return s;
  }

}
