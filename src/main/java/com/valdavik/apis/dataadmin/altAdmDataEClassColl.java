/*
 * Loads the full list of element classes in one request and holds each returned row as an
 * altAdmDataEClass in m_eclasses. retrieveEClasses sends a request that carries only the user id.
 * On success xmitResponse replaces the vector's contents with one object per row. Each object
 * shares this collection's connection and message source, so it can later send its own updates.
 * findEClass, getCollCount and getCollObject then read the vector.
 */
package com.valdavik.apis.dataadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmDataEClassColl extends altApiBase {
	private int				m_op;
	private altWebMsg w_msg = null;
	// retrieve result values
	public Vector			m_eclasses=new Vector();

	public altAdmDataEClassColl( altConnectBase connect, boolean saveOrg, altWebMsg wm ) {
		setConnect(connect);
		// When true, xmitResponse copies the reply's m_orgData into m_xmlData, whether or not the
		// request succeeded.
		m_saveOrg = saveOrg;
		w_msg = wm;
	}

	public int retrieveEClasses( String userId ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		createParm(  xact, userId, 255);
		return( xmit( xact ));
	}

	public int xmitResponse( altTransact xact ) {
		if( xact.m_rCode != 0 ) {
			setLastError( xact.m_errMsg, xact.m_reason1, xact.m_reason2 );
		}
		else {
			if( m_op == 1 ) {								// retrieve
				altParmResult result = (altParmResult)xact.m_data;
				// Earlier rows are cleared first, so calling retrieveEClasses twice
				// leaves no duplicate entries.
				m_eclasses.removeAllElements();
				for( int ii=0; ii<result.count(); ii++) {
					altParmVector parm = result.get(ii);
					altAdmDataEClass eclass = new altAdmDataEClass( getConnect(), w_msg );
					// Columns 2 through 8 fill the class fields in order; columns 0 and 1 of the
					// row are not read.
					eclass.m_eClassId = parm.get(2);
					eclass.m_descr = parm.get(3);
					eclass.m_internalContainer = parm.get(4);
					eclass.m_externalContainer = parm.get(5);
					eclass.m_dynamicContainer = parm.get(6);
					eclass.m_userSClass = parm.get(7);
					eclass.m_adminSClass = parm.get(8);
					m_eclasses.addElement( eclass );
				}
			}
		}
		if( m_saveOrg ) {
			m_xmlData = xact.m_orgData;
		}
        return xact.m_rCode;
    }

    /**
     * Returns the first class whose id equals eClassId exactly, matching case, or null when none
     * match or the list is empty. Resetting eclass to null after each miss keeps the last checked
     * object from being returned.
     */
    public altAdmDataEClass findEClass( String eClassId ) {
		altAdmDataEClass eclass=null;
		for( int ii=0; ii<m_eclasses.size(); ii++ ) {
			eclass = (altAdmDataEClass)m_eclasses.elementAt( ii );			
			if( eclass.m_eClassId.equals( eClassId )) {
				break;
			}
			eclass=null;
		}
		return eclass;
	}

	public int getCollCount() {
        return m_eclasses.size();
    }

	/**
	 * Returns null for any index outside 0..size-1.
	 */
	public altApiBase getCollObject( int idx ) {
		if( idx >= 0 && idx < m_eclasses.size() ) {
			return (altApiBase)m_eclasses.elementAt(idx);
		}
		return null;
	}
}
