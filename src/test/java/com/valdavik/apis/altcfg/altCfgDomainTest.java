package com.valdavik.apis.altcfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altCfgDomainTest extends altApiTestKit
{
	@Test
	public void domainsMachinesAndInterDomainLinks()
	{
		answer("200/1500", 0, "", null, rows(r("", "", "D1", "Head office", "SC"), r("", "", "D2", "Branch", ""), r("", "", "D3", "Lab", "")));
		altCfgDomainColl coll = new altCfgDomainColl(m_connect, false, null);
		assertEquals(0, coll.retrieveAll("X1"));
		sent(0, "X1", 1500);
		assertEquals(3, coll.getCollCount());
		assertNull(coll.findDomain("D9"));
		altCfgDomain dom = coll.findDomain("D1");
		assertEquals("Head office SC", dom.m_descr + " " + dom.m_adminSClass);

		assertEquals(0, dom.create("X1"));
		assertEquals(0, dom.update("X1"));
		assertEquals("D1|Head office|SC", vals(sent(1, "X1", 1501), "domainid", "descr", "adminsclass"));
		assertEquals("D1|Head office|SC", vals(sent(2, "X1", 1502), "domainid", "descr", "adminsclass"));
		assertEquals(0, dom.delete("X1"));
		assertEquals("D1", sent(3, "X1", 1503).getValue("domainid"));

		answer("200/1504", 0, "", null, rows(r("", "", "host1", "P")));
		answer("200/1507", 0, "", null, rows(r("", "", "D2", "5", "tcp", "http")));
		// Details take two requests: machines under 1504, then links under 1507.
		assertEquals(0, dom.setDetails("X1"));
		assertEquals("D1", sent(4, "X1", 1504).getValue("domainid"));
		assertEquals("D1", sent(5, "X1", 1507).getValue("domainid"));
		altCfgDomMachine m = (altCfgDomMachine)dom.m_machines.getCollObject(0);
		assertEquals("host1 P", m.m_machineSpec + " " + m.m_machineType);
		altCfgDomInter in = (altCfgDomInter)dom.m_inters.getCollObject(0);
		assertEquals("D2 5 tcp http", in.m_dstDomainId + " " + in.m_accessOrder + " " + in.m_primaryProtocol + " " + in.m_backupProtocol);
		// D1 itself and D2, which is already linked, are left out, so only D3 remains.
		altCfgDomainColl others = dom.makeInterExclusiveDomains(coll);
		assertEquals(1, others.getCollCount());
		assertEquals("D3", ((altCfgDomain)others.getCollObject(0)).m_domainId);

		// Adding and deleting a machine each send the change and then read the machines again with
		// 1504.
		assertEquals(0, dom.addMachine("X1", "host2", "B"));
		assertEquals("D1|host2|B", vals(sent(6, "X1", 1505), "domainid", "machspec", "machtype"));
		sent(7, "X1", 1504);
		assertEquals(0, dom.deleteMachine("X1", "host2", "B"));
		assertEquals("D1|host2|B", vals(sent(8, "X1", 1506), "domainid", "machspec", "machtype"));
		sent(9, "X1", 1504);
		// The order is sent as given, "05" with its leading zero, and the links are read again.
		assertEquals(0, dom.addInter("X1", "D3", "05", "tcp", ""));
		assertEquals("D1|D3|05|tcp|", vals(sent(10, "X1", 1508), "domainid", "dstdomain", "order", "pproto", "bproto"));
		sent(11, "X1", 1507);
		// Position 13, between the move and the delete, is not checked here.
		assertEquals(0, dom.moveInter("X1", "D3", "1"));
		assertEquals("D1|D3|1", vals(sent(12, "X1", 1510), "domainid", "dstdomain", "direction"));
		assertEquals(0, dom.deleteInter("X1", "D3"));
		assertEquals("D1|D3", vals(sent(14, "X1", 1509), "domainid", "dstdomain"));
		assertEquals(1, dom.m_inters.getCollCount());

		answer("200/1508", 3, "Loop in links", null, null);
		assertEquals(3, dom.addInter("X1", "D3", "1", "tcp", ""));
		assertEquals("Loop in links", dom.getLastError());
		// "05" and "1" pass, while 10000 and a non-number are refused locally, and seventeen
		// requests have been sent by now.
		refused(dom.addInter("X1", "D3", "10000", "tcp", ""), dom, "Invalid order", 17);
		refused(dom.addInter("X1", "D3", "x", "tcp", ""), dom, "Invalid order", 17);
		refused(dom.addMachine("X1", " ", "P"), dom, "Invalid Machine Spec", 17);
		dom.m_descr = "";
		refused(dom.update("X1"), dom, "Invalid Description", 17);
		dom.m_domainId = "";
		// With the description still empty, create names the id, so the id is checked first.
		refused(dom.create("X1"), dom, "Invalid Domain Id", 17);
	}
}
