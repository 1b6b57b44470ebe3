package com.valdavik.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/** Hashtable parameter class-- name / value pairs stored as
 * xml attributes.
 */
 
public class altParmHashtable extends altParmBase {
  public Hashtable m_table = new Hashtable();


  /**
   * Contructor
   */

  public altParmHashtable() {
  } // constructor


  /**
   * Set data into parameter
   * @param name - name of parameter to store
   * @param value - value of parameter
   */

  public void setValue(String name, String value) {
    m_table.put(name, value);
  } // setValue
  
  
  /**
   * Set object into parameter
   * @param name - name of parameter to store
   * @param value - value of parameter
   */

  public void setObject(String name, Object value) {
    String s2store = serializeObj2Str(value);
    m_table.put(name, s2store);
  } // setObject
  
  
  /**
   * Get an object from the parameter
   * @param name - name of parameter to retrieve
   */

  public Object getObject(String name) {
    Object obj = null;
    
    String s = (String) m_table.get(name);
    if (s == null) {
    	return obj;
    }
    
    obj = str2SerializeObj(s);
    
    return obj;
  } // getObject
 
  
  /**
   * Convert a base64 string back into a serialized object
   * @param si - string to convert
   */
  
  public Object str2SerializeObj(String si) {
	  ObjectInputStream fis  = null;                 // reads the object from the decoded bytes
	  Object o_obj           = null;                 // object to return
	  byte[] b               = null;                 // decoded bytes
	  byte[] b2conv          = null;                 // bytes we actually convert
	
	  ByteArrayInputStream bais = null;
	  Base64 encoder            = null;
	  
	  encoder = new Base64();
	  b2conv = si.getBytes();
	  b =  encoder.decode(b2conv);
	  bais = new ByteArrayInputStream(b);
	  
	  try {
	    fis = new  ObjectInputStream(bais) {
	      // Only plain java.lang, java.util and java.math values, and the forms that keys and
	      // certificates travel in, are read; any other class is refused.
	      protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	        String name = desc.getName().replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
	        String pkg = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
	        if (!desc.getName().matches("\\[+[ZBCSIJFD]") && !pkg.equals("java.lang")
	            && !pkg.equals("java.util") && !pkg.equals("java.math") && !name.startsWith("java.security.KeyRep")
	            && !name.equals("java.security.cert.Certificate$CertificateRep"))
	          throw new InvalidClassException(name, "class not allowed");
	        return super.resolveClass(desc);
	      }
	    };
	    o_obj = fis.readObject();
	
	  }    // try
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	      // catch
	    finally {
	    	try {
	    		if (fis != null) {
					fis.close();
	    		}
				if (bais!= null) {
					bais.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    }
	   
	    return o_obj;
	  } // str2SerializeObj
  
  
  /**
   * Serialize object into a base64 string
   * @param obj - object to serialize
   */
  
  public String serializeObj2Str(Object obj) {
	  byte[] b                         = null;
	  String s_obj                     = null;
	  ObjectOutputStream objectOut     = null;
	  ByteArrayOutputStream byteStream = null;
	  Base64 encoder                   = null;
	
	  byteStream = new ByteArrayOutputStream();
	   try {          
	  	objectOut = new ObjectOutputStream(byteStream);
	  	objectOut.writeObject(obj);
	  	b = byteStream.toByteArray();
	  	encoder = new Base64();
	  	s_obj = encoder.encodeAsString(b);
	
	
	     } // try
	      catch (IOException i_ex) {
	      	i_ex.printStackTrace();    	
	      } // catch
	      finally {
	      	try {
	      		if (byteStream != null) {
	      			byteStream.close();
	      		}
	      		if (objectOut != null) {
	      			objectOut.close();
	      		}
			 	}
			 	catch (IOException e) {
			 		e.printStackTrace();
			 	}
        	   
	      }
	 
	return s_obj;
  } // serializeObj2Str
	  
  /**
   * Serialize ourselves out to xml node
   * @param xmldoc - document for this node
   * @param msgNode - xml node to write data to 
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(Document xmldoc, Element msgNode) {
    try {
      msgNode.setAttribute("asysId", m_id);
      msgNode.setAttribute("asysSubCmd", Integer.toString(m_subCmd));

      Enumeration e = m_table.keys();
      while (e.hasMoreElements()) {
	String key = (String) e.nextElement();
        msgNode.setAttribute(key, (String) m_table.get(key));
      } // while

      return "";
    } // try
    catch (DOMException dome) {
      return "altParmHashtable::serializeXML --> " + dome.getMessage();
    } // catch
  } // serializeXML



  /**
   * Serialize ourselves out to xml formatted string
   * @param sw - xml string writer for ourselves
   * @return success or error message if failed
   */
   
  @Override
  public String serializeXml(StringWriter sw) {
    sw.write("asysId=\"" + m_id  + "\" ");
    sw.write("asysSubCmd=\"" + Integer.toString(m_subCmd)  + "\" ");
    
    Enumeration e = m_table.keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String val = (String) m_table.get(key);
      
      if (!key.equals("class")) {
      	if (!key.endsWith("Object")) {
          sw.write(this.cleanChars(key) + "=\"" + this.cleanChars(val) + "\" ");;
      	}
      } // if
      
      if (key.endsWith("Object")) {
          sw.write(key + "=\"" + val + "\" ");	
      }
    } // while

  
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
    int num = attrs.getLength();
    String key, val;

    for (int i=0; i<num; i++) {
      key = attrs.getQName(i);
      val = attrs.getValue(i);

      // keep system type parms in the object instead of the table
      if (key.equals("asysId")) {
        m_id = val;
      }
      else if (key.equals("asysSubCmd")) {
        m_subCmd = Integer.parseInt(val);
      }
      else if (!key.equals("class")) {
        m_table.put(key, val);
      } // else
    } // for
  } // newElement


  /**
   * Lookup a key in the table.
   * @param key - key to look for in parms.
   * @return accopanying value or an empty string if none found.
   */

  @Override
  public String getValue(String key) {
    String val = (String) m_table.get(key);
    if (val == null) {
      val = "";
    } // if
    return val;
  } // getValue


  /**
   * Dump our contents
   * @param pw - print writer instance to write into
   */

  @Override
  public void dump(PrintWriter pw) {
		super.dump(pw);
		pw.println("ID='" + m_id + "'");
		pw.println("SubCmd='" + m_subCmd + "'");
		pw.println("--* table *--");

	Enumeration e = m_table.keys();
	while (e.hasMoreElements()) {
	  String key = (String) e.nextElement();
	  String val = (String) m_table.get(key);
	  pw.println(key + "='" + val + "'");
	} // while
  } // dump
  
  
  /**
   * Make a duplicate of our parm
   */
  
  @Override
  public altParmBase makeDuplicate() { 
	   altParmHashtable parmCopy = new altParmHashtable();
	   
	   parmCopy.m_isList  = m_isList;
	   parmCopy.m_id      = m_id;
	   parmCopy.m_subCmd  = m_subCmd; 
	   parmCopy.m_table   = (Hashtable) m_table.clone();
	   
	   return parmCopy;
  } // makeDuplicate
  
} // altParmHashtable
