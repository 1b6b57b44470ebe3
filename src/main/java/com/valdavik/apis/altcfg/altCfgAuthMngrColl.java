package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * This class represents a collection of altCfgAuthMngr classes. Use the
 * retrieveAll method to load the collection.
 */

public class altCfgAuthMngrColl extends altApiBase {
	/**
	 * The operation request for the xmit transaction. Used internally.
	 */

	private int m_op;

	/**
	 * Web Message object.
	 */

	private altWebMsg m_wMsg = null;

	/**
	 * Vector containing altCfgAuthMngr objects.
	 */

	public Vector m_authMngrs = new Vector();

	/**
	 * Constructor.
	 * 
	 * @param connect
	 *            Pass altConnectBase class that inits connection with the
	 *            server.
	 * @param save
	 *            Should the raw XML data be saved to variable m_xmlData.
	 * @param msg
	 *            Web message object, may be null.
	 */

	public altCfgAuthMngrColl(altConnectBase connect, boolean save, altWebMsg msg) {
		// The connection is shared with every altCfgAuthMngr built here and with the filtered
		// collections.
		setConnect(connect);
		// When true, the raw response is kept in m_xmlData after both success and failure.
		m_saveOrg = save;
		// May be null. It is passed on to each manager and to each derived collection.
		m_wMsg = msg;
	}

	/**
	 * Retrieve all Authority Managers.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int retrieveAll(String sessionId) {
		/*
		 * set operation
		 */

		m_op = 1;

		/*
		 * build base of transaction and create parms.
		 */

		altTransact tr = newTransact(200, "DATA");

		/*
		 * create parms.
		 */

		createParm(tr, sessionId, 1410);

		/*
		 * transmit request to host through xmit virtual. This function is
		 * virtual therefore the version is used in the derive class. The
		 * response is seen in xmitResponse, which is a virtual function that
		 * gets called from within xmit.
		 */

