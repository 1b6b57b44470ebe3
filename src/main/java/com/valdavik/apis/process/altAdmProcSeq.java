/*
 * Loads and edits one process's activities and fields through request/response transactions. Each
 * request method stores the kind of reply it expects in m_op, builds a PROCESS transaction with an
 * operation code and sends it with xmit. xmitResponse then uses m_op to place the reply's rows
 * into activity objects, the field table or the field-type table. Call setInfo before retrieving,
 * because the requests carry m_id and m_from. The getters read tables that a prior successful
 * retrieve has filled.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

// ---------------------------------------------------------------
/* alerowf admin api for process sequence

 Class hierarchy
 ---------------
 altAdmProcSeq
   altAdmProcSeqAct (collection)

*/

public class altAdmProcSeq extends altApiBase
{
  /**
   * Set by each request before xmit so xmitResponse knows how to read the reply: 1 for updates, 2
   * for activities, 3 for fields, 4 for field types.
   */
  private int m_op;
  
  public String m_id = "";
  public String m_from = "staging";

  // Activities
  private Vector  m_acts;

  /**
   * Rows hold field id, description, type and length in columns 0 to 3. This starts null, so
   * getFieldCount needs a prior successful retrieveFields.
   */
  private altParmResult m_fields;
  private altParmResult m_fieldTypes;
  
  public altAdmProcSeq(altConnectBase conn)
  {
    setConnect(conn);
  }
  
  public void setInfo(String id, String from)
  {
    m_id = id;
    m_from = from;
  }

  public int retrieveActivities() 
  {
    // Start a transaction to return a list of activities for a process
    // Response: $actid $descr $handlerid $handlertype ($from)
    m_op = 2;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable r = createParm( t, m_id, 2120 );
    r.setValue("from", m_from);

    // Transmit
    return xmit(t);

  }
  
  public int retrieveFieldTypes() 
  {
    // Start a transaction to return a list of process field types
    // Response: $typeid $descr
    m_op = 4;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    // Field types are requested under the $ADMIN$ key instead of this process's id, so they do not
    // depend on setInfo.
    createParm( t, "$ADMIN$", 2016 );

    // Transmit
    return xmit(t);

  }
  
  public int retrieveFields()
  {
    // Start a transaction to return a list of process fields
    // Response: $fieldid $descr $type $len ($from)
    m_op = 3;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable r = createParm( t, m_id, 2130 );
    r.setValue( "from", m_from);

    // Transmit
    return xmit(t);
  }
  
  public int addField(String fieldId, String descr, String type, int len) 
  {
    // Add a process field
    // ($fieldid $descr $type $len)
    m_op = 1;

    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2131 );
    h.setValue("fieldid", fieldId );
    h.setValue("descr", descr );
    h.setValue("type", type );
    // The length is sent as text; for example, 40 becomes "40".
    h.setValue("len", Integer.toString(len));
      
    // Transmit
    int rCode = xmit( t );

    // On success the field list is reloaded, which sets m_op to 3 so the reply refreshes m_fields;
    // a failed reload's code becomes this method's result.
    if (rCode==0)
      rCode = retrieveFields();

