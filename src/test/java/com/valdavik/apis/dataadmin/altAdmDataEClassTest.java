/*
 * Tests the element class admin object and collection on subcmds 250 to 255 and 266. A helper
 * fills one class by reflection, and each request is checked as the last one sent. A blank id,
 * description or attribute returns 3 with a message and sends nothing.
 */
package com.valdavik.apis.dataadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.data.altDataTestBase;

import org.junit.Test;

public class altAdmDataEClassTest extends altDataTestBase
{
	/**
	 * m_externalContainer is left unset, and create sends econtainer as 0.
	 */
	private altAdmDataEClass memo()
	{
		return with(new altAdmDataEClass(m_connect, null), "m_eClassId", "MEMO", "m_descr", "Memo", "m_internalContainer", "1",
			"m_dynamicContainer", "1", "m_userSClass", "PUBLIC", "m_adminSClass", "ADMIN");
	}

	@Test
	public void createUpdateAndDeleteSendTheClass()
	{
		altAdmDataEClass ec = memo();
		assertEquals(0, ec.create("admin"));
		sent("admin", 250, "classid", "MEMO", "descr", "Memo", "icontainer", "1", "econtainer", "0", "dcontainer", "1",
			"usersclass", "PUBLIC", "adminsclass", "ADMIN");
		ec.m_descr = "Memo 2";
		assertEquals(0, ec.update("admin"));
		// The update request leaves out econtainer and dcontainer.
		sent("admin", 251, "classid", "MEMO", "descr", "Memo 2", "icontainer", "1", "usersclass", "PUBLIC", "adminsclass", "ADMIN");
		assertEquals(0, ec.delete("admin"));
		sent("admin", 252, "classid", "MEMO");

		answer("200/250", 3, "class exists", null, null);
		assertEquals(3, ec.create("admin"));
		assertEquals("class exists", ec.getLastError());
	}

	@Test
	public void aBlankIdDescriptionOrAttributeGives3AndSendsNothing()
	{
		altAdmDataEClass ec = memo();
		// Each case is a blank id, a null id or an empty description. Clearing the last error
		// between create and update proves that update sets the same message on its own.
		String[][] cases = { { " ", "Memo", "Invalid Element Class Id" }, { null, "Memo", "Invalid Element Class Id" },
			{ "MEMO", "", "Invalid Description" } };
		for (String[] c : cases)
		{
			ec.m_eClassId = c[0];
			ec.m_descr = c[1];
			assertEquals(3, ec.create("admin"));
			assertEquals(c[2], ec.getLastError());
			ec.setLastError("");
			assertEquals(3, ec.update("admin"));
			assertEquals(c[2], ec.getLastError());
		}
		assertEquals(3, ec.addAttr("admin", "", "7y"));
		assertEquals("Invalid Attribute Name", ec.getLastError());
		assertEquals(3, ec.addAttr("admin", "retention", " "));
		// The count is 0 because none of these refused calls sent a request.
		assertEquals("Invalid Attribute Value|0", join(ec.getLastError(), m_server.count()));
	}

	@Test
	public void attributesAreAddedDeletedAndListed()
	{
		altAdmDataEClass ec = memo();
		assertEquals(0, ec.addAttr("admin", "retention", "7y"));
		sent("admin", 253, "classid", "MEMO", "attr", "retention", "val", "7y");
		assertEquals(0, ec.deleteAttr("admin", "owner"));
		sent("admin", 254, "classid", "MEMO", "attr", "owner");
		ok(266, null, rows(new String[] { "a", "b", "retention", "7y" }));
		assertEquals(0, ec.retrieveAttrs("admin"));
		sent("admin", 266, "eclassid", "MEMO");
		// The queued 266 reply answers this call too. A second retrieve leaves one attribute, not
		// two, and an index past the end gives an empty name.
		assertEquals(0, ec.retrieveAttrs("admin"));
		assertEquals("1|retention|7y|", join(ec.getAttrCount(), ec.getAttr(0), ec.getAttrValue(0), ec.getAttr(1)));
	}

	@Test
	public void classListReadsEveryColumn()
	{
		// Two leading columns, then id, description, the three container flags, user class and
		// admin class, which getField reads back in that order.
		ok(255, null, rows(new String[] { "a", "b", "MEMO", "Memo", "1", "0", "1", "PUBLIC", "ADMIN" }));
		altAdmDataEClassColl coll = new altAdmDataEClassColl(m_connect, true, null);
		assertEquals(0, coll.retrieveEClasses("admin"));
		sent("admin", 255);
		altAdmDataEClass ec = coll.findEClass("MEMO");
		StringBuilder got = new StringBuilder();
		for (String name : new String[] { "ECLASSID", "DESCR", "ICONTAINER", "ECONTAINER", "DCONTAINER", "USERSCLASS", "ADMINSCLASS" })
			got.append(ec.getField(name)).append(';');
		assertEquals("MEMO;Memo;1;0;1;PUBLIC;ADMIN;", got.toString());
		assertNull(coll.findEClass("NOTE"));
		assertNotNull(coll.m_xmlData);
	}
}
