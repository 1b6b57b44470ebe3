/*
 * Loads every index defined on an engine with one request (1900) and turns each reply row into an
 * altExtIndex. A special row instead supplies profile settings that are kept on the collection
 * itself. The resulting list can be searched by id or narrowed into a new collection, and the raw
 * reply can be kept when m_saveOrg is set.
 */
package com.valdavik.apis.searchext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altExtIndexColl extends altApiBase
{
	private int m_op;
	private altWebMsg m_wMsg = null;

	public int    m_nUseWSProfile = 0;
	public String m_PHP = "";
	public String m_WorkSpace = "";
	public String m_WSProfile = "";

	public Vector m_indexes = new Vector();




	public altExtIndexColl(altConnectBase conn, boolean bSaveOrg, altWebMsg wMsg)
	{
		setConnect(conn);
		m_saveOrg = bSaveOrg;

		m_wMsg = wMsg;
	}



	public int retrieveExtIndexes(String engineId)
	{
		m_op = 1;

		altTransact _tr = newTransact(200, "DATA");
		createParm(_tr, engineId, 1900);

		return xmit(_tr);
	}


	@Override
	public int xmitResponse(altTransact _tr)
	{

		if (_tr.m_rCode != 0) {

			setLastError(_tr.m_errMsg, _tr.m_reason1, _tr.m_reason2);
		}

		else if (m_op == 1) {

			altParmResult _pr = (altParmResult) _tr.m_data;
			for (int i=0; i<_pr.count(); i++) {

				altParmVector _pv = _pr.get(i);

				// Reply columns: 2 id, 3 description, 4 and 5 the user and admin classes, 6
				// status, 7 PHP, 8 workspace, 9 validation module, 10 profile, 11 the use-profile
				// flag.
				String _indexId = _pv.get(2);

				// this special row carries the collection-wide profile settings
				if (_indexId.equals("$$DASLPROFILE$$")) {

					m_PHP = _pv.get(7);
					m_WorkSpace = _pv.get(8);
					m_WSProfile = _pv.get(10);
					m_nUseWSProfile = Integer.parseInt(_pv.get(11));
				}
				else {
					altExtIndex _idx = new altExtIndex(getConnect(), m_wMsg);

					_idx.m_indexId   = _indexId;
					_idx.m_descr     = _pv.get(3);
					_idx.m_userSClass    = _pv.get(4);
					_idx.m_adminSClass   = _pv.get(5);
					_idx.m_nStatus       = Integer.parseInt(_pv.get(6));
					_idx.m_PHP       = _pv.get(7);
					_idx.m_WorkSpace = _pv.get(8);
					_idx.m_searchValidationModule = _pv.get(9);
					_idx.m_WSProfile = _pv.get(10);
					_idx.m_nUseWSProfile = Integer.parseInt(_pv.get(11));

					// Rows are appended without clearing m_indexes first, so each call adds to
					// what is already held.
					m_indexes.addElement(_idx);
				}
			}
		}

		// The raw reply is stored whether or not the request succeeded.
		if (m_saveOrg) {

			m_xmlData = _tr.m_orgData;
		}

		return _tr.m_rCode;
	}



	/**
	 * Returns the first index whose id matches exactly, or null.
	 */
	public altExtIndex findIndex(String indexId)
	{
		altExtIndex _index = null;

		for (int i=0; i<m_indexes.size(); i++) {

			_index = (altExtIndex) m_indexes.elementAt(i);
			if (_index.m_indexId.equals(indexId))
				break;

			_index = null;
		}

		return _index;
	}


	/**
	 * The new collection shares the same altExtIndex objects and drops any whose id is in exList
	 * or equals indexId; it does not keep the raw reply.
	 */
	public altExtIndexColl makeExclude(Vector exList, String indexId)
	{
		altExtIndexColl _coll = new altExtIndexColl(getConnect(), false, m_wMsg);

		for (int i=0; i<m_indexes.size(); i++) {

			altExtIndex _index = (altExtIndex) m_indexes.elementAt(i);

			boolean bDone = false;
			for (int j=0; j<exList.size(); j++) {

				String _indexId = (String) exList.elementAt(j);

				if (_indexId.equals(_index.m_indexId)) {

					bDone = true;
					break;
				}
			}

			if (_index.m_indexId.equals(indexId))
				bDone = true;

			if (bDone == false)
				_coll.m_indexes.addElement(_index);
		}

		return _coll;
	}








	@Override
	public int getCollCount()
	{
		return m_indexes.size();
	}


	@Override
	public altApiBase getCollObject(int index)
	{
		altApiBase _obj = null;

		if (index >= 0  &&  index < m_indexes.size())
			_obj = (altApiBase) m_indexes.elementAt(index);

		return _obj;
	}

}
