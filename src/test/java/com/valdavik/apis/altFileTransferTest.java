/*
 * Tests file movement between the client APIs and the test server, which serves local temporary
 * files as transfer content. There are five cases: downloading element content into a buffer with
 * progress events, uploading through altOperFiles, and sending a file the server asks for during
 * element creation. The other two are the failure when the requesting host cannot be reached, and
 * following a redirect that ends with a report of the transfer. Each case queues its replies with
 * answer first, then checks return codes, file contents and the requests the server recorded.
 */
package com.valdavik.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.alt.altUsrElement;
import com.valdavik.apis.oper.altOperFiles;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmRedirect;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class altFileTransferTest extends altStandInTestBase
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Creates a temporary file holding the text as UTF-8 and returns it. The file exists only for
	 * the duration of one test.
	 */
	private File file(String name, String text) throws Exception
	{
		File f = m_tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/**
	 * Builds the file parm a reply carries: m_srcFile is the file whose bytes are sent, and
	 * m_localFile is where they are written.
	 */
	private static altParmFile parmFile(String src, String local)
	{
		altParmFile f = new altParmFile();
		f.m_srcFile = src;
		f.m_localFile = local;
		return f;
	}

	private static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	@Test
	public void downloadsElementContentIntoABufferWithProgressEvents() throws Exception
	{
		File content = file("content.txt", "element content bytes");
		altTransact t = answer("200/1305", 0, "", null, parmFile(content.getPath(), "ignored"));
		// Type 3 on the reply marks it as a file reply; the file-carrying requests checked further
		// down have the same type.
		t.m_type = 3;

		final List<altSnooperEvent> events = new ArrayList<altSnooperEvent>();
		altUsrElement elem = new altUsrElement(m_connect);
		elem.m_elementId = "E1";
		elem.setDownloadListener(new altSnooperListenerIF()
		{
			public void snooperChanged(altSnooperEvent e)
			{
				events.add(e);
			}
		});
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Empty strings are passed for the last two arguments. The element's content comes back as
		// the bytes of content.txt, and the request carries the element id as EID.
		assertEquals(0, elem.getContent(buf, "", ""));
		assertEquals("element content bytes", buf.toString("UTF-8"));
		assertEquals("E1", lastParm().getValue("EID"));
		// At least two progress events are expected. The last one must report a total and a count
		// of 21, the byte length of "element content bytes" (7 + 1 + 7 + 1 + 5).
		assertTrue(events.size() >= 2);
		altSnooperEvent end = events.get(events.size() - 1);
		assertEquals(21, end.getTotalSize());
		assertEquals(21, end.getByteCount());
	}

	@Test
	public void uploadsAFileWhereTheRequestSays() throws Exception
	{
		File src = file("up.txt", "uploaded text");
		String target = new File(m_tmp.getRoot(), "arrived.txt").getPath();
		assertEquals(0, new altOperFiles(m_connect, false).uploadFile(src.getPath(), target));
		assertEquals(22, last().m_cmd);
		assertEquals(3, last().m_type);
		assertEquals("uploaded text", read(target));

		altOperFiles missing = new altOperFiles(m_connect, false);
		// A missing source gives code 16 and an error naming the file. The count of 1 shows this
		// failed upload sent no request.
		assertEquals(16, missing.uploadFile(new File(m_tmp.getRoot(), "none.txt").getPath(), target));
		assertTrue(missing.getLastError(), missing.getLastError().contains("none.txt"));
		assertEquals(1, m_server.count());
	}

	@Test
	public void sendsTheFileTheServerAsksFor() throws Exception
	{
		File src = file("asked.txt", "file the server wants");
		String target = new File(m_tmp.getRoot(), "asked-arrived.txt").getPath();
		altParmHashtable want = new altParmHashtable();
		want.m_subCmd = 1300;
		want.setValue("FILEREQUIRED", "1");
		// The first reply asks for a file: its parm has sub command 1300 and FILEREQUIRED=1, and
		// its altParmFile names the source and where the bytes must land.
		altTransact t = answer("200/1300", 0, "", want, parmFile(src.getPath(), target));
		// m_srcMach tells the client which host wants the file, here the test server itself on
		// m_port.
		t.m_srcMach = "localhost:" + m_port;
		altParmHashtable created = new altParmHashtable();
		created.setValue("elementid", "NEW7");
		// This answer is keyed with FILEREQUIRED=1, so it serves the file-sending request, and its
		// elementid becomes the new element's id.
		answer("200/1300/FILEREQUIRED=1", 0, "", created, null);

		altUsrElement elem = new altUsrElement(m_connect);
		elem.setInfo("a document", "", "DOC", "");
		assertEquals(0, elem.create("PARENT"));
		// Two requests: the create, then the type-3 send of the file, which is the last one
		// recorded.
		assertEquals(2, m_server.count());
		assertEquals(200, last().m_cmd);
		assertEquals(3, last().m_type);
		assertEquals("file the server wants", read(target));
		assertEquals("NEW7", elem.m_elementId);
	}

	@Test
	public void aFileTheServerAsksForThatCannotBeSentFailsTheCall() throws Exception
	{
		File src = file("unsent.txt", "never sent");
		altParmHashtable want = new altParmHashtable();
		want.m_subCmd = 1300;
		want.setValue("FILEREQUIRED", "1");
		altTransact t = answer("200/1300", 0, "", want, parmFile(src.getPath(), "unused"));
		// The requesting host is set to a port with nothing listening, so the file cannot be sent.
		t.m_srcMach = "localhost:" + freePort();

		altUsrElement elem = new altUsrElement(m_connect);
		elem.setInfo("a document", "", "DOC", "");
		// create returns 3, and its error starts with the requesting-host message. Only the create
		// request was recorded.
		assertEquals(3, elem.create("PARENT"));
		assertTrue(elem.getLastError(), elem.getLastError().startsWith("Couldn't communicate with requesting host ("));
		assertEquals(1, m_server.count());
	}

	@Test
	public void followsARedirectThenReportsTheTransfer() throws Exception
	{
		File src = file("redir.txt", "redirected bytes");
		String target = new File(m_tmp.getRoot(), "redir-arrived.txt").getPath();
		altParmRedirect redirect = new altParmRedirect();
		redirect.m_mach = "localhost";
		redirect.m_port = m_port;
		redirect.m_agent = "ARCHIVE";
		redirect.m_type = altParmRedirect.REDIR_TYPE_PUT;
		redirect.m_srcEngine = "ENGINE1";
		redirect.m_transId = 42;
		// The reply to sub command 77 redirects a put to agent ARCHIVE on the same host and port.
		// It carries engine ENGINE1 and transaction 42, which come back in the final report. Type
		// 1 is set on this reply.
		altTransact t = answer("200/77", 0, "", redirect, null);
		t.m_type = 1;
		answer("103", 0, "", null, parmFile(src.getPath(), target));

		altApiGeneric api = new altApiGeneric(m_connect, 200, "DATA", "COMP", 77);
		assertEquals(0, api.transact(new altParmHashtable()));
		// Four requests follow from the single transact. First the original, then command 103 to
		// ARCHIVE, then the type-3 file transfer, and last a 200/1301 report to ENGINE1 carrying
		// transid 42 and rcode 0.
		assertEquals(4, m_server.count());
		assertEquals(103, m_server.request(1).m_cmd);
		assertEquals("ARCHIVE", m_server.request(1).m_targetAgent);
		assertEquals(3, m_server.request(2).m_type);
		assertEquals("redirected bytes", read(target));
		assertEquals(200, last().m_cmd);
		assertEquals(1301, lastParm().m_subCmd);
		assertEquals("ENGINE1", lastParm().m_id);
		assertEquals("42", lastParm().getValue("transid"));
		assertEquals("0", lastParm().getValue("rcode"));
	}
}
