package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altAdmProcSubInternalTest extends altAdmProcStandInTest
{
	@Test
	public void retrievesAddsAndRemovesProcs()
	{
		answerData("2000/2270", table(), rows(row("x", "y", "P1", "Invoices")));
		answerData("2000/2271", table(), rows(row("x", "y", "P2", "Orders"), row("x", "y", "P3", "Returns")));
		altAdmProcSubInternal sub = new altAdmProcSubInternal(m_connect);
		sub.setInfo("SUBPROC", "prod");
		// The count is 0 before any retrieve.
		assertEquals(0, sub.getProcCount());
		assertEquals(0, sub.retrieveProcs());
		sentLast("SUBPROC", 2270, "from", "prod");
		assertEquals(1, sub.getProcCount());
		assertEquals("P1", sub.getProcId(0));
		assertEquals("Invoices", sub.getProcDescr(0));
		assertEquals(0, sub.retrieveAvailProcs());
		sentLast("SUBPROC", 2271, "from", "prod");
		// The count is 2, not 3, because retrieveAvailProcs replaces the list instead of adding to
		// it.
		assertEquals(2, sub.getProcCount());
		assertEquals("Returns", sub.getProcDescr(1));

		assertEquals(0, sub.addProc("P2"));
		sentLast("SUBPROC", 2272, "id", "P2");
		refuse("2000/2273");
		assertRefused(sub.removeProc("P9"), sub);
		sentLast("SUBPROC", 2273, "id", "P9");
		// The refused remove leaves the list as it was.
		assertEquals(2, sub.getProcCount());
	}
}
