/*
 * Checks the aggregate index classes against canned replies keyed "200/<sub-command>". The index
 * collection loads aggregate and other indexes into one list, an index sends create, update,
 * enable, disable and delete and manages its fields and component indexes, and the map collection
 * loads and sends field maps. Requests are checked by their position in order, so adding or
 * removing a call shifts each later index. Refusals come either as a non-zero reply code with its
 * text, or from local checks on blank ids or descriptions with fixed messages and codes.
 */
package com.valdavik.apis.searchaggr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altcfg.altApiTestKit;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class altAggrIndexTest extends altApiTestKit
{
	@Test
	public void indexesCreateUpdateEnableDelete()
	{
		// From the third column on, the row gives index id, description, user class, admin class,
		// field and filter algorithms and status, as read back below.
		answer("200/1600", 0, "", null, rows(r("", "", "AG1", "Aggr one", "US", "AS", "1", "2", "1")));
		answer("200/1608", 0, "", null, rows(r("", "", "IX2", "Other", "U2", "A2")));
		altAggrIndexColl coll = new altAggrIndexColl(m_connect, false, null);
		assertEquals(0, coll.retrieveAggrIndexes("S1"));
		assertEquals(0, coll.retrieveOtherIndexes("S1"));
		sent(0, "S1", 1600);
		sent(1, "S1", 1608);
		assertEquals(2, coll.getCollCount());
		// The other-index row has no algorithm or status columns; only id, description and both
		// classes are read.
		assertEquals("Other U2 A2", coll.findIndex("IX2").m_descr + " " + coll.findIndex("IX2").m_userSClass + " " + coll.findIndex("IX2").m_adminSClass);
		// Excluding IX2 leaves a collection of one, the aggregate index.
		assertEquals(1, coll.makeExclude(new Vector(Arrays.asList("IX2")), "").getCollCount());
		assertNull(coll.findIndex("AG9"));
		altAggrIndex ix = coll.findIndex("AG1");
		assertEquals("Aggr one US AS 1 2 1", ix.m_descr + " " + ix.m_userSClass + " " + ix.m_adminSClass + " " + ix.m_fieldAlg + " " + ix.m_filterAlg + " " + ix.m_status);

		assertEquals(0, ix.create("S1"));
		assertEquals(0, ix.update("S1"));
		// create and update send the same six pairs, as 1601 and 1602 (1599 + 2 and 1599 + 3).
		for (int i = 2; i <= 3; i++)
			assertEquals("AG1|Aggr one|US|AS|1|2", vals(sent(i, "S1", 1599 + i), "indexid", "descr", "usersclass", "adminsclass", "fieldalg", "filteralg"));
		// disable and enable both use 1616, sending enable "0" or "1" and copying it into
		// m_status.
		assertEquals(0, ix.disable("S1"));
		assertEquals("AG1|0", vals(sent(4, "S1", 1616), "indexid", "enable"));
		assertEquals("0", ix.m_status);
		assertEquals(0, ix.enable("S1"));
		assertEquals("1", sent(5, "S1", 1616).getValue("enable"));
		assertEquals("1", ix.m_status);
		assertEquals(0, ix.delete("S1"));
		assertEquals("AG1", sent(6, "S1", 1603).getValue("indexid"));

		// The refused disable leaves m_status at "1" from the enable before.
		answer("200/1616", 3, "Not ready", null, null);
		assertEquals(3, ix.disable("S1"));
		assertEquals("Not ready", ix.getLastError());
		assertEquals("1", ix.m_status);
		ix.m_descr = " ";
		// A one-space description is refused locally with code 8, as is a blank index id for
		// enable and create.
		refused(ix.update("S1"), ix, "Invalid Description", 8);
		ix.m_indexId = "";
		refused(ix.enable("S1"), ix, "Invalid Index Id", 8);
		refused(ix.create("S1"), ix, "Invalid Index Id", 8);
	}

	@Test
	public void fieldsComponentsAndFullId()
	{
		altAggrIndex ix = new altAggrIndex(m_connect, null);
		ix.m_indexId = "AG1";
		answer("200/1604", 0, "", null, rows(r("", "", "AG1", "TITLE", "Title"), r("", "", "AG1", "DATE", "Date")));
		// addField sends 1605 and then reads the field list with 1604, so one call makes two
		// requests.
		assertEquals(0, ix.addField("S1", "TITLE", "Title", 1));
		assertEquals("AG1|TITLE|Title|1", vals(sent(0, "S1", 1605), "indexid", "fieldid", "descr", "fieldorder"));
		assertEquals("AG1", sent(1, "S1", 1604).getValue("indexid"));
		assertEquals(2, ix.getFieldCount());
		assertEquals("DATE Date", ix.getFieldId(1) + " " + ix.getFieldDesc(1));
		Vector ids = new Vector(), descs = new Vector();
		ix.makeFieldListEx(new Vector(Arrays.asList("TITLE")), ids, descs);
		// makeFieldListEx leaves out TITLE, so only DATE and its description remain.
		assertEquals("[DATE] [Date]", ids + " " + descs);
		assertEquals(0, ix.moveField("S1", "DATE", 1));
		assertEquals("AG1|DATE|1", vals(sent(2, "S1", 1607), "indexid", "fieldid", "direction"));
		assertEquals(0, ix.deleteField("S1", "DATE"));
		// Each field change takes two requests, so moveField used 2 and 3 and the delete is 4; the
		// refused addField below sends none, so the component add is 6.
		assertEquals("AG1|DATE", vals(sent(4, "S1", 1606), "indexid", "fieldid"));
		refused(ix.addField("S1", " ", "x", 1), ix, "Invalid Field Id", 6);

		answer("200/1609", 0, "", null, rows(r("", "", "IX2", "Other")));
		assertEquals(0, ix.addCompIndex("S1", "IX2"));
		assertEquals("AG1|IX2", vals(sent(6, "S1", 1610), "indexid", "compid"));
		assertEquals("AG1", sent(7, "S1", 1609).getValue("indexid"));
		assertEquals("IX2 Other", ix.getCompIndexId(0) + " " + ix.getCompIndexDesc(0));
		assertEquals(0, ix.deleteCompIndex("S1", "IX2"));
		assertEquals("AG1|IX2", vals(sent(8, "S1", 1611), "indexid", "compid"));

		// getFullCompId sends the component id as indexid and stores the reply's fullid.
		answer("200/1615", 0, "", table("fullid", "G1::IX2"), null);
		assertEquals(0, ix.getFullCompId("S1", "IX2"));
		assertEquals("IX2", sent(10, "S1", 1615).getValue("indexid"));
		assertEquals("G1::IX2", ix.m_fullCompId);

		answer("200/1611", 3, "In use", null, null);
		assertEquals(3, ix.deleteCompIndex("S1", "IX2"));
		assertEquals("In use", ix.getLastError());
		// Requests 0 to 10 plus the refused delete make twelve: a refused component delete adds no
		// second request.
		assertEquals(12, m_server.count());
	}

	@Test
	public void fieldMaps()
	{
		// From the third column on, each row gives index id, field id, component id and source
		// field.
		answer("200/1612", 0, "", null, rows(r("", "", "AG1", "TITLE", "IX2", "DOCTITLE"), r("", "", "AG1", "DATE", "IX2", "CREATED")));
		altAggrIndexMapColl coll = new altAggrIndexMapColl(m_connect, false);
		assertEquals(0, coll.retrieveIndexMap("S1", "AG1", "IX2"));
		assertEquals("AG1|IX2", vals(sent(0, "S1", 1612), "indexid", "compid"));
		assertEquals(2, coll.getCollCount());
		// getFields and getSrcFields list the field and source-field columns in row order.
		assertEquals("[TITLE, DATE] [DOCTITLE, CREATED]", coll.getFields() + " " + coll.getSrcFields());
		assertNull(coll.findMap("AUTHOR"));
		altAggrIndexMap map = coll.findMap("DATE");
		assertEquals("AG1 IX2 CREATED", map.m_indexId + " " + map.m_compIndexId + " " + map.m_srcFieldId);
		assertEquals(0, map.create("S1"));
		assertEquals("AG1|DATE|IX2|CREATED", vals(sent(1, "S1", 1613), "indexid", "fieldid", "compid", "srcfield"));
		assertEquals(0, map.delete("S1"));
		// delete sends the same ids as create except the source field.
		assertEquals("AG1|DATE|IX2", vals(sent(2, "S1", 1614), "indexid", "fieldid", "compid"));
		answer("200/1613", 3, "Map exists", null, null);
		assertEquals(3, map.create("S1"));
		assertEquals("Map exists", map.getLastError());
	}
}
