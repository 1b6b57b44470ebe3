package com.valdavik.base;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * File transfer parameter.  The file contents are read from the attached
 * stream and written to the local destination file by finalizeFile(),
 * using a buffer of at most 512000 bytes.<br><br>
 *
 *  Member variables..... <br><br>
 *  <pre>
 *      m_stream - input stream handle for transfer [can be a FileStream, etc ..]
 *      m_xfer - transfering file? true / false     [set when setting stream]
 *      m_size - total file bytes
 *      m_localFile - final destination path / filename
 *      m_srcFile - (optional) originating path / filename
 *      m_uniqueId - (optional) identifier based on application
 *      m_targetVol - (optional) target volume
 *      m_key - (optional) instance key
 *      m_filters - (optional) filters applied [ex: zip:tar,..]
 *      m_filterParms - (optional) filter parameters [name:value;name:value]
 *  </pre>
 */

public class altParmFile extends altParmBase {
	  public  InputStream  m_stream          = null;      // data stream for final storage 
	  /**
	   * Only the exact, case-sensitive text "TRUE" counts as a pending transfer in hasStream and
	   * finalizeFile. newElement overwrites this with whatever the "xfer" attribute holds.
	   */
	  public  String       m_xfer            = "FALSE";   // transfering a file? TRUE / FALSE
	  public  long         m_size            = 0;         // file size in bytes
	  public  String       m_localFile       = "";        // local file path / filename storage location
	  public  String       m_srcFile         = "";        // remote originating file path / filename
	  public  String       m_uniqueId        = "";        // unique identifier based on application
	  public  String       m_targetVol       = "";        // target volume
	  public  String       m_key             = "";        // instance key
	  public  String       m_filters         = "";        // filters applied [zip:tar]
	  public  String       m_filterParms     = "";        // filter parameters [name:value;name:value]
	
	  
	  /**
	   * Constructor
	   */
	  
	  public altParmFile() {
	  } // constructor
	  
	  
	  /**
	   * Set the stream and set to transfer
	   * @param strm - stream to use
	   */
	  
	  public void setStream(FileInputStream strm) {
		  // The flag follows the stream, so passing null switches the transfer off. This overload
		  // matches the InputStream one.
		  m_stream = strm;
		  
		  if (m_stream != null) {
			  m_xfer = "TRUE";
		  } // if
		  else {
			  m_xfer = "FALSE";
		  } // else
	  } // setStream
	  
	  
	  /**
	   * Set the stream and set to transfer
	   * @param strm - stream to use
	   */
	  
	  public void setStream(InputStream strm) {
		  // A null stream sets the flag to "FALSE", so hasStream and finalizeFile both treat the
		  // parameter as having nothing to transfer.
		  m_stream = strm;
		  
		  if (m_stream != null) {
			  m_xfer = "TRUE";
		  } // if
		  else {
			  m_xfer = "FALSE";
		  } // else
	  } // setStream
	  
	  
	  /**
	   * Is there a stream available for transfer?
	   *@return true or false indicating there is a stream
	   */
	  
	  public boolean hasStream() {
		  if (m_xfer.equals("TRUE")) {
			  return true;
		  } // if
		  return false;
	  } // hasStream
	  
	  
	  /**
	   * Serialize ourselves out to xml node
	   * @param xmldoc - document for this node
	   * @param msgNode - xml node to write data to 
	   * @return success or error message if failed
	   */
	   
	  @Override
	  public String serializeXml(Document xmldoc, Element msgNode) {
	    try {
	      msgNode.setAttribute("xfer",  m_xfer);
	      msgNode.setAttribute("size",  Long.toString(m_size));
	      msgNode.setAttribute("localfile",  cleanChars(m_localFile));
	      msgNode.setAttribute("srcfile",  cleanChars(m_srcFile));
	      msgNode.setAttribute("uniqueid",  m_uniqueId); 
	      msgNode.setAttribute("targetvol",  m_targetVol); 
	      msgNode.setAttribute("key",  m_key); 
	      msgNode.setAttribute("filters",  m_filters); 
	      msgNode.setAttribute("fparms",  m_filterParms); 
	      
	      return "";
	    } // try
	    catch (DOMException dome) {
	      return "altParmFile::serializeXML --> " + dome.getMessage();
	    } // catch
	  } // serializeXML
	  
	  
	  /**
	   * Serialize ourselves out using xml formatting
	   * @param sw - string writer to write XML data
	   * @return success or error message if failed
	   */
	   
