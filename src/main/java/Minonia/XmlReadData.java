/*
 * Parses an Excel 2003 XML workbook once, in the constructor, and keeps its Worksheet elements;
 * the accessors index them by zero-based sheet position to return a sheet's name or its Row
 * elements.
 */
package Minonia;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Skaito Excel 2003 XML darbo knygą: lapus ir jų eilutes.
 */
public class XmlReadData {
	private NodeList sheets;

	public XmlReadData(String path) {
		try {
			sheets = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getElementsByTagName("Worksheet");
		} catch (Exception ex) {
			System.out.println("Klaida skaitant faila " + path);
			System.out.println("Error! Can't read file " + path);
			// Rethrowing unchecked means a failed read never yields an object whose sheets is
			// null.
			throw new RuntimeException(ex);
		}
	}
	public int getSheet_count() {
		return sheets.getLength();
	}
	// lapo pavadinimas (ss:Name)
	public String getName(int sheet) {
		return ((Element) sheets.item(sheet)).getAttribute("ss:Name");
	}
	// lapo eilutės (Row)
	public NodeList getData(int sheet) {
		return ((Element) sheets.item(sheet)).getElementsByTagName("Row");
	}
	public int getRow_count(int sheet) {
		// Each call searches the sheet's rows again.
		return getData(sheet).getLength();
	}
}
