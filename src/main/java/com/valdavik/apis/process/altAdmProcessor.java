package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

/**
 * The altAdmProcessor class provides methods to access a single
 * processor.
 */
   

public class altAdmProcessor extends altApiBase
{

   /**
    * Selects how xmitResponse reads the reply: 1 reads nothing back, 2 copies the staging status
    * and checked values from the reply parm.
    */
   private int m_op;
   
   /**
    * Filled from column 2 of a row when built by altAdmProcessorColl; not sent by any request
    * here.
    */
   public String m_elementId = "";
   public String m_id = "";
   public String m_descr = "";
   public String m_procClass = "";
   public String m_state = "";
   public String m_userSClass = "";
   public String m_adminSClass = "";
   public String m_stagingStatus = "";
   public String m_checked = "";
   public boolean m_checkedMe = false;
   
      
   public altAdmProcessor(altConnectBase connect)
   {
      setConnect(connect);
   }

   /**
     * create a new processor
     */
   public int create()
   {
      // Set before xmit so that xmitResponse, which runs during the send, already knows which
      // reply layout to expect.
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      // Admin requests go under "$ADMIN$" with the processor id sent as a field, while the edit
      // requests below use m_id itself as the target.
      altParmHashtable parm = createParm(trans, "$ADMIN$", 2006);
      parm.setValue("id", m_id);
      parm.setValue("descr", m_descr);
      parm.setValue("procclass", m_procClass);
      parm.setValue("usersclass", m_userSClass);
      parm.setValue("adminsclass", m_adminSClass);
      // A new processor is always sent with state "0", whatever m_state holds.
      parm.setValue("state", "0");

      return xmit(trans);
   }
   
   
   /**
     * update a processor
     */
   public int update()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$ADMIN$", 2026);
      parm.setValue("id", m_id);
      parm.setValue("descr", m_descr);
      // Update sends the class fields under the keys "uclass" and "aclass", not the "usersclass"
      // and "adminsclass" keys that create uses.
      parm.setValue("uclass", m_userSClass);
      parm.setValue("aclass", m_adminSClass);

      return xmit(trans);
   }
   
  
   /**
     * delete a processor
     */
   public int delete()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$ADMIN$", 2007);
      parm.setValue("id", m_id);

      return xmit(trans);
   }
   
   /**
     * retrieve staging status for this processor
     */
   public int getStagingInfo()
   {
      // Mode 2 makes xmitResponse fill m_stagingStatus and m_checked before xmit returns, so the
      // check below sees fresh values.
      m_op = 2;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2008);
                                         
      int irc = xmit(trans);

      //  update some data members
      if (irc == 0)
      {
         // m_checkedMe is recomputed only on success; on failure it keeps its value from the
         // previous call.
         if (m_checked.equals(trans.m_user))
            m_checkedMe = true;
         else
            m_checkedMe = false;
      }
      
      return irc;
   }
   
   /**
     * begin edits for this processor
     */
   public int startEdits()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2012);
      return xmit(trans);
   }
   
   /**
     * save edits for this processor
     */
   public int saveEdits()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2009);
      return xmit(trans);
   }
   
   /**
     * clear edits for this processor
     */
   public int clearEdits()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2011);
      return xmit(trans);
   }
   
   /**
     * commit edits for this processor
     */
   public int commitEdits()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2010);
      return xmit(trans);
   }
   
   /**
     * commit edits for this processor to same tables
     */
   public int commitEdits2SameTables()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2028);
      return xmit(trans);
   }
   
   
   /**
     * unreserve edits for this processor
     */
   public int unReserveEdits()
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, m_id, 2013);
      return xmit(trans);
   }
   
   /**
     * change state of this processor
     */
   public int enable(boolean enable)
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      // State "2" enables and "1" disables; create sends "0" instead.
      altParmHashtable parm = createParm(trans, "$ADMIN$", 2014);
      parm.setValue("id", m_id);
      if (enable)
         parm.setValue("state", "2");
      else
         parm.setValue("state", "1");
                                         
      return xmit(trans);
   }
   
   
   //  
   //  Housekeeping
   //  
 
   //  xmitResponse
   public int xmitResponse(altTransact trans)
   {  
      //  trouble?
      if (trans.m_rCode != 0)
      {
         setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2);
      }
      
      //  handle data
      else
      {
         // Mode 1 replies carry no data to keep; only the return code matters.
         if (m_op == 1)
         {


         }
         else if (m_op == 2)
         {
            // The staging values come back in the reply parm, not in m_data.
            altParmHashtable parm = (altParmHashtable)trans.m_parm;
            m_stagingStatus = parm.getValue("status");
            m_checked = parm.getValue("checked");
         }
      }
   
      return trans.m_rCode;
   }

   
   //  get a field by name   
   public String getField(String tag)
   {
      // Tags are matched case-sensitively; an unknown tag gives "" rather than null, so callers
      // cannot tell a missing tag from an empty field.
      if (tag.equals("ELEMENTID")) return m_elementId;
      if (tag.equals("ID")) return m_id;
      if (tag.equals("DESCR")) return m_descr;
      if (tag.equals("PROCCLASS")) return m_procClass;
      if (tag.equals("STATE")) return m_state;
      if (tag.equals("USERSCLASS")) return m_userSClass;
      if (tag.equals("ADMINSCLASS")) return m_adminSClass;
      
      return "";
   }
   
   
}