	  @Override
	  public String serializeXml(StringWriter sw) {
	      sw.write("xfer=\""+ m_xfer  + "\" ");
	      sw.write("size=\""+ Long.toString(m_size)  + "\" ");
	      sw.write("localfile=\""+ cleanChars(m_localFile)  + "\" ");
	      sw.write("srcfile=\""+ cleanChars(m_srcFile)  + "\" ");
	      sw.write("uniqueid=\""+ m_uniqueId  + "\" "); 
	      sw.write("targetvol=\""+ m_targetVol  + "\" ");  
	      sw.write("key=\""+ m_key  + "\" ");   
	      sw.write("filters=\""+ m_filters  + "\" ");  
	      sw.write("fparms=\""+ m_filterParms  + "\" ");  
	      
	      // This closes the start tag that the caller opened. altParmList, for example, writes
	      // "<LITEM " before calling this.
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
	      m_xfer = attrs.getValue("xfer");
	      // The "size" attribute must be present and a decimal long, or Long.parseLong throws
	      // NumberFormatException. In that case only m_xfer has been replaced.
	      m_size = Long.parseLong(attrs.getValue("size"));
	      m_localFile = attrs.getValue("localfile");
	      m_srcFile = attrs.getValue("srcfile");
	      m_uniqueId = attrs.getValue("uniqueid");
	      m_targetVol = attrs.getValue("targetvol");
	      m_key = attrs.getValue("key");
	      m_filters = attrs.getValue("filters");
	      m_filterParms = attrs.getValue("fparms");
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
	  
	  
		  /**
		   * Copy m_size bytes from the stream into the local file,
		   * then close the stream and clear it.
		   * @param txtReason - receives the error text on failure
		   * @return true or false indicating success
		   */
		  
		  public boolean finalizeFile(StringBuffer txtReason) {
			  long       rsize  = 0;
			  long       csize  = 0;
			  boolean    rc     = true;
			  boolean    done   = false;
			  byte       buffer[] = null;
			  FileOutputStream outp   = null;
			  // This is 512 * 1000 = 512000 bytes, a decimal figure rather than 524288.
			  int        bufSize = (512 * 1000);
			  
			  if (m_xfer.equals("TRUE")) {
				try {
					// The destination is opened in overwrite mode before the buffer exists. On any
					// later failure the file is left empty or partly written.
					outp = new FileOutputStream(m_localFile, false);
					
					// The buffer is sized to the smaller of m_size and 512000. For example,
					// 1,200,000 bytes gives a 512000-byte buffer, and 300 bytes gives a 300-byte
					// buffer.
					if (m_size > bufSize) {
						try {
							// An allocation failure sets done, which skips the loop. The streams
							// below are still closed.
							buffer = new byte[bufSize];
						} catch (OutOfMemoryError e) {
							txtReason.append("Out of memory");
							rc = false;
							done = true;
						}
					} // if
					else {
						try {
							buffer = new byte[(int) m_size];
						} catch (OutOfMemoryError e) {
							txtReason.append("Out of memory");
							rc = false;
							done = true;
						}
					} // else
					
					// With m_size 0 the loop runs once: read of 0 bytes returns 0, rsize 0 >= 0
					// ends it, and the file is left empty.
					while (!done) {
						// csize never exceeds the buffer length. For 1,200,000 bytes the reads
						// request 512000, 512000, then 176000.
						if ((m_size - rsize) > bufSize) {
							csize = bufSize;
						} // if
						else {
							csize = (m_size - rsize);
						} // else
						
						// read may return fewer bytes than requested, so the loop keeps going
						// until rsize reaches m_size. A return of -1 before that point is reported
						// as an error.
						int got = m_stream.read(buffer, 0, (int) csize);
						if (got < 0) {
							txtReason.append("Unexpected end of file in transfer.");
							rc = false;
							done = true;
						} // if
						else {
							rsize = rsize + got;
							outp.write(buffer, 0, got);
							
							if (rsize >= m_size) {
								done = true;
							} // if
						} // else
					} // while
					// This is reached on success and also after an allocation failure or a short
					// read. In all three cases the stream is closed and the transfer flag is
					// reset.
					outp.flush();
					outp.close();
					m_stream.close();
					// After this hasStream is false, so a second finalizeFile call writes nothing
					// and returns true.
					setStream(null);
					
				} // try
				catch (Exception e) {
					txtReason.append("Unexpected exception : "+ e.getMessage());
					rc = false;
				} // catch
			  } // if
			  
			  // When no transfer is pending, this is true with txtReason untouched.
			  return rc;
		  } // finalizeFile
	 
	  
} // altParmFile
