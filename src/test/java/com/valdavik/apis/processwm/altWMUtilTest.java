/*
 * Tests process instance id splitting and the error code masks; no server is used.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altWMUtilTest
{
	private static String parse(String id)
	{
		altWMUtil u = new altWMUtil();
		u.parseProcInstId(id);
		return u.m_procDefId + "|" + u.m_revision + "|" + u.m_uniqueId;
	}

	@Test
	public void instanceIdSplitsOnTheFirstTwoColons()
	{
		// Only the first two colons split; the rest stays in the unique id.
		assertEquals("P1|3|ab:c", parse("P1:3:ab:c"));
		// With fewer than three parts, only the definition id may be set. "P1:3" keeps "P1" with
		// empty revision and unique id, while "P1" alone sets nothing.
		assertEquals("P1||", parse("P1:3"));
		assertEquals("||", parse("P1"));
	}

	@Test
	public void errorMasksSeparateMainAndServerCodes()
	{
		// The main code sits in the high 16 bits and the server code in the low 16.
		int code = (altWMError.WM_INVALID_WORKITEM << 16) | 0x0005;
		assertEquals(altWMError.WM_INVALID_WORKITEM << 16, code & altWMError.WM_MAIN_ERR_MASK);
		assertEquals(5, code & altWMError.WM_SUB_ERR_MASK);
	}
}
