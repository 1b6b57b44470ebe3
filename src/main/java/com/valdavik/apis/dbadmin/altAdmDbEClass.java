/*
 * Sends administration transactions for one record keyed by m_eClassId and keeps the rows that the
 * replies bring back. Each action method checks its input, sets m_op, builds a transaction with
 * newTransact and createParm, fills named values from the public fields or its arguments, and
 * returns what xmit returns. The overridden xmitResponse uses m_op to decide what to keep from a
 * successful reply. Attribute rows go into m_attrs, function rows become altAdmDbEClassFunc
 * objects in m_funcs, and other operations keep nothing. The getters read only what the last
 * matching retrieve left in those two holders.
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

public class altAdmDbEClass extends altApiBase
{
    /**
     * Selects the xmitResponse branch: 1 keeps no data, 2 stores attribute rows and 3 rebuilds the
     * function list. Every action method sets it before xmit so that the reply is read the right
     * way.
     */
    private int m_op;
    /**
     * Starts as an empty result so the attribute getters have an object to read before
     * retrieveAttrs succeeds; a successful retrieve replaces it with the reply data.
     */
    private altParmResult m_attrs;
    
    /**
     * May stay null, in which case setErr records the default text. The same reference is handed
     * to every function object built from a reply.
     */
    private altWebMsg m_wMsg = null;
    
    //********************************************************************************************
    //  properties
    //********************************************************************************************

    public String m_eClassId = "";
    /**
     * Only create sends this value; update leaves it out of the values it sends.
     */
    public String m_statementId = "";
    public String m_contentType = "";
    /**
     * No action method here sends this value. altAdmDbEClassColl fills it from row column 5, and
     * getHTMLStatement reads it back.
     */
    public String m_contentStatement = "";
    public String m_contentParms = "";
    public String m_sClassStatement = "";
    public String m_userSClass = "";
    public String m_adminSClass = "";
    
    /**
     * Holds the altAdmDbEClassFunc objects built by the last successful retrieveFunctions; it is
     * empty until then.
     */
    private Vector m_funcs;
  
    //********************************************************************************************
    // Constructor
    //********************************************************************************************

    public altAdmDbEClass(altConnectBase connection, altWebMsg wMsg)
    {
    	m_attrs = new altParmResult();
        
        m_funcs = new Vector();
        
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
        // A null or empty id is rejected with code 3 from setErr, and no transaction is built.
        if ( isBlank( m_eClassId ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3531 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "statementid", m_statementId );
        p.setValue( "contenttype", m_contentType );
        p.setValue( "contentparms", m_contentParms );
        p.setValue( "sclassstatement", m_sClassStatement );
        p.setValue( "usersclass", m_userSClass );
        p.setValue( "adminsclass", m_adminSClass );
        
        return xmit( t );
    }
    
    public int update( String instId )
    {
        if ( isBlank( m_eClassId ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3532 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "contenttype", m_contentType );
        p.setValue( "contentparms", m_contentParms );
        p.setValue( "sclassstatement", m_sClassStatement );
        p.setValue( "usersclass", m_userSClass );
        p.setValue( "adminsclass", m_adminSClass );
  
        return xmit( t );
    }
    
    public int delete( String instId )
    {
        // Unlike create and update, delete makes no blank check, so an empty id is sent as it
        // stands.
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3533 );
        
        p.setValue( "eclassid", m_eClassId );
        
        return xmit( t );
    }

    public int addStatement( String instId, String statementId, String statement )
    {
        // Only the arguments are checked; m_eClassId is sent without a blank check.
        if ( isBlank( statementId ) || isBlank( statement ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3534 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "statementid", statementId );
        p.setValue( "statement", statement );
        
        return xmit( t );
    }
    
    public int updateStatement( String instId, String statementId, String statement )
    {
        if ( isBlank( statementId ) || isBlank( statement ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3535 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "statementid", statementId );
        p.setValue( "statement", statement );
        
        return xmit( t );     
    }
    
 
    /************************************************************************************************
     *  
     * 	Retrieve the attributes for this entry class
     *
     ***********************************************************************************************/
    public int retrieveAttrs( String instId )
    {
        m_op = 2;
	
        altTransact t = newTransact( 200, "DATA" );
        
        altParmHashtable p = createParm( t, instId, 3536 );
        
        p.setValue( "eclassid", m_eClassId );
        
        return xmit( t );
    }
    

    public int addAttr( String instId, String name, String value )
    {
        // Only the name must be non-blank; the value may be empty or null.
        if ( isBlank( name ) )
            return setErr( "entryerrs", "Parameter must not be blank" );
 
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );

        altParmHashtable p = createParm( t, instId, 3537 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "name", name );
        p.setValue( "value", value );
        
        return xmit( t );
    } 
    
    public int deleteAttr( String instId, String name )
    {
        // The name is sent without a blank check.
        m_op = 1;
        
        altTransact t = newTransact( 200, "DATA" );

        altParmHashtable p = createParm( t, instId, 3538 );
        
        p.setValue( "eclassid", m_eClassId );
        p.setValue( "name", name );
        
        return xmit( t );
    }
          
    public int retrieveFunctions( String instId )
    {
        // The value 3 makes xmitResponse rebuild m_funcs from the reply rows.
        m_op = 3;
	
        altTransact t = newTransact( 200, "DATA" );

        altParmHashtable p = createParm( t, instId, 3540 );
        
        p.setValue( "eclassid", m_eClassId );
        
        return xmit( t );
    }    
  
   
    //********************************************************************************************
    // transaction processing overrides
    //********************************************************************************************
    
    @Override
    public int xmitResponse( altTransact t )
    {
    	// A non-zero return code records the reply's message and both reason fields and skips all
    	// data handling, so m_attrs and m_funcs keep their previous contents.
    	if ( t.m_rCode != 0 )
        {
            setLastError( t.m_errMsg, t.m_reason1, t.m_reason2 );
        }
        
        else
        {
	    	switch ( m_op )
	        {
	        	case 1:
	        		break;

	        	case 2:
	        		// The whole reply result replaces the previous attributes; each row holds the
	        		// name at column 2 and the value at column 3.
	        		m_attrs = (altParmResult)t.m_data;
	            	break;
                    
	        	case 3:
                {
                    altParmResult r = (altParmResult)t.m_data;
                    // The list is cleared before the loop so that a second retrieve replaces it
                    // instead of appending. With zero rows the list ends up empty.
                    m_funcs.clear();
                    
                    for ( int ff = 0; ff < r.count(); ff++ )
                    {
                        altParmVector pp = r.get( ff );
                        
                        altAdmDbEClassFunc ff1 = new altAdmDbEClassFunc( getConnect(), m_wMsg );
                        
                        // The parent id comes from this object, not from the row. The row supplies
                        // the function name, the statement and the two flags at columns 2 to 5.
                        ff1.m_eClassId = m_eClassId;
                        ff1.m_funcName = pp.get( 2 );
                        ff1.m_statement = pp.get( 3 );
                        ff1.m_instAuthRequired = pp.get( 4 );
                        ff1.m_eClassAuthRequired = pp.get( 5 );
                        
                        m_funcs.addElement( ff1 );
                    }
            	}
	            	break;

	        	default:
	        }
        }

        // The reply's return code is passed back on both paths, so callers get 0 only when the
        // reply reports success.
        return t.m_rCode;

    }

    //********************************************************************************************
    // methods to get attributes
    //********************************************************************************************
   

    /************************************************************************************************
     *  
     * 	Get attributes methods
     *
     ***********************************************************************************************/
    public int getAttrCount()
    {
        return m_attrs.count();
    }
    
    public String getAttrName( int index )
    {
        // The index goes to the result as given, with no range check of the kind getFuncCollObject
        // makes.
        altParmVector pp = m_attrs.get( index );
        
        return pp.get( 2 );
    }
    
    public String getAttrValue( int index )
    {
        altParmVector pp = m_attrs.get( index );
        
        return pp.get( 3 );
    }
    
       
    public int getFuncCollCount()
    {
        return m_funcs.size();
    }
    
    public altApiBase getFuncCollObject( int index )
    {
        // Returns null for an index below 0 or at or past the size; for example, index 3 with
        // three functions gives null.
        if ( index >= 0 && index < m_funcs.size() )
            return (altApiBase)m_funcs.elementAt( index );

        return null;
    }
    
    
    public String getHTMLStatement()
    {
        // Passes the content statement through altParmBase.cleanChars; the field itself is left
        // unchanged.
        return altParmBase.cleanChars( m_contentStatement );
    }
    
    
    
    
    //*******************************************************************************************
    // Utility methods
    //*******************************************************************************************

    private int setErr( String errId, String errDesc)
    {
        // With no message source the given default text is recorded. Otherwise the text looked up
        // by errId, with the default passed along, is recorded.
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
