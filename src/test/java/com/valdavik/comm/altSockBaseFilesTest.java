package com.valdavik.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.altApiGeneric;
import com.valdavik.apis.altSnooperEvent;
import com.valdavik.apis.altSnooperListenerIF;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmRedirect;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class altSockBaseFilesTest extends altStandInTestBase
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Writes the content to a new temporary source file and targets the given local file. The
	 * content doubles as the key, so a request can be matched to its file.
	 */
	private altParmFile file(String content, File local) throws Exception
	{
		File src = m_tmp.newFile();
		Files.write(src.toPath(), content.getBytes());
		altParmFile f = new altParmFile();
		f.m_srcFile = src.getPath();
		f.m_localFile = local.getPath();
		f.m_key = content;
		return f;
	}

	private altApiGeneric api()
	{
		return new altApiGeneric(m_connect, 200, "DATA", "FILES", 1);
	}

	@Test
	public void aStreamThatDeliversInPiecesIsStoredWhole() throws Exception
	{
		File local = new File(m_tmp.getRoot(), "pieces.out");
		altParmFile f = new altParmFile();
		f.m_size = 10;
		f.m_localFile = local.getPath();
		f.setStream(new java.io.ByteArrayInputStream("0123456789".getBytes())
		{
			public synchronized int read(byte[] b, int off, int len)
			{
				// Each read yields at most 3 bytes, so the 10 bytes arrive as 3, 3, 3 and 1, and
				// finalizeFile must keep reading until all of m_size is stored.
				return super.read(b, off, Math.min(len, 3));
			}
		});
		StringBuffer err = new StringBuffer();
		assertTrue(err.toString(), f.finalizeFile(err));
		assertEquals("0123456789", new String(Files.readAllBytes(local.toPath())));
	}

	@Test
	public void emptyFileArrivesAndTheLinkStaysInStep() throws Exception
	{
		File local = new File(m_tmp.getRoot(), "empty.out");
		// A zero-length file answer: the local file must be created empty and the result size must
		// be 0.
		altTransact t = answer("200", 0, "", null, file("", local));
		t.m_type = altTransact.DATTYPE_FILE;
		altApiGeneric api = api();
		assertEquals(api.getLastError(), 0, api.transact(new altParmHashtable()));
		assertEquals(0, ((altParmFile)api.m_results).m_size);
		assertTrue(local.exists());
		assertEquals(0, local.length());

		// A second call on the same link still succeeds and the server has seen both, so the empty
		// file left nothing unread on the link.
		answer("200", 0, "", null, null);
		assertEquals(0, api.transact(new altParmHashtable()));
		assertEquals(2, m_server.count());
	}

	@Test
	public void severalFilesReportTheirTotalToTheListener() throws Exception
	{
		String[] names = { "one", "two!", "three" };
		altParmList want = new altParmList();
		altParmList send = new altParmList();
		for (String n : names)
		{
			// The redirect answer lists the three files by key; their local paths here are not
			// used.
			want.add(file(n, new File("unused")));
			altParmFile f = file(n, new File(m_tmp.getRoot(), n + ".out"));
			f.setStream(new FileInputStream(f.m_srcFile));
			f.m_size = n.length();
			send.add(f);
		}
		altParmRedirect redir = new altParmRedirect();
		redir.m_mach = "localhost";
		redir.m_port = m_port;
		redir.m_agent = "ARCH";
		redir.m_type = altParmRedirect.REDIR_TYPE_GET;
		redir.m_srcEngine = "ENG";
		redir.m_transId = 5;
		// The first call is answered with a redirect to ARCH on this same port, carrying
		// transaction id 5.
		answer("200", 0, "", redir, want).m_type = altTransact.DATTYPE_REDIRS;
		// The follow-up command 102 is answered with the three file streams, sized 3, 4 and 5
		// bytes.
		answer("102", 0, "", null, send).m_type = altTransact.DATTYPE_FILES;
		altParmHashtable done = new altParmHashtable();
		done.setValue("state", "done");
		// The closing request, command 200 with subcommand 1304, gets this table, which becomes
		// the call's result.
		answer("200/1304", 0, "", null, done);

		final Vector events = new Vector();
		altApiGeneric api = api();
		api.m_listenerOut = new altSnooperListenerIF()
		{
			public void snooperChanged(altSnooperEvent e)
			{
				events.addElement(e);
			}
		};
		assertEquals(api.getLastError(), 0, api.transact(new altParmHashtable()));
		assertEquals("done", ((altParmHashtable)api.m_results).getValue("state"));

		// The requests arrive in order: the first call, the 102 fetch sent to ARCH, and the
		// closing 1304.
		assertEquals(3, m_server.count());
		altTransact get = m_server.request(1);
		assertEquals(102, get.m_cmd);
		assertEquals("ARCH", get.m_targetAgent);
		assertEquals("two!", ((altParmFile)((altParmList)get.m_data).get(1)).m_key);
		altParmHashtable end = lastParm();
		assertEquals(1304, end.m_subCmd);
		assertEquals("ENG", end.m_id);
		// The closing request reports the redirect's ENG as its id, the transaction id 5 and a
		// return code of 0.
		assertEquals("5", end.getValue("transid"));
		assertEquals("0", end.getValue("rcode"));

		TreeSet counts = new TreeSet();
		for (int i = 0; i < events.size(); i++)
		{
			altSnooperEvent e = (altSnooperEvent)events.elementAt(i);
			assertEquals(3, e.getTotalFiles());
			counts.add(new Integer(e.getFileCount()));
		}
		// Every event carries a total of 3 files, and the file counts seen are 0, 1 and 2.
		assertEquals("[0, 1, 2]", counts.toString());
		altSnooperEvent lastEvent = (altSnooperEvent)events.lastElement();
		// The last event's byte count of 5 is the length of three, the last file, not the 12-byte
		// sum of all files.
		assertEquals(5, lastEvent.getByteCount());
		for (String n : names)
			assertEquals(n, new String(Files.readAllBytes(new File(m_tmp.getRoot(), n + ".out").toPath())));
	}
}
