/*
 * Checks that initializing the license manager without a license data manager returns false and
 * leaves the reason in the supplied buffer.
 */
package com.valdavik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class altLicenseMngrTest
{
	@Test
	public void initializeRefusesWithoutALicenseDataManager()
	{
		StringBuffer sb = new StringBuffer();
		assertFalse(new altLicenseMngr("/tmp/conf/server.cfg", 2102).initialize(sb));
		assertEquals("Can't find a license data manager", sb.toString());
	}
}
