package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

// A Collection class is an API that holds a variable number of discreet 
// entities.  The Collection objects has methods for retrieving a collection 
// from the application server.  Each specific instance of an object within 
// the collection is an AltXXX where the XXX determines the specific Class.
// 
//------------------------------------------------------------------------------
public class altCfgPostProcColl extends altApiBase 
	{
	/**
	 * Selects how xmitResponse reads the reply; retrieveAll sets it to 1 before sending, and only
	 * that value fills m_postProcs.
	 */
	private int					m_op;
	private altWebMsg			m_wMsg		 = null;
	public	Vector				m_postProcs	 = new Vector();
	
	/**
	 * The connection, message object and save flag are handed on to every post processor and
	 * sub-collection built from this one.
	 */
	public altCfgPostProcColl(altConnectBase connection,
							  boolean			saveOrgData,
							  altWebMsg			weMsg) {
		setConnect(connection);
		m_saveOrg = saveOrgData;
		m_wMsg	  = weMsg;
	}
	
	public int retrieveAll(String stdSearchStr) {
		int				rp;
		altTransact		t;
		
		// Must be set before xmit, since the response callback checks it to decide whether rows
		// are parsed.
		m_op = 1;
		
		t = newTransact(200, "DATA");
		// 1420 selects the post processor query; the search string is passed through unchanged.
		createParm(t, stdSearchStr, 1420);
		rp = xmit(t);
		return rp;
	}
	
	
	// This is a callback to allow transaction specific post processing.
	//-------------------------------------------------------------------------
	public int xmitResponse(altTransact t) {
		altParmResult		r;
		altParmVector		vIn; 
		altCfgPostProc		cpp;
		
		// A nonzero return code records the error and skips parsing, so m_postProcs keeps whatever
		// it held before.
		if (t.m_rCode != 0)
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		else {
			if (m_op == 1) {
				r = (altParmResult)t.m_data;
				
					// Rows are appended, never cleared, so calling retrieveAll twice on one
					// collection leaves duplicate entries.
					for (int x=0; x < r.count(); x++) {
						vIn = r.get(x);
						cpp = new altCfgPostProc(getConnect(), m_wMsg);
						
						// Fields are read by fixed position starting at 2; a change in the reply's
						// column order silently shifts every value here.
						cpp.m_postProcId	 = vIn.get(2);  
						cpp.m_descr		     = vIn.get(3);
						cpp.m_postProcClassId = vIn.get(4);
						cpp.m_serverId		 = vIn.get(5);
						// Engines go through setEngines rather than a plain assignment, since
						// hasEngine and m_engines are read from what it builds.
						cpp.setEngines(vIn.get(6));
						cpp.m_adminSClass	= vIn.get(7);
						
						m_postProcs.addElement(cpp);
						}
				}
			}
		
		// The raw reply is kept even when the call failed, as long as saving was asked for.
		if (m_saveOrg)
			m_xmlData = t.m_orgData;
		
		return t.m_rCode;
		}
	
	// Find the specific Post Processor, given the PostProc Id.
	//-------------------------------------------------------------------------
	public altCfgPostProc findPostProc(String postProcId) {
		// Returns the first match in list order, or null when none matches or the list is empty; a
		// null m_postProcId in any entry checked throws.
		altCfgPostProc m = null;
		
		for (int x=0; x < m_postProcs.size(); x++) {
			m = (altCfgPostProc)m_postProcs.elementAt(x);
			if (m.m_postProcId.equals(postProcId))
				break;
			else
				m = null;
			}
		
		return m;
	}
	
	// Method to retrieve the Post Processors that are appropriate for a
	// given engine and server id.
	//-------------------------------------------------------------------------
	public altCfgPostProcColl makeCollFromServerEngine(
								String serverId, String engine) {
		altCfgPostProc		 m;
		altCfgPostProcColl	 nc;
		
		// Sub-collections share the same post processor objects rather than copies and never save
		// raw data.
		nc = new altCfgPostProcColl(getConnect(), false, m_wMsg);
		for (int x=0; x < m_postProcs.size(); x++) {
			m = (altCfgPostProc)m_postProcs.elementAt(x);
			// Both the server and the engine must match; the server match is case sensitive.
			if (m.m_serverId.equals(serverId) && m.hasEngine(engine))
				nc.m_postProcs.addElement(m);
			}
		
		return nc;
		}
	
	// Method to retrieve the Posts Processors that belong on a given
	// server.
	//-------------------------------------------------------------------------
	public altCfgPostProcColl makeCollFromServer(String serverId) {
		altCfgPostProc		 m;
		altCfgPostProcColl	 nc;
		
		nc = new altCfgPostProcColl(getConnect(), false, m_wMsg);
		for (int x=0; x < m_postProcs.size(); x++) {
			m = (altCfgPostProc)m_postProcs.elementAt(x);
			if (m.m_serverId.equals(serverId))
				nc.m_postProcs.addElement(m);
			}
		
		return nc;
		}
		
	// Make a collection of Post Processors that are on the specified server but has
	// not been assigned to and run against any engines.
	//------------------------------------------------------------------------------
	public altCfgPostProcColl makeCollFromServerUnassigned(String sId) {
		altCfgPostProc		 m;
		altCfgPostProcColl	 nc;
		
		nc = new altCfgPostProcColl(getConnect(), false, m_wMsg);
		for (int x=0; x < m_postProcs.size(); x++) {
			m = (altCfgPostProc)m_postProcs.elementAt(x);
			if (m.m_serverId.equals(sId)) {
				// A null or empty engine list both count as unassigned.
				if (m.m_engines == null || m.m_engines.size() == 0)
					nc.m_postProcs.addElement(m);
				}
			}
		
		return nc;
		}
	
	// This method will compare the array of Post Processor to this list and
	// return the Post Processors in this list but are not in the passed in
	// array.
	//-------------------------------------------------------------------------
	public altCfgPostProcColl makeCollExclusive(altCfgPostProcColl coll) {
		altCfgPostProcColl		nc;
		altCfgPostProc			ppOld;
		
		nc = new altCfgPostProcColl(getConnect(), false, m_wMsg);
		for (int x=0; x < m_postProcs.size(); x++) {
			ppOld = (altCfgPostProc)m_postProcs.elementAt(x);
			// Matching is by id alone, so an entry with an equal id in coll is excluded even if
			// its other fields differ; a null coll throws.
			if (coll.findPostProc(ppOld.m_postProcId) == null)
				nc.m_postProcs.addElement(ppOld);
			}
		
		return nc;
		}
		
	// Return a collection of Post Processors that belong to an externally reference
	// class.
	//-------------------------------------------------------------------------
	public altCfgPostProcColl makeCollFromClass(String classId) {
		altCfgPostProc		 m;
		altCfgPostProcColl	 nc;
		
		nc = new altCfgPostProcColl(getConnect(), false, m_wMsg);
		for (int x=0; x < m_postProcs.size(); x++) {
			m = (altCfgPostProc)m_postProcs.elementAt(x);
			// Entries whose class id is null throw here rather than being skipped.
			if (m.m_postProcClassId.equals(classId))
				nc.m_postProcs.addElement(m);
			}
		
		return nc;
		}
	
	// Returns the count of items in this collection
	//-------------------------------------------------------------------------
	public int getCollCount() {
		return m_postProcs.size();
		}
	
	// Returns a specific object element of the collection.  If the 
	// index is out of bounds, null is returned, otherwise the appropriately
	// cast object is returned.
	//-------------------------------------------------------------------------
	public altApiBase getCollObject(int x) {
		altApiBase		o = null;
		
		// Out-of-range indexes, including negatives, give null instead of throwing.
		if (x >= 0 && x < m_postProcs.size())
			o = (altApiBase)m_postProcs.elementAt(x);
		return o;
		}
	
	}
