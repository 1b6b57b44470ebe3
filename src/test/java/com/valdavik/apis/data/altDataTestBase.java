package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

/**
 * Stand-in tests of the element and data APIs: reply data built with the project's own parm
 * classes, and checks of the requests the stand-in received.
 */
public abstract class altDataTestBase extends altStandInTestBase
{
	/** A result holding one row (altParmVector) per array, cells in column order. */
	public static altParmResult rows(String[]... cells)
	{
		altParmResult res = new altParmResult();
		for (String[] row : cells)
		{
			altParmVector vec = new altParmVector();
			for (String cell : row)
				vec.add(cell);
			res.add(vec);
		}
		return res;
	}

	/** A parm table from key, value pairs. */
	public static altParmHashtable parm(String... keyValues)
	{
		altParmHashtable p = new altParmHashtable();
		for (int i = 0; i < keyValues.length; i += 2)
			p.setValue(keyValues[i], keyValues[i + 1]);
		return p;
	}

	/** Answers requests of cmd 200 with this subcmd with success, this parm and this data. */
	protected void ok(int subCmd, altParmBase parm, altParmBase data)
	{
		answer("200/" + subCmd, 0, "", parm, data);
	}

	/** Checks request i: cmd 200 to agent DATA, its parm id and subcmd, and key, value pairs. */
	protected altParmHashtable sent(int i, String id, int subCmd, String... keyValues)
	{
		altTransact t = m_server.request(i);
		assertEquals(200, t.m_cmd);
		assertEquals("DATA", t.m_targetAgent);
		altParmHashtable p = (altParmHashtable)t.m_parm;
		assertEquals(id, p.m_id);
		assertEquals(subCmd, p.m_subCmd);
		for (int k = 0; k < keyValues.length; k += 2)
			assertEquals(keyValues[k], keyValues[k + 1], p.getValue(keyValues[k]));
		return p;
	}

	/** The same checks on the last request. */
	protected altParmHashtable sent(String id, int subCmd, String... keyValues)
	{
		return sent(m_server.count() - 1, id, subCmd, keyValues);
	}
}
