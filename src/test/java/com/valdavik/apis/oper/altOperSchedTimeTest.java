/*
 * Exercises altOperSchedTime, which reads a schedule string in its internal form (type code first,
 * ISO dates, 24-hour times). It shows the schedule in the display formats given to its
 * constructor, writes it back with toInternal and checks it with validate. The tests cover a
 * one-time schedule, the recurring daily, weekly and monthly forms and a schedule that follows
 * another task. They also cover the IllegalArgumentException that toInternal throws for a date or
 * time it cannot read.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class altOperSchedTimeTest
{
	/**
	 * The display formats use 12-hour times with AM/PM, so what the getters show differs from the
	 * internal 24-hour form.
	 */
	private static altOperSchedTime sched()
	{
		return new altOperSchedTime(null, false, null, "MM/dd/yyyy hh:mm a", "MM/dd/yyyy", "hh:mm:ss a");
	}

	private static void assertInvalid(altOperSchedTime t, String msg)
	{
		assertEquals(1, t.validate());
		assertEquals(msg, t.getLastError());
	}

	@Test
	public void oneTimeScheduleOnALeapDay()
	{
		altOperSchedTime t = sched();
		// Code 10 gives type "2"; 14:30:00 is shown as 02:30:00 PM, yet toInternal gives back the
		// string it was set from.
		t.set("10 2024-02-29 at 14:30:00");
		assertEquals("2", t.getType());
		assertEquals("02/29/2024", t.getDate());
		assertEquals("02:30:00 PM", t.getTime());
		assertEquals("10 02/29/2024 at 02:30:00 PM", t.toString());
		assertEquals("10 2024-02-29 at 14:30:00", t.toInternal());
		assertEquals(0, t.validate());

		// 2023 has no 29 February, so the display date is refused by validate.
		t.setDate("02/29/2023");
		assertInvalid(t, "Invalid 'On Date' for one time schedule");
	}

	@Test
	public void recurringSchedulesRoundTrip()
	{
		// Each form starts with its code (21, 22, 31, 42, 51), and all give type "3"; the loop
		// requires toInternal to reproduce every string character for character, including the
		// double space after "the" in the last one.
		String[] forms = {
			"21 every 2 day(s) at 23:59:59 starting on 2024-12-31 ending on 2025-01-01",
			"22 every 1 day(s) every 2 hour(s) from 00:00:00 to 23:59:59 starting on 2024-02-28 ending on 2024-03-01",
			"31 every 1 week(s) on ( Mon Wed ) at 08:00:00 starting on 2024-02-29",
			"42 day 29 of every 12 month(s) every 15 minute(s) from 08:00:00 to 17:00:00 starting on 2024-02-29",
			"51 the  Last Fri of every 1 month(s) at 12:00:00 starting on 2024-12-31 ending on 2025-12-31" };
		for (String f : forms)
		{
			altOperSchedTime t = sched();
			t.set(f);
			assertEquals("3", t.getType());
			assertEquals(f, t.toInternal());
			assertEquals(f, 0, t.validate());
		}
		// A fresh parse of the daily form is read back through the display getters: 2024-12-31
		// shows as 12/31/2024 and 23:59:59 as 11:59:59 PM.
		altOperSchedTime t = sched();
		t.set(forms[0]);
		assertEquals("12/31/2024", t.getStartDate());
		assertEquals("01/01/2025", t.getEndDate());
		assertEquals("11:59:59 PM", t.getDailyTime());
		assertEquals("21 every 2 day(s) at 11:59:59 PM starting on 12/31/2024 ending on 01/01/2025", t.toString());
	}

	/** The message toInternal refuses t with. */
	private static String refusal(altOperSchedTime t)
	{
		// fail throws an AssertionError, which the catch does not take, so the test fails if
		// toInternal returns; in a passing run the final return null is never reached.
		try
		{
			fail("written as " + t.toInternal());
		}
		catch (IllegalArgumentException e)
		{
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void unreadableDatesAndTimesAreNotWritten()
	{
		altOperSchedTime t = sched();
		t.set("10 2024-02-29 at 14:30:00");
		// Text the time format cannot parse makes toInternal refuse with "Invalid Time".
		t.setTime("half past two");
		assertEquals("Invalid Time", refusal(t));

		t.set("21 every 2 day(s) at 23:59:59 starting on 2024-12-31 ending on 2025-01-01");
		t.setStartDate("soon");
		assertEquals("Invalid Date", refusal(t));
		t.setStartDate("12/31/2024");
		t.setEndDate("later");
		assertEquals("Invalid Date", refusal(t));
	}

	@Test
	public void recurringScheduleRules()
	{
		altOperSchedTime t = sched();
		// An interval of 400 days is above the limit of 366.
		t.set("21 every 400 day(s) at 08:00:00 starting on 2024-01-01");
		assertInvalid(t, "Invalid 'Every' on a daily recurring basis value range is between 1 and 366 days");
		t.set("21 every 1 day(s) at 08:00:00 starting on 2025-01-01 ending on 2024-12-31");
		assertInvalid(t, "In the Duration, the 'End Date' can not be before the 'Start Date'");
		t.set("32 every 1 week(s) on ( ) every 5 minute(s) from 08:00:00 to 09:00:00 starting on 2024-01-01");
		assertInvalid(t, "On a weekly recurring basis, at least one day must be checked");
	}

	@Test
	public void afterAnotherTaskSchedule()
	{
		altOperSchedTime t = sched();
		// Code 60 gives type "1" and carries a triggering task id that may contain spaces, plus an
		// optional code after "Triggering Code".
		t.set("60 Triggering Task ID Nightly Load Triggering Code 5");
		assertEquals("1", t.getType());
		assertEquals("Nightly Load", t.getTriggeringTaskID());
		assertEquals("5", t.getTriggeringCode());
		assertEquals("60 Triggering Task ID Nightly Load Triggering Code 5", t.toInternal());
		assertEquals(0, t.validate());

		// a later schedule without a code drops the old one
		t.set("60 Triggering Task ID Other");
		assertEquals("60 Triggering Task ID Other", t.toInternal());
		assertEquals("", t.getTriggeringCode());

		// "x" is not accepted as a triggering code.
		t.setTriggeringCode("x");
		assertInvalid(t, "Invalid 'Triggering Code' for after another task finished schedule");
		// With no id after the label, the triggering task id is refused.
		t.set("60 Triggering Task ID");
		assertInvalid(t, "Invalid 'Triggering Task Id' for after another task finished schedule");
	}
}
