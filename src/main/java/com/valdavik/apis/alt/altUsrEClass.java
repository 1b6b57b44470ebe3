/*
 * Holds one element class's definition and, after retrieveAttrs, its attribute names and values in
 * two parallel vectors. retrieveAttrs sends a request for m_eClassId on m_engine; on a zero return
 * code xmitResponse appends column 2 of each result row as a name and column 3 as its value. The
 * index getters, findAttrValue and getField then read these fields, giving an empty string where
 * nothing matches.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altUsrEClass extends altApiBase
{
    private int m_op;

    public String m_engine = "";
    public String m_eClassId = "";
    public String m_descr = "";
    public String m_internalContainer = "0";
    public String m_externalContainer = "0";
    public String m_dynamicContainer = "0";
    public String m_userSClass = "";

    /**
     * m_attrs and m_attrVals stay aligned, entry i of one belonging to entry i of the other,
     * because both are appended together.
     */
    public Vector m_attrs = new Vector();  // keep only the attribute names.
    public Vector m_attrVals = new Vector();  // keep the attribute values.

    public
    altUsrEClass(altConnectBase iConnect)
    {
        super();
        setConnect(iConnect);
    }

    /**
     * retrieveAttrs retrieves the Attribute definitions for this eClass,
     * using m_eClassId and m_engine.
     */
    public int
    retrieveAttrs()
    {
        m_op = 1;

        // Obtain attributes from the server.
        altTransact trns = newTransact(200, "DATA");
        // The eclassid parameter names the class whose attributes are requested, so m_eClassId
        // must be set before this call.
        createParm(trns, m_engine, 1281).setValue("eclassid", m_eClassId);
        return xmit(trns);
    }
    public int
    retrieveAttrs(String iEClassId, String iEngine)
    {
        // Stores the id and engine before delegating, so later calls to the no-argument form reuse
        // them.
        m_eClassId = iEClassId;
        m_engine = iEngine;
        return retrieveAttrs();
    }

    @Override
    public int
    xmitResponse(altTransact aTransact)
    {
        if (aTransact.m_rCode != 0)
            setLastError(aTransact.m_errMsg, aTransact.m_reason1, aTransact.m_reason2);

        else{
            switch (m_op) {
            case 1:{ // retrieveAttributes
                // Parse attributes into vector
                altParmResult pr = (altParmResult)aTransact.m_data;
                int i;
                // Rows are appended, not replaced, so calling retrieveAttrs twice leaves the
                // earlier attributes in both vectors.
                for ( i = 0; i < pr.count(); i++ ) {
                    altParmVector pv = pr.get(i);
                    m_attrs.addElement(pv.get(2));
                    m_attrVals.addElement(pv.get(3));
                }
                break;
            }}
        }

        return aTransact.m_rCode;
    }

    public int
    getAttrCount()
    {
        return m_attrs.size();
    }

    public String
    getAttr(int i_idx)
    {
        String val = "";

        // An index outside 0 to size-1 gives an empty string instead of throwing; with 3
        // attributes, index 3 returns "".
        if ( m_attrs.size() > i_idx && i_idx >= 0 )
            val = (String)m_attrs.elementAt(i_idx);
        return val;
    }

    public String
    getAttrValue(int i_idx)
    {
        String val = "";

        if ( m_attrVals.size() > i_idx && i_idx >= 0 )
            val = (String)m_attrVals.elementAt(i_idx);
        return val;
    }

    public String
    findAttrValue(String i_attr)
    {
        String val = "";

        int i;
        for ( i = 0; i < m_attrs.size(); i++ ) {
            String s = (String)m_attrs.elementAt(i);
            // Names match ignoring case and the first match wins; its value comes from the same
            // index in m_attrVals.
            if ( s.equalsIgnoreCase(i_attr) ) {
                val = (String)m_attrVals.elementAt(i);
                break;
            }
        }

        return val;
    }

    /**
     * return the value of a field
     */
    @Override
    public String
    getField(String aFName)
    {
        if ( aFName.equals("ECLASSID") )
            return m_eClassId;
        else if ( aFName.equals("DESCR") )
            return m_descr;
        else if ( aFName.equals("ICONTAINER") )
            return m_internalContainer;
        else if ( aFName.equals("ECONTAINER") )
            return m_externalContainer;
        else if ( aFName.equals("DCONTAINER") )
            return m_dynamicContainer;
        else if ( aFName.equals("USERSCLASS") )
            return m_userSClass;

        return "";
    }

}
