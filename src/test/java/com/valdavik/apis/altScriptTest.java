/*
 * Runs altScript.main on JavaScript files and captures what it prints to System.out. One case is a
 * script that prints its arguments through parms. The other is a path with no file, which prints
 * an exception line instead.
 */
package com.valdavik.apis;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class altScriptTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Swaps System.out for a buffer and restores it in the finally block, even when main throws.
	 * Carriage returns are removed, so the expected strings need only "\n".
	 */
	private String run(String... args)
	{
		PrintStream saved = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try
		{
			altScript.main(args);
		}
		finally
		{
			System.setOut(saved);
		}
		return buf.toString().replace("\r", "");
	}

	@Test
	public void runsAScriptWithItsParmsAndReportsAMissingFile() throws Exception
	{
		File js = m_tmp.newFile("two.js");
		FileWriter w = new FileWriter(js);
		// With the parms "alpha" and "beta", parms.length is 2. Adding ':' makes the expression a
		// string, so the script prints "2:alpha+beta".
		w.write("out.println(parms.length + ':' + parms[0] + '+' + parms[1]);");
		w.close();
		assertEquals("2:alpha+beta\n", run(js.getPath(), "alpha", "beta"));

		String missing = new File(m_tmp.getRoot(), "none.js").getPath();
		assertEquals(true, run(missing).startsWith("Exception --> " + missing));
	}
}
