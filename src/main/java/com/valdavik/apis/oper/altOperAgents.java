/*
 * Fetches the agent list or the server list from the control agent. Each one replies to
 * xmitResponse, which stores the returned list and hands it to the base class through setList. The
 * stored list is what findAgent searches and what sort reorders by agent name.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmAgent;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;

import java.util.Comparator;

public class altOperAgents extends altApiBase {

    private altParmList m_agents = null;

    public altOperAgents(altConnectBase connect, boolean saveOriginal) {
        this.setConnect(connect);
        this.m_saveOrg = saveOriginal;
    }

    /**
     * Transaction 2 to CONTROL; the reply arrives through xmitResponse, which replaces m_agents.
     */
    public int retrieve() {
        altTransact t = newTransact(2, "CONTROL");
        return (this.xmit(t));
    }

    public int retrieveServers() {
        altTransact t = newTransact(9, "CONTROL");
        return (this.xmit(t));
    }

    public int xmitResponse(altTransact t) {
        if (t.m_rCode != 0) {
            this.setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        }
        // The list is stored even when the return code reports an error, so m_agents reflects
        // whatever data came back with the failure.
        m_agents = (altParmList) t.m_data;
        this.setList(m_agents);
        if (m_saveOrg) {
            m_xmlData = t.m_orgData;
        }
        return t.m_rCode;
    }

    /**
     * Linear scan returning the first agent whose name equals name exactly, case-sensitive, or
     * null if none match; a retrieve must have run first, since m_agents starts null.
     */
    public altParmAgent findAgent(String name) {
        for (int i = 0; i < m_agents.count(); i++) {
            altParmAgent iatp = (altParmAgent) m_agents.get(i);
            if (iatp.m_name.equals(name)) {
                return iatp;
            }
        }
        return null;
    }

    /**
     * Does nothing before any list has been retrieved; otherwise it reorders m_agents in place by
     * name, with unnamed agents first.
     */
    public synchronized void sort() {
        if (m_agents != null) {
            AgentsComparator comp = new AgentsComparator();
            m_agents.sort(comp);
        }
    }

    class AgentsComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            altParmAgent s1 = (altParmAgent) o1;
            altParmAgent s2 = (altParmAgent) o2;
            String name1 = s1.m_name;
            String name2 = s2.m_name;
            if (name1 != null && name2 != null) {
                return (name1.compareTo(name2));
            } else if (name1 != null && name2 == null) {
                return 1;
            } else if (name1 == null && name2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
