/*
 * Tests the control agent classes against the test server. Each call sends its own command number
 * to CONTROL, mostly with a name/value parm, and list replies become the class's items. Retrieves
 * replace the held items, and several other calls also empty them, as the counts show. list() is
 * shared with the scheduler tests, and the upload test reads back a real file under a temporary
 * folder.
 */
package com.valdavik.apis.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altParmAgent;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmTrace;
import com.valdavik.stubs.altStandInTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The control agent requests: agents, traces, files, misc control, licences and external passwords. */
public class altOperControlTest extends altStandInTestBase
{
	/**
	 * JUnit creates and deletes this folder around each test, and the upload test writes its
	 * source and target there.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** A list of these items; the other scheduler tests use it too. */
	static altParmList list(altParmBase... items)
	{
		altParmList l = new altParmList();
		for (altParmBase p : items)
			l.add(p);
		return l;
	}

	/** Checks the last request went to CONTROL with this command; returns its name/value parm. */
	private altParmNameValue sent(int cmd)
	{
		assertEquals(cmd, last().m_cmd);
		assertEquals("CONTROL", last().m_targetAgent);
		return (altParmNameValue)last().m_parm;
	}

	private static altParmAgent agent(String name)
	{
		// Builds an agent whose type is "type " plus its name, so findAgent results can be told
		// apart.
		return new altParmAgent(name, "type " + name, "desc", "op", "");
	}

	@Test
	public void agentsAndServers()
	{
		altOperAgents a = new altOperAgents(m_connect, false);
		answer("2", 0, "", null, list(agent("Zed"), agent("Alpha"), agent("Mid")));
		assertEquals(0, a.retrieve());
		sent(2);
		assertEquals(3, a.count());
		assertEquals("type Alpha", a.findAgent("Alpha").m_type);
		// findAgent compares names with case, so alpha finds nothing.
		assertNull(a.findAgent("alpha"));
		// sort puts the agents in name order: Alpha, Mid, Zed.
		a.sort();
		assertEquals("Alpha", ((altParmAgent)a.get(0)).m_name);
		assertEquals("Zed", ((altParmAgent)a.get(2)).m_name);

		answer("9", 0, "", null, list(agent("SRV1")));
		assertEquals(0, a.retrieveServers());
		sent(9);
		// retrieveServers replaces the three agents with the single server.
		assertEquals(1, a.count());
		assertEquals("SRV1", ((altParmAgent)a.get(0)).m_name);

		answer("2", 3, "control busy", null, null);
		assertEquals(3, a.retrieve());
		assertEquals("control busy", a.getLastError());
		// A refused retrieve empties the list rather than keeping the server.
		assertEquals(0, a.count());
	}

	@Test
	public void traces()
	{
		altOperTraces t = new altOperTraces(m_connect, false);
		answer("3", 0, "", null, list(new altParmTrace("sock", true, 2, "v"), new altParmTrace("db", false, 0, "")));
		assertEquals(0, t.retrieve());
		sent(3);
		assertEquals(2, t.count());
		assertEquals("db", ((altParmTrace)t.get(1)).m_name);

		// retrieveBuffer sends the trace name with the count as the string 50 and leaves no items.
		assertEquals(0, t.retrieveBuffer("sock", 50));
		altParmNameValue p = sent(6);
		assertEquals("sock", p.m_name);
		assertEquals("50", p.m_value);
		assertEquals(0, t.count());

		// enable sends TRUE or FALSE as the value and also empties the list.
		assertEquals(0, t.enable("db", false));
		assertEquals("FALSE", sent(5).m_value);
		assertEquals("db", sent(5).m_name);
		assertEquals(0, t.count());
		answer("5", 3, "unknown trace", null, null);
		assertEquals(3, t.enable("zz", true));
		assertEquals("TRUE", sent(5).m_value);
		assertEquals("unknown trace", t.getLastError());
	}

	@Test
	public void textFileAndUpload() throws Exception
	{
		altOperFiles f = new altOperFiles(m_connect, false);
		answer("8", 0, "", null, list(new altParmNameValue("1", "first line"), new altParmNameValue("2", "second")));
		assertEquals(0, f.retrieveText("server.log", 20));
		altParmNameValue p = sent(8);
		assertEquals("server.log", p.m_name);
		assertEquals("20", p.m_value);
		assertEquals(2, f.count());
		assertEquals("second", ((altParmNameValue)f.get(1)).m_value);

		File src = m_tmp.newFile("src.cfg");
		Files.write(src.toPath(), "key=value\n".getBytes("UTF-8"));
		File target = new File(m_tmp.getRoot(), "target.cfg");
		// The upload request has type 3 and names the target path as its local file, and after the
		// call the target holds the source content.
		assertEquals(0, f.uploadFile(src.getPath(), target.getPath()));
		sent(22);
		assertEquals(3, last().m_type);
		assertEquals(target.getPath(), ((altParmFile)last().m_data).m_localFile);
		assertEquals("key=value\n", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
	}

	@Test
	public void miscControl()
	{
		altOperMisc m = new altOperMisc(m_connect, false);
		assertEquals(0, m.changePswd("admin", "n3w"));
		altParmNameValue p = sent(12);
		assertEquals("admin", p.m_name);
		assertEquals("n3w", p.m_value);

		answer("13", 0, "", null, new altParmNameValue("42", ""));
		assertEquals(0, m.retrieveTransCount());
		sent(13);
		// The transaction count arrives as the name of the reply pair, here 42.
		assertEquals(42, m.getTransCount());

		answer("15", 0, "", null, new altParmNameValue("DATA", "running"));
		assertEquals(0, m.statusServer("DATA"));
		assertEquals("DATA", sent(15).m_name);
		assertEquals("running", ((altParmNameValue)m.m_data).m_value);

		answer("14", 3, "stop refused", null, null);
		assertEquals(3, m.stopServer());
		sent(14);
		assertEquals("stop refused", m.getLastError());
	}

	@Test
	public void licencesRefusedByTheServerReachTheCaller()
	{
		altOperLicenses l = new altOperLicenses(m_connect, false);
		// No answer is set here, so the test server refuses licence requests with code 3, and both
		// licence fields stay null.
		assertEquals(3, l.retrieve());
		sent(20);
		assertEquals("No license is available from this stand-in server", l.getLastError());
		assertNull(l.m_LicInfo);
		assertEquals(3, l.retrieveLicenseStatus());
		sent(21);
		assertEquals("No license is available from this stand-in server", l.getLastError());
		assertNull(l.m_LicStatus);
	}

	@Test
	public void externalPasswords()
	{
		altOperExtPswds e = new altOperExtPswds(m_connect, false);
		answer("24", 0, "", null, list(new altParmNameValue("db1", ""), new altParmNameValue("mail", "")));
		assertEquals(0, e.retrieve());
		sent(24);
		assertEquals(2, e.getPswdCount());
		assertEquals("mail", e.getPswdKey(1));

		// update sends the key and new password as name and value.
		assertEquals(0, e.update("db1", "s3cret"));
		altParmNameValue p = sent(25);
		assertEquals("db1", p.m_name);
		assertEquals("s3cret", p.m_value);

		answer("26", 3, "no such key", null, null);
		// delete sends the key with an empty value, and the refusal keeps both keys read before.
		assertEquals(3, e.delete("db9"));
		p = sent(26);
		assertEquals("db9", p.m_name);
		assertEquals("", p.m_value);
		assertEquals("no such key", e.getLastError());
		assertEquals(2, e.getPswdCount());
	}
}
