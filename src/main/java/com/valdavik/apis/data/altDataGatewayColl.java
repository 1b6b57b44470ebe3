/*
 * Fetches the list of data gateways from the server and keeps each as an altDataGateway in
 * m_gates. retrieve sets the pending operation to 1 and sends a code 210 "DATA" transaction.
 * xmitResponse, given the reply, records any error, or builds one gateway per result row from
 * columns 2 to 6. findGateway and the collection accessors then read m_gates by id or position.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altDataGatewayColl extends altApiBase
{
    public Vector m_gates;  // gateways in collection, list of altDataGateway
    private int   m_op;		// current op

    //----------------------------------------------- Creation and Destruction
    public altDataGatewayColl(altConnectBase cb, boolean saveOrgData)
    {
	m_gates = new Vector();
	setConnect(cb);
	m_saveOrg = saveOrgData;
    }

    //-------------------------------------------------------- retrieve
    public int retrieve()
    {
	// Set before sending so xmitResponse treats the reply as a gateway list; otherwise a
	// successful reply adds nothing.
	m_op = 1;
	altTransact t = newTransact(210, "DATA");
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
		    altDataGateway eng = new altDataGateway(getConnect());
		    eng.m_gatewayId  = row.get(2);
		    eng.m_descr      = row.get(3);
		    eng.m_class      = row.get(4);
		    eng.m_classDescr = row.get(5);
		    eng.m_serverId   = row.get(6);

		    // Rows are appended to what m_gates already holds; nothing clears it between
		    // retrieves.
		    m_gates.addElement(eng);
		}
            }
	}
	// Runs on success and on error alike, so the raw reply is kept either way when saving was
	// chosen at construction.
	if (m_saveOrg)
	    m_xmlData = t.m_orgData;	// save the original xml data
	return t.m_rCode;
    }
    

    //---------------------------------------------------------- findGateway
    public altDataGateway findGateway(String gateId)
    {
	altDataGateway eng = null;
        for (int i = 0; i < m_gates.size(); ++i) {
	    eng = (altDataGateway) m_gates.elementAt(i);
	    if (eng.m_gatewayId.equals(gateId))
		break;
	    // Cleared each pass so a search with no match returns null, not the last gateway checked.
	    eng = null;
	}
	return eng;
    }


    //----------------------------------------------------- altDataGatewayColl
    @Override
    public int getCollCount()
    {
	return m_gates.size();
    }

    @Override
    public altApiBase getCollObject(int index)
    {
	// Negative or too-large indexes give null instead of throwing.
	if ((index >= 0) && (index < m_gates.size()))
	    return (altApiBase) m_gates.elementAt(index);
	else
	    return null;
    }

}
