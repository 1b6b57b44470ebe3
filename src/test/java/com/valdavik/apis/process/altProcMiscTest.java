package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altProcMiscTest extends altAdmProcStandInTest
{
	@Test
	public void retrievesPropertiesAndFile() throws Exception
	{
		answerData("2001", table(), rows(row("version", "7.1"), row("threads", "8")));
		answerData("2000/2027", table(), lines("a=1", "b=2"));
		altProcMisc m = new altProcMisc(m_connect, false);
		// makeFileStream gives null before any file has been retrieved.
		assertNull(m.makeFileStream());
		assertEquals(0, m.retrieveProperties());
		// Properties use cmd 2001 rather than 2000, so the check is done by hand instead of with
		// sentLast.
		assertEquals(2001, last().m_cmd);
		assertEquals("PROCESS", last().m_targetAgent);
		assertEquals(2, m.getPropCount());
		assertEquals("threads", m.getPropName(1));
		assertEquals("8", m.getPropValue(1));

		assertEquals(0, m.retrieveFile("server.ini"));
		sentLast("$ADMIN$", 2027, "file", "server.ini");
		// Each line is followed by CRLF, including the last.
		assertEquals("a=1\r\nb=2\r\n", text(m.makeFileStream()));

		// A refused retrieve keeps the file loaded earlier.
		refuse("2000/2027");
		assertRefused(m.retrieveFile("none.ini"), m);
		assertEquals("a=1\r\nb=2\r\n", text(m.makeFileStream()));
	}

	@Test
	public void retrievedLogKeepsItsIndentation() throws Exception
	{
		answerData("2000/2027", table(), lines("Error", "    at Worker.run(Worker.java:9)"));
		altProcMisc m = new altProcMisc(m_connect, false);
		assertEquals(0, m.retrieveFile("server.log"));
		// Leading spaces on a line are kept.
		assertEquals("Error\r\n    at Worker.run(Worker.java:9)\r\n", text(m.makeFileStream()));
	}
}
