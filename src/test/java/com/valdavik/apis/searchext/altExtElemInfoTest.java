/*
 * Drives the element-info and WebDAV wrappers against a scripted server. Each test queues canned
 * replies with answer, calls a wrapper, then checks the parameters the wrapper sent and the values
 * it kept. A later answer for the same command takes over from the earlier one for the calls that
 * follow.
 */
package com.valdavik.apis.searchext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.base.altParmNameValue;

import java.util.Hashtable;

import org.junit.Test;

public class altExtElemInfoTest extends altApiTestKit
{
	@Test
	public void elementInfoAndResourceLocation()
	{
		answer("200/1931", 0, "", null, table("TITLE", "Report", "AUTHOR", "Kim"));
		// Element values come back as reply data, while the resource location comes back in the
		// reply parameters.
		answer("200/1933", 0, "", table("location", "2"), null);
		altExtElemInfo info = new altExtElemInfo(m_connect);
		info.m_elementId = "G1::doc7";
		assertEquals(0, info.retrieve());
		assertEquals("G1::doc7", sent(0, "G1::doc7", 1931).getValue("elementid"));
		assertEquals("Report", info.getValue("TITLE"));
		assertNull(info.getValue(""));
		assertEquals(0, info.retrieveResource());
		assertEquals("G1::doc7", sent(1, "G1::doc7", 1933).getValue("elementid"));
		assertEquals("2", info.m_location);

		// This failing reply has code 3, and the AUTHOR value read earlier still reads back, so a
		// failed retrieve keeps the stored values.
		answer("200/1931", 3, "Gateway down", null, null);
		assertEquals(3, info.retrieve());
		assertEquals("Gateway down", info.getLastError());
		assertEquals("Kim", info.getValue("AUTHOR"));
	}

	@Test
	public void webDavMethodsAndPropFind()
	{
		altExtWebDav dav = new altExtWebDav(m_connect);
		answer("200/1932", 0, "", table("status", "200"), new altParmNameValue("body", "<multistatus/>"));
		Hashtable headers = new Hashtable();
		headers.put("Depth", "1");
		assertEquals(0, dav.webdav("G1", "PROPFIND", "<propfind/>", headers));
		assertEquals("PROPFIND|1", vals(sent(0, "G1", 1932), "method", "depth"));
		assertEquals("<propfind/>", ((altParmNameValue)last().m_data).m_value);
		assertEquals("<multistatus/>", ((altParmNameValue)dav.m_data).m_value);
		// A body of one space counts as blank, so no request data goes out.
		assertEquals(0, dav.webdav("G1", "GET", " ", null));
		assertNull(last().m_data);
		assertEquals("200", dav.m_data.getValue("status"));
		assertEquals("G1 GET", dav.getField("GATEWAYID") + " " + dav.getField("METHOD"));

		// propFind is sent to the gateway part of the id, the text before "::", with islist 0, and
		// it leaves METHOD at PROPFIND.
		answer("200/1323", 0, "", null, table("count", "3"));
		assertEquals(0, dav.propFind("G2::folder9"));
		assertEquals("G2::folder9|0", vals(sent(2, "G2", 1323), "eid", "islist"));
		assertEquals("3", dav.m_data.getValue("count"));
		assertEquals("PROPFIND", dav.getField("METHOD"));

		answer("200/1932", 3, "Method not allowed", null, null);
		assertEquals(3, dav.webdav("G1", "MKCOL", "", null));
		assertEquals("Method not allowed", dav.getLastError());
	}
}
