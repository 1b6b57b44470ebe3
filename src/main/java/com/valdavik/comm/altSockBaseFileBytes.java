/*
 * Moves one file's bytes over a socket using in-memory streams. readFile fills a
 * ByteArrayOutputStream with exactly file.m_size bytes from the socket and can then read a
 * one-byte ack; sendFile writes file.m_size bytes from a ByteArrayInputStream and can then write
 * that ack. sendFile pads with zeros when its source runs short, so both sides must agree on
 * m_size and on whether the ack byte is used. Errors are appended to the caller's StringBuffer and
 * reported by a false return rather than thrown.
 */
package com.valdavik.comm;

import com.valdavik.base.altParmFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class altSockBaseFileBytes {

	static public boolean readFile(InputStream in, ByteArrayOutputStream outStream, altParmFile file,
			boolean waitAck, StringBuffer lastError, altTransmitSnooper snooper)
	{
		byte[]buffer;
		int len;
		int totalCount;
		boolean ok;
		
		ok = true;
		file.setStream(null);
		// Clears any bytes left from an earlier transfer so the stream holds only this file.
		outStream.reset();
		buffer = new byte[4096];
		totalCount = 0;
		len = 0;
		if (snooper != null)
		{
			snooper.setTotalFiles(1);
			snooper.setFileCount(1);
			snooper.setSize((int) file.m_size);
			snooper.setByteCount(0);
			snooper.setLastError(lastError.toString());
			snooper.sendEvent();
		}
		while (len == 0)
		{
			try
			{
				// Each read asks for at most 4096 bytes or what remains, so bytes after the file
				// stay on the socket; for example, m_size 5000 reads 4096 and then 904.
				if ((file.m_size - totalCount) > (long) buffer.length)
				{
					int wantRead = 4096;
					len = in.read(buffer, 0, wantRead);
				}
				else
				{
					int wantRead = ((int) file.m_size) - totalCount;
					len = in.read(buffer, 0, wantRead);
				}				
				// A read of 0 leaves len at 0 and the loop goes on; -1 means the partner closed
				// before m_size bytes arrived.
				if (len > -1)
				{
					totalCount += len;		
					if (snooper != null)
					{
						snooper.setByteCount(totalCount);
						snooper.setLastError(lastError.toString());
						snooper.sendEvent();
					}
					try
					{
						outStream.write(buffer, 0, len);
					}
					catch (Exception e)
					{
						ok = false;
						lastError.append("Error writing file during file transfer :: "
								+ e.getMessage());
						outStream = null;
					}
					// With m_size 0 the first read asks for 0 bytes, gets 0, and the loop ends
					// here.
					if (totalCount >= file.m_size)
					{
						len = 1;
						break;
					}
					len = 0;
				}
				else
				{
					len = 1;
					ok = false;
					lastError.append("Unexpected end of socket input when reading file.");
				}
			}
			catch (Exception e)
			{
				len = 1;
				ok = false;
				lastError.append("Sockets error reading file :: "
								+ e.getMessage());
			}
		}

		if (waitAck)
		{
			/* if there is to be a file ack, then lets read it */
			try
			{
				totalCount = 0;
				// Preset to 1 so the result counts as a negative ack unless the partner's byte
				// overwrites it with 0, the success value that sendFile writes.
				buffer[0] = 1;
				while (totalCount == 0)
				{
					int dat;
					dat = in.read(buffer, 0, 1);
					totalCount += dat;
				}
				if (buffer[0] == 1)
				{
					ok = false;
					lastError.append("Unknown file transfer error - negative ack received from partner");
				}
			}
			catch (Exception e)
			{
				ok = false;
				lastError.append("Sockets error reading ack for file :: "
						+ e.getMessage());
			}
		}
		
		if (snooper != null && !ok)
		{
			snooper.setLastError(lastError.toString());
			snooper.sendEvent();
		}
		
		return (ok);
	}

	static public boolean sendFile(OutputStream out, ByteArrayInputStream inStream,
			altParmFile file, boolean ack, StringBuffer errorBuf)
	{
		boolean ok;
		byte[]buffer;
		int sentFileSize;
		int isWrite;
		int len;
		int wantSent;

		// Rewinds to the stream's mark so the same data can be sent again.
		inStream.reset();
		buffer = new byte[10000];
		sentFileSize = 0;
		isWrite = 0;
		ok = true;
		while (isWrite == 0)
		{
			try
			{
				if ((file.m_size - sentFileSize) > buffer.length)
				{
					wantSent = 10000;
				}
				else
				{
					wantSent = ((int) file.m_size) - sentFileSize;
				}
				len = (wantSent == 0) ? 0 : inStream.read(buffer, 0, wantSent);
				// A short read from the in-memory stream ends the copy, but the code still falls
				// through to the padding loop.
				if (len != wantSent)
				{
					errorBuf.append("Unexpected end of file in transfer.  Expected file size = "
									+ Long.toString(file.m_size));
					ok = false;
					isWrite = 1;
				}
				else
				{
					/* write the data just read */
					sentFileSize += wantSent;
					out.write(buffer, 0, wantSent);
					out.flush();
					if (sentFileSize >= file.m_size)
						isWrite = 1;
				}
			}
			catch (Exception e)
			{
				errorBuf.append("Error sending file to socket :: "	+ e.getMessage());
				ok = false;
				isWrite = 1;
			}
		}
		/* pad the remainder so the partner still receives the announced size */
		while (sentFileSize < file.m_size)
		{
			try
			{
				out.write(0);
				sentFileSize++;
			}
			catch (Exception e)
			{
				break;
			}
		}
		// The ack byte is 0 on success and 1 on failure, which readFile checks when waitAck is
		// set.
		if (ack)
		{
			try
			{
				if (ok)
					out.write(0);
				else
					out.write(1);
			}
			catch (Exception e)
			{
			}
		}
		
		return (ok);
	}
	
	
}
