package pritatix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Base64;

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

  private boolean exists(String path, TUVerySimpleLogger out) throws Throwable {
    return TUWebDav.propFind(HOST, PORT, new URI(path), USER, PASSWORD, 10000, out, null, TUNetConstants.HTTP, ":");
  }

  @Test
  public void putsAFolderToNewCollectionsThenDeletesAFile() throws Throwable {
    File source = folder.newFolder("source");
    TUTextFileWriter.createFile(new File(source, "a.txt"), new String[] {"first", "second"});
    TUTextFileWriter.createFile(new File(source, "b.xml"), new String[] {"<b/>"});
    String destination = "/test" + System.nanoTime() + "/DB/TEMP";
    TUVerySimpleLogger out = new TUVerySimpleLogger(new File(folder.getRoot(), "log.txt"), false);

    assertEquals(TUNetConstants.CREATED, TUWebDav.put(HOST, PORT, USER, PASSWORD, source, new URI(destination), 10000, out, null, TUNetConstants.HTTP, ":"));
    String[] names = {"a.txt", "b.xml"};
    for (int i = 0; i < names.length; i++) {
      URL url = new URL("http://" + HOST + ":" + PORT + destination + "/" + names[i]);
      assertEquals(TUStringBuilder.generateFromFile(new File(source, names[i])), TUStringBuilder.generateFromURL(url, USER, PASSWORD));
    }
    assertTrue(exists(destination, out));
    assertFalse(exists(destination + "/missing", out));

    URL a = new URL("http://" + HOST + ":" + PORT + destination + "/a.txt");
    assertEquals(TUNetConstants.DONE_OKAY_NO_CONTENT, TUWebDav.delete(HOST, PORT, a, USER, PASSWORD, 10000, out, null, TUNetConstants.HTTP, ":"));
    assertFalse(exists(destination + "/a.txt", out));
    out.close();
    assertEquals(Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes()), TUWebDav.encodeLogin(USER, PASSWORD));
  }
}
