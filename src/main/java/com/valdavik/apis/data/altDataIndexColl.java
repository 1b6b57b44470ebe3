package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Collection of search indexes, filled by one engine at a time or for every gateway through
 * retrieveAll.
 */
public class altDataIndexColl extends altApiBase
{
    //---------------------------------------------------------------- Members
    public Vector m_indexs;	// indexes in collection, list of altDataIndex
    private int   m_op;		// current op
    
    // unknown engine support.  These are used to combine
    // the results of the schema retrieves for all engines defined.
    public Vector m_unkEngines;	// engines that have errors on schema retrieve
    public Vector m_unkServers; // servers that have engine with error on retrieve
    public Vector m_unkErrors;	// error text of error on retrieve
    public altDataGatewayColl m_engs; // engines in collection
    


    //----------------------------------------------- Creation and Destruction
    public altDataIndexColl(altConnectBase cb, boolean saveOrgData)
    {
	m_indexs = new Vector();
	m_unkEngines = new Vector();
	m_unkServers = new Vector();
	m_unkErrors = new Vector();
 	setConnect(cb);
	m_saveOrg = saveOrgData;
    }


    //-------------------------------------------------------- retrieveAll
    // retrieve all indexes from all engines configured.
    // This will do a schema retrieve on each engine configured.  If any
    // engines return an error, then the data is made available via the
    // m_unkEngines, m_unkServers and m_unkErrors members.
    // 
    public int retrieveAll(int type, String access)
    {
	// m_engs is replaced on every call; getServerId depends on it being set here first.
	m_engs = new altDataGatewayColl(getConnect(), false);
	int retval = m_engs.retrieve();
	if (retval == 0) {
	    for (int i = 0; i < m_engs.getCollCount(); ++i) {
		altDataGateway eng = (altDataGateway) m_engs.getCollObject(i);
		// A failure on one engine is recorded and the loop moves on, so the return value reflects
		// only the gateway retrieve.
		if (retrieveIndexes(eng.m_gatewayId, type, access) != 0) {
		    m_unkEngines.addElement(eng.m_gatewayId);
		    m_unkServers.addElement(eng.m_serverId);
		    // getLastError is read right after the failed call so it holds that engine's error.
		    m_unkErrors.addElement(getLastError());
		}
	    }
	} else {
	    setLastError(m_engs);
	}
	return retval;
    }

    //-------------------------------------------------------- retrieveIndexes
    // retrieve the indexes for one engine
    public int retrieveIndexes(String engineId, int type, String access)
    {
	// Each call appends its indexes to m_indexs, which is never cleared, so several engines build
	// up one list.
	m_op = 1;
	altTransact t = newTransact(200, "DATA");
	altParmHashtable parm = createParm(t, engineId, 211);
        parm.setValue("type", Integer.toString(type));
	parm.setValue("access", access);
	return xmit(t);
    }

    //--------------------------------------------------------- xmitResponse
    public int xmitResponse(altTransact t)
    {
	if (t.m_rCode != 0) {
	    setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
	} else {
	    if (m_op == 1) {		// retrieve?
		altParmResult res = (altParmResult) t.m_data;
                for (int i = 0; i < res.count(); ++i) {
		    altParmVector row = res.get(i);
		    altDataIndex index = new altDataIndex(getConnect());
		    // Index fields come from row columns 2 to 11, in this order; columns 0 and 1 are not
		    // read.
		    index.m_indexId = row.get(2);
		    index.m_fullId = row.get(3);
		    index.m_descr = row.get(4);
		    index.m_userSClass = row.get(5);
		    index.m_engineId = row.get(6);
		    index.m_hasElements = row.get(7);
		    index.m_hasDuplicates = row.get(8);
		    index.m_elementType = row.get(9);
		    index.m_status = row.get(10);
		    index.m_indexType = row.get(11);
		    m_indexs.addElement(index);
		}
            }
	}
	if (m_saveOrg)
	    m_xmlData = t.m_orgData;	// save the original xml data
	return t.m_rCode;
    }

