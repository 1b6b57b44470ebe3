/*
 * Holds one remote agent definition and sends it to the server as an administrative request. The
 * caller fills the public fields and then calls create, update or delete. Create and update send
 * all five fields under the administrative id, while delete sends only the agent id. xmitResponse
 * keeps nothing from a successful reply and only records errors.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

public class altAdmProcRemote extends altApiBase
   {
   /**
    * Set to 1 by every request, and xmitResponse does nothing for it beyond returning the code.
    */
   private int m_op;

   public String m_serverId    = "";
   /**
    * Agent id: the only field that delete sends, and the key that the collection's findAgent
    * matches on.
    */
   public String m_remoteAgent = "";
   public String m_descr       = "";
   public String m_agentType   = "";
   public String m_adminSClass = "";

   public altAdmProcRemote(altConnectBase conn)
      {
      setConnect(conn);
      }

   public int create()
      {
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,"$ADMIN$",2022);
      ph.setValue("serverid",m_serverId);
      ph.setValue("agentid",m_remoteAgent);
      ph.setValue("descr",m_descr);
      ph.setValue("type",m_agentType);
      ph.setValue("adminsclass",m_adminSClass);
      return(xmit(trans));
      }

   public int update()
      {
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,"$ADMIN$",2023);
      ph.setValue("serverid",m_serverId);
      ph.setValue("agentid",m_remoteAgent);
      ph.setValue("descr",m_descr);
      ph.setValue("type",m_agentType);
      ph.setValue("adminsclass",m_adminSClass);
      return(xmit(trans));
      }

   public int delete()
      {
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,"$ADMIN$",2024);
      ph.setValue("agentid",m_remoteAgent);
      return(xmit(trans));
      }

   public int xmitResponse(altTransact response)
      {
      if (response.m_rCode != 0)
         {
         setLastError(response.m_errMsg,response.m_reason1,response.m_reason2);
         }
      else
      if (m_op == 1)
         {
         }
      return(response.m_rCode);
      }
   }
