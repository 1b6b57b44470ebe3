/*
 * Exercises one work item identified by instance "P1:3:u9" and activity instance "A7". Checkout
 * reads it (2058); complete and its action variants go through 2059; test completion (2086),
 * transfer (2074), comments (2077) and delegation (2098) follow. Control and field attributes are
 * queued locally and cleared only by a successful complete. Form, external form and activity map
 * reads use the activity class id as their key.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class altWMWorkItemTest extends altWMStandInTest
{
	private altWMWorkItem item()
	{
		// The activity class id is set by hand because the form requests below send it.
		altWMWorkItem w = new altWMWorkItem(m_connect, "P1:3:u9", "A7");
		w.m_actClassId = "AC1";
		return w;
	}

	@Test
	public void checkoutReadsTheWorkItem()
	{
		// The answer is a single vector, not a list of rows; checkout overwrites the instance id,
		// definition and revision.
		ok(2058, null, vector("Approve", "t1", "W1", "P2:4:v1", "AC2", "bob", "2", "t2", "t3", "t4", "R1", "P2", "4"));
		altWMWorkItem w = item();

		assertEquals(0, w.checkout());
		sent("P1", 2058, "def", "P1", "rev", "3", "instid", "u9", "actinstid", "A7");
		assertEquals("Approve|t1|W1|P2:4:v1|AC2|bob|2|t2|t3|t4|R1|P2|4", w.m_descr + "|" + w.m_processStartTime + "|"
			+ w.m_id + "|" + w.m_procInstId + "|" + w.m_actClassId + "|" + w.m_handler + "|" + w.m_priority + "|"
			+ w.m_activityCreateTime + "|" + w.m_activityReadyTime + "|" + w.m_reserveTime + "|" + w.m_reserveId + "|"
			+ w.m_procDefId + "|" + w.m_procDefRev);

		w.delegate("bob", "h2", "ann", "away");
		// Delegation uses the instance read by checkout (P2, rev 4, v1), while actinstid is still
		// the constructor's A7.
		sent("P2", 2098, "def", "P2", "rev", "4", "instid", "v1", "actinstid", "A7", "delehandlerfrom", "bob",
			"deleuserfrom", "bob", "delehandlerto", "h2", "deleuserto", "ann", "delereason", "away");
	}

	@Test
	public void completeSendsControlAndFieldAttributesAndClearsThemOnSuccess()
	{
		altWMWorkItem w = item();
		w.m_action = "approve";
		w.m_opinion = "fine";
		w.m_comment = "c";
		assertEquals(0, w.assignAttr(altWMWorkItem.WIATTR_CONTROL, "k", "v"));
		w.assignAttr(altWMWorkItem.WIATTR_FIELD, "amount", "10");
		w.assignAttrFields("extra", "x");
		// An unknown attribute kind returns 128 and is never sent.
		assertEquals(128, w.assignAttr(9, "lost", "v"));

		refuse(2059, "not reserved");
		// A refused complete keeps the queued attributes for a retry.
		assertEquals(3, w.complete());
		assertEquals("not reserved", w.getLastError());
		assertEquals(2, w.m_htAttrControls.size());

		ok(2059, null, null);
		assertEquals(0, w.complete());
		// The action is sent both as ACTION and as outcome, next to opinion and comment.
		sent("P1", 2059, "def", "P1", "rev", "3", "instid", "u9", "actinstid", "A7", "k", "v", "ACTION", "approve",
			"outcome", "approve", "opinion", "fine", "comment", "c");
		absent(lastParm(), "lost");
		assertEquals("amount=10,extra=x", sentFields());
		assertTrue(w.m_htAttrControls.isEmpty());
		assertTrue(w.m_htAttrFields.isEmpty());
		assertTrue(w.m_htAttrFields2.isEmpty());
	}

	@Test
	public void actionsCompleteWithTheirActionAttribute()
	{
		altWMWorkItem w = item();
		// Each action sends 2059 with its ACTION value; uncheckout also sends an empty outcome.
		w.uncheckout();
		sent("P1", 2059, "ACTION", "UNCHECK", "outcome", "");
		w.skip();
		sent("P1", 2059, "ACTION", "EXPTSKIP");
		w.retry();
		sent("P1", 2059, "ACTION", "EXPTRETRY");
		w.exception("broken");
		sent("P1", 2059, "ACTION", "EXPT", "EXPTREASON", "broken");

		w.assignAttr(altWMWorkItem.WIATTR_CONTROL, "k", "v");
		w.assignAttr(altWMWorkItem.WIATTR_FIELD, "amount", "10");
		// Test completion sends the queued attributes with 2086 but, unlike complete, keeps them
		// afterwards.
		assertEquals(0, w.testComplete());
		sent("P1", 2086, "def", "P1", "rev", "3", "instid", "u9", "actinstid", "A7", "k", "v");
		assertEquals("amount=10", sentFields());
		assertEquals(1, w.m_htAttrControls.size());

		// The method names are used as they stand.
		w.tanspond("ann", "fyi");
		sent("P1", 2074, "def", "P1", "rev", "3", "instid", "u9", "actinstid", "A7", "toProcUser", "ann", "comment", "fyi");
		w.addCommont("note");
		// This request spells the key "actInstId", unlike "actinstid" elsewhere, and the check
		// holds it to that.
		sent("P1", 2077, "def", "P1", "rev", "3", "instid", "u9", "actInstId", "A7", "msg", "note");
	}

	@Test
	public void formsExternalFormsAndActivityMaps()
	{
		ok(2091, null, rows(new String[] { "Amount", "1", "1", "amount", "T1", "10", "4", "1", "2" }));
		ok(2090, null, rows(new String[] { "x" }, new String[] { "y" }));
		ok(2073, null, rows(new String[] { "{\"formId\":\"F1\",\"formName\":\"one\"}" }));
		// Answers keyed by type let the two 2079 requests return different rows.
		answer("2000/2079/type=CONFACT", 0, "", null, rows(new String[] { "A1", "conf" }));
		answer("2000/2079/type=ROLE", 0, "", null, rows(new String[] { "A2", "r1" }, new String[] { "A2", "r2" }));
		altWMWorkItem w = item();

		assertEquals(0, w.retrieveForm());
		sent("P1", 2091, "def", "P1", "rev", "3", "actclassid", "AC1");
		assertEquals(1, w.getFormCollCount());
		altWMFormField f = w.getFormCollObject(0);
		assertEquals("Amount|1|1|amount|T1|10|4|1|2", f.m_label + "|" + f.m_ctrl + "|" + f.m_src + "|" + f.m_srcType
			+ "|" + f.m_fldType + "|" + f.m_fldLength + "|" + f.m_fldSqlType + "|" + f.m_fldRequired + "|" + f.m_fldListType);
		// Here the definition id and field id are passed in, and fieldid is the given "amount".
		assertEquals(0, f.retrieveFieldValues("P1", "amount"));
		sent("P1", 2090, "fieldid", "amount");
		assertEquals("y", f.getListValue(1));

		assertEquals(0, w.retrieveExternalForm());
		sent("P1", 2073, "def", "P1", "rev", "3", "actclassid", "AC1");
		assertEquals("F1|one", w.getExtForm(0).formId + "|" + w.getExtForm(0).formName);
		assertEquals(1, w.getExtFormCount());

		assertEquals(0, w.retrieveConfAct());
		sent("P1", 2079, "def", "P1", "rev", "3", "actclassid", "AC1", "type", "CONFACT");
		assertEquals("{A1=conf}", w.getActMap().toString());
		assertEquals(0, w.retrieveRoleAct());
		sent("P1", 2079, "type", "ROLE");
		// The role answer replaces the map; for the repeated key A2, the later row's value is
		// kept.
		assertEquals("{A2=r2}", w.getActMap().toString());
	}
}
