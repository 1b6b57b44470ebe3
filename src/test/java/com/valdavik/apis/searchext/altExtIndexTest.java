/*
 * Exercises the external index wrappers (index collection, single index, field maps) against the
 * scripted server. Each test queues replies, calls the wrapper, and then checks the requests sent,
 * in order, by their index. Several write calls send a reload request right after a success, so
 * the request indexes jump by two. Where a call is refused locally, the request count stays the
 * same, which shows that nothing was sent.
 */
package com.valdavik.apis.searchext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmVector;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altExtIndexTest extends altApiTestKit
{
	/**
	 * Builds a flat parameter vector, which is the form of the profile reply and of each profile
	 * property.
	 */
	private static altParmVector vector(String... items)
	{
		altParmVector v = new altParmVector();
		v.m_items.addAll(Arrays.asList(items));
		return v;
	}

	@Test
	public void indexesCreateUpdateEnableDeleteAndBlanks()
	{
		// Each row starts with two blank cells. Then come the id, description, user and admin
		// class, status, PHP, workspace, validation module, profile and the profile flag.
		answer("200/1900", 0, "", null, rows(r("", "", "$$DASLPROFILE$$", "", "", "", "0", "php1", "ws1", "", "prof1", "1"),
			r("", "", "EX1", "Ext one", "US", "AS", "0", "php", "ws", "val", "prof", "0"),
			r("", "", "EX2", "Ext two", "", "", "1", "", "", "", "", "0")));
		altExtIndexColl coll = new altExtIndexColl(m_connect, false, null);
		assertEquals(0, coll.retrieveExtIndexes("G1"));
		sent(0, "G1", 1900);
		// The $$DASLPROFILE$$ row fills the collection-wide settings and is not counted as an
		// index: the count is 2 and findIndex returns null.
		assertEquals("php1 ws1 prof1 1", coll.m_PHP + " " + coll.m_WorkSpace + " " + coll.m_WSProfile + " " + coll.m_nUseWSProfile);
		assertEquals(2, coll.getCollCount());
		assertNull(coll.findIndex("$$DASLPROFILE$$"));
		// Excluding EX2 leaves one index in the returned collection.
		assertEquals(1, coll.makeExclude(new Vector(Arrays.asList("EX2")), "").getCollCount());
		altExtIndex ix = coll.findIndex("EX1");
		assertEquals("Ext one US AS 0 php ws val prof 0", ix.m_descr + " " + ix.m_userSClass + " " + ix.m_adminSClass + " " + ix.m_nStatus + " "
			+ ix.m_PHP + " " + ix.m_WorkSpace + " " + ix.m_searchValidationModule + " " + ix.m_WSProfile + " " + ix.m_nUseWSProfile);

		assertEquals(0, ix.create("G1"));
		// A workspace of only spaces is sent as empty on update, as the 1902 check shows.
		ix.m_WorkSpace = "  ";
		assertEquals(0, ix.update("G1"));
		String[] keys = { "indexid", "descr", "usersclass", "adminsclass", "php", "workspace", "wsprofile", "searchvalidationmodule" };
		assertEquals("EX1|Ext one|US|AS|php|ws|prof|val", vals(sent(1, "G1", 1901), keys));
		assertEquals("EX1|Ext one|US|AS|php||prof|val", vals(sent(2, "G1", 1902), keys));
		// enableIndex sends the status held before the call (0), and on success it stores 1.
		assertEquals(0, ix.enableIndex("G1"));
		assertEquals("EX1|0", vals(sent(3, "G1", 1914), "indexid", "status"));
		assertEquals(1, ix.m_nStatus);
		answer("200/1914", 3, "Index locked", null, null);
		assertEquals(3, ix.enableIndex("G1"));
		assertEquals("Index locked", ix.getLastError());
		// The failed call leaves m_nStatus at 1.
		assertEquals(1, ix.m_nStatus);
		assertEquals(0, ix.delete("G1"));
		// Request 4 was the failed enable, so the delete is request 5.
		assertEquals("EX1", sent(5, "G1", 1903).getValue("indexid"));

		ix.m_descr = " ";
		// A blank description is rejected with code 3 before anything is sent. The count of 6
		// checked below covers both refusals.
		assertEquals(3, ix.update("G1"));
		assertEquals("Invalid Description", ix.getLastError());
		ix.m_indexId = "";
		refused(ix.create("G1"), ix, "Invalid Index Id", 6);
	}

	@Test
	public void fieldsAttributesNamesAndAutomap()
	{
		altExtIndex ix = new altExtIndex(m_connect, null);
		ix.m_indexId = "EX1";
		ix.m_PHP = "php";
		ix.m_WorkSpace = "ws";
		ix.m_WSProfile = "prof";
		answer("200/1904", 0, "", null, rows(r("", "", "EX1", "TITLE", "Title", "1", "dc:title", "80", "1", "", "v")));
		// A field size of -1 goes out as 64. The fields are then reloaded with 1904, so
		// getFieldSize reads the server's 80, not 64.
		assertEquals(0, ix.addField("G1", "TITLE", "Title", "dc:title", 1, -1, 1, "", "v"));
		assertEquals("EX1|TITLE|Title|1|dc:title|64|1||v", vals(sent(0, "G1", 1905), "indexid", "fieldid", "descr", "fieldorder", "fieldmap", "fieldsize", "fieldtype", "fieldmask", "searchvalidationmodule"));
		assertEquals("EX1", sent(1, "G1", 1904).getValue("indexid"));
		assertEquals(1, ix.getFieldCount());
		assertEquals("TITLE Title 1 dc:title 80 1  v", ix.getFieldId(0) + " " + ix.getFieldDesc(0) + " " + ix.getFieldOrder(0) + " " + ix.getFieldMap(0)
			+ " " + ix.getFieldSize(0) + " " + ix.getFieldType(0) + " " + ix.getFieldMask(0) + " " + ix.getFieldValidationModule(0));
		// Requests 3 and 5 are the reloads after the move and the delete.
		assertEquals(0, ix.moveField("G1", "TITLE", 2));
		assertEquals("EX1|TITLE|2", vals(sent(2, "G1", 1907), "indexid", "fieldid", "direction"));
		assertEquals(0, ix.deleteField("G1", "TITLE"));
		assertEquals("EX1|TITLE", vals(sent(4, "G1", 1906), "indexid", "fieldid"));
		assertEquals(0, ix.automapIndex("G1"));
		assertEquals("EX1|prof|php|ws", vals(sent(6, "G1", 1937), "indexid", "wsprofile", "php", "workspace"));
		sent(7, "G1", 1904);

		answer("200/1911", 0, "", null, rows(r("", "", "EX1", "LANG", "en")));
		// A null attribute value is sent as an empty string, and the attributes are reloaded with
		// 1911.
		assertEquals(0, ix.addAttr("G1", "LANG", null));
		assertEquals("EX1|LANG|", vals(sent(8, "G1", 1912), "indexid", "attrname", "attrvalue"));
		assertEquals("EX1", sent(9, "G1", 1911).getValue("indexid"));
		assertEquals("LANG=en", ix.getAttrName(0) + "=" + ix.getAttrValue(0));
		assertEquals(0, ix.deleteAttr("G1", "LANG"));
		assertEquals("EX1|LANG", vals(sent(10, "G1", 1913), "indexid", "attrname"));

		answer("200/1915", 0, "", null, rows(r("", "", "LANG"), r("", "", "OWNER")));
		answer("200/1916", 0, "", null, rows(r("", "", "AUTHOR")));
		assertEquals(0, ix.retrieveIndexAttrNames("G1"));
		assertEquals(0, ix.retrieveGatewayAttrNames("G1"));
		sent(12, "G1", 1915);
		sent(13, "G1", 1916);
		assertEquals(2, ix.m_attrNames.size());
		// Gateway attribute names are kept as whole rows, so item 2 is the name after the two
		// blank leading cells.
		assertEquals("AUTHOR", ((altParmVector)ix.m_gatewayAttrNames.elementAt(0)).get(2));

		// Both refusals keep the count at 14. The failed delete then brings it to 15, with no
		// reload after it.
		refused(ix.addField("G1", " ", "", "", 0, 0, 0, "", ""), ix, "Invalid Field Id", 14);
		refused(ix.addAttr("G1", "", "x"), ix, "Invalid Attribute Name", 14);
		answer("200/1906", 3, "No such field", null, null);
		assertEquals(3, ix.deleteField("G1", "NOPE"));
		assertEquals("No such field", ix.getLastError());
		assertEquals(15, m_server.count());
	}

	@Test
	public void profilesAndTheirProperties()
	{
		altExtIndex ix = new altExtIndex(m_connect, null);
		ix.m_PHP = "php";
		ix.m_WorkSpace = "ws";
		// The reply is a flat run of id and name pairs: getProfile(1) returns the second name, and
		// the count is 2.
		answer("200/1935", 0, "", null, vector("p1", "Profile one", "p2", "Profile two"));
		assertEquals(0, ix.retrieveProfiles("G1"));
		assertEquals("php|ws", vals(sent(0, "G1", 1935), "php", "workspace"));
		assertEquals(2, ix.getProfileCount());
		assertEquals("Profile two", ix.getProfile(1));

		altParmList props = new altParmList();
		props.add(vector("HOST", "h1"));
		props.add(vector("PORT", "80"));
		answer("200/1936", 0, "", null, props);
		ix.m_WSProfile = "p2";
		assertEquals(0, ix.retrieveProfileProperties("G1"));
		assertEquals("php|ws|p2", vals(sent(1, "G1", 1936), "php", "workspace", "wsprofile"));
		assertEquals(2, ix.getProfilePropertyCount());
		// Lookup matches on the first item of each property vector, and an unknown name gives
		// null.
		assertEquals("80", ix.getProfileProperty("PORT").get(1));
		assertNull(ix.getProfileProperty("USER"));

		// The "--None--" profile sends no request: the count stays 2 and there are no properties.
		ix.m_WSProfile = "--None--";
		assertEquals(0, ix.retrieveProfileProperties("G1"));
		assertEquals(0, ix.getProfilePropertyCount());
		assertEquals(2, m_server.count());
	}

	@Test
	public void fieldMapsAddDeleteAndReload()
	{
		answer("200/1908", 0, "", null, rows(r("", "", "G1", "dc:title", "TITLE"), r("", "", "", "author", "AUTHOR")));
		altExtFieldMap map = new altExtFieldMap(m_connect);
		// The "$Any$" gateway is sent as an empty gatewayid, and a 1908 reload follows.
		assertEquals(0, map.addFieldMap("EX1", "$Any$", "author", "AUTHOR"));
		assertEquals("|author|AUTHOR", vals(sent(0, "EX1", 1909), "gatewayid", "fieldmap", "fieldname"));
		sent(1, "EX1", 1908);
		assertEquals(2, map.getFieldMapCount());
		// Gateway and map are joined with a colon, so the map with an empty gateway is keyed
		// ":author".
		assertEquals("G1:dc:title", map.getFieldMap(0));
		assertEquals("AUTHOR", map.getFieldMapName(":author"));
		assertEquals("TITLE", map.getField("FIELDNAME", 0));
		// The map name is padded with dashes to 12 characters before ">". So "dc:title" (8
		// characters) gets 4 dashes and "author" (6) gets 6.
		assertEquals("dc:title---->TITLE", map.getFieldMapAdm(0));
		assertEquals("author------>AUTHOR", map.getFieldMapAdm(1));

		assertEquals(0, map.deleteFieldMap("EX1", "dc:title"));
		assertEquals("dc:title", sent(2, "EX1", 1910).getValue("fieldmap"));
		sent(3, "EX1", 1908);
		answer("200/1910", 3, "Map in use", null, null);
		assertEquals(3, map.deleteFieldMap("EX1", "dc:title"));
		assertEquals("Map in use", map.getLastError());
		// Five requests: add, reload, delete, reload, failed delete. The failure sends no reload.
		assertEquals(5, m_server.count());
	}
}
