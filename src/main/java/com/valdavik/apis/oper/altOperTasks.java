package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altTransact;

import java.util.Comparator;
import java.util.Vector;

// Tasks.
// Read-only. Retrieve fills the list of task IDs. getId() returns string of
// ID at the specified index. isValid() checks if specified string is one of
// the IDs
public class altOperTasks extends altApiBase
{
/**
 * Task IDs in ascending order, filled by retrieve(); each successful retrieve replaces the entries.
 */
private Vector taskids = new Vector();
private altParmBase m_data    = null;

public altOperTasks(altConnectBase con, boolean saveOrg)
{
    setConnect(con);
    m_saveOrg = saveOrg;
}

public int count()                         { return taskids.size(); }
public String getId(int idx)               { return (String)taskids.get(idx); }

/**
 * Case-insensitive linear scan; a null taskid matches nothing and returns false.
 */
public boolean isValid(String taskid)
{
    for (int i = 0; i < count(); i++)
    {
        if (getId(i) != null && getId(i).equalsIgnoreCase(taskid))
            return true;
    }
    return false;
}

public int retrieve(String procId)
{
    // Transaction 4004 is sent for the given process; xmit is expected to route the reply to
    // xmitResponse, which stores m_data.
    altTransact t = newTransact(4004, procId);

    int rCode = xmit(t);
    if (rCode == 0)
    {
        // m_data holds the last successful reply, so a failed call leaves the previous list in
        // place.
        altParmList taskParms = (altParmList)m_data;
        if (taskParms != null)
        {
            // Sorting first makes getId(0..count-1) ascending by task id, with tasks lacking an id
            // first.
            taskParms.sort(new TaskComparator());
            taskids.clear();

            // Collect the taskid of each task.
            // ---------------------------------------------
            for (int i = 0; i < taskParms.count(); i++)
            {
                String taskid = 
                    ((altParmHashtable)taskParms.get(i)).getValue("taskid");
                // A task without a "taskid" value adds a null entry, which isValid skips.
                taskids.add(taskid);
            }
        }
    }
    return rCode;
}

/**
 * On failure only the error is recorded and m_data keeps its earlier value.
 */
public int xmitResponse(altTransact transact)
{
    if (transact.m_rCode != 0)
    {
        setLastError(transact.m_errMsg, transact.m_reason1, transact.m_reason2);
    }
    else
    {
        m_data = transact.m_data;
        if (m_saveOrg == true)
            m_xmlData = transact.m_orgData;
    }
    return transact.m_rCode;
}

// Sort tasks by their task ids; a missing id sorts first.
// -------------------------------------------------------------------
class TaskComparator implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        altParmHashtable task1 = (altParmHashtable)o1;
        altParmHashtable task2 = (altParmHashtable)o2;

        String idValue1 = task1.getValue("taskid");
        String idValue2 = task2.getValue("taskid");

        // Plain compareTo is case-sensitive, unlike isValid, so "b" sorts after "A".
        if (idValue1 != null && idValue2 != null)
            return idValue1.compareTo(idValue2);
        else
        {
            if (idValue1 != null && idValue2 == null)
                return 1;
            if (idValue1 == null && idValue2 != null)
                return -1;
        }

        // Both ids missing counts as equal.
        return 0;
    } 

}

}
