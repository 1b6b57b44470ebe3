package com.valdavik.apis.misc;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Extension library commands invoke.
 * <p>
 *
 *
 * This object is used to execute extension library custom commands.
 *
 */
public class altInvoke extends altApiBase
{
  private int m_op;
  /**
  *   Command result.
  */
  public altParmResult m_result = null;
  /**
  *  Creates a invoke object.
  */
  public altInvoke(altConnectBase connect)
  {
    setConnect(connect);
  }

  /**
  *   Invoke the agent's extension command
  *
  *   @param seq      command number
  *   @param id       agent id
  *   @param name     extension command name Vector. 
  *   @param value    extension command value Vector.
  */

  public int invoke(int seq, String id, Vector name, Vector value)
  {
    int j;

    m_op = 1;
    altTransact trans;
    altParmHashtable parm;

    trans = newTransact(200, "DATA");
    parm = createParm(trans, id, seq);

    // name and value are paired by index, so value must have at least as many elements as name.
    for (j = 0; j < name.size(); j++)
      parm.setValue((String)name.elementAt(j), (String)value.elementAt(j));

    return xmit(trans);
}

  /**
  *   Invoke the agent's extension command with supplementary data, it saved in trans.m_data.
  *
  *   @param seq      command number
  *   @param id       agent id
  *   @param name     extension command name Vector.
  *   @param value    extension command value Vector.
  *   @param argName  extension command argument name Vector.
  *   @param argValue extension command argument value Vector.
  */

  public int invoke(int seq, String id, Vector name, Vector value, Vector argName, Vector argValue)
  {
    int j;
    m_op = 1;
    altTransact trans;
    altParmHashtable parm;
    altParmList plist;
    altParmNameValue pnv;

    trans = newTransact(200, "DATA");
    // Named values go into the header table, while the argument pairs travel separately in
    // trans.m_data.
    parm = createParm(trans, id, seq);

    for (j = 0; j < name.size(); j++)
      parm.setValue((String)name.elementAt(j), (String)value.elementAt(j));

    plist = new altParmList();
    // argName and argValue are paired by index in the same way as name and value.
    for (j = 0; j < argName.size(); j++)
    {
      pnv = new altParmNameValue();
      pnv.m_name = (String)argName.elementAt(j);
      pnv.m_value = (String)argValue.elementAt(j);
      plist.add(pnv);
    }
    trans.m_data = plist;

    return xmit(trans);
  }

  /**
  *   Invoke the agent's extension command and returns the result.
  *
  *   @param seq       command number
  *   @param id        agent id
  *   @param name      extension command name Vector.
  *   @param value     extension command value Vector.
  *
  */
  public int invokeResult(int seq, String id, Vector name, Vector value)
  {
    int j;

    m_op = 2;
    altTransact trans;
    altParmHashtable parm;

    trans = newTransact(200, "DATA");
    // This assignment has no cast, unlike the other invoke methods, so createParm's declared
    // return type must already be an altParmHashtable.
    parm = createParm(trans, id, seq);
    for (j = 0; j < name.size(); j++)
      parm.setValue((String)name.elementAt(j), (String)value.elementAt(j));

    return(xmit(trans));
  }

  /**
  *  Custom commands transmit response.
  *  <p>
  *  This function is intended for internal use only.
  *
  */
  public int xmitResponse(altTransact trans)
  {
    // On failure, m_result keeps the result of an earlier successful invokeResult.
    if (trans.m_rCode != 0)
      setLastError(trans.m_errMsg,
                   trans.m_reason1,
                   trans.m_reason2);
    else if (m_op==1)
    {
      //--- command executed
    }
    else if (m_op == 2)
      m_result = (altParmResult)trans.m_data;

    return trans.m_rCode;
  }
}
