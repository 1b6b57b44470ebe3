package com.valdavik.base;

import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmTrace extends altParmBase
{
	public String	m_name;
	public boolean	m_enabled;
	public int		m_refCount;
	public String	m_options;
	
	public altParmTrace()
	{
		m_name = "";
		m_enabled = false;
		m_refCount = 0;
		m_options = "";
	}
	
	public altParmTrace(String name, boolean enabled, int refCount, String options)
	{
		m_name = name;
		m_enabled = enabled;
		m_refCount = refCount;
		m_options = options;
	}
	
	// CREATE A DOM NODE USING THE DATA CONTAINED IN THE PARAMETER
	public String serializeXml(Document doc, Element parent)
	{
		try
		{
			parent.setAttribute("name", m_name);
			if(m_enabled)
				parent.setAttribute("enabled", "TRUE");
			else
				parent.setAttribute("enabled", "FALSE");
			parent.setAttribute("refcount", Integer.toString(m_refCount));
			parent.setAttribute("options", m_options);
			return "";
		}
		catch(org.w3c.dom.DOMException e)
		{
			return "altParmTrace::serializeXML --> " + e.getMessage();
		}
	}
	
	// CREATE A RAW XML TEXT STREAM USING THE PARAMETER AS A BASE
	public String serializeXml(StringWriter out)
	{
		// Name and options pass through cleanChars, so a quote or angle bracket in them cannot
		// break the attribute.
		out.write("name=\"" + cleanChars(m_name) + "\" ");
		if(m_enabled)
			out.write("enabled=\"TRUE\" ");
		else
			out.write("enabled=\"FALSE\" ");
		out.write("refcount=\"" + Integer.toString(m_refCount) + "\" ");
		out.write("options=\"" + cleanChars(m_options) + "\" ");
		out.write(">");
		return "";
	}

	// Xml PARSER EVENT PROCESSOR HELPERS...
		
	public	void newElement(String localName, Attributes attrs)
	{
		m_name = attrs.getValue("name"); 
		String enabled = attrs.getValue("enabled"); 
		// The enabled attribute is required; if it is missing, equals on null throws. Any value
		// other than exactly TRUE reads as false.
		if(enabled.equals("TRUE"))
			m_enabled = true; 
		else
			m_enabled = false;
		// refcount must be present and numeric or parseInt throws.
		m_refCount = Integer.parseInt(attrs.getValue("refcount")); 
		m_options = attrs.getValue("options");
	}

	// END Xml PARSER HELPERS	

	// BEGIN altParmBase METHODS
	
	public	String getValue(String name)
	{
		// Field names are upper case and match exactly. An unknown name returns a message string
		// instead of null, so callers cannot tell it apart from a stored value.
		if(name.equals("NAME"))
			return m_name;
		else if(name.equals("ENABLED"))
		{
			if(m_enabled)
				return "TRUE";
			else
				return "FALSE";
		}
		else if(name.equals("REFCOUNT"))
			return Integer.toString(m_refCount);
		else if(name.equals("OPTIONS"))
			return m_options;
		else
			return "Unknown field in ParmTrace";
	}
	
	
}
