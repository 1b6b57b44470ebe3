package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmRedirect;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import java.io.File;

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

	/** The values joined with "|", to check several fields in one assertion. */
	public static String join(Object... values)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
			sb.append(i > 0 ? "|" : "").append(values[i]);
		return sb.toString();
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

	/**
	 * Answers a content request (cmd 200, this subcmd) with a redirect to the archive agent ARCH
	 * at the stand-in, which sends the bytes of src (to dest, when the caller gives no buffer).
	 */
	protected void archiveServes(int subCmd, File src, String dest)
	{
		altParmRedirect r = new altParmRedirect();
		r.m_mach = "localhost";
		r.m_port = m_port;
		r.m_agent = "ARCH";
		r.m_type = altParmRedirect.REDIR_TYPE_GET;
		r.m_srcEngine = "GW";
		r.m_transId = 7;
		answer("200/" + subCmd, 0, "", r, new altParmFile()).m_type = altTransact.DATTYPE_REDIR;
		altParmFile f = new altParmFile();
		f.m_srcFile = src.getPath();
		f.m_localFile = dest;
		answer("101", 0, "", null, f).m_type = altTransact.DATTYPE_FILE;
	}

	/** Checks request i: its cmd, agent DATA, its parm id and subcmd, and key, value pairs. */
	protected altParmHashtable sentCmd(int i, int cmd, String id, int subCmd, String... keyValues)
	{
		altTransact t = m_server.request(i);
		assertEquals(cmd, t.m_cmd);
		assertEquals("DATA", t.m_targetAgent);
		altParmHashtable p = (altParmHashtable)t.m_parm;
		assertEquals(id, p.m_id);
		assertEquals(subCmd, p.m_subCmd);
		for (int k = 0; k < keyValues.length; k += 2)
			assertEquals(keyValues[k], keyValues[k + 1], p.getValue(keyValues[k]));
		return p;
	}

	/** Checks request i as a cmd 200 request. */
	protected altParmHashtable sent(int i, String id, int subCmd, String... keyValues)
	{
		return sentCmd(i, 200, id, subCmd, keyValues);
	}

	/** Checks the last request as a cmd 200 request. */
	protected altParmHashtable sent(String id, int subCmd, String... keyValues)
	{
		return sentCmd(m_server.count() - 1, 200, id, subCmd, keyValues);
	}
}