    //--------------------------------------------------------- makeEngineSubset
    // Provides a new collection that only has indexes for a particular engine.
    public altDataIndexColl makeEngineSubset(String engineId)
    {
	// The subset shares the same altDataIndex objects and has no m_engs, so getServerId on it
	// would fail.
	altDataIndexColl coll = new altDataIndexColl(getConnect(), false);
	for (int i = 0; i < m_indexs.size(); ++i) {
	    altDataIndex index = (altDataIndex) m_indexs.elementAt(i);
	    if (index.m_engineId.equals(engineId))
		coll.m_indexs.addElement(index);
	}
	return coll;
    }

    //-------------------------------------------------------- makeEngineSubsetRWOnly
    // Provides a new collection that only has read-write indexes
    // (internal or mixed element type) for a particular engine.
    public altDataIndexColl makeEngineSubsetRWOnly(String engineId)
    {
	altDataIndexColl coll = new altDataIndexColl(getConnect(), false);
	for (int i = 0; i < m_indexs.size(); ++i) {
	    altDataIndex index = (altDataIndex) m_indexs.elementAt(i);
	    // A null element type is replaced by "" on the shared index itself, so the test below
	    // cannot throw.
	    if (index.m_elementType == null)
		index.m_elementType = "";
	    // "1" and "3" equal ELEMENTTYPE_INTERNAL and ELEMENTTYPE_MIXED.
	    if (index.m_engineId.equals(engineId) && (index.m_elementType.equals("1") || index.m_elementType.equals("3")))
		coll.m_indexs.addElement(index);
	}
	return coll;
    }

    //---------------------------------------------------------- findIndex
    public altDataIndex findIndex(String indexId)
    {
	// Only the first match is returned; the same index id can exist on several engines, so
	// findFullIndex or makeEngineSubset separates them.
	altDataIndex index = null;
        for (int i = 0; i < m_indexs.size(); ++i) {
	    index = (altDataIndex) m_indexs.elementAt(i);
	    if (index.m_indexId.equals(indexId))
		break;
	    index = null;
	}
	return index;
    }

    //---------------------------------------------------------- findFullIndex
    public altDataIndex findFullIndex(String fullId)
    {
	altDataIndex index = null;
        for (int i = 0; i < m_indexs.size(); ++i) {
	    index = (altDataIndex) m_indexs.elementAt(i);
	    if (index.m_fullId.equals(fullId))
		break;
	    index = null;
	}
	return index;
    }

    //---------------------------------------------------------- getServerId
    // get the server id for a gateway.  Note that you must have called
    // retrieveAll to populate the m_engs (data gateway collection member).
    // Return empty string if not found.
    public String getServerId(String gatewayId)
    {
	String serverId = "";
	// m_engs is null until retrieveAll runs, so calling this earlier throws.
	for (int i = 0; i < m_engs.getCollCount(); ++i) {
	    altDataGateway eng = (altDataGateway) m_engs.getCollObject(i);
	    if (eng.m_gatewayId.equals(gatewayId)) {
		serverId = eng.m_serverId;
		break;
	    }
	}
	return serverId;
    }
    
    //----------------------------------------------------- altDataIndexColl
    @Override
    public int getCollCount()
    {
	return m_indexs.size();
    }

    @Override
    public altApiBase getCollObject(int index)
    {
	if ((index >= 0) && (index < m_indexs.size()))
	    return (altApiBase) m_indexs.elementAt(index);
	else
	    return null;
    }


    //-------------------------------------------------- altDataIndexColl
    @Override
    public int getFieldCount(String refName)
    {
	int retval = 0;
        
	// All three names report the engine count, which holds because the three lists are filled
	// together.
	if (refName.equals("UNKENGINE") || refName.equals("UNKSERVER") || refName.equals("UNKERROR"))
	    retval = m_unkEngines.size();
        return retval;
    }

    @Override
    public String getField(String refName, int fieldIndex)
    {
	// Bad names or out-of-range indexes give "", not null.
	if (refName.equals("UNKENGINE") && fieldIndex >= 0 && fieldIndex < m_unkEngines.size())
	    return (String) m_unkEngines.elementAt(fieldIndex);
	else if (refName.equals("UNKSERVER") && fieldIndex >= 0 && fieldIndex < m_unkServers.size())
	    return (String) m_unkServers.elementAt(fieldIndex);
	else if (refName.equals("UNKERROR") && fieldIndex >= 0 && fieldIndex < m_unkErrors.size())
	    return (String) m_unkErrors.elementAt(fieldIndex);

	return "";
    }
}
