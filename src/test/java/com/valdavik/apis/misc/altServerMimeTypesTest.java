/*
 * Tests the server mime-type lookup. A single extension lookup fills m_mimeType, the all-types
 * request fills m_htMimeType, and a refused lookup returns the server's code and error text. Both
 * requests go as command 216 to DATA, with the request kind in a name/value parm.
 */
package com.valdavik.apis.misc;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmNameValue;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altServerMimeTypesTest extends altStandInTestBase
{
	private void assertSent(String name, String value)
	{
		assertEquals(216, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		altParmNameValue nv = (altParmNameValue)last().m_parm;
		assertEquals(name + "=" + value, nv.m_name + "=" + nv.m_value);
	}

	@Test
	public void oneTypeAndAllTypesFromTheServer()
	{
		altServerMimeTypes mt = new altServerMimeTypes(m_connect);
		answer("216", 0, "", new altParmNameValue("ext", "application/pdf"), null);
		assertEquals(0, mt.retrieve("pdf"));
		assertSent("ext", "pdf");
		assertEquals("application/pdf", mt.m_mimeType);

		altParmHashtable all = new altParmHashtable();
		all.setValue("pdf", "application/pdf");
		all.setValue("txt", "text/plain");
		answer("216", 0, "", null, all);
		assertEquals(0, mt.retrieveAll());
		assertSent("all", "all");
		assertEquals(2, mt.m_htMimeType.m_table.size());
		assertEquals("text/plain", mt.m_htMimeType.getValue("txt"));

		answer("216", 3, "no table", null, null);
		assertEquals(3, mt.retrieve("xyz"));
		assertEquals("no table", mt.getLastError());
		// A refused lookup leaves the type from the earlier pdf lookup in place.
		assertEquals("application/pdf", mt.m_mimeType);
	}
}
