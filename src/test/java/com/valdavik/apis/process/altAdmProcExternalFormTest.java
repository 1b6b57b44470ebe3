/*
 * Checks that each form edit in altAdmProcExternalForm sends its command (2281 create, 2283
 * update, 2282 delete) to the process set by setInfo and then reloads the forms with 2280. A
 * refused delete sends no reload and leaves the list as it was.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altAdmProcExternalFormTest extends altAdmProcStandInTest
{
	@Test
	public void formEditsReloadTheForms()
	{
		answerData("2000/2280", table(), rows(row("F1", "Start form"), row("F2", "Review form")));
		altAdmProcExternalForm f = new altAdmProcExternalForm(m_connect);
		f.setInfo("INVPROC", "conn1", "prod");
		assertEquals(0, f.createForm("F2", "Review form"));
		sent(0, "INVPROC", 2281, "formid", "F2", "descr", "Review form");
		sentLast("INVPROC", 2280, "from", "prod");
		assertEquals(2, f.getFormCount());
		assertEquals("F2", f.getFormId(1));
		assertEquals("Start form", f.getFormDescr("F1"));
		// An unknown form id gives an empty description.
		assertEquals("", f.getFormDescr("F9"));

		assertEquals(0, f.updateForm("F2", "Check form"));
		sent(2, "INVPROC", 2283, "formid", "F2", "descr", "Check form");
		sentLast("INVPROC", 2280);
		refuse("2000/2282");
		assertRefused(f.deleteForm("F1"), f);
		sentLast("INVPROC", 2282, "formid", "F1");
		// Five requests: two for each successful edit and one for the refused delete.
		assertEquals(5, m_server.count());
		assertEquals(2, f.getFormCount());
	}
}
