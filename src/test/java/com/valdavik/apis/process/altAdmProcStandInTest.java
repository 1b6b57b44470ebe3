package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.altApiBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.stubs.altStandInTestBase;

import java.io.ByteArrayInputStream;

/**
 * Shared helpers for the apis.process tests against the stand-in server.
 */
public abstract class altAdmProcStandInTest extends altStandInTestBase
{
	protected static final String REFUSED = "refused by the stand-in";

	/** Makes the stand-in refuse matching requests with rc 3 and REFUSED. */
	protected void refuse(String match)
	{
		// Rc 3 is what assertError expects. The empty table and null data give the caller no
		// fields or rows to take in.
		answer(match, 3, REFUSED, table(), null);
	}

	/** Checks a call gave 3 and left this message as the API object's last error. */
	protected static void assertError(int rc, altApiBase api, String msg)
	{
		assertEquals(3, rc);
		assertEquals(msg, api.getLastError());
	}

	/** assertError() for a refusal by the stand-in. */
	protected static void assertRefused(int rc, altApiBase api)
	{
		assertError(rc, api, REFUSED);
	}

	/** Checks getField gives these name, value pairs. */
	protected static void assertFields(altApiBase api, String... kv)
	{
		// kv alternates name and value, so its length must be even. An odd count reads past the
		// end of the array.
		for (int i = 0; i < kv.length; i += 2)
			assertEquals(kv[i], kv[i + 1], api.getField(kv[i]));
	}

	/** A row with the given columns. */
	protected static String[] row(String... cols)
	{
		// Varargs already build the array, so it is returned as is.
		return cols;
	}

	/** Answers a request with rc 0 and the data. */
	protected void answerData(String match, altParmHashtable p, com.valdavik.base.altParmBase data)
	{
		answer(match, 0, "", p, data);
	}

	/**
	 * Checks request i went as cmd 2000 to PROCESS with this parm id and subcmd and carries the key
	 * values; returns its parm.
	 */
	protected altParmHashtable sent(int i, String id, int subCmd, String... kv)
	{
		// Every request in this package goes as cmd 2000 to PROCESS. Tests of other commands check
		// last() directly.
		return checkSent(i, 2000, "PROCESS", id, subCmd, kv);
	}

	/** sent() for the last request. */
	protected altParmHashtable sentLast(String id, int subCmd, String... kv)
	{
		return sent(m_server.count() - 1, id, subCmd, kv);
	}

	/** A list of lines as the server sends a file. */
	protected static altParmList lines(String... text)
	{
		altParmList l = new altParmList();
		for (String s : text)
			l.add(new altParmNameValue("", s));
		return l;
	}

	/** The text of a stream in the "Unicode" encoding. */
	protected static String text(ByteArrayInputStream in) throws Exception
	{
		// available() on a ByteArrayInputStream counts every remaining byte, so one read takes the
		// whole stream. Java decodes "Unicode" as UTF-16 and honours a byte-order mark.
		byte[] b = new byte[in.available()];
		in.read(b);
		return new String(b, "Unicode");
	}
}
