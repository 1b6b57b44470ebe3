/*
 * Reads an activity instance's attributes with subcommand 2060 and sets its deadline with 2094,
 * using one object throughout. This shows that a refused read and a deadline call both leave the
 * earlier attribute list in place.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altWMActInstTest extends altWMStandInTest
{
	@Test
	public void attributesAndDeadlineOfAnActivityInstance()
	{
		ok(2060, table("type", "2"), rows(new String[] { "$EXPTTYPE$", "timeout" }, new String[] { "$REASON$", "late" }));
		altWMActInst a = new altWMActInst(m_connect, "P1:3:u9", "A7");

		// A filter of 5 is sent as type 1. FILTERTYPE then reads "2" because it is taken from the
		// answer's table, not from the argument.
		assertEquals(0, a.retrieveAttrs(5));
		sent("P1", 2060, "type", "1", "def", "P1", "rev", "3", "instid", "u9", "actinstid", "A7");
		assertEquals(2, a.getAttrCollCount());
		assertEquals("2", a.getField("FILTERTYPE"));
		assertEquals("late", a.findAttr(altWMActInst.EXREASON).m_value);
		// Attribute lookup matches names exactly, so a lower-case name finds nothing.
		assertNull(a.findAttr("$reason$"));

		// A refusal sets return code 3 and the last error, but keeps the two attributes read
		// before.
		refuse(2060, "gone");
		assertEquals(3, a.retrieveAttrs(altWMActInst.ACTINST_ATTRS_EXPT));
		sent("P1", 2060, "type", "2");
		assertEquals("gone", a.getLastError());
		assertEquals(2, a.getAttrCollCount());

		assertEquals(0, a.setDeadline(altWMActInst.DL_FROM_PROCCREATE, altWMActInst.DL_UNITS_HOURS, 48));
		sent("P1", 2094, "def", "P1", "rev", "3", "instid", "u9", "actinstid", "A7", "timebase", "4", "unit", "2", "deadline", "48");
		assertEquals(2, a.getAttrCollCount());
	}
}
