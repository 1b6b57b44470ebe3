package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

/**
	This class represents the attachment cross reference represented
	by the element <attachedto> in the userdef.xml file.

	<p>
	Usage:
	<p>
<blockquote><pre>
	altConnectBase conn = ...;
	altUsrXRef xref = new altUsrXRef( conn );
	xref.m_elementId = eid;
	xref.m_attachId = aid;
	xref.m_descr = descr;
	xref.m_connection = gatewayEid;
	xref.m_content = "select ... where id_cds='${id_desktop}' ...";
	// m_contentType OPT.
	// m_isRedaction OPT.
	// m_userSClass OPT.
	xref.create();
</pre></blockquote>
*/

public class
altUsrXRef
	extends altApiBase
{
	public String m_elementId = "";
	public String m_attachId = "";
	public String m_descr = "";
	public String m_connection = ""; // TO DO, this should be a collection.
	public String m_content = ""; // TO DO, this should be a collection.
	public String m_contentType = ""; // TO DO, this should be a collection.
	public String m_isRedaction = ""; // TO DO, this should be a collection.
	public String m_userSClass = "";

	private int m_op;

	public altUsrXRef( altConnectBase con )
	{
		setConnect( con );
	}

	/**
	 * Every field is sent, so optional fields left unset go as empty strings.
	 */
	public int create()
	{
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1290 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "attachid", m_attachId );
		hParm.setValue( "descr", m_descr );
		hParm.setValue( "connect",  m_connection );
		hParm.setValue( "content", m_content );
		hParm.setValue( "ctype", m_contentType );
		hParm.setValue( "isredact", m_isRedaction );
		hParm.setValue( "sclass", m_userSClass );
		return xmit( tReq );
	}

	public int update()
	{
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1291 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "attachid", m_attachId );
		hParm.setValue( "descr", m_descr );
		hParm.setValue( "connect",  m_connection );
		hParm.setValue( "content", m_content );
		hParm.setValue( "ctype", m_contentType );
		hParm.setValue( "isredact", m_isRedaction );
		hParm.setValue( "sclass", m_userSClass );
		return xmit( tReq );
	}

	/**
	 * Only the element and attachment ids identify the cross reference to remove.
	 */
	public int delete()
	{
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1292 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "attachid", m_attachId );
		return xmit( tReq );
	}

	public int xmitResponse( altTransact tReq )
	{
		if( tReq.m_rCode != 0 )
		{
			setLastError( tReq.m_errMsg, tReq.m_reason1, tReq.m_reason2 );
			return tReq.m_rCode;
		}

		// All requests here use op 1, and none reads anything from the reply beyond its code.
		if( m_op == 1 )
		return tReq.m_rCode;

		return tReq.m_rCode;
	}

}
