package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
	This class represents a collection of secure class objects.

	<p>
	Usage example:
	<p>
<blockquote><pre>
	// Connect to server.
	altConnectBase conn = ...;

	// Get the secure class objects.
	altUsrSecureClassColl sclsColl = new altUsrSecureClassColl( conn, false );
	if( sclsColl.retrieveForPriv( "", "CHECKIN" ) == 0 ) { // get all with check-in privilege.
		int count = sclsColl.getCollCount();
		for( int i = 0; i < count; i++ ) {
			altUsrSecureClass scls = (altUsrSecureClass) sclsColl.getCollObject( i );
			String tName = scls.getField( "SECURECLASSID" );
			String descr = scls.getField( "DESCR" );
		}
	}
</pre></blockquote>
*/

public class altUsrSecureClassColl
	extends altApiBase
{
	public Vector m_sclass = new Vector();

	private int m_op;

	public altUsrSecureClassColl( altConnectBase con, boolean saveRaw )
	{
		setConnect( con );
		m_saveOrg = saveRaw;
	}

	public int retrieveForPriv( String elementId, String mode )
	{
		// Marks the pending request so xmitResponse knows to parse rows into secure class objects.
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		// The element id is passed to createParm; an empty id with mode "CHECKIN" is the form used
		// to list all classes holding that privilege.
		altParmHashtable hParm = createParm( tReq, elementId, 1002 );
		hParm.setValue( "priv", mode );
		hParm.setValue( "include", "" );
		return xmit( tReq );
	}
	
	public int xmitResponse( altTransact tReq )
	{
		if( tReq.m_rCode != 0 )
		{
			setLastError( tReq.m_errMsg, tReq.m_reason1, tReq.m_reason2 );
		}
		else if( m_op == 1 )
		{
			altParmResult pResult = (altParmResult) tReq.m_data;
			// Rows are appended, not replaced, so calling retrieveForPriv twice on one collection
			// duplicates every class.
			for( int row = 0; row < pResult.count(); row++ )
			{
				altParmVector vector = pResult.get( row );
				altUsrSecureClass aa = new altUsrSecureClass( getConnect() );
				// Column 2 holds the id and column 3 the description in each result row.
				aa.m_secureClassId = vector.get( 2 );
				aa.m_descr = vector.get( 3 );
				m_sclass.addElement( aa );
			}
		}

		// The raw reply is kept only when saveRaw was given to the constructor, and is kept on
		// failure as well as success.
		if( m_saveOrg )
		m_xmlData = tReq.m_orgData;

		return tReq.m_rCode;
	}

	public altUsrSecureClass findClass( String name )
	{
		// Returns the first class whose id equals name exactly, or null when none matches or the
		// collection is empty.
		altUsrSecureClass rFound = null;
		for( int c = 0; c < m_sclass.size(); c++ )
		{
			altUsrSecureClass aa = (altUsrSecureClass) m_sclass.elementAt( c );
			if( aa.m_secureClassId.equals( name ) )
			{
				rFound = aa;
				break;
			}
		}

		return rFound;
	}

	public int getCollCount()
	{
		return m_sclass.size();
	}

	public altApiBase getCollObject( int ndx )
	{
		// Out-of-range indexes return null instead of throwing.
		if( ndx < 0 || ndx >= m_sclass.size() )
		return null;
		
		return (altApiBase) m_sclass.elementAt( ndx );
	}
}
