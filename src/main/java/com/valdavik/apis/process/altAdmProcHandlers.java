/*
 * Fetches lists of handlers and the parameter list of one handler through PROCESS requests. Each
 * request method sets m_op, and xmitResponse uses it to store the reply rows in m_handlers or in
 * m_handlerParms. The count and getter methods then read fixed columns of those rows.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

public class altAdmProcHandlers extends altApiBase
{
    private int m_op;

    private altParmResult m_handlers;
    /**
     * This is the type of the last list request. It is recorded before sending, so it changes even
     * when the request fails.
     */
    public int m_curType;
    private altParmResult m_handlerParms;

    public altAdmProcHandlers(altConnectBase conn)
    {
        setConnect(conn);
    }

    public int retrieve(int type)
    {
        m_op = 2;
        m_curType = type;

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2015);
        parm.setValue("type", Integer.toString(type));
        // retrieve and retrieveExpt differ only in this "for" value, and both fill the same
        // m_handlers list.
        parm.setValue("for", "");
        return(xmit(trans));
    }

    public int retrieveExpt(int type)
    {
        m_op = 2;
        m_curType = type;

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2015);
        parm.setValue("type", Integer.toString(type));
        parm.setValue("for", "expt");
        return(xmit(trans));
    }

    public int retrieveHandlerParms(String handler)
    {
        m_op = 3;
        // The handler must contain a dot and is split at the first one, so Orders.ship.v2 gives
        // class Orders and method ship.v2. The class part becomes the request target.
        int i = handler.indexOf(".");
        String classId = handler.substring(0, i);
        String method = handler.substring(i+1, handler.length());
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, classId, 2025);
        parm.setValue("method", method);
        return(xmit(trans));
    }

    public int xmitResponse(altTransact trans)
    {
        if(trans.m_rCode!=0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else if(m_op==1)
        {
        }
        else if(m_op==2)
        {
            m_handlers = (altParmResult)(trans.m_data);
        }
        else if(m_op==3)
            m_handlerParms = (altParmResult)(trans.m_data);
        return(trans.m_rCode);
    }

    /**
     * The count methods return 0 before any list is loaded, but the row getters assume a list is
     * present. Handler rows use columns 2 and 3, and parameter rows use columns 0 to 2.
     */
    public int getHandlerCount()
    { if(m_handlers!=null) return(m_handlers.count()); else return(0); }
    public String getHandlerId(int i)
    { return(m_handlers.get(i).get(2)); }
    public String getHandlerDescr(int i)
    { return(m_handlers.get(i).get(3)); }

    public int getHandlerParmCount()
    { if(m_handlerParms!=null) return(m_handlerParms.count()); else return(0); }
    public String getHandlerParm(int i)
    { return(m_handlerParms.get(i).get(0)); }
    public String getHandlerParmType(int i)
    { return(m_handlerParms.get(i).get(1)); }
    public String getHandlerParmUpdate(int i)
    { return(m_handlerParms.get(i).get(2)); }
}
