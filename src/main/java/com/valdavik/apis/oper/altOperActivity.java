package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

/**
 * This class represents the operator activity. This object is used to receive permitted operator activity definition.
 *
 */

public class altOperActivity extends altApiBase
{   
    /**
     * The data object (altParmBase) contains the native data
     */
    public altParmBase m_data = null;
    
    /**
     * Constructor
     * @param connect     Connection used
     * @param saveOrgXML     true to save the original XML doc in m_xmlData
     */
    public altOperActivity(altConnectBase connect, boolean saveOrgXML)
    {
        // m_saveOrg is read in xmitResponse to decide whether the raw response text is kept.
        setConnect(connect);
        m_saveOrg = saveOrgXML;
    }
    
    /** 
     * Retrieve operator activity data
     */
    public int retrieve(String effectID)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY parameters. The delivery method must be 10.
        trans = newTransact(10, effectID);

        return xmit(trans);
    }
    
    /** 
     * Retrieve operator activity data
     */
    public int retrieve(String effectID, String parmName, String parmvalue)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY parameters. The delivery method must be 10.
        trans = newTransact(10, effectID);
        // A single name/value pair is sent as the transaction parameter.
        trans.m_parm = new altParmNameValue(parmName, parmvalue);
        return xmit(trans);
    }
    
    /** 
     * Retrieve operator activity data
     */
    public int retrieve(String effectID, String parmName, String parmvalue, String dataName, String dataValue)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY parameters. The delivery method must be 10.
        trans = newTransact(10, effectID);
        trans.m_parm = new altParmNameValue(parmName, parmvalue);
        // The data pair goes in m_data, separate from the parameter pair in m_parm.
        trans.m_data = new altParmNameValue(dataName, dataValue);
        return xmit(trans);
    }    
    
    /**
     * Handle xmit response
     * @param trans        Transction returned by the transport layer
     */
    public int xmitResponse(altTransact trans)
    {
        if (trans.m_rCode != 0)
        {
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        }
        else
        {
            // On success the previous m_data is replaced, even with null. On failure it keeps the
            // result of the earlier request.
            m_data = trans.m_data;
            // m_xmlData is updated only when saving was asked for at construction. Otherwise it
            // keeps whatever it held before.
            if (m_saveOrg) m_xmlData = trans.m_orgData;
        }
        
        return trans.m_rCode;
    }

}
