/*
 * Checks the user-side entry-class functions: listing the functions of one instance, reading a
 * function's parameters and executing it. Requests carry the instance id as eid and, after the
 * list, the function name as func. Execute sends its names and values as an ordered list of
 * name-value pairs in the request data. A failed execute returns 3 and keeps the server's message.
 */
package com.valdavik.apis.dbuser;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altDbEClassFuncTest extends altApiTestKit
{
	@Test
	public void listFunctionsReadTheirParmsAndExecute()
	{
		// From the third column the function row holds name, instance and class auth flags, and
		// class id.
		answer("200/3551", 0, "", null, rows(r("", "", "total", "Y", "N", "EC1")));
		altDbEClassFuncColl coll = new altDbEClassFuncColl(m_connect, null);
		assertEquals(0, coll.retrieveFunctions("E7"));
		assertEquals("E7", sent(0, "E7", 3551).getValue("eid"));
		assertEquals(1, coll.getCollCount());
		altDbEClassFunc fn = (altDbEClassFunc)coll.getCollObject(0);
		assertEquals("total Y N EC1", fn.m_funcName + " " + fn.m_instAuthRequired + " " + fn.m_eClassAuthRequired + " " + fn.m_eClassId);

		// The parameter row gives name, description, max length and type; the class id and
		// function name come from fn.
		answer("200/3552", 0, "", null, rows(r("", "", "YEAR", "The year", "4", "2")));
		assertEquals(0, fn.retrieveParms("E7"));
		assertEquals("E7|total", vals(sent(1, "E7", 3552), "eid", "func"));
		assertEquals(1, fn.getParmCollCount());
		altDbEClassFuncParm pm = (altDbEClassFuncParm)fn.getParmCollObject(0);
		assertEquals("EC1 total YEAR The year 4 2", pm.m_eClassId + " " + pm.m_funcName + " " + pm.m_parm + " " + pm.m_descr + " " + pm.m_maxLength + " " + pm.m_type);

		assertEquals(0, fn.execute("E7", "total", new Vector(Arrays.asList("YEAR", "CITY")), new Vector(Arrays.asList("2024", "Oslo"))));
		assertEquals("E7|total", vals(sent(2, "E7", 3553), "eid", "func"));
		// Names and values are paired by position, so the second pair is CITY=Oslo.
		altParmList pl = (altParmList)last().m_data;
		assertEquals(2, pl.count());
		altParmNameValue nv = (altParmNameValue)pl.get(1);
		assertEquals("CITY=Oslo", nv.m_name + "=" + nv.m_value);

		answer("200/3553", 3, "Function failed", null, null);
		// Empty vectors still reach the server, and the scripted failure comes back as 3.
		assertEquals(3, fn.execute("E7", "total", new Vector(), new Vector()));
		assertEquals("Function failed", fn.getLastError());
	}
}
