/*
 * Represents one activity instance inside a process instance and talks to the server about it.
 * altWMUtil splits the process instance id given to the constructor into definition id, revision
 * and unique id, and both requests send these along with the activity id m_id. retrieveAttrs
 * fetches name/value attributes into m_vAttrs, and setDeadline sends a deadline. m_op tells
 * xmitResponse which of the two replies it is handling, and only the attribute reply changes any
 * fields. findAttr, getAttrCollCount and getAttrCollObject read m_vAttrs after a retrieval.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMActInst extends altApiBase
{

   /**
    * Values accepted for the which argument of retrieveAttrs; any other value is sent as
    * ACTINST_ATTRS_GENERAL.
    */
   public static final int ACTINST_ATTRS_GENERAL = 1;                //  get all attributes
   public static final int ACTINST_ATTRS_EXPT = 2;                   //  get exception attributes

   /**
    * EXACTINSTID and ACTINSTID below hold the same string, so either one names the activity
    * instance id.
    */
   public static final String EXACTINSTID             = "$ACTINSTID$";                 //  activity inst id
   public static final String EXPROCINSTID            = "$PROCINSTID$";                 //  process inst id
   public static final String EXORGACTINSTID          = "$ORGACTINSTID$";               //  original activity inst id
   public static final String EXPTTYPE                = "$EXPTTYPE$";                   //  exception type
   public static final String EXTIMEIN                = "$TIMEIN$";                     //  time created
   public static final String EXTIMEOUT               = "$TIMEOUT$";                    //  time exited
   public static final String EXREASON                = "$REASON$";                     //  reason
   public static final String EXRESULT                = "$RESULT$";                     //  result

   public static final String ACTINSTID         = "$ACTINSTID$";        //  activity instance id
   public static final String ACTCLASSID        = "$ACTCLASSID$";       //  activity class id
   public static final String ACTHANDLER        = "$HANDLER$";          //  activity handler
   public static final String ACTPRIORITY       = "$PRIORITY$";         //  priority
   public static final String ACTSTATE          = "$STATE$";            //  state
   public static final String ACTCREATETIME     = "$CREATETIME$";       //  time created in the system
   public static final String ACTREADYTIME      = "$READYTIME$";        //  time ready for reserve
   public static final String ACTCOMPLETETIME   = "$COMPLETETIME$";     //  time completed
   public static final String ACTEXITTIME       = "$EXITTIME$";         //  time exit was performed
   public static final String ACTRESERVEID      = "$RESERVEID$";        //  id when reserved
   public static final String ACTRESERVETIME    = "$RESERVETIME$";      //  time reserved
   public static final String ACTCHECKHINT	 = "$CHECKHINT$";        //  checkpoint hint
   public static final String ACTDELEROLE       = "$DELEROLE$";      //  delegation role

   /**
    * setDeadline sends its int arguments as decimal strings without range checks, so these values
    * pass through exactly as given.
    */
   public static final int DL_FROM_CREATE      = 1;
   public static final int DL_FROM_PROCCREATE  = 4;

   public static final int DL_UNITS_WEEKS      = 0;
   public static final int DL_UNITS_DAYS       = 1;
   public static final int DL_UNITS_HOURS      = 2;
   public static final int DL_UNITS_MINUTES    = 3;

   /**
    * retrieveAttrs sets this to 1 and setDeadline sets it to 2 before sending, so xmitResponse
    * knows which reply it is parsing; it keeps the value of the last request.
    */
   private int m_op;

   
   //  general
   public String m_id = "";
   public String m_descr = "";
   public String m_procInstId = "";       
   public String m_startTime = "";
   
   //  attrs
   public String m_actClassId = "";
   public String m_handler = "";
   public String m_priority = "";
   public String m_createTime = "";
   public String m_readyTime = "";
   public String m_reserveTime = "";
   public String m_reserveId = "";
   public String m_completeTime = "";
   public String m_exitTime = "";
   public String m_state = "";
   public String m_procDefId = "";
   public String m_procDefRev = "";
   public String m_waitMsg = "";
   public String m_deadlineMsg = "";
   public int    m_iCreateTime = 0;
   public int    m_iExitTime = 0;
   public String m_suspensionTimeMsg = "";
   public long   m_iAccumulatedSuspensionTime = 0;

   public String m_deleole;
   public Vector m_deleParticipants;
   
   //  attributes
   public int m_nFilterType;
   /**
    * Filled by xmitResponse from an attribute reply and emptied at the start of each successful
    * one.
    */
   public Vector m_vAttrs = new Vector();
      
   public altWMActInst(altConnectBase connect, String procInstId, 
                       String id)
   {
      setConnect(connect);
      m_procInstId = procInstId;
      m_id = id;
   }

   /**
     * retrieve certain attrs
     */
   public int retrieveAttrs(int which)
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
                                      
      //  create the parm block
      altWMUtil ppi = new altWMUtil();
      // Parsing fills ppi.m_procDefId, m_revision and m_uniqueId, which the parm block below is
      // built from.
      ppi.parseProcInstId(m_procInstId);                                
      
      altParmHashtable parm = createParm(trans, ppi.m_procDefId, 2060);
                                         
      // Normalises which: for example 7 becomes 1 (general), while 1 and 2 pass unchanged.
      if (which == ACTINST_ATTRS_GENERAL || which == ACTINST_ATTRS_EXPT)
         ;
      else
         which = ACTINST_ATTRS_GENERAL;

      parm.setValue("type", Integer.toString(which));
   
      parm.setValue("def", ppi.m_procDefId);
      parm.setValue("rev", ppi.m_revision);
      parm.setValue("instid", ppi.m_uniqueId);
      parm.setValue("actinstid", m_id);
      
      return xmit(trans);
   }
 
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
         // Only the attribute request (m_op 1) carries data; a successful setDeadline reply (m_op
         // 2) changes nothing here.
         if (m_op == 1)
         {
            //  clear attrs
            m_vAttrs.clear();
            
            //  filter type
            altParmHashtable ph = (altParmHashtable)trans.m_parm;
            // The filter type is read back from the reply's parm block. Integer.parseInt throws
            // NumberFormatException if the value is not a decimal number, and by then m_vAttrs has
            // already been cleared.
            m_nFilterType = Integer.parseInt(ph.getValue("type"));
                         
            altParmResult list = (altParmResult)trans.m_data;
            
            // Each row gives the attribute name in column 0 and the value in column 1; descr and
            // type keep their defaults.
            for (int lp = 0; lp < list.count(); lp++)
            {
               altParmVector fields = list.get(lp);
               
               altWMAttribute attr = new altWMAttribute();
               attr.m_name = fields.get(0);
               attr.m_value = fields.get(1);
               m_vAttrs.addElement(attr);
            }
            
         }
         
      }
   
      return trans.m_rCode;
   }
   
   //  Find an attr
   public altWMAttribute findAttr(String name)
   {
      altWMAttribute attr = null;
      
      for (int lp = 0; lp < m_vAttrs.size(); lp++)
      {
         attr = (altWMAttribute)m_vAttrs.elementAt(lp);
         // Returns the first attribute whose name matches exactly and case-sensitively, or null
         // when none does.
         if (attr.m_name.equals(name))
            break;
         else   
            attr = null;
      }
      
      return attr;
   }

   //  Get the attr count from the collection
   public int getAttrCollCount()
   {
      return m_vAttrs.size();
   }
   
   public altWMAttribute getAttrCollObject(int which)
   {
      altWMAttribute wa = null;
      
      // An index that is negative or past the end returns null instead of throwing.
      if (which >= 0 && which < m_vAttrs.size())
         wa = (altWMAttribute)m_vAttrs.elementAt(which);
         
      return wa;
   }
   
      
   //  get a field by name   
   public String getField(String tag)
   {
      if (tag.equals("ACTINSTID")) return m_id;
      if (tag.equals("DESCR")) return m_descr;
      if (tag.equals("PROCINSTID")) return m_procInstId;
      // FILTERTYPE reads "0" until an attribute reply sets m_nFilterType.
      if (tag.equals("FILTERTYPE")) return Integer.toString(m_nFilterType);
      return "";
   }
   
   /**
     *  Set deadline
     */
   public int setDeadline(int timeBase, int units, int value)
   {
      // No fields are updated from this reply; the result of xmit is returned as is.
      m_op = 2;

      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");

      //  create the parm block
      altWMUtil ppi = new altWMUtil();
      ppi.parseProcInstId(m_procInstId);

      altParmHashtable parm = createParm(trans, ppi.m_procDefId, 2094);

      parm.setValue("def", ppi.m_procDefId);
      parm.setValue("rev", ppi.m_revision);
      parm.setValue("instid", ppi.m_uniqueId);
      parm.setValue("actinstid", m_id);
      parm.setValue("timebase", Integer.toString(timeBase));
      parm.setValue("unit", Integer.toString(units));
      parm.setValue("deadline", Integer.toString(value));

      return xmit(trans);
   }

}
