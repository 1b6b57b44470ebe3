/*
 * Retrieves a list of aliases from the server and holds one altWMAlias per returned row. The two
 * retrieve methods send different $USER$ requests, but both set m_op to 1, so xmitResponse parses
 * their replies the same way. getCollCount and getCollObject read m_aliases.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altWMAliasColl extends altApiBase 
{

   private int m_op;
   
   public Vector  m_aliases = new Vector();

   public altWMAliasColl(altConnectBase connect, 
                         boolean       saveDoc)
   {
      setConnect(connect);
      m_saveOrg = saveDoc;
   }
   
   /**
     * retrieve all aliases for current user
     */
   public int retrieveAliases() 
   {
      m_op = 1;
   
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, "$USER$", 2080);
      return xmit(trans);
   }
   
   /**
     * retrieve all aliases for current users alias'
     */
   public int retrieveAliasUsers() 
   {
      m_op = 1;
   
      //  Send the request
      altTransact trans = newTransact(2000, "PROCESS");
      createParm(trans, "$USER$", 2081);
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
            
            // The list is emptied before parsing, so it holds only the rows of the latest
            // successful reply.
            m_aliases.clear();
            
            for (int lp = 0; lp < list.count(); lp++)
            {
               altParmVector fields = list.get(lp);
               
               altWMAlias wa = new altWMAlias(getConnect());
               // Columns 0 to 4 are kept as text, and columns 5 and 6 are parsed as longs for the
               // numeric times.
               wa.m_user = fields.get(0);
               wa.m_alias = fields.get(1);
               wa.m_created = fields.get(2);
               wa.m_expiration = fields.get(3); 
               wa.m_purpose = fields.get(4);
               
               // Long.parseLong throws NumberFormatException on a non-numeric value, which leaves
               // m_aliases with only the rows added before it.
               wa.m_timeCreated = Long.parseLong(fields.get(5));
               wa.m_timeExpiration = Long.parseLong(fields.get(6));
                  
               m_aliases.addElement(wa);
            }
         }
         
      }
   
      // With saveDoc set, the raw reply document is kept even when the return code is nonzero.
      if (m_saveOrg)
         m_xmlData = trans.m_orgData;
   
      return trans.m_rCode;
   }

   //  Get the count from the collection
   public int getCollCount()
   {
      return m_aliases.size();
   }
   
   public altApiBase getCollObject(int which)
   {
      // An index that is negative or past the end returns null instead of throwing.
      if (which >= 0 && which < m_aliases.size())
         return (altApiBase)m_aliases.elementAt(which);
      else
         return null;
   }

}
