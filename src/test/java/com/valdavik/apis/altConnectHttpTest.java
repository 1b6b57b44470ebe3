/*
 * Runs one altConnectHttp against the test server, which listens on an extra HTTP port, and uses
 * it for two kinds of call. The first is a generic data transaction through altApiGeneric. The
 * second is a web-file fetch through altApiHttp. Each step queues its reply with answer before the
 * call, then checks the call's result and the request the server last recorded.
 */
package com.valdavik.apis;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class altConnectHttpTest extends altStandInTestBase
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void transactsAndFetchesAWebFileThroughTheWebAgent() throws Exception
	{
		int httpPort = freePort();
		m_server.listenHttp(httpPort);
		// The connection gets both addresses: the HTTP URL on the new port and the socket port
		// m_port. The user "webuser" is expected back as the request's user below.
		altConnectHttp http = new altConnectHttp("http://localhost:" + httpPort + "/", "localhost", m_port, "webuser", "pw", "web");

		altParmVector data = new altParmVector();
		data.add("row");
		answer("200/5", 0, "", null, data);
		altApiGeneric api = new altApiGeneric(http, 200, "DATA", "COMP", 5);
		assertEquals(0, api.transact(new altParmHashtable()));
		assertEquals("row", ((altParmVector)api.m_results).get(0));
		assertEquals("webuser", last().m_user);
		assertEquals("COMP", last().m_parm.m_id);

		File page = m_tmp.newFile("page.html");
		Files.write(page.toPath(), "<html>hi</html>".getBytes("UTF-8"));
		altParmFile f = new altParmFile();
		f.m_srcFile = page.getPath();
		// The reply for command 10000 carries an altParmFile naming the temporary page, so the
		// page's bytes become the contents of web.m_bFile.
		answer("10000", 0, "", null, f);
		altApiHttp web = new altApiHttp(http);
		assertEquals(0, web.getWebFile("/docs/page.html"));
		assertEquals(10000, last().m_cmd);
		// The path given to getWebFile arrives in the request as the parm value "file".
		assertEquals("/docs/page.html", last().m_parm.getValue("file"));
		byte[] got = new byte[web.m_bFile.available()];
		web.m_bFile.read(got);
		assertEquals("<html>hi</html>", new String(got, "UTF-8"));
	}
}
