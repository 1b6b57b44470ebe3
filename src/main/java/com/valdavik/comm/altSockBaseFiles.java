/*
 * Transfers files between a socket and local storage. readFile writes exactly file.m_size socket
 * bytes into m_localFile, and sendFile streams file.m_stream to the socket, padding with zeros up
 * to m_size so the receiver's count stays in step. readFiles and sendFiles run these for each
 * entry of an altParmList in the same order, skip the per-file ack, and finish with one ack byte:
 * 0 for success and 1 for failure. Before each file, sendFiles asks an altSockRate how long to
 * sleep and then reports the file's size and timing to it. Errors go into the caller's
 * StringBuffers and a false return.
 */
package com.valdavik.comm;

import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class altSockBaseFiles {
	
	static public boolean readFile(InputStream in, altParmFile file,
			boolean waitAck, StringBuffer lastError, altTransmitSnooper snooper)
	{
		// Stays null when the local file cannot be created; the loop still reads and discards the
		// file's bytes so the socket stays aligned with the next message.
		FileOutputStream out = null;
		byte[]buffer;
		long totalCount;
		long len;
		boolean ok;
		int maxBuffer;

		ok = true;
		file.setStream(null);
		try
		{
			out = new FileOutputStream(file.m_localFile);
		}
		catch (Exception e)
		{
			lastError.append("Error creating local file in file transfer :: "
					+ e.getMessage());
			ok = false;
		}
		maxBuffer = 500 * 1024; // 500k
		buffer = null;
		totalCount = 0;
		len = 0;
		try
		{
			// The buffer is capped at 500 KiB and is at least one byte, so a zero-length file
			// still has room for the ack byte read into buffer[0].
			if (file.m_size > (long) maxBuffer)
				buffer = new byte[maxBuffer];
			else
				buffer = new byte[(int) Math.max(file.m_size, 1)];
		}
		catch (OutOfMemoryError err)
		{
			lastError.append("[Out of memory]");
			ok = false;
			// Drains the announced bytes and removes the partial file; len 1 then skips the read
			// loop.
			cleanReadError(in, (int) file.m_size, out, file.m_localFile);
			out = null;
			len = 1;
		}
		if (snooper != null)
		{
			// Only a single file acks itself; inside readFiles the totals it set stand.
			if (waitAck)
			{
				snooper.setTotalFiles(1);
				snooper.setFileCount(1);
			}
			snooper.setSize((int) file.m_size);
			snooper.setByteCount(0);
			snooper.setLastError(lastError.toString());
			snooper.sendEvent();
		}
		while (len == 0)
		{
			try
			{
				long wantRead;
				// Each read asks for no more than what remains of m_size, so bytes after the file
				// stay on the stream; for example, m_size 1200000 reads up to 512000, 512000, then
				// 176000.
				if ((file.m_size - totalCount) > (long) buffer.length)
				{
					wantRead = buffer.length;			
					len = in.read(buffer, 0, (int) wantRead);
				}
				else
				{
					wantRead = file.m_size - totalCount;
					len = in.read(buffer, 0, (int) wantRead);
				}				
				if (len > -1)
				{
					totalCount += len;	
					if (snooper != null)
					{
						snooper.setByteCount((int) totalCount);
						snooper.setLastError(lastError.toString());
						snooper.sendEvent();
					}
					if (out != null)
					{
						try
						{
							if (len > 0)
								out.write(buffer, 0, (int) len);
						}
						catch (Exception e)
						{
							ok = false;
							lastError
									.append("Error writing file during file transfer :: "
											+ e.getMessage());
							out = null;
						}
					}
					// Reaching m_size ends the loop; a zero-length file ends here after its 0-byte
					// read.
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
					lastError
							.append("Unexpected end of socket input when reading file.");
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
				// Preset to 1 so anything other than a partner byte of 0 counts as a negative ack.
				buffer[0] = 1;
				while (totalCount == 0)
				{
					long dat;
					dat = in.read(buffer, 0, 1);
					totalCount += dat;
				}
				if (buffer[0] == 1)
				{
					ok = false;
					lastError
							.append("Unknown file transfer error - negative ack received from partner");
				}
			}
			catch (Exception e)
			{
				ok = false;
				lastError.append("Sockets error reading ack for file :: "
						+ e.getMessage());
			}
		}
		
		if (out != null)
		{
			try
			{
				out.close();
			}
			catch (Exception e)
			{			
			}
		}
		
		if (snooper != null && !ok)
		{
			snooper.setLastError(lastError.toString());
			snooper.sendEvent();
		}
		
		return (ok);
	}

	static public boolean readFiles(InputStream in, altParmList fileList, 
			StringBuffer lastError, altTransmitSnooper snooper)
	{
		boolean ok;

		/* read files */
		ok = true;
		// Each file is read with waitAck false, and a failed file does not stop the loop, because
		// the sender still sends every file's m_size bytes and the stream would otherwise stop
		// partway through the transfer.
		for (int i = 0; i < fileList.count(); i++)
		{
			altParmFile pf;

			pf = (altParmFile) fileList.get(i);
			if (snooper != null)
			{
				snooper.setTotalFiles(fileList.count());
				// The file count here is zero-based, unlike the 1 that a standalone readFile sets.
				snooper.setFileCount(i);
				snooper.setLastError(lastError.toString());
				snooper.sendEvent();
			}
			if (!altSockBaseFiles.readFile(in, pf, false, lastError, snooper))
			{
				/*
				 * give partner a chance to ack reading the file before an error
				 * is returned
				 */
				ok = false;
			}
		}

		/* lets read the file xfer complete ack */
		try
		{
			int totalCount;
			byte[]dataBuffer;

			// Reads the single completion byte that sendFiles writes after the last file: 0 for
			// success, 1 when any send failed.
			totalCount = 0;
			dataBuffer = new byte[5];
			dataBuffer[0] = 1;
			while (totalCount == 0)
			{
				int dat;
				dat = in.read(dataBuffer, 0, 1);
				totalCount += dat;
			}
			if (dataBuffer[0] == 1)
			{
				ok = false;
				lastError
						.append("Unknown file transfer error - negative ack received from partner");
			}
		}
		catch (Exception e)
		{
			lastError.append("Error reading ack for file xfer :: "
					+ e.getMessage());
			ok = false;
		}
		
		if (snooper != null && !ok)
		{
			snooper.setLastError(lastError.toString());
			snooper.sendEvent();
		}
		
		return(ok);
	}
	
	/**
	 * Runs when the receive buffer cannot be allocated. It closes and deletes the partial local
	 * file, then reads and discards up to len bytes one at a time, stopping early at end of
	 * stream, so the next read starts after this file's data.
	 */
	static private void cleanReadError(InputStream in, int len, 
			FileOutputStream out, String localFile)
	{
		
		if (out != null)
		{
			try
			{
				out.close();
				File f = new File(localFile);
				f.delete();
			}
			catch (Exception e2)
			{			
			}
		}

		try
		{
			int b;
		
			for (int i = 0; i < len; i++)
			{
				b = in.read();
				if (b == -1)
					break;
			}
		}
		catch (Exception e1)
		{			
		}
	}

	static public boolean sendFile(OutputStream out, 
		altParmFile file, boolean ack, 
		StringBuffer readErrorBuf, StringBuffer errorBuf)
	{
		byte[]buffer;
		long sentFileSize;
		boolean isWrite;
		long len;
		int maxBuffer;
	
		isWrite = false;
		sentFileSize = 0;
		maxBuffer = 500 * 1024; // 500k

		boolean ok;
		
		ok = true;
		buffer = null;
		try
		{			
			// Unlike readFile, there is no one-byte minimum here; a zero-length file reads 0 bytes
			// into an empty array and finishes at once.
			if (file.m_size > (long) maxBuffer)
				buffer = new byte[maxBuffer];
			else
				buffer = new byte[(int) file.m_size];
		}
		catch (OutOfMemoryError err)
		{
			readErrorBuf.append("[Out of memory]");
			ok = false;
			isWrite = true;					
		}
		
		while (isWrite == false)
		{
			// Set only after the local read returns, so an exception before it is charged to
			// readErrorBuf (the local read side) and one after it to errorBuf (the socket write
			// side).
			boolean isSend = false;
			try
			{
				long wantSent;
				
				{
					if ((file.m_size - sentFileSize) > buffer.length)
					{
						wantSent = maxBuffer;
					}
					else
					{
						wantSent = file.m_size - sentFileSize;
					}
					// wantSent is maxBuffer only when more than the whole buffer remains, so the
					// read always fits the buffer.
					len = file.m_stream.read(buffer, 0, (int) wantSent);
					isSend = true;
					if (len != wantSent)
					{
						readErrorBuf
								.append("Unexpected end of file in transfer.  Expected file size = "
										+ Long.toString(file.m_size));
						ok = false;
						isWrite = true;
					}
					else
					{
						/* write the data just read */
						sentFileSize += wantSent;
						out.write(buffer, 0, (int) wantSent);
						out.flush();
						if (sentFileSize >= file.m_size)
							isWrite = true;
					}
				}
			}
			catch (Exception e)
			{
				if (isSend == false)
					readErrorBuf
							.append("Error sending file to socket :: "	+ e.getMessage());
				else
					errorBuf.append("Error sending file to socket :: "	+ e.getMessage());
				ok = false;
				isWrite = true;
			}
			catch (OutOfMemoryError err)
			{
				// Returns at once after closing the source stream, without the zero padding or the
				// ack byte.
				errorBuf.append("Out of memory error sending file to socket");
				ok = false;
				isWrite = true;		
				try
				{
					file.m_stream.close();
					out.flush();
				}
				catch (Exception e)
				{			
				}
				return ok;	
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
		
		// The per-file ack byte is 0 when the whole file was sent and 1 otherwise.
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
	
		// The source stream is closed on every path that reaches here, including failures.
		try
		{
			file.m_stream.close();
			out.flush();
		}
		catch (Exception e)
		{			
		}
		
		return(ok);
	}
	
	static public boolean sendFiles(OutputStream out, altParmList fileList, 
			altSockRate cmds, StringBuffer errorBuf)
	{
		StringBuffer ignored;
		boolean ok;
		
		// Takes each file's readErrorBuf messages, which are never reported; a file that reads
		// short is still padded to m_size, so the receiver stays in step.
		ignored = new StringBuffer();
		ok = true;
		for (int i = 0; i < fileList.count(); i++)
		{
			altParmFile pf;
			pf = (altParmFile) fileList.get(i);

			// waitSend gives the milliseconds to sleep before this file so the send rate stays
			// near the limit; a result of 0 or less sends at once.
			int sleepTime =	cmds.waitSend();
			if (sleepTime > 0)
			{
				try
				{
					Thread.currentThread();
					Thread.sleep(sleepTime);
				}
				catch (Exception e)
				{	
				}
			}
			// startData and dataSent bracket each send so altSockRate records the file's length
			// and elapsed time.
			cmds.startData((int) pf.m_size);
			if (!altSockBaseFiles.sendFile(out, pf, false, ignored, errorBuf))
				ok = false;
			cmds.dataSent();
		}
		

		/* send the file xfer complete ack */
		try
		{
			// This is the completion ack that readFiles reads after the last file.
			if (ok)
				out.write(0);
			else
				out.write(1);
		}
		catch (Exception e)
		{
			errorBuf.append("Error sending ack for file xfer :: "
					+ e.getMessage());
			ok = false;
		}
		
		/* only socket errors count as a failure, local read errors are ignored */
		if (ok == false && errorBuf.length() == 0)
			ok = true;
		
		return(ok);
	}
	
}
