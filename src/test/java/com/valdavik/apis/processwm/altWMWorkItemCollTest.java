/*
 * Reads work lists from the queue manager under "$QUEUEMNGR$". Each successful list request (2055)
 * is followed by a close (2056) that repeats the type, handler, sort and filter. Arguments out of
 * range are normalised before sending. The user handler state lists go only with the relationship
 * and dynamic types.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valdavik.base.altParmHashtable;

import java.util.Arrays;

import org.junit.Test;

public class altWMWorkItemCollTest extends altWMStandInTest
{
	/**
	 * Row of 14 columns. Column 12 is digits because it becomes m_timeDeadline, and the activity
	 * instance id ends up equal to column 2.
	 */
	private static String[] item(String id)
	{
		return new String[] { "Approve " + id, "t1", id, "P1:3:" + id, "A1", "bob", "2", "t2", "t3", "P1", "3", "0", "60", "d1" };
	}

	private altWMWorkItemColl coll()
	{
		altWMWorkItemColl c = new altWMWorkItemColl(m_connect, false);
		// Both state lists go out joined with commas as "2,3".
		c.userHandlerStates = Arrays.asList(2, 3);
		c.userHandlerMastStates = Arrays.asList(2, 3);
		// An empty answer is queued so every retrieve succeeds unless a test replaces it.
		ok(2055, null, rows());
		return c;
	}

	/** Checks the list request sent just before its close. */
	private altParmHashtable listed(String... kv)
	{
		sent("$QUEUEMNGR$", 2056);
		return sentAt(m_server.count() - 2, "$QUEUEMNGR$", 2055, kv);
	}

	@Test
	public void retrieveFillsItemsAndClosesTheServerList()
	{
		altWMWorkItemColl c = coll();
		ok(2055, null, rows(item("W1"), item("W2")));
		c.m_procDefId = "P1";

		assertEquals(0, c.retrieve(altWMWorkItemColl.WORKLIST_TYPEUSER, "bob", altWMWorkItemColl.WORKLIST_SORTBY_READY, 20));
		// A list request and its close make two requests.
		assertEquals(2, m_server.count());
		listed("type", "2", "handler", "bob", "sort", "1", "filter", "", "procdefid", "P1",
			"max", "20", "userHandlerStates", "2,3", "userHandlerMastStates", "2,3");
		sent("$QUEUEMNGR$", 2056, "type", "2", "handler", "bob", "sort", "1", "filter", "");
		assertEquals(2, c.getCollCount());
		altWMWorkItem w = c.findWorkItem("W2");
		assertSame(w, c.getCollObject(1));
		assertNull(c.findWorkItem("W3"));
		assertEquals("Approve W2|t1|W2|P1:3:W2|A1|bob|2|t2|t3|P1|3|0|W2|d1", w.m_descr + "|" + w.m_processStartTime + "|"
			+ w.m_id + "|" + w.m_procInstId + "|" + w.m_actClassId + "|" + w.m_handler + "|" + w.m_priority + "|"
			+ w.m_activityCreateTime + "|" + w.m_activityReadyTime + "|" + w.m_procDefId + "|" + w.m_procDefRev + "|"
			+ w.m_exceptionFlag + "|" + w.m_actInstId + "|" + w.m_deadline);
		assertEquals(60, w.m_timeDeadline);
	}

	@Test
	public void stateListsGoWithRelationshipAndDynamicTypesOnly()
	{
		altWMWorkItemColl c = coll();
		c.retrieve(altWMWorkItemColl.WORKLIST_TYPEUSERRELATIONSHIP, "bob", 1, 5);
		// Relationship (3) and dynamic (5) lists carry both state lists; the dynamic form also
		// sends its filter.
		listed("type", "3", "userHandlerStates", "2,3", "userHandlerMastStates", "2,3");
		c.retrieve(altWMWorkItemColl.WORKLIST_TYPEDYNAMIC, "f1", "bob", 1, 5);
		listed("type", "5", "filter", "f1", "userHandlerStates", "2,3", "userHandlerMastStates", "2,3");
		c.retrieve(altWMWorkItemColl.WORKLIST_TYPEHANDLER, "bob", 1, 5);
		// The handler type (1) must leave both state keys out.
		absent(listed("type", "1"), "userHandlerStates", "userHandlerMastStates");
	}

	@Test
	public void outOfRangeArgumentsAreNormalisedBeforeSending()
	{
		altWMWorkItemColl c = coll();
		// Type 9 falls back to 1, sort 0 to 2, and max -1 to 100, and the stored fields take the
		// normalised values.
		c.retrieve(9, "h", 0, -1);
		listed("type", "1", "sort", "2", "max", "100");
		assertEquals(1, c.m_nFilterType);
		assertEquals(2, c.m_nSortBy);
		assertEquals(100, c.m_nMaxRecord);
	}

	@Test
	public void failedRetrieveKeepsItemsAndSendsNoClose()
	{
		altWMWorkItemColl c = coll();
		ok(2055, null, rows(item("W1")));
		c.retrieve(1, "bob", 1, 5);
		refuse(2055, "queue down");

		// Three requests: list and close from the first call, then only the refused list, with no
		// close.
		assertEquals(3, c.retrieve(1, "bob", 1, 5));
		assertEquals(3, m_server.count());
		assertEquals("queue down", c.getLastError());
		assertEquals(1, c.getCollCount());
	}
}
