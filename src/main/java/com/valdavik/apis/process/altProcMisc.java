/*
 * Fetches two kinds of data from the process server: a property list and the text of a named file.
 * Each request method records in m_op which reply to expect. xmitResponse uses m_op to store the
 * reply in m_data or m_iFile, and the getters and makeFileStream read those fields afterwards.
 * Both fields start null, so the property getters need a successful retrieveProperties first and
 * makeFileStream needs a successful retrieveFile first.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

/**
 * The altProcMisc class provides methods to access
 * miscellaneous data.
 */
   

public class altProcMisc extends altApiBase
{


   private int m_op;
   
   private altParmResult m_data = null;
   private altParmList m_iFile = null;
   
   public altProcMisc(altConnectBase connect, 
                      boolean    saveDoc)
   {
      setConnect(connect);
      m_saveOrg = saveDoc;
   }
   
   /**
     * retrieve process server properties
     */
   public int retrieveProperties()
   {
      m_op = 1;
      
      // Uses transaction type 2001 and builds no parm block, unlike the admin requests built with
      // type 2000.
      altTransact trans = newTransact(2001, "PROCESS");
      return xmit(trans);
   }
 
   /**
     * retrieve a file from the server
     */
   public int retrieveFile(String fileName)
   {
      m_op = 2;
      
      altTransact trans = newTransact(2000, "PROCESS");
      altParmHashtable parm = createParm(trans, "$ADMIN$", 2027);
      parm.setValue("file", fileName);
   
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
            //  save data
            m_data = (altParmResult)trans.m_data;
         }
         
         else if (m_op == 2)
         {
            //  save data
            m_iFile = (altParmList)trans.m_data;
            // The file lines are passed through altAdmProcProdScripts.scrubText before they are
            // kept.
            altAdmProcProdScripts.scrubText(m_iFile);
         }
         
         //  let doc data through if requested
         if (m_saveOrg)
            m_xmlData = trans.m_orgData;
      }
   
      return trans.m_rCode;
   }
   
   public int getPropCount()
   {
      return m_data.count();
   }
   
   public String getPropName(int index)
   {
      // Each property row holds the name in column 0 and the value in column 1.
      return m_data.get(index).get(0);
   }
   
   public String getPropValue(int index)
   {
      return m_data.get(index).get(1);
   }
   
   //  create a stream from the file contents
   public ByteArrayInputStream makeFileStream()
   {
      try
      {
         StringWriter sw = new StringWriter(2000);
         
         // Each line is written followed by CR LF, so lines a and b become a, CR LF, b, CR LF.
         for (int lp=0; lp < m_iFile.count(); lp++)
         {
            altParmNameValue pnv = (altParmNameValue)m_iFile.get(lp);
            sw.write(pnv.m_value);
            sw.write("\r\n");
         }
         
         // Encoded with Java's "Unicode" charset, which is UTF-16 with a byte-order mark; any
         // exception, including one from a null m_iFile, makes the method return null.
         return new ByteArrayInputStream(sw.toString().getBytes("Unicode"));
      
      }
      catch (Exception e)
      {
         return null;
      }
      
   }
   
}
