/*
 * Keeps an ordered list of strings and writes it to, or reads it from, XML as a series of ITEM
 * elements carrying a value attribute. Values come in one at a time through add, in fixed-size
 * batches through the setValues overloads, or from parser events through newElement, and are read
 * back by index through get. altParmResult uses the class both for rows and for its column lists,
 * passing it the ITEM elements found inside the enclosing element.
 */
package com.valdavik.base;

import java.io.StringWriter;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmVector extends altParmBase
{
	/**
	 * Holds only String values in insertion order; get and both serializers cast each element to
	 * String.
	 */
	public Vector			m_items;

	public altParmVector()
	{
		super();
		m_items = new Vector();
	}

	public void add(String s)
	{
		m_items.addElement(s);
	}
	
	public int count()
	{
		return m_items.size();
	}

	/**
	 * An index at or past the end gives null, but a negative index makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String get(int i)
	{
		if(i < m_items.size())
		{
			return (String)m_items.elementAt(i);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Later items shift down by one, so their indexes drop; an index outside 0 to count()-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void remove(int i)
	{
		m_items.removeElementAt(i);
	}
	
	/**
	 * Overwrites an existing position only and cannot extend the list, since setElementAt throws
	 * for an index at or past count().
	 */
	public void replace(int i, String s)
	{
		m_items.setElementAt(s, i);
	}
	
	/**
	 * Copies the Vector itself, so adding or removing in the copy leaves this list alone; the
	 * strings are shared, which is harmless because String is immutable.
	 */
	public altParmVector makeClone()
	{
		altParmVector returnValue = new altParmVector();
		
		returnValue.m_items = (Vector)m_items.clone();
		
		return returnValue;
	}
	
	// CREATE A DOM NODE USING THE DATA CONTAINED IN THE PARAMETER
	public String serializeXml(Document doc, Element parent)
	{
		try
		{
			// The count attribute mirrors the number of ITEM children written; newElement does not
			// read it back.
			parent.setAttribute("count", Integer.toString(m_items.size()));
			if(m_items.size() > 0)
			{
				for(int i = 0; i < m_items.size(); i++)
				{
					Element xmlChild = doc.createElement("ITEM");
					parent.appendChild(xmlChild);
					// Values are set as attributes unescaped, since the DOM escapes them when
					// written; a null item is not checked and may fail in the DOM.
					xmlChild.setAttribute("value", (String)m_items.elementAt(i));
				}
			}
			return "";
		}
		catch(org.w3c.dom.DOMException e)
		{
			return "altParmVector::serializeXML --> " + e.getMessage();
		}
	}
	
	// CREATE A RAW XML TEXT STREAM USING THE PARAMETER AS A BASE
	public String serializeXml(StringWriter out)
	{
		// As with the other stream serializers, the caller writes the opening tag name and the
		// closing tag. Only the count attribute, the end of the start tag and one self-closing
		// ITEM per value are written here, so two items a and b give count="2" followed by two
		// ITEM elements.
		out.write("count=\"" + Integer.toString(m_items.size()) + "\" ");
		out.write(">");
		
		if(m_items.size() > 0)
		{
			for(int i = 0; i < m_items.size(); i++)
			{
					String child = (String)m_items.elementAt(i);
					out.write("<ITEM ");
					// Each value goes through cleanChars before being placed between the quotes.
					out.write("value=\"" + cleanChars(child) + "\" ");
					out.write(" />");
			}
		}
			
		return "";
	}

	// Xml PARSER EVENT PROCESSOR HELPERS...
		
	public	void newElement(String localName, Attributes attrs)
	{
		// Only ITEM elements add values; the enclosing element, which altParmResult also passes
		// here, is ignored. A missing value attribute makes getValue return null, which is stored
		// as a null item.
		if(localName.equals("ITEM"))
		{
			try
			{
				m_items.addElement(attrs.getValue("value"));
			}
			catch(Exception e)
			{
			}
		} 
	}
	
	public	void newChars(char[] ch, int start, int length)
	{
	}
	
	public	void endElement(String localName)
	{
	}
	
	// Helper methods
	public void setValues( String s1)
	{
		// Every setValues overload appends its arguments after any existing items, in argument
		// order; none of them clears the list first.
		m_items.addElement(s1);	
	}
		
	public void setValues( String s1, String s2)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
	}
	
	public void setValues( String s1, String s2, String s3)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
	}

	public void setValues( String s1, String s2, String s3,
							String s4)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
	}

	public void setValues( String s1, String s2, String s3,
							String s4, String s5)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
		m_items.addElement(s5);	
	}

	public void setValues( String s1, String s2, String s3,
							String s4, String s5, String s6)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
		m_items.addElement(s5);
		m_items.addElement(s6);	
	}

	public void setValues( String s1, String s2, String s3,
							String s4, String s5, String s6, 
							String s7)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
		m_items.addElement(s5);
		m_items.addElement(s6);	
		m_items.addElement(s7);
	}

	public void setValues( String s1, String s2, String s3,
							String s4, String s5, String s6, 
							String s7, String s8)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
		m_items.addElement(s5);
		m_items.addElement(s6);	
		m_items.addElement(s7);
		m_items.addElement(s8);
	}

	public void setValues( String s1, String s2, String s3,
							String s4, String s5, String s6, 
							String s7, String s8, String s9)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
		m_items.addElement(s5);
		m_items.addElement(s6);	
		m_items.addElement(s7);
		m_items.addElement(s8);
		m_items.addElement(s9);
	}

	public void setValues( String s1, String s2, String s3,
							String s4, String s5, String s6, 
							String s7, String s8, String s9,
							String s10)
	{
		m_items.addElement(s1);	
		m_items.addElement(s2);	
		m_items.addElement(s3);	
		m_items.addElement(s4);	
		m_items.addElement(s5);
		m_items.addElement(s6);	
		m_items.addElement(s7);
		m_items.addElement(s8);
		m_items.addElement(s9);
		m_items.addElement(s10);
	}
	
	public void setValues(String s1, String s2, String s3,
			String s4, String s5, String s6, 
			String s7, String s8, String s9,
			String s10, String s11)
	{
	m_items.addElement(s1);	
	m_items.addElement(s2);	
	m_items.addElement(s3);	
	m_items.addElement(s4);	
	m_items.addElement(s5);
	m_items.addElement(s6);	
	m_items.addElement(s7);
	m_items.addElement(s8);
	m_items.addElement(s9);
	m_items.addElement(s10);
	m_items.addElement(s11);
	}
	
	public void setValues(String s1, String s2, String s3,
			String s4, String s5, String s6, 
			String s7, String s8, String s9,
			String s10, String s11, String s12)
	{
	m_items.addElement(s1);	
	m_items.addElement(s2);	
	m_items.addElement(s3);	
	m_items.addElement(s4);	
	m_items.addElement(s5);
	m_items.addElement(s6);	
	m_items.addElement(s7);
	m_items.addElement(s8);
	m_items.addElement(s9);
	m_items.addElement(s10);
	m_items.addElement(s11);
	m_items.addElement(s12);
	}
	
	public void setValues(String s1, String s2, String s3,
			String s4, String s5, String s6, 
			String s7, String s8, String s9,
			String s10, String s11, String s12,
			String s13)
	{
	m_items.addElement(s1);	
	m_items.addElement(s2);	
	m_items.addElement(s3);	
	m_items.addElement(s4);	
	m_items.addElement(s5);
	m_items.addElement(s6);	
	m_items.addElement(s7);
	m_items.addElement(s8);
	m_items.addElement(s9);
	m_items.addElement(s10);
	m_items.addElement(s11);
	m_items.addElement(s12);
	m_items.addElement(s13);
	}
	
	/**
	 * The largest overload takes fourteen values; longer rows need further add or setValues calls.
	 */
	public void setValues(String s1, String s2, String s3,
			String s4, String s5, String s6, 
			String s7, String s8, String s9,
			String s10, String s11, String s12,
			String s13, String s14)
	{
	m_items.addElement(s1);	
	m_items.addElement(s2);	
	m_items.addElement(s3);	
	m_items.addElement(s4);	
	m_items.addElement(s5);
	m_items.addElement(s6);	
	m_items.addElement(s7);
	m_items.addElement(s8);
	m_items.addElement(s9);
	m_items.addElement(s10);
	m_items.addElement(s11);
	m_items.addElement(s12);
	m_items.addElement(s13);
	m_items.addElement(s14);
	}

}
