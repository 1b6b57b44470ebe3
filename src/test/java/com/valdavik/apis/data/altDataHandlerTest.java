/*
 * Checks that altDataHandler sends cmd 200 subcmd 215 and keeps the reply data along with its
 * request fields. Also checks that altDataFiles sends a name-value request on cmd 101. Both return
 * server codes unchanged and record failure messages as the last error.
 */
package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

import org.junit.Test;

/** altDataHandler (cmd 200, 215) and altDataFiles (cmd 101). */
public class altDataHandlerTest extends altDataTestBase
{
	@Test
	public void handlerSendsTheCommandAndKeepsTheReplyData()
	{
		ok(215, null, rows(new String[] { "a", "b", "v1" }));
		altDataHandler h = new altDataHandler(m_connect);
		assertEquals(0, h.retrieveHandler("GW1", "list", "orders"));
		sent("GW1", 215, "cmd", "list", "source", "orders");
		altParmBase data = h.m_data;
		// The reply data is a result list, and column 2 of its first row holds v1.
		assertEquals("v1|GW1|list|orders", join(((altParmResult)data).get(0).get(2), h.getField("GATEWAYID"), h.getField("CMD"),
			h.getField("SOURCE")));

		answer("200/215", 3, "unknown command", null, null);
		assertEquals(3, h.retrieveHandler("GW1", "bad", ""));
		assertEquals("unknown command|bad", join(h.getLastError(), h.getField("CMD")));
		// After the failure, CMD reflects the new request ("bad"), but m_data is still the same
		// object as before.
		assertSame(data, h.m_data);
	}

	@Test
	public void filesSendsANameValueRequestOnCmd101()
	{
		altDataFiles files = new altDataFiles(m_connect, true);
		assertEquals(0, files.retrieveFile("F1", "report.txt", "1"));
		altTransact t = last();
		altParmNameValue nv = (altParmNameValue)t.m_parm;
		// The file id goes as the transaction id, and the name and value carry report.txt and 1.
		assertEquals("101|DATA|F1|report.txt|1", join(t.m_cmd, t.m_targetAgent, t.m_id, nv.m_name, nv.m_value));
		assertNotNull(files.m_xmlData);

		answer("101", 3, "no such file", null, null);
		assertEquals(3, files.retrieveFile("F1", "gone.txt", ""));
		assertEquals("no such file", files.getLastError());
	}
}
