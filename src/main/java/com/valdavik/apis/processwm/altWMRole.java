/*
 * Loads the members of one role. getRoleParticipants sends the role id held in m_id, and
 * xmitResponse splits the reply rows by their type column into user ids (m_participants) and group
 * ids (m_participantgroups). m_id must be set first, as altWMRoleColl does for each role it
 * builds.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMRole extends altApiBase
{
    private int m_op;

    public String m_id="";
    public String m_descr="";
    public Vector m_participants=new Vector();
    public Vector m_participantgroups=new Vector();

    public altWMRole(altConnectBase pConnect)
    {
        setConnect(pConnect);
    }

    public int getRoleParticipants()
    {
        m_op=1;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altParmHashtable pParm=createParm(pTransact,"$USER$",2099);
        pParm.setValue("roleid",m_id);

        return xmit(pTransact);
    }

    public String getField(String name)
    {
        if(name.equals("ID")) return m_id;
        else if(name.equals("DESCR")) return m_descr;
        else return "";
    }

    public int xmitResponse(altTransact pTransact)
    {
        if(pTransact.m_rCode != 0)
            setLastError(pTransact.m_errMsg,pTransact.m_reason1,pTransact.m_reason2);
        else
        {
            if(m_op==1)
            {
                altParmResult pParmResult=(altParmResult) pTransact.m_data;
                m_participants.clear();
                m_participantgroups.clear();
                for(int i=0;i< pParmResult.count();i++)
                {
                    altParmVector v=pParmResult.get(i);
                    String id=v.get(0);
                    String type=v.get(1);
                    // Only types "u" and "g" are kept, and other rows are dropped; both lists were
                    // cleared first, so a repeat call does not pile up ids.
                    if(type.equals("u"))
                        m_participants.add(id);
                    else if(type.equals("g"))
                        m_participantgroups.add(id);
                }
            }
        }
        // The raw reply is kept whenever m_saveOrg is set, even after a failed transaction.
        if(m_saveOrg) m_xmlData=pTransact.m_orgData;
        return pTransact.m_rCode;
    }
};
