/*
 * Fetches the list of process classes with one request and keeps them as altAdmProcClass objects.
 * retrieveClasses sends the request. xmitResponse rebuilds m_pClasses from the result rows,
 * reading the fields by column position. findClass, makeTypeSubset and the collection accessors
 * only read that list, so they show the last successful retrieve.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////
public class altAdmProcClassColl extends altApiBase
{

    //
    // Interface
    // ---------
    private int m_op;
    public Vector m_pClasses = new Vector();
    
    public altAdmProcClassColl(altConnectBase con, boolean saveOrg)
    {
        setConnect(con);
        m_saveOrg = saveOrg;
    }

    public int retrieveClasses()
    {
        // Set before xmit so xmitResponse treats the result as the class list.
        m_op = 1;
        altTransact t = newTransact(2000, "PROCESS");
        createParm(t, "$ADMIN$", 2002);
        return xmit(t);
    }

    public int xmitResponse(altTransact transact)
    {
        if (transact.m_rCode != 0)
        {
            setLastError(transact.m_errMsg, transact.m_reason1, transact.m_reason2);
        }
        else
        {
            // Each successful retrieveClasses replaces the earlier entries.
            if (m_op == 1)
            {
                altParmResult pr = (altParmResult)transact.m_data;
                m_pClasses.removeAllElements();
                // Each row of the result becomes one class object, in row order.
                for (int i =0; i < pr.count(); i++)
                {
                    altParmVector procClasses = pr.get(i);

                    altAdmProcClass pc = new altAdmProcClass(getConnect());
                    // Columns 2 to 8 map to the fields by position. Columns 0 and 1 are not read.
                    pc.m_procClassId   = procClasses.get(2);
                    pc.m_descr         = procClasses.get(3);
                    pc.m_procType      = procClasses.get(4);
                    pc.m_runtimeModule = procClasses.get(5);
                    pc.m_adminModule   = procClasses.get(6);
                    pc.m_operModule    = procClasses.get(7);
                    pc.m_adminSClass   = procClasses.get(8);

                    m_pClasses.addElement(pc);
                }
            }
        }

        // Keep the original data if requested.
        if (m_saveOrg == true)
            m_xmlData = transact.m_orgData;

        return transact.m_rCode;
    }

    public altAdmProcClass findClass(String clsId)
    {
        // Returns the first class whose id matches exactly, including case. pc is reset on each
        // mismatch, so null is returned when none match.
        altAdmProcClass pc = null;
        for (int i = 0; i < m_pClasses.size(); i++)
        {
            pc = (altAdmProcClass)m_pClasses.elementAt(i);
            if (pc.m_procClassId.equals(clsId))
                break;
            pc = null;
        }
        return pc;
    }

    public altAdmProcClassColl makeTypeSubset(String procType)
    {
        // The subset holds the same class objects, not copies, and does not keep raw data.
        altAdmProcClassColl clsSubset = new altAdmProcClassColl(getConnect(), false);
        for (int i = 0; i < m_pClasses.size(); i++)
        {
            altAdmProcClass pc = (altAdmProcClass)m_pClasses.elementAt(i);
            // Keeps exact type matches but leaves out the INVOKEPCTRL class.
            if (pc.m_procType.equals(procType) && excludeClass(pc.m_procClassId) == false) 
                clsSubset.m_pClasses.addElement(pc);
        }
        return clsSubset;
    }

    private boolean excludeClass(String clsId)
    {
        boolean exclude = false;
        if (clsId.equals("INVOKEPCTRL"))
            exclude = true;
        return exclude;
    }

    //
    // Collection accessors.
    // -----------------------------------------

    // This implementation is based directly on the items in the member
    // collection. 
    // ---------------------------------------------------------------
    public int getCollCount()
    {
        return m_pClasses.size();
    }

    // This implementation is based directly on the items in the member
    // collection. 
    // ---------------------------------------------------------------
    public altApiBase getCollObject(int idx)
    {
        // An index out of range returns null rather than throwing.
        if (idx >= 0 && idx < m_pClasses.size())
            return (altApiBase)m_pClasses.elementAt(idx);
        return null;
    }

}

///////////////////////////////////////////////////////////////////////////////
