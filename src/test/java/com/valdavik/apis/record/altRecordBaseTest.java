package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

/**
 * Helpers shared by the record tests: reply builders and a check of the last request.
 */
public abstract class altRecordBaseTest extends altStandInTestBase
{
	/** One API call, as a method reference or lambda. */
	interface Call
	{
		/**
		 * The call may throw, so checks made before any request is sent can be tested.
		 */
		int run(String id) throws altUsrRecordException;
	}

	/** A get reply with every numeric key a get handler parses, plus the given pairs. */
	static altParmHashtable getReply(String... kv)
	{
		// Later pairs replace these defaults, because putAll overwrites equal keys.
		altParmHashtable p = table("cutoffperiod", "5", "vitalrecordreviewperiod", "2", "borroweddays", "7",
			"scla", "SECRET", "status", "Closed", "createddate", "5 Jan 2010 08:30:00 GMT");
		p.m_table.putAll(table(kv).m_table);
		return p;
	}

	/** Registers rc 0 with this parm and data for the sub-command. */
	void ok(int subCmd, altParmHashtable parm, com.valdavik.base.altParmBase data)
	{
		// Record requests use cmd 200, not the 2000 of work management.
		answer("200/" + subCmd, 0, "", parm, data);
	}

	/** Checks that the last request went as cmd 200 to DATA with this id, sub-command and pairs. */
	altParmHashtable sent(String id, int subCmd, String... kv)
	{
		altTransact t = last();
		assertEquals(200, t.m_cmd);
		assertEquals("DATA", t.m_targetAgent);
		altParmHashtable p = lastParm();
		assertEquals(id, p.m_id);
		assertEquals(subCmd, p.m_subCmd);
		// kv holds key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			assertEquals(kv[i], kv[i + 1], p.getValue(kv[i]));
		return p;
	}
}
