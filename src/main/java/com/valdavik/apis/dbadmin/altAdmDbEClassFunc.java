/*
 * Sends create, update, delete and parameter-list transactions for one function, identified by
 * m_eClassId plus m_funcName, and keeps the parameter rows a retrieve returns. Each action method
 * sets m_op before xmit. xmitResponse then either keeps nothing or rebuilds m_parms as
 * altAdmDbEClassFuncParm objects that carry this object's id and function name. altAdmDbEClass
 * builds these objects from its own function reply, so their fields are filled when a caller
 * receives them.
 */
package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmDbEClassFunc extends altApiBase
{
    /**
     * 1 keeps no reply data; 2 rebuilds m_parms from the reply rows.
     */
    private int m_op;
    
    private altWebMsg m_wMsg = null;
    
    //********************************************************************************************
    //  properties
    //********************************************************************************************

    public String m_eClassId = "";
    public String m_funcName = "";
    public String m_statement = "";
    /**
     * Both flags are kept as strings and sent unchanged under "instauth" and "eclassauth".
     */
    public String m_instAuthRequired = "";
    public String m_eClassAuthRequired = "";
    
    /**
     * Holds the altAdmDbEClassFuncParm objects from the last successful retrieveParms; it is empty
     * until then.
     */
    private Vector m_parms;

    //********************************************************************************************
    // Constructor
    //********************************************************************************************

    public altAdmDbEClassFunc( altConnectBase connection, altWebMsg wMsg )
    {
    	
    	m_parms = new Vector();
        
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
        // Both keys must be non-null and non-empty, otherwise code 3 comes back and nothing is
        // sent. The statement and flags may be empty.
        if ( isBlank( m_eClassId ) || isBlank( m_funcName ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3541 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        p.setValue( "stmt", m_statement );
        p.setValue( "instauth", m_instAuthRequired );
        p.setValue( "eclassauth", m_eClassAuthRequired );

        
        return xmit( t );
    }
    
    public int update( String instId )
    {
        if ( isBlank( m_eClassId ) || isBlank( m_funcName ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3542 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        p.setValue( "stmt", m_statement );
        p.setValue( "instauth", m_instAuthRequired );
        p.setValue( "eclassauth", m_eClassAuthRequired );
  
        return xmit( t );
    }
       
    public int delete( String instId )
    {
        // Both keys are sent without blank checks.
        m_op = 1;

        altTransact t = newTransact( 200, "DATA" );
 
        altParmHashtable p = createParm( t, instId, 3543 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        
        return xmit( t );
    }
   
    public int retrieveParms( String instId )
    {
        // The value 2 makes xmitResponse rebuild m_parms from the reply.
        m_op = 2;

        altTransact t = newTransact( 200, "DATA" );
 
        altParmHashtable p = createParm( t, instId, 3547 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "funcname", m_funcName );
        
        return xmit( t );
    }

    // process response to xmit
    //************************************************************************
    @Override
    public int xmitResponse( altTransact t )
    {
        // On a non-zero code the error is recorded and m_parms keeps its earlier contents.
        if ( t.m_rCode != 0 )
            setLastError( t.m_errMsg, t.m_reason1, t.m_reason2 );
        
        else
        {
            switch ( m_op )
            {
                case 1:
                    break;

                case 2:
                {
                    altParmResult r = (altParmResult)t.m_data;
                    // The list is cleared first so that each retrieve replaces it; zero rows leave
                    // it empty.
                    m_parms.clear();

                    for ( int ff = 0; ff < r.count(); ff++ )
                    {
                        altParmVector pp = r.get( ff );

                        altAdmDbEClassFuncParm ff1 = new altAdmDbEClassFuncParm( getConnect(), m_wMsg );

                        // Both keys come from this object. The row supplies the parameter name at
                        // column 2 and the description at column 3.
                        ff1.m_eClassId = m_eClassId;
                        ff1.m_funcName = m_funcName;
                        ff1.m_parm = pp.get( 2 );
                        ff1.m_descr = pp.get( 3 );
                        // Integer.parseInt turns "12" into 12 but throws NumberFormatException for
                        // a null, empty or non-decimal column. A throw leaves m_parms holding only
                        // the rows added before it.
                        ff1.m_maxLength = Integer.parseInt( pp.get( 4 ) );
                        ff1.m_type = Integer.parseInt( pp.get( 5 ) );

                        m_parms.addElement( ff1 );
                    }
                }
                break;

                default:
            }
        }

        // The reply's return code is returned on both paths.
        return t.m_rCode;
    }
    
    
    // return parm collection from retrieve  
    //*************************************************************************
    public int getParmCollCount()
    {
        return m_parms.size();
    }

    public altApiBase getParmCollObject( int index )
    {
        // Returns null for an index below 0 or at or past the size.
        if ( index >= 0 && index < m_parms.size() )
            return (altApiBase)m_parms.elementAt( index );

        return null;
    }
    
    
    public String getHTMLStatement()
    {
        // Passes the statement through altParmBase.cleanChars; the field itself is left unchanged.
        return altParmBase.cleanChars( m_statement );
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
        // Only null and zero length count as blank; spaces pass.
        if ( s == null || s.length() == 0 )
            return true;

        return false;
    }


}
