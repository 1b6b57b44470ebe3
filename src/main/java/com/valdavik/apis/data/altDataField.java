/*
 * Describes one field type. The public fields are filled by altDataFieldColl from a field list
 * reply and read by name through getField. retrieveFieldTypeList sends a request keyed by
 * m_fieldTypeId and, on success, stores the returned rows in m_list, which getListCount and
 * getListValue then read.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

public class altDataField extends altApiBase
{
    public String m_fieldTypeId  = "";
    public String m_userColumn   = "";
    public String m_descr        = "";
    public String m_userSClass   = "";
    public String m_hasSubFields = "";
    public String m_sqlType      = "";
    public String m_entryLength  = "";
    public String m_entryMask    = "";
    public String m_canSearch    = "";
    public String m_required     = "";
    public String m_listType     = "";
    public String m_hasDepth     = "";

    private int m_op;
    /**
     * Null until a successful retrieveFieldTypeList reply.
     */
    private altParmResult m_list = null;


    public altDataField(altConnectBase connect)
    {
        setConnect(connect);
    }


    public int retrieveFieldTypeList(String userId)
    {
        m_op = 2;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, userId, 1343);
        hparm.setValue("fieldid", m_fieldTypeId);
        int ret = xmit(trx);
        return ret;
    }


    /**
     * Uses the m_op set by the request method; on a non-zero code only the error is recorded and
     * m_list keeps its earlier value.
     */
    @Override
    public int xmitResponse(altTransact trx)
    {
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        }
        else if (m_op == 1) {      // retrieve
        }
        else if (m_op == 2) {      // field type list
            m_list = (altParmResult)trx.m_data;
        }
        return trx.m_rCode;
    }


    /**
     * Call only after retrieveFieldTypeList succeeded; while m_list is null this throws
     * NullPointerException.
     */
    public int getListCount()
    {
        return m_list.count();
    }


    /**
     * Returns column 3 of row indx of the stored list.
     */
    public String getListValue(int indx)
    {
        altParmVector v = m_list.get(indx);
        return v.get(3);
    }


    /**
     * Names are matched exactly and case-sensitively; any other name gives an empty string.
     */
    @Override
    public String getField(String fname)
    {
        if (fname.equals("FIELDTYPEID")) {
            return m_fieldTypeId;
        }
        if (fname.equals("USERCOLUMN")) {
            return m_userColumn;
        }
        if (fname.equals("DESCR")) {
            return m_descr;
        }
        if (fname.equals("USERSCLASS")) {
            return m_userSClass;
        }
        if (fname.equals("HASSUBFIELDS")) {
            return m_hasSubFields;
        }
        if (fname.equals("SQLTYPE")) {
            return m_sqlType;
        }
        if (fname.equals("ENTRYLENGTH")) {
            return m_entryLength;
        }
        if (fname.equals("ENTRYMASK")) {
            return m_entryMask;
        }
        if (fname.equals("CANSEARCH")) {
            return m_canSearch;
        }
        if (fname.equals("REQUIRED")) {
            return m_required;
        }
        if (fname.equals("LISTTYPE")) {
            return m_listType;
        }
        if (fname.equals("HASDEPTH")) {
            return m_hasDepth;
        }
        return "";
    }
}
