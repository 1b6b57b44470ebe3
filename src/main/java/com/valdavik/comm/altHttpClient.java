/*
 * Sends one transaction to a URL over HTTP PUT and reads one reply transaction back on the same
 * connection. Each message is framed as an eight-byte, space-padded decimal length followed by a
 * UTF-16 XML body that makeXml builds from the transaction, its optional PARM object and its
 * optional DATA object. Types 3 and 4 carry one file or a list of files after the XML, in both
 * directions, and for any other reply type the trailing bytes are kept in m_bFile. The inner
 * DataParser parses incoming XML and rebuilds the PARM and DATA objects by reflection from their
 * class attribute. Failures come back as a null result with m_lastError set, not as exceptions.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The counters and the single SAX parser are shared by every call on an instance, and SAXParser
 * instances are not thread-safe.
 */
public class altHttpClient
{
	public String m_url;
	private SAXParser m_parser = null;
	public String m_lastError = "";
	public String m_ourHost = "";
	/**
	 * Running total of reply XML body lengths as announced by each length word; the eight header
	 * bytes and any file bytes are not included.
	 */
	public int m_received = 0;
	/**
	 * A type 4 transfer adds the whole list count, and on the receive side it is added even when
	 * the read fails.
	 */
	public int m_filesSent = 0;
	public int m_filesReceived = 0;
	/**
	 * Holds the bytes that followed the XML in the last reply whose type was neither 3 nor 4; each
	 * such reply replaces it with a new buffer, and other replies leave it unchanged.
	 */
	public ByteArrayOutputStream m_bFile = null;

	public altHttpClient(String url)
	{
		m_url = url;

		try
		{
			// If this lookup throws, the catch below runs before the parser is built, so m_parser
			// also stays null.
			m_ourHost = InetAddress.getLocalHost().getHostName().toUpperCase();

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Incoming messages come off the network, so external entities are not resolved.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			m_parser = factory.newSAXParser();
		}
		catch (Exception e)
		{
			m_lastError = e.getMessage();
		}
	}

	/**
	 * Each Transact call opens and finishes its own connection, so the instance holds no
	 * connection for this method to close.
	 */
	public void Close()
	{
	}

	/**
	 * Without an in-memory file source or sink, file transfers of type 3 go through
	 * altSockBaseFiles, and no progress listener is attached.
	 */
	public altTransact Transact(altTransact toSend)
	{
		return Transact(toSend, null, null);
	}

	public altTransact Transact( altTransact toSend
							   , ByteArrayInputStream fIn
	                           , ByteArrayOutputStream fOut)
	{
		return Transact(toSend, fIn, fOut, null);
	}

	/**
	 * Returns the parsed reply, or null when a file send fails, when the exchange throws, or when
	 * receive cannot read or parse the reply; in each of these cases m_lastError holds the reason.
	 */
	public altTransact Transact( altTransact toSend
				               , ByteArrayInputStream fIn
				               , ByteArrayOutputStream fOut
				               , altSnooperListenerIF forListener)
	{
		altTransact ret = null;

		try
		{
			try
			{
				URL url = new URL(m_url);
				URLConnection connection = url.openConnection();
	
				// Since we are doing output, we should not use caches.
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setAllowUserInteraction(false);
	
				// Only HTTP connections get the PUT method; setFollowRedirects is static, so it
				// turns off redirect following for every HttpURLConnection created afterwards in
				// the same JVM.
				if (connection instanceof HttpURLConnection) 
				{
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					
					// Use HTTP PUT method
					HttpURLConnection.setFollowRedirects(false);
					httpConnection.setRequestMethod("PUT");
				}
	
				connection.connect();
				OutputStream output = connection.getOutputStream();

				// First 8 byte word is a numeric string showing length of rest of message
				byte[] byteMsg = makeXml(toSend);
				// For example, a 1234-byte body gives "1234    ", and the two sends below put 8 +
				// 1234 bytes into the request body.
				String msgLen = makeLenString(byteMsg.length);
				byte[] sizeWord = msgLen.getBytes();

				manualSend(output, sizeWord);
				manualSend(output, byteMsg);

				// Type 3 carries one file described by the altParmFile in m_data; when fIn is
				// given the bytes come from that stream, otherwise altSockBaseFiles.sendFile is
				// given only the altParmFile.
				if (toSend.m_type == 3)
				{				
					boolean fOK = false;
					StringBuffer err1 = new StringBuffer();
					int fsent = 0;
	
					if (fIn != null)
					{
						fOK =  altSockBaseFileBytes.sendFile( output
							                	            , fIn
		                    				                , (altParmFile) toSend.m_data
		                    			                	, true
		                    			                	, err1);
					}
					else
					{
						StringBuffer trLog = new StringBuffer();
						fOK =  altSockBaseFiles.sendFile( output
                                						, (altParmFile) toSend.m_data
                                						, true
                                						, trLog
                                						, err1);
					}

			        if (!fOK)
			        {
	    	            m_lastError = err1.toString();
	    	            // Returning here skips closing the output and reading any reply.
	    	            return null;
	        	    }

		            m_filesSent++;
				}
				else if (toSend.m_type == 4)
				{
			        // Type 4 sends every file in the altParmList; a fresh altSockRate built with 0
			        // is passed because this client keeps no rate of its own.
			        StringBuffer err1 = new StringBuffer();
					altSockRate localR = new altSockRate(0);
	
				    if (!altSockBaseFiles.sendFiles( output
				                                   , (altParmList) toSend.m_data
				                                   , localR
				                                   , err1))
					{
	    	            m_lastError = err1.toString();
	    	            return null;
		            }

		            // The whole list is counted once sendFiles reports success.
		            m_filesSent += ((altParmList) toSend.m_data).count();
	        	}
	
				// Closing the output ends the request body, and only after that is the response
				// stream requested, so the reply cannot be read before everything has been
				// written.
				output.close();

				InputStream input = connection.getInputStream();
				// receive reads the reply's length word, XML and any file payload from this same
				// stream, and writes a type 3 file into fOut when fOut is not null.
				ret = receive(input, fOut, forListener);
				input.close();

			}
			catch (Exception e)
			{
				m_lastError = "altHttpClient Exception :: " + e.getMessage();
			}
			catch (OutOfMemoryError e)
			{
				m_lastError = "altHttpClient Out of Memory Exception :: " + e.getMessage();
			}

		}
		catch (Exception eFinal)
		{
		}

		return ret;
	}

