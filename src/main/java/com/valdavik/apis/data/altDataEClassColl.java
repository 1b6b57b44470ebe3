package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

// A Collection class is an API that holds a variable number of discreet 
// entities.  The Collection objects has methods for retrieving a collection 
// from the application server.  Each specific instance of an object within 
// the collection is an AltXXX where the XXX determines the specific Class.
// 
//------------------------------------------------------------------------------
public class altDataEClassColl extends altApiBase {

	/**
	 * Set to 1 by retrieve; only then are reply rows parsed.
	 */
	private int				m_op;
	public	String			m_engine	= "";
	public  Vector			m_eclasses	= new Vector();

	public altDataEClassColl(altConnectBase connection, boolean saveOrgData) {
		setConnect(connection);
		m_saveOrg = saveOrgData;
		}

	public int retrieve(String engine) {
		int				rp;
		altTransact		t;

		m_op	 = 1;
		// Remembered so every element class built from the reply carries the engine it was queried
		// for.
		m_engine = engine;
		
		t = newTransact(200, "DATA");
		// 1280 selects the element class query for the given engine.
		createParm(t, engine, 1280);
		rp = xmit(t);
		return rp;
		}

	// This is a callback to allow transaction specific post processing.
	//-------------------------------------------------------------------------
	public int xmitResponse(altTransact t) {
		altParmResult		r;
		altDataEClass		a;
		altParmVector		vIn;

		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else {
			if (m_op == 1) {
				r = (altParmResult)t.m_data;
				
				// Rows are appended without clearing, so repeating retrieve duplicates entries.
				for (int x=0; x < r.count(); x++) {
					vIn = r.get(x);
					a	= new altDataEClass(getConnect());

					// The engine comes from the request rather than the reply; columns 2 to 7 map
					// by position.
					a.m_engine			  = m_engine;
					a.m_eClassId		  = vIn.get(2);
					a.m_descr		      = vIn.get(3);
				    a.m_internalContainer = vIn.get(4);
					a.m_externalContainer = vIn.get(5);
					a.m_dynamicContainer  = vIn.get(6);
					a.m_userSClass		  = vIn.get(7);

					m_eclasses.addElement(a);
					}
				}
			}

		// Kept even on failure when saving was asked for.
		if (m_saveOrg)
			m_xmlData = t.m_orgData;

		return t.m_rCode;
		}
	
	// Find a specific element class with the given key
	//-------------------------------------------------------------------------
	public altDataEClass findEClass(String eClassId) {
		// First exact id match wins; null if none.
		altDataEClass a = null;
		
		for (int x=0; x < m_eclasses.size(); x++) {
			a = (altDataEClass)m_eclasses.elementAt(x);
			if (a.m_eClassId.equals(eClassId))
				break;
			else
				a = null;
			}
		
		return a;
		}
	
	// Find an element class based on a qualified element name; the class id is
	// taken from the part after the last "::".
	//---------------------------------------------------------------------------------
	public altDataEClass findEClassForElement(String element) {
		altDataEClass		adec = null;
		
		// Takes the text after the last "::"; with no "::" present, the whole name is looked up, so
		// "ab" looks up "ab" and "ns::Pump" looks up "Pump".
		int i = element.lastIndexOf("::");
		adec = findEClass(element.substring(i < 0 ? 0 : i + 2, element.length()));
		return adec;
		
		}

	// Returns the count of items in this collection
	//-------------------------------------------------------------------------
	public int getCollCount() {
		return m_eclasses.size();
		}

	// Returns a specific object element of the collection.  If the 
	// index is out of bounds, null is returned, otherwise the appropriately
	// cast object is returned.
	//-------------------------------------------------------------------------
	public altApiBase getCollObject(int x) {
		altApiBase		o = null;

		// Indexes outside the list return null.
		if (x >= 0 && x < m_eclasses.size())
			o = (altApiBase)m_eclasses.elementAt(x);
		return o;
		}
 }
