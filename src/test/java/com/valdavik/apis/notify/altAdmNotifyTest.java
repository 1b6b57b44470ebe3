/*
 * Tests the notification admin classes for an ADM system. The collection reads all notifications
 * with subcommand 3585 and maps each row to a notification. A notification sends create, update,
 * recipient, channel and delete requests, each carrying notifyid N1 and its fields as named parms.
 * Recipients and channels are read with their own subcommands and kept on the notification, and
 * rows come from keyedRows, so fields start after two key columns.
 */
package com.valdavik.apis.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.base.altParmHashtable;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altAdmNotifyTest extends altStandInTestBase
{
	/** Checks the last request was a DATA request for ADM with this delivery method and notify id N1. */
	private altParmHashtable sent(int subCmd)
	{
		assertEquals(200, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		assertEquals("ADM", lastParm().m_id);
		assertEquals(subCmd, lastParm().m_subCmd);
		assertEquals("N1", lastParm().getValue("notifyid"));
		return lastParm();
	}

	/** Checks the call returned 0 and sent the request sent() checks. */
	private altParmHashtable sentOk(int rc, int subCmd)
	{
		assertEquals(0, rc);
		return sent(subCmd);
	}

	@Test
	public void retrieveListsNotifications()
	{
		// As the checks below read them, the body is the fifth value, repeat count and interval
		// are the seventh and eighth, and the error flag is the last.
		answer("200/3585", 0, "", null, altAdmChannelTest.keyedRows(
			new String[] { "N1", "Disk full", "store", "Disk", "Disk is full", "ADMC", "3", "60", "1", "0" },
			new String[] { "N2", "Login", "auth", "Login", "Failed login", "ADMC", "1", "0", "0", "1" }));
		altAdmNotifyColl coll = new altAdmNotifyColl(m_connect, false, null);
		assertEquals(0, coll.retrieve("ADM"));
		assertEquals(3585, lastParm().m_subCmd);
		assertEquals("ADM", lastParm().m_id);
		assertEquals(2, coll.getCollCount());
		altAdmNotify n = coll.findNotify("N1");
		assertEquals("Disk full", n.m_descr);
		assertEquals("store", n.m_component);
		assertEquals("Disk is full", n.m_body);
		assertEquals("3", n.m_repeatCount);
		assertEquals("60", n.m_repeatInterval);
		assertEquals("0", n.m_errorFlg);
		assertEquals("1", ((altAdmNotify)coll.getCollObject(1)).m_errorFlg);
		// Id lookup is case-sensitive, so n1 matches nothing.
		assertNull(coll.findNotify("n1"));

		answer("200/3585", 3, "no access", null, null);
		assertEquals(3, coll.retrieve("ADM"));
		assertEquals("no access", coll.getLastError());
		// The refused retrieve keeps both notifications read before.
		assertEquals(2, coll.getCollCount());
	}

	@Test
	public void notificationRequests()
	{
		altAdmNotify n = new altAdmNotify(m_connect, null);
		n.m_notifyId = "N1";
		n.m_component = "store";
		n.m_subject = "Disk";
		n.m_repeatCount = "3";
		n.m_historyFlg = "1";
		// Only the fields set above are checked, and each is sent under its own parm name, such as
		// comp for the component.
		altParmHashtable p = sentOk(n.create("ADM"), 3588);
		assertEquals("store", p.getValue("comp"));
		assertEquals("Disk", p.getValue("subject"));
		assertEquals("3", p.getValue("repeatcnt"));
		assertEquals("1", p.getValue("historyflg"));
		assertEquals("store", sentOk(n.update("ADM"), 3589).getValue("comp"));
		// The destination and its type go as dest and type, and isToExists below matches on the
		// same pair.
		assertEquals("ops", sentOk(n.addTo("ADM", "ops", "G"), 3591).getValue("dest"));
		assertEquals("G", lastParm().getValue("type"));
		assertEquals("ann", sentOk(n.removeTo("ADM", "ann", "U"), 3592).getValue("dest"));
		assertEquals("mail", sentOk(n.addChannel("ADM", "mail"), 3593).getValue("channelid"));
		assertEquals("sms", sentOk(n.removeChannel("ADM", "sms"), 3594).getValue("channelid"));

		answer("200/3586", 0, "", null, altAdmChannelTest.keyedRows(new String[] { "ops", "G" }, new String[] { "ann", "U" }));
		sentOk(n.retrieveTos("ADM"), 3586);
		assertEquals(2, n.getToCount());
		assertEquals("ann", n.getToName(1));
		// isToExists matches name and type together, so ops with type U is not found.
		assertTrue(n.isToExists("ops", "G"));
		assertFalse(n.isToExists("ops", "U"));

		answer("200/3587", 0, "", null, altAdmChannelTest.keyedRows(new String[] { "mail", "Mail out", "com.x.Mail", "email", "MAILADM" }));
		sentOk(n.retrieveChannels("ADM"), 3587);
		assertEquals(1, n.getChannelCollCount());
		assertEquals("com.x.Mail", n.findChannelCollObject("mail").m_implClass);
		// Index 1 is past the single channel read, so null comes back.
		assertNull(n.getChannelCollObject(1));

		answer("200/3590", 3, "notification in use", null, null);
		assertEquals(3, n.delete("ADM"));
		sent(3590);
		assertEquals("notification in use", n.getLastError());
		// The refused delete keeps the two recipients read before.
		assertEquals(2, n.getToCount());
	}
}