	// Writes the block out one byte at a time.
	private void manualSend(OutputStream sout, byte[] block) throws IOException
	{
		// An empty block writes nothing; any IOException propagates to the catch in Transact.
		for (int idx=0; idx < block.length; idx++)
		{
			byte b = block[idx];
			sout.write(b);
		}
	}

	/**
	 * Turns a byte count into the length word: the decimal digits padded with spaces to eight
	 * characters, so 1234 becomes "1234    ". A count with more than eight digits is returned
	 * unpadded and longer than eight.
	 */
	private String makeLenString(int msgLen)
	{
		String szLen = new Integer(msgLen).toString();
		StringBuffer lenwork = new StringBuffer(szLen);

		for (int idx = szLen.length(); idx < 8; idx ++)
		{
			lenwork.append(" ");
		}

		String Len = lenwork.toString();

		return Len;
	}

	/**
	 * Reverses makeLenString by trimming the padding and parsing the digits, so "1234    " gives
	 * 1234; text that is not a number throws NumberFormatException.
	 */
	private int parseLenString(byte[] lenby)
	{
		String slenby = new String(lenby);
		slenby = slenby.trim();
		int msgLen = (new Integer(slenby)).intValue();
		return msgLen;
	}

	/**
	 * Builds the message body: an XTORM root holding TRANS, then PARM and DATA only when those
	 * objects are set. Each PARM or DATA carries a class attribute that DataParser uses on the
	 * receiving side to recreate the object, and any exception yields null.
	 */
	private byte[] makeXml(altTransact forTran)
	{
		byte[] ret = null;

		try
		{
			StringWriter xml = new StringWriter(2000);

			// XML header with TRANS identifier
			xml.write("<?xml version=\"1.0\" encoding=\"UTF-16\"?><XTORM><TRANS ");
			forTran.serializeXml(xml);
			xml.write("</TRANS>");

			if (forTran.m_parm != null)
			{
				xml.write("<PARM ");
				// getXtormName maps the Java class name to the name written in the class
				// attribute; DataParser maps it back with getAleroName.
				String fnm = altParmBase.getXtormName(forTran.m_parm.getClass().getName());
				xml.write("class=\"" + fnm + "\" ");
				forTran.m_parm.serializeXml(xml);
				xml.write("</PARM>");
			}

			if (forTran.m_data != null)
			{
				xml.write("<DATA ");
				String fnm = altParmBase.getXtormName(forTran.m_data.getClass().getName());
				xml.write("class=\"" + fnm + "\" ");
				forTran.m_data.serializeXml(xml);
				xml.write("</DATA>");
			}

			xml.write("</XTORM>");

			// The "Unicode" charset encodes UTF-16, which matches the encoding declared in the XML
			// header, so the length word counts bytes rather than characters.
			ret = xml.toString().getBytes("Unicode");

		}
		catch (Exception e)
		{
			return null;
		}

		return ret;
	}

