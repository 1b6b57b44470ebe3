package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * This class represents a collection of altCfgAuthMngrClass classes. Use the
 * retrieve method to load the collection.
 */

public class altCfgAuthMngrClassColl extends altApiBase {
	/**
	 * The operation request for the xmit transaction. Used internally.
	 */

	private int m_op;

	/**
	 * Web Message object.
	 */

	private altWebMsg m_wMsg = null;

	/**
	 * Vector containing altCfgAuthMngrClass objects.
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

	public altCfgAuthMngrClassColl(altConnectBase connect, boolean save,
			altWebMsg msg) {
		// The connection is passed on to every altCfgAuthMngrClass built from a response.
		setConnect(connect);
		// When true, the raw response is kept in m_xmlData even after an error.
		m_saveOrg = save;
		// May be null. It is only passed on to each class object.
		m_wMsg = msg;
	}

	/**
	 * Retrieve all authority manager classes.
	 * 
	 * @param sessionId
	 *            Session Id of logged on user.
	 * @return Return zero if successful or return error request code. If error
	 *         then use getLastError and getRawData to get error text and XML
	 *         data.
	 */

	public int retrieve(String sessionId) {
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

		createParm(tr, sessionId, 1460);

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
			// On error m_authMngrs is left unchanged.
			setLastError(tr.m_errMsg, tr.m_reason1, tr.m_reason2);
		} else {
			/*
			 * do stuff based on operation.
			 */

			switch (m_op) {
			// There is no null check on the result here, unlike altAdmVolumeColl, so an empty
			// payload would throw.
			case 1: {
				/*
				 * must be retrieve operations. It will be an altParmResult.
				 */

				altParmResult coll = (altParmResult) tr.m_data;
				// Rows are appended without clearing first, so calling retrieve twice duplicates
				// the entries.
				for (int i = 0; i < coll.count(); ++i) {
					/*
					 * get value from collection element. This is of
					 * altParmVector type. The generic get methods reads the
					 * value of the data element. The parm number equates to the
					 * parameter passed to the server.
					 */

					altParmVector data = coll.get(i);

					/*
					 * create authority manager class object.
					 */

					altCfgAuthMngrClass pe = new altCfgAuthMngrClass(
							getConnect(), m_wMsg);

					/*
					 * parms equate to transaction parms. Do the class to have
					 * property fields to allow for easier coding access.
					 */

					pe.m_authMngrClassId = data.get(2);
					// Row columns start at index 2. They are, in order, id, description, runtime
					// module, admin module and security class.
					pe.m_descr = data.get(3);
					pe.m_runtimeModule = data.get(4);
					pe.m_adminModule = data.get(5);
					pe.m_adminSClass = data.get(6);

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
			// The raw data is saved on both success and failure.
			m_xmlData = tr.m_orgData;
		}

		/*
		 * return response code.
		 */

		return tr.m_rCode;
	}

	/**
	 * Find authority manager class in collection.
	 * 
	 * @param authMngrClassId
	 *            Auth Manager class id to look for.
	 * @return Return altCfgAuthMngrClass object or null if no class found.
	 */

	public altCfgAuthMngrClass findAuthMngrClass(String authMngrClassId) {
		// The result holds the first exact, case-sensitive match, or null if none is found.
		altCfgAuthMngrClass pe = null;

		/*
		 * loop through collection.
		 */

		for (int i = 0; i < m_authMngrs.size(); ++i) {
			/*
			 * get element.
			 */

			pe = (altCfgAuthMngrClass) m_authMngrs.elementAt(i);

			/*
			 * see if match.
			 */

			if (pe.m_authMngrClassId.equals(authMngrClassId)) {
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
	 * Return number of objects in collection.
	 */

	@Override
	public int getCollCount() {
		// This counts every row loaded by all retrieve calls on this object.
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
		// An index out of range returns null instead of throwing.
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
