/*
 * Tests altDataParser. Each test parses an expression, checks the variable names it collects,
 * binds values, and evaluates the expression to the string 1 or 0. refused returns the message of
 * a failed parse.
 */
package com.valdavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class altDataParserTest
{
	/** Parses expr, checks the variables found, then evaluates it with the name=value pairs. */
	private static String eval(String expr, String varsFound, String... pairs)
	{
		altDataParser p = new altDataParser();
		Vector vars = new Vector();
		// parse fills vars with the variable names in order of first appearance. The parse message
		// serves as the assertion text on failure.
		boolean ok = p.parse(expr, vars);
		assertTrue(p.m_parseErr, ok);
		assertEquals(varsFound, vars.toString());
		Hashtable vals = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2)
			vals.put(pairs[i], pairs[i + 1]);
		p.setVarVals(vals);
		StringBuffer err = new StringBuffer();
		// evalExpr reports problems into err, and these tests require it to stay empty.
		String result = p.evalExpr(err);
		assertEquals("", err.toString());
		return result;
	}

	private static String refused(String expr)
	{
		altDataParser p = new altDataParser();
		Vector vars = new Vector();
		assertFalse(p.parse(expr, vars));
		return p.m_parseErr;
	}

	@Test
	public void comparisons()
	{
		assertEquals("1", eval("amount >= 10", "[amount]", "amount", "12"));
		assertEquals("0", eval("amount < 2.5", "[amount]", "amount", "3.1"));
		assertEquals("1", eval("amount < 2.5", "[amount]", "amount", "2.2"));
		assertEquals("1", eval("kind <> 'inv'", "[kind]", "kind", "memo"));
		// a variable without a value is empty
		assertEquals("0", eval("kind = 'inv'", "[kind]"));
		// An unbound name has length 0, and 0 < 1 gives 1.
		assertEquals("1", eval("len(name) < 1", "[name]"));
	}

	@Test
	public void parenthesisedAndOr()
	{
		String expr = "((kind = 'inv') and (amount > 100)) or (urgent = 1)";
		// With inv, 150 and 0 the result is (true and true) or false, which is 1. With memo it is
		// false or false, which is 0. With memo, 1 and 1 it is false or true, which is 1.
		assertEquals("1", eval(expr, "[kind, amount, urgent]", "kind", "inv", "amount", "150", "urgent", "0"));
		assertEquals("0", eval(expr, "[kind, amount, urgent]", "kind", "memo", "amount", "150", "urgent", "0"));
		assertEquals("1", eval(expr, "[kind, amount, urgent]", "kind", "memo", "amount", "1", "urgent", "1"));
	}

	@Test
	public void comparisonsJoinedWithoutParentheses()
	{
		// Without parentheses, and and or still join whole comparisons.
		String and = "kind = 'inv' and amount > 100";
		assertEquals("1", eval(and, "[kind, amount]", "kind", "inv", "amount", "150"));
		assertEquals("0", eval(and, "[kind, amount]", "kind", "memo", "amount", "150"));
		assertEquals("1", eval("kind = 'inv' or urgent = 1", "[kind, urgent]", "kind", "memo", "urgent", "1"));
	}

	@Test
	public void functions()
	{
		String expr = "eval(flag) and (len(name) > 3)";
		assertEquals("1", eval(expr, "[flag, name]", "flag", "1", "name", "Smith"));
		// len of Li is 2, which is not greater than 3, so the result is 0 even though flag is 1.
		assertEquals("0", eval(expr, "[flag, name]", "flag", "1", "name", "Li"));
		assertEquals("0", eval(expr, "[flag, name]", "flag", "0", "name", "Smith"));
	}

	@Test
	public void functionsWithSeveralParameters()
	{
		// Parameters are separated by commas, and literals use single quotes.
		assertEquals("1", eval("numlt(qty, 5)", "[qty]", "qty", "3"));
		assertEquals("1", eval("equal(code, 'A7')", "[code]", "code", "A7"));
		assertEquals("0", eval("equal(code, 'A7')", "[code]", "code", "B1"));
	}

	@Test
	public void badExpressionsAreRefusedWithTheirMessage()
	{
		// Double quotes count as illegal characters; string literals use single quotes.
		assertEquals("Contains one or more illegal characters", refused("name = \"x\""));
		assertEquals("Unbalanced parentheses", refused("(a = 1"));
		assertEquals("Invalid val-oper-val sequence", refused("a = and b"));
		assertEquals("Invalid operator", refused("a 'x'"));
		// A function name without parentheses around its parameter is refused.
		assertEquals("Invalid function parameters", refused("len name"));
	}
}
