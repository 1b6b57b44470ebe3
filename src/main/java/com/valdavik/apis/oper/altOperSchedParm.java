package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altConnectSimple;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds a task's parameter values and checks them against the scheduler on the task's own server.
 */
public class altOperSchedParm extends altApiBase {
	private altParmBase m_data = null;
	private Hashtable parms = new Hashtable();
	private Vector parmNames = new Vector();

	// eveything needed to validate
	private String server = "";
	private String agent = "";
	private String command = "";

	/**
	 * Constructor
	 * 
	 * @param Connect
	 * @param saveData
	 */
	public altOperSchedParm(altConnectBase Connect, boolean saveData) {
		setConnect(Connect);
		m_saveOrg = saveData;
	}

	/**
	 * Get the parameters of the task.
	 * 
	 * @param task
	 *            the altOperTask object
	 */
	public void get(altOperTask task) {
		parmNames = task.getParameterNames();

		// needed for validation
		setAgent(task.getField("AGENT"));
		setCommand(task.getField("COMMANDID"));
		setServer(task.getField("SERVER"));

		// Values are keyed "parm1" to "parmN", one per parameter name, so the names must be set
		// first.
		for (int i = 0; i < getNumParms(); ++i) {
			String name = new String("parm" + String.valueOf(i + 1));
			this.setParameterValue(name, task.getParameterValue(name));
		}
	}

	/**
	 * Returns the number of parameters of the altOperTask object
	 * 
	 * @return int the number of parameters of the task
	 */
	public int getNumParms() {
		// return number of parms
		return parmNames.size();
	}

	/**
	 * Returns the parameter names
	 * 
	 * @return Vector an array of the task string names for its parameters
	 */
	public Vector getParameterNames() {
		// return vector of string names for parms
		return parmNames;
	}

	/**
	 * Returns the value of the passed parameter
	 * 
	 * @param parmName
	 *            the parameter's name
	 * @return String the parameter's value
	 */
	public String getParameterValue(String parmName) {
		String value = (String) parms.get(parmName);
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * Sets the parameters of the task.
	 * 
	 * @param task
	 *            the altOperTask object
	 */
	public void set(altOperTask task) {
		// Clears the task first so values beyond this object's count do not remain on it.
		task.clearParameters();

		for (int i = 0; i < getNumParms(); ++i) {
			String name = new String("parm" + String.valueOf(i + 1));
			task.setParameterValue(name, this.getParameterValue(name));
		}
	}

	/**
	 * Sets the agent name
	 * 
	 * @param agentName
	 *            the agent's name
	 */
	public void setAgent(String agentName) {
		agent = agentName;
	}

	/**
	 * Sets the command id
	 * 
	 * @param command
	 *            the command id
	 */
	public void setCommand(String command) {
		// set command
		this.command = command;
	}

	/**
	 * Sets the vector of parameter names
	 * 
	 * @param parmNames
	 *            an array of strings of the task's parameter names
	 */
	public void setParameterNames(Vector parmNames) {
		this.parmNames = parmNames;
	}

	/**
	 * Sets the parameter name and a value to the parms object
	 * 
	 * @param parmName
	 *            the parameter's name
	 * @param value
	 *            the parameter's value
	 */
	public void setParameterValue(String parmName, String value) {
		parms.put(parmName, value);
	}

	/**
	 * Sets the server to this object.
	 * 
	 * @param server
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Validates the parameters of the command with the agent on the server
	 * given as "machine:port"
	 * 
	 * @return status code: 0 - parameters accepted, 3 - a parameter was
	 *         rejected (last error holds parm name and message), otherwise
	 *         the transaction's error code
	 */
	public int validate() {

		altTransact trans;
		int retCode = 0;
		altParmNameValue nv;
		altParmHashtable hashtable = new altParmHashtable();

		// set up the hashtable
		for (Enumeration e = parms.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String value = (String) parms.get(name);
			hashtable.setValue(name, value);
		}

		// Missing server, agent or command skips validation and reports success.
		if ((command == null) || (agent == null) || (server == null)
				|| (command.length() <= 0) || (agent.length() <= 0)
				|| (server.length() <= 0))
			return retCode;

		// Used when the server string has no port part; e.g. "host:2200" uses 2200 and "host" uses
		// 2102.
		int aPort = 2102;
		String machine = "";
		int where = 0;

		// create new connection object
		StringTokenizer stk = new StringTokenizer(server, ":");
		while (stk.hasMoreTokens()) {
			String thing = stk.nextToken();
			if (where == 0) {
				if ((thing != null) && (thing.length() > 0))
					machine = thing;
			} else if (where == 1) {
				if ((thing != null) && (thing.length() > 0))
					aPort = Integer.parseInt(thing);
			}
			where++;
		}
		altConnectSimple asc = new altConnectSimple(machine, aPort, "opscheduler");

		// save current connection object
		altConnectBase cb = getConnect();

		// use new connection object
		setConnect(asc);

		// create transaction
		int commandNo = Integer.parseInt(command);
		altTransact trn = newTransact(4011, agent);
		trn.m_parm = hashtable;
		trn.m_subCmd = commandNo;

		// xmit transaction
		retCode = xmit(trn);

		if (retCode == 0) {
			// No data in a success reply means every parameter was accepted.
			if (m_data == null) {
				// using old connection object
				setConnect(cb);
				asc.close();
				return retCode;
			}
			// Data in a success reply names the rejected parameter, which is reported as code 3.
			retCode = 3;
			nv = (altParmNameValue) m_data;
			String name = nv.getValue("NAME");
			String value = nv.getValue("VALUE");

			String errorString = "PARAMETER: " + name + " MESSAGE: " + value;

			setLastError(errorString);
		}

		// using old connection object
		setConnect(cb);
		asc.close();
		return retCode;
	}

	/**
	 * Executes the parent method xmit and retrieves the XML data
	 * 
	 * @param tran
	 *            an altTransact object
	 * @return 0 when successful, otherwise return an error number
	 */
	public int xmitResponse(altTransact tran) {
		if (tran.m_rCode != 0)
			setLastError(tran.m_errMsg, tran.m_reason1, tran.m_reason2);
		else {
			m_data = tran.m_data;
			if (m_saveOrg)
				m_xmlData = tran.m_orgData;
		}
		return tran.m_rCode;
	}
}
