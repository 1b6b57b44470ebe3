/*
 * Loads the list of indexes in one request and holds each returned row as an altAdmDataIndex in
 * m_indexes. retrieveIndexes sends a request that carries only the user id. On success
 * xmitResponse appends one object per row, each sharing this collection's connection and message
 * source. findIndex, getCollCount and getCollObject then read the vector.
 */
package com.valdavik.apis.dataadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmDataIndexColl extends altApiBase {
	private int				m_op;
	private altWebMsg w_msg = null;
	// retrieve result values
	public Vector			m_indexes=new Vector();

	public altAdmDataIndexColl( altConnectBase connect, boolean saveOrg, altWebMsg wm ) {
		setConnect(connect);
		// When true, xmitResponse copies the reply's m_orgData into m_xmlData, whether or not the
		// request succeeded.
		m_saveOrg = saveOrg;
		w_msg = wm;
	}

	public int retrieveIndexes( String userId ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		createParm(  xact, userId, 264);
		return( xmit( xact ));
	}

	public int xmitResponse( altTransact xact ) {
		if( xact.m_rCode != 0 ) {
			setLastError( xact.m_errMsg, xact.m_reason1, xact.m_reason2 );
		}
		else {
			if( m_op == 1 ) {								// retrieve
				altParmResult result = (altParmResult)xact.m_data;
				// Each row is appended to m_indexes as a new object; nothing in this method
				// removes earlier entries.
				for( int ii=0; ii<result.count(); ii++) {
					altParmVector parm = result.get(ii);
					altAdmDataIndex index = new altAdmDataIndex( getConnect(), w_msg );
					// Columns 2 through 9 are read; status comes from column 6, ahead of php,
					// workspace and the search module.
					index.m_indexId = parm.get(2);
					index.m_descr = parm.get(3);
					index.m_userSClass = parm.get(4);
					index.m_adminSClass = parm.get(5);
					index.m_status = parm.get(6);
					index.m_php = parm.get(7);
					index.m_workspace = parm.get(8);
					index.m_searchValidationModule = parm.get(9);
					m_indexes.addElement( index );
				}
			}
		}
		if( m_saveOrg ) {
			m_xmlData = xact.m_orgData;
		}
        return xact.m_rCode;
    }

    /**
     * Returns the first index whose id equals indexId exactly, or null when none match or the list
     * is empty.
     */
    public altAdmDataIndex findIndex( String indexId ) {
		altAdmDataIndex index=null;
		for( int ii=0; ii<m_indexes.size(); ii++ ) {
			index = (altAdmDataIndex)m_indexes.elementAt( ii );
			if( index.m_indexId.equals( indexId )) {
				break;
			}
			index=null;
		}
		return index;
	}

	public int getCollCount() {
        return m_indexes.size();
    }

	/**
	 * Returns null for any index outside 0..size-1.
	 */
	public altApiBase getCollObject( int idx ) {
		if( idx >= 0 && idx < m_indexes.size() ) {
			return (altApiBase)m_indexes.elementAt(idx);
		}
		return null;
	}
}
