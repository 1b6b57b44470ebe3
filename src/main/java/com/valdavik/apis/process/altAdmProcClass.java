/*
 * Describes one process class as seven public string fields, which a caller fills in directly.
 * getField reads them by an upper-case field name. xmitResponse records any error from a response
 * and returns its code.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

///////////////////////////////////////////////////////////////////////////////////
public class altAdmProcClass extends altApiBase
{
    //
    // Interface.
    // ----------
    public String m_procClassId="";
    public String m_descr="";
    public String m_procType="";
    public String m_runtimeModule="";
    public String m_adminModule="";
    public String m_operModule="";
    public String m_adminSClass="";

public altAdmProcClass(altConnectBase con)
{
    setConnect(con);
}

private int m_op;
public int xmitResponse(altTransact transact)
{
    if (transact.m_rCode != 0)
    {
        // The error text and the two reason values become this object's last error.
        setLastError(transact.m_errMsg, transact.m_reason1, transact.m_reason2);
    }
    else
    {
        if (m_op == 1)
        {
        }
    }

    return transact.m_rCode;
}

/**
 * Names must match exactly, including case. Any other name, such as "descr", returns "".
 */
public String getField(String name)
{
    if (name.equals("PROCCLASSID"))   return m_procClassId;
    if (name.equals("DESCR"))         return m_descr; 
    if (name.equals("PROCTYPE"))      return m_procType;
    if (name.equals("RUNTIMEMODULE")) return m_runtimeModule;
    if (name.equals("ADMINMODULE"))   return m_adminModule;
    if (name.equals("OPERMODULE"))    return m_operModule;
    if (name.equals("ADMINSCLASS"))   return m_adminSClass;
    return "";
}

}
