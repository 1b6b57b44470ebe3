/*
 * Tests sending extension commands. invokeResult and invoke both send command 200 to the DATA
 * agent with the given sub-command and id, pairing the two vectors into request parameters.
 * invokeResult stores the reply's rows in m_result, while invoke can add a further name and value
 * list as request data and here leaves m_result as it was. A failed call returns 3 with the
 * server's message.
 */
package com.valdavik.apis.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.stubs.altStandInTestBase;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altInvokeTest extends altStandInTestBase
{
	private static Vector vec(String... s)
	{
		return new Vector(Arrays.asList(s));
	}

	/**
	 * Checks what every call in this test shares: the vectors (a, b) and (1, two) become the
	 * parameters a=1 and b=two.
	 */
	private void assertSent(int seq)
	{
		assertEquals(200, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		assertEquals("EXT", lastParm().m_id);
		assertEquals(seq, lastParm().m_subCmd);
		assertEquals("1", lastParm().getValue("a"));
		assertEquals("two", lastParm().getValue("b"));
	}

	@Test
	public void extensionCommandSendsPairsAndResultComesBack()
	{
		altInvoke inv = new altInvoke(m_connect);
		answer("200/5001", 0, "", null, altAgentResultTest.rows("ID,NAME", "7,seven"));
		assertEquals(0, inv.invokeResult(5001, "EXT", vec("a", "b"), vec("1", "two")));
		assertSent(5001);
		altParmResult res = inv.m_result;
		assertEquals("[ID, NAME]", res.getColumnList().m_items.toString());
		assertEquals("seven", res.get(0).get(1));

		// The extra pair goes into the request data, and its value is passed as given.
		assertEquals(0, inv.invoke(5002, "EXT", vec("a", "b"), vec("1", "two"), vec("x"), vec("y<1>")));
		assertSent(5002);
		altParmNameValue arg = (altParmNameValue)((altParmList)last().m_data).get(0);
		assertEquals("x=y<1>", arg.m_name + "=" + arg.m_value);
		// invoke leaves m_result as the object set by invokeResult.
		assertTrue(inv.m_result == res);

		answer("200/5003", 3, "no such command", null, null);
		assertEquals(3, inv.invoke(5003, "EXT", vec("a", "b"), vec("1", "two")));
		assertSent(5003);
		assertEquals("no such command", inv.getLastError());
		assertTrue(inv.m_result == res);
	}
}
