/*
 * Reads a message table in French or English and checks the lookup order: the current page, then a
 * common page, then the key itself. It also checks the help link for each page and the language
 * list.
 */
package com.valdavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class altWebMsgTest
{
	/**
	 * The table sits beside this test and is found from the basedir property, or else from the
	 * working directory.
	 */
	private static final String TABLE = new File(System.getProperty("basedir", "."),
		"src/test/java/com/valdavik/util/altWebMsgTest.xml").getPath();

	private static altWebMsg read(String language)
	{
		altWebMsg msgs = new altWebMsg();
		msgs.readTable(TABLE, language);
		// An empty m_lastError means the table was read.
		assertEquals("", msgs.m_lastError);
		return msgs;
	}

	@Test
	public void messagesFallBackToTheCommonPageThenToTheKey()
	{
		altWebMsg msgs = read("french");
		msgs.setPage("login");
		assertEquals("Connexion", msgs.getMsg("title"));
		assertEquals("Entrer", msgs.getMsg("ok"));
		assertEquals("Annuler", msgs.getMsg("Cancel"));
		// A key with no French text on either page comes back unchanged.
		assertEquals("onlyEnglish", msgs.getMsg("onlyEnglish"));
		assertEquals("D'accord", msgs.getMsg("search", "ok"));
		// No title is found for search, so the key itself is returned.
		assertEquals("title", msgs.getMsg("search", "title"));
		assertEquals("nothing", msgs.getMsg("nopage", "nothing"));

		assertEquals("Sign in", read("english").getMsg("login", "title"));
	}

	@Test
	public void helpLinksComeFromThePageOrTheAppDefault()
	{
		altWebMsg msgs = read("french");
		msgs.setPage("login");
		assertEquals("/help/fr/login.htm", msgs.getHelpLink());
		msgs.setPage("search");
		// A page without its own help link, or an unknown page, gets the manager default.
		assertEquals(msgs.m_defManagerHelpLink, msgs.getHelpLink());
		msgs.setPage("nopage");
		assertEquals(msgs.m_defManagerHelpLink, msgs.getHelpLink());
		assertTrue(msgs.m_isManagerApp);
	}

	@Test
	public void defaultLanguageAndLanguageChoices()
	{
		// With no language given, the table's default, French, is used.
		altWebMsg msgs = read(null);
		assertEquals("french", msgs.getActiveLanguage());
		assertEquals("Connexion", msgs.getMsg("login", "title"));
		assertTrue(msgs.allowSelect());
		assertEquals(2, msgs.getLanguageCount());
		// Index 1 gives the display name and index 0 the key, each of a different language.
		assertEquals("Français", msgs.getLanguage(1));
		assertEquals("english", msgs.getLanguageKey(0));
	}

	@Test
	public void missingTableLeavesAnError()
	{
		altWebMsg msgs = new altWebMsg();
		msgs.readTable(new File(TABLE + ".none").getPath(), "french");
		assertTrue(msgs.m_lastError, msgs.m_lastError.length() > 0);
		assertEquals("key", msgs.getMsg("key"));
	}
}
