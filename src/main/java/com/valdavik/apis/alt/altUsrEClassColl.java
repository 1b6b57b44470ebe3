package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altUsrEClassColl extends altApiBase
{
    private int m_op;

    public String m_engine = "";
    public Vector m_eclasses = new Vector();

    public
    altUsrEClassColl(altConnectBase iConnect, boolean iKeepTransactionOriginalXML)
    {
        super();
        setConnect(iConnect);

        m_saveOrg = iKeepTransactionOriginalXML;
    }

    /**
     * Retrieve ElementClass definitions.
     * This retrieves all classes in the system, and will subsequently
     *  return them via getCollCount() and getCollObject().
     */
    public int
    retrieve(String iEngine)
    {
        m_op = 1;

        // Obtain classes from the server.
        // Retrieve calls do not need to have any objects
        m_engine = iEngine;
        altTransact trns = newTransact(200, "DATA");
        createParm(trns, iEngine, 1280);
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
                // Columns 2 to 7 hold id, description, the internal, external and dynamic
                // container flags, and user class. Rows are appended across calls.
                for ( i = 0; i < pr.count(); i++ ) {
                    altParmVector pv = pr.get(i);
                    altUsrEClass eclass = new altUsrEClass(getConnect());
                    eclass.m_engine = m_engine;
                    eclass.m_eClassId = pv.get(2);
                    eclass.m_descr = pv.get(3);
                    eclass.m_internalContainer = pv.get(4);
                    eclass.m_externalContainer = pv.get(5);
                    eclass.m_dynamicContainer = pv.get(6);
                    eclass.m_userSClass = pv.get(7);

                    m_eclasses.addElement(eclass);
                }
                break;
            }}
        }

        // The original data is stored whatever the return code is.
        if ( m_saveOrg )
            m_xmlData = aTransact.m_orgData;
        return aTransact.m_rCode;
    }

    /**
     * findEClass checks if a ElementClass exists locally.
     * \param iClassName is the ElementClassId of the ElementClass to be checked.
     * \return the handle of the locally stored ElementClass object, or NULL if not found.
     */
    public altUsrEClass
    findEClass(String iClassName)
    {
        altUsrEClass ec = null;

        int i;
        // This is a linear, case-sensitive search on the id. The first match wins.
        for ( i = 0; i < m_eclasses.size(); i++ ) {
            ec = (altUsrEClass)m_eclasses.elementAt(i);
            if ( ec.m_eClassId.equals(iClassName) )
                break;
            ec = null;
        }
        return ec;
    }

    /**
     * findEClassForElement looks up the ElementClass named after the last "::" of an element name.
     */
    public altUsrEClass
    findEClassForElement(String iElementName)
    {
        altUsrEClass ec = null;
        // With no "::", lastIndexOf gives -1, so the whole name is looked up.
        // For example "ab::Doc" looks up "Doc", and "Doc" looks up "Doc".
        int i = iElementName.lastIndexOf("::");
        ec = findEClass(iElementName.substring(i < 0 ? 0 : i+2, iElementName.length()));
        return ec;
    }

    @Override
    public int
    getCollCount()
    {
        return m_eclasses.size();
    }

    @Override
    public altApiBase
    getCollObject(int i_idx)
    {
        // An index out of range gives null.
        if ( i_idx < 0 || i_idx >= m_eclasses.size() )
            return null;
        return (altApiBase)m_eclasses.elementAt(i_idx);
    }
}
