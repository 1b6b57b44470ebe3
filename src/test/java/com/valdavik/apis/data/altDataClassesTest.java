/*
 * Checks that element and content class collections fill their objects from the columns after the
 * first two of each reply row. Element class objects also retrieve their own attributes. A failed
 * content class retrieve keeps the earlier objects.
 */
package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Element classes (1280) with their attributes (1281), and content classes (1350). */
public class altDataClassesTest extends altDataTestBase
{
	@Test
	public void elementClassesAndTheirAttributes()
	{
		ok(1280, null, rows(new String[] { "a", "b", "DOC", "Document", "1", "0", "1", "PUBLIC" },
			new String[] { "a", "b", "MEMO", "Memo", "0", "1", "0", "SECRET" }));
		altDataEClassColl coll = new altDataEClassColl(m_connect, false);
		assertEquals(0, coll.retrieve("GW1"));
		sent("GW1", 1280);
		// The class is found from the last part of the element id "GW1::7::MEMO". m_engine holds
		// the gateway that was passed to retrieve.
		altDataEClass memo = coll.findEClassForElement("GW1::7::MEMO");
		StringBuilder got = new StringBuilder(memo.m_engine);
		for (String name : new String[] { "ECLASSID", "DESCR", "ICONTAINER", "ECONTAINER", "DCONTAINER", "USERSCLASS" })
			got.append(',').append(memo.getField(name));
		assertEquals("GW1,MEMO,Memo,0,1,0,SECRET", got.toString());
		assertNull(coll.findEClass("NOTE"));

		ok(1281, null, rows(new String[] { "a", "b", "retention", "7y" }, new String[] { "a", "b", "owner", "legal" }));
		assertEquals(0, memo.retrieveAttrs());
		sent("GW1", 1281, "eclassid", "MEMO");
		// Row index 1 is owner. The RETENTION lookup finds the attribute stored as "retention", so
		// the lookup ignores case.
		assertEquals("2|owner|legal|7y", join(memo.getAttrCount(), memo.getAttr(1), memo.getAttrValue(1), memo.findAttrValue("RETENTION")));
	}

	@Test
	public void contentClasses()
	{
		ok(1350, null, rows(new String[] { "a", "b", "TXT", "Text", "PUBLIC" }, new String[] { "a", "b", "PDF", "Portable", "SECRET" }));
		altDataCClassColl coll = new altDataCClassColl(m_connect, true);
		assertEquals(0, coll.retrieve("GW1"));
		sent("GW1", 1350);
		altDataCClass pdf = coll.findCClass("PDF");
		assertEquals("2|PDF|Portable|SECRET", join(coll.getCollCount(), pdf.getField("CONTENTCLASSID"), pdf.getField("DESCR"),
			pdf.getField("USERSCLASS")));
		// A negative index gives null instead of throwing.
		assertNull(coll.getCollObject(-1));

		// After a failure, the count stays 2 from the earlier retrieve, and m_xmlData, nulled just
		// before, is set again by the call.
		answer("200/1350", 3, "no classes", null, null);
		coll.m_xmlData = null;
		assertEquals(3, coll.retrieve("GW1"));
		assertEquals("no classes|2", join(coll.getLastError(), coll.getCollCount()));
		assertNotNull(coll.m_xmlData);
	}
}
