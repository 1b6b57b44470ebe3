/*
 * Client for the version control of one repository element. Each request method stores the element
 * id, builds a DATA transaction with an operation code and named parameters, and transmits it.
 * xmitResponse then uses m_op, set by that request, to decide which reply fields to keep. The
 * check-in methods first create a new element in the same folder through altUsrElement, then send
 * the check-in naming both elements, and call delete on the new one if that fails. The revision
 * tree and history accessors read results left by earlier retrieve calls.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

/**
	This class represents objects we call elements, in the
	repository.
*/
public class
altUsrVersionElement
	extends altApiBase
{
	/**
	 * Target of every request; an empty id argument keeps this value, so callers can set it once
	 * and pass "".
	 */
	public String m_elementId = "";
	/**
	 * Rows of the last revision tree reply; the accessors read column 1 as the component id, 2
	 * version, 3 revision, 4 status, 5 locker, and 6 a value returned alongside a version.
	 */
	public altParmResult m_revTree = null;
	public String m_currentRev = "";
	public String m_currentVer = "";
	/**
	 * Starts as "1" and is replaced by the "state" value of a tree or status reply.
	 */
	public String m_status = "1";
	public String m_checkedUser = "";
	public String m_checkedWhen = "";
	public String m_checkedComment = "";
	/**
	 * When non-null, it is sent as "impersonate" by addRevisionControl, checkOut, unCheckOut,
	 * changeCurrent and the three check-in methods.
	 */
	public String m_impersonate = null;
	/**
	 * Replaced by any successful op-3 reply, which retrieveHistory, retrieveHistoryBySystem,
	 * checkOut, unCheckOut and changeCurrent all select.
	 */
	public altParmResult m_history = null;

	/**
	 * Selects how xmitResponse treats the reply: 1 keeps nothing, 2 tree and status values, 3 the
	 * history rows, 4 status and checkout details.
	 */
	private int m_op;

	public altUsrVersionElement( altConnectBase con )
	{
		setConnect( con );
	}

	/**
	 * Operation 1726; on success the current version, revision and state are stored with the
	 * checkout actor, time and comment.
	 */
	public int retrieveStatus( String elementId )
	{
		m_op = 4;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1726 );
		hParm.setValue( "eid", m_elementId );
		return xmit( tReq );
	}

	/**
	 * Operation 1720; a successful reply fills m_revTree, which getRevTVersion, getRevTRevision
	 * and getCompId need.
	 */
	public int retrieveRevisionTree( String elementId )
	{
		m_op = 2;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1720 );
		hParm.setValue( "eid", m_elementId );
		return xmit( tReq );
	}

	public int addRevisionControl( String elementId, String version, String revision, String comment )
	{
		if( elementId.length() > 0 )
		m_elementId = elementId;

		// What we do here is create a new element under the old one, and then
		//  update it to the indicated version and revision and command an add
		//  of revision control.

		int nPos = m_elementId.indexOf( "::" );
		// Example: "F::a::doc" gives folder "F" and name "doc"; the new element gets a generated
		// description and no file.
		String folder = m_elementId.substring( 0, nPos );
		nPos = m_elementId.lastIndexOf( "::" );
		String name = m_elementId.substring( nPos + 2, m_elementId.length() );

		altUsrElement aue = new altUsrElement( getConnect() );
		aue.setInfo( getNewDesc( m_elementId, version, revision ), "NONE", name, "" );
		int res = aue.create( folder );
		// A failed create copies its error and sends no revision-control request.
		if( res != 0 ) {
			m_lastError = aue.m_lastError;
			return res;
		}

		// Set only now, after aue.create, so the op code stays correct for this object's own
		// request.
		m_op = 1;
		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1721 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "rev", revision );
		hParm.setValue( "comment", comment );
		hParm.setValue( "newele", aue.m_elementId );

		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );

		return xmit( tReq );
	}

	/**
	 * Operation 1725; the rows go to m_history for getHistoryCount and getHistoryField.
	 */
	public int retrieveHistory( String elementId )
	{
		m_op = 3;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1725 );
		hParm.setValue( "eid", m_elementId );
		return xmit( tReq );
	}

	/**
	 * Same as retrieveHistory but with operation 1728.
	 */
	public int retrieveHistoryBySystem( String elementId )
	{
		m_op = 3;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1728 );
		hParm.setValue( "eid", m_elementId );
		return xmit( tReq );
	}

	/**
	 * Operation 1722; timeout is sent as decimal text, and "silent" is added only when true, so
	 * false leaves it out.
	 */
	public int checkOut( String elementId, String version, String comment, int timeout, boolean silent )
	{
		m_op = 3;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1722 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "comment", comment );
		hParm.setValue( "timeout", String.valueOf( timeout ) );
		
		if( silent )
		hParm.setValue( "silent", "1" );

		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );

		return xmit( tReq );
	}

	/**
	 * Like checkOut with operation 1723 and no timeout.
	 */
	public int unCheckOut( String elementId, String version, String comment, boolean silent )
	{
		m_op = 3;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1723 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "comment", comment );
		
		if( silent )
		hParm.setValue( "silent", "1" );

		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );

		return xmit( tReq );
	}

	// The new element's file is given by filePath.
	public int checkIn( String elementId, String version, String newVersion, String revision, String comment, String filePath, String cClassId, String archiveFrm, boolean leaveChecked )
	{
		// The path-based check-in: create a new element holding the file at filePath, then send
		// operation 1724 with the old id as "eid" and the new one as "newele".
		m_op = 1;

		// Notice this property may not be assigned.
		if( elementId.length() > 0 )
		m_elementId = elementId;

		// Folder is the part before the first "::", name the part after the last one.
		int nPos = m_elementId.indexOf( "::" );
		int nLastPos = m_elementId.lastIndexOf( "::" );
		String folder = m_elementId.substring( 0, nPos );
		String name = m_elementId.substring( nLastPos + 2, m_elementId.length() );

		altUsrElement aue = new altUsrElement( getConnect() );
		String descr = getNewDesc( m_elementId, newVersion, revision ); // 64 character max.
		
		// Descriptions over 64 are cut to 64 characters, the limit.
		if( descr.length() > 64 )
		descr = descr.substring( 0, 64 );

		aue.setInfo( descr, "NONE", name, filePath );
		aue.m_archive = archiveFrm;
		aue.m_cClassId = cClassId;

		int res = aue.create( folder ); // if good, element now exists, but may be archived.
		if( res != 0 ) {
			m_lastError = aue.m_lastError;
			return res;
		}

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1724 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "newele", aue.m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "newver", newVersion );
		hParm.setValue( "rev", revision );
		hParm.setValue( "comment", comment );
		// "leavechecked" is only sent when true.
		if( leaveChecked )
		hParm.setValue( "leavechecked", "1" );

		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );

		// res now holds the check-in result, so after a failed 1724 the caller gets the server
		// code; the delete's own result is ignored.
		res = xmit( tReq );

		if( res != 0 ) // we delete the element on error.
		aue.delete();

		return res;
	}

	// This method expects a desc from the caller.  If not supplied, one will be generated.
	public int checkInExt( String elementId, String desc, String version, String newVersion, String revision, String comment, String filePath, String cClassId, String archiveFrm, boolean leaveChecked )
	{
		m_op = 1;

		// Notice this property may not be assigned.
		if( elementId.length() > 0 )
		m_elementId = elementId;

		// Folder is the part before the first "::", name the part after the last one.
		int nPos = m_elementId.indexOf( "::" );
		int nLastPos = m_elementId.lastIndexOf( "::" );
		String folder = m_elementId.substring( 0, nPos );
		String name = m_elementId.substring( nLastPos + 2, m_elementId.length() );

		altUsrElement aue = new altUsrElement( getConnect() );
		String descr = "";
		// A caller's desc is used when non-null and non-empty, otherwise one is generated; either
		// is cut to 64 characters below.
		if( desc != null && !desc.equals("") )
		descr = desc;
		else
		descr = getNewDesc( m_elementId, newVersion, revision ); // 64 character max.
		
		if( descr.length() > 64 )
		descr = descr.substring( 0, 64 );

		aue.setInfo( descr, "NONE", name, filePath );
		aue.m_archive = archiveFrm;
		aue.m_cClassId = cClassId;

		int res = aue.create( folder ); // if good, element now exists, but may be archived.
		if( res != 0 ) {
			m_lastError = aue.m_lastError;
			return res;
		}

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1724 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "newele", aue.m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "newver", newVersion );
		hParm.setValue( "rev", revision );
		hParm.setValue( "comment", comment );
		if( leaveChecked )
		hParm.setValue( "leavechecked", "1" );

		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );

		res = xmit( tReq );

		if( res != 0 ) // we delete the element on error.
		aue.delete();

		return res;
	}

	// This one takes a inputStream.
	public int checkIn( String elementId, String version, String newVersion, String revision, String comment, ByteArrayInputStream inFile, String cClassId, String archiveFrm, boolean leaveChecked )
	{
		m_op = 1;

		// Notice this property may not be assigned.
		if( elementId.length() > 0 )
		m_elementId = elementId;

		// Folder is the part before the first "::", name the part after the last one.
		int nPos = m_elementId.indexOf( "::" );
		int nLastPos = m_elementId.lastIndexOf( "::" );
		String folder = m_elementId.substring( 0, nPos );
		String name = m_elementId.substring( nLastPos + 2, m_elementId.length() );

		altUsrElement aue = new altUsrElement( getConnect() );
		String descr = getNewDesc( m_elementId, newVersion, revision ); // 64 character max.
		
		if( descr.length() > 64 )
		descr = descr.substring( 0, 64 );

		// No file path here; the bytes come from inFile through the four-argument create, and the
		// rest matches the path-based checkIn.
		aue.setInfo( descr, "NONE", name, "" );
		aue.m_archive = archiveFrm;
		aue.m_cClassId = cClassId;

		int res = aue.create( folder, inFile, "", "" ); // if good, element now exists, but may be archived.
		if( res != 0 ) {
			m_lastError = aue.m_lastError;
			return res;
		}

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1724 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "newele", aue.m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "newver", newVersion );
		hParm.setValue( "rev", revision );
		hParm.setValue( "comment", comment );
		if( leaveChecked )
		hParm.setValue( "leavechecked", "1" );

		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );

		res = xmit( tReq );

		if( res != 0 ) // we delete the element on error.
		aue.delete();

		return res;
	}
	
	/**
	 * Builds the new element's description from the original's: "report.txt" with version "2" and
	 * revision "3" gives "report[2.3].txt". The split is at the last dot, so "a.b.c" keeps ".c".
	 * If retrieveProps fails or there is no dot, the fixed default is returned.
	 */
	private String getNewDesc( String elementId, String newVersion, String revision )
	{
		// So the file has a max length of 64 characters.  If our original
		//  name is longer than 60 characters, tu bad.  They will be truncated.
		altUsrElement ae = new altUsrElement( getConnect() );
		ae.m_elementId = elementId;
		
		int res = ae.retrieveProps( elementId, false, false );
		String descr = "CheckInFileDefaultName"; // used unless the original descr has an extension.
		if( res == 0 ) {
			String orig = ae.m_descr;
			int nPos = orig.lastIndexOf( '.' );
			if( nPos != -1 ) {
				String name = orig.substring( 0, nPos );
				String ext = orig.substring( nPos, orig.length() );
				descr = name + "[" + newVersion + "." + revision + "]" + ext;
			}
		}

		return descr;
	}

	/**
	 * Operation 1727; the reply does not update m_currentVer or m_currentRev, so call
	 * retrieveStatus or retrieveRevisionTree to see the change here.
	 */
	public int changeCurrent( String elementId, String version, String revision, String comment )
	{
		m_op = 3;
		if( elementId.length() > 0 )
		m_elementId = elementId;

		altTransact tReq = newTransact( 200, "DATA" );
		altParmHashtable hParm = createParm( tReq, m_elementId, 1727 );
		hParm.setValue( "eid", m_elementId );
		hParm.setValue( "ver", version );
		hParm.setValue( "rev", revision );
		hParm.setValue( "comment", comment );
		if( m_impersonate != null )
		hParm.setValue( "impersonate", m_impersonate );
		return xmit( tReq );
	}

	/**
	 * On a nonzero code the error text and reasons are recorded and no fields change; the server
	 * code is returned either way.
	 */
	public int xmitResponse( altTransact tReq )
	{
		if( tReq.m_rCode != 0 )
		{
			setLastError( tReq.m_errMsg, tReq.m_reason1, tReq.m_reason2 );
			return tReq.m_rCode;
		}

		// Check-in and add requests keep no reply data.
		if( m_op == 1 )
		{
		}
		else if( m_op == 2 )
		{
			// get the revision tree.
			altParmHashtable hParm = (altParmHashtable) tReq.m_parm;
			m_currentRev = hParm.getValue( "currev" );
			m_currentVer = hParm.getValue( "curver" );
			m_status = hParm.getValue( "state" );
			// The cast assumes the reply payload is an altParmResult.
			m_revTree = (altParmResult) tReq.m_data;
		}
		else if( m_op == 3 )
		{
			m_history = (altParmResult) tReq.m_data;
		}
		else if( m_op == 4 )
		{
			// get the status.
			altParmHashtable hParm = (altParmHashtable) tReq.m_parm;
			m_currentRev = hParm.getValue( "currev" );
			m_currentVer = hParm.getValue( "curver" );
			m_status = hParm.getValue( "state" );
			m_checkedUser = hParm.getValue( "actor" );
			m_checkedWhen = hParm.getValue( "occurred" );
			m_checkedComment = hParm.getValue( "comment" );
		}

		return tReq.m_rCode;
	}
	
	private String getRevTreeItem( int row, int col )
	{
		// Throws while m_revTree is null, so the tree accessors need a successful
		// retrieveRevisionTree first.
		altParmVector pItem = m_revTree.get( row );
		return pItem.get( col );
	}
	
	/**
	 * Returns the ndx-th distinct version in row order and puts that row's column 6 in version,
	 * which is cleared first. Example: versions 1,1,2,1,3 give ndx 0 "1", 1 "2", 2 "3", 3 "" with
	 * an empty buffer.
	 */
	public String getRevTVersion( int ndx, StringBuffer version )
	{
		version.setLength( 0 );

		int count = 0;
		Hashtable vers = new Hashtable();
		for( int i = 0; i < m_revTree.count(); i++ ) {
			String v = getRevTreeItem( i, 2 );
			// The table of seen versions makes only the first row of each version count and supply
			// column 6.
			if( vers.containsKey( v ) )
			continue;
			else
			vers.put( v, v );

			if( count == ndx ) {
				version.append( getRevTreeItem( i, 6 ) );
				return v;
			}
			
			count++;
		}

		return "";
	}

	/**
	 * Counts rows whose version equals the argument and returns the revision of the ndx-th,
	 * appending its status and locker to the cleared buffers. Example: rows (1,a),(2,b),(1,c) with
	 * version "1" give ndx 1 "c".
	 */
	public String getRevTRevision( String version, int ndx, StringBuffer status, StringBuffer lockedby )
	{
		status.setLength( 0 );
		lockedby.setLength( 0 );

		int count = 0;
		for( int i = 0; i < m_revTree.count(); i++ ) {
			String v = getRevTreeItem( i, 2 );
			if( !version.equals( v ) )
			continue;
			else
			{
				String r = getRevTreeItem( i, 3 );
				if( count == ndx ) {
					status.append( getRevTreeItem( i, 4 ) );
					lockedby.append(  getRevTreeItem( i, 5 ) );
					return r;
				}

				count++;
			}
		}

		return "";
	}

	public String getCompId( String version, String revision )
	{
		// The current pair maps to the element id itself, which needs no tree; other pairs return
		// column 1 of the first matching row, or "".
		if( isCurrent( version, revision ) )
		return m_elementId;

		for( int i = 0; i < m_revTree.count(); i++ ) {
			String v = getRevTreeItem( i, 2 );
			String r = getRevTreeItem( i, 3 );
			if( version.equals( v ) && revision.equals( r ) )
			return getRevTreeItem( i, 1 );
		}
		
		return "";
	}
	
	public boolean isCurrent( String version, String revision )
	{
		// Compares with the values stored by the last status or tree reply; both must match
		// exactly.
		if( version.equals( m_currentVer ) && revision.equals( m_currentRev ) )
		return true;
		
		return false;
	}

	public int getHistoryCount()
	{
		// m_history stays null until a successful op-3 reply, so this throws before then.
		return m_history.count();
	}

	public String getHistoryField( int ndx, int col )
	{
		// A row index out of range returns null; the column goes to the row's get as given.
		if( ndx < 0 || ndx >= m_history.count() )
		return null;

		altParmVector v = m_history.get( ndx );
		return v.get( col );
	}
}
