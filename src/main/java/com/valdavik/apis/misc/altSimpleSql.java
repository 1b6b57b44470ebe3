package com.valdavik.apis.misc;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * SQL with simple database connection.
 * <p>
 *
 *
 * You can perform simple SQL statement executions against the defined database connection.
 * The database is selected with the agent ID passed as a function parameter.
 *
 */
public class altSimpleSql extends altApiBase
{
  /**
   * Updates stay in this list after they run; clearUpdates must be called before starting a new
   * batch.
   */
  private Vector             m_updates = new Vector();
  private altDataResult      m_result = null;
  /**
  *   Rows affected by the last update.
  */
  private int                m_rowsAffected = 0;

  private int[]              m_multiRowsAffected = null;
  private String             m_engineId = "";
  private int                m_op;

  /**
  *  Database type.
  */
  public String              m_dbType = "";
  /**
  *  Database Unicode support.
  */
  public String              m_isUnicode = "";
  /**
  *  Database product name.
  */
  public String              m_dbProduct = "";
  /**
  *  Creates a SimpleSql object.
  */
  public altSimpleSql(altConnectBase connect)
  {
    setConnect(connect);
  }

  /**
  *  Resets the list of updates.
  */
  public void clearUpdates()
  {
    m_updates.removeAllElements();
  }

  /**
  *  Adds this update to the list of updates to be performed.
  *
  *  @param update  Update to be performed.
  */
  public void addUpdate(String update)
  {
    m_updates.addElement(update);
  }

  /**
  *   Executes multiple SQL statements, or a data block through specified data agent.
  *
  *   @param id The agent ID.
  */
  public int executeMultiUpdates(String id)
  {
    m_op = 1;

    altTransact trans = newTransact(200, "DATA");
    // The request codes are 4400 for a select, 4401 for a single update, 4402 for several updates
    // and 4403 for database info.
    createParm(trans, id, 4402);

    altParmList list = new altParmList();
    trans.m_data = list;

    for(int i = 0; i < m_updates.size(); i++)
    {
      altParmNameValue value = new altParmNameValue();
      // Each statement is sent as the name of a pair, with its value left empty.
      value.m_name = (String)m_updates.elementAt(i);
      list.add(value);
    }
    return xmit(trans);
  }

  /**
  * Returns the rows affected for this update.
  * <p>
  * If multiple SQL statements were submitted (multiple m_updates were made) this array
  * must be used to obtain the number of rows affected.
  * 
  */
  public int[] getMultiRowsAffected()
  {
    return m_multiRowsAffected;
  }

  /**
  *   Executes a SQL statement, or a data block through specified data agent.
  *
  *   @param id Agent ID.
  *   @param sql  SQL statement or data block.
  */
  public int executeUpdate(String id, String sql)
  {
    m_op = 2;
    altTransact trans = newTransact(200, "DATA");
    createParm(trans, id, 4401).setValue("sql", sql);
    return xmit(trans);
  }

  /**
  * Returns the rows affected for this update.
  *
  */
  public int getRowsAffected()
  {
    return m_rowsAffected;
  }

  /**
  *   Executes a SQL SELECT, or a data block through specified data agent and returns the result.
  *
  *   @param id  Agent ID
  *   @param sql SQL statement or data block
  */
  public int executeSelect(String id, String sql)
  {
    m_engineId = id;
    m_op = 3;
    altTransact trans = newTransact(200, "DATA");
    altParmHashtable parm = createParm(trans, id, 4400);
    parm.setValue("sql", sql);
    // islist is "0" for executeSelect and "1" for openSelect; both replies are handled by the same
    // code path.
    parm.setValue("islist", "0");
    return xmit(trans);
}

  /**
  *   Executes a SQL statement, or a data block through specified data agent not get result used by ResultList.
  *
  *   @param id  agent ID.
  *   @param sql SQL statement or data block.
  */
  public int openSelect(String id, String sql)
  {
    m_engineId = id;
    m_op = 3;
    altTransact trans = newTransact(200, "DATA");
    altParmHashtable parm = createParm(trans, id, 4400);
    parm.setValue("sql", sql);
    parm.setValue("islist", "1");
    return xmit(trans);
  }

  /**
  *  Returns the result of a SQL SELECT.
  */
  public altDataResult getResults()
  {
    return m_result;
  }

  /**
  *   Gets the database information.
  *
  *   @param id  Agent ID.
  *
  */
  public int retrieveDbInfo(String id)
  {
    m_op = 4;
    altTransact trans = newTransact(200, "DATA");
    createParm(trans, id, 4403);
    return xmit(trans);
  }

  /**
  *  SimpleSql transmit response.
  *  <p>
  *  This function is intended for internal use only.
  *
  */
  public int xmitResponse(altTransact trans)
  {
    if (trans.m_rCode != 0)
      setLastError(trans.m_errMsg,
                   trans.m_reason1,
                   trans.m_reason2);
    else if (m_op == 1)
    {
      altParmList list = (altParmList)trans.m_data;
      // The counts are returned in the order the statements were sent, and a count that is not a
      // number throws NumberFormatException.
      m_multiRowsAffected = new int[list.count()];
      for(int i = 0; i < list.count(); i++)
      {
        altParmNameValue value = (altParmNameValue)list.get(i);
        m_multiRowsAffected[i] = Integer.parseInt(value.m_value);
      }
    }
    else if (m_op == 2)
    {
      m_rowsAffected = Integer.parseInt(((altParmHashtable)trans.m_parm).getValue("rowsaffected"));
    }
    else if (m_op == 3)
    {
      // Before it is replaced, the earlier result is closed so that its server-side data is
      // released.
      if (m_result != null)
        m_result.close();
      m_result = new altDataResult(getConnect());
      m_result.setResultInfo(trans, m_engineId);
    }
    else if (m_op == 4)
    {
      altParmHashtable  parm = (altParmHashtable)trans.m_parm;
      m_dbProduct = parm.getValue("product");
      m_dbType    = parm.getValue("dbtype");
      m_isUnicode = parm.getValue("isunicode");
    }
    return trans.m_rCode;
  }

  public String  getField(String fieldName)
  {
    return(""); 
  }
}
