/*
 * Edits the Java invocation settings of one process: the class details, its methods and each
 * method's parameters. It also searches a class for candidate methods and their signatures. Every
 * request goes to the PROCESS service with the process id, and each method sets m_op so
 * xmitResponse knows which field the reply fills. Search results and stored definitions are kept
 * apart, so excludeKnownMethods can drop found methods that are already defined. Change requests
 * store nothing; only moveMethodParm refetches afterwards.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

public class altAdmProcInvJava extends altApiBase
{
    /**
     * Tells xmitResponse where a successful reply goes: 1 stores nothing, 2 and 3 the search
     * results, 4 the basic info and method list, 5 one method's parameters.
     */
    private int m_op;

    public String m_id = "";
    /**
     * Sent as "from" by retrieveBasicInfo and retrieveMethodParms; it defaults to staging.
     */
    public String m_from = "staging";

    private altParmResult m_findMethods;
    private altParmResult m_findParms;

    /**
     * These fields are filled by retrieveBasicInfo and sent back by updateBasicInfo, so callers
     * load them, edit them, then save.
     */
    public String m_classname = "";
    public String m_instancing = "";
    public String m_container = "";
    public String m_initmethod = "";
    public String m_failrestart = "";
    private altParmResult m_methods;
    private altParmResult m_parms;

    public altAdmProcInvJava(altConnectBase conn)
    {
        setConnect(conn);
    }

    public void setInfo(String id, String from)
    {
        m_id = id;
        m_from = from;
    }

    /**
     * Search results go to m_findMethods, separate from the stored list in m_methods, so the two
     * can be compared by excludeKnownMethods.
     */
    public int findMethods(String className)
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2200);
        parm.setValue("classname", className);
        return(xmit(trans));
    }

    public int findMethodParms(String className, String method, int methodIx)
    {
        m_op = 3;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2201);
        parm.setValue("classname", className);
        parm.setValue("method", method);
        // The index is sent as decimal text, like the other values.
        parm.setValue("index", Integer.toString(methodIx));
        return(xmit(trans));
    }

    public int retrieveBasicInfo()
    {
        m_op = 4;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2202);
        parm.setValue("from", m_from);
        return(xmit(trans));
    }

    public int retrieveMethodParms(String method)
    {
        m_op = 5;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2203);
        parm.setValue("from", m_from);
        parm.setValue("method", method);
        return(xmit(trans));
    }

    public int updateBasicInfo()
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2204);
        // The request keys inst and fail differ from the reply keys instancing and failrestart
        // read in xmitResponse, so a rename must keep both sides in step.
        parm.setValue("classname", m_classname);
        parm.setValue("inst", m_instancing);
        parm.setValue("container", m_container);
        parm.setValue("initmethod", m_initmethod);
        parm.setValue("fail", m_failrestart);
        return(xmit(trans));
    }

    public int addMethod(String method, String descr, String retType, String retDescr)
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2205);
        parm.setValue("method", method);
        parm.setValue("descr", descr);
        parm.setValue("rettype", retType);
        parm.setValue("retDescr", retDescr);
        return(xmit(trans));
    }

    public int removeMethod(String method)
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2206);
        parm.setValue("method", method);
        return(xmit(trans));
    }

    public int addMethodParm(String method, String parmName, String parmType)
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2207);
        parm.setValue("method", method);
        parm.setValue("parm", parmName);
        parm.setValue("parmt", parmType);
        return(xmit(trans));
    }

    public int removeMethodParm(String method, String parmName)
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2208);
        parm.setValue("method", method);
        parm.setValue("parm", parmName);
        return(xmit(trans));
    }

    public int moveMethodParm(String method, String parmName, boolean up)
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2209);
        parm.setValue("method", method);
        parm.setValue("parm", parmName);
        if(up)
            parm.setValue("dir", "up");
        else
            parm.setValue("dir", "down");
        // On success that method's parameters are fetched again so m_parms shows the new order,
        // and the code returned is then the refetch's.
        int ret = xmit(trans);
        if(ret==0)
            ret = retrieveMethodParms(method);
        return(ret);
    }

    public int xmitResponse(altTransact trans)
    {
        if(trans.m_rCode!=0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else if(m_op==1)
        {
        }
        else if(m_op==2)
            m_findMethods = (altParmResult)(trans.m_data);
        else if(m_op==3)
            m_findParms = (altParmResult)(trans.m_data);
        else if(m_op==4)
        {
            // Basic info comes from the reply's parameter table and the method list from its data
            // rows. Each field takes whatever getValue gives for its key.
            altParmHashtable parm = (altParmHashtable)(trans.m_parm);
            m_classname = parm.getValue("classname");
            m_instancing = parm.getValue("instancing");
            m_container = parm.getValue("container");
            m_initmethod = parm.getValue("initmethod");
            m_failrestart = parm.getValue("failrestart");
            m_methods = (altParmResult)(trans.m_data);
        }
        else if(m_op==5)
            m_parms = (altParmResult)(trans.m_data);
        return(trans.m_rCode);
    }

    public int getFindMethodCount()
    { return(m_findMethods.count()); }
    public String getFindMethodName(int i)
    { return(m_findMethods.get(i).get(0)); }
    public String getFindMethodReturn(int i)
    { return(m_findMethods.get(i).get(1)); }
    public String getFindMethodParmsig(int i)
    { return(m_findMethods.get(i).get(2)); }

    /**
     * Row 0 of the parameter search holds the return type and the other rows hold parameter types.
     * So a 4-row result gives 3 parameters, and getFindParmType(0) reads row 1.
     */
    public int getFindParmCount()
    { return(m_findParms.count()-1); }
    public String getFindParmReturn()
    { return(m_findParms.get(0).get(0)); }
    public String getFindParmType(int i)
    { return(m_findParms.get(i+1).get(0)); }

    public int getMethodCount()
    { return(m_methods.count()); }
    public String getMethodName(int i)
    { return(m_methods.get(i).get(0)); }
    public String getMethodDescr(int i)
    { return(m_methods.get(i).get(1)); }
    public String getMethodRetType(int i)
    { return(m_methods.get(i).get(2)); }
    public String getMethodRetDescr(int i)
    { return(m_methods.get(i).get(3)); }
    /**
     * Stored methods keep the parameter signature in column 4, while search results keep theirs in
     * column 2.
     */
    public String getMethodParmSig(int i)
    { return(m_methods.get(i).get(4)); }

    public int getParmCount()
    { return(m_parms.count()); }
    public String getParmName(int i)
    { return(m_parms.get(i).get(0)); }
    public String getParmType(int i)
    { return(m_parms.get(i).get(1)); }

    /**
     * Removes from the search results each method whose name is already stored. It does nothing
     * until both lists have been loaded.
     */
    public void excludeKnownMethods()
    {
        if((m_methods==null)||(m_findMethods==null))
            return;
        // i advances only when nothing was removed, because a removal shifts the next row into
        // slot i. Example: found [a,b,c] with stored [b] checks a, removes b, then checks c at
        // index 1.
        for(int i=0; i<getFindMethodCount(); )
        {
            String mName = getFindMethodName(i);
            boolean exc = false;
            for(int i2=0; i2<getMethodCount(); ++i2)
            {
                if(mName.equals(getMethodName(i2)))
                {
                    m_findMethods.remove(i);
                    exc = true;
                    break;
                }
            }
            if(!exc)
                ++i;
        }
    }
}
