package com.valdavik.base;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/** A list of Alero message parameters.
 */

public class altParmList extends altParmBase {
  /**
   * Items are expected to be altParmBase instances, since get, serializeXml and dump all cast to
   * it.
   */
  public Vector m_items = new Vector();
  public String m_class = "";


  /**
   * Constructor
   */

  public altParmList() {
    m_isList = true;
  } // constructor
  
  
  /**
   * Add an object to the list
   *@param item - thing to append to the list
   */
  
  public void add(Object item) {
  	m_items.addElement(item);
  } // add

  
  /**
   * Return number of items in the list
   * @return number of items in the list
   */
  
  public int count() {
  	return m_items.size();
  } // count
  
  
  /**
   * Remove all items from the list
   */
  
  public void clear() {
  	m_items.removeAllElements();
  } // clear
  
  
  /**
   * Return the object at the specified index
   *@param idx - position in list to retrieve
   *@return object in list or null if invalid index specified
   */
  
  public altParmBase get(int idx) {
  	// Only indexes at or past the end return null.
  	if (idx < m_items.size()) {
  		return (altParmBase) m_items.elementAt(idx);
  	} // if
  	
  	return null;
  } // get


  /**
   * Serialize ourselves out to xml node
   * @param xmldoc - document for this node
   * @param msgNode - xml node to write data to 
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(Document xmldoc, Element msgNode) {
    try {
      altParmBase o_bp = null;

      msgNode.setAttribute("count", Integer.toString(m_items.size()));

      if (m_items.size() > 0) {
	// itemclass is taken from the first item only. The reader builds every LITEM from that one
	// class, so all items should share it.
	o_bp = (altParmBase) m_items.elementAt(0);
	String s_xname = getXtormName(o_bp.getClass().getName());
        msgNode.setAttribute("itemclass", s_xname);

	for (int itm = 0; itm < m_items.size(); itm++) {
          Element node = xmldoc.createElement("LITEM");
          msgNode.appendChild(node);
          o_bp = (altParmBase) m_items.elementAt(itm);
          // This stops at the first item error. LITEM nodes already appended stay in msgNode.
          String err = o_bp.serializeXml(xmldoc, node);
          if (err != null && err.length() > 0) {
	    return err;
          } // if
	} // for
        return "";
      } // if

      return "";
    } // try
    catch (DOMException dome) {
      return "altParmAgent::serializeXML --> " + dome.getMessage();
    } // catch
  } // serializeXML
  
  
  /**
   * Serialize our objects into an xml string
   * @param sw - xml string writer for ourselves
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(StringWriter sw) {
      altParmBase o_bp = null;
	    
      sw.write("count=\"" + Integer.toString(m_items.size()) + "\" ");
      
	if (m_items.size() > 0) {
		String s_xname = "";
		
	      	  o_bp = (altParmBase) m_items.elementAt(0);
	      	  s_xname = getXtormName(o_bp.getClass().getName());
		  sw.write("itemclass=\"" + s_xname + "\" ");
		  // The list's own start tag is closed here. Each item then writes "<LITEM ", and the
		  // item's serializeXml supplies its attributes and the closing '>'.
		  sw.write(">");
		  
	      	  for (int itm=0; itm<m_items.size(); itm++) {
	        	  o_bp = (altParmBase) m_items.elementAt(itm);
	        	  sw.write("<LITEM ");
	        	  o_bp.serializeXml(sw);
	        	  sw.write("</LITEM>\r\n");
	      	  } // for
	} // if
	else {
		// An empty list writes no itemclass attribute.
		sw.write(">");
	} // else
      return "";
    } // serializeXML
  
  
    /**
     * This is SAX parse state. m_inItem stays true from a LITEM start until the next LITEM end,
     * and everything in between goes to m_curParm.
     */
    private boolean m_inItem            = false;  
    private altParmBase m_curParm       = null;
	
  /**
   * Parse a new start element
   * @param qName - name of the element
   * @param attrs - list of attributes
   */

