package com.valdavik.base;

import java.io.StringWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/** Redirection class.  Used to support redirection of gateway
 * commands between Alero gateways.
 *<br><br>
 * Also carries the original source engine and transaction ID.
 */
 
public class altParmRedirect extends altParmBase {
  /**
   * m_type starts at 0, which matches none of these constants.
   */
  public static final int REDIR_TYPE_PUT = 1;
  public static final int REDIR_TYPE_GET = 2;
  public static final int REDIR_TYPE_DELETE = 3;

  public String m_mach = "";
  /**
   * 2102 is used whenever no port has been set or parsed.
   */
  public int m_port = 2102;
  public String m_agent = "";
  public int m_type = 0;
  public String m_srcEngine = "";
  public int m_transId = 0;

  public int m_rCode = 0;
  public int m_reason = 0;
  public String m_errMsg = "";


  /**
   * Serialize ourselves out to xml node
   * @param xmldoc - document for this node
   * @param msgNode - xml node to write data to 
   * @return success or error message if failed
   */

  @Override
  public String serializeXml(Document xmldoc, Element msgNode) {
    try {
      // The DOM form writes string fields unchanged, while the string form passes them through
      // cleanChars.
      msgNode.setAttribute("mach", m_mach);
      msgNode.setAttribute("port", Integer.toString(m_port));
      msgNode.setAttribute("agent", m_agent);
      msgNode.setAttribute("type", Integer.toString(m_type));
      // rcode, reason and errmsg carry the outcome back with the redirect.
      msgNode.setAttribute("rcode", Integer.toString(m_rCode));
      msgNode.setAttribute("reason", Integer.toString(m_reason));
      msgNode.setAttribute("errmsg", m_errMsg);
      msgNode.setAttribute("srcengine", m_srcEngine);
      msgNode.setAttribute("transid", Integer.toString(m_transId));

      return "";
    } // try
    catch (DOMException dome) {
      return "altParmRedirect::serializeXML --> " + dome.getMessage();
    } // catch
  } // serializeXML
  

  /**
   * Serialize ourselves out to xml formatted string
   * @param sw - xml string writer for ourselves
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(StringWriter sw) {
    sw.write("mach=\"" + cleanChars(m_mach) + "\" ");
    sw.write("port=\"" + Integer.toString(m_port) + "\" ");
    sw.write("agent=\"" + cleanChars(m_agent) + "\" ");
    sw.write("type=\"" + Integer.toString(m_type) + "\" ");
    sw.write("rcode=\"" + Integer.toString(m_rCode) + "\" ");
    sw.write("reason=\"" + Integer.toString(m_reason) + "\" ");
    sw.write("errmsg=\"" + cleanChars(m_errMsg) + "\" ");
    sw.write("srcengine=\"" + cleanChars(m_srcEngine) + "\" ");
    sw.write("transid=\"" + Integer.toString(m_transId) + "\" ");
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
    m_mach = attrs.getValue("mach");
    // port, type, rcode, reason and transid must be present decimal ints, or Integer.parseInt
    // throws. Fields parsed before the failure keep their new values.
    m_port = Integer.parseInt(attrs.getValue("port"));
    m_agent = attrs.getValue("agent");
    m_type = Integer.parseInt(attrs.getValue("type"));
    m_rCode = Integer.parseInt(attrs.getValue("rcode"));
    m_reason = Integer.parseInt(attrs.getValue("reason"));
    m_errMsg = attrs.getValue("errmsg");
    m_srcEngine = attrs.getValue("srcengine");
    m_transId = Integer.parseInt(attrs.getValue("transid"));
  } // newElement


  /**
   * Are we at the end of an element.
   * @param qName - name of the element
   */

  @Override
  public void endElement(String qName) {
  } // endElement

  /**
   * Parsed new characters
   * @param ch - character array to incorporate
   * @param start - starting point in array to process
   * @param length - how many characters to process
   */

  @Override
  public void newChars(char[] ch, int start, int length) {
  } // newChars

} // altParmRedirect
