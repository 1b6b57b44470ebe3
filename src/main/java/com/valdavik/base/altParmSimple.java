package com.valdavik.base;

import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmSimple extends altParmBase
{
	public String	m_parm;

	public altParmSimple()
	{
		m_parm = "";
	}
	
	// CREATE A DOM NODE USING THE DATA CONTAINED IN THE PARAMETER
	public String serializeXml(Document doc, Element parent)
	{
		try
		{
			parent.appendChild(doc.createTextNode(m_parm));
			return "";
		}
		catch(org.w3c.dom.DOMException e)
		{
			return "altParmSimple::serializeXML --> " + e.getMessage();
		}
	}
	
	// CREATE A RAW XML TEXT STREAM USING THE PARAMETER AS A BASE
	public String serializeXml(StringWriter out)
	{
		// Closes the start tag the caller opened; the text is escaped here, while the DOM path
		// leaves escaping to the DOM.
		out.write(">");
		out.write(cleanChars(m_parm));
		return "";
	}

	// Xml PARSER EVENT PROCESSOR HELPERS...
		
	public	void newElement(String localName, Attributes attrs)
	{
	}
	
	public	void newChars(char[] ch, int start, int length)
	{
		m_parm = m_parm + new String(ch, start, length);
		String test = m_parm;
	}
	
	public	void endElement(String localName)
	{
	}
}
