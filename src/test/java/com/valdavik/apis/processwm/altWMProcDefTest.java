/*
 * Covers one process definition's lookups, each a separate subcommand keyed by the definition id
 * "D1". These are its fields (2053, or 2075 for a given revision), revisions (2065), start form
 * (2092), activities (2093), activity maps (2078) and external forms as JSON (2072, 2076). Field
 * and form-field objects carry the definition id, so they can fetch their own list values with
 * 2090. Each successful retrieve replaces the earlier list; a refused one keeps it.
 */
package com.valdavik.apis.processwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class altWMProcDefTest extends altWMStandInTest
{
	/**
	 * Only the id is set, because every request here takes the definition id as its target.
	 */
	private altWMProcDef def()
	{
		altWMProcDef d = new altWMProcDef(m_connect);
		d.m_id = "D1";
		return d;
	}

	@Test
	public void fieldsOfDefinitionAndRevisionWithTheirListValues()
	{
		// Field rows hold id, description, type, entry length, SQL type, required flag and list
		// type.
		ok(2053, null, rows(new String[] { "amount", "Amount", "T1", "10", "4", "1", "2" },
			new String[] { "name", "Name", "T2", "20", "12", "0", "0" }));
		ok(2075, null, rows(new String[] { "old", "Old", "T3", "5", "4", "0", "0" }));
		ok(2090, null, rows(new String[] { "a" }, new String[] { "b" }));
		altWMProcDef d = def();

		assertEquals(0, d.retrieveFields());
		sent("D1", 2053);
		assertEquals(2, d.getFieldCollCount());
		// The lookup is by id, "amount", and is case-sensitive, as the null for "Amount" shows.
		altWMProcDefField f = d.findProcDefField("amount");
		assertSame(f, d.getFieldCollObject(0));
		assertNull(d.findProcDefField("Amount"));
		assertEquals("D1", f.m_defId);
		assertEquals("Amount|T1|10|4|1|2", f.m_descr + "|" + f.m_type + "|" + f.m_entryLength + "|"
			+ f.m_sqlType + "|" + f.m_required + "|" + f.m_listType);

		// The list-value request sends the field's type column ("T1") as fieldid, not its id.
		assertEquals(0, f.retrieveFieldValues());
		sent("D1", 2090, "fieldid", "T1");
		assertEquals(2, f.getListCount());
		assertEquals("b", f.getListValue(1));

		// Naming a revision switches to 2075 and replaces the two fields with that revision's one.
		assertEquals(0, d.retrieveFields("2"));
		assertEquals("old", d.getFieldCollObject(0).m_id);
		assertEquals(1, d.getFieldCollCount());
		sent("D1", 2075, "rev", "2");
	}

	@Test
	public void revisionsSkipColumnZero()
	{
		// Column 0 is skipped; the eight columns after it map in order to the revision's fields.
		ok(2065, null, rows(new String[] { "x", "S", "D1", "Rev two", "2", "7", "srv", "gw", "active" }));
		altWMProcDef d = def();

		assertEquals(0, d.retrieveProcRevs());
		sent("D1", 2065);
		assertEquals(1, d.getRevCollCount());
		altWMProcDefRev r = d.getRevCollObject(0);
		assertEquals("S|D1|Rev two|2|7|srv|gw|active", r.m_userSClass + "|" + r.m_id + "|" + r.m_descr + "|"
			+ r.m_revNum + "|" + r.m_revIndex + "|" + r.m_xtormServer + "|" + r.m_xtormGateway + "|" + r.m_status);
	}

	@Test
	public void startFormFieldsAndTheirListValues()
	{
		// Form rows hold label, control, source, source type, then field type, length, SQL type,
		// required and list type.
		ok(2092, null, rows(new String[] { "Amount", "1", "1", "amount", "T1", "10", "4", "1", "2" }));
		ok(2090, null, rows(new String[] { "v1" }));
		altWMProcDef d = def();

		assertEquals(0, d.retrieveForm());
		sent("D1", 2092);
		assertEquals(1, d.getFormCollCount());
		altWMStartFormField f = d.getFormCollObject(0);
		assertEquals("D1", f.m_defId);
		assertEquals("Amount|1|1|amount|T1|10|4|1|2", f.m_label + "|" + f.m_ctrl + "|" + f.m_src + "|" + f.m_srcType
			+ "|" + f.m_fldType + "|" + f.m_fldLength + "|" + f.m_fldSqlType + "|" + f.m_fldRequired + "|" + f.m_fldListType);

		// As with fields, fieldid carries the field type from column 4.
		assertEquals(0, f.retrieveFieldValues());
		sent("D1", 2090, "fieldid", "T1");
		assertEquals(1, f.getListCount());
		assertEquals("v1", f.getListValue(0));
	}

	@Test
	public void activitiesAndConfigurationAndRoleActivities()
	{
		ok(2093, null, rows(new String[] { "A1", "Approve", "user", "bob" }));
		// Answers keyed by the "type" value let the two 2078 requests get different rows.
		answer("2000/2078/type=CONFACT", 0, "", null, rows(new String[] { "A1", "conf" }));
		answer("2000/2078/type=ROLE", 0, "", null, rows(new String[] { "A2", "role" }, new String[] { "A3", "role" }));
		altWMProcDef d = def();

		assertEquals(0, d.retrieveActivities("u1"));
		sent("D1", 2093, "rev", "u1");
		assertEquals(1, d.getActCollCount());
		altWMProcDefAct a = d.getActCollObject(0);
		assertEquals("D1|A1|Approve|user|bob", a.m_defId + "|" + a.m_id + "|" + a.m_descr + "|" + a.m_handlerType + "|" + a.m_handler);

		assertEquals(0, d.retrieveConfAct());
		sent("D1", 2078, "type", "CONFACT");
		// Each map is built from the key and value columns of the answer's rows.
		assertEquals("{A1=conf}", d.getActMap().toString());
		// The role answer replaces the map, so only A2 and A3 remain and the conf entry is gone.
		assertEquals(0, d.retrieveRoleAct());
		sent("D1", 2078, "type", "ROLE");
		assertEquals(2, d.getActMap().size());
		assertEquals("role", d.getActMap().get("A3"));
	}

	@Test
	public void externalFormsAreReadFromJson()
	{
		// Each row is one JSON object; keys absent from it, such as in the "F2" row, are not
		// required.
		ok(2072, null, rows(new String[] { "{\"formId\":\"F1\",\"formName\":\"one\",\"tableName\":\"T\"}" },
			new String[] { "{\"formId\":\"F2\"}" }));
		ok(2076, null, rows(new String[] { "{\"formId\":\"F3\",\"formLable\":\"Three\"}" }));
		altWMProcDef d = def();

		assertEquals(0, d.retrieveExternalForm());
		sent("D1", 2072);
		assertEquals(2, d.getExtFormCount());
		assertEquals("F1|one|T", d.getExtForm(0).formId + "|" + d.getExtForm(0).formName + "|" + d.getExtForm(0).tableName);
		assertEquals("F2", d.getExtForm(1).formId);

		// The all-forms request for a revision replaces the two forms with one.
		assertEquals(0, d.retrieveAllExternalForm("3"));
		sent("D1", 2076, "rev", "3");
		assertEquals(1, d.getExtFormCount());
		assertEquals("Three", d.getExtForm(0).formLable);
	}

	/**
	 * A refused revision read keeps the field read before and stores the message.
	 */
	@Test
	public void failedRetrieveKeepsFieldsAndRecordsError()
	{
		ok(2053, null, rows(new String[] { "amount", "Amount", "T1", "10", "4", "1", "2" }));
		altWMProcDef d = def();
		d.retrieveFields();
		refuse(2075, "no revision");

		assertEquals(3, d.retrieveFields("9"));
		assertEquals("no revision", d.getLastError());
		assertEquals(1, d.getFieldCollCount());
	}
}
