/*
 * Tests field definitions read on subcmd 212 into a collection, and a field type's list values
 * read on subcmd 1343. Each reply row is mapped column by column onto fields that getField reads
 * by name.
 */
package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

public class altDataFieldTest extends altDataTestBase
{
	/**
	 * Two leading columns, then field type id, user column, description, security class,
	 * has-subfields, SQL type, length, mask, can-search, required, list type and has-depth. This
	 * is the order the names array reads them back in.
	 */
	private static String[] fieldRow(String col, String listType)
	{
		return new String[] { "a", "b", "FT_" + col, col, "Desc " + col, "PUBLIC", "0", "VARCHAR", "40", "", "1", "0", listType, "0" };
	}

	@Test
	public void retrieveFieldsReadsTheFieldDefinitions()
	{
		ok(212, null, rows(fieldRow("NAME", "1"), fieldRow("CITY", "0")));
		altDataFieldColl coll = new altDataFieldColl(m_connect, false);
		assertEquals(0, coll.retrieveFields("PEOPLE", "R"));
		sent("PEOPLE", 212, "indexid", "PEOPLE", "access", "R");
		altDataField f = coll.findField("NAME");
		String[] names = { "FIELDTYPEID", "USERCOLUMN", "DESCR", "USERSCLASS", "HASSUBFIELDS", "SQLTYPE", "ENTRYLENGTH",
			"ENTRYMASK", "CANSEARCH", "REQUIRED", "LISTTYPE", "HASDEPTH" };
		StringBuilder got = new StringBuilder();
		for (String name : names)
			got.append(f.getField(name)).append(',');
		// The mask is empty in the row, and the loop leaves a trailing comma.
		assertEquals("FT_NAME,NAME,Desc NAME,PUBLIC,0,VARCHAR,40,,1,0,1,0,", got.toString());
		Vector excludes = new Vector();
		excludes.add("NAME");
		// makeCollEx builds a collection without the fields whose user column is in the vector, so
		// only CITY remains.
		altDataFieldColl rest = coll.makeCollEx(excludes);
		assertEquals("1|CITY", join(rest.getCollCount(), ((altDataField)rest.getCollObject(0)).m_userColumn));
		assertNull(coll.findField("ZIP"));

		// A failed retrieve returns 3 and keeps the two fields already read.
		answer("200/212", 3, "no index", null, null);
		assertEquals(3, coll.retrieveFields("NONE", "R"));
		assertEquals("no index|2", join(coll.getLastError(), coll.getCollCount()));
	}

	@Test
	public void fieldTypeListValuesAreRead()
	{
		ok(1343, null, rows(new String[] { "a", "b", "c", "Red" }, new String[] { "a", "b", "c", "Blue" }));
		altDataField f = new altDataField(m_connect);
		f.m_fieldTypeId = "COLORS";
		assertEquals(0, f.retrieveFieldTypeList("GW1"));
		sent("GW1", 1343, "fieldid", "COLORS");
		// Each list value comes from the fourth column of its row, so index 1 is Blue.
		assertEquals("2|Blue", join(f.getListCount(), f.getListValue(1)));
	}
}
