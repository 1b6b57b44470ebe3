/*
 * Tests the module lists: authentication managers, engines and post processors. Each is fetched
 * with a bare command and no parm, then found by id, and properties are read for one entry.
 * Managers and post processors are also sorted. The attribute-list requests share one helper that
 * checks the sub command, the key and the two rows read.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altApiBase;
import com.valdavik.base.altTransact;

import java.util.function.Function;

import org.junit.Test;

/**
 * Authentication managers, engines, post processors and the attribute lists of all three.
 */
public class altAdmModuleTest extends altAdmStandInBase
{
	/**
	 * Two property rows, read back by props as "host=ldap1,port=389,".
	 */
	private static final String[][] PROPS = { { "host", "ldap1" }, { "port", "389" } };

	/** The last request was this bare cmd to DATA, with no parm. */
	private void sentBare(int cmd)
	{
		altTransact t = last();
		assertEquals(cmd, t.m_cmd);
		assertEquals("DATA", t.m_targetAgent);
		assertNull(t.m_parm);
	}

	/** Property names and values as "name=value,..." read through getField(PROP/PROPVALUE, i). */
	private static String props(altApiBase o)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < o.getFieldCount("PROPVALUE"); i++)
			sb.append(o.getField("PROP", i)).append('=').append(o.getField("PROPVALUE", i)).append(',');
		return sb.toString();
	}

	@Test
	public void listsSortsAndDescribesAuthenticationManagers()
	{
		// The third row is empty, and it still becomes an entry whose id is null.
		rows("204", new String[] { "NT", "Windows", "dom", "ntadm", "C1", "nt.gif" },
			new String[] { "LDAP", "Directory", "tree", "ldapadm", "C2", "ldap.gif" }, new String[0]);
		altAdmAuthMngrColl coll = new altAdmAuthMngrColl(m_connect, false);
		assertEquals(0, coll.retrieveAuthMngrs());
		sentBare(204);
		altAdmAuthMngr m = coll.findAuthMngr("LDAP");
		assertEquals("Directory|tree|ldapadm", fields(m, "DESCR", "DETAILS", "ADMINMODULE"));
		assertEquals("C2|ldap.gif", m.m_authMngrClassId + "|" + m.m_icon);
		coll.sort();
		// After sort the entry with a null id comes first, then LDAP before NT.
		assertNull(((altAdmAuthMngr)coll.getCollObject(0)).m_id);
		assertEquals("LDAP", ((altAdmAuthMngr)coll.getCollObject(1)).m_id);
		assertEquals("NT", ((altAdmAuthMngr)coll.getCollObject(2)).m_id);

		rows("200/1000/authcmd=info", PROPS);
		assertEquals(0, m.retrieveProperties("sess"));
		// The request carries the manager's id and authcmd=info.
		ok(1000, () -> m.retrieveProperties("sess"), "id=LDAP", "authcmd=info");
		assertEquals("host=ldap1,port=389,", props(m));
		// Index 2 is past the two properties. getField then returns the text "Index out of bounds"
		// rather than throwing.
		assertEquals("Index out of bounds", m.getField("PROP", 2));
		failsWith("204", coll, () -> coll.retrieveAuthMngrs());
	}

	@Test
	public void listsEnginesWithTheirCommaListsAndProperties()
	{
		// "LDAP, NT,," yields two managers, so spaces are trimmed and empty pieces dropped, giving
		// "NT" at index 1.
		rows("203", new String[] { "E1", "Engine", "here", "det", "engadm", "LDAP, NT,,", "PP1", "EC", "e.gif" });
		altAdmEngineColl coll = new altAdmEngineColl(m_connect, false);
		assertEquals(0, coll.retrieveEngines());
		sentBare(203);
		altAdmEngine e = coll.findEngine("E1");
		assertEquals("Engine|here|det", fields(e, "DESCR", "LOCATION", "DETAILS"));
		assertEquals("engadm|EC|e.gif", e.m_adminModule + "|" + e.m_engineClassId + "|" + e.m_icon);
		assertEquals(2, e.getFieldCount("AUTHMNGRS"));
		assertEquals("NT", e.getField("AUTHMNGRS", 1));
		assertEquals(1, e.getFieldCount("POSTPROCS"));
		assertEquals("PP1", e.getField("POSTPROCS", 0));
		assertNull(coll.findEngine("E2"));
		// Retrieving again leaves one engine, so the same rows are not added twice.
		assertEquals(0, coll.retrieveEngines());
		assertEquals(1, coll.getCollCount());

		rows("200/1001", PROPS);
		assertEquals(0, e.retrieveProperties());
		assertEquals(0, e.retrieveProperties());
		// The engine's own id, E1, is checked where the attribute requests below check the
		// session.
		sent(200, "E1", 1001);
		assertEquals("host=ldap1,port=389,", props(e));
		failsWith("203", coll, () -> coll.retrieveEngines());
	}

	@Test
	public void listsSortsAndDescribesPostProcessors()
	{
		// The third row is empty, as in the manager list, and sorts first as a null id.
		rows("205", new String[] { "PP2", "Second", "d2", "adm2", "C2", "p2.gif" },
			new String[] { "PP1", "First", "d1", "adm1", "C1", "p1.gif" }, new String[0]);
		altAdmPostProcColl coll = new altAdmPostProcColl(m_connect, false);
		assertEquals(0, coll.retrievePostProcs());
		sentBare(205);
		altAdmPostProc p = coll.findPostProc("PP1");
		assertEquals("First|d1|adm1", fields(p, "DESCR", "DETAILS", "ADMINMODULE"));
		assertEquals("C1|p1.gif", p.m_postProcClassId + "|" + p.m_icon);
		coll.sort();
		assertNull(((altAdmPostProc)coll.getCollObject(0)).m_id);
		assertEquals("PP1", ((altAdmPostProc)coll.getCollObject(1)).m_id);
		assertEquals("PP2", ((altAdmPostProc)coll.getCollObject(2)).m_id);

		rows("200/3000", PROPS);
		assertEquals(0, p.retrieveProperty("sess"));
		// Post processor properties use sub command 3000 with pproccmd=info.
		ok(3000, () -> p.retrieveProperty("sess"), "id=PP1", "pproccmd=info");
		assertEquals("host=ldap1,port=389,", props(p));
		failsWith("205", coll, () -> coll.retrievePostProcs());
	}

	/** Runs one attribute request and checks its sub command and key, and the rows it read. */
	private void attrs(int subCmd, String key, Function<altAdmAttrColl, Integer> call)
	{
		rows("200/" + subCmd, row("Color", "red"), row("size", "9"));
		altAdmAttrColl coll = new altAdmAttrColl(m_connect, false);
		assertEquals(0, (int)call.apply(coll));
		sent(200, "sess", subCmd, key + "=X1");
		assertEquals(2, coll.getCollCount());
		// "COLOR" finds the row named "Color", so the name lookup ignores case. A name with no row
		// returns the given default.
		assertEquals("red", coll.getAttrValue("COLOR", "none"));
		assertEquals("size|9", fields(coll.getCollObject(1), "ATTR", "VALUE"));
		assertEquals("none", coll.getAttrValue("weight", "none"));
	}

	@Test
	public void readsEachAttributeList()
	{
		// Nine attribute lists, each with its own sub command and key. The first two use classid,
		// and the last three share clsid.
		attrs(1104, "classid", c -> c.retrieveEClassAttrs("sess", "X1"));
		attrs(1107, "classid", c -> c.retrieveEClassRestricts("sess", "X1"));
		attrs(1124, "fieldid", c -> c.retrieveFieldTypeList("sess", "X1"));
		attrs(1404, "engineid", c -> c.retrieveEngineAttrs("sess", "X1"));
		attrs(1414, "authmngrid", c -> c.retrieveAuthMngrAttrs("sess", "X1"));
		attrs(1424, "postprocid", c -> c.retrievePostProcAttrs("sess", "X1"));
		attrs(1474, "clsid", c -> c.retrieveEngineClassAttrs("sess", "X1"));
		attrs(1475, "clsid", c -> c.retrieveAuthMngrClassAttrs("sess", "X1"));
		attrs(1476, "clsid", c -> c.retrievePostProcClassAttrs("sess", "X1"));
		altAdmAttrColl coll = new altAdmAttrColl(m_connect, false);
		failsWith("200/1104", coll, () -> coll.retrieveEClassAttrs("sess", "X1"));
	}
}
