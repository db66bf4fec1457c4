package pritatix.net;

import com.oreilly.servlet.Base64Encoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.activation.FileTypeMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import pritatix.lang.TUStringBuilder;
import pritatix.util.logging.TUVerySimpleLogger;

/**
 *
 * <p>Title: pritatix.net.TUWebDav</p>
 * <p>Description: Issues WebDAV commands (PROPFIND, MKCOL, PUT, DELETE)
 * to a server over a raw socket, optionally layered over SSL. </p>
 */

public abstract class TUWebDav {

  public static void main( String args[] ) throws URISyntaxException, IOException, Throwable {

    String cookie = null;

    // Arguments in order are host, port, user, password, local source and destination path. Each
    // missing one falls back to its default.
    String hostName = args.length > 0 ? args[0] : "webdav.example";
    String port = args.length > 1 ? args[1] : "8090";
    String username_String = args.length > 2 ? args[2] : "webdavuser";
    String password_String = args.length > 3 ? args[3] : "<password>";
    File sourceResource = new File(args.length > 4 ? args[4] : "/export/home/usr/people/webdavuser/dataSource/nx/webdav/TextMining/MAIS/db/ASRSunzipped");
    URI destinationResource = new URI(args.length > 5 ? args[5] : "/mais/DB/ASRS_TEMP");
    // This is in milliseconds: 60 * 60 * 1000 = 3,600,000, one hour per blocking read.
    int SOCKET_TIMEOUT = 60 * 60 * 1000;
    TUVerySimpleLogger out = new TUVerySimpleLogger();
    String protocol = TUNetConstants.HTTP;
    String hostNameHostPortSeparator = ":";

    put(
        hostName,
        port,
        username_String,
        password_String,
        sourceResource,
        destinationResource,
        SOCKET_TIMEOUT,
        out,
        cookie,
        protocol,
        hostNameHostPortSeparator);

  }

  /**
   * Basic authentication: "user" and "pw" become the Base64 of "user:pw".
   */
  public static String encodeLogin(String userName, String password) {
    // encode the username and password to work through the web
    return Base64Encoder.encode(userName + ":" + password);
  }

  /**
   * Creates the given collection on the webDAV server, along with any
   * parent collections that do not exist yet.
   * @param hostName The host to which to attach to.
   * @param port The port to which we are connecting to
   * @param absolutePathToCollection The collection within the
   * domain that is being created if it does not already exist
   * @param username_String The username needed to attach to
   * @param password_String The password needed to attach to
   * @return The response, telling us what happened after we tried
   * to create the collection
   * @throws Throwable Some specific type of problem that may have occurred
   * while trying to execute the webDAV command
   */
  public static String mkCol(
      String hostName,
      String port,
      URI absolutePathToCollection,
      String username_String,
      String password_String,
      int SOCKET_TIMEOUT,
      TUVerySimpleLogger out,
      String cookie_String,
      String protocol,
      String hostNameHostPortSeparator)
      throws URISyntaxException, Throwable {

    // This is returned unchanged when the collection already exists or no existing ancestor is
    // found, since then no MKCOL is sent.
    String response = TUNetConstants.MKCOL_FAILED;

    // first check to ensure that the folder's path does not already exist
    if (propFind(hostName,
                 port,
                 absolutePathToCollection,
                 username_String,
                 password_String,
                 SOCKET_TIMEOUT,
                 out,
                 cookie_String,
                 protocol,
                 hostNameHostPortSeparator)) {
      return response;
    }
    else {
      // otherwise we need to create the folder, as well as any other folders
      // that may not be there: as soon as we find an ancestor that exists
      // we recreate the hierarchy from that point
      String[] parents =
          absolutePathToCollection.toString().split("/");

      // This walks upward from the direct parent. At the first ancestor that exists, it creates
      // every level below it, top down, because WebDAV refuses MKCOL when the parent collection is
      // missing. With four path components and an existing ancestor at index 1, two MKCOLs are
      // sent, for indexes 2 and 3.
      for (int i = parents.length - 2; i >= 0; i--) {
        String parentFolder = TUStringBuilder.getChildsParents(parents, i,
            "/") + parents[i];

        // if the propFind results in an okay then try to create all of the
        // following folders
        if (propFind(hostName,
                     port,
                     new URI(parentFolder),
                     username_String,
                     password_String,
                     SOCKET_TIMEOUT,
                     out,
                     cookie_String,
                     protocol,
                     hostNameHostPortSeparator)) {
          for (int j = i + 1; j < parents.length; j++) {
            // Each assignment replaces the previous status, so the caller sees only the deepest
            // collection's result.
            response = performCommand("MKCOL",
                                      hostName,
                                      port,
                                      TUStringBuilder.buildPath(parents,
                j - 1, "/") +
                                      "/" +
                                      parents[j],
                                      username_String,
                                      password_String,
                                      null,
                                      null,
                                      SOCKET_TIMEOUT,
                                      out,
                                      cookie_String, protocol,
                                      hostNameHostPortSeparator);
          }
          // return the last response
          return response;
        }
      }
      return response;
    }
  }

