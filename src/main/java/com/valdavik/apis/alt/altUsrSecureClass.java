/*
 * Holds one secure class record, an id and a description, which altUsrSecureClassColl fills from
 * its server reply rows. getField returns either value by its upper-case key. xmitResponse records
 * the error details when a reply carries a nonzero code.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altTransact;

/**
	This class represents a secure class and is used by the
	altUsrSecureClassColl class.
*/

public class altUsrSecureClass
	extends altApiBase
{
	public String m_secureClassId = "";
	public String m_descr = "";

	private int m_op;

	public altUsrSecureClass( altConnectBase con )
	{
		setConnect( con );
	}

	public int xmitResponse( altTransact tReq )
	{
		if( tReq.m_rCode != 0 )
		{
			setLastError( tReq.m_errMsg, tReq.m_reason1, tReq.m_reason2 );
			return tReq.m_rCode;
		}

		if( m_op == 1 || m_op == 2 || m_op == 3 )
		return tReq.m_rCode;

		if( m_op == 4 )
		return tReq.m_rCode;

		return tReq.m_rCode;
	}

	public String getField( String name )
	{
		if( name.equals( "SECURECLASSID" ) )
		return m_secureClassId;
		
		if( name.equals( "DESCR" ) )
		return m_descr;
		
		// Unknown keys yield an empty string, not null.
		return "";
	}
}
