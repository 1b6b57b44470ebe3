/*
 * Checks altAdmECondParser on wait and waitdata condition expressions. parse fills the expression
 * type, data filter, time amount, unit, start point, adjustment and action, and collects the
 * filter's field names. evaluate tests a record against the filter, and calcCheckHint turns the
 * start point into the next time to check. A second parse on the same parser replaces the settings
 * of the first.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class altAdmECondParserTest
{
	/**
	 * A record with the single field that the filter reads.
	 */
	private static Hashtable docType(String val)
	{
		Hashtable h = new Hashtable();
		h.put("DOC_TYPE", val);
		return h;
	}

	/**
	 * Calendar months are zero-based, so callers pass Calendar.MARCH; clear() resets every field,
	 * seconds and milliseconds included, so the stamps compare exactly.
	 */
	private static long time(int year, int month, int day, int hour, int min)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day, hour, min, 0);
		return cal.getTimeInMillis();
	}

	@Test
	public void parsesAndEvaluatesWaitData()
	{
		altAdmECondParser p = new altAdmECondParser();
		Vector dfns = new Vector();
		StringBuffer err = new StringBuffer();
		// The arguments are the quoted filter, the amount, unit, start point, adjustment and
		// action; err is the assertion message, so a failed parse shows why.
		assertTrue(err.toString(), p.parse("waitdata(\"DOC_TYPE = 'INV'\", 3, days, ready, mnafter, continue)", dfns, err));
		assertEquals("waitdata", p.exprType);
		assertEquals("DOC_TYPE = 'INV'", p.m_dataExpr);
		assertEquals(3, p.m_time);
		assertEquals(altAdmECondParser.UNITS_DAYS, p.m_unit);
		assertEquals(altAdmECondParser.FROM_READY, p.m_from);
		assertEquals(altAdmECondParser.ADJUST_MNAFTER, p.m_adjust);
		assertEquals(altAdmECondParser.ACTION_CONT, p.m_action);
		assertTrue(dfns.contains("DOC_TYPE"));

		// evaluate answers the strings "1" for a match and "0" otherwise, leaving err empty.
		assertEquals("1", p.evaluate(docType("INV"), err));
		assertEquals("0", p.evaluate(docType("PO"), err));
		assertEquals("", err.toString());

		// ready Tue 14:30 -> next midnight (Wed 00:00) + 3 days
		long ready = time(2024, Calendar.MARCH, 5, 14, 30);
		assertEquals(time(2024, Calendar.MARCH, 9, 0, 0), p.calcCheckHint(0, ready, 0, 0));
	}

	@Test
	public void refusesNegativeTime()
	{
		altAdmECondParser p = new altAdmECondParser();
		StringBuffer err = new StringBuffer();
		// A negative amount is refused with its message in err.
		assertFalse(p.parse("wait(-3, hours, create, exact)", new Vector(), err));
		assertEquals("Time unit cannot be negative", err.toString());
	}

	@Test
	public void waitAfterWaitDataIsPurelyTimed()
	{
		altAdmECondParser p = new altAdmECondParser();
		StringBuffer err = new StringBuffer();
		assertTrue(p.parse("waitdata(\"DOC_TYPE = 'INV'\", 1, hours, create, exact, expt)", new Vector(), err));
		// The plain wait replaces the earlier waitdata settings on the same parser.
		assertTrue(p.parse("wait(3, days, ready, exact)", new Vector(), err));
		assertEquals("wait", p.exprType);
		// With no filter, a record that the earlier filter would reject still evaluates to "1".
		assertEquals("1", p.evaluate(docType("PO"), err));
		long ready = time(2024, Calendar.MARCH, 5, 14, 30);
		// With exact adjustment the hint is the ready time plus 3 days: 5 March 14:30 becomes 8
		// March 14:30, with no move to midnight.
		assertEquals(time(2024, Calendar.MARCH, 8, 14, 30), p.calcCheckHint(0, ready, 0, 0));
	}
}
