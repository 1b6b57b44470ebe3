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
public class altDataCClassColl extends altApiBase {

	/**
	 * Set to 1 by retrieve before sending; only then are reply rows turned into content classes.
	 */
	private int				m_op;
	public  Vector			m_classes	 = new Vector();

	public altDataCClassColl(altConnectBase connection, boolean saveOrgData) {
		setConnect(connection);
		m_saveOrg = saveOrgData;
		}

	public int retrieve(String stdSearchStr) {
		int				rp;
		altTransact		t;

		// Must precede xmit because the response callback branches on it.
		m_op = 1;

		t = newTransact(200, "DATA");
		// 1350 selects the content class query; the search string goes through as given.
		createParm(t, stdSearchStr, 1350);
		rp = xmit(t);
		return rp;
		}

	// This is a callback to allow transaction specific post processing.
	//-------------------------------------------------------------------------
	public int xmitResponse(altTransact t) {
		altParmResult		r;
		altDataCClass		a;
		altParmVector		vIn;

		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else {
			if (m_op == 1) {
				r = (altParmResult)t.m_data;
				
				// Rows are appended without clearing, so a second retrieve duplicates every class
				// already held.
				for (int x=0; x < r.count(); x++) {
					vIn = r.get(x);
					a	= new altDataCClass(getConnect());

					// Columns 2 to 4 map by fixed position onto id, description and user class.
					a.m_contentClassId = vIn.get(2);
					a.m_descr		   = vIn.get(3);
					a.m_userSClass	   = vIn.get(4);

					m_classes.addElement(a);
					}
				}
			}

		// The raw reply is kept whether or not the call succeeded, when saving was asked for.
		if (m_saveOrg)
			m_xmlData = t.m_orgData;

		return t.m_rCode;
		}
	
	// Find a specific data content class with the given key
	//-------------------------------------------------------------------------
	public altDataCClass findCClass(String ccId) {
		// First exact, case-sensitive id match wins; null means no match or an empty list.
		altDataCClass a = null;
		
		for (int x=0; x < m_classes.size(); x++) {
			a = (altDataCClass)m_classes.elementAt(x);
			if (a.m_contentClassId.equals(ccId))
				break;
			else
				a = null;
			}
		
		return a;
		}

	// Returns the count of items in this collection
	//-------------------------------------------------------------------------
	public int getCollCount() {
		return m_classes.size();
		}

	// Returns a specific object element of the collection.  If the 
	// index is out of bounds, null is returned, otherwise the appropriately
	// cast object is returned.
	//-------------------------------------------------------------------------
	public altApiBase getCollObject(int x) {
		altApiBase		o = null;

		// Negative or too-large indexes return null.
		if (x >= 0 && x < m_classes.size())
			o = (altApiBase)m_classes.elementAt(x);
		return o;
		}
 }
