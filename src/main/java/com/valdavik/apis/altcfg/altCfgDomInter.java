package com.valdavik.apis.altcfg;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;

/**
 * This class represents an interdomain definition.
 */

public class altCfgDomInter extends altApiBase {
	/**
	 * The operation request for the xmit transaction. Used internally.
	 */

	private int m_op;

	/**
	 * Id of destination Domain.
	 */

	public String m_dstDomainId = "";

	/**
	 * Access order.
	 */

	public String m_accessOrder = "";

	/**
	 * Primary Protocol.
	 */

	public String m_primaryProtocol = "";

	/**
	 * Backup Protocol.
	 */

	public String m_backupProtocol = "";

	/**
	 * Constructor.
	 * 
	 * @param connect
	 *            Pass altConnectBase class that inits connection with the
	 *            server.
	 */

	public altCfgDomInter(altConnectBase connect) {
		// This class sends no requests of its own. Its fields are set directly by whoever builds
		// it.
		setConnect(connect);
	}

	/**
	 * Return value from requested field.
	 * 
	 * @param field
	 *            Field Name of field to return.
	 * @return Return field value.
	 */

	@Override
	public String getField(String field) {
		// The keys are exact and upper case. Any unknown key gives an empty string.
		if (field.equals("DSTDOMAINID")) {
			return m_dstDomainId;
		} else if (field.equals("ACCESSORDER")) {
			return m_accessOrder;
		} else if (field.equals("PRIMARYPROTO")) {
			return m_primaryProtocol;
		} else if (field.equals("BACKUPPROTO")) {
			return m_backupProtocol;
		} else {
			// An empty string is returned, not null, for any unknown field name.
			return "";
		}
	}
}
