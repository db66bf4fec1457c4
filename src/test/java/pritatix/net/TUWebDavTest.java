package pritatix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritatix.io.TUTextFileWriter;
import pritatix.lang.TUStringBuilder;
import pritatix.util.logging.TUVerySimpleLogger;

// against the server that scripts/webdav-server.sh starts
public class TUWebDavTest {

  private static final String HOST = "127.0.0.1";
  private static final String PORT = "8090";
  private static final String USER = "webdavuser";
  private static final String PASSWORD = "webdavpass";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Wraps propFind with the shared host, port and login, a timeout of 10000 and plain HTTP.
   */
  private boolean exists(String path, TUVerySimpleLogger out) throws Throwable {
    return TUWebDav.propFind(HOST, PORT, new URI(path), USER, PASSWORD, 10000, out, null, TUNetConstants.HTTP, ":");
  }

  @Test
  public void putsAFolderToNewCollectionsThenDeletesAFile() throws Throwable {
    File source = folder.newFolder("source");
    TUTextFileWriter.createFile(new File(source, "a.txt"), new String[] {"first", "second"});
    TUTextFileWriter.createFile(new File(source, "b.xml"), new String[] {"<b/>"});
    TUTextFileWriter.createFile(new File(source, "c d.txt"), new String[] {"third"});
    // System.nanoTime makes the top collection new on each run, so put must create all three
    // levels.
    String destination = "/test" + System.nanoTime() + "/DB/TEMP";
    TUVerySimpleLogger out = new TUVerySimpleLogger(new File(folder.getRoot(), "log.txt"), false);

    // put must answer CREATED for the whole folder.
    assertEquals(TUNetConstants.CREATED, TUWebDav.put(HOST, PORT, USER, PASSWORD, source, new URI(destination), 10000, out, null, TUNetConstants.HTTP, ":"));
    String[] names = {"a.txt", "b.xml", "c d.txt"};
    for (int i = 0; i < names.length; i++) {
      // The space in "c d.txt" is written as %20 in the URL.
      URL url = new URL("http://" + HOST + ":" + PORT + destination + "/" + names[i].replace(" ", "%20"));
      // Each file must come back with the same text it was written with.
      assertEquals(TUStringBuilder.generateFromFile(new File(source, names[i])), TUStringBuilder.generateFromURL(url, USER, PASSWORD));
    }
    assertTrue(exists(destination, out));
    assertFalse(exists(destination + "/missing", out));

    URL a = new URL("http://" + HOST + ":" + PORT + destination + "/a.txt");
    // Deleting a file answers DONE_OKAY_NO_CONTENT, after which PROPFIND no longer finds it.
    assertEquals(TUNetConstants.DONE_OKAY_NO_CONTENT, TUWebDav.delete(HOST, PORT, a, USER, PASSWORD, 10000, out, null, TUNetConstants.HTTP, ":"));
    assertFalse(exists(destination + "/a.txt", out));
    out.close();
    // encodeLogin must equal Base64 of user, colon and password, the form Basic authentication
    // uses.
    assertEquals(Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes()), TUWebDav.encodeLogin(USER, PASSWORD));
  }

  // an https server whose certificate, trusted here, names localhost only
  @Test
  public void httpsChecksTheCertificatesHostName() throws Throwable {
    File keyStore = new File(folder.getRoot(), "keys.p12");
    char[] password = "changeit".toCharArray();
    // keytool makes a key pair whose certificate names localhost as its only subject alternative
    // name; waitFor holds the test until the store file is written.
    new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keyStore.getPath(),
        "-storepass", "changeit", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost").inheritIO().start().waitFor();
    KeyStore keys = KeyStore.getInstance(keyStore, password);
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    // The same store serves as the trust store, so the client accepts this self-made certificate.
    TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagers.init(keys);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context));
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    // The default factory of HttpsURLConnection is set to this context's factory and restored in
    // the finally block, so later tests in the same JVM see the original default.
    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    TUVerySimpleLogger out = new TUVerySimpleLogger(new File(folder.getRoot(), "log.txt"), false);
    String port = String.valueOf(server.getAddress().getPort());
    try {
      // By name the certificate matches, and the handler's empty 200 answer makes propFind return
      // true.
      assertTrue(TUWebDav.propFind("localhost", port, new URI("/a"), USER, PASSWORD, 10000, out, null, TUNetConstants.HTTPS, ":"));
      try {
        // By IP address the certificate has no matching entry, so the host name check must throw.
        TUWebDav.propFind("127.0.0.1", port, new URI("/a"), USER, PASSWORD, 10000, out, null, TUNetConstants.HTTPS, ":");
        throw new AssertionError("no exception");
      } catch (Exception e) {
        assertTrue(e.getMessage().contains("No subject alternative names matching IP address 127.0.0.1"));
      }
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
      server.stop(0);
      out.close();
    }
  }
}
