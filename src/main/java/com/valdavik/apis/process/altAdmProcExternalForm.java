/*
 * Sends requests that manage the external forms of one process and keeps the last form list
 * fetched for it. setInfo sets the process id, connection and source used by the requests. The
 * edit calls (start, save, clear, commit, unreserve) and the form changes all go to the PROCESS
 * service. Each request method sets m_op before sending, and xmitResponse uses m_op to decide
 * whether to keep the reply rows in m_forms. The getters then read the form id and description
 * from columns 0 and 1 of those rows.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

public class altAdmProcExternalForm extends altApiBase
{
    /**
     * xmitResponse stores the reply rows only when this is 1, and only retrieveForms sets it to 1.
     */
    private int m_op;

    public String m_id = "";
    public String m_from = "staging";
    public String m_conn = "";

    public altParmResult m_forms;

    public altAdmProcExternalForm(altConnectBase conn)
    {
        setConnect(conn);
    }

    /**
     * The arguments come in the order id, connection, source, which is not the order of the field
     * declarations. m_from is used by retrieveForms and m_conn by saveEdits.
     */
    public void setInfo(String id, String conn, String from)
    {
        m_id = id;
        m_from = from;
        m_conn = conn;
    }

    /**
     * Each edit call sends only the process id under its own request code and stores nothing on
     * success, so the caller learns only the return code.
     */
    public int startEdits()
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2012);
        return(xmit(trans));
    }

    public int saveEdits()
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2009);
        // saveEdits is the only edit call that carries the connection set by setInfo.
        parm.setValue("conn", m_conn);
        return(xmit(trans));
    }

    public int clearEdits()
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2011);
        return(xmit(trans));
    }

    public int commitEdits()
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2010);
        return(xmit(trans));
    }

    public int unReserveEdits()
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2013);
        return(xmit(trans));
    }

    public int retrieveForms()
    {
        m_op = 1;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2280);
        parm.setValue("from", m_from);
        return(xmit(trans));
    }

    public int createForm(String formid, String descr)
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2281);
        parm.setValue("formid", formid);
        parm.setValue("descr", descr);
        // On success the list is fetched again, so m_forms matches the server and the returned
        // code is the refetch's; on failure m_forms keeps the earlier list.
        int ret = xmit(trans);
        if(ret==0)
            ret = retrieveForms();
        return(ret);
    }

    public int deleteForm(String formid)
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2282);
        parm.setValue("formid", formid);
        int ret = xmit(trans);
        if(ret==0)
            ret = retrieveForms();
        return(ret);
    }

    public int updateForm(String formid, String descr)
    {
        m_op = 2;
        altTransact trans = newTransact(2000,"PROCESS");
        altParmHashtable parm = createParm(trans, m_id, 2283);
        parm.setValue("formid", formid);
        parm.setValue("descr", descr);
        int ret = xmit(trans);
        if(ret==0)
            ret = retrieveForms();
        return(ret);
    }

    public int xmitResponse(altTransact trans)
    {
        // A nonzero code records the error text and both reasons, and that code is returned
        // unchanged. With m_op 2 nothing from the reply is kept.
        if(trans.m_rCode!=0)
            setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
        else if(m_op==1)
            m_forms = (altParmResult)(trans.m_data);
        else if(m_op==2)
        {
        }
        return(trans.m_rCode);
    }

    public int getFormCount()
    { return(m_forms.count()); }

    public String getFormId(int i)
    { return(m_forms.get(i).get(0)); }

    public String getFormDescr(int i)
    { return(m_forms.get(i).get(1)); }

    public String getFormDescr(String formId)
    {
        // Searches in order for an exact id match; the first match wins and an unknown id gives an
        // empty string. It reads the count from m_forms, so retrieveForms must have succeeded
        // first.
        for(int i=0; i<getFormCount(); ++i)
        {
            if(getFormId(i).equals(formId))
                return(getFormDescr(i));
        }
        return("");
    }
}
