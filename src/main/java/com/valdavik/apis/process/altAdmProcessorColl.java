/*
 * Loads the list of processors from the server and keeps one altAdmProcessor per returned row.
 * retrieveProcs sets m_op and sends an admin request carrying the processor type. On a zero return
 * code, xmitResponse checks m_op and turns each result row into a processor object in m_procs.
 * findProc, getCollCount and getCollObject read that vector, so they see data only after a
 * successful retrieval.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * The altAdmProcessorColl class provides methods to access
 * all the processors for the config tool.
 */
   

public class altAdmProcessorColl extends altApiBase
{
   private int m_op;

   public Vector m_procs = new Vector();

   public altAdmProcessorColl(altConnectBase connect, 
                              boolean saveDoc)
   {
      setConnect(connect);
      // When true, xmitResponse copies the raw response document into m_xmlData.
      m_saveOrg = saveDoc;
   }
   
   /**
     * retrieve all processors
     */
   public int retrieveProcs(int procType)
   {
      m_op = 1;
      
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$ADMIN$", 2003);
      parm.setValue("type", Integer.toString(procType));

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
         if (m_op == 1)
         {
            altParmResult list = (altParmResult)trans.m_data;
            
            // Columns 2 through 8 of each row map to the processor fields, and columns 0 and 1 are
            // not read. Rows are appended, so entries from an earlier retrieval stay in m_procs.
            for (int lp = 0; lp < list.count(); lp++)
            {
               altParmVector fields = list.get(lp);
               
               altAdmProcessor proc = new altAdmProcessor(getConnect());
               proc.m_elementId = fields.get(2);
               proc.m_id = fields.get(3);
               proc.m_descr = fields.get(4);
               proc.m_procClass = fields.get(5);
               proc.m_state = fields.get(6);
               proc.m_userSClass = fields.get(7);
               proc.m_adminSClass = fields.get(8);
               m_procs.addElement(proc);
            }
         }
      }
      
      // This runs whether or not the request failed, so m_xmlData also holds the document of an
      // error reply.
      if (m_saveOrg)
         m_xmlData = trans.m_orgData;
   
      return trans.m_rCode;
   }
   
   //  Find a proc
   public altAdmProcessor findProc(String procId)
   {
      altAdmProcessor proc = null;
      
      for (int lp = 0; lp < m_procs.size(); lp++)
      {
         proc = (altAdmProcessor)m_procs.elementAt(lp);
         if (proc.m_id.equals(procId))
            break;
         
         // Reset so that, if no id matches, the loop ends with null instead of the last element;
         // ids are compared exactly and case-sensitively.
         proc = null;
      }
      
      return proc;
   }


   //  Get the count from the collection
   public int getCollCount()
   {
      return m_procs.size();
   }
   
   public altApiBase getCollObject(int which)
   {
      // An index that is negative or past the end returns null instead of throwing.
      if (which >= 0 && which < m_procs.size())
         return (altApiBase)m_procs.elementAt(which);
      else
         return null;
   }
   
  

}
