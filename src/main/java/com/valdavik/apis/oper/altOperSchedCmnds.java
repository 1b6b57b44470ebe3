package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;

/**
 * Holds the scheduler command list for one agent as returned by the server; every lookup returns
 * an empty value or -1 while the list is absent.
 */
public class altOperSchedCmnds extends altApiBase {
	private altParmList cmnds = null;
	private altParmBase m_data = null;

	/**
	 * Constructor - user must supply a connect object and whether to save the
	 * XML data or no.
	 * 
	 * @param Connect
	 *            a connection object
	 * @param saveData
	 *            defines whether or not to save the XML data
	 */
	public altOperSchedCmnds(altConnectBase Connect, boolean saveData) {
		setConnect(Connect);
		m_saveOrg = saveData;
	}

	/**
	 * Returns the number of commands
	 * 
	 * @return int number of commands
	 */
	public int count() {
		// Before retrieve succeeds the list is null, so the count is 0 rather than an error.
		if (cmnds == null)
			return 0;
		else
			return cmnds.count();
	}

	/**
	 * Retrieves the agent name attached to a command, using its index
	 * 
	 * @param index
	 *            index number of a command that is used to retrieve its
	 *            associated agent name
	 * @return name of a command's associated agent name
	 */
	public String getAgent(int index) {
		String retVal = "";
		// A negative index is not caught here; only an index at or past the end yields the empty
		// string.
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
			retVal = scCmnd.getValue("agent");
		}
		return retVal;
	}

	/**
	 * Retrieves a command from the list of commands of this object
	 * 
	 * @param index
	 *            index number of a command that is used to retrieve the
	 *            command's alParmHashtable object
	 * @return the command's altParmHashtable object
	 */
	public altParmHashtable getCmnd(int index) {
		altParmHashtable retVal = null;
		// Returns null for an index at or past the end or when nothing has been retrieved;
		// negative indexes reach the list unchecked.
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else
			retVal = (altParmHashtable) cmnds.get(index);
		return retVal;
	}

	/**
	 * Retrieves the command's index in the list of commands of this object
	 * using the command's machine name, agent name, and command id
	 * 
	 * @param machine
	 *            machine where the command is to be processed
	 * @param agent
	 *            agent name for the command
	 * @param cmnd
	 *            command id of the command
	 * @return positive or zero integer equal to the index of the command
	 */
	public int getCmnd(String machine, String agent, String cmnd) {
		altParmHashtable scCmnd = null;
		int retVal = -1;
		if (cmnds == null)
			;
		else {
			// All three arguments are trimmed, so none may be null when a list is loaded; matching
			// ignores case and surrounding blanks on both sides.
			machine = machine.trim();
			agent = agent.trim();
			cmnd = cmnd.trim();
			// The first match wins, so with duplicate entries the lowest index is returned.
			for (int i = 0; i < count(); ++i) {
				scCmnd = getCmnd(i);
				String scMachine = scCmnd.getValue("machine");
				scMachine = scMachine.trim();
				String scAgent = scCmnd.getValue("agent");
				scAgent = scAgent.trim();
				String scCmid = scCmnd.getValue("command");
				scCmid = scCmid.trim();
				if ((scMachine.equalsIgnoreCase(machine))
						&& (scAgent.equalsIgnoreCase(agent))
						&& (scCmid.equalsIgnoreCase(cmnd))) {
					retVal = i;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Retrieves a command id, using an index
	 * 
	 * @param index
	 *            index of the command
	 * @return command id of this command
	 */
	public String getCommandId(int index) {
		String retVal = "";
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
			retVal = scCmnd.getValue("command");
		}
		return retVal;
	}

	/**
	 * Retrieves a command description, using an index
	 * 
	 * @param index
	 *            index of the command
	 * @return command description of this command
	 */
	public String getCommandDesc(int index) {
		String retVal = "";
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
			retVal = scCmnd.getValue("description");
		}
		return retVal;
	}

	/**
	 * Retrieves the number of parameters, using an index
	 * 
	 * @param index
	 *            index of the command
	 * @return number of parameters for this command
	 */
	public String getNumParms(int index) {
		// get number of parms for a command
		String retVal = "";
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scHash = getCmnd(index);
			if (scHash != null)
				retVal = scHash.getValue("parameters");
		}
		return retVal;
	}

	/**
	 * Retrieves the parameter name, using an index
	 * 
	 * @param parm
	 *            parameter number
	 * @param cmndIndex
	 *            command index
	 * @return parameter name of the command
	 */
	public String getParmName(int parm, int cmndIndex) {
		// get parm names
		String retVal = "";
		if ((cmnds == null) || (cmndIndex >= cmnds.count()))
			;
		else {
			// Parameter names are "parm" plus the number as given, e.g. parm 2 reads key "parm2";
			// no check limits the number to the count from getNumParms.
			String parmIdx = String.valueOf(parm);
			altParmHashtable scHash = getCmnd(cmndIndex);
			if (scHash != null)
				retVal = scHash.getValue("parm" + parmIdx);
		}
		return retVal;
	}

	/**
	 * Retrieves the command list of the commands of a specific server
	 * 
	 * @param machine
	 *            machine name for this set of commands
	 * @return an altOperSchedCmnds object containing the machine's list of
	 *         commands
	 */
	public altOperSchedCmnds getServerCmnds(String machine) {
		// The new object shares this connection and save setting and holds the same command
		// records, not copies; it starts with no data of its own.
		altOperSchedCmnds retObj = new altOperSchedCmnds(m_connect, m_saveOrg);
		altParmList holdCmnds = new altParmList();
		altParmHashtable scCmnd = null;
		for (int i = 0; i < count(); ++i) {
			scCmnd = getCmnd(i);
			String scMachine = scCmnd.getValue("machine");
			// Unlike the lookups by name, the machine name here is not trimmed, so blanks around
			// either side prevent a match.
			if (scMachine.equalsIgnoreCase(machine))
				holdCmnds.add(scCmnd);
		}
		retObj.setCommands(holdCmnds);
		return retObj;
	}

	/**
	 * Retrieves the status, using an index
	 * 
	 * @param index
	 *            index of the command
	 * @return status of a command
	 */
	public String getStatus(int index) {
		String retVal = "";
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
			retVal = scCmnd.getValue("status");
		}
		return retVal;
	}

	/**
	 * Retrieves the stop command, using an index
	 * 
	 * @param index
	 *            index of the command
	 * @return stop command id of this command
	 */
	public String getStop(int index) {
		String retVal = "";
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
			retVal = scCmnd.getValue("stop");
		}
		return retVal;
	}

	/**
	 * Retrieves the suspend command, using an index
	 * 
	 * @param index
	 *            index of the command
	 * @return suspend command id of this command
	 */
	public String getSuspend(int index) {
		String retVal = "";
		if ((cmnds == null) || (index >= cmnds.count()))
			;
		else {
			altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
			retVal = scCmnd.getValue("suspend");
		}
		return retVal;
	}

	/**
	 * Retrieves the list of commands of an agent
	 * 
	 * @param agent
	 *            agent name for the list of commands
	 * @return 0 when successful, otherwise return an error number
	 */
	public int retrieve(String agent) {
		// Transaction 4005 asks for the agent's command list; the list is replaced only on a zero
		// return, so a failed call keeps the previous commands.
		altTransact trans = newTransact(4005, agent);
		int retVal = xmit(trans);
		if (retVal == 0)
			cmnds = ((altParmList) m_data);
		return retVal;
	}

	/**
	 * Returns true if the command at the index has the supplied agent and
	 * command id, otherwise false.
	 * 
	 * @param index
	 *            command index
	 * @param agent
	 *            agent name of command record to compare
	 * @param cmnd
	 *            command id of command record to compare
	 * @return boolean value
	 */
	public boolean same(int index, String agent, String cmnd) {
		if (cmnds == null)
			return false;
		// Unlike the other accessors, the index is not range checked here.
		altParmHashtable scCmnd = (altParmHashtable) cmnds.get(index);
		String scAgent = scCmnd.getValue("agent");
		String scCmid = scCmnd.getValue("command");
		scAgent = scAgent.trim();
		scCmid = scCmid.trim();
		if (agent == null)
			return false;
		if (cmnd == null)
			return false;
		agent = agent.trim();
		cmnd = cmnd.trim();
		if (agent.equalsIgnoreCase(scAgent) && cmnd.equalsIgnoreCase(scCmid))
			return true;
		else
			return false;
	}

	/**
	 * Search command objects for one with same machine, agent, and command.
	 * Return its index if found, return -1 if not found. If no match for all
	 * three tokens, search for match for just machine and command.
	 * 
	 * @param machine
	 *            machine name used to find a match
	 * @param agent
	 *            agent name used to find a match
	 * @param cmnd
	 *            command id used to find a match
	 * @return index number of the command
	 */
	public int searchCmnds(String machine, String agent, String cmnd) {
		altParmHashtable scCmnd = null;
		int retVal = -1;

		if (cmnds == null)
			return retVal;
		// The arguments must not be null once a list is loaded.
		machine = machine.trim();
		agent = agent.trim();
		cmnd = cmnd.trim();

		// search for match on all 3 fields.
		for (int i = 0; i < count(); ++i) {
			String scMachine;
			String scAgent;
			String scCmid;
			scCmnd = getCmnd(i);
			scMachine = scCmnd.getValue("machine");
			scMachine = scMachine.trim();
			scAgent = scCmnd.getValue("agent");
			scAgent = scAgent.trim();
			scCmid = scCmnd.getValue("command");
			scCmid = scCmid.trim();
			if ((scMachine.equalsIgnoreCase(machine))
					&& (scAgent.equalsIgnoreCase(agent))
					&& (scCmid.equalsIgnoreCase(cmnd))) {
				retVal = i;
				break;
			}
		}

		// Fallback pass ignores the agent, so a command with the same id on the same machine under
		// another agent is returned when no exact match exists.
		if (retVal == -1) { // no match, search on just machine and command.
			for (int i = 0; i < count(); ++i) {
				String scMachine;
				String scCmid;
				scCmnd = getCmnd(i);
				scMachine = scCmnd.getValue("machine");
				scMachine = scMachine.trim();
				scCmid = scCmnd.getValue("command");
				scCmid = scCmid.trim();
				if ((scMachine.equalsIgnoreCase(machine))
						&& (scCmid.equalsIgnoreCase(cmnd))) {
					retVal = i;
					break;
				}
			}
		}

		return retVal;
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
			// Kept only on success, so after a failed transaction m_data still holds the previous
			// response.
			m_data = tran.m_data;
			if (m_saveOrg)
				m_xmlData = tran.m_orgData;
		}
		return tran.m_rCode;
	}

	/**
	 * Sets the commands to the cmnds object in this class
	 * 
	 * @param cmnds
	 *            command object
	 */
	protected void setCommands(altParmList cmnds) {
		this.cmnds = cmnds;
	}
}
