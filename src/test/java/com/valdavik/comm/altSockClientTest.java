/*
 * Checks that a call to a peer that reads requests but never answers fails with code 11 and a
 * fixed timeout message. It also checks that failed attempts are retried as expected. The peer
 * records the first three requests in full, then closes each later link at once.
 */
package com.valdavik.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.altApiGeneric;
import com.valdavik.apis.altConnectData;
import com.valdavik.base.altParmHashtable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

public class altSockClientTest
{
	@Test(timeout = 15000)
	public void timeoutAnswers11WhenThePeerNeverAnswers() throws Exception
	{
		final ServerSocket peer = new ServerSocket(0);
		final Vector requests = new Vector();
		final int[] dropped = new int[1];
		Thread reader = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						Socket s = peer.accept();
						if (requests.size() == 3)
						{
							// After the timed-out rounds the peer drops each link unanswered.
							s.close();
							dropped[0]++;
							continue;
						}
						InputStream in = s.getInputStream();
						ByteArrayOutputStream got = new ByteArrayOutputStream();
						int b;
						// Reads until the client ends its output, so a request is recorded only
						// once it has been fully sent.
						while ((b = in.read()) != -1)
							got.write(b);
						s.close();
						requests.addElement(got.toByteArray());
					}
				}
				catch (Exception e)
				{
				}
			}
		};
		reader.start();
		altConnectData connect = new altConnectData("localhost", peer.getLocalPort(), "test", "tester", "secret");
		connect.setTimeout(1);
		altApiGeneric api = new altApiGeneric(connect, 200, "DATA", "SLOW", 9);
		try
		{
			// The timer races the reading thread, so a few rounds make the fault show.
			for (int i = 1; i <= 3; i++)
			{
				assertEquals(11, api.transact(new altParmHashtable()));
				assertEquals("altConnectData::xmit --> timed out", api.getLastError());
				Thread.sleep(50);
				assertEquals(i, requests.size());
				byte[] req = (byte[])requests.lastElement();
				// The first 8 bytes are skipped and the rest is decoded as UTF-16 to find the
				// command, id and subcommand attributes.
				String xml = new String(req, 8, req.length - 8, "UTF-16");
				assertTrue(xml, xml.contains("cmd=\"200\"") && xml.contains("asysId=\"SLOW\"") && xml.contains("asysSubCmd=\"9\""));
			}
			// A timed-out call leaves no try counted, so the next failing call is retried once.
			connect.setTimeout(0);
			assertEquals(11, api.transact(new altParmHashtable()));
			// Two dropped links are counted: the first try of this call and its single retry.
			assertEquals(2, dropped[0]);
		}
		finally
		{
			connect.close();
			peer.close();
		}
	}
}
