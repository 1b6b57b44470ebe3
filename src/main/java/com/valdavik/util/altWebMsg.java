/*
 * Loads per-page localized message tables and help links from an XML file through a SAX handler,
 * then answers lookups from them. readTable records the requested language and parses the file.
 * DataParser fills the outer object's fields: each unrecognised element starts a new page table
 * keyed by its name, and later MSG elements add entries to that table. getMsg falls back from the
 * page table to the "common" table and then to the key itself, and getHelpLink falls back to a
 * default link for the app type. Lookups use m_curPage as set by setPage, and the lists and tables
 * keep what earlier readTable calls loaded.
 */
package com.valdavik.util;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class altWebMsg 
{
	public String m_defHelpLink = "/alero/docs/english/AdminGuide/Index.htm";
	public String m_defManagerHelpLink = "/alerop/docs/english/OperGuide/Index.htm";	
	/**
	 * Parallel to m_langKeys: the same index gives a display name and its key, because both are
	 * appended together only when both attributes are present.
	 */
	public Vector m_languages = new Vector();
	public Vector m_langKeys = new Vector();
	public boolean m_allowSelect = false;	
	/**
	 * Maps a page element name to its own Hashtable of message id to translated text.
	 */
	public Hashtable m_msgs = new Hashtable(); // map of page-based message tables
	public Hashtable m_helpPages = new Hashtable(); // map of html pages for help
	public String m_curPage = ""; // key of the current message table
	public String m_curLanguage = ""; // the current language in use 
	public boolean m_isAdminApp = false;
	public static String ADMIN_APP = "admin";
	public boolean m_isManagerApp = false;
	public static String MANAGER_APP = "manager";
	/**
	 * Holds the message of the last exception from readTable; a later successful read does not
	 * clear it.
	 */
	public String m_lastError = "";
	
	// information
	public boolean allowSelect()
	{
		return m_allowSelect;
	}
	
	public int getLanguageCount()
	{
		return m_languages.size();
	}
	
	/**
	 * An index outside the list size throws ArrayIndexOutOfBoundsException from Vector.
	 */
	public String getLanguage(int pIndex)
	{
		return (String) m_languages.elementAt(pIndex);
	}
	
	public String getLanguageKey(int pIndex)
	{
		return (String) m_langKeys.elementAt(pIndex);
	}
	
	public String getActiveLanguage()
	{
		return m_curLanguage;
	}
	
	// set page
	public void setPage(String pPage)
	{
		m_curPage = pPage;
	}
	
	// get our messages
	public String getMsg(String pKey)
	{
	    String _returnMsg = null;
	 	    
	    Hashtable _table = (Hashtable) m_msgs.get(m_curPage);
		if (_table != null)
		    _returnMsg = (String) _table.get(pKey);
		if (_returnMsg == null)
		{
		    Hashtable aleroCommon = (Hashtable) m_msgs.get("common");
		    if (aleroCommon != null)
		        _returnMsg = (String) aleroCommon.get(pKey);
		}
	    
	    if (_returnMsg == null)
	        _returnMsg = pKey;
	 	    
	    return _returnMsg;
	}
	
	/**
	 * Same fallback as the one-argument form, but for an explicit page, and m_curPage is left
	 * unchanged.
	 */
	public String getMsg(String pPage, String pKey)
	{
	    String _returnMsg = null;
	 	    
	    Hashtable _table = (Hashtable) m_msgs.get(pPage);
		if (_table != null)
		    _returnMsg = (String) _table.get(pKey);
		if (_returnMsg == null)
		{
		    Hashtable aleroCommon = (Hashtable) m_msgs.get("common");
		    if (aleroCommon != null)
		        _returnMsg = (String) aleroCommon.get(pKey);
		}
	    
	    if (_returnMsg == null)
	        _returnMsg = pKey;
	 	    
	    return _returnMsg;
	}
	
	// help link
	public String getHelpLink()
	{
		// Pages without an entry get the manager default when the manager flag is set, and the
		// admin default otherwise.
		String _returnLink = (String) m_helpPages.get(m_curPage);
		if (_returnLink == null)
		{
			if (m_isManagerApp)
				_returnLink = m_defManagerHelpLink;
			else _returnLink = m_defHelpLink;
		}
		
		return _returnLink;
	}
	
	// table reading
	public void readTable(String pTableName, String pLanguage)
	{
		try
		{
			// A null language is treated as empty, which lets a "default" attribute in the file
			// choose the language.
			if (pLanguage == null)
				pLanguage = "";
			// Set before parsing, so a parse that fails still changes the active language.
			m_curLanguage = pLanguage;
			SAXParserFactory _saxFactory = SAXParserFactory.newInstance();
			// do not resolve external entities or DTDs
			try
			{
				// These calls turn off external entity and DTD loading. A parser that rejects a
				// feature name throws, the exception is swallowed here, and parsing goes ahead
				// regardless.
				_saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				_saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				_saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception _featureException)
			{
			}
			javax.xml.parsers.SAXParser _parser = _saxFactory.newSAXParser();
			File _file = new File(pTableName);
			DataParser _handler = new DataParser(pLanguage);
			// A missing file or malformed XML ends up in m_lastError, and entries added before the
			// error stay loaded.
			_parser.parse(_file, _handler);
		}
		catch (Exception _reusableException)
		{
		    m_lastError = _reusableException.getMessage();
		}
	}
			
	// our sax handler
	class DataParser extends DefaultHandler 
	{	   
		/**
		 * Names the attribute read from MSG and page elements; it can be replaced by a file
		 * default while parsing.
		 */
		private String m_language;	
		private String m_curPage = "";
		/**
		 * Stays null until the first page element, so MSG elements before any page are dropped.
		 */
		private Hashtable m_curTable = null;
				
	    // constructor
	    public DataParser(String pLanguage) 
	    {
	    	m_language = pLanguage;
	    }

	    public void startDocument() throws SAXException {   }

	    public void endDocument() throws SAXException {   }

	    // elements
		public void startElement(String namespaceURI, String localName,
	          						String qName, Attributes attrs)
	          						throws SAXException 
		{
			// Element names are matched regardless of case, but page tables are stored under qName
			// exactly as written.
			String _eName = qName.toUpperCase();
			if (_eName.equals("MSG"))
			{
				String _idAttr = attrs.getValue("id");
				String _eng = attrs.getValue("english");
				// A MSG without an attribute for the current language adds nothing.
				String _target = attrs.getValue(m_language);						
				if (m_curTable != null &&
					_target != null)
					{
						// The key is the id when it is non-empty, otherwise the english text. For
						// example, with language "fr", an empty id, english="Save" and
						// fr="Enregistrer", the table gets "Save" mapped to "Enregistrer". If both
						// the id and the english attribute are missing, Hashtable.put throws on
						// the null key and parsing stops.
						if (_idAttr != null  &&
							!_idAttr.equals(""))
								m_curTable.put(_idAttr, _target);
						else m_curTable.put(_eng, _target);
					}
			}
			else if (_eName.equals("ALEROMSG"))
			{
				String _defaultLang = attrs.getValue("default");
				// The file default applies only when readTable was given no language.
				if (_defaultLang != null &&
					m_language.length() == 0) // default 
				{
					m_language = _defaultLang;
					m_curLanguage = m_language;
				}
				String _appAttr = attrs.getValue("app");
				// "manager", ignoring case, sets the manager flag; any other value, or no app
				// attribute at all, sets the admin flag.
				if (_appAttr != null &&
					_appAttr.compareToIgnoreCase(ADMIN_APP) == 0)
					m_isAdminApp = true;
				else if (_appAttr != null &&
						_appAttr.compareToIgnoreCase(MANAGER_APP) == 0)
				{
					m_isManagerApp = true;				
				}
				else m_isAdminApp = true;
			}
			else if (_eName.equals("LANGUAGES"))
			{
				String _defaultLang = attrs.getValue("default");
				if (_defaultLang != null &&
					m_language.length() == 0) // default 
				{
					m_language = _defaultLang;
					m_curLanguage = m_language;
				}
				String _aSelect = attrs.getValue("allowselect");
				// Only the exact lowercase "yes" enables selection.
				if (_aSelect != null &&
					_aSelect.equals("yes"))
					m_allowSelect = true;
			}
			else if (_eName.equals("LANGCHOICE"))
			{
				String _langEng = attrs.getValue("display");
				String _langKey = attrs.getValue("key");
				// add into our language lists
				if (_langEng != null && _langKey != null)
				{
					m_languages.addElement(_langEng);
					m_langKeys.addElement(_langKey);
				}
			}
			else if (!_eName.equals("ALEROMSG") &&
					 !_eName.equals("MSG") &&
					 !_eName.equals("LANGUAGES") &&
					 !_eName.equals("LANGCHOICE"))
			{
				// Reaching this point means the element is a page, and a page with the same name
				// replaces the earlier table. Its help link comes from the language attribute,
				// then from english, then from the app default. That default depends on the app
				// attribute having already been read from an earlier element.
				m_curTable = new Hashtable();
				m_msgs.put(qName, m_curTable);
				String _helpLink = attrs.getValue(m_language);
				if (_helpLink == null)
				{
					_helpLink = attrs.getValue("english");
					if (_helpLink == null)
					{
						if(m_isManagerApp)
							_helpLink = m_defManagerHelpLink;
						else _helpLink = m_defHelpLink;
					}
				}
				m_helpPages.put(qName, _helpLink);
			}
		}
		
		/**
		 * Nothing happens on close, so a MSG that appears after a page element ends still goes
		 * into that page's table until the next page element starts.
		 */
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
		{	
			String _eName = qName;
		} 

		public void characters(char[] ch, int start, int length) throws SAXException 
		{			
		}
	}
	
	public static boolean emptyDate(Date pDate)
	{
		// Matches only the exact instant of midnight on 1 January 1900 in the default time zone; a
		// null argument returns false.
		Date _testDate = new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime();
		if (_testDate.equals(pDate))
			return true;
		return false;
	}
}
