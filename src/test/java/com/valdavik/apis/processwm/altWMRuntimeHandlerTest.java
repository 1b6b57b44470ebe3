/*
 * Creates and deletes runtime handler assignments (5000, 5001) and lists them per instance (5002),
 * keyed by the definition id. A created handler keeps the confId from the answer, and that confId
 * is what delete sends. Handlers also convert to and from JSON objects, the form that process
 * start sends them in.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altTransact;

import net.sf.json.JSONObject;

import org.junit.Test;

public class altWMRuntimeHandlerTest extends altWMStandInTest
{
	/**
	 * The field name m_vesion is used as it stands; it fills the "rev" key.
	 */
	private altWMRuntimeHandler handler(String partType)
	{
		altWMRuntimeHandler h = new altWMRuntimeHandler(m_connect);
		h.m_procDefId = "D1";
		h.m_vesion = "2";
		h.m_procInstId = "I1";
		h.m_actClassId = "A1";
		h.m_partType = partType;
		h.m_partObj = "bob";
		h.m_autoReserve = "1";
		h.m_pri = "4";
		h.m_otherInfo = "note";
		return h;
	}

	@Test
	public void createSendsTheAssignmentAndTakesConfIdAndDeleteSendsIt()
	{
		ok(5000, table("confId", "C9"), null);
		// A part type that is not recognised is sent as "user", and the handler's own field is
		// changed to match.
		altWMRuntimeHandler h = handler("odd");

		assertEquals(0, h.create());
		sent("D1", 5000, "def", "D1", "rev", "2", "instid", "I1", "actClassId", "A1", "partType", "user",
			"partObj", "bob", "autoReserve", "1", "pri", "4", "otherInfo", "note");
		assertEquals("user", h.m_partType);
		assertEquals("C9", h.m_confId);

		// Delete sends only def, rev and confId, and keeps the confId on the object.
		assertEquals(0, h.delete());
		sent("D1", 5001, "def", "D1", "rev", "2", "confId", "C9");
		assertEquals("C9", h.m_confId);
	}

	@Test
	public void groupCreateLeavesOutEmptyAndUserOnlyKeys()
	{
		// With a group part type, the empty instance id and the null other info are dropped. The
		// user-only autoReserve and pri keys are dropped as well.
		altWMRuntimeHandler h = handler(altWMRuntimeHandler.groupType);
		h.m_procInstId = "";
		h.m_otherInfo = null;

		h.create();
		absent(sent("D1", 5000, "partType", "group"), "instid", "autoReserve", "pri", "otherInfo");
	}

	@Test
	public void jsonRoundTripKeepsEveryFieldAndMissingKeysGiveEmpty()
	{
		altWMRuntimeHandler h = handler(altWMRuntimeHandler.leaderRelation);
		h.m_confId = "C1";
		// Converting back and forth must give the same JSON text, so no field is lost.
		altWMRuntimeHandler back = new altWMRuntimeHandler(m_connect, h.toJSONObject());
		assertEquals(h.toJSONObject().toString(), back.toJSONObject().toString());
		assertEquals("$LEADERRELATIONSHIP", back.m_partType);
		// A JSON object with no keys gives "" fields, not nulls.
		assertEquals("", new altWMRuntimeHandler(m_connect, new JSONObject()).m_confId);
	}

	@Test
	public void collectionHandlersCarryDefinitionAndVersionOfTheRequestSoTheyCanBeDeleted()
	{
		// List rows hold confId, instance, activity class, part type, part object, autoReserve,
		// pri and other info.
		ok(5002, null, rows(new String[] { "C1", "I1", "A1", "user", "bob", "1", "4", "note" },
			new String[] { "C2", "I1", "A2", "group", "staff", "0", "3", "" }));
		altWMRuntimeHandlerColl coll = new altWMRuntimeHandlerColl(m_connect);

		assertEquals(0, coll.retrieve("D1", "2", "I1"));
		sent("D1", 5002, "def", "D1", "rev", "2", "instId", "I1");
		assertEquals(2, coll.getRunHandlerCount());
		altWMRuntimeHandler h = coll.getRunHandler(0);
		assertEquals("C1|I1|A1|user|bob|1|4|note", h.m_confId + "|" + h.m_procInstId + "|" + h.m_actClassId + "|"
			+ h.m_partType + "|" + h.m_partObj + "|" + h.m_autoReserve + "|" + h.m_pri + "|" + h.m_otherInfo);
		// Definition id and version come from the retrieve arguments, not the rows; that is what
		// lets delete below build its request.
		assertEquals("D1", h.m_procDefId);
		assertEquals("2", h.m_vesion);

		assertEquals(0, h.delete());
		sent("D1", 5001, "def", "D1", "rev", "2", "confId", "C1");

		// An empty transaction as the answer gives zero handlers.
		m_server.reply("2000/5002", new altTransact());
		assertEquals(0, coll.retrieve("D1", "2", "I1", "A2"));
		// The four-argument form adds the activity class id as a filter key.
		sent("D1", 5002, "actClassId", "A2");
		assertEquals(0, coll.getRunHandlerCount());
	}
}
