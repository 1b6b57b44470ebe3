/*
 * Checks the site tree, document libraries, library fields, version history and version download
 * of the site wrapper against canned replies. Site rows carry a URL, title, description and parent
 * URL, and retrieveSites links each row under its parent. A row with an empty parent hangs under
 * the root site.
 */
package com.valdavik.apis.searchext;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.altcfg.altApiTestKit;

import java.util.List;

import org.junit.Test;

public class altExtSharepointTest extends altApiTestKit
{
	@Test
	public void siteTreeOrderedByTitle()
	{
		answer("200/1938", 0, "", null, rows(r("http://a", "Root", "Top", ""),
			r("http://a/1", "Zeta", "", "http://a"), r("http://a/3", "Beta", "", "http://a"),
			r("http://a/2", "Mu", "", "http://a"), r("http://a/3/c", "Gamma", "", "http://a/3")));
		altExtSharepoint sp = new altExtSharepoint(m_connect);
		assertEquals(0, sp.retrieveSites("G1"));
		sent(0, "G1", 1938);
		List top = sp.getRootSite().getChildNodes();
		assertEquals(1, top.size());
		altExtSharepoint.SiteNode root = (altExtSharepoint.SiteNode)top.get(0);
		assertEquals("Root Top", root.getTitle() + " " + root.getDescription());
		// ordering two or more children works, by title
		List kids = root.getOrderedChildNodes();
		// Ordering by title gives Beta, Mu, Zeta. The nodes print as their URLs, so the order
		// reads /3, /2, /1.
		assertEquals("[http://a/3, http://a/2, http://a/1]", kids.toString());
		altExtSharepoint.SiteNode beta = (altExtSharepoint.SiteNode)kids.get(0);
		assertEquals(root, beta.getParent());
		// The ordering applies at every level, and each child keeps a link back to its parent.
		assertEquals("Gamma", ((altExtSharepoint.SiteNode)beta.getOrderedChildNodes().get(0)).getTitle());
	}

	@Test
	public void librariesFieldsHistoryAndVersionContent()
	{
		altExtSharepoint sp = new altExtSharepoint(m_connect);
		answer("200/1939", 0, "", null, rows(r("Docs", "Shared documents", "12")));
		assertEquals(0, sp.retrieveDocumentLibraries("G1", "http://a"));
		assertEquals("http://a", sent(0, "G1", 1939).getValue("siteURL"));
		assertEquals(1, sp.getDocLibraryCount());
		assertEquals("Docs Shared documents 12", sp.getDocLibraryName(0) + " " + sp.getDocLibraryDescription(0) + " " + sp.getDocLibraryItems(0));

		answer("200/1940", 0, "", null, rows(r("Title", "title", "d1", "2", "Text", "0", "0", "1", "1"),
			r("Author", "Created by", "d2", "20", "User", "0", "1", "0", "1")));
		assertEquals(0, sp.retrieveDocLibraryFields("G1", "http://a", "Docs"));
		assertEquals("http://a|Docs", vals(sent(1, "G1", 1940), "siteURL", "docLibraryName"));
		assertEquals(2, sp.getFieldCount());
		// Index 0 reads the Author row, which is the second row of the reply, so the stored field
		// order is not the reply order.
		assertEquals("Author Created by d2 20 User 0 1 0 1", sp.getFieldName(0) + " " + sp.getFieldDisplayName(0) + " " + sp.getFieldDescription(0) + " "
			+ sp.getFieldType(0) + " " + sp.getFieldTypeDescr(0) + " " + sp.getIsHidden(0) + " " + sp.getIsReadOnly(0) + " " + sp.getIsRequired(0) + " " + sp.getIsFromBaseType(0));

		answer("200/1941", 0, "", null, rows(r("1.0", "Kim", "2024-01-02"), r("2.0", "Lee", "2024-02-03")));
		assertEquals(0, sp.getVersionHistory("G1::d7"));
		assertEquals("G1::d7", sent(2, "G1::d7", 1941).getValue("eid"));
		assertEquals(2, sp.getHistoryCount());
		assertEquals("Lee", sp.getHistoryField(1, 1));
		// Row 2 is past the two history rows, so the lookup gives null.
		assertEquals(null, sp.getHistoryField(2, 1));

		assertEquals(0, sp.getVersionContent("/tmp/att", "G1::d7", "2.0"));
		// The download request goes to the element id with the EID, VersionId and FILE keys.
		assertEquals("G1::d7|2.0|/tmp/att", vals(sent(3, "G1::d7", 1942), "EID", "VersionId", "FILE"));
		answer("200/1942", 3, "No such version", null, null);
		assertEquals(3, sp.getVersionContent("/tmp/att", "G1::d7", "9.0"));
		assertEquals("No such version", sp.getLastError());
	}
}
