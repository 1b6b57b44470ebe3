/*
 * Checks that two conditions render into one WHERE clause, with the string value quoted and its
 * apostrophe doubled, and the connector upper-cased.
 */
package com.valdavik.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altConditionListTest
{
	@Test
	public void parse2SqlJoinsAStringAndANumberCondition()
	{
		altConditionList list = new altConditionList();
		list.add(new altConditionField("NAME", "=", "O'Brien", "", "string"));
		list.add(new altConditionField("AGE", "=", " 42 ", "or", "number"));
		assertEquals("WHERE NAME =  'O''Brien'  OR AGE =  42 ", list.parse2Sql());
	}
}
