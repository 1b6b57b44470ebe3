/*
 * Holds five string attributes of an agent parameter and moves them between XML and memory: one
 * serializeXml writes them as DOM attributes, the other writes them through cleanChars as quoted
 * attribute text, newElement reloads them from SAX attributes, and getValue reads three by key.
 */
package com.valdavik.base;

import java.io.StringWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmAgent extends altParmBase {

	public String m_name="";
	public String m_type="";
	public String m_desc="";
	public String m_opclass="";
	public String m_lastError="";

	public altParmAgent() {
	}

	public altParmAgent(String m_name, String m_type, String m_desc, String m_opclass, String m_lastError) {
		this.m_name = m_name;
		this.m_type = m_type;
		this.m_desc = m_desc;
		this.m_opclass = m_opclass;
		this.m_lastError = m_lastError;
	}
	
	public String serializeXml(Document doc, Element elem) {

		try {
			elem.setAttribute("name", m_name);
			elem.setAttribute("type", m_type);
			elem.setAttribute("desc", m_desc);
			elem.setAttribute("opclass", m_opclass);
			elem.setAttribute("lasterror", m_lastError);

			return "";
		}
		catch (DOMException e) {
			// Failures come back as the returned message, not thrown; an empty string means
			// success.
			return "altParmAgent::serializeXML --> " + e.getMessage();
		}
	}

	public String serializeXml(StringWriter document) {
		document.write("name=\"" + cleanChars(m_name) + "\" ");
		document.write("type=\"" + cleanChars(m_type) + "\" ");
		document.write("desc=\"" + cleanChars(m_desc) + "\" ");
		document.write("opclass=\"" + cleanChars(m_opclass) + "\" ");
		document.write("lasterror=\"" + cleanChars(m_lastError) + "\" ");
		// Emits only attributes and the closing '>', so the caller must already have written '<'
		// and the tag name.
		document.write(">");

		return "";
	}

	public void newElement(String uri, Attributes attr) {
		m_name = attr.getValue("name");
		m_type = attr.getValue("type");
		m_desc = attr.getValue("desc");
		m_opclass = attr.getValue("opclass");
		m_lastError = attr.getValue("lasterror");
		// SAX returns null for absent attributes; only lasterror gets an empty default.
		if (m_lastError == null)
			m_lastError = "";
	}

	public void endElement(String uri) {
	}

	public void newChars(char[] buf, int offset, int len) {
	}

	public String getValue(String szField) {
		// Keys are case-sensitive, and DESC or OPCLASS fall through to the unknown-field text.
		if (szField.equals("NAME"))
			return m_name;
		else if (szField.equals("TYPE"))
			return m_type;
		else if (szField.equals("LASTERROR"))
			return m_lastError;
		else
			return "Unknown field in ParmAgent";
	}

}
