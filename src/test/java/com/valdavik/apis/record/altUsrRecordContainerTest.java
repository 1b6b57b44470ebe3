/*
 * Checks isOpen and isSuspended without a server: the class id "A::FILEPLAN" counts as open with
 * no status set. For a term, "OPENED" means open and "suspended" means suspended and not open.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class altUsrRecordContainerTest
{
	@Test
	public void openAndSuspendedState()
	{
		altUsrRecordContainer c = new altUsrRecordContainer();
		c.m_eClassId = "A::FILEPLAN";
		assertTrue(c.isOpen());
		assertFalse(c.isSuspended());

		c.m_eClassId = "TERM";
		c.m_status = "OPENED";
		assertTrue(c.isOpen());
		assertFalse(c.isSuspended());
		c.m_status = "suspended";
		assertFalse(c.isOpen());
		assertTrue(c.isSuspended());
	}
}
