/*
 * Fetches the list of records for an instance and holds each returned row as a filled-in
 * altAdmDbEClass. retrieveEClasses sets m_op to 1 and sends a transaction with no extra values. On
 * success, xmitResponse rebuilds m_eclasses from the reply rows, copying columns 2 to 9 into each
 * object's public fields. It can also keep the raw reply in m_xmlData. findEClass, getCollCount
 * and getCollObject read only that list, so they reflect the last successful retrieve.
 */
package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmDbEClassColl extends altApiBase
{
    /**
     * Set to 1 by retrieveEClasses, which is the only value xmitResponse acts on.
     */
    private int m_op;
    
    /**
     * Passed on to each altAdmDbEClass built from the reply; it may be null.
     */
    private altWebMsg m_wMsg = null;
    
    //********************************************************************************************
    //  properties
    //********************************************************************************************

    public Vector m_eclasses = new Vector();   
    
    //********************************************************************************************
    // Constructor
    //********************************************************************************************

    public altAdmDbEClassColl( altConnectBase connection, boolean saveOrgData, altWebMsg wMsg )
    {    
        setConnect( connection );
        // m_saveOrg is inherited; when it is true, xmitResponse copies the raw reply into
        // m_xmlData.
        m_saveOrg = saveOrgData;

        m_wMsg = wMsg;
    }  

    //********************************************************************************************
    //
    //  ACTION METHODS
    //
    //********************************************************************************************


    
    /************************************************************************************************
     *  
     * 	Retrieve the entry classes for this instance
     *
     ***********************************************************************************************/
    public int retrieveEClasses( String instId )
    {
        m_op = 1;
	
        altTransact t = newTransact( 200, "DATA" );
        
        // The returned parameter table is not filled, so the instance id is the only input sent.
        createParm( t, instId, 3530 );
        
        return xmit( t );
    }
    

    //********************************************************************************************
    // transaction processing overrides
    //********************************************************************************************
    
    @Override
    public int xmitResponse( altTransact t )
    {
    	if ( t.m_rCode != 0 )
        {
            // On failure the error message and both reasons are recorded, and the list keeps the
            // rows it already held.
            setLastError( t.m_errMsg, t.m_reason1, t.m_reason2 );
        }
        
        else
        {
	    	switch ( m_op )
	        {
	        	case 1:
                {
                    // m_eclasses is cleared first, so each new retrieve replaces the rows
                    // already held.
                    m_eclasses.removeAllElements();
                    altParmResult r = (altParmResult)t.m_data;
                    
                    for ( int ee = 0; ee < r.count(); ee++ )
                    {
                        altParmVector pp = r.get( ee );
                        
                        altAdmDbEClass adb = new altAdmDbEClass( getConnect(), m_wMsg );
                        
                        // Columns 2 to 9 fill the eight string fields in declaration order, from
                        // m_eClassId through m_adminSClass; column 2 becomes the key that
                        // findEClass matches.
                        adb.m_eClassId = pp.get( 2 );
                        adb.m_statementId = pp.get( 3 );
                        adb.m_contentType = pp.get( 4 );
                        adb.m_contentStatement = pp.get( 5 );
                        adb.m_contentParms = pp.get( 6 );
                        adb.m_sClassStatement = pp.get( 7 );
                        adb.m_userSClass = pp.get( 8 );
                        adb.m_adminSClass = pp.get( 9 );
                        
                        m_eclasses.addElement( adb ); 
                    }  
	        	}
	            	break;

	        	default:
	        }
        }

        // This runs after both success and failure, so with saving on, m_xmlData holds the latest
        // reply's raw data even when the return code is non-zero.
        if ( m_saveOrg == true )
            m_xmlData = t.m_orgData;   

        return t.m_rCode;
    }

    //********************************************************************************************
    // methods to get attributes
    //********************************************************************************************

    public altAdmDbEClass findEClass( String eClassId )
    {
        // Linear scan where the first match wins, so a duplicated id yields the earlier row. Null
        // is returned when nothing matches or when eClassId is null, since equals with null is
        // false.
        altAdmDbEClass result = null;
        
        for ( int ii = 0; ii < m_eclasses.size(); ii++)
        {
            altAdmDbEClass x = (altAdmDbEClass)m_eclasses.elementAt( ii );
            
            if ( x.m_eClassId.equals( eClassId ) )
            {
                result = x;
                break;
            }
        }
        
        return result;
    }
   
    /************************************************************************************************
     *  
     * 	Get attributes methods
     *
     ***********************************************************************************************/
    @Override
    public int getCollCount()
    {
        return m_eclasses.size();
    }
    
    @Override
    public altApiBase getCollObject( int index )
    {
        // An out-of-range index gives null; for example, index 0 on an empty list.
        if ( index >= 0 && index < m_eclasses.size() )
            return (altApiBase)m_eclasses.elementAt( index );
            
        return null; 
    }
 
}
