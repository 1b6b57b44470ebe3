/*
 * Checks a cross-reference attached to an element. Create (1290) sends every field, update (1291)
 * sends the ids with the description and security class, and delete (1292) sends the ids with an
 * empty description. The collection (1289) builds one object per reply row.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.data.altDataTestBase;

import org.junit.Test;

public class altUsrXRefTest extends altDataTestBase
{
	@Test
	public void createUpdateAndDeleteSendTheCrossReference()
	{
		altUsrXRef xref = with(new altUsrXRef(m_connect), "m_elementId", EID, "m_attachId", "A1", "m_descr", "Invoices",
			"m_connection", "GW::SQL::DB", "m_content", "select * from inv where id='${id}'", "m_contentType", "sql",
			"m_isRedaction", "0", "m_userSClass", "PUBLIC");
		assertEquals(0, xref.create());
		sent(EID, 1290, "eid", EID, "attachid", "A1", "descr", "Invoices", "connect", "GW::SQL::DB",
			"content", "select * from inv where id='${id}'", "ctype", "sql", "isredact", "0", "sclass", "PUBLIC");
		xref.m_descr = "Old invoices";
		assertEquals(0, xref.update());
		// Update sends the ids with the new description and the security class.
		sent(EID, 1291, "eid", EID, "attachid", "A1", "descr", "Old invoices", "sclass", "PUBLIC");
		assertEquals(0, xref.delete());
		// Delete sends descr as an empty value.
		sent(EID, 1292, "eid", EID, "attachid", "A1", "descr", "");

		answer("200/1292", 3, "no such attachment", null, null);
		assertEquals(3, xref.delete());
		assertEquals("no such attachment", xref.getLastError());
	}

	@Test
	public void collectionReadsOneCrossReferencePerRow()
	{
		// Fields are read from column 2 on, in the same order as the create request.
		ok(1289, null, rows(new String[] { "a", "b", EID, "A1", "Invoices", "GW::SQL::DB", "select 1", "sql", "0", "PUBLIC" }));
		altUsrXRefColl coll = new altUsrXRefColl(m_connect, true);
		assertEquals(0, coll.retrieve(EID));
		sent(EID, 1289, "eid", EID);
		altUsrXRef x = (altUsrXRef)coll.getCollObject(0);
		assertEquals("1|" + EID + "|A1|Invoices|GW::SQL::DB|select 1|sql|0|PUBLIC", join(coll.getCollCount(), x.m_elementId,
			x.m_attachId, x.m_descr, x.m_connection, x.m_content, x.m_contentType, x.m_isRedaction, x.m_userSClass));
		// A single row means index 1 is null.
		assertNull(coll.getCollObject(1));
		// The collection also keeps the raw reply in m_xmlData.
		assertNotNull(coll.m_xmlData);
	}
}
