/*
 * Runs TUPack as a separate java process in a temporary folder. It checks that create stores a
 * folder's files in a pack and extract writes them back unchanged, and that create refuses bad
 * arguments and sources. It also checks that extract refuses a pack of an unexpected class or an
 * entry whose name leads out of the target folder. The pack helper returns the process's merged
 * output, which each test searches for a message.
 */
package pritatix.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritatix.lang.TUStringBuilder;

public class TUPackTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  // TUPack ends with System.exit and extracts into the working folder: run it as a java process there
  private static String pack(File workingFolder, String... args) throws Exception {
    // Five fixed parts come before the arguments: the java binary, the encoding, the classpath
    // flag and folder, and the main class.
    String[] command = new String[args.length + 5];
    command[0] = System.getProperty("java.home") + "/bin/java";
    // The child process gets a fixed file encoding rather than the platform default.
    command[1] = "-Dfile.encoding=UTF-8";
    command[2] = "-cp";
    // Classes are taken from target/classes relative to where the tests run, so they must be
    // compiled there first.
    command[3] = new File("target/classes").getAbsolutePath();
    command[4] = "pritatix.io.TUPack";
    System.arraycopy(args, 0, command, 5, args.length);
    // Standard error is merged into the output, so error messages are found by the same contains
    // checks.
    Process process = new ProcessBuilder(command).directory(workingFolder).redirectErrorStream(true).start();
    // The output is read to its end before waitFor, so the child cannot stall on a full output
    // pipe.
    String output = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return output;
  }

  @Test
  public void createThenExtractGivesTheSameFiles() throws Exception {
    File source = folder.newFolder("source");
    // a.txt holds non-ASCII characters as UTF-8 bytes and is compared byte for byte after
    // extraction; b.txt is compared as text.
    byte[] text = "first é\nsecond ✓\n".getBytes(StandardCharsets.UTF_8);
    Files.write(new File(source, "a.txt").toPath(), text);
    TUTextFileWriter.createFile(new File(source, "b.txt"), new String[] {"third"});
    File packFile = new File(folder.getRoot(), "files.pack");
    assertTrue(pack(folder.getRoot(), "create", source.getPath(), packFile.getPath()).contains("2 files stored"));

    File target = folder.newFolder("target");
    // Extraction runs with target as the working folder, which is where the assertions then look
    // for both files.
    assertTrue(pack(target, "extract", packFile.getPath(), "-").contains("2 files extracted."));
    assertArrayEquals(text, Files.readAllBytes(new File(target, "a.txt").toPath()));
    assertEquals(TUStringBuilder.generateFromFile(new File(source, "b.txt")), TUStringBuilder.generateFromFile(new File(target, "b.txt")));
  }

  @Test
  public void createRefusesWrongArgumentsAndSources() throws Exception {
    File root = folder.getRoot();
    // Create takes exactly two arguments after the command; fewer or more are refused with a
    // message, as is a source that does not exist.
    assertTrue(pack(root, "create", "x").contains("Not enough arguments."));
    assertTrue(pack(root, "create", "x", "y", "z").contains("Too many arguments."));
    assertTrue(pack(root, "create", "missing", "p.pack").contains("does not exist!"));
    File source = folder.newFolder("nested");
    new File(source, "sub").mkdir();
    // A source folder holding a subfolder is refused, and no pack file is left behind.
    assertTrue(pack(root, "create", source.getPath(), "p.pack").contains("is a directory."));
    assertFalse(new File(root, "p.pack").exists());
  }

  @Test
  public void extractRefusesUnexpectedClassesAndEntriesOutsideTheFolder() throws Exception {
    File target = folder.newFolder("target");
    File dates = new File(folder.getRoot(), "dates.pack");
    // A pack holding an array of Date objects instead of pack entries must fail with
    // InvalidClassException on extract.
    write(dates, new java.util.Date[] {new java.util.Date()});
    assertTrue(pack(target, "extract", dates.getPath(), "-").contains("InvalidClassException"));

    // The nested PackFile class is built by reflection so its name field can be set to a path that
    // climbs out of the target folder.
    Class packFileClass = Class.forName("pritatix.io.TUPack$PackFile");
    Constructor constructor = packFileClass.getDeclaredConstructor(File.class);
    constructor.setAccessible(true);
    // The constructor takes a File, so a real file is made for it and deleted once the pack is
    // written.
    Object entry = constructor.newInstance(folder.newFile("evil.txt"));
    Field name = packFileClass.getDeclaredField("name");
    name.setAccessible(true);
    name.set(entry, "../evil.txt");
    Object entries = Array.newInstance(packFileClass, 1);
    Array.set(entries, 0, entry);
    File evil = new File(folder.getRoot(), "evil.pack");
    write(evil, entries);
    Files.delete(new File(folder.getRoot(), "evil.txt").toPath());
    assertTrue(pack(target, "extract", evil.getPath(), "-").contains("Invalid entry name ../evil.txt"));
    // The refused entry must not appear in the parent folder, where ../evil.txt would resolve.
    assertFalse(new File(folder.getRoot(), "evil.txt").exists());
  }

  /**
   * Writes one object with Java serialization, the form extract reads packs in.
   */
  private static void write(File file, Object object) throws Exception {
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    out.writeObject(object);
    out.close();
  }
}
