/*
 * Tests element classes and field types against the test server. Each is listed, found by id and
 * edited. Element classes also add and delete attributes and restrictions, and field types add and
 * delete list values. The refusal checks spoil one field at a time, each time the one checked
 * next, so each message shows which check failed.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Element classes with their attributes and restrictions, and field types with their list values.
 */
public class altAdmEClassTest extends altAdmStandInBase
{
	@Test
	public void listsElementClasses()
	{
		rows("200/1100", row("EC1", "Letters", "1", "0", "1", "USR", "ADM"));
		altAdmEClassColl coll = new altAdmEClassColl(m_connect, false, null);
		ok(1100, () -> coll.retrieveEClasses("sess"));
		altAdmEClass e = coll.findEClass("EC1");
		assertEquals("Letters|1|0|1|USR|ADM",
			fields(e, "DESCR", "ICONTAINER", "ECONTAINER", "DCONTAINER", "USERSCLASS", "ADMINSCLASS"));
		assertNull(coll.findEClass("EC2"));
		failsWith("200/1100", coll, () -> coll.retrieveEClasses("sess"));
	}

	@Test
	public void editsAnElementClassWithItsAttributesAndRestrictions()
	{
		altAdmEClass e = new altAdmEClass(m_connect, null);
		e.m_eClassId = "EC1";
		e.m_descr = "Letters";
		e.m_internalContainer = "1";
		e.m_userSClass = "USR";
		e.m_adminSClass = "ADM";
		// econtainer and dcontainer are never set, yet they are sent as "0". Update uses 1103 and
		// delete uses 1102.
		edits(new String[] { "classid=EC1", "descr=Letters", "icontainer=1", "econtainer=0", "dcontainer=0",
			"usersclass=USR", "adminsclass=ADM" }, 1101, () -> e.create("sess"), 1103, () -> e.update("sess"), 1102,
			() -> e.delete("sess"));
		ok(1105, () -> e.addAttr("sess", "color", "red"), "classid=EC1", "attr=color", "val=red");
		ok(1106, () -> e.deleteAttr("sess", "color"), "classid=EC1", "attr=color");
		// The restriction type, an int, is sent as the text "2".
		ok(1108, () -> e.addRestrict("sess", 2, "EC9"), "classid=EC1", "rtype=2", "val=EC9");
		ok(1109, () -> e.deleteRestrict("sess", 2, "EC9"), "classid=EC1", "rtype=2", "val=EC9");
		failsWith("200/1105", e, () -> e.addAttr("sess", "color", "red"));

		// A blank value is refused while the name is valid, and an empty name is refused with a
		// valid value.
		refused(e, "Invalid Attribute Value", () -> e.addAttr("sess", "color", " "));
		refused(e, "Invalid Attribute Name", () -> e.addAttr("sess", "", "red"));
		e.m_descr = "";
		refused(e, "Invalid Description", () -> e.create("sess"));
		refused(e, "Invalid Description", () -> e.update("sess"));
		e.m_eClassId = null;
		refused(e, "Invalid Element Class Id", () -> e.create("sess"));
		refused(e, "Invalid Element Class Id", () -> e.update("sess"));
	}

	@Test
	public void listsAndEditsFieldTypesWithTheirListValues()
	{
		rows("200/1120", row("FT1", "Amount", "NUMBER", "12", "9.99", "1", "0", "L", "1", "iv.dll", "sv.dll", "ADM"));
		altAdmFieldTypeColl coll = new altAdmFieldTypeColl(m_connect, false, null);
		ok(1120, () -> coll.retrieveFTypes("sess"));
		altAdmFieldType f = coll.findType("FT1");
		assertEquals("Amount|NUMBER|12|9.99|1|0|L|1|iv.dll|sv.dll|ADM", fields(f, "DESCR", "SQLTYPE", "ENTRYLENGTH",
			"ENTRYMASK", "CANSEARCH", "REQUIRED", "LISTTYPE", "HASDEPTH", "IMODULE", "SMODULE", "ADMINSCLASS"));
		assertNull(coll.findType("FT2"));
		failsWith("200/1120", coll, () -> coll.retrieveFTypes("sess"));

		// The list type goes out under the key "listype". Create, update and delete use 1121, 1123
		// and 1122.
		edits(new String[] { "fieldid=FT1", "descr=Amount", "sqltype=NUMBER", "entrylength=12", "entrymask=9.99",
			"cansearch=1", "required=0", "listype=L", "hasdepth=1", "ivalid=iv.dll", "svalid=sv.dll", "adminsclass=ADM" },
			1121, () -> f.create("sess"), 1123, () -> f.update("sess"), 1122, () -> f.delete("sess"));
		ok(1125, () -> f.addFieldList("sess", "EUR"), "fieldid=FT1", "val=EUR");
		ok(1126, () -> f.deleteFieldList("sess", "EUR"), "fieldid=FT1", "val=EUR");

		// 32768, -1 and an empty length are all refused, while 12 passed.
		f.m_entryLength = "32768";
		refused(f, "Invalid Field Length", () -> f.create("sess"));
		f.m_entryLength = "-1";
		refused(f, "Invalid Field Length", () -> f.update("sess"));
		f.m_entryLength = "";
		refused(f, "Invalid Field Length", () -> f.create("sess"));
		f.m_descr = " ";
		refused(f, "Invalid Description", () -> f.update("sess"));
		f.m_fieldTypeId = "";
		refused(f, "Invalid Field Type Class Id", () -> f.create("sess"));
	}
}
