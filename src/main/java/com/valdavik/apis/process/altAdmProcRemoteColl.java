/*
 * Loads the remote agents of one type from the server and offers lookups over them. retrieveAgents
 * sends the request, and xmitResponse turns each reply row into an altAdmProcRemote that shares
 * this object's connection and appends it to m_agents. The lookup, subset and indexed accessor
 * methods then read that vector.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altAdmProcRemoteColl extends altApiBase
   {
   private int      m_op;
   public Vector    m_agents = new Vector();

   public altAdmProcRemoteColl(altConnectBase conn,boolean saveData)
      {
      setConnect(conn);
      // When true, xmitResponse keeps the raw reply data in m_xmlData, after errors as well as
      // after success.
      m_saveOrg = saveData;
      }

   public int retrieveAgents(String agentType)
      {
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,"$ADMIN$",2021);
      ph.setValue("type",agentType);
      return(xmit(trans));
      }

   public int xmitResponse(altTransact response)
      {
      if (response.m_rCode != 0)
         {
         setLastError(response.m_errMsg,response.m_reason1,response.m_reason2);
         }
      else
         {
         if (m_op == 1)
            {
            altParmResult res = (altParmResult)response.m_data;
            // Row columns 2 to 6 hold the server id, agent id, description, type and admin class.
            // m_agents is not cleared first, so each successful call adds its rows after those
            // already held.
            for (int x=0;x<res.count();x++)
               {
               altParmVector pv = res.get(x);
               altAdmProcRemote aapr = new altAdmProcRemote(getConnect());
               aapr.m_serverId = pv.get(2);
               aapr.m_remoteAgent = pv.get(3);
               aapr.m_descr = pv.get(4);
               aapr.m_agentType = pv.get(5);
               aapr.m_adminSClass = pv.get(6);

               m_agents.addElement(aapr);
               }
            }
         }

      if (m_saveOrg)
         m_xmlData = response.m_orgData;

      return(response.m_rCode);
      }

   public altAdmProcRemote findAgent(String agentId)
      {
      // Finds the first agent whose id matches exactly, or returns null; aapr is reset on each
      // mismatch, so a miss on the last element still yields null.
      altAdmProcRemote aapr = null;
      for (int x=0;x<m_agents.size();x++)
         {
         aapr = (altAdmProcRemote)m_agents.elementAt(x);
         if (aapr.m_remoteAgent.equals(agentId))
            break;
         else
            aapr = null;
         }

      return(aapr);
      }

   public altAdmProcRemoteColl makeServerSubset(String serverId)
      {
      // The subset holds the same agent objects, not copies, and never saves raw reply data.
      altAdmProcRemoteColl aaprc = new altAdmProcRemoteColl(getConnect(),false);
      for (int x=0;x<m_agents.size();x++)
         {
         altAdmProcRemote aapr = (altAdmProcRemote)m_agents.elementAt(x);
         if (aapr.m_serverId.equals(serverId))
            aaprc.m_agents.addElement(aapr);
         }

      return(aaprc);
      }

   public int getCollCount() {return(m_agents.size());}

   public altApiBase getCollObject(int idx)
      {
      // An index out of range gives null.
      if (idx < 0 || idx >= m_agents.size()) return(null);
      return((altApiBase)m_agents.elementAt(idx));
      }
   }