	/**
	 * A failed frame read or parse returns null; a failed file read still returns the transaction,
	 * marked with m_rCode 3, m_reason1 -1 and the error text.
	 */
	private altTransact receive(InputStream istream, ByteArrayOutputStream fOut, altSnooperListenerIF snListener)
	{
		altTransact tran = null;

		// Read 8 bytes, it is size of message. The message follows
		byte[] szMsg = readStream(istream, 8);
		if (szMsg != null)
		{
			String szLen = new String(szMsg);
			szLen = szLen.trim();
			// A length word that is not a number throws NumberFormatException here, outside the
			// try below, and the exception reaches the catch in Transact.
			Integer sLen = new Integer(szLen);
			m_received += sLen.intValue();

			// Read the rest of the message
			byte[] byteMsg = readStream(istream, sLen.intValue());
			if (byteMsg != null)
			{
				// Get input stream reader and hand it to SAX parser to load message into our transact.
				ByteArrayInputStream bis = new ByteArrayInputStream(byteMsg);

				try
				{
					tran = new altTransact();
					DataParser xparser = new DataParser(tran);
					// parse throws SAXException when DataParser cannot load a PARM or DATA class,
					// which sends control to the catch that dumps the raw XML.
					m_parser.parse(bis, xparser);
					bis = null;

					// Keeps the raw XML bytes on the transaction alongside the parsed fields.
					tran.m_orgData = byteMsg;

					// The file payload is described by the DATA object just parsed, so it can only
					// be read after parsing; the listener, if given, is registered on a fresh
					// altTransmitSnooper that is handed to the read.
					if (tran.m_type == 3)
					{
						boolean fOK = false;
						StringBuffer err1 = new StringBuffer();
						boolean lOK = true;
						altTransmitSnooper tSn = new altTransmitSnooper();
						if (snListener != null)
						{
							tSn.addSnooperListener(snListener);
						}

						if (fOut != null)
						{
							fOK = altSockBaseFileBytes.readFile( istream
			                                    				, fOut
			                                    				, (altParmFile) tran.m_data
			                                    				, true
			                                    				, err1
			                                    				, tSn);
						}
						else
						{
							fOK =  altSockBaseFiles.readFile( istream
                                        					, (altParmFile) tran.m_data
                                        					, true
                                        					, err1
                                        					, tSn);
						}

				        if (!fOK)
				        {
							tran.m_rCode = 3;
							tran.m_reason1 = -1;
							tran.m_errMsg = err1.toString();
						}

			            // Counted even when fOK is false.
			            m_filesReceived++;
	        		}
					else if (tran.m_type == 4)
					{
				        StringBuffer err1 = new StringBuffer();
						altTransmitSnooper tSn = new altTransmitSnooper();
						if (snListener != null)
						{
							tSn.addSnooperListener(snListener);
						}
	
					    if (!altSockBaseFiles.readFiles( istream
					                                   , (altParmList) tran.m_data
					                                   , err1
					                                   , tSn))
						{
							tran.m_rCode = 3;
							tran.m_reason1 = -1;
							tran.m_errMsg = err1.toString();
		    	        }

			            m_filesReceived += ((altParmList) tran.m_data).count();
			        }
					else
					{
						// For other types, everything left on the stream until the server closes
						// it is copied byte by byte into a new m_bFile; an empty remainder leaves
						// an empty buffer.
						m_bFile = new ByteArrayOutputStream(2000);
			            int data = istream.read();
            			while(data != -1)
		            	{
            		    	m_bFile.write(data);
                			data = istream.read();
		              	}
			        }
                }
				catch (Exception e)
				{
					tran = null;
					m_lastError = e.getMessage();

					// Writes the unparsed bytes to a log file so the message that failed can be
					// inspected.
					dumpIncoming(byteMsg);
				}
				catch (OutOfMemoryError e)
				{
					// Out of memory is an Error, not an Exception, so it needs its own catch.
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
	 * Reads exactly msgLen bytes in pieces of at most 8192, because read may return fewer bytes
	 * than asked; 20000 bytes, for instance, take at least three reads, of up to 8192, 8192 and
	 * 3616 bytes. A negative length, an end of stream before msgLen bytes, or an I/O error returns
	 * null, and a zero length returns an empty array without reading.
	 */
	private byte[] readStream(InputStream istream, int msgLen)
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
				int bRead = istream.read(chunk, 0, Math.min(chunk.length, msgLen - pos));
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
	 * Loads one parsed message into an altTransact. Once TRANS opens, every element and piece of
	 * text inside it goes to the transaction until TRANS closes. A PARM or DATA element creates a
	 * new object of the named class, and that element plus all later ones are fed to it until its
	 * flag clears. Flags are tested in the order trans, parms, data.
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
			// A new handler is built for each message in receive, and these references are not
			// used once the document has ended.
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
					// getAleroName turns the class attribute back into a Java class name; the
					// class needs a public no-argument constructor, and any failure to find or
					// build it becomes a SAXException that aborts the parse.
					Class clas = Class.forName(fnm);
					Object[] dat = new Object[0];
					java.lang.reflect.Constructor cons = clas.getConstructor();
					m_parms = (altParmBase) cons.newInstance(dat);
					m_trans.m_parm = m_parms;
					// The new object also receives its own PARM element with its attributes.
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
		 * SAX may split one run of text across several calls, so each piece goes in order to
		 * whichever section is open.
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
	 * Appends the bytes to a file in the working directory whose name is the current time as
	 * yyyy_MM_dd_hhmmss plus "_XML_IN.log"; the hour uses the 12-hour field, and any failure to
	 * write is ignored.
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
}
