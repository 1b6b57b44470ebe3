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
		assertEquals(0, coll.retrieveEClasses("sess"));
		sent(200, "sess", 1100);
		altAdmEClass e = coll.findEClass("EC1");
		assertEquals("Letters|1|0|1|USR|ADM", e.m_descr + "|" + e.m_internalContainer + "|" + e.m_externalContainer
			+ "|" + e.m_dynamicContainer + "|" + e.m_userSClass + "|" + e.m_adminSClass);
		assertNull(coll.findEClass("EC2"));
		failsWith("200/1100", coll, () -> coll.retrieveEClasses("sess"));
		assertEquals(1, coll.getCollCount());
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
		String[] fields = { "classid=EC1", "descr=Letters", "icontainer=1", "econtainer=0", "dcontainer=0",
			"usersclass=USR", "adminsclass=ADM" };
		assertEquals(0, e.create("sess"));
		sent(200, "sess", 1101, fields);
		assertEquals(0, e.update("sess"));
		sent(200, "sess", 1103, fields);
		assertEquals(0, e.delete("sess"));
		sent(200, "sess", 1102, "classid=EC1");
		assertEquals(0, e.addAttr("sess", "color", "red"));
		sent(200, "sess", 1105, "classid=EC1", "attr=color", "val=red");
		assertEquals(0, e.deleteAttr("sess", "color"));
		sent(200, "sess", 1106, "classid=EC1", "attr=color");
		assertEquals(0, e.addRestrict("sess", 2, "EC9"));
		sent(200, "sess", 1108, "classid=EC1", "rtype=2", "val=EC9");
		assertEquals(0, e.deleteRestrict("sess", 2, "EC9"));
		sent(200, "sess", 1109, "classid=EC1", "rtype=2", "val=EC9");
		failsWith("200/1105", e, () -> e.addAttr("sess", "color", "red"));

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
		assertEquals(0, coll.retrieveFTypes("sess"));
		sent(200, "sess", 1120);
		altAdmFieldType f = coll.findType("FT1");
		assertEquals("Amount|NUMBER|12|9.99|1|0|L|1|iv.dll|sv.dll|ADM", f.m_descr + "|" + f.m_sqlType + "|"
			+ f.m_entryLength + "|" + f.m_entryMask + "|" + f.m_canSearch + "|" + f.m_required + "|" + f.m_listType
			+ "|" + f.m_hasDepth + "|" + f.m_indexValidationModule + "|" + f.m_searchValidationModule + "|"
			+ f.m_adminSClass);
		assertNull(coll.findType("FT2"));
		failsWith("200/1120", coll, () -> coll.retrieveFTypes("sess"));
		assertEquals(1, coll.getCollCount());

		String[] fields = { "fieldid=FT1", "descr=Amount", "sqltype=NUMBER", "entrylength=12", "entrymask=9.99",
			"cansearch=1", "required=0", "listype=L", "hasdepth=1", "ivalid=iv.dll", "svalid=sv.dll", "adminsclass=ADM" };
		assertEquals(0, f.create("sess"));
		sent(200, "sess", 1121, fields);
		assertEquals(0, f.update("sess"));
		sent(200, "sess", 1123, fields);
		assertEquals(0, f.delete("sess"));
		sent(200, "sess", 1122, "fieldid=FT1");
		assertEquals(0, f.addFieldList("sess", "EUR"));
		sent(200, "sess", 1125, "fieldid=FT1", "val=EUR");
		assertEquals(0, f.deleteFieldList("sess", "EUR"));
		sent(200, "sess", 1126, "fieldid=FT1", "val=EUR");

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
