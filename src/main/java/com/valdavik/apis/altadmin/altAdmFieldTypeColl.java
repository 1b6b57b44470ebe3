/*
 * Loads the full list of field types from the server and keeps them in m_ftypes as altAdmFieldType
 * objects. retrieveFTypes sends a request with no extra parameters and sets m_op. xmitResponse
 * turns each returned row into an object that shares this collection's connection and message
 * source. findType and the getColl methods then read from that list.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmFieldTypeColl extends altApiBase
{
   private int m_op;
   private altWebMsg m_wMsg = null;

   /**
    * Raw Vector of altAdmFieldType that is never cleared, so a second retrieval appends the rows
    * again.
    */
   public Vector m_ftypes=new Vector();

   /**
    * When saveORG is true, the raw response of each transaction is kept in m_xmlData.
    */
   public altAdmFieldTypeColl(altConnectBase acSource, 
                               boolean saveORG, altWebMsg wMsg)
   {
      setConnect(acSource);
      m_saveOrg = saveORG;
      m_wMsg = wMsg;
   }

   public int retrieveFTypes(String sessionId)
   {
      m_op=1;
      altTransact at=newTransact(200,"DATA");
      createParm(at,sessionId,1120);
      return xmit(at);
   }

   public int xmitResponse(altTransact at)
   {
      if (at.m_rCode!=0)
         setLastError(at.m_errMsg,at.m_reason1,at.m_reason2);
      else
         if (m_op==1)
         {
            // Rows are read from column 2 onward, mapped in order to the fields up to column 13; a
            // null result adds nothing.
            altParmResult dr = (altParmResult)at.m_data;
            if (dr!=null) 
            {
               altParmVector dv;
               for (int i=0;i<dr.count();i++)
               {
                  dv=dr.get(i);
                  altAdmFieldType ft=new altAdmFieldType(getConnect(), m_wMsg);
                  ft.m_fieldTypeId=dv.get(2);
                  ft.m_descr=dv.get(3);
                  ft.m_sqlType=dv.get(4);
                  ft.m_entryLength=dv.get(5);
                  ft.m_entryMask=dv.get(6);
                  ft.m_canSearch=dv.get(7);
                  ft.m_required=dv.get(8);
                  ft.m_listType=dv.get(9);
                  ft.m_hasDepth=dv.get(10);
                  ft.m_indexValidationModule=dv.get(11);
                  ft.m_searchValidationModule=dv.get(12);
                  ft.m_adminSClass=dv.get(13);
                  m_ftypes.addElement(ft);
               }
            }
         }
      // Runs whether or not the request failed, so m_xmlData also holds the raw data of an error
      // response.
      if (m_saveOrg==true)
         m_xmlData=at.m_orgData;
      return at.m_rCode;
   }

   /**
    * Linear search that returns the first type whose id equals ftypeId; ft is reset to null after
    * each miss, so a loop that ends without a match returns null.
    */
   public altAdmFieldType findType(String ftypeId)
   {
      altAdmFieldType ft=null;
      int i;

      for (i=0;i<m_ftypes.size();i++)
      {
         ft=(altAdmFieldType)m_ftypes.elementAt(i);
         if (ft.m_fieldTypeId.equals(ftypeId)) 
            break;
         ft=null;
      }
      return ft;
   }

   public int getCollCount() {return m_ftypes.size();}
   /**
    * Returns null for an index outside 0 to size-1 instead of throwing.
    */
   public altApiBase getCollObject(int ndx)
   {
      altApiBase result=null;

      if (ndx>=0 && ndx<m_ftypes.size())
         result=(altApiBase)m_ftypes.elementAt(ndx);
      return result;
   }
}
