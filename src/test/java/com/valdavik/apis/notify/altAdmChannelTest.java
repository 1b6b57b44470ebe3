/*
 * Tests the notification channel admin classes. The collection reads all channels of an ADM system
 * with subcommand 3575 and builds one channel per row. A channel sends create, update, attribute
 * and delete requests as command 200 to DATA, each with its own subcommand and its fields as named
 * parms. keyedRows builds the row results and is shared with the notify tests, and a refused
 * request keeps what was read before.
 */
package com.valdavik.apis.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altAdmChannelTest extends altStandInTestBase
{
	/** A result whose rows start with two key columns and then hold the given values. */
	static altParmResult keyedRows(String[]... values)
	{
		altParmResult r = new altParmResult();
		for (String[] row : values)
		{
			altParmVector v = new altParmVector();
			// Because the two leading values fill the key columns, fields are read from the third
			// column on. A five-value row thus yields channel id, description, class, id attribute
			// and admin class.
			v.setValues("k0", "k1");
			for (String s : row)
				v.add(s);
			r.add(v);
		}
		return r;
	}

	/** Checks the last request was a DATA request for ADM with this delivery method. */
	private altParmHashtable sent(int subCmd)
	{
		assertEquals(200, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		assertEquals("ADM", lastParm().m_id);
		assertEquals(subCmd, lastParm().m_subCmd);
		return lastParm();
	}

	/** Checks the call returned 0 and sent the request sent() checks. */
	private altParmHashtable sentOk(int rc, int subCmd)
	{
		assertEquals(0, rc);
		return sent(subCmd);
	}

	@Test
	public void retrieveListsChannels()
	{
		answer("200/3575", 0, "", null, keyedRows(new String[] { "mail", "Mail out", "com.x.Mail", "email", "MAILADM" },
			new String[] { "sms", "Text", "com.x.Sms", "phone", "SMSADM" }));
		altAdmChannelColl coll = new altAdmChannelColl(m_connect, false, null);
		sentOk(coll.retrieve("ADM"), 3575);
		assertEquals(2, coll.getCollCount());
		altAdmChannel ch = coll.findChannel("sms");
		assertEquals("Text", ch.m_descr);
		assertEquals("com.x.Sms", ch.m_implClass);
		assertEquals("phone", ch.m_idAttr);
		assertEquals("SMSADM", ch.m_adminSClass);
		assertEquals("mail", ((altAdmChannel)coll.getCollObject(0)).m_channelId);
		// Lookup by an unknown id returns null, and getCollObject returns null past the end rather
		// than throwing.
		assertNull(coll.findChannel("fax"));
		assertNull(coll.getCollObject(2));

		answer("200/3575", 3, "no access", null, null);
		assertEquals(3, coll.retrieve("ADM"));
		assertEquals("no access", coll.getLastError());
		// The failed retrieve leaves the two channels from the first read.
		assertEquals(2, coll.getCollCount());
	}

	@Test
	public void channelRequests()
	{
		altAdmChannel ch = new altAdmChannel(m_connect, null);
		ch.m_channelId = "mail";
		ch.m_descr = "Mail out";
		ch.m_implClass = "com.x.Mail";
		ch.m_idAttr = "email";
		ch.m_adminSClass = "MAILADM";
		altParmHashtable p = sentOk(ch.create("ADM"), 3577);
		assertEquals("mail", p.getValue("channelid"));
		assertEquals("Mail out", p.getValue("descr"));
		assertEquals("com.x.Mail", p.getValue("implclass"));
		assertEquals("email", p.getValue("idattr"));
		assertEquals("MAILADM", p.getValue("adminsclass"));
		assertEquals("Mail out", sentOk(ch.update("ADM"), 3578).getValue("descr"));
		// addAttr sends the attribute name as attr and its value as value.
		assertEquals("smtp1", sentOk(ch.addAttr("ADM", "host", "smtp1"), 3580).getValue("value"));
		assertEquals("host", lastParm().getValue("attr"));
		assertEquals("port", sentOk(ch.removeAttr("ADM", "port"), 3581).getValue("attr"));

		answer("200/3576", 0, "", null, keyedRows(new String[] { "host", "smtp1" }, new String[] { "port", "25" }));
		// retrieveAttrs names the channel by its id and reads name/value pairs from the columns
		// after the keys.
		assertEquals("mail", sentOk(ch.retrieveAttrs("ADM"), 3576).getValue("channelid"));
		assertEquals(2, ch.getAttrCount());
		assertEquals("port", ch.getAttrName(1));
		assertEquals("25", ch.getAttrValue(1));

		answer("200/3579", 3, "channel in use", null, null);
		assertEquals(3, ch.delete("ADM"));
		assertEquals("mail", sent(3579).getValue("channelid"));
		assertEquals("channel in use", ch.getLastError());
		// The refused delete keeps the two attributes read before.
		assertEquals(2, ch.getAttrCount());
	}
}
