package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altUsrCClassColl extends altApiBase
{
    private int m_op;
    
    public Vector m_classes = new Vector();

    public
    altUsrCClassColl(altConnectBase iConnect, boolean iKeepTransactionOriginalXML)
    {
        super();
        setConnect(iConnect);

        m_saveOrg = iKeepTransactionOriginalXML;
    }

    /**
     * Retrieve ContentClass definitions.
     * This retrieves all classes in the system, and will subsequently
     *  return them via getCollCount() and getCollObject().
     */
    public int
    retrieve(String iEngine)
    {
        // Set before xmit so that xmitResponse reads the reply as a class list.
        m_op = 1;

        // Obtain classes from the server.
        // Retrieve calls do not need to have any objects
        altTransact trns = newTransact(200, "DATA");
        createParm(trns, iEngine, 1350);
        return xmit(trns);
    }

    @Override
    public int
    xmitResponse(altTransact aTransact)
    {
        if (aTransact.m_rCode != 0)
            setLastError(aTransact.m_errMsg, aTransact.m_reason1, aTransact.m_reason2);

        else{
            switch (m_op) {
            case 1:{ // retrieveClasses
                altParmResult pr = (altParmResult)aTransact.m_data;
                int i;
                // Each row becomes one altUsrCClass. Columns 2 to 4 hold id, description and user
                // class. Rows are appended, so calling retrieve twice keeps the first set and can
                // hold duplicates.
                for ( i = 0; i < pr.count(); i++ ) {
                    altParmVector pv = pr.get(i);
                    altUsrCClass cclass = new altUsrCClass(getConnect());
                    cclass.m_contentClassId = pv.get(2);
                    cclass.m_descr = pv.get(3);
                    cclass.m_userSClass = pv.get(4);
                    m_classes.addElement(cclass);
                }
                break;
            }}
        }

        // This runs even when the return code is non-zero.
        if ( m_saveOrg )
            m_xmlData = aTransact.m_orgData;
        return aTransact.m_rCode;
    }

    /**
     * findCClass checks if a ContentClass exists locally.
     * \param iClassName is the ContentClassId of the ContentClass to be checked.
     * \return the handle of the locally stored ContentClass object, or NULL if not found.
     */
    public altUsrCClass
    findCClass(String iClassName)
    {
        altUsrCClass cc = null;

        int i;
        // This is a linear, case-sensitive search. The first match wins when ids repeat.
        for ( i = 0; i < m_classes.size(); i++ ) {
            cc = (altUsrCClass)m_classes.elementAt(i);
            if ( cc.m_contentClassId.equals(iClassName) )
                break;
            cc = null;
        }
        return cc;
    }

    @Override
    public int
    getCollCount()
    {
        return m_classes.size();
    }

    @Override
    public altApiBase
    getCollObject(int i_idx)
    {
        // An index out of range gives null, not an exception.
        if ( i_idx < 0 || i_idx >= m_classes.size() )
            return null;
        return (altApiBase)m_classes.elementAt(i_idx);
    }
}
