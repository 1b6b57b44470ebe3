/*
 * Checks that cmd 210 lists the gateways into a collection read by id, and that a failed retrieve
 * keeps what was already read.
 */
package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altTransact;

import org.junit.Test;

public class altDataGatewayCollTest extends altDataTestBase
{
	@Test
	public void retrieveListsTheGatewaysOfCmd210()
	{
		answer("210", 0, "", null, rows(new String[] { "a", "b", "GW1", "Main", "SQL", "SQL gateway", "SRV1" },
			new String[] { "a", "b", "GW2", "Files", "FS", "File gateway", "SRV2" }));
		altDataGatewayColl coll = new altDataGatewayColl(m_connect, true);
		assertEquals(0, coll.retrieve());
		altTransact t = last();
		// The request goes to agent DATA with no parm, which join prints as "null".
		assertEquals("210|DATA|null", join(t.m_cmd, t.m_targetAgent, t.m_parm));
		altDataGateway g = coll.findGateway("GW2");
		assertEquals("2|GW2|Files|FS|File gateway|SRV2", join(coll.getCollCount(), g.getField("GATEWAYID"), g.getField("DESCR"),
			g.getField("CLASS"), g.getField("CLASSDESCR"), g.getField("SERVERID")));
		assertNull(coll.findGateway("GW3"));
		assertNull(coll.getCollObject(2));
		assertNotNull(coll.m_xmlData);

		// A failed retrieve returns 3 with the server message and leaves the count at 2.
		answer("210", 3, "no gateways", null, null);
		assertEquals(3, coll.retrieve());
		assertEquals("no gateways|2", join(coll.getLastError(), coll.getCollCount()));
	}
}
