/*
 * Tests altAdmProcClassColl on a canned 2002 reply to the $ADMIN$ target. The test loads four
 * classes, looks them up by id, builds a subset by process type, and checks a refused reload. cls
 * builds a row whose third column is the id and whose later columns carry description, type, three
 * modules and a class.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altAdmProcClassCollTest extends altAdmProcStandInTest
{
	private static String[] cls(String id, String type)
	{
		return row("x", "y", id, id + " class", type, "run." + id, "adm." + id, "op." + id, "SC");
	}

	@Test
	public void retrievesClassesAndTypeSubset()
	{
		answerData("2000/2002", table(), rows(cls("WF", "1"), cls("INVOKEPCTRL", "1"), cls("SUB", "2"), cls("JAVA", "1")));
		altAdmProcClassColl coll = new altAdmProcClassColl(m_connect, false);
		assertEquals(0, coll.retrieveClasses());
		sentLast("$ADMIN$", 2002);
		assertEquals(4, coll.getCollCount());
		// Reloading keeps the count at 4 instead of appending.
		assertEquals(0, coll.retrieveClasses());
		assertEquals(4, coll.getCollCount());
		altAdmProcClass wf = coll.findClass("WF");
		assertFields(wf, "DESCR", "WF class", "PROCTYPE", "1", "RUNTIMEMODULE", "run.WF", "ADMINMODULE", "adm.WF", "OPERMODULE", "op.WF", "ADMINSCLASS", "SC");
		assertNull(coll.findClass("NONE"));

		// Three classes have type 1, but the subset is expected to hold only WF and JAVA, not
		// INVOKEPCTRL. It holds the same objects as the collection, in their original order.
		altAdmProcClassColl sub = coll.makeTypeSubset("1");
		assertEquals(2, sub.getCollCount());
		assertSame(wf, sub.getCollObject(0));
		assertSame(coll.findClass("JAVA"), sub.getCollObject(1));

		// A refused reload returns the error and leaves the four loaded classes in place.
		refuse("2000/2002");
		assertRefused(coll.retrieveClasses(), coll);
		assertEquals(4, coll.getCollCount());
	}
}
