package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

/**
 * Shared helpers for the work management tests against the stand-in server.
 */
public abstract class altWMStandInTest extends altStandInTestBase
{
	/**
	 * Columns are added in the given order; no columns gives an empty vector.
	 */
	protected static altParmVector vector(String... cols)
	{
		altParmVector v = new altParmVector();
		for (int i = 0; i < cols.length; i++)
			v.add(cols[i]);
		return v;
	}

	/** Answers cmd 2000 with this subcmd successfully. */
	protected void ok(int subCmd, altParmBase parm, altParmBase data)
	{
		// Answers are keyed as "2000/subcmd"; rc 0 with an empty message is a success reply.
		answer("2000/" + subCmd, 0, "", parm, data);
	}

	/** Answers cmd 2000 with this subcmd with return code 3 and a message. */
	protected void refuse(int subCmd, String msg)
	{
		// Return code 3 is the refusal the tests expect back from the API call.
		answer("2000/" + subCmd, 3, msg, null, null);
	}

	/** Checks request i went as cmd 2000 to PROCESS with this id and subcmd and holds these key values. */
	protected altParmHashtable sentAt(int i, String id, int subCmd, String... kv)
	{
		return checkSent(i, 2000, "PROCESS", id, subCmd, kv);
	}

	/** Like sentAt for the last request. */
	protected altParmHashtable sent(String id, int subCmd, String... kv)
	{
		// count() - 1 is the index of the last request, so at least one request must have gone
		// out.
		return sentAt(m_server.count() - 1, id, subCmd, kv);
	}

	/** Checks a request returned 0 and then, like sent, what went out. */
	protected altParmHashtable done(int rc, String id, int subCmd, String... kv)
	{
		// A nonzero rc fails here, before the request itself is checked.
		assertEquals(0, rc);
		return sent(id, subCmd, kv);
	}

	/** Checks the parm holds none of these keys. */
	protected static void absent(altParmHashtable p, String... keys)
	{
		for (int i = 0; i < keys.length; i++)
			assertFalse(keys[i], p.m_table.containsKey(keys[i]));
	}

	/** The field rows of the last request's data list, as "col=value" texts in order. */
	protected String sentFields()
	{
		// The last request must carry an altParmList of altParmField rows, or the casts throw.
		altParmList list = (altParmList)last().m_data;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.count(); i++)
		{
			altParmField f = (altParmField)list.get(i);
			// Two fields give, for example, "amount=10,extra=x".
			sb.append(i > 0 ? "," : "").append(f.m_col).append("=").append(f.m_value);
		}
		return sb.toString();
	}
}
