package com.valdavik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.altApiGeneric;
import com.valdavik.stubs.altStandInTestBase;

import java.io.File;
import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Each parameter class goes out from the stand-in as reply data over the socket and is read back
 * by the API field by field.
 */
public class altParmCodecTest extends altStandInTestBase
{
	/**
	 * Holds the API from the latest send, so tests can read its results, last error and reason
	 * codes afterwards.
	 */
	private altApiGeneric m_api;

	/** Sends cmd 200 through altApiGeneric and returns the rc; the reply data lands in m_results. */
	private int send(int rc, String errMsg, altParmBase data)
	{
		altTransact t = answer("200", rc, errMsg, null, data);
		// The reason codes set on the canned transaction come back as m_srvrR1 and m_srvrR2.
		t.m_reason1 = 12;
		t.m_reason2 = 34;
		// The arguments 200, DATA, CODEC and 77 are checked below as the command, target agent, id
		// and sub-command of the request.
		m_api = new altApiGeneric(m_connect, 200, "DATA", "CODEC", 77);
		altParmHashtable ht = new altParmHashtable();
		// The key value carries <, >, & and quotes, so the outgoing encoding is tested as well as
		// the reply.
		ht.setValue("key", "a<b>&\"c\"");
		int ret = m_api.transact(ht);
		assertEquals(200, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		assertEquals("CODEC", lastParm().m_id);
		assertEquals(77, lastParm().m_subCmd);
		return ret;
	}

	private altParmBase roundTrip(altParmBase data)
	{
		assertEquals(0, send(0, "", data));
		return m_api.m_results;
	}

	/**
	 * Builds a vector in argument order; altArchiveFileTest-style tests in this package can reuse
	 * it.
	 */
	static altParmVector row(String... values)
	{
		altParmVector v = new altParmVector();
		for (String s : values)
			v.add(s);
		return v;
	}

	@Test
	public void headerCarriesUserOutAndErrorBack()
	{
		// The rc 2 comes back as the return value of transact. With no reply data, m_results stays
		// null.
		assertEquals(2, send(2, "half <done> & \"ok\"", null));
		// The credentials come from the connection set up by the base class.
		assertEquals("tester", last().m_user);
		assertEquals("secret", last().m_pswd);
		assertEquals("half <done> & \"ok\"", m_api.getLastError());
		assertEquals(12, m_api.m_srvrR1);
		assertEquals(34, m_api.m_srvrR2);
		assertNull(m_api.m_results);
	}

	@Test
	public void hashtableKeepsValuesAndDropsTheClassAttribute()
	{
		altParmHashtable ht = new altParmHashtable();
		ht.m_id = "HT";
		ht.m_subCmd = 5;
		ht.setValue("name", "x&y <z>");
		ht.setObject("listObject", new Integer(42));
		ht.setObject("fileObject", new File("a.txt"));
		altParmHashtable back = (altParmHashtable)roundTrip(ht);
		assertEquals("HT", back.m_id);
		assertEquals(5, back.m_subCmd);
		assertEquals("x&y <z>", back.getValue("name"));
		assertEquals(new Integer(42), back.getObject("listObject"));
		// a class outside the plain value types is not read back
		assertNull(back.getObject("fileObject"));
		// Three entries come back, though fileObject gives null from getObject.
		assertEquals(3, back.m_table.size());
		// The outgoing hashtable holds only the one key entry and no class entry.
		assertFalse(lastParm().m_table.containsKey("class"));
		assertEquals("a<b>&\"c\"", lastParm().getValue("key"));
		assertEquals(1, lastParm().m_table.size());
	}

	@Test
	public void resultKeepsHeaderColumnsAndRows()
	{
		altParmResult res = new altParmResult();
		// The header values 9, 3, 1 and 2 differ from each other, so any swap between them would
		// show.
		res.m_totalRecs = 9;
		res.m_listPos = 3;
		res.m_startCol = 1;
		res.m_numCols = 2;
		res.getColumnList().setValues("ID", "NAME");
		res.getColumnClass().setValues("int", "string");
		res.add(row("1", "one"));
		res.add(row("2", "<two>"));
		altParmResult back = (altParmResult)roundTrip(res);
		assertEquals(9, back.m_totalRecs);
		assertEquals(3, back.m_listPos);
		assertEquals(1, back.m_startCol);
		assertEquals(2, back.m_numCols);
		assertEquals("[ID, NAME]", back.getColumnList().m_items.toString());
		assertEquals("[int, string]", back.getColumnClass().m_items.toString());
		assertEquals(2, back.count());
		assertEquals("[1, one]", back.get(0).m_items.toString());
		assertEquals("[2, <two>]", back.get(1).m_items.toString());
	}

	@Test
	public void vectorKeepsItemOrder()
	{
		altParmVector back = (altParmVector)roundTrip(row("b", "a & \"q\"", ""));
		// The trailing empty string is kept as its own item.
		assertEquals("[b, a & \"q\", ]", back.m_items.toString());
	}

	@Test
	public void listOfNameValues()
	{
		altParmList list = new altParmList();
		list.add(new altParmNameValue("n1", "v<1>"));
		list.add(new altParmNameValue("n2", ""));
		altParmList back = (altParmList)roundTrip(list);
		assertEquals(2, back.count());
		assertEquals("n1", back.get(0).getValue("NAME"));
		assertEquals("v<1>", back.get(0).getValue("VALUE"));
		assertEquals("n2", ((altParmNameValue)back.get(1)).m_name);
		assertEquals("", ((altParmNameValue)back.get(1)).m_value);
	}

	@Test
	public void simpleTextComesBackWholeAloneAndInAList()
	{
		altParmSimple s = new altParmSimple();
		s.m_parm = "a&b <c>";
		assertEquals("a&b <c>", ((altParmSimple)roundTrip(s)).m_parm);

		altParmList list = new altParmList();
		altParmSimple s2 = new altParmSimple();
		s2.m_parm = "second";
		list.add(s);
		list.add(s2);
		altParmList back = (altParmList)roundTrip(list);
		assertEquals(2, back.count());
		assertEquals("a&b <c>", ((altParmSimple)back.get(0)).m_parm);
		assertEquals("second", ((altParmSimple)back.get(1)).m_parm);
	}

	@Test
	public void fieldFileAndRedirect()
	{
		// The constructor order is index, column, column operator, value and operator, as the
		// joined check shows.
		altParmField f = (altParmField)roundTrip(new altParmField("IX", "COL", "=", "v&1", "AND"));
		assertEquals("IX|COL|=|v&1|AND", f.m_index + "|" + f.m_col + "|" + f.m_colOper + "|" + f.m_value + "|" + f.m_oper);

		altParmFile file = new altParmFile();
		// 123456789012 is larger than the int maximum of 2147483647, so this checks that the size
		// is carried as a long.
		file.m_size = 123456789012L;
		file.m_localFile = "c:\\dir\\a&b.txt";
		file.m_srcFile = "/src/a.txt";
		file.m_uniqueId = "U1";
		file.m_targetVol = "VOL";
		file.m_key = "K";
		file.m_filters = "zip:tar";
		file.m_filterParms = "a:1;b:2";
		altParmFile fb = (altParmFile)roundTrip(file);
		// m_xfer was never set, yet it comes back as FALSE.
		assertEquals("FALSE", fb.m_xfer);
		assertEquals(123456789012L, fb.m_size);
		assertEquals("c:\\dir\\a&b.txt|/src/a.txt|U1|VOL|K|zip:tar|a:1;b:2", fb.m_localFile + "|" + fb.m_srcFile + "|"
			+ fb.m_uniqueId + "|" + fb.m_targetVol + "|" + fb.m_key + "|" + fb.m_filters + "|" + fb.m_filterParms);

		altParmRedirect r = new altParmRedirect();
		r.m_mach = "host";
		r.m_port = 2200;
		r.m_agent = "ARCH";
		r.m_type = altParmRedirect.REDIR_TYPE_GET;
		r.m_srcEngine = "ENG";
		r.m_transId = 17;
		r.m_rCode = 3;
		r.m_reason = 4;
		r.m_errMsg = "bad";
		altParmRedirect rb = (altParmRedirect)roundTrip(r);
		// REDIR_TYPE_GET is expected to read back as 2.
		assertEquals("host|2200|ARCH|2|ENG|17|3|4|bad", rb.m_mach + "|" + rb.m_port + "|" + rb.m_agent + "|" + rb.m_type + "|"
			+ rb.m_srcEngine + "|" + rb.m_transId + "|" + rb.m_rCode + "|" + rb.m_reason + "|" + rb.m_errMsg);
	}

	@Test
	public void bundleAgentAndTrace()
	{
		altParmBundle b = new altParmBundle();
		b.setCommand(altBundleCodes.CMND_PRINT_BUNDLE);
		b.setStatus(altBundleCodes.ERR_BUNDLE, "failed");
		b.setBatchID("B7");
		b.setSeqNumber(5);
		// The sequence numbers 5, 2 and 9 read back as start 2 and end 9, which are the lowest and
		// highest values, not the first and last set.
		b.setSeqNumber(2);
		b.setSeqNumber(9);
		b.add(new altParmNameValue("n", "v"));
		b.add(new altParmNameValue("m", "w"));
		altParmBundle bb = (altParmBundle)roundTrip(b);
		// CMND_PRINT_BUNDLE reads back as 2 and ERR_BUNDLE as 5.
		assertEquals(2, bb.getCommand());
		assertEquals(5, bb.getError());
		assertEquals("failed", bb.getDetail());
		assertEquals("B7", bb.getBatchID());
		assertEquals(2, bb.getStartSeq());
		assertEquals(9, bb.getEndSeq());
		assertEquals(2, bb.count());
		assertEquals("w", ((altParmNameValue)bb.get(1)).m_value);

		altParmAgent a = (altParmAgent)roundTrip(new altParmAgent("AG", "DATA", "desc", "op.Class", "err <1>"));
		assertEquals("AG|DATA|desc|op.Class|err <1>", a.m_name + "|" + a.m_type + "|" + a.m_desc + "|" + a.m_opclass + "|" + a.m_lastError);
		// an agent without a last error is written out again with an empty one
		AttributesImpl attrs = new AttributesImpl();
		for (String n : new String[] { "name", "type", "desc", "opclass" })
			attrs.addAttribute("", n, n, "CDATA", "x");
		altParmAgent parsed = new altParmAgent();
		// The attributes carry no lasterror. Serializing still writes lasterror="".
		parsed.newElement("", attrs);
		StringWriter sw = new StringWriter();
		parsed.serializeXml(sw);
		assertTrue(sw.toString().contains("lasterror=\"\""));

		altParmTrace t = (altParmTrace)roundTrip(new altParmTrace("comm", true, 3, "all"));
		assertEquals("comm", t.m_name);
		assertTrue(t.m_enabled);
		assertEquals(3, t.m_refCount);
		assertEquals("all", t.m_options);
		// A disabled trace also survives, so false is not lost.
		assertFalse(((altParmTrace)roundTrip(new altParmTrace("x", false, 0, ""))).m_enabled);
	}

	@Test
	public void quotesAndBracketsInTextSurvive()
	{
		// The same text passes through bundle detail, redirect, trace and agent fields.
		String text = "say \"a\" <b> & c";
		altParmBundle b = new altParmBundle();
		b.setStatus(altBundleCodes.ERR_BUNDLE, text);
		assertEquals(text, ((altParmBundle)roundTrip(b)).getDetail());

		altParmRedirect r = new altParmRedirect();
		r.m_agent = text;
		r.m_errMsg = text;
		altParmRedirect rb = (altParmRedirect)roundTrip(r);
		assertEquals(text + "|" + text, rb.m_agent + "|" + rb.m_errMsg);

		altParmTrace t = (altParmTrace)roundTrip(new altParmTrace(text, true, 1, text));
		assertEquals(text + "|" + text, t.m_name + "|" + t.m_options);

		altParmAgent a = (altParmAgent)roundTrip(new altParmAgent(text, "DATA", text, "op", ""));
		assertEquals(text + "|" + text, a.m_name + "|" + a.m_desc);
	}
}
