/*
 * Checks the static class-name helpers of altRecordManagement without a server: getRMEClass yields
 * the text after the last "::", and null for a name with none. The is...Class checks accept a
 * qualified hybrid file part and reject each other name shown.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class altRecordManagementTest
{
	@Test
	public void classNameChecks()
	{
		assertEquals("TERM", altRecordManagement.getRMEClass("A::B::TERM"));
		assertEquals("PHYSICALFILEPART", altRecordManagement.getRMEClass("X::PHYSICALFILEPART"));
		assertNull(altRecordManagement.getRMEClass("record"));
		assertFalse(altRecordManagement.isFilePlanClass("::FILEPLAN"));
		assertFalse(altRecordManagement.isRecordContainerClass("X::RECORD"));
		assertTrue(altRecordManagement.isRecordFilePartClass("Y::HYBRIDFILEPART"));
		assertFalse(altRecordManagement.isRecordFileClass("HYBRIDFILEPART"));
	}
}
