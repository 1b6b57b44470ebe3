/*
 * Holds one condition as five strings (index, column, column operator, value and connector). It
 * writes them as escaped XML attributes and reads them back from the attributes of an element.
 */
package com.valdavik.base;

import java.io.StringWriter;

import org.xml.sax.Attributes;

public class altParmField extends altParmBase {

	public String m_index = "";
	public String m_col = "";
	public String m_colOper = "";
	public String m_value = "";
	public String m_oper = "";

	public altParmField() {
	}

	public altParmField(String m_index, String m_col, String m_colOper, String m_value, String m_oper) {
		this.m_index = m_index;
		this.m_col = m_col;
		this.m_colOper = m_colOper;
		this.m_value = m_value;
		this.m_oper = m_oper;
	}

	/**
	 * Closes the start tag with '>' after the attributes, matching the "<LITEM " prefix written by
	 * altParmBundle. Returns "" for success.
	 */
	public String serializeXml(StringWriter document) {
		document.write("index=\"" + cleanChars(m_index) + "\" ");
		document.write("col=\"" + cleanChars(m_col) + "\" ");
		document.write("coloper=\"" + cleanChars(m_colOper) + "\" ");
		document.write("value=\"" + cleanChars(m_value) + "\" ");
		document.write("oper=\"" + cleanChars(m_oper) + "\" ");
		document.write(">");
		return "";
	}

	/**
	 * Any attribute missing from the element leaves its field null, since SAX getValue returns
	 * null for an absent name.
	 */
	public void newElement(String uri, Attributes attr) {
		m_index = attr.getValue("index");
		m_col = attr.getValue("col");
		m_colOper = attr.getValue("coloper");
		m_value = attr.getValue("value");
		m_oper = attr.getValue("oper");
	}

	public void endElement(String uri) {
	}

	public void newChars(char[] buf, int offset, int len) {
	}
}
