/*
 * Checks altAdmProcInvJava, which edits the Java class a process invokes. findMethods and
 * findMethodParms list what the class offers, and retrieveBasicInfo reads the configured class
 * settings and methods. excludeKnownMethods drops found methods that are already configured, and
 * each edit sends its own command to the process named in setInfo. moveMethodParm reloads the
 * parameter list after a move, but not after a refused one.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class altAdmProcInvJavaTest extends altAdmProcStandInTest
{
	/**
	 * Built afresh before each test with process INVPROC and source prod.
	 */
	private altAdmProcInvJava m_inv;

	@Before
	public void makeInv()
	{
		m_inv = new altAdmProcInvJava(m_connect);
		m_inv.setInfo("INVPROC", "prod");
	}

	@Test
	public void findsMethodsAndExcludesKnownOnes()
	{
		// Found method rows hold name, return type and parameter signature.
		answerData("2000/2200", table(), rows(row("post", "void", "(String)"), row("check", "boolean", "()"),
			row("close", "void", "()"), row("send", "int", "(int)")));
		// The first row of the 2201 reply is the method's return type and the others its parameter
		// types, so three rows give return int and two parameters.
		answerData("2000/2201", table(), rows(row("int"), row("String"), row("long")));
		answerData("2000/2202", table("classname", "com.x.Inv", "instancing", "single", "container", "ejb", "initmethod", "init",
			"failrestart", "1"), rows(row("check", "Check", "boolean", "ok", "()"), row("close", "Close", "void", "", "()")));
		assertEquals(0, m_inv.findMethods("com.x.Inv"));
		sentLast("INVPROC", 2200, "classname", "com.x.Inv");
		assertEquals(0, m_inv.findMethodParms("com.x.Inv", "send", 2));
		sentLast("INVPROC", 2201, "classname", "com.x.Inv", "method", "send", "index", "2");
		assertEquals(2, m_inv.getFindParmCount());
		assertEquals("int", m_inv.getFindParmReturn());
		assertEquals("long", m_inv.getFindParmType(1));

		// No methods are configured before retrieveBasicInfo, so nothing is excluded and all four
		// found methods stay.
		m_inv.excludeKnownMethods();
		assertEquals(4, m_inv.getFindMethodCount());
		assertEquals(0, m_inv.retrieveBasicInfo());
		sentLast("INVPROC", 2202, "from", "prod");
		assertEquals("com.x.Inv", m_inv.m_classname);
		assertEquals("single", m_inv.m_instancing);
		assertEquals("ejb", m_inv.m_container);
		assertEquals("init", m_inv.m_initmethod);
		assertEquals("1", m_inv.m_failrestart);
		assertEquals(2, m_inv.getMethodCount());
		assertEquals("Close", m_inv.getMethodDescr(1));
		assertEquals("boolean", m_inv.getMethodRetType(0));
		assertEquals("ok", m_inv.getMethodRetDescr(0));
		assertEquals("()", m_inv.getMethodParmSig(1));

		// Now check and close are configured, so exclusion leaves post and send, in the order they
		// were found.
		m_inv.excludeKnownMethods();
		assertEquals(2, m_inv.getFindMethodCount());
		assertEquals("post", m_inv.getFindMethodName(0));
		assertEquals("int", m_inv.getFindMethodReturn(1));
		assertEquals("(int)", m_inv.getFindMethodParmsig(1));
	}

	@Test
	public void editsMethodsAndParms()
	{
		m_inv.m_classname = "com.x.Inv";
		m_inv.m_instancing = "pool";
		m_inv.m_container = "none";
		m_inv.m_initmethod = "start";
		m_inv.m_failrestart = "0";
		assertEquals(0, m_inv.updateBasicInfo());
		// The field names differ from the members: m_instancing goes as inst and m_failrestart as
		// fail.
		sentLast("INVPROC", 2204, "classname", "com.x.Inv", "inst", "pool", "container", "none", "initmethod", "start", "fail", "0");
		assertEquals(0, m_inv.addMethod("send", "Send it", "int", "count"));
		sentLast("INVPROC", 2205, "method", "send", "descr", "Send it", "rettype", "int", "retDescr", "count");
		assertEquals(0, m_inv.removeMethod("send"));
		sentLast("INVPROC", 2206, "method", "send");
		assertEquals(0, m_inv.addMethodParm("send", "to", "String"));
		sentLast("INVPROC", 2207, "method", "send", "parm", "to", "parmt", "String");
		assertEquals(0, m_inv.removeMethodParm("send", "to"));
		sentLast("INVPROC", 2208, "method", "send", "parm", "to");

		answerData("2000/2203", table(), rows(row("to", "String"), row("cc", "String")));
		// false moves the parameter down, and the move is followed by a 2203 reload of the
		// method's parameters.
		assertEquals(0, m_inv.moveMethodParm("send", "to", false));
		sent(5, "INVPROC", 2209, "method", "send", "parm", "to", "dir", "down");
		sentLast("INVPROC", 2203, "from", "prod", "method", "send");
		assertEquals(2, m_inv.getParmCount());
		assertEquals("cc", m_inv.getParmName(1));
		assertEquals("String", m_inv.getParmType(1));

		// A refused move sends no reload, so the count stays at eight: five edits, the first move,
		// its reload and the refused move.
		refuse("2000/2209");
		assertRefused(m_inv.moveMethodParm("send", "to", true), m_inv);
		sentLast("INVPROC", 2209, "dir", "up");
		assertEquals(8, m_server.count());
	}
}
