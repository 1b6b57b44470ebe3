/*
 * Asks a data engine to run a command on a source and holds the data it returns. retrieveHandler
 * stores the engine id, command and source, sets the operation to 1, and sends a code 200 "DATA"
 * transaction whose parameters carry code 215 with the cmd and source values. xmitResponse, given
 * the reply, keeps its data on success or records the error. getField reads back the stored
 * request values.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altDataHandler extends altApiBase
{
    //---------------------------------------------------------------- Members
    public altParmBase	m_data = null;	// data retrieved from data engine
    public String	m_engineId = "";
    public String	m_cmd = "";
    public String	m_source = "";
    
    private int		m_op;		// what type of operation

    //----------------------------------------------- Creation and Destruction
    public altDataHandler(altConnectBase cb)
    {
	setConnect(cb);
    }

    //---------------------------------------------------------------- retrieve
    // retrieve the object
    public int retrieveHandler(String engineId, String cmd, String source)
    {
	m_op = 1;
	// Stored before sending, so getField reports these values even if the call fails.
	m_engineId = engineId;
	m_cmd = cmd;
	m_source = source;
	altTransact t = newTransact(200, "DATA");
	altParmHashtable parm = createParm(t, m_engineId, 215);
	parm.setValue("cmd", cmd);
	parm.setValue("source", source);
	return xmit(t);
    }

    //--------------------------------------------------------- xmitResponse
    public int xmitResponse(altTransact t)
    {
	if (t.m_rCode != 0) {
	    setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
	} else {
	    // On an error reply m_data keeps whatever an earlier retrieve left.
	    if (m_op == 1)		// retrieve?
		m_data = t.m_data;
	}
	return t.m_rCode;

    }

    //---------------------------------------------------------------- getField
    public String getField(String refName)
    {
	// Names match exactly and by case; any other name gives "", and a null name throws
	// NullPointerException.
	if (refName.equals("GATEWAYID"))
	    return m_engineId;
	else if (refName.equals("CMD"))
	    return m_cmd;
	else if (refName.equals("SOURCE"))
	    return m_source;
	else
	    return "";
    }

}