    return rCode;
  }
  
  public int deleteField(String fieldId) 
  {
    // Delete a process field
    // ($fieldid)
    m_op = 1;
      
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2132 );
    h.setValue("fieldid", fieldId);
      
    // Transmit
    int rCode = xmit( t );

    if (rCode==0)
      rCode = retrieveFields();

    return rCode;
  }
  
  public int updateField(String fieldId, String descr, String type, int len) 
  {
    // Update a process field
    m_op = 1;
      
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2133 );
    h.setValue("fieldid", fieldId);
    h.setValue("descr", descr);
    h.setValue("type", type );
    h.setValue("len", Integer.toString(len) );
    
    // Transmit
    int rCode = xmit( t );

    if (rCode==0)
      rCode = retrieveFields();

    return rCode;
  }
  
  // Receive and process xml response

  @Override
  public int xmitResponse(altTransact t) 
  {
    // A failed reply leaves the previously loaded tables untouched and only records the error.
    if (t.m_rCode != 0)
    {
      setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
    }
    else if (m_op == 1) // Updates
    {
    }
    else if (m_op == 2) // Activities
    {
      // A fresh vector is built for each reply so activities from an earlier retrieve do not pile
      // up; each row becomes an activity given this process's id and source so it can send its own
      // requests.
      m_acts = new Vector();
      altParmResult acts = (altParmResult) t.m_data;
      for (int i=0; i<acts.count(); i++)
      {
        altParmVector act = acts.get(i);
        altAdmProcSeqAct sAct = new altAdmProcSeqAct(getConnect());
        sAct.setInfo( m_id, m_from );
        sAct.m_actId = act.get(0);
        sAct.m_descr = act.get(1);
        sAct.m_handlerId = act.get(2);
        sAct.m_handlerType = act.get(3);
        m_acts.addElement( sAct );
      }
    }
    else if (m_op == 3) // Fields
    {
       m_fields = (altParmResult) t.m_data;
    }
    else if (m_op == 4) // Fields types
    {
      m_fieldTypes = (altParmResult) t.m_data;
    } 
    return t.m_rCode;

  }
  
  /**
   * Linear search that returns the first activity whose id matches, or null when none does.
   */
  public altAdmProcSeqAct findActivity(String actId)
  {
    altAdmProcSeqAct seq = null;
    for (int i=0;i<m_acts.size();i++)
    {
      altAdmProcSeqAct s = (altAdmProcSeqAct) m_acts.elementAt(i);
      if (s.m_actId.equals(actId))
      {
        seq = s;
        break;
      }
    }
    return seq;
  }
  
  public String findActivityDescr(String actId)
  {
    String descr = "";
    altAdmProcSeqAct act = findActivity( actId );
    if (act != null)
      descr = act.m_descr;
    return descr;
  }
  
  /**
   * Builds a new sequence holding every activity except actId, sharing the same activity objects;
   * because setInfo is not called, its m_id stays "" and its m_from stays "staging".
   */
  public altAdmProcSeq makeSubset(String actId)
  {
    altAdmProcSeq seq = new altAdmProcSeq(getConnect());
    seq.m_acts = new Vector();
    for (int i=0;i<m_acts.size();i++)
    {
      altAdmProcSeqAct s = (altAdmProcSeqAct) m_acts.elementAt(i);
      if (!s.m_actId.equals(actId))
        seq.m_acts.addElement(s);
    }
    return seq;
  }
  
  @Override
  public int getCollCount()
  {
    return m_acts.size();
  }
  
  @Override
  public altApiBase getCollObject(int id)
  {
    if (id>=0 && id<m_acts.size() )
    {
      return (altApiBase) m_acts.elementAt(id);
    }
    return null;
  } 
  
  // -----------------------------------------------------------
  //  Field methods
  // -----------------------------------------------------------
  
  public int getFieldCount()
  {
    return m_fields.count();
  }
  
  public String getFieldId(int i)
  {
    // An out-of-range index gives an empty string instead of throwing; for example, index 3 with
    // three fields returns "".
    if (i>=0 && i<getFieldCount())
      return m_fields.get(i).get(0);
    return "";
  }

  public String getFieldDescr(int i)
  {
    if (i>=0 && i<getFieldCount())
      return m_fields.get(i).get(1);
    return "";
  }

  public String getFieldType(int i)
  {
    if (i>=0 && i<getFieldCount())
      return m_fields.get(i).get(2);
    return "";
  }

  public String getFieldLen(int i)
  {
    if (i>=0 && i<getFieldCount())
      return m_fields.get(i).get(3);
    return "";
  }
  
  // -----------------------------------------------------------
  //  Field type methods
  // -----------------------------------------------------------
  
  public int getFieldTypeCount()
  {
    // Needs a prior successful retrieveFieldTypes, because m_fieldTypes starts null.
    return m_fieldTypes.count();
  }
  
  public String getFieldTypeId(int i)
  {
    if (i>=0 && i<getFieldTypeCount())
      return m_fieldTypes.get(i).get(0);
    return "";
  }

  public String getFieldTypeDescr(int i)
  {
    if (i>=0 && i<getFieldTypeCount())
      return m_fieldTypes.get(i).get(1);
    return "";
  }
}
