/*
 * Loads filters from the server into m_filters as altAdmFilter objects, either all filters or
 * those for one archive. Each retrieve method sets m_op before sending so xmitResponse knows the
 * row layout. Both layouts fill columns 2 to 7, and the archive query also fills usage and parms
 * from columns 8 and 9. findFilter and the getColl methods read the loaded list.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmFilterColl extends altApiBase
{
   private int m_op;
   private altWebMsg m_wMsg = null;

   /**
    * Never cleared, so calling both retrieve methods on one collection appends the rows of each.
    */
   public Vector m_filters=new Vector();

   public altAdmFilterColl(altConnectBase acSource, 
                               boolean saveORG, altWebMsg wMsg)
   {
      setConnect(acSource);
      m_saveOrg = saveORG;
      m_wMsg = wMsg;
   }

   public int retrieveFilters(String sessionId)
   {
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      createParm(at,sessionId,1180);
      return xmit(at);
   }
   
   /**
    * Passes archiveId unchecked as the only extra parameter, set directly on the table createParm
    * returns.
    */
   public int retrieveArchiveFilters(String sessionId, String archiveId)
   {
      m_op=2;
      altTransact at=newTransact(200,"DATA");
      createParm(at,sessionId,1169).setValue("archiveid",archiveId);
      return xmit(at);
   }

   public int xmitResponse(altTransact at)
   {
      if (at.m_rCode!=0)
         setLastError(at.m_errMsg,at.m_reason1,at.m_reason2);
      else
         if (m_op==1 || m_op==2)
         {
            altParmResult dr = (altParmResult)at.m_data;
            if (dr!=null) 
            {
               altParmVector dv;
               for (int i=0;i<dr.count();i++)
               {
                  dv=dr.get(i);
                  altAdmFilter f=new altAdmFilter(getConnect(), m_wMsg);
                  f.m_filterId=dv.get(2);
                  f.m_descr=dv.get(3);
                  f.m_type=dv.get(4);
                  f.m_moduleName=dv.get(5);
                  f.m_typesSupported=dv.get(6);
                  f.m_adminSClass=dv.get(7);
                  // Only archive rows are read at columns 8 and 9; for the general list those
                  // fields keep their empty defaults.
                  if (m_op==2)
                  {
                     f.m_usage=dv.get(8);
                     f.m_parms=dv.get(9);
                  }
                  m_filters.addElement(f);
               }
            }
         }
      // Also runs after an error response, keeping its raw data.
      if (m_saveOrg==true)
         m_xmlData=at.m_orgData;
      return at.m_rCode;
   }

   /**
    * Returns the first filter whose id equals filterId, or null when none does.
    */
   public altAdmFilter findFilter(String filterId)
   {
      altAdmFilter cl=null;
      int i;

      for (i=0;i<m_filters.size();i++)
      {
         cl=(altAdmFilter)m_filters.elementAt(i);
         if (cl.m_filterId.equals(filterId)) 
            break;
         cl=null;
      }
      return cl;
   }

   public int getCollCount() {return m_filters.size();}
   /**
    * Returns null for an index outside the list.
    */
   public altApiBase getCollObject(int ndx)
   {
      altApiBase result=null;

      if (ndx>=0 && ndx<m_filters.size())
         result=(altApiBase)m_filters.elementAt(ndx);
      return result;
   }
}
