/*
 * Retrieves the list of roles and wraps each reply row as an altWMRole. Each role holds its id
 * from column 0 and description from column 1 and shares this object's connection, so
 * getRoleParticipants can be called on it. Roles are looked up by id through findRole, or by
 * position through getCollCount and getCollObject.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMRoleColl extends altApiBase
{
    private int m_op;

    public Vector m_vRoles=new Vector();
    /**
     * bSaveOrg decides whether xmitResponse keeps the raw reply in m_xmlData, including after a
     * failure.
     */
    public altWMRoleColl(altConnectBase pConnect, boolean bSaveOrg)
    {
        setConnect(pConnect);

        m_saveOrg=bSaveOrg;
    }

    public int retrieve()
    {
        m_op=1;

        altTransact pTransact=newTransact(2000,"PROCESS");
        createParm(pTransact,"$USER$",2052);
        return xmit(pTransact);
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
                // The list is replaced only on success; a failed reply leaves the previous roles
                // in place.
                m_vRoles.clear();
                for(int i=0;i< pParmResult.count();i++)
                {
                    altParmVector v=pParmResult.get(i);
                    altWMRole pRole=new altWMRole(getConnect());
                    pRole.m_id=v.get(0);
                    pRole.m_descr=v.get(1);
                    m_vRoles.addElement(pRole);
                }
            }
        }
        if(m_saveOrg) m_xmlData=pTransact.m_orgData;
        return pTransact.m_rCode;
    }

    /**
     * Exact, case-sensitive id match; returns the first role found, or null.
     */
    public altWMRole findRole(String roleId)
    {
        altWMRole pRole=null;
        for(int i=0;i< m_vRoles.size();i++)
        {
            pRole=(altWMRole) m_vRoles.elementAt(i);
            if(pRole.m_id.equals(roleId))
                return pRole;
            pRole=null;
        }
        return pRole;
    }

    public int getCollCount()
    {
        return m_vRoles.size();
    }

    /**
     * Typed as altApiBase, so callers cast to altWMRole; an index outside 0..count-1 gives null.
     */
    public altApiBase getCollObject(int nIndex)
    {
        if(nIndex >= 0 && nIndex < m_vRoles.size())
        {
            return (altApiBase) m_vRoles.elementAt(nIndex);
        }
        return null;
    }
};
