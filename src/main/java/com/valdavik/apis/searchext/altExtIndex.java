/*
 * Reads and edits one search index on an engine over the connection it inherits: its settings, its
 * field definitions, its attributes and its workspace profiles. Each request method sets m_op and
 * builds a "DATA" transaction that carries a numbered request code and parameters, then calls
 * xmit. xmitResponse uses that m_op to decide which cached list to rebuild from the reply. The
 * index-related fields, such as m_indexId, must be set before a request is sent. Methods that
 * change fields or attributes fetch the list again after success, so the getters then read fresh
 * rows.
 */
package com.valdavik.apis.searchext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altExtIndex extends altApiBase
{
	/**
	 * Kind of request in flight: 1 means the reply carries no data to keep, and 2 to 7 pick the
	 * list that xmitResponse rebuilds.
	 */
	private int  m_op;
	private  altWebMsg m_wMsg = null;

	public String m_engineId = "";
	public String m_indexId  = "";
	public String m_descr    = "";
	public String m_userSClass    = "";
	public String m_adminSClass   = "";
	public int    m_nStatus       = 0;
	public String m_PHP = "";
	public String m_WorkSpace = "";
	public String m_WSProfile = "";
	public int    m_nUseWSProfile = 0;
	public String m_searchValidationModule = "";

	/**
	 * Holds whole reply rows (altParmVector), not bare ids; the field getters read columns 3 to 10
	 * of each row.
	 */
	public Vector m_fieldIds = new Vector();
	public Vector m_attrs = new Vector();

	public Vector m_attrNames = new Vector();
	public Vector m_gatewayAttrNames = new Vector();

	public altParmList m_AvailableProfileProperties = new altParmList();
	/**
	 * Flat list that stores two entries per profile; getProfile reads the second entry of each
	 * pair.
	 */
	public Vector      m_vAvailableProfiles = new Vector();




	public altExtIndex(altConnectBase conn, altWebMsg wMsg)
	{
		setConnect(conn);
		m_wMsg = wMsg;
	}





	/**
	 * Validation failures return 3 with the last error set, and nothing is sent; otherwise the
	 * result of xmit is returned.
	 */
	public int create(String engineId)
	{
		m_engineId = engineId;



		m_op = 1;
		if (m_indexId == null  ||  m_indexId.trim().length() == 0) {

			setLastError(webMsg("ext.edit", "Invalid Index Id"));

			return 3;
		}
		else if (m_descr == null  ||  m_descr.trim().length() == 0) {

			setLastError(webMsg("ext.edit", "Invalid Description"));

			return 3;
		}

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1901);

        _ph.setValue("indexid",   m_indexId);
		_ph.setValue("descr",     m_descr);
		_ph.setValue("usersclass",  m_userSClass);
		_ph.setValue("adminsclass", m_adminSClass);
		_ph.setValue("php",   m_PHP);
		_ph.setValue("workspace", m_WorkSpace);
		_ph.setValue("wsprofile", m_WSProfile);
		_ph.setValue("searchvalidationmodule", m_searchValidationModule);

		return xmit(_tr);
	}


	/**
	 * Same checks and parameters as create, but sent as request 1902.
	 */
	public int update(String engineId)
	{
		m_engineId = engineId;

		m_op = 1;
		if (m_indexId == null  ||  m_indexId.trim().length() == 0) {

			setLastError(webMsg("ext.edit", "Invalid Index Id"));

			return 3;
		}
		else if (m_descr == null  ||  m_descr.trim().length() == 0) {

			setLastError(webMsg("ext.edit", "Invalid Description"));

			return 3;
		}
		else if (m_PHP == null  ||  m_PHP.trim().length() == 0) {
			m_PHP = "";
		}

		if (m_WorkSpace == null  ||  m_WorkSpace.trim().length() == 0) {
			m_WorkSpace = "";
		}


		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1902);

        _ph.setValue("indexid",   m_indexId);
		_ph.setValue("descr",     m_descr);
		_ph.setValue("usersclass",  m_userSClass);
		_ph.setValue("adminsclass", m_adminSClass);
		_ph.setValue("php",   m_PHP);
		_ph.setValue("workspace", m_WorkSpace);
		_ph.setValue("wsprofile", m_WSProfile);
		_ph.setValue("searchvalidationmodule", m_searchValidationModule);

		return xmit(_tr);
	}


	public int delete(String engineId)
	{
		m_engineId = engineId;

		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");
		createParm(_tr, engineId, 1903).setValue("indexid", m_indexId);

		return xmit(_tr);
	}


	public int retrieveFields(String engineId)
	{
		m_engineId = engineId;

		m_op = 2;

		altTransact _tr = newTransact(200, "DATA");
		createParm(_tr, engineId, 1904).setValue("indexid", m_indexId);

		return xmit(_tr);
	}


	public int retrieveAttrs(String engineId)
	{
		m_engineId = engineId;

		m_op = 3;

		altTransact _tr = newTransact(200, "DATA");
		createParm(_tr, engineId, 1911).setValue("indexid", m_indexId);

		return xmit(_tr);
	}



	public int retrieveIndexAttrNames(String engineId)
	{
		m_engineId = engineId;

		m_op = 4;

		altTransact _tr = newTransact(200, "DATA");
		createParm(_tr, engineId, 1915);

		return xmit(_tr);
	}




	public int retrieveGatewayAttrNames(String engineId)
	{
		m_engineId = engineId;

		m_op = 5;

		altTransact _tr = newTransact(200, "DATA");
		createParm(_tr, engineId, 1916);

		return xmit(_tr);
	}



	public int retrieveProfiles(String engineId)
	{
		m_engineId = engineId;

		m_op = 6;

		altTransact _tr = newTransact(200, "DATA");
		altParmHashtable _ph = createParm(_tr, engineId, 1935);
        _ph.setValue("php",   m_PHP);
		_ph.setValue("workspace", m_WorkSpace);

		return xmit(_tr);
	}




	/**
	 * The property list is emptied first, so after the "--None--" case it stays empty and 0 is
	 * returned with no request sent.
	 */
	public int retrieveProfileProperties(String engineId)
	{
		m_engineId = engineId;

		m_AvailableProfileProperties.clear();

		// no profile selected: nothing to retrieve
		if (m_WSProfile.equals("--None--"))
			return 0;

		m_op = 7;

		altTransact _tr = newTransact(200, "DATA");
		altParmHashtable _ph = createParm(_tr, engineId, 1936);
        _ph.setValue("php",   m_PHP);
		_ph.setValue("workspace", m_WorkSpace);
		_ph.setValue("wsprofile", m_WSProfile);

		return xmit(_tr);
	}


	public int addField(String engineId,
	                    String fieldId,
	                    String descr,
						String fieldMap,
	                    int    fieldOrder,
	                    int    fieldSize,
						int    fieldType,
						String fieldMask,
						String searchValidationModule)
	{
		m_engineId = engineId;

		if (fieldId == null  ||  fieldId.trim().length() == 0) {

			setLastError(webMsg("ext.editfields", "Invalid Field Id"));

			return 3;
		}

		m_op = 1;

		// A size of zero or less falls back to 64, e.g. -5 is sent as "64".
		if (fieldSize <= 0)
			fieldSize = 64;

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1905);
        _ph.setValue("indexid",    m_indexId);
        _ph.setValue("fieldid",    fieldId);
		_ph.setValue("descr",      descr);
		_ph.setValue("fieldorder", Integer.toString(fieldOrder));
		_ph.setValue("fieldmap",   fieldMap);
		_ph.setValue("fieldsize",  Integer.toString(fieldSize));
		_ph.setValue("fieldtype",  Integer.toString(fieldType));
		_ph.setValue("fieldmask",  fieldMask);
		_ph.setValue("searchvalidationmodule", searchValidationModule);

		int rc = xmit(_tr);

		// After a successful add, the refresh replaces m_fieldIds, and its result becomes this
		// method's result.
		if (rc == 0)
			rc = retrieveFields(engineId);

		return rc;
	}


	public int deleteField(String engineId, String fieldId)
	{
		m_engineId = engineId;

		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1906);
        _ph.setValue("indexid", m_indexId);
        _ph.setValue("fieldid", fieldId);

		int rc = xmit(_tr);

		if (rc == 0)
			rc = retrieveFields(engineId);

		return rc;
	}


	public int moveField(String engineId, String fieldId, int direction)
	{
		m_engineId = engineId;

		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1907);
        _ph.setValue("indexid",   m_indexId);
        _ph.setValue("fieldid",    fieldId);
		_ph.setValue("direction", Integer.toString(direction));

		int rc = xmit(_tr);

		if (rc == 0)
			rc = retrieveFields(engineId);

		return rc;
	}


	public int addAttr(String engineId,
	                   String attrName,
					   String attrValue)
	{
		m_engineId = engineId;

		if (attrName == null  ||  attrName.trim().length() == 0) {

			setLastError(webMsg("ext.editattrs", "Invalid Attribute Name"));

			return 3;
		}

		m_op = 1;

		// A null value is sent as an empty string; the name must not be blank.
		if (attrValue == null)
			attrValue = "";

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1912);
        _ph.setValue("indexid", m_indexId);
        _ph.setValue("attrname", attrName);
		_ph.setValue("attrvalue", attrValue);

		int rc = xmit(_tr);

		if (rc == 0)
			rc = retrieveAttrs(engineId);

		return rc;
	}


	public int deleteAttr(String engineId, String attrName)
	{
		m_engineId = engineId;

		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1913);
        _ph.setValue("indexid",  m_indexId);
        _ph.setValue("attrname", attrName);

		int rc = xmit(_tr);

		if (rc == 0)
			rc = retrieveAttrs(engineId);

		return rc;
	}



	/**
	 * The server receives the status as it was before the call, e.g. 0 is sent and the local value
	 * then becomes 1; on failure the local status is unchanged.
	 */
	public int enableIndex(String engineId)
	{
		m_engineId = engineId;

		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1914);
        _ph.setValue("indexid",  m_indexId);
        _ph.setValue("status", Integer.toString(m_nStatus));

		int rc = xmit(_tr);

		// on success the status is toggled locally
		if (rc == 0) {

			if (m_nStatus == 0)
				m_nStatus = 1;
			else
				m_nStatus = 0;
		}

		return rc;
	}


	public int automapIndex(String engineId)
	{
		m_engineId = engineId;

		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");

		altParmHashtable _ph = createParm(_tr, engineId, 1937);
        _ph.setValue("indexid", m_indexId);
		_ph.setValue("wsprofile", m_WSProfile);
        _ph.setValue("php", m_PHP);
		_ph.setValue("workspace", m_WorkSpace);

		int rc = xmit(_tr);

		if (rc == 0)
			rc = retrieveFields(engineId);

		return rc;
	}


	@Override
	public int xmitResponse(altTransact _tr)
	{
		// On failure the error is recorded and no cached list is touched.
		if (_tr.m_rCode != 0) { 

			setLastError(_tr.m_errMsg, _tr.m_reason1, _tr.m_reason2);
		}

		else if (m_op != 1) {

			if (m_op == 2) {

				m_fieldIds.clear();

				altParmResult _pr = (altParmResult) _tr.m_data;
				for (int i = 0; i < _pr.count(); i++) {

					altParmVector _pv = _pr.get(i);

					m_fieldIds.addElement(_pv);
				}
			}
			else if (m_op == 3) {

				m_attrs.clear();

				altParmResult _pr = (altParmResult) _tr.m_data;
				for (int i = 0; i < _pr.count(); i++) {

					altParmVector _pv = _pr.get(i);

					m_attrs.addElement(_pv);
				}
			}
			else if (m_op == 4) {

				m_attrNames.clear();

				altParmResult _pr = (altParmResult) _tr.m_data;
				for (int i = 0; i < _pr.count(); i++) {

					altParmVector _pv = _pr.get(i);

					m_attrNames.addElement(_pv);
				}
			}
			else if (m_op == 5) {

				m_gatewayAttrNames.clear();

				altParmResult _pr = (altParmResult) _tr.m_data;
				for (int i = 0; i < _pr.count(); i++) {

					altParmVector _pv = _pr.get(i);

					m_gatewayAttrNames.addElement(_pv);
				}
			}
			else if (m_op == 6) {
				m_vAvailableProfiles.clear();

				// Profile replies come back as a single vector instead of rows, and a null reply
				// leaves the list empty.
				altParmVector _pr = (altParmVector) _tr.m_data;
				if (_pr != null)
				{
					for (int i=0; i< _pr.count(); i++)
						m_vAvailableProfiles.addElement(_pr.get(i));
				}
			}
			else if (m_op == 7) {
				m_AvailableProfileProperties.clear();

				altParmList _pList = (altParmList) _tr.m_data;
				if (_pList != null) {

					for (int i=0; i<_pList.count(); i++) {
						altParmVector _pCellCol = (altParmVector) _pList.get(i);
						m_AvailableProfileProperties.add(_pCellCol);
					}

				}

			}

		}

		// The transaction's return code is handed back, so 0 means success to callers.
		return _tr.m_rCode;
	}


	public int getFieldCount()
	{
		return m_fieldIds.size();
	}


	/**
	 * An index outside 0 to count-1 returns null; the sibling getters below follow the same rule
	 * with columns 4 to 10.
	 */
	public String getFieldId(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(3);
		}

		return str;
	}



	public String getFieldDesc(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(4);
		}

		return str;
	}



	public String getFieldOrder(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(5);
		}

		return str;
	}



	public String getFieldMap(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(6);
		}

		return str;
	}



	public String getFieldSize(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(7);
		}

		return str;
	}



	public String getFieldType(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(8);
		}

		return str;
	}



	public String getFieldMask(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(9);
		}

		return str;
	}


	public String getFieldValidationModule(int index)
	{
		String str = null;

		if (index >= 0 && index < m_fieldIds.size()) {

			altParmVector _pv = (altParmVector) m_fieldIds.elementAt(index);
			str = _pv.get(10);
		}
		return str;
	}


	public int getAttrCount()
	{
		return m_attrs.size();
	}


	public String getAttrName(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_attrs.size()) {

			altParmVector _pv = (altParmVector) m_attrs.elementAt(index);
			str = _pv.get(3);
		}

		return str;
	}


	public String getAttrValue(int index)
	{
		String str = null;

		if (index >= 0  &&  index < m_attrs.size()) {

			altParmVector _pv = (altParmVector) m_attrs.elementAt(index);
			str = _pv.get(4);
		}

		return str;
	}


	// profiles are stored as pairs of entries
	public int getProfileCount()
	{
		// Integer division drops an odd trailing entry, e.g. a size of 5 gives 2 profiles.
		return m_vAvailableProfiles.size() / 2;
	}


	public String getProfile(int sid)
	{
		String str = null;

		// the profile name is the second entry of each pair
		if (sid >= 0  &&  sid < m_vAvailableProfiles.size() / 2) {
			// For example, sid 1 reads element 3.
			str = (String) m_vAvailableProfiles.elementAt(sid * 2 + 1);
		}
		return str;
	}



	public int getProfilePropertyCount()
	{
		return m_AvailableProfileProperties.count();
	}


	public altParmVector getProfileProperty(int pos)
	{
		altParmVector _pc = null;

		if (pos >= 0  &&  pos < m_AvailableProfileProperties.count()) {

			_pc = (altParmVector) m_AvailableProfileProperties.get(pos);
		}

		return _pc;
	}


	/**
	 * Matches column 0 of each property row exactly and returns the first match, or null if none
	 * matches or the list is empty.
	 */
	public altParmVector getProfileProperty(String propertyName)
	{
		altParmVector _pc = null;

		for (int i=0; i<m_AvailableProfileProperties.count(); i++) {

			_pc = (altParmVector) m_AvailableProfileProperties.get(i);
			if ((_pc.get(0)).equals(propertyName))
				break;

			_pc = null;
		}

		return _pc;
	}




	/**
	 * Maps upper-case setting names to their values, with numbers given as decimal strings; any
	 * other name returns "".
	 */
	@Override
	public String getField(String name)  
	{
		if (name.equals("INDEXID"))
			return m_indexId;

		else if (name.equals("DESCR"))
			return m_descr;

		else if (name.equals("USERSCLASS"))
			return m_userSClass;

		else if (name.equals("ADMINSCLASS"))
			return m_adminSClass;

		else if (name.equals("PHP"))
			return m_PHP;

		else if (name.equals("WORKSPACE"))
			return m_WorkSpace;

		else if (name.equals("WSPROFILE"))
			return m_WSProfile;

		else if (name.equals("SEARCHVALIDATIONMODULE"))
			return m_searchValidationModule;

		else if (name.equals("STATUS"))
			return Integer.toString(m_nStatus);


		else if (name.equals("USEPROFILE"))
			return Integer.toString(m_nUseWSProfile);


		else
			return "";
	}





	/**
	 * Without a message source the default text is used as it stands.
	 */
	private String webMsg(String key, String defMsg)
	{
		if (m_wMsg != null)
			return m_wMsg.getMsg(key, defMsg);
		else
			return defMsg;
	}



	/**
	 * Copies only the scalar settings and shares the connection and message source; the field,
	 * attribute and profile lists of the new object start empty.
	 */
	public altExtIndex copy()
	{
		altExtIndex _new = new altExtIndex(getConnect(), m_wMsg);

		_new.m_engineId = m_engineId;
		_new.m_indexId  = m_indexId;
		_new.m_descr    = m_descr;
		_new.m_userSClass    = m_userSClass;
		_new.m_adminSClass   = m_adminSClass;
		_new.m_nStatus       = m_nStatus;
		_new.m_PHP       = m_PHP;
		_new.m_WorkSpace = m_WorkSpace;
		_new.m_WSProfile = m_WSProfile;
		_new.m_nUseWSProfile = m_nUseWSProfile;
		_new.m_searchValidationModule = m_searchValidationModule;

		return _new;
	}



	/**
	 * Overwrites only the scalar settings, so this object's cached lists are left as they were.
	 */
	public void paste(altExtIndex _src)
	{
		m_engineId = _src.m_engineId;
		m_indexId  = _src.m_indexId;
		m_descr    = _src.m_descr;
		m_userSClass    = _src.m_userSClass;
		m_adminSClass   = _src.m_adminSClass;
		m_nStatus       = _src.m_nStatus;
		m_PHP       = _src.m_PHP;
		m_WorkSpace = _src.m_WorkSpace;
		m_WSProfile = _src.m_WSProfile;
		m_nUseWSProfile = _src.m_nUseWSProfile;
		m_searchValidationModule = _src.m_searchValidationModule;
	}





	// insertion sort of the field definitions by the given column, ignoring case
	public void sort(int pos)
	{
		Vector _sorted = new Vector();

		for (int i=0; i<m_fieldIds.size(); i++) {

			altParmVector _ent = (altParmVector) m_fieldIds.elementAt(i);

			boolean bDone = false;
			for (int j=0; j<_sorted.size(); j++) {

				altParmVector _pv = (altParmVector) _sorted.elementAt(j);

				// An entry goes before the first one that is strictly greater, so equal keys keep
				// their original order, e.g. "b","A","a" becomes "A","a","b".
				if (_pv.get(pos).compareToIgnoreCase(_ent.get(pos)) > 0) {

					_sorted.insertElementAt(_ent, j);
					bDone = true;

					break;
				}
			}

			if (bDone == false)
				_sorted.addElement(_ent);
		}

		// The sorted vector replaces the cache, so the field getters then index rows in sorted
		// order.
		m_fieldIds = _sorted;
	}
}
