package com.valdavik.apis.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altAdmProcSeqTest extends altAdmProcStandInTest
{
	@Test
	public void activitiesAndSubset()
	{
		// Activity rows hold id, description, handler id and handler type.
		answerData("2000/2120", table(), rows(row("A1", "Review", "H1", "java"), row("A2", "Approve", "H2", "sub")));
		altAdmProcSeq seq = new altAdmProcSeq(m_connect);
		seq.setInfo("INVPROC", "prod");
		assertEquals(0, seq.retrieveActivities());
		sentLast("INVPROC", 2120, "from", "prod");
		assertEquals(2, seq.getCollCount());
		altAdmProcSeqAct act = seq.findActivity("A2");
		assertSame(seq.getCollObject(1), act);
		assertEquals("H2", act.m_handlerId);
		assertEquals("sub", act.m_handlerType);
		// Activities built by retrieveActivities take the process id and source from the sequence.
		assertEquals("INVPROC", act.m_procId);
		assertEquals("prod", act.m_from);
		assertEquals("Review", seq.findActivityDescr("A1"));
		// An unknown id gives "" here but null from findActivity.
		assertEquals("", seq.findActivityDescr("A9"));
		assertNull(seq.findActivity("A9"));

		// makeSubset("A1") leaves out A1 and keeps the remaining activity, A2, as the same object.
		altAdmProcSeq sub = seq.makeSubset("A1");
		assertEquals(1, sub.getCollCount());
		assertSame(act, sub.getCollObject(0));
	}

	@Test
	public void fieldsAndFieldTypes()
	{
		answerData("2000/2130", table(), rows(row("AMOUNT", "Amount", "N", "10"), row("VENDOR", "Vendor", "S", "40")));
		answerData("2000/2016", table(), rows(row("N", "Number"), row("S", "String")));
		altAdmProcSeq seq = new altAdmProcSeq(m_connect);
		seq.setInfo("INVPROC", "staging");
		// Field types come from $ADMIN$ subcmd 2016, not from the process id.
		assertEquals(0, seq.retrieveFieldTypes());
		sentLast("$ADMIN$", 2016);
		assertEquals(2, seq.getFieldTypeCount());
		assertEquals("S", seq.getFieldTypeId(1));
		assertEquals("String", seq.getFieldTypeDescr(1));

		// The length goes out as the string "40"; this is request 1 because the field types took
		// request 0, and the reload uses "from" "staging".
		assertEquals(0, seq.addField("VENDOR", "Vendor", "S", 40));
		sent(1, "INVPROC", 2131, "fieldid", "VENDOR", "descr", "Vendor", "type", "S", "len", "40");
		sentLast("INVPROC", 2130, "from", "staging");
		assertEquals(2, seq.getFieldCount());
		assertEquals("VENDOR", seq.getFieldId(1));
		assertEquals("Vendor", seq.getFieldDescr(1));
		assertEquals("S", seq.getFieldType(1));
		assertEquals("40", seq.getFieldLen(1));
		// An index past the end gives "".
		assertEquals("", seq.getFieldId(2));

		assertEquals(0, seq.updateField("AMOUNT", "Total", "N", 12));
		sent(3, "INVPROC", 2133, "fieldid", "AMOUNT", "descr", "Total", "type", "N", "len", "12");
		// Five requests: the field types, then the add and the update, each with its reload.
		assertEquals(5, m_server.count());
		refuse("2000/2132");
		assertRefused(seq.deleteField("AMOUNT"), seq);
		sentLast("INVPROC", 2132, "fieldid", "AMOUNT");
		// The refused delete adds one request and no reload, so both fields remain.
		assertEquals(6, m_server.count());
		assertEquals(2, seq.getFieldCount());
	}
}