  /**
   * This function is used to determine whether or not the resource path
   * to the resource in question exists.
   * @param hostName The host to which to attach to.
   * @param port The port to which we are connecting
   * @param absolutePathToResource This is the resource path
   * that may or may not exist.
   * @param username_String The username needed to attach to
   * @param password_String The password needed to attach to
   * @return Returns a boolean as to whether the resource path exists or not
   * @throws Throwable Some specific type of problem that may have occurred
   * while trying to execute the webDAV command
   */
  public static boolean propFind(
      String hostName,
      String port,
      URI absolutePathToResource,
      String username_String,
      String password_String,
      int SOCKET_TIMEOUT,
      TUVerySimpleLogger out,
      String cookie,
      String protocol,
      String hostNameHostPortSeparator)
      throws Throwable {

    // only if the path to the file exists can we put something there
    String[] parents =
        absolutePathToResource.toString().split("/");
    String parentPath = TUStringBuilder.getChildsParents(parents,
        parents.length - 1, "/");
    String directoryName = parents[ (parents.length - 1)];

    // check whether this resource path already exists
    if (performCommand("PROPFIND",
                       hostName,
                       port,
                       (parentPath + directoryName).equals("") ? "/" : parentPath + directoryName,
                       username_String,
                       password_String,
                       null,
                       null,
                       SOCKET_TIMEOUT,
                       out,
                       cookie, protocol,
                       hostNameHostPortSeparator).equals(TUNetConstants.OKAY)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Used to delete a resource given the path within the absolutePathToResource.
   * @param hostName The host to which to attach to.
   * @param port The port to which we are connecting to
   * @param absolutePathToResource The resource path that is being deleted
   * @param username_String The username needed to attach to
   * @param password_String The password needed to attach to
   * @return The response from the server after trying to delete the resource in
   * question
   * @throws Throwable Some specific type of problem that may have occurred
   * while trying to execute the webDAV command
   */
  public static String delete(
      String hostName,
      String port,
      URL absolutePathToResource,
      String username_String,
      String password_String,
      int SOCKET_TIMEOUT,
      TUVerySimpleLogger out,
      String cookie_String,
      String protocol,
      String hostNameHostPortSeparator)
      throws Throwable {

    // The full URL text, scheme and host included, becomes the request target.
    return performCommand("DELETE",
                          hostName,
                          port,
                          absolutePathToResource.toString(),
                          username_String,
                          password_String,
                          null,
                          null,
                          SOCKET_TIMEOUT,
                          out,
                          cookie_String, protocol,
                          hostNameHostPortSeparator);
  }

  private static int count = 0;

  public static String put(
      String hostName,
      String port,
      String username_String,
      String password_String,
      File sourceResource,
      URI destinationResource,
      int SOCKET_TIMEOUT,
      TUVerySimpleLogger out,
      String cookie_String,
      String protocol,
      String hostNameHostPortSeparator)
      throws URISyntaxException, IOException, Throwable {

    String response = null;

    // There are three cases: a file is uploaded, a directory is walked recursively, and anything
    // else, a missing path included, returns a message instead of throwing.
    if (sourceResource.exists() && sourceResource.isFile()) {
      // ensure that the path to the file exists first
      if (!propFind(hostName,
                    port,
                    destinationResource,
                    username_String,
                    password_String,
                    SOCKET_TIMEOUT,
                    out,
                    cookie_String, protocol,
                    hostNameHostPortSeparator)) {
        String[] components =
            destinationResource.toString().split("/");
        // This creates the target's parent collection, the path minus its last component. mkCol
        // sends nothing if that parent already exists.
        mkCol(
            hostName,
            port,
            new URI(TUStringBuilder.getChildsParents(components,
            components.length - 1, "/")),
            username_String,
            password_String,
            SOCKET_TIMEOUT,
            out,
            cookie_String, protocol,
            hostNameHostPortSeparator);
      }

      byte contentToBeWritten[] = null;
      // The whole file is held in memory and sent as a single body.
      if (sourceResource != null) {
        // read in the data from the file
        FileInputStream reader = new FileInputStream(sourceResource);
        // set the needed size of the file
        contentToBeWritten = new byte[reader.available()];
        // read the entire thing into the buffer
        reader.read(contentToBeWritten);
        //close down the reader
        reader.close();
      }

      String extension = TUStringBuilder.getFileExtension(sourceResource).
          toLowerCase();
      // to this point we know the folder is okay and exists, now we can
      // try to put the file in place
      String contentType = null;
      // XML always gets text/xml. Other types come from the default FileTypeMap, which maps by
      // file name.
      if (extension.equals("xml")) {
        contentType = "text/xml";
      }
      else {
        contentType = FileTypeMap.getDefaultFileTypeMap().getContentType(
            sourceResource);
      }
      // Content-Length must equal the byte count written after the headers, or the server reads
      // too little or waits for more.
      String[] stringsAfterAuthorization = new String[]
          {
          "Translate: f",
          "Content-Type: " + contentType,
          "Content-Length: " + contentToBeWritten.length
      };

      response = performCommand("PUT",
                                hostName,
                                port,
                                destinationResource.toString(),
                                username_String,
                                password_String,
                                stringsAfterAuthorization,
                                contentToBeWritten,
                                SOCKET_TIMEOUT,
                                out,
                                cookie_String, protocol,
                                hostNameHostPortSeparator);
    }
    else if (sourceResource.exists() && sourceResource.isDirectory()) {
      String[] dirContents = sourceResource.list();
      for (int k = 0; k < dirContents.length; k++) {
        dirContents[k] = sourceResource + File.separator + dirContents[k];
      }

      // if directory has no files, i try to create it and
      // return what is obtained from this result
      if (dirContents.length == 0) {
        // An empty directory is created directly. A non-empty one gets its collection only when
        // the first file below it is put and its missing ancestors are created.
        if (!propFind(hostName,
                      port,
                      destinationResource,
                      username_String,
                      password_String,
                      SOCKET_TIMEOUT,
                      out,
                      cookie_String, protocol,
                      hostNameHostPortSeparator)) {
          mkCol(hostName,
                port,
                destinationResource,
                username_String,
                password_String,
                SOCKET_TIMEOUT,
                out,
                cookie_String, protocol,
                hostNameHostPortSeparator);
        }
        else {
          return "Directory already existed";
        }
      }

      // to create a folder we put the statement on the last portion of
      // the destinationResource
      for (int h = 0; h < dirContents.length; h++) {

        try {
          File resource = new File(dirContents[h].toString());
          // now attempt to put whatever is in the place of
          // the directory
          response = put(hostName,
                         port,
                         username_String,
                         password_String,
                         resource,
                         new URI(null, null, destinationResource.getPath() +
                                 "/" +
                                 new File(dirContents[h].toString()).getName(), null),
                         SOCKET_TIMEOUT,
                         out,
                         cookie_String, protocol,
                         hostNameHostPortSeparator);

          // the mkCol failed for some reason, and because nothing was
          // created, there will be no way to add stuff to it
          if (response == null || response.equals(TUNetConstants.NOT_FOUND)) {
            // This stops at the first child answered with 404 or no response, and the remaining
            // children are not attempted.
            out.log(TUVerySimpleLogger.ERROR,
                    "Could not create resource " + destinationResource, true);
            out.log(TUVerySimpleLogger.ERROR, response, true);
            return "Could not create resource " + destinationResource;
          }
        }
        catch (SocketTimeoutException sTE) {
          // A timed-out child is logged, and the loop goes on with the next one.
          out.log(sTE);
        }
      }
      // CREATED is returned once all children were tried, whatever their statuses other than 404.
      return TUNetConstants.CREATED;
    }
    else {
      return
          "The resource you are trying to put " + sourceResource.toString() +
          " is not valid.";
    }
    // Only the file branch reaches this, since the other branches return directly.
    return response;
  }

  /**
   * This sends one request on a new connection and returns the status line. Only 200, 201, 204 and
   * 404 come back; any other status, or none, ends in an exception. 404 counts as a normal result
   * so propFind can report a missing path.
   */
  private static String performCommand(
      String action,
      String hostName,
      String port,
      String resource,
      String username_String,
      String password_String,
      String[] stringsAfterAuthorization,
      byte[] contentToBeWritten,
      int SOCKET_TIMEOUT,
      TUVerySimpleLogger out,
      String cookie_String,
      String protocol,
      String hostNameHostPortSeparator)
      throws Throwable {

    String responseCode = null;

    try {
      // open the connection to the server; when https is requested the
      // plain socket is layered with an SSL socket
      int defaultPort = 80;
      Socket server = null;
      // An empty port means 80. A non-numeric port throws NumberFormatException, which the catch
      // below wraps.
      if (port.equals("")) {
        server = new Socket(hostName, defaultPort);
      }
      else {
        server = new Socket(hostName, Integer.parseInt(port));
      }
      // This bounds each read, not the whole exchange; 0 would mean waiting forever.
      server.setSoTimeout(SOCKET_TIMEOUT);

      // have to make the appropriate protocol type connection if specified
      if (protocol.equals(TUNetConstants.HTTPS)) {
        // The connection serves only to get its SSLSocketFactory; openConnection does not connect
        // by itself.
        URL url =
            new URL(TUNetConstants.HTTPS +
                    TUNetConstants.PROTOCOL_HOSTNAME_SEPARATOR + hostName +
                    hostNameHostPortSeparator + port + resource);
        HttpsURLConnection connection_HttpsURLConnection =
            (HttpsURLConnection) url.openConnection();

        SSLSocketFactory factory_SSLSocketFactory =
            connection_HttpsURLConnection.getSSLSocketFactory();
        // This layers TLS over the already connected plain socket. The true flag makes closing the
        // SSL socket close the plain one too.
        server = factory_SSLSocketFactory.createSocket(server, hostName,
            Integer.parseInt(port), true);
        // verify that the certificate was issued for this host
        SSLParameters parameters_SSLParameters =
            ((SSLSocket) server).getSSLParameters();
        // With "HTTPS" identification, the handshake fails unless the certificate matches
        // hostName.
        parameters_SSLParameters.setEndpointIdentificationAlgorithm("HTTPS");
        ((SSLSocket) server).setSSLParameters(parameters_SSLParameters);
      }
      server.setKeepAlive(true);
      // Disabling Nagle's algorithm lets the small header and body writes go out without delay.
      server.setTcpNoDelay(true);

      OutputStream outputStream = server.getOutputStream();
      // build up the string to send to the server: the request line,
      // the host and the basic authorization
      String returnAndNewLine = "\r\n";
      // Host repeats separator and port, e.g. "Host: dav.host:8090". Credentials are sent Base64
      // encoded on every request.
      String s = action + " " + resource + " HTTP/1.1" + returnAndNewLine +
          "Host: " + hostName + hostNameHostPortSeparator + port +
          returnAndNewLine +
          "Authorization: Basic " + Base64Encoder.encode(
          username_String + ":" + password_String) + returnAndNewLine;

      // any additional header lines are appended after the authorization;
      // otherwise the header block is terminated right away
      if (stringsAfterAuthorization != null &&
          stringsAfterAuthorization.length > 0) {
        // indicates that we need to place in the strings passed in before
        // the contentToBeWritten appears
        for (int m = 0; m < stringsAfterAuthorization.length; m++) {
          // only run statement if the string is not empty, otherwise will
          // cause problems
          if (!stringsAfterAuthorization[m].trim().equals(""))
            s += stringsAfterAuthorization[m] + returnAndNewLine;
        }
      }
      else {
        // This blank line ends the header block when there are no extra headers. With extra
        // headers, the blank line is written just before the body.
        s += returnAndNewLine;
      }

      out.log(action + " " + protocol +
              TUNetConstants.PROTOCOL_HOSTNAME_SEPARATOR + hostName +
              hostNameHostPortSeparator + port + resource);
      // getBytes uses the platform default charset, which decides how non-ASCII characters in the
      // path or credentials are sent.
      outputStream.write(s.getBytes());
      // if i have content that needs to be put
      if (contentToBeWritten != null) {
        // send the content to be written
        outputStream.write(returnAndNewLine.getBytes());
        outputStream.write(contentToBeWritten);
      }
      outputStream.flush();

      // get back a response from the server
      InputStream inputStream = server.getInputStream();
      InputStreamReader inputStreamReader =
          new InputStreamReader(inputStream);
      BufferedReader bufferedReader = new BufferedReader(
          inputStreamReader);
      // read the response line
      responseCode = bufferedReader.readLine();

      // if the responseCode is null, we really have a problem
      if (responseCode == null) {
        String msg =
            "There was no response after submitting a " + action +
            " command. It is possible that the login " +
            "information provided is incorrect.";
        out.log(msg);
        // This text fails the status check at the end and becomes the thrown exception's message.
        responseCode = msg;
      }

      // a multi-status answer to PROPFIND has to be read further to find
      // an okay status for the resource
      if (action.equals("PROPFIND") &&
          responseCode.equals("HTTP/1.1 207 Multi-Status")) {
        String temp;
        while (true) {
          temp = bufferedReader.readLine();
          // if i get an "HTTP/1.1 200 OK", then i know i am alright
          if (temp != null) {
            // lastIndexOf serves only as a containment test: any line holding "HTTP/1.1 200 OK"
            // counts. If the scan ends without one, the status stays 207 and the final check
            // throws.
            if (temp.lastIndexOf(TUNetConstants.OKAY) != -1) {
              responseCode = TUNetConstants.OKAY;
              break;
            }
          }
          // if i got to the end of the web page then i know we didn't get
          // what we wanted
          if (temp == null ||
              temp.equals("</body></html>") ||
              temp.equals("</D:multistatus>")) {
            out.log(
                "Unexpected response after performing propfind: " + temp);
            break;
          }
        }
      }

      // close up everything
      inputStream.close();
      inputStreamReader.close();
      bufferedReader.close();
      outputStream.close();
      server.close();
    }
    catch (Throwable t) {
      System.out.println(t);
      t.printStackTrace();
      // Every failure becomes a plain Exception whose message holds the original message and the
      // URL without the resource path. The original exception is not attached as cause.
      throw new
          Exception(t.getMessage() + " URL: " +
                    protocol + TUNetConstants.PROTOCOL_HOSTNAME_SEPARATOR +
                    hostName +
                    hostNameHostPortSeparator + port);
    }

    // may need to alter these later as can have other response codes.
    if (responseCode == null ||
        !(responseCode.equals(TUNetConstants.CREATED) ||
          responseCode.equals(TUNetConstants.DONE_OKAY_NO_CONTENT) ||
          responseCode.equals(TUNetConstants.OKAY) ||
          responseCode.equals(TUNetConstants.NOT_FOUND))
        ) {
      throw new Exception(
          "Problems with uploading results (responseCode): " + responseCode);
    }

    return responseCode;
  }
}
