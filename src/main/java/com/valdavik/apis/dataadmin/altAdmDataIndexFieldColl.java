/*
 * Retrieves the fields of the index named by the indexId argument and holds each returned row as
 * an altAdmDataIndexField in m_fields. On success xmitResponse appends one object per row, each
 * using this collection's connection. findField, getCollCount and getCollObject read the vector
 * afterwards. With saveOrg set, the reply's m_orgData is also copied to m_xmlData, whether or not
 * the request succeeded.
 */
package com.valdavik.apis.dataadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmDataIndexFieldColl extends altApiBase {
	private int				m_op;
	// retrieve result values
	public Vector			m_fields=new Vector();

	public altAdmDataIndexFieldColl( altConnectBase connect, boolean saveOrg ) {
		setConnect(connect);
		m_saveOrg = saveOrg;
	}

	/**
	 * The index comes from the argument rather than from any stored field, so one collection can
	 * be pointed at different indexes.
	 */
	public int retrieveFields( String userId, String indexId ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 265);
		parm.setValue( "indexid", indexId );
		return( xmit( xact ));
	}

	public int xmitResponse( altTransact xact ) {
		if( xact.m_rCode != 0 ) {
			setLastError( xact.m_errMsg, xact.m_reason1, xact.m_reason2 );
		}
		else {
			if( m_op == 1 ) {								// retrieve
				altParmResult result = (altParmResult)xact.m_data;
				for( int ii=0; ii<result.count(); ii++) {
					altParmVector parm = result.get(ii);
					altAdmDataIndexField field = new altAdmDataIndexField( getConnect() );
					// Columns 2 through 10 fill the field's strings in order, starting with the
					// index id; size and order stay text here, unlike the int arguments
					// createField takes.
					field.m_indexId = parm.get(2);
					field.m_id = parm.get(3);
					field.m_map = parm.get(4);
					field.m_descr = parm.get(5);
					field.m_order = parm.get(6);
					field.m_size = parm.get(7);
					field.m_type = parm.get(8);
					field.m_mask = parm.get(9);
					field.m_searchValidationModule=parm.get(10);
					m_fields.addElement( field );
				}
			}
		}
		if( m_saveOrg ) {
			m_xmlData = xact.m_orgData;
		}
        return xact.m_rCode;
    }

    /**
     * Matches on m_id exactly and returns the first hit, or null when nothing matches.
     */
    public altAdmDataIndexField findField( String fieldId ) {
		altAdmDataIndexField field=null;
		for( int ii=0; ii<m_fields.size(); ii++ ) {
			field = (altAdmDataIndexField)m_fields.elementAt( ii );
			if( field.m_id.equals( fieldId )) {
				break;
			}
			field=null;
		}
		return field;
	}

	public int getCollCount() {
        return m_fields.size();
    }

	/**
	 * Returns null for any index outside 0..size-1.
	 */
	public altApiBase getCollObject( int idx ) {
		if( idx >= 0 && idx < m_fields.size() ) {
			return (altApiBase)m_fields.elementAt(idx);
		}
		return null;
	}
}
