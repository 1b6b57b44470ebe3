/*
 * Tests full-text search, index maintenance and index administration against scripted replies. A
 * query reply carries a list header (list id, row size, total records, warnings) plus the first
 * rows. Reading past those rows fetches more with command 201, and closing the list sends 202;
 * both go to the DATA agent under the engine id the query used. A new query on the same search
 * closes the previous list. The administration calls read and write index settings and attributes,
 * and adding or deleting an attribute reads the attribute list again.
 */
package com.valdavik.apis.fulltext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmResult;

import org.junit.Test;

public class altFulltextTest extends altApiTestKit
{
	/**
	 * Scripts the 2501 reply: a header with the given list id, row size 3 and 40 records, and two
	 * rows whose first column is the element id and whose third is the TITLE value.
	 */
	private void hits(String listId)
	{
		altParmResult res = rows(r("E1", "SC", "Report"), r("E2", "SC", "Memo"));
		res.m_colList.setValues("TITLE");
		answer("200/2501", 0, "", table("listid", listId, "rowsize", "3", "totalrecs", "40", "warnings", "partial"), res);
	}

	@Test
	public void searchReadsPagingDataAndClosesTheOldList()
	{
		hits("L1");
		altFulltextSearch fs = new altFulltextSearch(m_connect);
		fs.m_engineId = "FT";
		// The row limit shows up on the result as m_maxRequested.
		fs.setMaxRows(25);
		assertEquals(0, fs.query("FT", "budget AND 2024"));
		assertEquals("budget AND 2024", sent(0, "FT", 2501).getValue("query"));
		altDataResult res = fs.m_result;
		assertEquals("L1 3 40 partial 25", res.m_listId + " " + res.m_rowSize + " " + res.m_totalRecs + " " + res.getWarnings() + " " + res.m_maxRequested);
		assertEquals("TITLE", res.getColLabel(0));
		// Row positions start at 1, so position 2 is the Memo row.
		assertTrue(res.setRowPos(2));
		assertEquals("E2 Memo", res.getElementId() + " " + res.getColValue(0));

		hits("");
		// The new query is request 1, and the close of the old list L1 follows as request 2.
		assertEquals(0, fs.query("FT", "memo"));
		sent(1, "FT", 2501);
		assertEquals("L1", sent(2, 202, "DATA", "FT", 0).getValue("listid"));
		assertTrue(fs.m_result.nextRow());
		assertEquals("E1", fs.m_result.getElementId());

		answer("200/2501", 3, "Bad query", null, null);
		assertEquals(3, fs.query("FT", "AND"));
		assertEquals("Bad query", fs.getLastError());
		// Four requests in all: three queries and the one close.
		assertEquals(4, m_server.count());
	}

	@Test
	public void resultPagesGoToTheQueriedEngine()
	{
		// One 201 reply and one query reply serve both objects.
		answer("201", 0, "", null, rows(r("E3", "SC", "Letter")));
		hits("L1");
		altFulltextSearch fs = new altFulltextSearch(m_connect);
		altFulltextIndex fi = new altFulltextIndex(m_connect);
		assertEquals(0, fs.query("FTENG", "contract AND 2024"));
		assertEquals(0, fi.query("FTIDX", "memo"));
		// Row 3 lies past the two rows held, so each result fetches from its own engine.
		assertTrue(fs.m_result.setRowPos(3));
		assertTrue(fi.m_result.setRowPos(3));
		assertEquals("E3", fs.m_result.getElementId());
		fs.m_result.close();
		fi.m_result.close();
		// The order is both queries, then both fetches, then both closes, each addressed to its
		// own engine.
		sent(0, "FTENG", 2501);
		sent(1, "FTIDX", 2501);
		assertEquals("L1", sent(2, 201, "DATA", "FTENG", 0).getValue("listid"));
		sent(3, 201, "DATA", "FTIDX", 0);
		sent(4, 202, "DATA", "FTENG", 0);
		sent(5, 202, "DATA", "FTIDX", 0);
	}

