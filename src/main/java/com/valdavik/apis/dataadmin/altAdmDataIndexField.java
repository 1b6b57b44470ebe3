/*
 * Holds one field of an index as plain strings, filled in by altAdmDataIndexFieldColl from a
 * retrieved row. It defines no method that sends a request, and its xmitResponse only records
 * error details when a reply carries a nonzero code.
 */
package com.valdavik.apis.dataadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

public class altAdmDataIndexField extends altApiBase {
	private int								m_op;

	public String							m_indexId="";
	public String							m_id="";
	public String							m_map="";
	public String							m_descr="";
	public String							m_order="";
	public String							m_size="";
	public String							m_type="";
	public String							m_mask="";
	public String							m_searchValidationModule="";

	public altAdmDataIndexField( altConnectBase connect ) {
		setConnect(connect);
	}

	public int xmitResponse( altTransact xact ) {
		if( xact.m_rCode != 0 ) {
			setLastError( xact.m_errMsg, xact.m_reason1, xact.m_reason2 );
		}
		else {
			if( m_op == 1 ) {								// update
			}
		}

		return xact.m_rCode;
	}

	public String getField( String fieldId ) {
		String val = "";
		return val;
	}
}
