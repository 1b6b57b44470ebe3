/*
 * Holds a table of rows, each an altParmVector of strings, along with column names, column classes
 * and four paging counters, and moves the whole table to and from XML. Rows are appended with add
 * or created while parsing, reordered by sort, and deep-copied by makeClone. Both serializeXml
 * forms write the counters as attributes of the enclosing element, then a COLLIST child, a
 * COLCLASS child and one ROW per row, so newElement and endElement, fed that markup in document
 * order, rebuild the same structure.
 */
package com.valdavik.base;

import java.io.StringWriter;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmResult extends altParmBase
{
	public altParmVector	m_colList;
	public altParmVector	m_colClass;
	public Vector			m_items;
	/**
	 * Written and read as totalrecs and kept apart from m_items, so it need not equal the number
	 * of rows held.
	 */
	public int				m_totalRecs;
	public int				m_listPos;
	public int				m_startCol;
	public int				m_numCols;

	public altParmResult()
	{
		m_colList = new altParmVector();
		m_colClass = new altParmVector();
		m_items = new Vector();
		m_totalRecs = 0;
		m_listPos = 0;
		// Starts at 2 while the other counters start at 0; a parsed DATA or PARM element
		// overwrites it.
		m_startCol = 2;
		m_numCols = 0;
	}
	
	public altParmVector getColumnList()
	{
		return m_colList;
	}
	
	public altParmVector getColumnClass()
	{
		return m_colClass;
	}
	
	public void add(altParmVector data)
	{
		m_items.addElement(data);
	}
	
	public int count()
	{
		return m_items.size();
	}

	public altParmVector get(int i)
	{
		if(i < m_items.size())
		{
			return (altParmVector)m_items.elementAt(i);
		}
		else
		{
			return null;
		}
	}
	
	public void remove(int i)
	{
		m_items.removeElementAt(i);
	}
	
	public void removeAll()
	{
		m_items.removeAllElements();
	}
	
	public altParmResult makeClone()
	{
		altParmResult returnValue = new altParmResult();
		
		returnValue.m_totalRecs = m_totalRecs;
		returnValue.m_listPos = m_listPos;
		returnValue.m_startCol = m_startCol;
		returnValue.m_numCols = m_numCols;
		returnValue.m_colList = m_colList.makeClone();
		returnValue.m_colClass = m_colClass.makeClone();
		
		for(int i = 0; i < m_items.size(); i++)
		{
			altParmVector pv = (altParmVector)m_items.elementAt(i);
			returnValue.m_items.add(pv.makeClone());
		}
		
		return returnValue;
	}
	
	/**
	 * Insertion sort, ascending and case-insensitive on column col. Each row goes before the first
	 * already-sorted row whose value is strictly greater, so rows with equal values keep their
	 * order. For values b, A, a the list becomes [b], then [A, b] since b > A, then [A, a, b]
	 * since A equals a but b > a.
	 */
	public void sort(int col)
	{
		Vector sortedItems = new Vector();
		boolean inserted;
		
		for(int i = 0; i < m_items.size(); i++)
		{
			altParmVector current = (altParmVector)m_items.elementAt(i);
			inserted = false;
			for(int j = 0; j < sortedItems.size(); j++)
			{
				altParmVector sortT = (altParmVector)sortedItems.elementAt(j);
				
				String compare = sortT.get(col);
				String compareTo = current.get(col);
				
				if(compare.compareToIgnoreCase(compareTo) > 0)
				{
					sortedItems.insertElementAt(current, j);
					inserted = true;
					break;
				}
			}
			if(!inserted)
				sortedItems.addElement(current);
		}
		// NOW THAT THE LIST HAS BEEN SORTED REPLACE THE DATA ELEMENTS.....
		m_items = sortedItems;
	}
	
	// CREATE A DOM NODE USING THE DATA CONTAINED IN THE PARAMETER
	public String serializeXml(Document doc, Element parent)
	{
		try
		{
			// count is taken from the rows actually held, while the other four attributes come
			// straight from the fields.
			parent.setAttribute("count", Integer.toString(m_items.size()));
			parent.setAttribute("totalrecs", Integer.toString(m_totalRecs));
			parent.setAttribute("listpos", Integer.toString(m_listPos));
			parent.setAttribute("startcol", Integer.toString(m_startCol));
			parent.setAttribute("numcols", Integer.toString(m_numCols));
			
			Element xmlChild = doc.createElement("COLLIST");
			parent.appendChild(xmlChild);
			m_colList.serializeXml(doc, xmlChild);
			
			xmlChild = doc.createElement("COLCLASS");
			parent.appendChild(xmlChild);
			m_colClass.serializeXml(doc, xmlChild);
			
			for(int i = 0; i < m_items.size(); i++)
			{
				altParmVector pv = (altParmVector)m_items.elementAt(i);
				Element rowChild = doc.createElement("ROW");
				parent.appendChild(rowChild);
				pv.serializeXml(doc, rowChild);
			}
			return "";
		}
		catch(org.w3c.dom.DOMException e)
		{
			return "altParmResult::serializeXML --> " + e.getMessage();
		}
	}
	
	// CREATE A RAW XML TEXT STREAM USING THE PARAMETER AS A BASE
	public String serializeXml(StringWriter out)
	{
		// The caller has already written the opening tag name and closes the element afterwards;
		// this writes only the attributes, the end of the start tag and the children, the same
		// contract each nested serializeXml(out) call follows.
		out.write("count=\"" + Integer.toString(m_items.size()) + "\" ");
		out.write("totalrecs=\"" + Integer.toString(m_totalRecs) + "\" ");
		out.write("listpos=\"" + Integer.toString(m_listPos) + "\" ");
		out.write("startcol=\"" + Integer.toString(m_startCol) + "\" ");
		out.write("numcols=\"" + Integer.toString(m_numCols) + "\" ");
		out.write(">");
		
		out.write("<COLLIST ");
		m_colList.serializeXml(out);
		out.write("</COLLIST>");
		
		out.write("<COLCLASS ");
		m_colClass.serializeXml(out);
		out.write("</COLCLASS>");
		
		for(int i = 0; i < m_items.size(); i++)
		{
			altParmVector pv = (altParmVector)m_items.elementAt(i);
			out.write("<ROW ");
			pv.serializeXml(out);
			out.write("</ROW>\r\n");
		}
			
		return "";
	}
	
	// Xml PARSER EVENT PROCESSOR HELPERS...
		
	private boolean inColList = false;
	/**
	 * Parser state: while inColList or inColClass is set, or curRow is non-null, child elements
	 * are routed to that vector before any of the top-level cases are tried.
	 */
	private boolean inColClass = false;
	private altParmVector curRow = null;
	
	public	void newElement(String localName, Attributes attrs)
	{
		if(inColList)
		{
			m_colList.newElement(localName, attrs);
		}
		else if(inColClass)
		{
			m_colClass.newElement(localName, attrs);
		}
		else if(curRow != null)
		{
			curRow.newElement(localName, attrs);
		}
		else if(localName.equals("DATA") || localName.equals("PARM"))
		{
			// A missing attribute makes getValue return null and parseInt throw
			// NumberFormatException; count is not read because the row count follows from the ROW
			// elements.
			m_totalRecs = Integer.parseInt(attrs.getValue("totalrecs")); 
			m_listPos = Integer.parseInt(attrs.getValue("listpos")); 
			m_startCol = Integer.parseInt(attrs.getValue("startcol")); 
			m_numCols = Integer.parseInt(attrs.getValue("numcols")); 
		} 
		else if(localName.equals("COLLIST"))
		{
			m_colList.newElement(localName, attrs);
			inColList = true;
		}
		else if(localName.equals("COLCLASS"))
		{
			m_colClass.newElement(localName, attrs);
			inColClass = true;
		}
		else if(localName.equals("ROW"))
		{
			// The row is added before its ITEM children arrive, and parsing appends to any rows
			// already held rather than replacing them.
			curRow = new altParmVector();
			m_items.addElement(curRow);
			curRow.newElement(localName, attrs);
		}
	}
	
	public	void newChars(char[] ch, int start, int length)
	{
	}

	public	void endElement(String localName)
	{
		// Clearing the flag or curRow here is what sends later sibling elements back to the
		// top-level cases in newElement.
		if(localName.equals("COLLIST"))
			inColList = false;
		else if(localName.equals("COLCLASS"))
			inColClass = false;
		else if(localName.equals("ROW"))
			curRow = null;
	}
}
