/*
 * Checks altUsrRMHelper.newRMContainer: for "term" it returns null without a request. Each of the
 * seven class names yields its matching container class after one get with that kind's
 * sub-command, which fills the element id, name path and cutoff period from the reply.
 */
package com.valdavik.apis.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altUsrRMHelperTest extends altRecordBaseTest
{
	@Test
	public void newRMContainerLoadsEachClass() throws Exception
	{
		assertNull(altUsrRMHelper.newRMContainer(m_connect, "C0", "term"));
		assertEquals(0, m_server.count());

		String[] names = { "TERM", "ELECTRONICFILE", "PHYSICALFILE", "HYBRIDFILE", "ELECFILEPART",
			"PHYSICALFILEPART", "HYBRIDFILEPART" };
		Class[] classes = { altUsrTerm.class, altUsrElectronicFile.class, altUsrPhysicalFile.class,
			altUsrHybridFile.class, altUsrElectronicFilePart.class, altUsrPhysicalFilePart.class,
			altUsrHybridFilePart.class };
		int[] codes = { 2304, 2312, 2320, 2328, 2336, 2344, 2352 };
		for (int i = 0; i < names.length; i++)
		{
			String id = "C" + (i + 1);
			// The element id and name path differ per class, so each assertion proves this reply
			// was read.
			ok(codes[i], getReply("elementid", "E" + id, "namepath", "/" + names[i]), null);
			altUsrRecordContainer c = altUsrRMHelper.newRMContainer(m_connect, id, names[i]);
			assertEquals(classes[i], c.getClass());
			sent(id, codes[i], "elementid", id);
			assertEquals("E" + id, c.m_elementId);
			assertEquals("/" + names[i], c.m_namePath);
			assertEquals(5, c.m_cutoffPeriod);
		}
		// One request per class, so the count equals the seven names.
		assertEquals(names.length, m_server.count());
	}
}
