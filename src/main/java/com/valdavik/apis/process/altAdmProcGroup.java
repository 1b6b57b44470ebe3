/*
 * Holds one security group (role id, description, admin class) and sends the add, update and
 * delete commands for it. Each command goes to the $ADMIN$ target as a PROCESS request whose
 * authcmd value picks the action. Create and update first check the id and description locally.
 * getField exposes the fields by upper-case key for display, and webMsg supplies localized error
 * text when a message source was given.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmProcGroup extends altApiBase
{
    /**
     * Create and update set this to 1 and delete sets it to 2. xmitResponse only branches on it
     * and keeps nothing from a successful reply.
     */
    private int m_op;

    private altWebMsg m_wMsg = null;

    public String    m_roleId = "";
    public String    m_descr = "";
    public String    m_adminSClass = "";

    public altAdmProcGroup(altConnectBase conn, altWebMsg wMsg)
    {
        setConnect(conn);
        m_wMsg = wMsg;
    }

    public int create(String type, String user)
    {
        m_op = 1;

        // A null or blank id stops the call with 3 before any request is sent, and the id is
        // checked before the description. A value of only whitespace counts as blank.
        if((m_roleId==null)||(m_roleId.trim().length()==0))
        {
            setLastError(webMsg("altauth.groupedit", "Invalid Group Id"));
            return(3);
        }
        else if((m_descr==null)||(m_descr.trim().length()==0))
        {
            setLastError(webMsg("altauth.groupedit", "Invalid Description"));
            return(3);
        }

        altTransact trans = newTransact(2000,"PROCESS");
        // All group commands use the same target and request code; authcmd selects the action and
        // id carries the acting user.
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2004);
        parm.setValue("id", user);
        parm.setValue("authcmd", "addgroup");
        parm.setValue("groupid", m_roleId);
        parm.setValue("descr", m_descr);
        parm.setValue("sclass", m_adminSClass);
        return(xmit(trans));
    }

    public int update(String type, String user)
    {
        m_op = 1;

        if((m_roleId==null)||(m_roleId.trim().length()==0))
        {
            setLastError(webMsg("altauth.groupedit", "Invalid Group Id"));
            return(3);
        }
        else if((m_descr==null)||(m_descr.trim().length()==0))
        {
            setLastError(webMsg("altauth.groupedit", "Invalid Description"));
            return(3);
        }

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2004);
        parm.setValue("id", user);
        parm.setValue("authcmd", "updgroup");
        parm.setValue("groupid", m_roleId);
        parm.setValue("descr", m_descr);
        parm.setValue("sclass", m_adminSClass);
        return(xmit(trans));
    }

    /**
     * Delete does no field checks, and only the role id goes with the request.
     */
    public int delete(String type, String user)
    {
        m_op = 2;

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2004);
        parm.setValue("id", user);
        parm.setValue("authcmd", "delgroup");
        parm.setValue("groupid", m_roleId);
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
        }
        return(trans.m_rCode);
    }

    public String getField(String field)
    {
        if(field.equals("ROLEID"))
            return(m_roleId);
        else if(field.equals("DESCR"))
            return(m_descr);
        else if(field.equals("SHORTDESCR"))
        {
            // Example: id ADMIN (5 chars) with a 60-char description totals 65, so the result is
            // the first 45 characters plus " ...", keeping id plus text near 50 characters.
            if((m_roleId.length()+m_descr.length())<50)
                return(m_descr);
            else
                return(m_descr.substring(0, 50-m_roleId.length())+" ...");
        }
        else if(field.equals("ADMINSCLASS"))
            return(m_adminSClass);
        else
            return("");
    }

    /**
     * Returns the localized text for the frame, or the given default when no message source was
     * passed to the constructor.
     */
    private String webMsg(String frame, String defMsg)
    {
        if(m_wMsg!=null)
            return(m_wMsg.getMsg(frame, defMsg));
        else
            return(defMsg);
    }
}
