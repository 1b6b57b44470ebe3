package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
	This class represents the sql interface used by the Alero Data Directories.

	<p>
	Usage (passing commands that do not retrieve data):
	<p>
<blockquote><pre>
	altConnectBase con = ...;
	altUsrSql altSql = new altUsrSql( con );
	int rc = altSql.execute( eid, "create table vinyl( rcolor varchar(80) )" );
	rc = altSql.execute( eid, "create table vinyl2( rcolor varchar(80) )" );
	altSql.addStatement( "insert into vinyl(rcolor) values('637 334C')" );
	altSql.addStatement( "insert into vinyl(rcolor) values('637 334I')" );
	altSql.addStatement( "insert into vinyl(rcolor) values('637 334J')" );
	altSql.addStatement( "insert into vinyl(rcolor) values('637 334K')" );
	altSql.addStatement( "insert into vinyl(rcolor) values('637 334L')" );
	rc = altSql.executeMulti( eid );
</pre></blockquote>
	<p>
	Usage (Getting one result set at a time):
	<p>
<blockquote><pre>
	altConnectBase con = ...;
	altUsrSql altSql = new altUsrSql( con );
	int rc = altSql.open( eid, "select rcolor from vinyl", 1000 );
	if( rc == 0 ) {
		altDataResult res = altSql.getResult();
		String m_recId = "";
		do {
			rc = res.getRows( m_recId, 1000 );
			if( rc != 0 )
				break;

			m_recId = res.m_recordId;
			for( int i = 0; i < res.m_data.size(); i++ ) {
				altDataVector vec = (altDataVector) res.m_data.elementAt( i );
				String val = vec.get( 0 );
			}
			
		} while( m_recId.length() > 0 );

		// Remember to close the result set unless you know it is past the ...
		rc = res.closeResult();

		// ... requested number of rows to cause the server to close it for you.
	}
</pre></blockquote>
*/

public class altUsrSql
	extends altApiBase
{
	private int m_op;
	/**
	 * Statements queued here persist across executeMulti calls until clearStatements is called.
	 */
	private Vector m_sqls = new Vector(); // of sql
	private String m_gatewayRes = "";
	private altDataResult m_result = null;

	public String m_dbType = "";
	public String m_isUnicode = "";
	public String m_dbProduct = ""; 

	public altUsrSql( altConnectBase con )
	{
		setConnect( con );
	}

	public int execute( String gatewayRes, String sql )
	{
		// Both execute and executeMulti use op 1, whose reply carries no data to read.
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, gatewayRes, 4401 );
		hParm.setValue( "sql", sql );
		return xmit( tReq );
	}

	public void addStatement( String sql )
	{
		m_sqls.addElement( sql );
	}

	public void clearStatements()
	{
		m_sqls.removeAllElements();
	}

	public int executeMulti( String gatewayRes )
	{
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		// The parameter table is not used here; the statements travel as a name/value list in
		// m_data instead.
		createParm( tReq, gatewayRes, 4402 );
		altParmList lParm = new altParmList();
		for( int i = 0; i < m_sqls.size(); i++ ) {
			altParmNameValue stmt = new altParmNameValue();
			// Each statement text goes in the name slot of its entry; the value is left unset.
			stmt.m_name = (String) m_sqls.elementAt( i );
			lParm.add( stmt );
		}

		tReq.m_data = lParm;
		return xmit( tReq );
	}

	public int retrieve( String gatewayRes, String sql, int max )
	{
		m_op = 2;
		// The gateway is remembered because the result object built in xmitResponse needs it to
		// fetch further rows.
		this.m_gatewayRes = gatewayRes;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, gatewayRes, 4400 );
		hParm.setValue( "sql", sql );
		// islist "0" asks for rows in one reply; open sends "1" so the result is kept open for
		// paging with getRows.
		hParm.setValue( "islist", "0" );
		// max caps the rows returned per request; the usage example pages 1000 at a time.
		hParm.setValue( "max", String.valueOf( max ) );
		return xmit( tReq );
	}

	public int open( String gatewayRes, String sql, int max )
	{
		m_op = 2;
		this.m_gatewayRes = gatewayRes;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, gatewayRes, 4400 );
		hParm.setValue( "sql", sql );
		hParm.setValue( "islist", "1" );
		hParm.setValue( "max", String.valueOf( max ) );
		return xmit( tReq );
	}

	public altDataResult getResult()
	{
		// Null until an open or retrieve succeeds; a later successful call replaces it with a new
		// result.
		return m_result;
	}
	
	public int retrieveDbInfo( String elementId )
	{
		// The reply's parameter table, not its data, carries the product, db type and unicode
		// flag.
		m_op = 3;
		altTransact tReq = newTransact( 200, "DATA" );
		createParm( tReq, elementId, 4403 );
		return xmit( tReq );
	}

	public int xmitResponse( altTransact tReq )
	{
		if( tReq.m_rCode != 0 )
		{
			setLastError( tReq.m_errMsg, tReq.m_reason1, tReq.m_reason2 );
			return tReq.m_rCode;
		}

		if( m_op == 1 ) { // execute.
			return tReq.m_rCode;
		} else if( m_op == 2 ) { // open/retrieve.
			// A new result is made for every successful open or retrieve, so earlier result
			// handles are no longer reachable here.
			m_result = new altDataResult( getConnect() );
			m_result.setResultInfo( tReq, m_gatewayRes );
			return tReq.m_rCode;
		} else if( m_op == 3 ) { // dbinfo.
			altParmHashtable hp = (altParmHashtable) tReq.m_parm;
			m_dbProduct = hp.getValue( "product" );
			m_dbType = hp.getValue( "dbtype" );
			m_isUnicode = hp.getValue( "isunicode" );
			return tReq.m_rCode;
		}

		return tReq.m_rCode;
	}

}
