package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altAdmProcSecureClassTest extends altAdmProcStandInTest
{
	@Test
	public void retrievesForUserPrivilegeAndEngine()
	{
		answerData("2000/2004/authcmd=sclasses", table(), rows(row("x", "y", "SC1", "Finance", "D", "ADM")));
		answerData("2000/2004/authcmd=sclassesforpriv", table(), rows(row("x", "y", "SC2", "Sales", "P", "ADM")));
		answerData("2000/2005", table(), rows(row("x", "y", "SC3", "Engine", "E", "ADM2")));
		altAdmProcSecureClassColl coll = new altAdmProcSecureClassColl(m_connect, false, null);
		assertEquals(0, coll.retrieveClasses("sess", "admin"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "sclasses");
		assertEquals(0, coll.retrieveClasses("sess", "admin", "READ", "1"));
		sentLast("$ADMIN$", 2004, "id", "admin", "authcmd", "sclassesforpriv", "priv", "READ", "include", "1");
		assertEquals(0, coll.retrieveClassesFromEngine("sess"));
		sentLast("$ADMIN$", 2005);
		assertEquals(0, coll.retrieveClassesFromEngine("sess", "WRITE", "0"));
		sentLast("$ADMIN$", 2005, "priv", "WRITE", "include", "0");

		// Each retrieve adds to the collection rather than replacing it, so four calls of one row
		// each leave 4 classes.
		assertEquals(4, coll.getCollCount());
		altAdmProcSecureClass sc = coll.findClass("SC3");
		// getField reads these fields by their upper-case names.
		assertFields(sc, "DESCR", "Engine", "SECURETYPE", "E", "ADMINSCLASS", "ADM2");
		assertEquals("Sales", coll.findClass("SC2").m_descr);
		assertNull(coll.findClass("SC9"));

		// A refused retrieve leaves the four classes already loaded.
		refuse("2000/2005");
		assertRefused(coll.retrieveClassesFromEngine("sess"), coll);
		assertEquals(4, coll.getCollCount());
	}
}
