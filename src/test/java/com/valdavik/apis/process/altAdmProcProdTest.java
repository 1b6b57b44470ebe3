package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;

public class altAdmProcProdTest extends altAdmProcStandInTest
{
	private altAdmProcProd m_prod;

	@Before
	public void makeProd()
	{
		m_prod = new altAdmProcProd(m_connect);
		m_prod.setInfo("INVPROC", "prod");
	}

	@Test
	public void revisionsAndRetire()
	{
		// The accessors tested here do not read the first four columns of a revision row; the
		// revision starts at the fifth column, followed by index, server, gateway and status.
		answerData("2000/2065", table(), rows(row("a", "b", "c", "d", "R1", "1", "S1", "GW", "active"),
			row("a", "b", "c", "d", "R2", "2", "S2", "GW2", "retired")));
		// The count is 0 until retrieveRevisions has run.
		assertEquals(0, m_prod.getRevCount());
		assertEquals(0, m_prod.retrieveRevisions());
		sentLast("INVPROC", 2065);
		assertEquals(2, m_prod.getRevCount());
		assertEquals("R2", m_prod.getRevision(1));
		assertEquals("2", m_prod.getRevIndex(1));
		assertEquals("S2", m_prod.getRevServer(1));
		assertEquals("GW2", m_prod.getRevGateway(1));
		assertEquals("retired", m_prod.getRevStatus(1));
		// An index past the end gives "" rather than throwing: here that is index 2 of 2 rows.
		assertEquals("", m_prod.getRevision(2));

		assertEquals(0, m_prod.retireRevision("R1"));
		sentLast("INVPROC", 2068, "rev", "R1");
		// Only 2069 is refused, so the earlier retire succeeded and the unretire still sends its
		// request before failing.
		refuse("2000/2069");
		assertRefused(m_prod.unRetireRevision("R2"), m_prod);
		sentLast("INVPROC", 2069, "rev", "R2");
	}

	@Test
	public void definitionFileDownloadAndUpload() throws Exception
	{
		answerData("2000/2250", table(), lines("<proc>", "<act/>", "</proc>"));
		assertEquals(0, m_prod.retrieveFile());
		sentLast("INVPROC", 2250, "from", "prod");
		assertEquals(3, m_prod.m_iFile.count());
		// makeFileStream puts CRLF after every line, including the last, and encodes the text as
		// "Unicode".
		assertEquals("<proc>\r\n<act/>\r\n</proc>\r\n", text(m_prod.makeFileStream()));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The upload text mixes CRLF and LF line ends and contains an empty line.
		out.write("first\r\n\r\nsecond\n".getBytes("Unicode"));
		assertEquals(0, m_prod.uploadFile(out));
		sentLast("INVPROC", 2251, "from", "prod");
		altParmList sentLines = (altParmList)last().m_data;
		// The empty line is dropped, so the three lines of text go out as two entries.
		assertEquals(2, sentLines.count());
		assertEquals("first", ((altParmNameValue)sentLines.get(0)).m_value);
		assertEquals("second", ((altParmNameValue)sentLines.get(1)).m_value);
	}

	@Test
	public void retrievedDefinitionKeepsItsIndentation() throws Exception
	{
		answerData("2000/2250", table(), lines("<proc>", "  <act id='A1'/>"));
		assertEquals(0, m_prod.retrieveFile());
		// Unlike a script upload, retrieving the definition leaves leading spaces as they are.
		assertEquals("  <act id='A1'/>", ((altParmNameValue)m_prod.m_iFile.get(1)).m_value);
		assertEquals("<proc>\r\n  <act id='A1'/>\r\n", text(m_prod.makeFileStream()));
	}

	@Test
	public void executeQuery()
	{
		answerData("2000/2252", table(), rows(row("1", "open"), row("2", "done")));
		// The two int arguments go out as the strings "2" and "50", under "cols" and "rowsize".
		assertEquals(0, m_prod.executeQuery("R1", "select * from t", "A1", "P1", "AI1", 2, 50));
		sentLast("INVPROC", 2252, "rev", "R1", "sql", "select * from t", "actdef", "A1", "pinst", "P1", "ainst", "AI1",
			"cols", "2", "rowsize", "50");
		assertEquals(2, m_prod.m_qResult.count());
		// m_qResult keeps rows in answer order, so get(1).get(1) is the second column of the
		// second row.
		assertEquals("done", m_prod.m_qResult.get(1).get(1));
	}
}
