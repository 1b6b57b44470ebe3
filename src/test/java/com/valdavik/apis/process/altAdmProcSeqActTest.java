package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class altAdmProcSeqActTest extends altAdmProcStandInTest
{
	private altAdmProcSeqAct m_act;

	@Before
	public void makeActivity()
	{
		m_act = new altAdmProcSeqAct(m_connect);
		m_act.setInfo("INVPROC", "prod");
		m_act.m_actId = "A1";
		m_act.m_descr = "Review";
		m_act.m_handlerId = "H1";
		m_act.m_handlerType = "java";
	}

	@Test
	public void createUpdateDelete()
	{
		// create and update send the same four fields; delete sends only actid.
		assertEquals(0, m_act.create());
		sentLast("INVPROC", 2123, "actid", "A1", "descr", "Review", "handlerid", "H1", "handlertype", "java");
		m_act.m_descr = "Check";
		assertEquals(0, m_act.update());
		sentLast("INVPROC", 2125, "actid", "A1", "descr", "Check", "handlerid", "H1", "handlertype", "java");
		refuse("2000/2124");
		assertRefused(m_act.delete(), m_act);
		sentLast("INVPROC", 2124, "actid", "A1");
	}

	@Test
	public void outputsReloadAfterEdits()
	{
		answerData("2000/2121", table(), rows(row("OK", "A2"), row("REJECT", "A3")));
		// addOutput sends 2126 and then reloads the outputs through 2121.
		assertEquals(0, m_act.addOutput("REJECT", "A3"));
		sent(0, "INVPROC", 2126, "actid", "A1", "output", "REJECT", "action", "A3");
		sentLast("INVPROC", 2121, "from", "prod", "actid", "A1");
		assertEquals(2, m_act.getOutCount());
		assertEquals("REJECT", m_act.getOutId(1));
		assertEquals("A3", m_act.getOutAction(1));

		// A refused delete is not followed by a reload, so there are three requests in all and
		// still two outputs.
		refuse("2000/2127");
		assertRefused(m_act.deleteOutput("A3"), m_act);
		sentLast("INVPROC", 2127, "actid", "A1", "action", "A3");
		assertEquals(3, m_server.count());
		assertEquals(2, m_act.getOutCount());
	}

	@Test
	public void parmMapReloadsAfterEdits()
	{
		answerData("2000/2122", table(), rows(row("AMOUNT", "TOTAL", "N")));
		assertEquals(0, m_act.addParmMap("AMOUNT", "TOTAL", "N"));
		sent(0, "INVPROC", 2128, "actid", "A1", "src", "AMOUNT", "parm", "TOTAL", "parmtype", "N");
		sentLast("INVPROC", 2122, "from", "prod", "actid", "A1");
		assertEquals(1, m_act.getParmMapCount());
		assertEquals("AMOUNT", m_act.getParmMapSrc(0));
		assertEquals("TOTAL", m_act.getParmMapParm(0));
		assertEquals("N", m_act.getParmMapType(0));

		// Primed again with no rows, so the reload after the delete empties the map.
		answerData("2000/2122", table(), rows());
		assertEquals(0, m_act.deleteParmMap("TOTAL"));
		// Index 2, because the add and its reload took requests 0 and 1.
		sent(2, "INVPROC", 2129, "actid", "A1", "parm", "TOTAL");
		sentLast("INVPROC", 2122);
		assertEquals(0, m_act.getParmMapCount());
	}
}
