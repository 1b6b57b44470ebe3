/*
 * Tests the user notification class, which caches parms and recipients and sends them with
 * subcommand 3600. It reads a user's messages with 3602 into a collection of its own type and
 * sends status and delete requests with 3603 to 3606. Every request goes as command 200 to DATA
 * with the system id. The tests check that adding recipients or sending leaves messages already
 * read, and that a refused read keeps them.
 */
package com.valdavik.apis.notify;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.stubs.altStandInTestBase;

import org.junit.Test;

public class altUsrNotifyTest extends altStandInTestBase
{
	private static altParmVector row(String... cols)
	{
		altParmVector v = new altParmVector();
		for (String c : cols)
			v.add(c);
		return v;
	}

	/** Checks the last request was a DATA notify request with this system and delivery method. */
	private altParmHashtable sent(String sysId, int subCmd)
	{
		assertEquals(200, last().m_cmd);
		assertEquals("DATA", last().m_targetAgent);
		assertEquals(sysId, lastParm().m_id);
		assertEquals(subCmd, lastParm().m_subCmd);
		return lastParm();
	}

	private void answerMessages()
	{
		altParmResult r = new altParmResult();
		// Row values are read by position: message id third, subject fourth, sender name seventh,
		// and the last two as status and type numbers.
		r.add(row("u1", "Ann", "m1", "Hello", "Body 1", "s1", "Sam", "20240101", "0", "1"));
		r.add(row("u1", "Ann", "m2", "Again", "Body 2", "s2", "Sue", "20240102", "1", "2"));
		answer("200/3602", 0, "", null, r);
	}

	@Test
	public void sendMessageSendsCachedParmsAndRecipients()
	{
		altUsrNotify n = new altUsrNotify(m_connect, null);
		// The newline in the body is sent as <&1&>, as the check on body below shows.
		n.addParm("body", "line1\nline2");
		n.addAddress("printer");
		n.addUser("u1");
		n.addGroup("g1");
		// With SEND_USER the request carries destType 2, while sendEmail below carries 1.
		assertEquals(0, n.sendMessage("SYS", "N1", "me", altUsrNotify.SEND_USER));
		altParmHashtable p = sent("SYS", 3600);
		assertEquals("N1", p.getValue("notifyid"));
		assertEquals("2", p.getValue("destType"));
		assertEquals("me", p.getValue("senderid"));
		assertEquals("", p.getValue("emailAccount"));
		assertEquals("line1<&1&>line2", p.getValue("body"));
		altParmList to = (altParmList)last().m_data;
		assertEquals(3, to.count());
		// Recipients go in the order added, each as a name/value pair whose value marks how it was
		// added: 1 by addAddress, 2 by addUser, 3 by addGroup.
		String[][] want = { { "printer", "1" }, { "u1", "2" }, { "g1", "3" } };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(want[i][0], ((altParmNameValue)to.get(i)).m_name);
			assertEquals(want[i][1], ((altParmNameValue)to.get(i)).m_value);
		}

		// An email send carries the mailbox and password and an empty sender id.
		n.sendEmail("SYS", "N1", "box@x", "pw");
		assertEquals("box@x", sent("SYS", 3600).getValue("emailAccount"));
		assertEquals("pw", lastParm().getValue("emailPassword"));
		assertEquals("1", lastParm().getValue("destType"));
		assertEquals("", lastParm().getValue("senderid"));
	}

	@Test
	public void retrievedMessagesSurviveAddAndSend()
	{
		altUsrNotify n = new altUsrNotify(m_connect, null);
		answerMessages();
		assertEquals(0, n.retrieveMessage("SYS", "N1", "u1"));
		altParmHashtable p = sent("SYS", 3602);
		assertEquals("N1", p.getValue("notifyid"));
		assertEquals("u1", p.getValue("userId"));
		// Without the last argument the read sends unread, while passing true below sends read.
		assertEquals("unread", p.getValue("read"));
		assertEquals(2, n.getCollCount());
		altUsrNotify m = (altUsrNotify)n.getCollObject(1);
		assertEquals("m2", m.messageId);
		assertEquals("Again", m.messageSubject);
		assertEquals("Sue", m.messageSenderName);
		assertEquals(1, m.messageStatus);
		assertEquals(2, m.messageType);

		// adding a recipient keeps the messages already read
		n.addUser("u2");
		assertEquals(2, n.getCollCount());
		// a send reads nothing back
		assertEquals(0, n.sendMessage("SYS", "N1", "me"));
		assertEquals(2, n.getCollCount());

		// a refused read keeps the list and reports the error
		answer("200/3602", 3, "no mailbox", null, null);
		assertEquals(3, n.retrieveMessage("SYS", "N1", "u1", true));
		assertEquals("read", lastParm().getValue("read"));
		assertEquals("no mailbox", n.getLastError());
		assertEquals(2, n.getCollCount());
	}

	@Test
	public void statusAndDeleteRequests()
	{
		altUsrNotify n = new altUsrNotify(m_connect, null);
		// These requests get no set answer and return 0, and each names the message or user it
		// acts on.
		assertEquals(0, n.updateMessageStatus("SYS", "N1", "u1", "m1"));
		assertEquals("m1", sent("SYS", 3603).getValue("msgId"));
		assertEquals("u1", lastParm().getValue("userId"));
		assertEquals(0, n.updateAllMessageStatus("SYS", "N1", "u1"));
		assertEquals("N1", sent("SYS", 3604).getValue("notifyid"));
		assertEquals(0, n.deleteAllMessage("SYS", "N1", "u1"));
		assertEquals("u1", sent("SYS", 3606).getValue("userId"));

		answer("200/3605", 3, "no such message", null, null);
		// deleteMessage sends the message id as msgId and returns the refusal code.
		assertEquals(3, n.deleteMessage("SYS", "N1", "u1", "m9"));
		assertEquals("m9", sent("SYS", 3605).getValue("msgId"));
		assertEquals("no such message", n.getLastError());
	}
}
