/*
 * Reads delimited text from a stream into a fixed grid of strings and returns cells by row and
 * column, as text or parsed as numbers. The constructor does all the work: it keeps each non-blank
 * line as split fields, takes the column count from the first kept line, and copies every line
 * into the grid through loadData. The two File-based constructors open the file themselves, and
 * the second uses a comma separator.
 */
package pritatix.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class TUCSVFile extends File {    	
	
    /**
     * The separator is handed to String.split, so it is a regular expression, and characters such
     * as | or . keep their regex meaning.
     */
    public TUCSVFile(File file, String valueSeparator) 
        throws FileNotFoundException, IOException, Exception {
        this(new FileInputStream(file), valueSeparator, file.getAbsolutePath());
    }
	
    public TUCSVFile(File file)
        throws FileNotFoundException, IOException, Exception {
        this(new FileInputStream(file), ",", file.getAbsolutePath());
    }
	
    public TUCSVFile(InputStream inputStream, String valueSeparator, String absolutePath) 		
        throws IOException, Exception {
        super(absolutePath);
        this.valueSeparator = valueSeparator;
        this.absolutePath = absolutePath;
        
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        dataLines = new Vector();
        
        while(line!=null) {
            line = in.readLine();
            // Blank or whitespace-only lines are skipped, so they count neither as rows nor toward
            // the column count.
            if(line!=null && !line.trim().equals("")) {
                String[] splitted = line.split(valueSeparator);
                if(splitted==null) {
                    dataLines.add(new String[] {line});
                } else {
                    dataLines.add(splitted);
                }
            }
        }
        rows = dataLines.size();
		
        // The first kept line fixes the width: with lines "a,b,c" and "d,e", columns is 3 and
        // loadData fails on the second line.
        columns = 0;		
        // When no non-blank line was read, columns stays 0 and the grid is never allocated.
        if(rows>0 && ((String[])dataLines.get(0)).length>0) {	
            String[] firstRowColumns = (String[])dataLines.get(0);
            if(firstRowColumns!=null) {
                columns = firstRowColumns.length;
            }
	        
            data = new String[rows][columns];
            loadData();
	    }    
	}

    /**
     * Copies only the first columns fields of each line, so extra trailing fields are dropped. A
     * line with fewer fields turns the index error into a generic Exception that names the file.
     */
    private void loadData() throws Exception {
        try {
            for(int i=0;i<rows;i++) {
                    String[] tempFields = (String[])dataLines.get(i);
                    for(int j=0;j<columns;j++) {
                        data[i][j] = tempFields[j];		
                    }		
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            throw new Exception("The format of the csv file " + getAbsolutePath() + " is invalid.");
        }
    }
    
    public String getString(int row, int column) {
        return data[row][column];
    }
	
    /**
     * The numeric getters parse the stored text, so a cell that is not a valid number throws
     * NumberFormatException.
     */
    public Integer getInteger(int row, int column) {
        return new Integer(getString(row, column));
	}
	
    public Double getDouble(int row, int column) {
        return new Double(getString(row, column));
    }
	
    public Float getFloat(int row, int column) {
        return new Float(getString(row, column));
    } 
	
    public int getRows() {
        return rows;
    }
	
    public int getColumns() {
        return columns;
    }
	
    /**
     * Always joins cells with a comma and the platform line separator, whatever separator the file
     * was read with, so the output can differ from the input.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        
        for (int i=0;i<rows;i++) {
                    for(int j=0;j<columns;j++) {
                        buff.append(getString(i, j));
                        if (j<columns-1) {
                        	buff.append(COMMA);
                        }
                    }
                    if (i<rows-1) {
                    	buff.append(LINE_SEPARATOR);
                    }            
            }
        return buff.toString();
    }
	
    private String [][] data;
    private Vector dataLines;	
    private String absolutePath;
    private String 	valueSeparator;
    private final String COMMA = ","; 
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private int rows;
    private int columns;
}
