package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class altAdmProcProdScriptsTest extends altAdmProcStandInTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Puts the given lines into m_iFile directly, skipping retrieveFile, and returns the same
	 * object so a test can build it in one expression.
	 */
	private static altAdmProcProdScripts scripts(altAdmProcProdScripts s, String... text)
	{
		s.m_iFile = lines(text);
		return s;
	}

	/**
	 * Collects the m_value of each entry in order, so a list from m_iFile or from sent data can be
	 * compared with a plain string list.
	 */
	private static Vector texts(altParmList l)
	{
		Vector v = new Vector();
		for (int i = 0; i < l.count(); i++)
			v.addElement(((altParmNameValue)l.get(i)).m_value);
		return v;
	}

	@Test
	public void scriptAndTextFilesTravel() throws Exception
	{
		altAdmProcProdScripts s = new altAdmProcProdScripts(m_connect);
		s.setInfo("INVPROC", "prod");
		answerData("2000/2253", table(), lines("//@@@@@ main", "  x = 1;", "//@@@@@"));
		assertEquals(0, s.retrieveFile());
		sentLast("INVPROC", 2253, "from", "prod");
		// retrieveFile keeps each line as it arrives, including the two leading spaces of "  x =
		// 1;".
		assertEquals(Arrays.asList("//@@@@@ main", "  x = 1;", "//@@@@@"), texts(s.m_iFile));

		// Marks the file as edited so the test can see a successful upload clear the flag.
		s.m_changed = true;
		assertEquals(0, s.uploadFile());
		sentLast("INVPROC", 2254, "from", "prod");
		// On upload the leading spaces become dots, so "  x = 1;" goes out as "..x = 1;" while
		// lines without leading spaces are sent unchanged.
		assertEquals(Arrays.asList("//@@@@@ main", "..x = 1;", "//@@@@@"), texts((altParmList)last().m_data));
		assertFalse(s.m_changed);

		answerData("2000/2257", table("msg", "line 2: missing ;"), null);
		assertEquals(0, s.compileScript(new Vector(Arrays.asList("x = 1", "y = 2"))));
		sentLast("INVPROC", 2257);
		assertEquals(Arrays.asList("x = 1", "y = 2"), texts((altParmList)last().m_data));
		// compileScript still returns 0 when the server reports a problem; the text from the
		// answer's "msg" entry is left in m_compileMsg.
		assertEquals("line 2: missing ;", s.m_compileMsg);

		answerData("2000/2255", table(), lines("a=1", "b=2"));
		// Text files use subcmd 2255 to retrieve and 2256 to upload, and are keyed by "file"
		// rather than "from".
		assertEquals(0, s.retrieveTextFile("props.txt"));
		sentLast("INVPROC", 2255, "file", "props.txt");
		assertEquals(Arrays.asList("a=1", "b=2"), texts(s.m_iFile));
		assertEquals(0, s.uploadTextFile("copy.txt"));
		sentLast("INVPROC", 2256, "file", "copy.txt");
		assertEquals(Arrays.asList("a=1", "b=2"), texts((altParmList)last().m_data));

		// After a refused upload, m_changed stays true, so the edits still count as unsaved.
		refuse("2000/2254");
		s.m_changed = true;
		assertRefused(s.uploadFile(), s);
		assertTrue(s.m_changed);
	}

	@Test
	public void editsFunctionBlocks()
	{
		altAdmProcProdScripts s = scripts(new altAdmProcProdScripts(m_connect), "//@@@@@ one", "a();", "b();", "//@@@@@",
			"//@@@@@ two", "c();", "//@@@@@");
		// getFunction gives the lines between a block's header and its closing marker; an unknown
		// name gives an empty Vector, not null.
		assertEquals(Arrays.asList("a();", "b();"), s.getFunction("one"));
		assertEquals(0, s.getFunction("none").size());

		// updateFunction removes the old block and appends the new one at the end of the file,
		// which is why "one" now comes after "two".
		s.updateFunction("one", new Vector(Arrays.asList("z();")));
		assertTrue(s.m_changed);
		assertEquals(Arrays.asList("//@@@@@ two", "c();", "//@@@@@", "//@@@@@ one", "z();", "//@@@@@"), texts(s.m_iFile));

		s.m_changed = false;
		s.renameFunction("two", "three");
		assertTrue(s.m_changed);
		assertEquals(Arrays.asList("c();"), s.getFunction("three"));
		assertEquals(0, s.getFunction("two").size());

		s.deleteFunction("three");
		assertEquals(Arrays.asList("//@@@@@ one", "z();", "//@@@@@"), texts(s.m_iFile));
		s.m_changed = false;
		// Deleting a name that has no block does not set m_changed.
		s.deleteFunction("none");
		assertFalse(s.m_changed);
	}

	@Test
	public void toHashtableLoadsCalledSubs() throws Exception
	{
		File subs = m_tmp.newFile("subs.txt");
		FileOutputStream out = new FileOutputStream(subs);
		// Written in the "Unicode" encoding, the same one the text() helper decodes.
		out.write("//@@@@@ __helper\nreturn 1;\n//@@@@@\n//@@@@@ __other\nreturn 2;\n//@@@@@\n".getBytes("Unicode"));
		out.close();
		altAdmProcProdScripts s = scripts(new altAdmProcProdScripts(m_connect), "//@@@@@ main", "x = __helper(1);",
			"//@@@@@", "//@@@@@ empty", "//@@@@@", "//@@@@@ known", "y = __other();", "//@@@@@");
		Hashtable h = new Hashtable();
		Hashtable found = new Hashtable();
		found.put("__other", "kept\n");
		// h gets only the blocks that have lines, keyed by name and joined with "\n", so "empty"
		// is left out and the size is 2. A sub called from a block, __helper, is read from the
		// subs file into found, while __other, already in found, keeps "kept\n".
		s.toHashtable(h, subs.getPath(), found);
		assertEquals(2, h.size());
		assertEquals("x = __helper(1);\n", h.get("main"));
		assertEquals("y = __other();\n", h.get("known"));
		assertEquals(2, found.size());
		assertEquals("return 1;\n", found.get("__helper"));
		assertEquals("kept\n", found.get("__other"));
	}
}
