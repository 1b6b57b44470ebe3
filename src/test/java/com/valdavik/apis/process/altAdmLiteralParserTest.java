/*
 * Checks altAdmLiteralParser, which parses a literal made of quoted constants and variable names
 * joined by +. parse lists the variables needed, in order of appearance, and evaluate joins the
 * constants with the values of those variables.
 */
package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class altAdmLiteralParserTest
{
	/**
	 * Takes keys and values in turn; an odd count would index past the end of kv.
	 */
	private static Hashtable vars(String... kv)
	{
		Hashtable h = new Hashtable();
		for (int i = 0; i < kv.length; i += 2)
			h.put(kv[i], kv[i + 1]);
		return h;
	}

	@Test
	public void concatenatesConstantsAndVariables()
	{
		altAdmLiteralParser p = new altAdmLiteralParser();
		Vector needed = new Vector();
		StringBuffer err = new StringBuffer();
		// Worked value: "Doc-" + 42 + "-" + B gives Doc-42-B.
		assertTrue(p.parse("\"Doc-\" + ID + \"-\" + REV", needed, err));
		assertEquals("", err.toString());
		assertEquals(2, needed.size());
		assertEquals("ID", needed.elementAt(0));
		assertEquals("REV", needed.elementAt(1));
		assertEquals("Doc-42-B", p.evaluate(vars("ID", "42", "REV", "B")));
	}

	@Test
	public void acceptsVariableNamesWithUnderscore()
	{
		altAdmLiteralParser p = new altAdmLiteralParser();
		Vector needed = new Vector();
		StringBuffer err = new StringBuffer();
		// An underscore is allowed inside a variable name.
		assertTrue(err.toString(), p.parse("\"INV\" + DOC_NUM", needed, err));
		assertEquals("DOC_NUM", needed.elementAt(0));
		assertEquals("INV7", p.evaluate(vars("DOC_NUM", "7")));
	}

	@Test
	public void refusesLeadingPlus()
	{
		altAdmLiteralParser p = new altAdmLiteralParser();
		StringBuffer err = new StringBuffer();
		// A literal that starts with + is refused with the message that shows the expected form.
		assertFalse(p.parse("+ \"x\" + ID", new Vector(), err));
		assertEquals("Literal expression should be in the form \"'val' + var\" ...", err.toString());
	}

	@Test
	public void takesTextWithoutQuotesWhole()
	{
		altAdmLiteralParser p = new altAdmLiteralParser();
		Vector needed = new Vector();
		// A single unquoted word without + is kept as constant text: it is not listed as needed,
		// and evaluate returns ERATE even though a variable of that name exists.
		assertTrue(p.parse("ERATE", needed, new StringBuffer()));
		assertEquals(0, needed.size());
		assertEquals("ERATE", p.evaluate(vars("ERATE", "9")));
	}
}
