/*
 * Command-line tool that packs the regular files of one directory into a single serialized array
 * of PackFile objects, each holding a file name and its text. It can also unpack such an archive
 * into the current working directory. main takes exactly three arguments (option, source,
 * destination) and dispatches on "create" or "extract", printing usage for any other option. quit
 * ends the process on each error, so code after a quit call runs only when its check passed.
 */
package pritatix.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class TUPack implements Serializable {
	
	private static final int OPTION = 0;
	private static final int SOURCE = 1;
	private static final int DESTINATION = 2;
	/**
	 * Used by the create branch only; extract reads into its own local array.
	 */
	private static PackFile[] packFiles;
		
	public static void main(String args[]) 
		throws FileNotFoundException, IOException, ClassNotFoundException {
			
		System.out.println("Starting...");
		
		if(args.length!=3) {
			if(args.length<3) {
				quit("Not enough arguments.");
			} else {
				quit("Too many arguments.");
			}
		} else {
			
			// The option is trimmed and lowercased before comparing, so "CREATE" or " Extract "
			// also match.
			if(args[OPTION].trim().toLowerCase().equals("create")) {
				File source = new File(args[SOURCE]);
				File destination = new File(args[DESTINATION]);
				
				if(!source.exists()) {
					quit("Source " 
								+ source.getAbsolutePath()
								+ " does" 
								+ " not exist!");
				}
				
				if(!source.canRead()) {
					quit("Cannot read from the source " 
								+ source.getAbsolutePath()
								+ " !");
				}
				
				// Only the top level of the directory is packed. A subdirectory entry deletes any
				// destination file and stops before the archive is written.
				if(source.isDirectory()) {
					System.out.println("Retrieving file list...");
					File[] sourceFiles = source.listFiles();
					System.out.println(sourceFiles.length + " files found.");					
					
					packFiles = new PackFile[sourceFiles.length];
					for(int i=0;i<sourceFiles.length;i++) {
						if(sourceFiles[i].isDirectory()) {
							destination.delete();
							quit(sourceFiles[i].getAbsolutePath() 
										+ " is a directory." 
										+ " Unable to store directories at this time.");
						} else {							
							System.out.println("Adding ("
														+ (i + 1)
														+ " of " 
														+ sourceFiles.length
														+ ")");
								
							packFiles[i] 
								= new PackFile(sourceFiles[i]);
						}					
					}
					
					FileOutputStream fileOut =
		         new FileOutputStream(destination.getAbsolutePath());
					
		      ObjectOutputStream out = new ObjectOutputStream(fileOut);
		      // The whole array is written as one object, so extract reads it back with a single
		      // readObject.
		      out.writeObject(packFiles);
		      
		      out.close();
		      fileOut.close();				
				} else {
					quit("Sorry, No support for storing non-directory objects.");
				}
				
				System.out.println(packFiles.length 
													+ " files stored to " 
													+ destination.getAbsolutePath());
				
			} else if(args[OPTION].trim().toLowerCase().equals("extract")) {
				// For extract the third argument is required by the argument count but is not
				// used.
				File source = new File(args[SOURCE]);
				
				FileInputStream fileIn = 
					new FileInputStream(source.getAbsolutePath());
					
				// Deserialization is limited to the four classes an archive needs. Any other class
				// name in the stream raises InvalidClassException before that class is loaded.
				ObjectInputStream in = new ObjectInputStream(fileIn) {
					protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
						String className = desc.getName();
						if (!className.equals(PackFile[].class.getName())
								&& !className.equals(PackFile.class.getName())
								&& !className.equals(char[].class.getName())
								&& !className.equals(String.class.getName())) {
							throw new InvalidClassException(className, "Unexpected class in pack file");
						}
						return super.resolveClass(desc);
					}
				};
				PackFile[] packFiles = (PackFile[]) in.readObject();
				
				in.close();
				fileIn.close();
				
				// An empty path resolves against the working directory, so files land wherever the
				// program is started.
				File currentWorkingDirectory = new File("");
				for(int i=0;i<packFiles.length;i++) {
					System.out.println("Extracting " 
															+ packFiles[i].getName() 
															+ " to "
															+ currentWorkingDirectory.getAbsolutePath());
					
					packFiles[i].write(currentWorkingDirectory);
				}
				System.out.println(packFiles.length + " files extracted.");
				
			} else {
				printUsage();
			}
		}
	}
	
	private static void printUsage() {
		System.out.println(
								"USAGE: option sourceFolder destinationFile --- available options are extract and create");
	}
	
	private static void quit(String message) {  
		System.out.println(message); 
		System.exit(0);
	}
	
	/**
	 * One archived file: its bare name and its contents as characters, decoded by FileReader with
	 * the platform default charset.
	 */
	private static class PackFile implements Serializable {
		
		public PackFile(File file) throws FileNotFoundException, IOException {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			name = file.getName();
			// The buffer is sized by the file's byte length, which is an upper bound on the number
			// of decoded chars.
			cbuf = new char[(int) file.length()];			
			int length = 0, read;
			// read until the end, then keep only the chars read: a char may take more than a byte
			while (length < cbuf.length && (read = reader.read(cbuf, length, cbuf.length - length)) != -1) {
				length += read;
			}
			cbuf = Arrays.copyOf(cbuf, length);
			reader.close();
		}
		
		public String getName() { return name; }
		public char[] getCbuf() { return cbuf; }
		
		public void write(File path) throws IOException {
			File outputFile
				= new File(path.getAbsolutePath() 
							+ File.separator
							+ name);
			
			// Canonical paths resolve ".." and links. An entry name such as "../x" or "sub/x"
			// gives a parent other than the base directory, so it is refused.
			File baseDir = path.getAbsoluteFile().getCanonicalFile();
			File outputParent = outputFile.getCanonicalFile().getParentFile();
			if (outputParent == null || !outputParent.equals(baseDir)) {
				throw new IOException("Invalid entry name " + name);
			}
							
			// Written with the platform default charset; an existing file of the same name is
			// overwritten.
			BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile));
			writer.write(cbuf);
			writer.close();
		}
		
		private char[] cbuf;
		private String name;
	}
	
}
