package com.valdavik.apis.misc;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

/**
 * Retrieves results from agents.
 * <p>
 *
 * The result object is returned by the api data.
 *
 */
public class altAgentResult extends altApiBase
{
  /**
  *   Engine ID.
  */
  private String  m_engineId = "";
  /**
  *   Agent ID.
  */
  private String  m_agentId = "";

  /**
  *   List result record ID ,or "" if not find query result.
  */
  public String m_listId  = "";
  /**
  *   List result record size.
  */
  public int  m_rowSize = 0;
  /**
  *   List result record amount.
  */
  public int  m_totalRecs = 0;
  /**
  *   Retrieve max record a time.
  */
  public int  m_maxCount = 1000;

  /**
   * m_curRes holds only the rows fetched so far; m_listBase is the 1-based row number of its first
   * row, and m_curServerPos is the 1-based server position of the next fetch.
   */
  private altParmResult m_curRes = null;
  private int           m_curPos = 0;
  private altParmVector m_curRow = null;
  private int           m_listBase = 1;
  private int           m_curServerPos = 1;
  private altParmResult m_orgRes = null;
  private int           m_op;

  /**
  *  Creates a result object.
  */
  public altAgentResult(altConnectBase connect) { setConnect(connect); }

  /**
  *  Resets the result object.
  */
  public void reset()
  {
    // Going back to m_orgRes makes row 1 refer to the first fetched batch again, so m_listBase and
    // m_curServerPos must return to 1 together with it.
    m_curRes        = m_orgRes;
    m_curPos        = 0;
    m_curRow        = null;
    m_listBase      = 1;
    m_curServerPos  = 1;
  }

  /**
  *  Sets the result information.
  *  <p>
  *  This function is intended for internal use only.
  *
  */
  public void setResultInfo(altTransact trans, String id, String sId)
  {
    m_engineId  = id;
    m_agentId   = sId;

    altParmHashtable  parm = (altParmHashtable)trans.m_parm;
    m_listId    = parm.getValue("listid");
    // Integer.parseInt throws if the server leaves out rowsize or totalrecs or sends text that is
    // not a number.
    m_rowSize   = Integer.parseInt(parm.getValue("rowsize"));
    m_totalRecs = Integer.parseInt(parm.getValue("totalrecs"));
    m_curRes    = (altParmResult)trans.m_data;
    m_orgRes    = m_curRes;
    m_curPos    = 0;
  }


  /**
  *  Results  transmit response.
  *  <p>
  *  This function is intended for internal use only.
  *
  */
  public int xmitResponse(altTransact trans)
  {
    // A return code of 1 is passed back without setting an error or touching the rows; only 0
    // counts as success here.
    if (trans.m_rCode != 1)
    {
      if (trans.m_rCode != 0)
        setLastError(trans.m_errMsg,
                     trans.m_reason1,
                     trans.m_reason2);
      else if (m_op == 1)
      {
        //--- result of close
      }
      else if (m_op == 2)
        m_curRes = (altParmResult)trans.m_data;
    }

    return trans.m_rCode;
  }

  /**
  *   Closes the result object, deletes the result in the server.
  */
  public void close()
  {
    // An empty list id means no server-side list is held, so there is nothing to delete and a
    // second close sends nothing.
    if (m_listId.equals(""))
      return;

    m_op = 1;
    altTransact trans = newTransact(115, m_agentId);
    trans.m_id = m_engineId;
    altParmHashtable  parm = new altParmHashtable();
    parm.setValue("listid", m_listId);
    trans.m_parm = parm;
    xmit(trans);
    // Clearing the id makes later setRowPos calls use only the rows already held locally.
    m_listId = "";
  }

  /**
  *  Returns the number of columns in the result table.
  */
  public int  getColCount()
  {
    // This reads the column list of the first result, so it stays valid after a fetch has replaced
    // m_curRes.
    return m_orgRes.getColumnList().count();
  }

  /**
  *  Returns the label of the column.
  *
  *  @param colNo  Column number.
  */
  public String getColLabel(int colNo)
  {
    altParmVector vector = m_orgRes.getColumnList();
    if (colNo >=0 && colNo < vector.count())
      return vector.get(colNo);
    else
      return "";
  }

  /**
  *  Move the cursor to specified row and update the object.
  *
  *  @param pos  row pointer.
  */
  public boolean setRowPos(int pos)
  {
    boolean ok = true;
    // Without a server list, every row is in memory: pos is 1-based, so pos 1 maps to index 0, and
    // anything out of range returns false.
    if (m_listId.equals(""))
    {
      m_curPos  = pos;
      if (pos >= 1 && pos <= m_curRes.count())
      {
        m_curRow = m_curRes.get(pos-1);
        ok = true;
      }
      else
        ok = false;

    }
    else if (pos >= m_listBase + m_curRes.count())
    {
      //--- read more data
      m_op = 2;
      altTransact trans = newTransact(114, m_agentId);
      trans.m_id = m_engineId;
      altParmHashtable  parm = new altParmHashtable();
      parm.setValue("listid", m_listId);
      // The server start index is 0-based, while m_curServerPos is 1-based. Rows skipped past the
      // ones held move the start ahead by as many.
      int skip = pos - (m_listBase + m_curRes.count());
      parm.setValue("start", Integer.toString(m_curServerPos-1+skip));
      parm.setValue("count", Integer.toString(m_maxCount));
      trans.m_parm = parm;

      if (xmit(trans)==0)
      {
        m_curServerPos += skip + m_maxCount;
        // The new batch begins at pos, so the next row is read at index pos - m_listBase.
        m_listBase = pos;
        m_curPos   = pos;
        m_curRow   = m_curRes.get(0);
        // An empty batch means the list has no more rows.
        if (m_curRow==null)
          ok = false;
        else
          ok = true;
      }
      else
        ok = false;
    }
    else if (pos < m_listBase && m_listBase > 1)
    {
      // A row before the current batch: start again from the first batch and move forward.
      reset();
      ok = setRowPos(pos);
    }
    else
    {
      m_curPos   = pos;
      // This branch also handles pos below 1, which gives a negative index into m_curRes.
      m_curRow   = m_curRes.get(pos-m_listBase);
      ok = true;
    }
    return ok;
  }

  /**
  *  Move the cursor to next row.
  */
  public boolean nextRow()
  {
    // The cursor starts at 0, so the first call moves to row 1.
    m_curPos++;
    return (setRowPos(m_curPos));
  }

  /**
  *  Returns the value of a given column.
  *
  *  @param colNo  Column number.
  */
  public String getColValue(int colNo)
  {
    if ( m_curRow != null)
      return (m_curRow.get(colNo));
    else
      return "";
  }
}
