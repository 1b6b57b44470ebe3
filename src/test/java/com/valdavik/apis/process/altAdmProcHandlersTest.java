/*
 * Checks altAdmProcHandlers. retrieve and retrieveExpt ask $ADMIN$ with command 2015 for the
 * handlers of a type, the second adding for=expt; each replaces the handler list and records the
 * type in m_curType. retrieveHandlerParms splits "Class.method" and asks that class with command
 * 2025 for the parameters of the method.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altAdmProcHandlersTest extends altAdmProcStandInTest
{
	@Test
	public void handlersAndHandlerParms()
	{
		answerData("2000/2015/for=", table(), rows(row("x", "y", "H1", "Mail"), row("x", "y", "H2", "Archive")));
		answerData("2000/2015/for=expt", table(), rows(row("x", "y", "E1", "Escalate")));
		answerData("2000/2025", table(), rows(row("to", "String", "1"), row("count", "int", "0")));
		altAdmProcHandlers h = new altAdmProcHandlers(m_connect);
		// Nothing is loaded before the first retrieve.
		assertEquals(0, h.getHandlerCount());
		assertEquals(0, h.retrieve(3));
		sentLast("$ADMIN$", 2015, "type", "3", "for", "");
		assertEquals(3, h.m_curType);
		assertEquals(2, h.getHandlerCount());
		assertEquals("H2", h.getHandlerId(1));
		assertEquals("Archive", h.getHandlerDescr(1));

		assertEquals(0, h.retrieveExpt(5));
		sentLast("$ADMIN$", 2015, "type", "5", "for", "expt");
		assertEquals(5, h.m_curType);
		// The two handlers read before are replaced, not added to.
		assertEquals(1, h.getHandlerCount());
		assertEquals("E1", h.getHandlerId(0));

		// "MailHandler.send" is split at the dot: MailHandler becomes the target and send the
		// method parameter.
		assertEquals(0, h.retrieveHandlerParms("MailHandler.send"));
		sentLast("MailHandler", 2025, "method", "send");
		assertEquals(2, h.getHandlerParmCount());
		assertEquals("count", h.getHandlerParm(1));
		assertEquals("int", h.getHandlerParmType(1));
		// Each parameter row holds name, type and update flag.
		assertEquals("0", h.getHandlerParmUpdate(1));

		refuse("2000/2025");
		// A refused request keeps the two parameters read before.
		assertRefused(h.retrieveHandlerParms("Bad.x"), h);
		assertEquals(2, h.getHandlerParmCount());
	}
}
