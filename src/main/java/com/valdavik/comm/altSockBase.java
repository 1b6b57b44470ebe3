/*
 * Wraps an already connected socket and exchanges framed transactions over it. Each frame is an
 * eight-byte, space-padded decimal length, then a UTF-16 XML body holding TRANS and optional PARM
 * and DATA, and for types 3 and 4 the file bytes follow on the same stream. send writes one
 * message and flushes; receive reads one and rebuilds it through the inner DataParser. The
 * constructor opens only the streams asked for, so send needs gotOutput and receive needs
 * gotInput. Counters accumulate over the object's life, and errors are reported through
 * m_lastError with a false or null result.
 */
package com.valdavik.comm;

import com.valdavik.apis.altSnooperListenerIF;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class altSockBase
{
	private Socket m_socket = null;
	private InputStream m_is = null; 
	private OutputStream m_os = null;
	private SAXParser m_parser = null;

	/**
	 * Totals of XML body bytes written and read, not counting the eight-byte length words or file
	 * payloads.
	 */
	public int m_sent = 0;
	public int m_received = 0;
	/**
	 * A type 4 list counts as its count, and on receive it is added even when reading fails.
	 */
	public int m_filesSent = 0;
	public int m_filesReceived = 0;

	/**
	 * Built from theRate in the constructor; in this class only type 4 list sends use it.
	 */
	private altSockRate m_sockRate; 

	public String m_lastError = "";

	/**
	 * Receives trace messages from receive; while it is null, tracing does nothing.
	 */
	private altTransactInIF m_notify = null;

	/**
	 * If opening a stream or building the parser throws, the socket reference is cleared and
	 * m_lastError holds the message; streams that were not requested stay null.
	 */
	public altSockBase(Socket asSocket, boolean gotInput, boolean gotOutput, int theRate)
	{
		m_socket = asSocket;

		try
		{
			m_sockRate = new altSockRate(theRate);

			if (gotInput)
			{
				m_is = m_socket.getInputStream();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Incoming messages come off the socket, so external entities are not resolved.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				m_parser = factory.newSAXParser();
			}
			
			if (gotOutput)
			{
				m_os = m_socket.getOutputStream();
			}
		}
		catch (Exception e)
		{
			m_lastError = e.getMessage();
			m_socket = null;
		}
	}

	/**
	 * Clears m_os after closing it, so Close does not close it a second time; when there is no
	 * output stream it simply returns true.
	 */
	public boolean closeOutput()
	{
		try
		{
			if (m_os != null)
			{
				m_os.close();
				m_os = null;
			}

			return true;
		}
		catch (Exception e)
		{
			m_lastError = e.getMessage();
			return false;
		}
	}

	/**
	 * Closes the output, then the input, then the socket, stopping with false at the first
	 * failure; the fields keep their references afterwards.
	 */
	public boolean Close()
	{
		try
		{
			// Close the streams and the socket
			if (m_os != null)
			{
				m_os.close();
			}
	
			if (m_is != null)
			{
				m_is.close();
			}
	
			if (m_socket != null)
			{
				m_socket.close();
			}
		}
		catch (Exception e)
		{
			m_lastError = e.getMessage();
			return false;
		}

		return true;
	}

	public void setNotify(altTransactInIF forNotify)
	{
		m_notify = forNotify;
	}

	/**
	 * Returns false with m_lastError set if a file send fails or anything throws; bytes already
	 * written stay written.
	 */
	public boolean send(altTransact toSend, ByteArrayInputStream fIn)
	{

		try
		{
			StringWriter xml = new StringWriter(2000);

			// XML header with TRANS identifier
			xml.write("<?xml version=\"1.0\" encoding=\"UTF-16\"?><XTORM><TRANS ");
			toSend.serializeXml(xml);
			xml.write("</TRANS>");

			if (toSend.m_parm != null)
			{
				xml.write("<PARM ");
				String fnm = altParmBase.getXtormName(toSend.m_parm.getClass().getName());
				xml.write("class=\"" + fnm + "\" ");
				toSend.m_parm.serializeXml(xml);
				xml.write("</PARM>");
			}

			if (toSend.m_data != null)
			{
				xml.write("<DATA ");
				String fnm = altParmBase.getXtormName(toSend.m_data.getClass().getName());
				xml.write("class=\"" + fnm + "\" ");
				toSend.m_data.serializeXml(xml);
				xml.write("</DATA>");
			}

			xml.write("</XTORM>");

			byte[] byteMsg = xml.toString().getBytes("Unicode");

			// First 8 byte word is a numeric string showing length of rest of message
			String szLen = new Integer(byteMsg.length).toString();
			StringBuffer lenwork = new StringBuffer(szLen);

			for (int idx = szLen.length(); idx < 8; idx ++)
			{
				lenwork.append(" ");
			}

			String Len = lenwork.toString();
			
			m_os.write(Len.getBytes());
			m_os.write(byteMsg);

			// Only the XML body length is counted; file bytes sent below are not.
			m_sent += byteMsg.length;
			
			if (toSend.m_type == 3)
			{
				boolean fOK = false;
				StringBuffer err1 = new StringBuffer();
				int fsent = 0;

				// With fIn, the file bytes come from that in-memory stream; otherwise
				// altSockBaseFiles.sendFile is given only the altParmFile from m_data.
				if (fIn != null)
				{
					fOK =  altSockBaseFileBytes.sendFile( m_os
		                                				, fIn
		                                				, (altParmFile) toSend.m_data
		                                				, true
		                                				, err1);
				}
				else
				{
					StringBuffer trLog = new StringBuffer();
					fOK =  altSockBaseFiles.sendFile( m_os
				                            		, (altParmFile) toSend.m_data
				                            		, true
				                            		, trLog
				                            		, err1);
				}

		        if (!fOK)
		        {
		            m_lastError = err1.toString();
		            return false;
		        }

	            m_filesSent++;
        	}
			else if (toSend.m_type == 4)
			{
		        StringBuffer err1 = new StringBuffer();
			    // The object's rate from the constructor goes with the list, whereas the
			    // single-file send of type 3 takes no rate.
			    if (!altSockBaseFiles.sendFiles( m_os
			                                   , (altParmList) toSend.m_data
			                                   , m_sockRate
			                                   , err1))
			    {
		            m_lastError = err1.toString();
		            return false;
	            }

	            m_filesSent += ((altParmList) toSend.m_data).count();
        	}

			// Flushing pushes out anything the socket stream has buffered, so the peer can read
			// the whole message.
			m_os.flush();
		}
		catch (Exception e)
		{
			m_lastError = e.getMessage();
			return false;
		}

		return true;
	}

	/**
	 * Reads without a progress listener; when fOut is not null, it takes the bytes of a type 3
	 * file instead of altSockBaseFiles.readFile.
	 */
	public altTransact receive(ByteArrayOutputStream fOut)
	{
		return receive(fOut, null);
	}

	/**
	 * Reads a length word, exactly that many XML bytes, and a parse into a new altTransact, then
	 * the file payload for types 3 and 4. Other types read nothing past the XML, so the stream is
	 * left at the start of the next message. Null comes back if the frame cannot be read, the
	 * length is not a number, or parsing fails; a failed file read instead returns the transaction
	 * with m_rCode 3, m_reason1 -1 and the error text.
	 */
	public altTransact receive(ByteArrayOutputStream fOut, altSnooperListenerIF forListener)
	{
		altTransact tran = null;

		// Read 8 bytes, it is size of message. The message follows
		byte[] szMsg = readStream(8);
		if (szMsg != null)
		{
			String szLen = new String(szMsg);
			szLen = szLen.trim();
			Integer sLen;
			try
			{
				sLen = new Integer(szLen);
			}
			catch (NumberFormatException e)
			{
				m_lastError = "Reading XML length :: " + e.getMessage();
				return null;
			}
			// The announced length is counted before the body is read, so the total also grows
			// when the read that follows fails.
			m_received += sLen.intValue();

			// Read the rest of the message
			byte[] byteMsg = readStream(sLen.intValue());
			if (byteMsg != null)
			{
				// Get input stream reader and hand it to SAX parser to load message into our transact.
				ByteArrayInputStream bis = new ByteArrayInputStream(byteMsg);

				try
				{
					tran = new altTransact();
					DataParser xparser = new DataParser(tran);

// trace does nothing unless setNotify has supplied a listener.
trace("XML Parsing...");
					m_parser.parse(bis, xparser);
trace("XML Parse Done");

					bis = null;

					tran.m_orgData = byteMsg;

					if (tran.m_type == 3)
					{
						boolean fOK = false;
						StringBuffer err1 = new StringBuffer();
						boolean lOK = true;
						altTransmitSnooper tSn = new altTransmitSnooper();
						if (forListener != null)
						{
							tSn.addSnooperListener(forListener);
						}

						if (fOut != null)
						{
							// The listener, if any, is attached to a fresh altTransmitSnooper that
							// is handed to the file read.
							fOK = altSockBaseFileBytes.readFile(m_is, fOut, (altParmFile) tran.m_data, true, err1, tSn);
						}
						else
						{
							fOK =  altSockBaseFiles.readFile(m_is, (altParmFile) tran.m_data, true, err1, tSn);
						}
	
				        if (!fOK)
				        {
							tran.m_rCode = 3;
							tran.m_reason1 = -1;
							tran.m_errMsg = err1.toString();
						}

			            // Counted even when the read failed.
			            m_filesReceived++;
	        		}
					else if (tran.m_type == 4)
					{
				        StringBuffer err1 = new StringBuffer();
						altTransmitSnooper tSn = new altTransmitSnooper();
						if (forListener != null)
						{
							tSn.addSnooperListener(forListener);
						}
	
					    if (!altSockBaseFiles.readFiles(m_is, (altParmList) tran.m_data, err1, tSn))
						{
							tran.m_rCode = 3;
							tran.m_reason1 = -1;
							tran.m_errMsg = err1.toString();
	    	   		     }

			            m_filesReceived += ((altParmList) tran.m_data).count();
			        }
                }
				catch (Exception e)
				{
					tran = null;
					m_lastError = "Incoming Exception :: " + e.getMessage();
					// The raw bytes go to a log file before the stack trace is printed to standard
					// error.
					dumpIncoming(byteMsg);
					e.printStackTrace();
				}
				catch (OutOfMemoryError e)
				{
					tran = null;
					m_lastError = "Parser out of memory exception " + e.getMessage();
				}
			}
			else
			{
				m_lastError = "Reading XML content";
			}
		}
		else
		{
			m_lastError = "Reading XML length";
		}

		return tran;
	}

	/**
	 * Reads exactly msgLen bytes from the socket input in pieces of at most 8192, because read may
	 * return fewer than asked. Null comes back for a negative length, an end of stream before
	 * msgLen bytes, or an I/O error, and zero gives an empty array.
	 */
	private byte[] readStream(int msgLen)
	{
		if (msgLen < 0)
		{
			return null;
		}

		// The buffer grows with the bytes actually read rather than the announced length.
		ByteArrayOutputStream fastBuff = new ByteArrayOutputStream(Math.min(msgLen, 8192));
		byte[] chunk = new byte[Math.min(msgLen, 8192)];
		int pos = 0;

		try
		{
			while (pos < msgLen)
			{
				int bRead = m_is.read(chunk, 0, Math.min(chunk.length, msgLen - pos));
				if (bRead <= -1)
				{
					return null;
				}

				fastBuff.write(chunk, 0, bRead);
				pos += bRead;
			}
		}
		catch(Exception e)
		{
			return null;
		}

		return fastBuff.toByteArray();
	}

	/**
	 * Fills the altTransact passed to the constructor from SAX events. Elements and text inside
	 * TRANS go to the transaction, and a PARM or DATA element instantiates the class named in its
	 * class attribute, which then receives its section. Flags are tested in the order trans,
	 * parms, data.
	 */
	class DataParser extends DefaultHandler
	{
		private altTransact m_trans;
		private altParmBase m_parms = null;
		private altParmBase m_data = null;
		private boolean m_inParms = false;
		private boolean m_inData = false;
		private boolean m_inTrans = false;

		public DataParser(altTransact intrans)
		{
			m_trans = intrans;
		}

		public void startDocument() throws SAXException
		{
		}

		public void endDocument() throws SAXException
		{
			m_trans = null;
			m_parms = null;
			m_data = null;
		}

		public void startElement(String ns, String lName, String qName, Attributes attrs) throws SAXException
		{
			if (qName.equals("TRANS") || m_inTrans)
			{
				m_inTrans = true;

				m_trans.newElement(qName, attrs);
			}
			else if (qName.equals("PARM"))
			{
				m_inParms = true;

				try
				{
					// have to load by full class name (or at least xtorm name with package in front).
					String fnm = altParmBase.getAleroName(attrs.getValue("class"));
					// The named class needs a public no-argument constructor; any failure to load
					// or build it becomes a SAXException that aborts the parse.
					Class clas = Class.forName(fnm);
					Object[] dat = new Object[0];
					java.lang.reflect.Constructor cons = clas.getConstructor();
					m_parms = (altParmBase) cons.newInstance(dat);
					m_trans.m_parm = m_parms;
					m_parms.newElement(qName, attrs);
				}
				catch (Exception e)
				{
					throw new SAXException("Unknown parm class " + attrs.getValue("class"));
				}
			}
			else if (m_inParms)
			{
				// pass to parm handler
				m_parms.newElement(qName, attrs);
			}
			else if (qName.equals("DATA"))
			{
				m_inData = true;

				try
				{
					String fnm = altParmBase.getAleroName(attrs.getValue("class"));
					Class clas = Class.forName(fnm);
					Object[] dat = new Object[0];
					java.lang.reflect.Constructor cons = clas.getConstructor();
					m_data = (altParmBase) cons.newInstance(dat);
					m_trans.m_data = m_data;
					m_data.newElement(qName, attrs);
				}
				catch (Exception e)
				{
					throw new SAXException("Unknown data class " + attrs.getValue("class"));
				}
			}
			else if (m_inData)
			{
				// pass to data handler
				m_data.newElement(qName, attrs);
			}
		}

		public void endElement(String ns, String lName, String qName) throws SAXException
		{
			if (qName.equals("TRANS"))
			{
				m_inTrans = false;

				m_trans.endElement(qName);
			}
			else if (qName.equals("PARM"))
			{
				m_inParms = false;
				m_parms.endElement(qName);
			}
			else if (qName.equals("DATA"))
			{
				m_inData = false;
				m_data.endElement(qName);
			}
			else if (m_inTrans)
			{
				m_trans.endElement(qName);
			}
			else if (m_inParms)
			{
				m_parms.endElement(qName);
			}
			else if (m_inData)
			{
				m_data.endElement(qName);
			}
		}

		/**
		 * SAX may deliver one run of text in several pieces, and each piece is passed in order to
		 * the open section.
		 */
		public void characters(char [] ch, int start, int length) throws SAXException 
		{
			if (m_inTrans)
			{
				m_trans.newChars(ch, start, length);
			}
			else if (m_inParms)
			{
				m_parms.newChars(ch, start, length);
			}
			else if (m_inData)
			{
				m_data.newChars(ch, start, length);
			}
		}
	}

	/**
	 * Appends to a file in the working directory named from the current time as yyyy_MM_dd_hhmmss,
	 * with a 12-hour hour, plus "_XML_IN.log"; write failures are ignored.
	 */
	private void dumpIncoming(byte[] doDump)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hhmmss");
			Date dte = new Date();
			String fnmSuf = sdf.format(dte);
			String fnm = fnmSuf + "_XML_IN.log";
			FileOutputStream out = new FileOutputStream(fnm, true);
			out.write(doDump);
			out.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Forwards the message only when a notify listener has been set.
	 */
	private void trace(String msg)
	{
		if (m_notify != null) m_notify.trace(msg);
	}

}
