/*
 * Keeps one element class's settings in public string fields and sends create, update, delete and
 * attribute requests for it as DATA transactions. Callers fill the fields first and then call an
 * action method with a user id. Each action checks its input locally, stores an operation code in
 * m_op, builds its parameters with createParm and returns the result of xmit. xmitResponse reads
 * m_op to decide what a successful reply means. For attribute retrieval it rebuilds the parallel
 * m_attrs and m_attrVals vectors, which getAttrCount, getAttr and getAttrValue then read by row.
 */
package com.valdavik.apis.dataadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmDataEClass extends altApiBase {
	/**
	 * Operation code of the last request sent: 1 for changes that need no reply data, 2 for
	 * attribute retrieval; xmitResponse branches on it.
	 */
	private int								m_op;
	private altWebMsg w_msg = null;

	// retrieve result values
	public String							m_eClassId="";
	public String							m_descr="";
	/**
	 * Container settings default to "0" and are sent as given, never converted.
	 */
	public String							m_internalContainer="0";
	public String							m_externalContainer="0";
	public String							m_dynamicContainer="0";
	public String							m_userSClass="";
	public String							m_adminSClass="";
	/**
	 * Attribute names and values from the last successful retrieveAttrs, kept in step so that
	 * index i of one vector matches index i of the other.
	 */
	public Vector							m_attrs=new Vector();
	public Vector							m_attrVals=new Vector();

	public altAdmDataEClass( altConnectBase connect, altWebMsg wm ) {
		setConnect(connect);
		w_msg = wm;
	}

	/**
	 * Returns 3 without sending anything when the id or description is null or blank. A value of
	 * only spaces counts as blank, but a nonblank value is sent untrimmed, so " X " goes out with
	 * its spaces.
	 */
	public int create( String userId ) {
		if( m_eClassId == null || m_eClassId.trim().length() == 0 ) {
			setLastError( webMsg("alt.eclassedit","Invalid Element Class Id"));
			return 3;
		}
		if( m_descr == null || m_descr.trim().length() == 0 ) {
			setLastError(webMsg("alt.eclassedit","Invalid Description") );
			return 3;
		}

		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 250);
		parm.setValue( "classid", m_eClassId );
		parm.setValue( "descr", m_descr );
		parm.setValue( "icontainer", m_internalContainer );
		parm.setValue( "econtainer", m_externalContainer );
		parm.setValue( "dcontainer", m_dynamicContainer );
		parm.setValue( "usersclass", m_userSClass );
		parm.setValue( "adminsclass", m_adminSClass );

		return( xmit( xact ));
	}

	/**
	 * Sends the same parameter set as create under request number 251 instead of 250, so both
	 * methods must change together when a field is added.
	 */
	public int update( String userId ) {
		if( m_eClassId == null || m_eClassId.trim().length() == 0 ) {
			setLastError( webMsg("alt.eclassedit","Invalid Element Class Id"));
			return 3;
		}
		if( m_descr == null || m_descr.trim().length() == 0 ) {
			setLastError(webMsg("alt.eclassedit","Invalid Description") );
			return 3;
		}

		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 251);
		parm.setValue( "classid", m_eClassId );
		parm.setValue( "descr", m_descr );
		parm.setValue( "icontainer", m_internalContainer );
		parm.setValue( "econtainer", m_externalContainer );
		parm.setValue( "dcontainer", m_dynamicContainer );
		parm.setValue( "usersclass", m_userSClass );
		parm.setValue( "adminsclass", m_adminSClass );

		return( xmit( xact ));
	}

	/**
	 * Sends only the class id, with no local check, so an empty m_eClassId still goes out.
	 */
	public int delete( String userId ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 252);
		parm.setValue( "classid", m_eClassId );
		return( xmit( xact ));
	}

	/**
	 * Both name and value must be nonblank; the request targets whichever m_eClassId is set at the
	 * time of the call.
	 */
	public int addAttr( String userId, String attrName, String attrVal ) {
		if( attrName == null || attrName.trim().length() == 0 ) {
			setLastError( webMsg("alt.eclassattr","Invalid Attribute Name"));
			return 3;
		}
		if( attrVal == null || attrVal.trim().length() == 0 ) {
			setLastError( webMsg("alt.eclassattr","Invalid Attribute Value"));
			return 3;
		}

		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 253);
		parm.setValue( "classid", m_eClassId );
		parm.setValue( "attr", attrName );
		parm.setValue( "val", attrVal );

		return( xmit( xact ));
	}

	public int deleteAttr( String userId, String attrName ) {
		m_op=1;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 254);
		parm.setValue( "classid", m_eClassId );
		parm.setValue( "attr", attrName );
		return( xmit( xact ));
	}

	/**
	 * Sets m_op to 2 so that the reply rebuilds the attribute vectors; the parameter key here is
	 * eclassid, not classid as in the other requests.
	 */
	public int retrieveAttrs( String userId ) {
		m_op=2;
		altTransact xact=newTransact( 200, "DATA" );
		altParmHashtable parm = createParm(  xact, userId, 266);
		parm.setValue( "eclassid", m_eClassId );
		return( xmit( xact ));
	}

	public int xmitResponse( altTransact xact ) {
		// On a nonzero code the error text and reasons are stored and the vectors keep their old
		// contents; the reply's code is returned in every case.
		if( xact.m_rCode != 0 ) {
			setLastError( xact.m_errMsg, xact.m_reason1, xact.m_reason2 );
		}
		else {
			if( m_op == 1 ) {								// update
			}
			else if( m_op == 2 ) {							// retrieve
				// Emptying both vectors before the refill keeps repeated retrievals from
				// duplicating rows and keeps the two vectors the same length.
				m_attrs.clear();
				m_attrVals.clear();
				altParmResult result = (altParmResult)xact.m_data;
				for( int ii=0; ii<result.count(); ii++) {
					altParmVector parm = result.get(ii);
					// Columns 2 and 3 of each row hold the name and value; a reply with zero rows
					// leaves both vectors empty.
					m_attrs.addElement( parm.get(2));
					m_attrVals.addElement( parm.get(3));
				}
			}
		}

		return xact.m_rCode;
	}

	public int getAttrCount() {
		return( m_attrs.size());
	}

	/**
	 * Rows out of range, negative or at or past the size, yield an empty string; with 2
	 * attributes, row 2 returns "".
	 */
	public String getAttr( int row ) {
		String val="";
		if( m_attrs.size() <= row || row < 0 ) {
			return val;
		}

		return ((String)m_attrs.elementAt( row ));
	}

	public String getAttrValue( int row ) {
		String val="";
		if( m_attrVals.size() <= row || row < 0 ) {
			return val;
		}

		return ((String)m_attrVals.elementAt( row ));
	}

	/**
	 * Maps an upper-case key to the matching member; any other key, lower-case ones included,
	 * yields "". fieldId must not be null, or equals throws NullPointerException.
	 */
	public String getField( String fieldId ) {
		String val = "";
		if( fieldId.equals("ECLASSID")) {
			val = m_eClassId;
		}
		else if( fieldId.equals("DESCR")) {
			val = m_descr;
		}
		else if( fieldId.equals("ICONTAINER")) {
			val = m_internalContainer;
		}
		else if( fieldId.equals("ECONTAINER")) {
			val = m_externalContainer;
		}
		else if( fieldId.equals("DCONTAINER")) {
			val = m_dynamicContainer;
		}
		else if( fieldId.equals("USERSCLASS")) {
			val = m_userSClass;
		}
		else if( fieldId.equals("ADMINSCLASS")) {
			val = m_adminSClass;
		}

		return val;
	}

	/**
	 * Uses w_msg to look up the text for key when one was supplied, otherwise returns the default
	 * text.
	 */
	private String webMsg( String key, String defMsg ) {
		if( w_msg != null ) {
			return( w_msg.getMsg( key, defMsg ));
		}
		return( defMsg );
	}
}
