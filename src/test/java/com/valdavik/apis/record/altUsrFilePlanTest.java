/*
 * Checks that getFilePlan takes the element id and description from columns 1 and 2 of the first
 * reply row only. A refused call returns its code and error text and keeps the values read before.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altUsrFilePlanTest extends altRecordBaseTest
{
	@Test
	public void getFilePlanReadsTheFirstRow()
	{
		altUsrFilePlan fp = new altUsrFilePlan(m_connect);
		ok(2370, null, rows(new String[] { "x", "FP1", "Main plan" }, new String[] { "x", "FP2", "Other" }));
		assertEquals(0, fp.getFilePlan("s1"));
		sent("s1", 2370);
		assertEquals("FP1", fp.m_elementId);
		assertEquals("Main plan", fp.m_descr);

		answer("200/2370", 3, "no plan", null, null);
		assertEquals(3, fp.getFilePlan("s1"));
		assertEquals("no plan", fp.getLastError());
		assertEquals("FP1", fp.m_elementId);
	}
}
