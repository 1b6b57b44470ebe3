/*
 * Sends create, update and delete transactions for one parameter of a function, keyed by
 * m_eClassId, m_funcName and m_parm. Each method checks what it needs, fills named values from the
 * public fields and returns xmit's result. xmitResponse only records errors, since no operation
 * here keeps reply data. altAdmDbEClassFunc builds and fills these objects from its parameter
 * reply.
 */
package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmDbEClassFuncParm extends altApiBase
{
    /**
     * Every action method sets this to 1, the only case xmitResponse names, and that case keeps
     * nothing.
     */
    private int m_op;
    
    private altWebMsg m_wMsg = null;
    
    //********************************************************************************************
    //  properties
    //********************************************************************************************

    public String m_eClassId = "";
    public String m_funcName = "";
    public String m_parm = "";
    public String m_descr = "";
    /**
     * Filled by Integer.parseInt from a reply and sent back as a decimal string; both numbers
     * default to 0.
     */
    public int m_maxLength = 0;
    public int m_type = 0;
    

    //********************************************************************************************
    // Constructor
    //********************************************************************************************

    public altAdmDbEClassFuncParm( altConnectBase connection, altWebMsg wMsg )
    {
        
        setConnect( connection );
        
        m_wMsg = wMsg;
    }  

    //********************************************************************************************
    //
    //  ACTION METHODS
    //
    //********************************************************************************************

    public int create( String instId )
    {
        // All three keys are required. The description may be empty, and both numbers are sent
        // even when they are 0.
        if ( isBlank( m_eClassId ) || isBlank( m_funcName ) || isBlank( m_parm ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3544 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        p.setValue( "parm", m_parm );
        p.setValue( "descr", m_descr );
        // Integer.toString turns 40 into "40" and -1 into "-1", so negative values are sent as
        // they are.
        p.setValue( "maxlen", Integer.toString( m_maxLength ) );
        p.setValue( "type", Integer.toString( m_type ) );
       
        return xmit( t );
    }
    
    public int update( String instId )
    {
        if ( isBlank( m_eClassId ) || isBlank( m_funcName ) || isBlank( m_parm ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3545 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        p.setValue( "parm", m_parm );
        p.setValue( "descr", m_descr );
        p.setValue( "maxlen", Integer.toString( m_maxLength ) );
        p.setValue( "type", Integer.toString( m_type ) );
 
        return xmit( t );
    }
       
    public int delete( String instId )
    {
        // No blank checks are made; the three keys are sent as they stand.
        m_op = 1;

        altTransact t = newTransact( 200, "DATA" );
 
        altParmHashtable p = createParm( t, instId, 3546 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        p.setValue( "parm", m_parm );
  
        return xmit( t );
    }

    
    // process response to xmit
    //************************************************************************
    @Override
    public int xmitResponse( altTransact t )
    {
        // On a non-zero code the reply's message and both reasons are recorded, and the code is
        // still returned below.
        if ( t.m_rCode != 0 )
            setLastError( t.m_errMsg, t.m_reason1, t.m_reason2 );
        
        else
        {
            switch ( m_op )
            {
                // On success nothing is read from the reply data for this value.
                case 1:
                    break;

                default:
            }
        }
        
        return t.m_rCode;
    }
    
    
    
    //*******************************************************************************************
    // Utility methods
    //*******************************************************************************************

    private int setErr( String errId, String errDesc)
    {
        // With no message source the default text is recorded; otherwise the text looked up by
        // errId is recorded.
        if ( m_wMsg != null)
            errDesc = m_wMsg.getMsg ( errId, errDesc );

        setLastError( errDesc );

        // The value 3 comes back in place of xmit's result, and no transaction is sent.
        return 3;
    }

    private boolean isBlank( String s )
    {
        // Only null and zero length count as blank, so a string of spaces passes.
        if ( s == null || s.length() == 0 )
            return true;

        return false;
    }


}
