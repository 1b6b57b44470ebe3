package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

import java.util.Vector;

// ---------------------------------------------------------------
/* alerowf admin api for process roles

*/

public class altAdmProcRoles extends altApiBase
{
  /**
   * m_op records which request was last sent so xmitResponse knows where to store the reply: 1
   * fills m_roles, 2 stores nothing, 3 fills m_parts.
   */
  private int m_op;
  
  public String m_id = "";
  public String m_from = "staging";

  public altParmResult m_roles;
  public String        m_selRole = "";
  public altParmResult m_parts;
 
  public altAdmProcRoles(altConnectBase conn)
  {
    setConnect(conn);
  }
  
  public void setInfo(String id, String from)
  {
    m_id = id;
    m_from = from;
  }

  public int startEdits()
  {
    // Start a transaction to reserve the process for editing
    // Response: None
    m_op = 2;
    
    altTransact t =  newTransact(2000, "PROCESS"); 
    createParm( t, m_id, 2012 ); 
    return xmit(t);
  }

  public int saveEdits()
  {
    // Start a transaction to save changes to a process for editing
    // Response: None
    m_op = 2;
    
    altTransact t =  newTransact(2000, "PROCESS"); 
    createParm( t, m_id, 2009 ); 
    return xmit(t);
  }

  public int clearEdits()
  {
    // Start a transaction to clear reservation for a process
    // Response: None
    m_op = 2;
    
    altTransact t =  newTransact(2000, "PROCESS"); 
    createParm( t, m_id, 2011 ); 
    return xmit(t);
  }

  public int commitEdits()
  {
    // Start a transaction to commit changes to a process that has been edited
    // Response: None
    m_op = 2;
    
    altTransact t =  newTransact(2000, "PROCESS"); 
    createParm( t, m_id, 2010 ); 
    return xmit(t);
  }

  public int unReserveEdits()
  {
    // Start a transaction to unreserve an process reservation 
    // Response: None
    m_op = 2;
    
    altTransact t =  newTransact(2000, "PROCESS"); 
    createParm( t, m_id, 2013 ); 
    return xmit(t);
  }

  public int retrieveRoles() 
  {
    // Start a transaction to return a list of roles in the process
    // Response: ($from)
    m_op = 1;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable r = createParm( t, m_id, 2100 );
    r.setValue("from", m_from);

    // Transmit
    return xmit(t);

  }
  
  // -----------------------------------------------------------
  //  Role methods
  // -----------------------------------------------------------
  
  public int createRole(String roleId, String descr) 
  {
    // Create a new role
    // ($roleid,$descr)
    m_op = 2;
      
    altTransact    t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2101 );
    h.setValue("roleid", roleId);
    h.setValue("descr", descr);
      
    // Transmit
    int rCode = xmit( t );

    // Role edits reload the role list only when the change succeeded, so m_roles stays in step
    // with the server; a failure returns its code without reloading.
    if (rCode==0)
      rCode = retrieveRoles();

    return rCode;
  }
  
  public int deleteRole(String roleId) 
  {
    // Delete a role from the process
    // ($roleid)
    m_op = 2;
      
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2102 );
    h.setValue("roleid", roleId);
      
    // Transmit
    int rCode = xmit( t );

    if (rCode==0)
      rCode = retrieveRoles();

    // The selection is cleared even if the delete failed, so a rejected delete still drops
    // m_selRole.
    if (roleId.equals(m_selRole))
      m_selRole = "";
    
    return rCode;
  }
  
  public int updateRole(String roleId, String descr) 
  {
    // Update properties for a role in the process
    // ($roleid, $descr)
    m_op = 2;
      
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2103 );
    h.setValue("roleid", roleId);
    h.setValue("descr", descr);
      
    // Transmit
    int rCode = xmit( t );

    if (rCode==0)
      rCode = retrieveRoles();

    return rCode;
  }
  
  // -----------------------------------------------------------
  //  Participant methods
  // -----------------------------------------------------------
  
  public int retrieveParticipants(String roleId) 
  {
    // Retrieve the participants of a role
    // ($roleid)
    m_op = 3;
    
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2104 );
    h.setValue("from", m_from );
    h.setValue("roleid",  roleId);
    // The selected role is recorded before the reply comes back, so it changes even when the
    // retrieve fails.
    m_selRole = roleId;
    
    return xmit(t);

  }
  
  public int addParticipant(String roleId, String partId, String type) 
  {
    // With no leader given, an empty leader id is sent rather than leaving the key out.
    return addParticipant( roleId, partId, "", type );
  }
  
  public int addParticipant(String roleId, String partId, String leaderId, String type) 
  {
    // Add a participant to a role
    // ($roleid, $part, $leaderid, $parttype)
    m_op = 2;
      
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2105 );
    h.setValue("roleid",   roleId);
    h.setValue("part",     partId);
    h.setValue("leaderid", leaderId);
    h.setValue("parttype", type); 
      
    // Transmit
    return xmit( t );
  }

  public int deleteParticipant(String roleId, String partId, String type) 
  {
    // Remove a participant from a role
    // ($roleid, $part, $parttype)
    m_op = 2;
      
    altTransact     t =  newTransact(2000, "PROCESS"); 
    altParmHashtable h = createParm( t, m_id, 2106 );
    h.setValue("roleid",   roleId);
    h.setValue("part",     partId);
    h.setValue("parttype", type); 
      
    // Transmit
    return xmit( t );
  }

  // Receive and process xml response

  @Override
  public int xmitResponse(altTransact t) 
  {
    // On any nonzero code the error is recorded and no result field is replaced, so m_roles and
    // m_parts keep their previous contents.
    if (t.m_rCode != 0)
    {
      setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
    }
    else if (m_op == 1) // General
    {
      // Responses: ($from)
      m_roles = (altParmResult) t.m_data;
    }
    else if (m_op == 2) // Updates
    {
    }
    else if (m_op == 3) // Participants
    {
      // Responses: ($part $parttype $from)
      m_parts = (altParmResult) t.m_data;
    }
    return t.m_rCode;

  }

  /**
   * m_roles is only set by a successful retrieveRoles; calling this before one has succeeded
   * dereferences null.
   */
  public int getRoleCount()
  {
    return m_roles.count();
  }
  
  public String getRoleId(int i)
  {
    return m_roles.get(i).get(0);
  }

  public String getRoleDescr(int i)
  {
    return m_roles.get(i).get(1);
  }

  /**
   * Linear search by role id; returns an empty string, not null, when no role matches.
   */
  public String getRoleDescr(String roleId)
  {
     for (int i=0;i<getRoleCount();i++)
     {
       if (getRoleId(i).equals(roleId))
         return getRoleDescr(i);
     }
     return "";
  }
  
  /**
   * Like getRoleCount, this needs a prior successful retrieveParticipants, or m_parts is null.
   */
  public int getParticipantCount()
  {
    return m_parts.count();
  }
  
  public String getParticipant(int i)
  {
    return m_parts.get(i).get(0);
  }

  public String getParticipantType(int i)
  {
    return m_parts.get(i).get(1);
  }
  
  /**
   * Column 1 is the participant type and must match exactly (case sensitive); an empty vector
   * means no participant of that type.
   */
  public Vector getParticipants(String partType)
  {
    Vector v = new Vector();
    for (int i=0;i<m_parts.count();i++)
    {
      String p = getParticipant(i);
      String type = getParticipantType(i);
      if (type.equals(partType))
        v.addElement(p);
    }
    return v;
  }
}
