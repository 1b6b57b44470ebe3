/*
 * Client access to an agent's scheduler. Each load method (getTasks, getTrigTasks, getRunTasks)
 * sends a transaction for one agent, sorts the reply list from m_data and stores it in a field.
 * The matching getX(index, parm) and numOf* accessors then read that stored list. Task and
 * running-task loads also fetch date-time patterns in a second transaction, which getTask and
 * getRunTask use to reprint timestamps. Server data is copied out instead: getServers turns each
 * reply entry into a name/address Hashtable kept in servers.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class altOperActivitySched extends altOperActivity {

    public altParmBase m_parm = null;

    /**
     * Holds Hashtables with keys "name" and "address", appended by getServers in address order;
     * getServer and getServerName index into it.
     */
    private Vector servers = new Vector();
    /**
     * Each of these three lists is null until its load method succeeds, and the matching accessors
     * and counts dereference it without a null check, so the load must come first.
     */
    private altParmList taskList = null;
    private altParmList trigTaskList = null;
    private altParmList runTaskList = null;
    /**
     * Output pattern for timestamps, replaced by the first reply entry of transaction 4019 after a
     * task or running-task load; hh with a gives a 12-hour clock, so hour 14 prints as 02 followed
     * by the PM marker.
     */
    private String datetimeformat = "yyyy-MM-dd 'at' hh:mm:ss a";
    private String timeformat = "hh:mm:ss a";
    private String dateformat = "yyyy-MM-dd";

    public altOperActivitySched(altConnectBase connect, boolean saveOriginal) {
        super(connect, saveOriginal);
    }

    /**
     * Sends transaction 4020 addressed to the named agent and returns the code from xmit; nothing
     * from the reply is stored here.
     */
    public int doDiscovery(String agentName) {
        altTransact t = newTransact(4020, agentName);
        return (xmit(t));
    }

    /**
     * Reads one field of the running task at index from the list loaded by getRunTasks; parmName
     * matches case-insensitively to a lowercase key, and an unknown name or an index at or past
     * the end gives "". Only START is transformed; other fields come back as stored.
     */
    public String getRunTask(int index, String parmName) {
        if (index >= runTaskList.count()) {
            return "";
        } else if (parmName.equalsIgnoreCase("TASKID")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("taskid");
        } else if (parmName.equalsIgnoreCase("START")) {
            // convert date to the user's prefered format
            SimpleDateFormat tempFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // The stored start is a 17-digit stamp running from year down to milliseconds; it is
            // reprinted with datetimeformat, so under the default pattern hour digits 14 come out
            // as 02 with PM.
            SimpleDateFormat formatter = new SimpleDateFormat(datetimeformat);
            Date tempDate = null;
            try {
                tempDate = tempFormat.parse(((altParmHashtable) (runTaskList.get(index))).getValue("start"));
            } catch (ParseException e) {
                return "error invalid date";
            } catch (java.lang.NullPointerException e) {
                return "error null date";
            }
            return formatter.format(tempDate);
        } else if (parmName.equalsIgnoreCase("ACTIVE")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("active");
        } else if (parmName.equalsIgnoreCase("AGENT")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("agent");
        } else if (parmName.equalsIgnoreCase("COMMAND")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("command");
        } else if (parmName.equalsIgnoreCase("STOP")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("stop");
        } else if (parmName.equalsIgnoreCase("STATUS")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("status");
        } else if (parmName.equalsIgnoreCase("SUSPEND")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("suspend");
        } else if (parmName.equalsIgnoreCase("SUSPENDED")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("suspended");
        } else if (parmName.equalsIgnoreCase("MESSAGE")) {
            return ((altParmHashtable) (runTaskList.get(index))).getValue("message");
        } else {
            return "";
        }
    }

    /**
     * Sends transaction 10 carrying the name "runningtasks", keeps m_data as the list, sorts it,
     * then fetches the date-time patterns. When the first transaction succeeds the returned code
     * comes from the second, so a nonzero result can still leave runTaskList loaded and sorted.
     */
    public int getRunTasks(String agentName) {
        altTransact t = newTransact(10, agentName);
        t.m_parm = new altParmNameValue("runningtasks", "");
        int err = xmit(t);
        if (err == 0) { // sort the tasks by start time and task id
            runTaskList = (altParmList) m_data;
            runTasksComparator comp = new runTasksComparator();
            runTaskList.sort(comp);
            //get the date time format
            err = xmit(newTransact(4019, agentName));
            if (err == 0 && m_data != null) {
                altParmVector temp = (altParmVector) m_data;
                // The pattern reply is read by position: date-time, then date, then time.
                datetimeformat = temp.get(0);
                dateformat = temp.get(1);
                timeformat = temp.get(2);
            }
        }
        return err;
    }

    public String getServer(int index) {
        if (servers.isEmpty()) {
            return "";
        } else {
            // Only the empty case is guarded; an index outside servers makes Vector.get throw.
            return (String) (((Hashtable) servers.get(index)).get("address"));
        }
    }

    public String getServerName(int index) {
        if (servers.isEmpty()) {
            return "";
        } else {
            // return the name if there was one sent
            String name = (String) (((Hashtable) servers.get(index)).get("name"));
            // A name starting with "$NAME$" counts as no name, the same as a missing one, and
            // gives "".
            if (name != null) {
                if (name.startsWith("$NAME$")) {
                    return "";
                } else {
                    return name;
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Sends transaction 18 and sorts the reply by address before copying, so servers indexes
     * follow that order. servers is never cleared here, so a second successful call appends
     * another full set after the first.
     */
    public int getServers(String agentName) {
        int err = xmit(newTransact(18, agentName));
        if (err == 0) {
            altParmList data = (altParmList) m_data;
            if (data != null) { // sort the servers by address
                serversComparator comp = new serversComparator();
                data.sort(comp);
                //get the address and name
                for (int i = 0; i < data.count(); i++) {
                    Hashtable server = new Hashtable();
                    altParmNameValue itm = (altParmNameValue) data.get(i);
                    // Reply entries carry the server name under NAME and its address under VALUE.
                    server.put("name", itm.getValue("NAME"));
                    server.put("address", itm.getValue("VALUE"));
                    servers.add(server);
                }
            }
        }
        return err;
    }

    /**
     * Same lookup scheme as getRunTask over the list from getTasks; only NEXT is reprinted, the
     * rest come back as stored.
     */
    public String getTask(int index, String parmName) {
        if (index >= taskList.count()) {
            return "";
        } else if (parmName.equalsIgnoreCase("TASKID")) {
            return ((altParmHashtable) (taskList.get(index))).getValue("taskid");
        } else if (parmName.equalsIgnoreCase("NEXT")) {
            // convert date to the user's preferred format
            SimpleDateFormat tempFormat = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat(datetimeformat);
            Date tempDate = null;
            try {
                tempDate = tempFormat.parse(((altParmHashtable) (taskList.get(index))).getValue("next"));
            } catch (ParseException e) {
                return "error invalid date";
            } catch (java.lang.NullPointerException e) {
                return "error null date";
            }
            return formatter.format(tempDate);
        } else if (parmName.equalsIgnoreCase("ACTIVE")) {
            return ((altParmHashtable) (taskList.get(index))).getValue("active");
        } else if (parmName.equalsIgnoreCase("AGENT")) {
            return ((altParmHashtable) (taskList.get(index))).getValue("agent");
        } else if (parmName.equalsIgnoreCase("COMMAND")) {
            return ((altParmHashtable) (taskList.get(index))).getValue("command");
        } else {
            return "";
        }
    }

    /**
     * Same two-step load as getRunTasks but with the name "tasks"; the list is ordered by next run
     * time and then task id.
     */
    public int getTasks(String agentName) {
        altTransact t = newTransact(10, agentName);
        t.m_parm = new altParmNameValue("tasks", "");
        int err = xmit(t);
        if (err == 0) { // sort the tasks by next run time and task id
            taskList = (altParmList) m_data;
            tasksComparator comp = new tasksComparator();
            taskList.sort(comp);
            //get the date time format
            err = xmit(newTransact(4019, agentName));
            if (err == 0 && m_data != null) {
                altParmVector temp = (altParmVector) m_data;
                datetimeformat = temp.get(0);
                dateformat = temp.get(1);
                timeformat = temp.get(2);
            }
        }
        return err;
    }

    /**
     * Trigger tasks carry no timestamp, so every recognised field is returned exactly as stored.
     */
    public String getTrigTask(int index, String parmName) {
        if (index >= trigTaskList.count()) {
            return "";
        } else if (parmName.equalsIgnoreCase("TASKID")) {
            return ((altParmHashtable) (trigTaskList.get(index))).getValue("taskid");
        } else if (parmName.equalsIgnoreCase("TRIGGER")) {
            return ((altParmHashtable) (trigTaskList.get(index))).getValue("trigger");
        } else if (parmName.equalsIgnoreCase("ACTIVE")) {
            return ((altParmHashtable) (trigTaskList.get(index))).getValue("active");
        } else if (parmName.equalsIgnoreCase("AGENT")) {
            return ((altParmHashtable) (trigTaskList.get(index))).getValue("agent");
        } else if (parmName.equalsIgnoreCase("COMMAND")) {
            return ((altParmHashtable) (trigTaskList.get(index))).getValue("command");
        } else {
            return "";
        }
    }

    /**
     * Makes only one transaction, so unlike the other task loads it leaves the date-time patterns
     * as they were.
     */
    public int getTrigTasks(String agentName) {
        altTransact t = newTransact(10, agentName);
        t.m_parm = new altParmNameValue("trigtasks", "");
        int err = xmit(t);
        if (err == 0) { // sort the tasks by task id
            trigTaskList = (altParmList) m_data;
            trigTasksComparator comp = new trigTasksComparator();
            trigTaskList.sort(comp);
        }
        return err;
    }

    /**
     * Requires a successful getRunTasks first; the other counts likewise need their own load,
     * except numOfServers, which is 0 until servers are fetched.
     */
    public int numOfRuningTasks() {
        return runTaskList.count();
    }

    public int numOfServers() {
        return servers.size();
    }

    public int numOfTasks() {
        return taskList.count();
    }

    public int numOfTrigTasks() {
        return trigTaskList.count();
    }

    /**
     * Orders by start stamp with the task id appended; because the stamp is fixed width from year
     * to millisecond, string order is time order, and equal stamps fall back to task id string
     * order.
     */
    class runTasksComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            altParmHashtable s1 = (altParmHashtable) o1;
            altParmHashtable s2 = (altParmHashtable) o2;
            String start1 = s1.getValue("start");
            String start2 = s2.getValue("start");
            start1 = start1 + s1.getValue("taskid");
            start2 = start2 + s2.getValue("taskid");
            if (start1 != null && start2 != null) {
                return (start1.compareTo(start2));
            } else if (start1 != null && start2 == null) {
                return 1;
            } else if (start1 == null && start2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    class serversComparator implements Comparator {

        /**
         * Compares addresses case-insensitively; an entry with no VALUE sorts before any entry
         * that has one.
         */
        public int compare(Object o1, Object o2) {
            altParmNameValue s1 = (altParmNameValue) o1;
            altParmNameValue s2 = (altParmNameValue) o2;
            String address1 = s1.getValue("VALUE");
            String address2 = s2.getValue("VALUE");
            if (address1 != null && address2 != null) {
                return (address1.compareToIgnoreCase(address2));
            } else if (address1 != null && address2 == null) {
                return 1;
            } else if (address1 == null && address2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    class tasksComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            altParmHashtable s1 = (altParmHashtable) o1;
            altParmHashtable s2 = (altParmHashtable) o2;
            // Each next value is reparsed and reprinted as "yyyy-MM-dd HH:mm:ss", whose
            // zero-padded fields run from year to second so string order matches time order; an
            // unparseable or missing value becomes "", leaving the task id alone as its key.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tempDate1 = null;
            String next1 = s1.getValue("next");
            String next2 = s2.getValue("next");
            try {
                tempDate1 = formatter.parse(next1);
                next1 = newFormat.format(tempDate1);
            } catch (ParseException e) {
                next1 = "";
            } catch (java.lang.NullPointerException e) {
                next1 = "";
            }
            tempDate1 = null;
            try {
                tempDate1 = formatter.parse(next2);
                next2 = newFormat.format(tempDate1);
            } catch (ParseException e) {
                next2 = "";
            } catch (java.lang.NullPointerException e) {
                next2 = "";
            }
            next1 = next1 + s1.getValue("taskid");
            next2 = next2 + s2.getValue("taskid");
            if (next1 != null && next2 != null) {
                return (next1.compareTo(next2));
            } else if (next1 != null && next2 == null) {
                return 1;
            } else if (next1 == null && next2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    class trigTasksComparator implements Comparator {

        /**
         * Plain string order on the task id, so "10" sorts before "9"; entries without an id come
         * first.
         */
        public int compare(Object o1, Object o2) {
            altParmHashtable s1 = (altParmHashtable) o1;
            altParmHashtable s2 = (altParmHashtable) o2;
            String id1 = s1.getValue("taskid");
            String id2 = s2.getValue("taskid");
            if (id1 != null && id2 != null) {
                return (id1.compareTo(id2));
            } else if (id1 != null && id2 == null) {
                return 1;
            } else if (id1 == null && id2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
