/*
 * Base class for parameter objects that are written to and read from XML. Its serialize,
 * parse-callback and getValue methods are do-nothing defaults for subclasses to override. A
 * serializeXml result other than "" is treated as an error by callers such as altParmBundle.
 * Static helpers escape text for XML attribute values, strip control and undefined characters, and
 * map the twelve known parameter class names to and from counterpart names in another package.
 */
package com.valdavik.base;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmBase {

	// altParmBase - reference to base class for all parmeter types (API to be
	// implemented by children)

	public String m_id = "";
	public boolean m_isList;
	public int m_subCmd = 0;

	public altParmBase() {
		m_isList = false;
	}

	/**
	 * Returns this same instance, not a copy; a subclass that needs an independent copy must
	 * override this.
	 */
	public altParmBase makeDuplicate() {
		return this;
	}

	// serialize data to an XML document using DOM Document API
	public String serializeXml(Document doc, Element elem) {
		// "" means success; a non-empty string is an error message that makes altParmBundle stop
		// serializing.
		return "";
	}

	// serialize data to an XML document using text stream
	public String serializeXml(StringWriter document) {
		return "";
	}

	// handle a new XML element
	public void newElement(String uri, Attributes attr) {
	}

	// handle end of an XML element
	public void endElement(String uri) {
	}

	// read the character buffer between elements
	public void newChars(char[] buf, int offset, int len) {
	}

	// get specified field
	public String getValue(String szField) {
		return "";
	}

	// translate XML special characters
	public static String cleanChars(String szDoc) {
		int ix1 = szDoc.indexOf('<');
		int ix2 = szDoc.indexOf('>');
		int ix3 = szDoc.indexOf('\"');
		int ix4 = szDoc.indexOf('&');
		// Fast path: text with none of < > " & and no leading space is returned as is.
		if (ix1 < 0 && ix2 < 0 && ix3 < 0 && ix4 < 0 && szDoc.startsWith(" ") == false)
			return szDoc;

		StringBuffer doc = new StringBuffer(szDoc);

		int nn2 = 0;
		for (nn2 = 0; nn2 < doc.length(); ++nn2) {
			if (doc.charAt(nn2) != ' ')
				break;
		}
		// Leading spaces become the same number of dots, so "  a<b" ends as "..a&lt;b".
		if (nn2 > 0) {
			doc.delete(0, nn2);
			for (int x = 0; x < nn2; ++x)
				doc.insert(0, ".");
		}
		// correct the ampersand first...look for characters that are
		// already tagged with &#numeric;

		String szin = doc.toString();
		doc.delete(0, doc.length());

		for (int sin = 0; sin < szin.length(); ++sin) {
			// An & directly followed by # is kept, so an existing "&#38;" survives; any other &,
			// including one at the very end, becomes "&amp;".
			if (szin.charAt(sin) == '&') {
				if ((sin < szin.length() - 1) && (szin.charAt(sin + 1) == '#')) {
					doc.append('&');
				}
				else {
					doc.append("&amp;");
				}
			}
			else {
				doc.append(szin.charAt(sin));
			}
		}

		szin = null;

		// Ampersands are handled first so that the & in the entities added below is not escaped
		// again.
		boolean done = false;

		// go through the string looking for lt gt and quot chars
		while (!done) {
			done = true;
			for (int nn = 0; nn < doc.length(); ++nn) {
				if (doc.charAt(nn) == '>') {
					doc.replace(nn, nn + 1, "&gt;");
					done = false;
					break;
				}
				else if (doc.charAt(nn) == '<') {
					doc.replace(nn, nn + 1, "&lt;");
					done = false;
					break;
				}
				else if (doc.charAt(nn) == '\"') {
					doc.replace(nn, nn + 1, "&quot;");
					done = false;
					break;
				}
			}
		}

		return doc.toString();
	}

	/**
	 * Same as cleanChars, except that every & becomes "&amp;", even before '#': "&#38;" becomes
	 * "&amp;#38;".
	 */
	public static String cleanClientChars(String szDoc) {
		int ix1 = szDoc.indexOf('<');
		int ix2 = szDoc.indexOf('>');
		int ix3 = szDoc.indexOf('\"');
		int ix4 = szDoc.indexOf('&');
		if (ix1 < 0 && ix2 < 0 && ix3 < 0 && ix4 < 0 && szDoc.startsWith(" ") == false)
			return szDoc;

		StringBuffer doc = new StringBuffer(szDoc);

		int nn2 = 0;
		for (nn2 = 0; nn2 < doc.length(); ++nn2) {
			if (doc.charAt(nn2) != ' ')
				break;
		}
		if (nn2 > 0) {
			doc.delete(0, nn2);
			for (int x = 0; x < nn2; ++x)
				doc.insert(0, ".");
		}
		// correct the ampersand first

		String szin = doc.toString();
		doc.delete(0, doc.length());

		for (int sin = 0; sin < szin.length(); ++sin) {
			if (szin.charAt(sin) == '&') {
				doc.append("&amp;");
			}
			else {
				doc.append(szin.charAt(sin));
			}
		}

		szin = null;

		boolean done = false;

		// go through the string looking for lt gt and quot chars
		while (!done) {
			done = true;
			for (int nn = 0; nn < doc.length(); ++nn) {
				if (doc.charAt(nn) == '>') {
					doc.replace(nn, nn + 1, "&gt;");
					done = false;
					break;
				}
				else if (doc.charAt(nn) == '<') {
					doc.replace(nn, nn + 1, "&lt;");
					done = false;
					break;
				}
				else if (doc.charAt(nn) == '\"') {
					doc.replace(nn, nn + 1, "&quot;");
					done = false;
					break;
				}
			}
		}

		return doc.toString();
	}

	// drop undefined and control characters

	public static String validUnicode(String unident) {

		StringBuffer ident = new StringBuffer();
		for (int nn = 0; nn < unident.length(); ++nn) {
			char ch = unident.charAt(nn);
			int type = Character.getType(ch);
			if (type != Character.CONTROL && Character.isDefined(ch))
				ident.append(ch);
		}
		return ident.toString();
	}

	public void dump(PrintWriter file) {
		file.println("Class " + getClass().getName());
	}

	/**
	 * Maps each of the twelve known class names here to its counterpart name; any other name gives
	 * "". A null argument throws NullPointerException.
	 */
	public static String getXtormName(String xormName) {
		String aleroName = "";

		if (xormName.equals("com.valdavik.base.altParmHashtable")) {
			aleroName = "com.windfire.base.asysParmHashtable";
		}
		else if (xormName.equals("com.valdavik.base.altParmList")) {
			aleroName = "com.windfire.base.asysParmList";
		}
		else if (xormName.equals("com.valdavik.base.altParmVector")) {
			aleroName = "com.windfire.base.asysParmVector";
		}
		else if (xormName.equals("com.valdavik.base.altParmResult")) {
			aleroName = "com.windfire.base.asysParmResult";
		}
		else if (xormName.equals("com.valdavik.base.altParmRedirect")) {
			aleroName = "com.windfire.base.asysParmRedirect";
		}
		else if (xormName.equals("com.valdavik.base.altParmFile")) {
			aleroName = "com.windfire.base.asysParmFile";
		}
		else if (xormName.equals("com.valdavik.base.altParmField")) {
			aleroName = "com.windfire.base.asysParmField";
		}
		else if (xormName.equals("com.valdavik.base.altParmNameValue")) {
			aleroName = "com.windfire.base.asysParmNameValue";
		}
		else if (xormName.equals("com.valdavik.base.altParmAgent")) {
			aleroName = "com.windfire.base.asysParmAgent";
		}
		else if (xormName.equals("com.valdavik.base.altParmBundle")) {
			aleroName = "com.windfire.base.asysParmBundle";
		}
		else if (xormName.equals("com.valdavik.base.altParmSimple")) {
			aleroName = "com.windfire.base.asysParmSimple";
		}
		else if (xormName.equals("com.valdavik.base.altParmTrace")) {
			aleroName = "com.windfire.base.asysParmTrace";
		}

		return aleroName;
	}

	/**
	 * Inverse of getXtormName; unknown names give "", so a later Class.forName on the result
	 * fails.
	 */
	public static String getAleroName(String xormName) {
		String aleroName = "";

		if (xormName.equals("com.windfire.base.asysParmHashtable")) {
			aleroName = "com.valdavik.base.altParmHashtable";
		}
		else if (xormName.equals("com.windfire.base.asysParmList")) {
			aleroName = "com.valdavik.base.altParmList";
		}
		else if (xormName.equals("com.windfire.base.asysParmVector")) {
			aleroName = "com.valdavik.base.altParmVector";
		}
		else if (xormName.equals("com.windfire.base.asysParmResult")) {
			aleroName = "com.valdavik.base.altParmResult";
		}
		else if (xormName.equals("com.windfire.base.asysParmRedirect")) {
			aleroName = "com.valdavik.base.altParmRedirect";
		}
		else if (xormName.equals("com.windfire.base.asysParmFile")) {
			aleroName = "com.valdavik.base.altParmFile";
		}
		else if (xormName.equals("com.windfire.base.asysParmField")) {
			aleroName = "com.valdavik.base.altParmField";
		}
		else if (xormName.equals("com.windfire.base.asysParmNameValue")) {
			aleroName = "com.valdavik.base.altParmNameValue";
		}
		else if (xormName.equals("com.windfire.base.asysParmAgent")) {
			aleroName = "com.valdavik.base.altParmAgent";
		}
		else if (xormName.equals("com.windfire.base.asysParmBundle")) {
			aleroName = "com.valdavik.base.altParmBundle";
		}
		else if (xormName.equals("com.windfire.base.asysParmSimple")) {
			aleroName = "com.valdavik.base.altParmSimple";
		}
		else if (xormName.equals("com.windfire.base.asysParmTrace")) {
			aleroName = "com.valdavik.base.altParmTrace";
		}

		return aleroName;
	}

}
