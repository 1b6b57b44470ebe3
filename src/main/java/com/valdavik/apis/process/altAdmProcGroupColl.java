/*
 * Loads lists of security groups through $ADMIN$ PROCESS requests and keeps them as
 * altAdmProcGroup objects in m_groups. The three retrieve methods differ only in the authcmd they
 * send and its extra argument, and all replies are parsed the same way in xmitResponse. Callers
 * then look groups up by id, take a subset, or walk the list through the collection accessors.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmProcGroupColl extends altApiBase
{
    private int m_op;

    private altWebMsg m_wMsg = null;

    public Vector m_groups = new Vector();
    public boolean m_readOnly = false;

    public altAdmProcGroupColl(altConnectBase conn, boolean saveOrg, altWebMsg wMsg)
    {
        setConnect(conn);
        // m_saveOrg is inherited; when it is true, xmitResponse keeps the raw reply in m_xmlData.
        m_saveOrg = saveOrg;
        m_wMsg = wMsg;
    }

    public int retrieveGroups(String type, String user)
    {
        m_op = 1;

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2004);
        parm.setValue("id", user);
        parm.setValue("authcmd", "groups");
        return(xmit(trans));
    }

    /**
     * Same request as the two-argument form, but it asks for the groups of userReq rather than for
     * all groups.
     */
    public int retrieveGroups(String type, String user, String userReq)
    {
        m_op = 1;

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2004);
        parm.setValue("id", user);
        parm.setValue("authcmd", "groupmembers");
        parm.setValue("user", userReq);
        return(xmit(trans));
    }

    public int retrieveSClassGroups(String type, String user, String classId)
    {
        m_op = 1;

        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, "$ADMIN$", 2004);
        parm.setValue("id", user);
        parm.setValue("authcmd", "sclassgrps");
        parm.setValue("classid", classId);
        return(xmit(trans));
    }

    public int xmitResponse(altTransact trans)
    {
        if(trans.m_rCode!=0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else if(m_op==1)
        {
            // Rows are appended to m_groups, which nothing here clears, so a second retrieval on
            // the same object adds to the earlier rows. Columns 2, 3 and 4 give the id,
            // description and admin class. Each new group shares this collection's connection and
            // message source.
            altParmResult data  = ((altParmResult)(trans.m_data));
            for(int i=0; i<data.count(); ++i)
            {
                altParmVector row = data.get(i);
                altAdmProcGroup g = new altAdmProcGroup(getConnect(), m_wMsg);
                g.m_roleId = row.get(2);
                g.m_descr = row.get(3);
                g.m_adminSClass = row.get(4);
                m_groups.addElement(g);
            }

            // The readonly flag can only turn m_readOnly on; a later reply without it leaves the
            // flag set.
            String ro = ((altParmHashtable)(trans.m_parm)).getValue("readonly");
            if((ro!=null)&&(ro.equals("1")))
                m_readOnly = true;
        }
        // This step runs outside the return-code check, so the raw reply is kept even when the
        // request failed.
        if(m_saveOrg)
            m_xmlData = trans.m_orgData;
        return(trans.m_rCode);
    }

    /**
     * Returns the first group whose id matches exactly, or null. grp is reset on each pass, so a
     * loop that ends without a match yields null.
     */
    public altAdmProcGroup findGroup(String roleId)
    {
        altAdmProcGroup grp = null;
        for(int i=0; i<m_groups.size(); ++i)
        {
            grp = (altAdmProcGroup)(m_groups.elementAt(i));
            if(grp.m_roleId.equals(roleId))
                break;
            grp = null;
        }
        return(grp);
    }

    /**
     * Keeps the groups whose ids are not in take: groups A, B and C with take [B] give A and C.
     * The new collection holds the same group objects and never saves raw replies.
     */
    public altAdmProcGroupColl makeSubset(Vector take)
    {
        altAdmProcGroupColl newGrps = new altAdmProcGroupColl(getConnect(), false, m_wMsg);
        altAdmProcGroup grp;
        for(int i=0; i<m_groups.size(); ++i)
        {
            boolean taken = false;
            grp = (altAdmProcGroup)(m_groups.elementAt(i));
            for(int t=0; t<take.size(); ++t)
            {
                if(((String)take.elementAt(t)).equals(grp.m_roleId))
                {
                    taken = true;
                    break;
                }
            }
            if(!taken)
                newGrps.m_groups.addElement(grp);
        }
        return(newGrps);
    }

    public int getCollCount()
    { return(m_groups.size()); }
    /**
     * An index outside the list gives null rather than an exception.
     */
    public altApiBase getCollObject(int i)
    {
        if((i<0)||(i>=m_groups.size()))
            return(null);
        else
            return(((altApiBase)(m_groups.elementAt(i))));
    }
}