  @Override
  public void newElement(String qName, Attributes attrs) {
  	// create the new item and add as an item into the list
  	   if (qName.equals("LITEM") && !m_inItem) {
  	   	try {
  	   		// The item class needs a public no-argument constructor.
  	   		Class c = Class.forName(getAleroName(m_class));
  	   		Object[] oa = new Object[0]; 
  	   		m_curParm = (altParmBase) c.getConstructor().newInstance(oa);
  	   		// The item is added to the list before its attributes are parsed.
  	   		m_items.addElement(m_curParm);
  	   		m_curParm.newElement(qName, attrs);
  	   		m_inItem = true;
  	   	} // try
  	   	catch (Exception e) {
  	   		// items whose class cannot be created are skipped
  	   	} // catch
  	   } // if
  	    else if (!m_inItem && m_class.equals("")) {
  	    // this is the list parm, so pull off the item class
  	    	m_class = attrs.getValue("itemclass");
  	    } // else if
  	    else if (m_inItem) {
  	    // use the current parm to parse the xml data
  		    m_curParm.newElement(qName, attrs); 
  	    } // if
  } // newElement

  
  /**
   * Are we at the end of an element.
   * @param qName - name of the element
   */

  @Override
  public void endElement(String qName) {
    if (qName.equals("LITEM") && m_inItem) {
    	m_inItem = false;
    } // if
  } // endElement
  

  /**
   * Parsed new characters
   * @param ch - character array to incorporate
   * @param start - starting point in array to process
   * @param length - how many characters to process
   */

  @Override
  public void newChars(char[] ch, int start, int length) {
    // Characters outside an item are ignored.
    if (m_inItem) {
      m_curParm.newChars(ch, start, length);
    } // if
  } // newChars
  

  /**
   * Copy ourselves to a list passed in based on the xml form.
   * Note that the xml form will have the class for the parameter
   * items set in it.
   * @param toList - list to copy ourselves into for the xml form.
   */

  public void copyInto(altParmList toList) {
  	toList.m_class = m_class;
  	// toList loses its previous items and then shares our item objects, not copies of them.
  	toList.m_items.removeAllElements();
  	
  	for (int i=0; i<m_items.size(); i++) {
  		toList.m_items.addElement(m_items.elementAt(i));
  	} // for
  } // copyInto
  

  /**
   * Add another parameter list to ourselves based on
   * the xml form.
   * Note that the xml form will have the class for the parameter
   * items set in it.
   * @param fromList - list to add items into ourselves for
   *   the xml form.
   */

  public void append(altParmList fromList) {
  	if (m_class.equals("")) {
  		// The first class set is kept. Items from a list with a different class are still added.
  		m_class = fromList.m_class;
  	} // if
  	for (int i=0; i<fromList.count(); i++) {
  		add(fromList.get(i));
  	} // for
  } // append
  
  
  /**
   * @param c - The comparator used to sort the resultset
   * @see java.util.List#sort(java.util.Comparator)
   */

 
  public synchronized void sort(Comparator c) {
  	Vector v_new = new Vector();
  	
	  Object o_valArr[];
		
	 // The sort works on an array copy and then replaces the Vector. Arrays.sort on objects is
	 // stable, so equal items keep their order.
	 o_valArr = m_items.toArray();
	 Arrays.sort(o_valArr, c);
		 
		// addAll returns false only for an empty list, in which case m_items stays as it is.
		if (v_new.addAll(Arrays.asList(o_valArr))) {
			m_items.clear();
			m_items = v_new;
		}
		
		return;
	}
  
  
  /**
   * Dump ourselves to a print writer
   * @param pw - print writer instance to write into
   */

  @Override
  public void dump(PrintWriter pw) {
    pw.println("Class='" + m_class + "'");

    for (int itm=0; itm<count(); itm++) {
      altParmBase o_bp = get(itm);
      if (o_bp != null) {
        o_bp.dump(pw);
      } // if
    } // for
  } // dump

} // altParmList
