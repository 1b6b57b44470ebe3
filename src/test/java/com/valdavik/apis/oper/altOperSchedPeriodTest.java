/*
 * Checks that altOperSchedPeriod.validate accepts a blocked period whose end is at or after its
 * start, also across a year end and on a leap day. It refuses reversed dates, reversed times on
 * the same day and dates or times the display formats cannot read, each with its own message.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altOperSchedPeriodTest
{
	/**
	 * Sets all four fields before validating, so each call replaces the whole period.
	 */
	private static int check(altOperSchedPeriod p, String fromDate, String fromTime, String toDate, String toTime)
	{
		p.setStartDate(fromDate);
		p.setStartTime(fromTime);
		p.setEndDate(toDate);
		p.setEndTime(toTime);
		return p.validate();
	}

	@Test
	public void validateRefusesAnEndBeforeTheStart()
	{
		altOperSchedPeriod p = new altOperSchedPeriod(null, false, null, "MM/dd/yyyy hh:mm a", "MM/dd/yyyy", "hh:mm a");
		// A period with no fields set yet validates with 0.
		assertEquals(0, p.validate());
		assertEquals(0, check(p, "12/31/2024", "11:00 PM", "01/01/2025", "01:00 AM"));
		assertEquals(0, check(p, "02/29/2024", "08:00 AM", "02/29/2024", "08:00 AM"));

		assertEquals(1, check(p, "01/02/2025", "08:00 AM", "01/01/2025", "09:00 AM"));
		assertEquals("The 'To Date' can not be before the 'From Date'", p.getLastError());
		assertEquals(1, check(p, "02/29/2024", "09:00 AM", "02/29/2024", "08:59 AM"));
		assertEquals("The 'To Time' can not be before the 'From Time'", p.getLastError());
		// 2023 has no 29 February, so the From Date is refused before the order of the dates is
		// checked.
		assertEquals(1, check(p, "02/29/2023", "09:00 AM", "03/01/2023", "08:00 AM"));
		assertEquals("Invalid 'From Date' for a blocked period for a schedule task", p.getLastError());
		// 25 is outside the hh hour range of the time format, so the To Time is refused.
		assertEquals(1, check(p, "02/28/2023", "09:00 AM", "03/01/2023", "25:00 AM"));
		assertEquals("Invalid 'To Time' for a blocked period for a schedule task", p.getLastError());
	}
}