		return xmit(tr);
	}

	/**
	 * Override Transaction Response Method. This is called when a transaction
	 * response comes back from the xmit function.
	 * 
	 * @param tr
	 *            The completed transaction.
	 * @return The return code is after the method is done. This code gets
	 *         returned from xmit.
	 */

	@Override
	public int xmitResponse(altTransact tr) {
		/*
		 * check response code.
		 */

		if (tr.m_rCode != 0) {
			// On error the collection is left unchanged.
			setLastError(tr.m_errMsg, tr.m_reason1, tr.m_reason2);
		} else {
			/*
			 * do stuff based on operation.
			 */

			switch (m_op) {
			// The result is cast without a null check, so an empty payload would throw.
			case 1: {
				/*
				 * must be retrieve operations. It will be an altParmResult.
				 */

				altParmResult coll = (altParmResult) tr.m_data;
				// Rows are appended, so calling retrieveAll twice duplicates the managers.
				for (int i = 0; i < coll.count(); ++i) {
					/*
					 * get value from collection element. This is of
					 * altParmVector type. The generic get methods reads the
					 * value of the data element. The parm number equates to the
					 * parameter passed to the server.
					 */

					altParmVector data = coll.get(i);

					/*
					 * create authority manager object.
					 */

					altCfgAuthMngr pe = new altCfgAuthMngr(getConnect(),
							m_wMsg);

					/*
					 * parms equate to transaction parms. Do the class to have
					 * property fields to allow for easier coding access.
					 */

					pe.m_authMngrId = data.get(2);
					// Columns from 2 on are: id, description, class id, server id, engine list and
					// security class.
					pe.m_descr = data.get(3);
					pe.m_authMngrClassId = data.get(4);
					pe.m_serverId = data.get(5);
					// The engine column is a comma-separated list, turned into a vector by
					// setEngines.
					pe.setEngines(data.get(6));
					// The security class comes after the engine list, at index 7.
					pe.m_adminSClass = data.get(7);

					/*
					 * add object to vector.
					 */

					m_authMngrs.addElement(pe);
				}
				// Any other m_op value parses nothing.
				break;
			}
			}
		}

		/*
		 * set raw data if needed.
		 */

		if (m_saveOrg) {
			// The raw data is saved even when the request failed.
			m_xmlData = tr.m_orgData;
		}

		/*
		 * return response code.
		 */

		return tr.m_rCode;
	}

	/**
	 * Find authority manager in collection.
	 * 
	 * @param authMngrId
	 *            Authority Manager Id to look for.
	 * @return Return altCfgAuthMngr object or null if no AuthMngr found.
	 */

	public altCfgAuthMngr findAuthMngr(String authMngrId) {
		// This returns the first exact, case-sensitive match, or null if none is found.
		altCfgAuthMngr pe = null;

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			pe = (altCfgAuthMngr) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (pe.m_authMngrId.equals(authMngrId)) {
				/*
				 * set for return and quit loop.
				 */

				break;
			} else {
				/*
				 * set for no find. Keep looping.
				 */

				pe = null;
			}
		}

		/*
		 * return element if found or null if not.
		 */

		return pe;
	}

	/**
	 * Create authentication manager collection using server and engine
	 * 
	 * @param serverId
	 *            Server Id of auth manager to find.
	 * @param engine
	 *            Engine of auth manager to look for.
	 * @return Return authentication manager collection.
	 */

	public altCfgAuthMngrColl makeCollFromServerEngine(String serverId,
			String engine) {
		// The filtered collections share the same manager objects, not copies. They do not save
		// raw data.
		altCfgAuthMngrColl coll = new altCfgAuthMngrColl(getConnect(), false, m_wMsg);

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			altCfgAuthMngr pe = (altCfgAuthMngr) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (pe.m_serverId.equals(serverId) && pe.hasEngine(engine)) {
				// A manager whose m_engines was never set would throw in hasEngine. Managers
				// loaded by retrieveAll always have it set.
				coll.m_authMngrs.addElement(pe);
			}
		}

		return coll;
	}

	/**
	 * Create Authentication Manager collection from server.
	 * 
	 * @param serverId
	 *            Server Id of auth manager to find.
	 * @return Return authentication manager collection.
	 */

	public altCfgAuthMngrColl makeCollFromServer(String serverId) {
		// Matches are by exact server id. Managers with a blank server id match only a blank
		// serverId.
		altCfgAuthMngrColl coll = new altCfgAuthMngrColl(getConnect(), false, m_wMsg);

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			altCfgAuthMngr pe = (altCfgAuthMngr) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (pe.m_serverId.equals(serverId)) {
				coll.m_authMngrs.addElement(pe);
			}
		}

		return coll;
	}

	/**
	 * Create collection from items in this object but not in passed object.
	 * 
	 * @param coll
	 *            Collection to compare to.
	 * @return Return collection of altCfgAuthMngr objects.
	 */

	public altCfgAuthMngrColl makeCollExclusive(altCfgAuthMngrColl coll) {
		// This is a set difference by manager id. For example, this {A,B,C} minus coll {B} gives
		// {A,C}.
		altCfgAuthMngrColl ncoll = new altCfgAuthMngrColl(getConnect(), false, m_wMsg);

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			altCfgAuthMngr pe = (altCfgAuthMngr) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (coll.findAuthMngr(pe.m_authMngrId) == null) {
				// Each pass calls findAuthMngr, a linear search, so the cost grows with the
				// product of the two sizes.
				ncoll.m_authMngrs.addElement(pe);
			}
		}

		return ncoll;
	}

	/**
	 * Create collection from items that are on a server but have no engines
	 * assigned to them.
	 * 
	 * @param serverId
	 *            Server Id of auth manager to find.
	 * @return Return collection of altCfgAuthMngr objects
	 */

	public altCfgAuthMngrColl makeCollFromServerUnassigned(String serverId) {
		// The result holds managers on the server whose engine list is null or empty.
		altCfgAuthMngrColl coll = new altCfgAuthMngrColl(getConnect(), false, m_wMsg);

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			altCfgAuthMngr pe = (altCfgAuthMngr) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (pe.m_serverId.equals(serverId)) {
				// A null check is made here, so managers whose setEngines was never called are
				// included rather than throwing.
				if ((pe.m_engines == null) || (pe.m_engines.size() == 0)) {
					coll.m_authMngrs.addElement(pe);
				}
			}
		}

		return coll;
	}

	/**
	 * Create Authentication Manager collection from class.
	 * 
	 * @param authMngrClassId
	 *            Auth manager class to find.
	 * @return Return authentication manager collection.
	 */

	public altCfgAuthMngrColl makeCollFromClass(String authMngrClassId) {
		// Class ids are compared exactly, including case.
		altCfgAuthMngrColl coll = new altCfgAuthMngrColl(getConnect(), false, m_wMsg);

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			altCfgAuthMngr pe = (altCfgAuthMngr) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (pe.m_authMngrClassId.equals(authMngrClassId)) {
				coll.m_authMngrs.addElement(pe);
			}
		}

		return coll;
	}

	/**
	 * Return number of objects in collection.
	 */

	@Override
	public int getCollCount() {
		// This is the count after all loads, or after filtering for a derived collection.
		return m_authMngrs.size();
	}

	/**
	 * Get object in collection.
	 * 
	 * @param index
	 *            Index of object beginning with zero.
	 */

	@Override
	public altApiBase getCollObject(int index) {
		// An index out of range returns null.
		altApiBase o = null;

		/*
		 * make sure in range.
		 */

		if (index >= 0 && index < m_authMngrs.size()) {
			o = (altApiBase) m_authMngrs.elementAt(index);
		}

		return o;
	}
}
