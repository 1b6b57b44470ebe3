/*
 * Holds one content class's id, description and user class as public fields set by its caller, and
 * returns them by upper-case field name; xmitResponse records the last error on a non-zero return
 * code.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

public class altUsrCClass extends altApiBase
{
    private int m_op;
    
    public String m_contentClassId = "";
    public String m_descr = "";
    public String m_userSClass = "";

    public
    altUsrCClass(altConnectBase iConnect)
    {
        super();
        setConnect(iConnect);
    }

    @Override
    public int
    xmitResponse(altTransact aTransact)
    {
        if (aTransact.m_rCode != 0)
            setLastError(aTransact.m_errMsg, aTransact.m_reason1, aTransact.m_reason2);

        else{
            switch (m_op) {
            case 1:{
                break;
            }}
        }

        return aTransact.m_rCode;
    }

    /**
     * return the value of a field
     */
    @Override
    public String
    getField(String aFName)
    {
        // Names are matched case-sensitively, and an unknown name gives an empty string.
        if ( aFName.equals("CONTENTCLASSID") )
            return m_contentClassId;
        else if ( aFName.equals("DESCR") )
            return m_descr;
        else if ( aFName.equals("USERSCLASS") )
            return m_userSClass;

        return "";
    }
}
