/*
 * Runs operating-system commands from the JVM and waits for them to finish. On Windows the command
 * is prefixed so cmd.exe interprets it. Its standard output is discarded and its error stream is
 * copied to System.out. The main method only prints one sample command line with parentheses,
 * single quotes or ampersands backslash-escaped.
 */
package pritatix.lang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import pritatix.util.logging.TUVerySimpleLogger;

/**
 * This TURuntimeEnvironment class interacts with the system in which the jvm is
 * running.
 */

public final class TURuntimeEnvironment {



  public final static int MAX_LETTERS_IN_SHORT_FILE_NAME = 8;

  /**
   * Synchronized and static, so only one command runs at a time across the JVM. Each run of
   * whitespace separates arguments, so quotes inside the command do not keep words together. The
   * error stream is drained to its end before waitFor, which means the call blocks until the
   * process closes that stream.
   */
  public synchronized static void execute(String command, TUVerySimpleLogger logger)
      throws IOException,InterruptedException {



    String osName=System.getProperty("os.name");
    if(osName.startsWith("Windows")) {
      command="cmd.exe /c "+command;
    }
    // the command's output is discarded, so that a full pipe can never block it
    Process p=new ProcessBuilder(command.trim().split("\\s+")).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(p.getErrorStream()));
    String line=bufferedReader.readLine();
    while(line!=null) {
      System.out.println(line);
      line=bufferedReader.readLine();
    }
    // Logged only after the error output has been fully read, so the log line follows the
    // command's error output.
    logger.log("executing command: "+command);
    p.waitFor();


  }

  /**
   * Prints the sample string unchanged and then four variants, each escaping one character class
   * with a backslash. Examples are "(" becoming "\(" and "&" becoming "\&".
   */
  public static void main(String[] args) {
    String s="matlab -nosplash   -r cd('/usr/people/jdoe/temp/jdoe/ASRS/context=&content=flt&dateTime=2006_05_11_12-22-05');gatewayScript -logfile \"/usr/people/jdoe/temp/jdoe/ASRS/context=&content=flt&dateTime=2006_05_11_12-22-05/matlab.log\"";

    System.out.println("s:"+s);
    System.out.println("s1:"+s.replaceAll("\\(","\\\\("));
    System.out.println("s2:"+s.replaceAll("\\)","\\\\)"));
    System.out.println("s3:"+s.replaceAll("'","\\\\'"));
    System.out.println("s4:"+s.replaceAll("\\&","\\\\\\&"));
  }

}
