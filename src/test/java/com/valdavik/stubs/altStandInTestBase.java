package com.valdavik.stubs;

import com.valdavik.apis.altConnectData;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in server on a free local port for each test, with a connection to it.
 */
public abstract class altStandInTestBase
{
	protected altStandInServer m_server;
	protected int m_port;
	protected altConnectData m_connect;

	@Before
	public void startServer() throws Exception
	{
		m_port = freePort();
		m_server = new altStandInServer(m_port);
		m_connect = new altConnectData("localhost", m_port, "test", "tester", "secret");
	}

	@After
	public void stopServer()
	{
		m_connect.close();
		m_server.close();
	}

	public static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** A result of these rows, each row a vector of its columns. */
	public static altParmResult rows(String[]... rows)
	{
		altParmResult r = new altParmResult();
		for (String[] row : rows)
		{
			altParmVector v = new altParmVector();
			for (String col : row)
				v.add(col);
			r.add(v);
		}
		return r;
	}

	/** A hashtable parm of key, value pairs. */
	public static altParmHashtable table(String... kv)
	{
		altParmHashtable p = new altParmHashtable();
		for (int i = 0; i < kv.length; i += 2)
			p.setValue(kv[i], kv[i + 1]);
		return p;
	}

	/** Registers an answer with this return code, error message, parm and data. */
	protected altTransact answer(String match, int rc, String errMsg, altParmBase parm, altParmBase data)
	{
		altTransact t = new altTransact();
		t.m_rCode = rc;
		t.m_errMsg = errMsg;
		t.m_parm = parm;
		t.m_data = data;
		m_server.reply(match, t);
		return t;
	}

	/** The last request the stand-in received. */
	protected altTransact last()
	{
		return m_server.request(m_server.count() - 1);
	}

	/**
	 * Checks request i went as this cmd to this agent with this parm id and subcmd and carries the
	 * key values given as name, value pairs; returns its parm.
	 */
	protected altParmHashtable checkSent(int i, int cmd, String agent, String id, int subCmd, String... kv)
	{
		altTransact t = m_server.request(i);
		assertEquals(cmd, t.m_cmd);
		assertEquals(agent, t.m_targetAgent);
		altParmHashtable p = (altParmHashtable)t.m_parm;
		assertEquals(id, p.m_id);
		assertEquals(subCmd, p.m_subCmd);
		for (int k = 0; k < kv.length; k += 2)
			assertEquals(kv[k], kv[k + 1], p.getValue(kv[k]));
		return p;
	}

	/** The parm of the last request, as a hashtable. */
	protected altParmHashtable lastParm()
	{
		return (altParmHashtable)last().m_parm;
	}
}
