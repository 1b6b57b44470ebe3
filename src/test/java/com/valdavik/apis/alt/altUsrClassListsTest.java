/*
 * Checks the three class collections, each of which retrieves a list, keeps one object per
 * returned row and finds objects by id, and an element class that reads its own attributes. Each
 * collection is also given a failing reply, to see that the error text is kept and how the count
 * changes.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.data.altDataTestBase;

import org.junit.Test;

/** Content classes (1350), element classes (1280) and their attributes (1281), secure classes (1002). */
public class altUsrClassListsTest extends altDataTestBase
{
	@Test
	public void contentAndElementClassesAndAttributes()
	{
		// Columns 0 and 1 of each row are filler; the class fields are read from column 2 on: id,
		// description and security class.
		ok(1350, null, rows(new String[] { "a", "b", "TXT", "Text", "PUBLIC" }, new String[] { "a", "b", "PDF", "Portable", "SECRET" }));
		altUsrCClassColl cc = new altUsrCClassColl(m_connect, false);
		assertEquals(0, cc.retrieve("GW"));
		sent("GW", 1350);
		altUsrCClass c = cc.findCClass("PDF");
		assertEquals("2|PDF|Portable|SECRET", join(cc.getCollCount(), c.getField("CONTENTCLASSID"), c.getField("DESCR"), c.getField("USERSCLASS")));
		assertNull(cc.findCClass("DOC"));

		ok(1280, null, rows(new String[] { "a", "b", "DOC", "Document", "1", "0", "1", "PUBLIC" }));
		altUsrEClassColl ec = new altUsrEClassColl(m_connect, false);
		assertEquals(0, ec.retrieve("GW"));
		sent("GW", 1280);
		// A full element id is given; it resolves to the DOC class, and m_engine is GW, the engine
		// that retrieve was called with.
		altUsrEClass e = ec.findEClassForElement("GW::12::DOC");
		assertEquals("GW|DOC|Document|1|0|1|PUBLIC", join(e.m_engine, e.getField("ECLASSID"), e.getField("DESCR"), e.getField("ICONTAINER"),
			e.getField("ECONTAINER"), e.getField("DCONTAINER"), e.getField("USERSCLASS")));

		ok(1281, null, rows(new String[] { "a", "b", "color", "red" }));
		assertEquals(0, e.retrieveAttrs());
		sent("GW", 1281, "eclassid", "DOC");
		// findAttrValue ignores case: COLOR finds the attribute stored as color.
		assertEquals("1|color|red|red", join(e.getAttrCount(), e.getAttr(0), e.getAttrValue(0), e.findAttrValue("COLOR")));

		answer("200/1280", 3, "no engine", null, null);
		altUsrEClassColl none = new altUsrEClassColl(m_connect, false);
		assertEquals(3, none.retrieve("XX"));
		// A failed retrieve on a fresh collection leaves it empty, so the count is 0.
		assertEquals("no engine|0", join(none.getLastError(), none.getCollCount()));
	}

	@Test
	public void secureClassesForAPrivilege()
	{
		ok(1002, null, rows(new String[] { "a", "b", "SECRET", "Secret documents" }));
		altUsrSecureClassColl coll = new altUsrSecureClassColl(m_connect, false);
		// An empty engine name is accepted, and include is sent as an empty value alongside the
		// privilege.
		assertEquals(0, coll.retrieveForPriv("", "CHECKIN"));
		sent("", 1002, "priv", "CHECKIN", "include", "");
		altUsrSecureClass s = coll.findClass("SECRET");
		assertEquals("1|SECRET|Secret documents", join(coll.getCollCount(), s.getField("SECURECLASSID"), s.getField("DESCR")));
		// Index 1 is past the single row, so the lookup gives null instead of throwing.
		assertNull(coll.getCollObject(1));

		answer("200/1002", 3, "bad privilege", null, null);
		assertEquals(3, coll.retrieveForPriv("", "NOPE"));
		// Unlike the element classes above, a failed retrieve here keeps the earlier row, so the
		// count is still 1.
		assertEquals("bad privilege|1", join(coll.getLastError(), coll.getCollCount()));
	}
}
