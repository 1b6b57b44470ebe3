package com.valdavik.apis.altcfg;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.altApiBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.stubs.altStandInTestBase;

/**
 * Small shared helpers for the API tests: result rows for replies and checks of what
 * the stand-in received.
 */
public abstract class altApiTestKit extends altStandInTestBase
{
	/** One row, as an array. */
	public static String[] r(String... cells)
	{
		// Returns the varargs array itself.
		return cells;
	}

	/** The values of these keys, joined by "|". */
	public static String vals(altParmBase p, String... keys)
	{
		String s = "";
		for (int i = 0; i < keys.length; i++)
			s += (i > 0 ? "|" : "") + p.getValue(keys[i]);
		return s;
	}

	/** This field of every object of a collection, joined by blanks. */
	public static String ids(altApiBase coll, String field)
	{
		String s = "";
		for (int i = 0; i < coll.getCollCount(); i++)
			s += (i > 0 ? " " : "") + coll.getCollObject(i).getField(field);
		return s;
	}

	/** Checks request i went as this cmd to this agent with this id and subcmd; returns its parm. */
	protected altParmHashtable sent(int i, int cmd, String agent, String id, int subCmd)
	{
		// i counts requests from 0 in the order they were sent.
		return checkSent(i, cmd, agent, id, subCmd);
	}

	/** Request i as cmd 200 to DATA. */
	protected altParmHashtable sent(int i, String id, int subCmd)
	{
		return sent(i, 200, "DATA", id, subCmd);
	}

	/** Checks a refused call: return code 3, this message, and still this many requests sent. */
	protected void refused(int rc, altApiBase api, String msg, int count)
	{
		// Three is also a server error code, so only the unchanged request count shows nothing was
		// sent.
		assertEquals(3, rc);
		assertEquals(msg, api.getLastError());
		// count is the total sent so far in the test, not a difference.
		assertEquals(count, m_server.count());
	}
}
