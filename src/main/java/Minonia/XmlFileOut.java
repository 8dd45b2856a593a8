/*
 * Writes a spreadsheet in the Excel XML workbook format. A constructor opens a file in the given
 * directory and writes everything up to the opening Table tag. Callers then build rows with
 * startRow, addTag for each cell and endRow, and must call close to write the closing tags and
 * flush the buffered writer. If the file could not be opened, out stays null and every later write
 * throws RuntimeException("Fatal error").
 */
package Minonia;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

public class XmlFileOut implements Serializable {
	private static final long serialVersionUID = 2677193667948020019L;
	public BufferedWriter out;
	/**
	 * Static, so it is shared by every instance; it holds the unescaped text of the most recent
	 * cell and is set even when the write then fails.
	 */
	static String lastOuterTag;
        
	public XmlFileOut(String rootdir) {
		try {
			// FileWriter truncates any existing Default.xml; the path is built by plain
			// concatenation with "/".
			out = new BufferedWriter(new FileWriter(rootdir+"/Default.xml"));
			out.write("<?xml version=\"1.0\"?>"
					+ " <Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"" 
					+" xmlns:o=\"urn:schemas-microsoft-com:office:office\"" 
		           +"  xmlns:x=\"urn:schemas-microsoft-com:office:excel\"" 
		           +" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"" 
		           +"  xmlns:html=\"http://www.w3.org/TR/REC-html40\">" 
		            +"  <Styles>" 
		             +" <Style ss:ID=\"Default\" ss:Name=\"Normal\">" 
		              +  " <Alignment ss:Vertical=\"Bottom\"/>" 
		              +   " <Borders/>" 
		             +  " <Font/>" 
		             +   " <Interior/>" 
		             +   " <NumberFormat/>" 
		            +    " <Protection/>" 
		         +   "  </Style>" 
		        +" </Styles>" 
		        +" <Worksheet ss:Name=\"Pradinis tvarkarastis (Innitial shedule)\">" 
		       +"  <Table>");
		} catch (IOException ex) {
			// The exception is reported and swallowed, so construction still returns, possibly
			// with out still null.
			System.out.println("Klaida rasant i faila Default.xml");
			System.out.println("Error! Can't write to file Default.xml");
		}
	}
	/**
	 * Same header as the other constructor, but the file name is chosen by the caller and the
	 * worksheet is named for results.
	 */
	public XmlFileOut(String pavad, String rootdir) {
		try {
			out = new BufferedWriter(new FileWriter(rootdir+"/" + pavad));
			out.write("<?xml version=\"1.0\"?>" 
					+" <Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:x=\"urn:schemas-microsoft-com:office"
					+":excel\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:html=\"http://www.w3.org/TR/REC-html40\"> <Styles> <Style ss:ID=\"Default\" ss:Name="
					+"\"Normal\"> <Alignment ss:Vertical=\"Bottom\"/> <Borders/> <Font/> <Interior/> <NumberFormat/> <Protection/> "
					+"</Style> </Styles> <Worksheet ss:Name=\"Rezultatai (Results)\"> <Table>");
		} catch (IOException ex) {
			System.out.println("Klaida rasant i faila " + pavad);
			System.out.println("Error! Can't write to file "+ pavad);
			 ex.printStackTrace();
		}
	}
	// Escapes XML markup characters in cell text
	private static String escape(String text) {
		// A null cell text passes through, and string concatenation in addTag then writes the
		// literal text "null".
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so that entities added by the later replacements are not
		// escaped again; "a<b & c" becomes "a&lt;b &amp; c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Every cell is written with the String data type, so numbers appear as text in the sheet.
	 */
	public void addTag(String Data) {
		lastOuterTag = Data;
		try {
			out.write("<Cell><Data ss:Type=\"String\">" + escape(Data)
					+ "</Data></Cell>");
		} catch (IOException ex) {
			System.out.println("Klaida rasant duomenis.");
			System.out.println("Error in initial data writing.");
			throw new RuntimeException(ex);
		}catch(NullPointerException ex){
			System.out.println("Neimanoma rasyti i atidaryta faila. Ji naudoja kita programa" + out);
			System.out.println("Error! Impossible to frite when file is open. File is used by other program" + out);
			throw (new RuntimeException("Fatal error"));
		}
	}
	public void startRow() {
		try {
			out.write("<Row>");
		} catch (IOException ex) {
			System.out.println("Eilute nepradeta");
			System.out.println("No line");
			throw new RuntimeException(ex);
		}catch(NullPointerException ex){
			System.out.println("Neimanoma rasyti i atidaryta faila. Ji naudoja kita programa");
			System.out.println("Error! Impossible to frite when file is open. File is used by other program");
			throw (new RuntimeException("Fatal error"));
			
		}
	}
	public void endRow() {
		try {
			out.write("</Row>");
		} catch (IOException ex) {
			System.out.println("Eilute nebaigta");
			System.out.println("Line is not finisht");
			throw new RuntimeException(ex);
		}catch(NullPointerException ex){
			System.out.println("Neimanoma rasyti i atidaryta faila. Ji naudoja kita programa");
			System.out.println("Error! Impossible to frite when file is open. File is used by other program");
			throw (new RuntimeException("Fatal error"));
		}
	}
	public void close() {
		try {
			// The inner finally closes the stream even when writing the closing tags fails; an
			// IOException from either step is rethrown wrapped in a RuntimeException.
			try {
				out.write("  </Table></Worksheet></Workbook>");
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			System.out.println("Nepavyko uzdaryti failo.");
			System.out.println("Impossible to close file.");
			throw new RuntimeException(ex);
		}catch(NullPointerException ex){
			System.out.println("Neimanoma rasyti i atidaryta faila. Ji naudoja kita programa");
			System.out.println("Error! Impossible to frite when file is open. File is used by other program");
			throw (new RuntimeException("Fatal error"));
		}
	}
}