	@Test
	public void indexAddRemoveAndQuery()
	{
		altFulltextIndex fi = new altFulltextIndex(m_connect);
		// add sends 2502 and remove sends 2503, each with the element id as eid.
		assertEquals(0, fi.add("FT", "E7"));
		assertEquals(0, fi.remove("FT", "E7"));
		assertEquals("E7", sent(0, "FT", 2502).getValue("eid"));
		assertEquals("E7", sent(1, "FT", 2503).getValue("eid"));
		hits("");
		assertEquals(0, fi.query("FT", "memo"));
		assertEquals("memo", sent(2, "FT", 2501).getValue("query"));
		assertEquals(40, fi.m_result.m_totalRecs);
		answer("200/2502", 3, "Not indexable", null, null);
		assertEquals(3, fi.add("FT", "E8"));
		assertEquals("Not indexable", fi.getLastError());
	}

	@Test
	public void indexAdministration()
	{
		altAdminFulltextIndex ix = new altAdminFulltextIndex(m_connect, null);
		// From the third column the row holds id, description, user and admin classes, directory
		// and status; status is read into the int m_nStatus.
		answer("200/2520", 0, "", null, rows(r("", "", "FT1", "Full text", "US", "AS", "/idx", "1")));
		assertEquals(0, ix.retrieveFulltextIndex("FT1"));
		sent(0, "FT1", 2520);
		assertEquals("FT1 Full text US AS /idx 1", ix.m_indexId + " " + ix.m_descr + " " + ix.m_userSClass + " " + ix.m_adminSClass + " " + ix.m_dir + " " + ix.m_nStatus);
		// A row with a blank id leaves the fields read before unchanged.
		answer("200/2520", 0, "", null, rows(r("", "", "", "x", "", "", "", "")));
		assertEquals(0, ix.retrieveFulltextIndex("FT9"));
		assertEquals("FT1 Full text", ix.m_indexId + " " + ix.m_descr);

		assertEquals(0, ix.create("E1"));
		ix.m_dir = " ";
		// A directory of only spaces goes out empty in the update, request 3.
		assertEquals(0, ix.update("E1"));
		String[] keys = { "indexid", "descr", "usersclass", "adminsclass", "dir", "status" };
		assertEquals("FT1|Full text|US|AS|/idx|1", vals(sent(2, "E1", 2521), keys));
		assertEquals("FT1|Full text|US|AS||1", vals(sent(3, "E1", 2522), keys));
		assertEquals(0, ix.enableIndex("E1"));
		assertEquals("FT1|1", vals(sent(4, "E1", 2524), "indexid", "status"));
		assertEquals(0, ix.m_nStatus);
		assertEquals(0, ix.delete("E1"));
		assertEquals("FT1", sent(5, "E1", 2523).getValue("indexid"));

		answer("200/2525", 0, "", null, rows(r("", "", "FT1", "LANG", "en")));
		// A null value goes out empty, and the add is followed by a reread of the attributes under
		// 2525.
		assertEquals(0, ix.addAttr("E1", "LANG", null));
		assertEquals("FT1|LANG|", vals(sent(6, "E1", 2527), "indexid", "attrname", "attrvalue"));
		assertEquals("FT1", sent(7, "E1", 2525).getValue("indexid"));
		assertEquals("LANG=en", ix.getAttrName(0) + "=" + ix.getAttrValue(0));
		// Past the last attribute the name is null.
		assertNull(ix.getAttrName(1));
		// Delete also rereads the attributes, as request 9.
		assertEquals(0, ix.deleteAttr("E1", "LANG"));
		assertEquals("FT1|LANG", vals(sent(8, "E1", 2528), "indexid", "attrname"));
		sent(9, "E1", 2525);
		answer("200/2526", 0, "", null, rows(r("", "", "LANG"), r("", "", "OWNER")));
		assertEquals(0, ix.retrieveIndexAttrNames("E1"));
		sent(10, "E1", 2526);
		assertEquals(2, ix.m_attrNames.size());

		// A failed enable returns 3 and leaves m_nStatus at 0.
		answer("200/2524", 3, "Index busy", null, null);
		assertEquals(3, ix.enableIndex("E1"));
		assertEquals("Index busy", ix.getLastError());
		assertEquals(0, ix.m_nStatus);
		// Each refusal keeps the count at twelve, the number of requests made so far, so none of
		// them sends anything. A null index id is refused like a blank one.
		refused(ix.addAttr("E1", " ", "x"), ix, "Invalid Attribute Name", 12);
		ix.m_descr = " ";
		refused(ix.create("E1"), ix, "Invalid Description", 12);
		ix.m_indexId = null;
		refused(ix.update("E1"), ix, "Invalid Index Id", 12);
	}
}
