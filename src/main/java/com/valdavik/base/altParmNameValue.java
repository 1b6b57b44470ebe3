package com.valdavik.base;

import java.io.StringWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/** Alero Message Name-value parameter class.
 */


public class altParmNameValue extends altParmBase {
  public String m_name = "";
  public String m_value = "";

  
  public altParmNameValue() {
  }

  public altParmNameValue(String name, String value) {
    m_name = name;
    m_value = value;
  } // constructor



  /**
   * Serialize ourselves out to xml node
   * @param xmldoc - document for this node
   * @param msgNode - xml node to write data to 
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(Document xmldoc, Element msgNode) {
    try {
      msgNode.setAttribute("name", cleanChars(m_name));
      msgNode.setAttribute("value", cleanChars(m_value));

      return "";
    } // try
    catch (DOMException dome) {
      return "altParmNameValue::serializeXML --> " + dome.getMessage();
    } // catch
  } // serializeXML
  
  
  /**
   * Serialize ourselves out to xml formatted string
   * @param sw - xml string writer for ourselves
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(StringWriter sw) {
    // The '>' closes the start tag opened by the caller.
    sw.write("name=\"" + cleanChars(m_name) + "\" ");
    sw.write("value=\"" + cleanChars(m_value)  + "\" ");
    sw.write(">");
    return "";
  } // serializeXML

  
  /**
   * Parse a new start element
   * @param qName - name of the element
   * @param attrs - list of attributes
   */

  @Override
  public void newElement(String qName, Attributes attrs) {
    // SAX returns null for an absent attribute, so either field can become null.
    m_name = attrs.getValue("name");
    m_value = attrs.getValue("value");
  } // newElement


  /**
   * Return our value(s).
   * @param name - field name to return.
   * @return accompanying value.
   */

  @Override
  public String getValue(String name) {
    // Field names are matched case-sensitively. Any other name returns a fixed message rather than
    // null or "".
    if (name.equals("NAME")) {
    	return m_name;
    }
    else if (name.equals("VALUE")) {
    	return m_value;
    } // else
    
    return "Unknown field in ParmTrace";
  } // getValue

} // altParmNameValue
