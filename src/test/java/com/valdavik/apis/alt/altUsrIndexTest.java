package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altConditionField;
import com.valdavik.base.altConditionList;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmList;

import java.util.TreeSet;

import org.junit.Test;

public class altUsrIndexTest extends altDataTestBase
{
	/** The index, field and value of each field the last request carried, sorted. */
	private TreeSet<String> sentFields()
	{
		TreeSet<String> set = new TreeSet<String>();
		// The cast assumes the last request carried an altParmList as its data.
		altParmList list = (altParmList)last().m_data;
		for (int i = 0; i < list.count(); i++)
		{
			altParmField f = (altParmField)list.get(i);
			set.add(join(f.m_index, f.m_col, f.m_value));
		}
		return set;
	}

	@Test
	public void valuesGoOutUnderTheIndexTheyWereAddedTo()
	{
		altUsrIndex idx = new altUsrIndex(m_connect);
		idx.setIndex("IDX1");
		idx.addIndexValue("NAME", "Smith");
		idx.setIndex("IDX2");
		idx.addIndexValue("CITY", "Oslo");
		assertEquals(0, idx.create(EID));
		sent("IDX2", 1340, "eid", EID, "type", "insert");
		assertEquals("[IDX1|NAME|Smith, IDX2|CITY|Oslo]", sentFields().toString());
		assertEquals(0, idx.update(EID));
		sent("IDX2", 1340, "eid", EID, "type", "update");
		assertEquals("[IDX1|NAME|Smith, IDX2|CITY|Oslo]", sentFields().toString());

		altConditionList conds = new altConditionList();
		conds.add(new altConditionField("CITY", "=", "Oslo", "", "string"));
		// updateExt goes out as the same command 1340 as update, but it is expected with the
		// condition text from parse2Sql in place of the eid.
		assertEquals(0, idx.updateExt(EID, conds));
		sent("IDX2", 1340, "type", "update", "condition", conds.parse2Sql());
		// delete and deleteExt use commands 1341 and 1346 and name the current index IDX2
		// explicitly.
		assertEquals(0, idx.delete(EID));
		sent("IDX2", 1341, "eid", EID, "index", "IDX2");
		assertEquals(0, idx.deleteExt(EID, conds));
		sent("IDX2", 1346, "eid", EID, "index", "IDX2", "condition", conds.parse2Sql());
	}

	@Test
	public void getFieldsReadsNamesAndValues()
	{
		// The canned 1342 reply has two rows whose third and fourth columns hold a field name and
		// its value; this test never reads the first two columns.
		ok(1342, null, rows(new String[] { "a", "b", "NAME", "Smith" }, new String[] { "a", "b", "CITY", "Oslo" }));
		altUsrIndex idx = new altUsrIndex(m_connect);
		idx.setIndex("GW::PEOPLE::IDX");
		assertEquals(0, idx.getFields(EID));
		sent("GW::PEOPLE::IDX", 1342, "eid", EID, "index", "GW::PEOPLE::IDX");
		// Count 2; position 1 is CITY from the second row, so positions start at 0. CITY reads
		// Oslo, NAME reads Smith, and ZIP, which was never read, yields nothing, which shows as
		// the empty tail.
		assertEquals("2|CITY|Oslo|Smith|", join(idx.getFieldCount(), idx.getField(1), idx.getFieldVal(1), idx.getFieldVal("NAME"),
			idx.getFieldVal("ZIP")));
		// getShortID is expected to give the middle part of GW::PEOPLE::IDX.
		assertEquals("PEOPLE", idx.getShortID());
		// a value added after the read goes out with the fields read
		idx.addIndexValue("ZIP", "0150");
		assertEquals(0, idx.update(EID));
		assertEquals("[GW::PEOPLE::IDX|CITY|Oslo, GW::PEOPLE::IDX|NAME|Smith, GW::PEOPLE::IDX|ZIP|0150]", sentFields().toString());

		// On an error reply with rc 3, getFields returns that rc and keeps the message, while the
		// field count stays 2 from the earlier read.
		answer("200/1342", 3, "no index", null, null);
		assertEquals(3, idx.getFields(EID));
		assertEquals("no index|2", join(idx.getLastError(), idx.getFieldCount()));
	}
}
