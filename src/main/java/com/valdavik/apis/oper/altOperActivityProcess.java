package com.valdavik.apis.oper;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

/**
 * This class represents the operator activity process. 
 * This object is used to receive permitted operator activity process definition.
 *
 */

public class altOperActivityProcess extends altOperActivity
{   
    /**
     * Constructor
     * @param connect     Connection used
     * @param saveOrgXML     true to save the original XML doc in m_xmlData
     */
    public altOperActivityProcess(altConnectBase connect, boolean saveOrgXML)
    {
        super (connect, saveOrgXML);
    }
    
    /** 
     * Retrieve operator activity process data
     * @param processID       Process ID
     * @param parmName         Name of the parameter
     * @param parmValue        Value of the parameter
     */
    public int retrieve(String processID, String parmName, String parmValue)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY_PROCESS parameters. The delivery method must be 10.
        trans = newTransact(2000, "PROCESS");
        altParmHashtable parms = createParm(trans, processID, 10);        
        parms.setValue("parm", parmName);
        parms.setValue("value", parmValue);

        return xmit(trans);
    }
    
    /** 
     * Retrieve operator activity process dat
     * @param effectID       Effect ID
     * @param processID       Process ID
     * @param parmName         Name of the parameter
     * @param parmValue        Value of the parameter
     */

    public int retrieve(String effectID, String processID, String parmName, String parmValue)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY_PROCESS parameters. The delivery method must be 10.
        trans = newTransact(10, effectID);
        altParmHashtable parms = createParm(trans, processID, 10);        
        parms.setValue("parm", parmName);
        parms.setValue("value", parmValue);
        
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
            // This is the same as the parent's handler: on failure m_data keeps the earlier
            // result, and m_xmlData is set only when saving was asked for.
            m_data = trans.m_data;
            if (m_saveOrg) m_xmlData = trans.m_orgData;
        }
        
        return trans.m_rCode;
    }

}
