package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.altApiBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

/**
 * Shared checks for the admin API tests: result rows, the request the stand-in received and
 * the local refusals that send nothing.
 */
public abstract class altAdmStandInBase extends altStandInTestBase
{
	/** One call to the API under test, returning its code. */
	protected interface Call
	{
		int run();
	}

	/** A row read from column 2: columns 0 and 1 hold filler the API must skip. */
	protected static String[] row(String... cols)
	{
		// Two filler columns in front, so the API reads real data from column 2.
		String[] all = new String[cols.length + 2];
		all[0] = "skip0";
		all[1] = "skip1";
		System.arraycopy(cols, 0, all, 2, cols.length);
		return all;
	}

	/** Registers a list answer with rc 0 and these rows as data. */
	protected void rows(String match, String[]... rows)
	{
		answer(match, 0, "", null, rows(rows));
	}

	/**
	 * Checks that the last request was the given cmd to agent DATA with this parm id and sub
	 * command, and that it carried these key=value pairs; returns its parm.
	 */
	protected altParmHashtable sent(int cmd, String id, int subCmd, String... keyValues)
	{
		altTransact t = last();
		assertEquals(cmd, t.m_cmd);
		assertEquals("DATA", t.m_targetAgent);
		altParmHashtable pc = (altParmHashtable)t.m_parm;
		assertEquals(id, pc.m_id);
		assertEquals(subCmd, pc.m_subCmd);
		for (String kv : keyValues)
		{
			int eq = kv.indexOf('=');
			// The key is split at the first '=' only, so "pswd=" expects an empty value. The pair
			// is the failure message.
			assertEquals(kv, kv.substring(eq + 1), pc.getValue(kv.substring(0, eq)));
		}
		return pc;
	}

	/**
	 * Create and update send all these fields under their own sub commands, delete only the first
	 * one; each is answered with 0.
	 */
	protected void edits(String[] fields, int createSub, Call create, int updateSub, Call update, int deleteSub,
		Call delete)
	{
		ok(createSub, create, fields);
		ok(updateSub, update, fields);
		// Delete is checked only for the first field, the id.
		ok(deleteSub, delete, fields[0]);
	}

	/** The named fields of the object as getField gives them, joined with '|'. */
	protected static String fields(altApiBase o, String... names)
	{
		StringBuilder sb = new StringBuilder();
		for (String name : names)
			sb.append(sb.length() > 0 ? "|" : "").append(o.getField(name));
		return sb.toString();
	}

	/** The call returns 0 after sending cmd 200 for session "sess" as sent() checks; returns its parm. */
	protected altParmHashtable ok(int subCmd, Call call, String... keyValues)
	{
		assertEquals(0, call.run());
		return sent(200, "sess", subCmd, keyValues);
	}

	/** The call is refused locally with 3 and this message, and nothing reaches the server. */
	protected void refused(altApiBase api, String msg, Call call)
	{
		// The server count taken before the call proves nothing was sent.
		int before = m_server.count();
		assertEquals(3, call.run());
		assertEquals(msg, api.getLastError());
		assertEquals(before, m_server.count());
	}

	/**
	 * A server error on this match comes back as its code, message and reason, and the collection
	 * keeps its size.
	 */
	protected void failsWith(String match, altApiBase api, Call call)
	{
		int before = api.getCollCount();
		// rc 7 and reason 11 are set on the answer before the call, so the API must copy both to
		// the caller.
		altTransact t = answer(match, 7, "refused by server", null, null);
		t.m_reason1 = 11;
		assertEquals(7, call.run());
		assertEquals("refused by server", api.getLastError());
		assertEquals(11, api.m_srvrR1);
		// A failed read must not drop or add entries.
		assertEquals(before, api.getCollCount());
	}
}
