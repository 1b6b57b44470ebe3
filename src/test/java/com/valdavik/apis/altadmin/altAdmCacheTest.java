/*
 * Tests cache administration against the test server: listing caches, removing one, and create,
 * update and delete with their keys. It also checks which size and id values are refused, and that
 * a blank description takes its message text from an altWebMsg page.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.util.altWebMsg;

import java.util.Hashtable;

import org.junit.Test;

public class altAdmCacheTest extends altAdmStandInBase
{
	@Test
	public void listsCaches()
	{
		rows("200/1184", row("C1", "Cache", "100", "5", "AR1", "purge", "ADM"), row("C2", "Other", "1", "0",
			"AR2", "", ""));
		altAdmCacheColl coll = new altAdmCacheColl(m_connect, false, null);
		ok(1184, () -> coll.retrieveCaches("sess"));
		altAdmCache c = coll.findCache("C1");
		assertEquals("Cache|100|5|AR1|purge|ADM",
			fields(c, "DESCR", "MAXSIZE", "CURRENTSIZE", "ARCHIVEID", "OVERFLOW", "ADMINSCLASS"));
		coll.removeCache("C1");
		assertNull(coll.findCache("C1"));
		failsWith("200/1184", coll, () -> coll.retrieveCaches("sess"));
	}

	@Test
	public void createsUpdatesAndDeletesACacheWithinTheSizeLimits()
	{
		altAdmCache c = new altAdmCache(m_connect, null);
		c.m_cacheId = "C1";
		c.m_descr = "Cache";
		// 999999999 passes as the maximum, and 1000000000 is refused below for both sizes. "007"
		// passes as the current size.
		c.m_maxSize = "999999999";
		c.m_currentSize = "007";
		c.m_archiveId = "AR1";
		c.m_overflowAction = "purge";
		c.m_adminSClass = "ADM";
		edits(new String[] { "cacheid=C1", "descr=Cache", "max=999999999", "current=007", "archive=AR1",
			"overflow=purge", "adminsclass=ADM" }, 1185, () -> c.create("sess"), 1186, () -> c.update("sess"), 1187,
			() -> c.delete("sess"));
		failsWith("200/1186", c, () -> c.update("sess"));

		// Each refusal below leaves the earlier fields invalid. The current size is checked after
		// the maximum, the archive and the id, since its message appears first; the id is checked
		// before all of these.
		c.m_currentSize = "1000000000";
		refused(c, "Invalid Current Size", () -> c.create("sess"));
		c.m_currentSize = "-1";
		refused(c, "Invalid Current Size", () -> c.update("sess"));
		c.m_maxSize = "1000000000";
		refused(c, "Invalid Maximum Size", () -> c.create("sess"));
		c.m_maxSize = "1.5";
		refused(c, "Invalid Maximum Size", () -> c.update("sess"));
		c.m_archiveId = "";
		refused(c, "Invalid Archive", () -> c.create("sess"));
		c.m_cacheId = " ";
		refused(c, "Invalid Cache Id", () -> c.update("sess"));
	}

	@Test
	public void blankDescriptionTakesItsMessageFromTheCacheEditPage()
	{
		// The page under "alt.cacheedit" maps the built-in message "Invalid Description" to the
		// text that is reported instead.
		Hashtable page = new Hashtable();
		page.put("Invalid Description", "Beschreibung fehlt");
		altWebMsg wMsg = new altWebMsg();
		wMsg.m_msgs.put("alt.cacheedit", page);
		altAdmCache c = new altAdmCache(m_connect, wMsg);
		c.m_cacheId = "C1";
		c.m_descr = " ";
		refused(c, "Beschreibung fehlt", () -> c.create("sess"));
		refused(c, "Beschreibung fehlt", () -> c.update("sess"));
	}
}
