/*
 * Loads the field definitions of an index and keeps them as altDataField objects in m_fields, in
 * reply order. retrieveFields sends the request and xmitResponse maps each reply row to a field.
 * findField, makeCollEx and the collection accessors then work only on m_fields, with no further
 * requests.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altDataFieldColl extends altApiBase
{
    public    Vector m_fields   = new Vector();
    private   int    m_op;


    public altDataFieldColl(altConnectBase connect, boolean saveOrg)
    {
        setConnect(connect);
        m_saveOrg = saveOrg;
    }


    /**
     * access is passed through unchanged as the "access" parameter alongside the index id.
     */
    public int retrieveFields(String indexId, String access)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, indexId, 212);
        hparm.setValue("indexid", indexId);
        hparm.setValue("access", access);

        int ret = xmit(trx);
        return ret;
    }


    @Override
    public int xmitResponse(altTransact trx)
    {
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        }
        else if (m_op == 1) {      // dset
            // Columns 2 to 13 map in order onto the field's properties; columns 0 and 1 are not
            // read. Rows are appended, and this method does not reset m_fields.
            altParmResult dset = (altParmResult)trx.m_data;
            for (int row = 0; row < dset.count(); row++) {
                altParmVector v = dset.get(row);
                altDataField field = new altDataField(getConnect());
                field.m_fieldTypeId = v.get(2);
                field.m_userColumn = v.get(3);
                field.m_descr = v.get(4);
                field.m_userSClass = v.get(5);
                field.m_hasSubFields = v.get(6);
                field.m_sqlType = v.get(7);
                field.m_entryLength = v.get(8);
                field.m_entryMask = v.get(9);
                field.m_canSearch = v.get(10);
                field.m_required = v.get(11);
                field.m_listType = v.get(12);
                field.m_hasDepth = v.get(13);
                m_fields.addElement(field);
            }
        }
        // Also runs on failure, keeping the raw reply whenever saveOrg was set.
        if (m_saveOrg) {
            m_xmlData = trx.m_orgData;
        }
        return trx.m_rCode;
    }


    /**
     * Returns the first field whose user column equals fieldName exactly, or null if none does.
     */
    public altDataField findField(String fieldName)
    {
        altDataField field = null;
        for (int indx = 0; indx < m_fields.size(); indx++) {
            field = (altDataField)m_fields.elementAt(indx);
            if (field.m_userColumn.equals(fieldName)) {
                break;
            }
            field = null;
        }
        return field;
    }


    // Makes a new collection based on the current one minus an excludes list.
    public altDataFieldColl makeCollEx(Vector excludes)
    {
        // The new collection holds the same altDataField objects, not copies, and does not save
        // raw replies. Example: fields A, B, C with excludes [B] give A, C; names must match
        // exactly.
        altDataFieldColl newColl = new altDataFieldColl(getConnect(), false);

        for (int indx = 0; indx < m_fields.size(); indx++) {
            altDataField field = (altDataField)m_fields.elementAt(indx);

            boolean exclFound = false;
            for (int e = 0; e < excludes.size(); e++) {
                String exName = (String)excludes.elementAt(e);
                if (exName.equals(field.m_userColumn)) {
                    exclFound = true;
                    break;
                }
            }
            if (! exclFound) {
                newColl.m_fields.addElement(field);
            }
        }
        return newColl;
    }


    @Override
    public int getCollCount()
    {
        return m_fields.size();
    }


    @Override
    public altApiBase getCollObject(int indx)
    {
        // Out-of-range indexes, negative ones included, give null.
        if (indx >= 0 && indx < m_fields.size()) {
            return (altApiBase)m_fields.elementAt(indx);
        }
        return null;
    }

}
