package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

// ---------------------------------------------------------------
/* alerowf admin api for process sequence

 Class hierarchy
 ---------------
 altAdmProcSeq
   altAdmProcSeqAct

*/

public class altAdmProcSeqAct extends altApiBase
{
  /**
   * 1 marks updates whose reply is ignored, 2 outputs, 3 parameter map.
   */
  private int m_op;
  
  public String m_procId = "";
  public String m_from = "staging";
  
  public String m_actId = "";
  public String m_descr = "";
  public String m_handlerId = "";
  public String m_handlerType = "";
  
  private altParmResult m_outs;
  private altParmResult m_pm;
  
  public altAdmProcSeqAct(altConnectBase conn)
  {
    setConnect(conn);
  }
  
  public void setInfo(String procId, String from)
  {
    m_procId = procId;
    m_from = from;
  }

  public int retrieveOutputs()
  {
    // Start a transaction to return the outputs of an activity
    // Response: $output $action ($from)
    m_op = 2;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    // Activity requests address the owning process id and carry the activity id in "actid", so
    // setInfo and m_actId must be set first.
    altParmHashtable h = createParm( t, m_procId, 2121 );
    h.setValue("from", m_from);
    h.setValue("actid", m_actId);

    // Transmit
    return xmit(t);

  }
  
  public int retrieveParmMap() 
  {
    // Start a transaction to return the parameter map for an activity
    // Response: ($from $actid) $src $parm $parmtype
    m_op = 3;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2122 );
    h.setValue("from", m_from);
    h.setValue("actid", m_actId);

    // Transmit
    return xmit(t);

  }
  
  public int create()
  {
    // Start a transaction to create an activity
    // ($procid $actid $descr $handlerid $handlertype)
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2123 );
    h.setValue("actid", m_actId);
    h.setValue("descr", m_descr);
    h.setValue("handlerid", m_handlerId);
    h.setValue("handlertype", m_handlerType );

    // Transmit
    return xmit(t);

  }
  
  public int delete()
  {
    // Start a transaction to delete an activity
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2124 );
    h.setValue("actid", m_actId);

    // Transmit
    return xmit(t);

  }

  public int update()
  {
    // Start a transaction to update an activity
    // ($procid $actid $descr $handlerid $handlertype)
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2125 );
    h.setValue("actid", m_actId);
    h.setValue("descr", m_descr);
    h.setValue("handlerid", m_handlerId);
    h.setValue("handlertype", m_handlerType );
    
    // Transmit
    return xmit(t);

  }
  
  public int addOutput(String output, String action)
  {
    // Start a transaction to request an activity output definition to be added
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2126 );
    h.setValue("actid", m_actId);
    h.setValue("output", output);
    h.setValue("action", action);

    // Transmit
    int rCode = xmit(t);
    
    // Also retrieve so that it will be in the outputs list
    if (rCode==0)
      rCode = retrieveOutputs();
    
    return rCode;
  }

  public int deleteOutput(String action)
  {
    // Start a transaction to request an activity output definition to be deleted
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2127 );
    h.setValue("actid", m_actId);
    h.setValue("action", action);

    // Transmit
    int rCode = xmit(t);
    
    // Also retrieve so that it will be deleted from outputs list
    if (rCode==0)
      rCode = retrieveOutputs();
    
    return rCode;
  }
  
  public int addParmMap(String src, String parm, String parmType)  
  {
    // Start a transaction to request a sub process parameter map to be added
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2128 );
    h.setValue("actid", m_actId);
    h.setValue("src", src);
    h.setValue("parm", parm);
    h.setValue("parmtype", parmType);

    // Transmit
    int rCode = xmit(t);
    
    // Also retrieve so that it will be in the parm list
    if (rCode==0)
      rCode = retrieveParmMap();
    
    return rCode;
  }

  public int deleteParmMap(String parm)
  {
    // Start a transaction to request a sub process parameter map to be deleted
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_procId, 2129 );
    h.setValue("actid", m_actId);
    h.setValue("parm", parm);

    // Transmit
    int rCode = xmit(t);
    
    // Also retrieve so that it will be deleted from parm list
    if (rCode==0)
      rCode = retrieveParmMap();
    
    return rCode;
  }
  
  // Receive and process xml response

  @Override
  public int xmitResponse(altTransact t) 
  {
    if (t.m_rCode != 0)
    {
      // Failure records the error and keeps the previously stored outputs and parameter map.
      setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
    }
    else if (m_op == 1) // Updates
    {
    }
    else if (m_op == 2) // Retrieve outputs - Responses: ($from $actid) $output $action
    {
      m_outs = (altParmResult) t.m_data;
    }
    else if (m_op == 3) // Parm map
    {
      m_pm = (altParmResult) t.m_data;
    }
    return t.m_rCode;

  }

  // Outputs
  
  public int getOutCount()
  {
    // m_outs stays null until a retrieve of outputs succeeds; indexes are not range checked.
    return m_outs.count();
  }
  
  public String getOutId(int i)
  {
    return m_outs.get(i).get(0);
  }
  
  public String getOutAction(int i)
  {
    return m_outs.get(i).get(1);
  }
  
  // Parm map
  
  public int getParmMapCount()
  {
    // m_pm stays null until retrieveParmMap succeeds; columns are source, parameter, type in that
    // order.
    return m_pm.count();
  }
  
  public String getParmMapSrc(int i)
  {
    return m_pm.get(i).get(0);
  }
  
  public String getParmMapParm(int i)
  {
    return m_pm.get(i).get(1);
  }
  
  public String getParmMapType(int i)
  {
    return m_pm.get(i).get(2);
  }
}
