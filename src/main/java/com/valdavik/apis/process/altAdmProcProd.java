/*
 * Sends process administration requests for one process id over the shared connection and keeps
 * the decoded replies for later reads. Every request method records an operation number in m_op,
 * builds a PROCESS transaction with a request code and parameter values, and hands it to xmit.
 * xmitResponse then uses that same m_op to decide which field receives the reply data, so a
 * request and its reply must not overlap with another request on the same object. File contents
 * travel as a list of lines, which makeFileStream and makeFileInternal turn to and from encoded
 * bytes. The field type and revision getters read rows from the stored results by fixed column
 * positions.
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
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class altAdmProcProd extends altApiBase
   {
   /**
    * Operation of the request last sent: 1 retire or unretire, 2 file retrieve or upload, 3 field
    * types, 4 revisions, 5 query; xmitResponse reads it to route the reply.
    */
   private int           m_op;

   public String         m_id = "";
   public String         m_from = "staging";
   /**
    * Lines of the process file from the last successful op-2 reply, with leading dots turned into
    * spaces; null until such a reply arrives.
    */
   public altParmList    m_iFile;
   public altParmResult  m_fieldTypes;
   public altParmResult  m_revs;
   public altParmResult  m_qResult;

   public altAdmProcProd(altConnectBase conn)
      {
      setConnect(conn);
      }

   public void setInfo(String id, String from)
      {
      m_id = id;
      m_from = from;
      }

   public int retireRevision(String rev)
      {
      // Op 1 has no branch in xmitResponse, so for these requests only an error is recorded.
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2068);
      ph.setValue("rev",rev);
      return(xmit(trans));
      }

   public int unRetireRevision(String rev)
      {
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2069);
      ph.setValue("rev",rev);
      return(xmit(trans));
      }

   public int retrieveFile()
      {
      m_op = 2;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2250);
      ph.setValue("from",m_from);
      return(xmit(trans));
      }

   public int uploadFile(ByteArrayOutputStream bis) throws Exception
      {
      m_op = 2;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2251);
      // The stream is split into lines, with blank ones dropped, and sent as the transaction data;
      // because uploads share op 2 with retrieveFile, the reply replaces m_iFile.
      trans.m_data = makeFileInternal(bis);
      ph.setValue("from",m_from);
      return(xmit(trans));
      }

   public int retrieveFieldTypes()
      {
      m_op = 3;
      altTransact trans = newTransact(2000,"PROCESS");
      // Field types are requested under the administrative id rather than m_id, so setInfo is not
      // needed first.
      altParmHashtable ph = createParm(trans,"$ADMIN$",2016);
      return(xmit(trans));
      }

   public int retrieveRevisions()
      {
      m_op = 4;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2065);
      return(xmit(trans));
      }

   public int executeQuery(String rev,String sql,String actDef,String pinst,
                           String ainst,int cols,int rowSize)
      {
      m_op = 5;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2252);
      ph.setValue("rev",rev);
      ph.setValue("sql",sql);
      ph.setValue("actdef",actDef);
      ph.setValue("pinst",pinst);
      ph.setValue("ainst",ainst);
      ph.setValue("cols",Integer.toString(cols));
      ph.setValue("rowsize",Integer.toString(rowSize));
      return(xmit(trans));
      }

   public int xmitResponse(altTransact response)
      {
      // A non-zero return code stores the error text and reasons and leaves every stored result as
      // it was; the code is returned either way.
      if (response.m_rCode != 0)
         {
         setLastError(response.m_errMsg,response.m_reason1,response.m_reason2);
         }
      else
      if (m_op == 2)
         {
         m_iFile = (altParmList)response.m_data;
         // An upload's reply may carry no lines.
         if (m_iFile != null)
            altAdmProcProdScripts.scrubText(m_iFile);
         }
      else
      if (m_op == 3)
         m_fieldTypes = (altParmResult)response.m_data;
      else
      if (m_op == 4)
         m_revs = (altParmResult)response.m_data;
      else
      if (m_op == 5)
         m_qResult = (altParmResult)response.m_data;

      return(response.m_rCode);
      }

   public ByteArrayInputStream makeFileStream()
      {
      try
         {
         StringWriter sw = new StringWriter(2000);
         // If m_iFile is still null, the count call throws and the catch returns null; each line
         // is followed by CR LF.
         for (int x=0;x<m_iFile.count();x++)
            {
            altParmNameValue pnv = (altParmNameValue)m_iFile.get(x);
            sw.write(pnv.m_value);
            sw.write("\r\n");
            }

         // Uses the same "Unicode" charset that makeFileInternal decodes, so the two methods agree
         // on the byte format.
         ByteArrayInputStream b = new ByteArrayInputStream(sw.toString().getBytes("Unicode"));
         return(b);
         }
      catch (Exception e) {return(null);}
      }

   private altParmList makeFileInternal(ByteArrayOutputStream bis) throws Exception
      {
      // StringTokenizer treats CR and LF each as a delimiter and merges runs of them, so blank
      // lines vanish: "a\r\n\r\nb" gives the two lines a and b.
      StringTokenizer st = new StringTokenizer(new String(bis.toByteArray(),"Unicode"),"\r\n");
      altParmList pl = new altParmList();
      while (st.hasMoreTokens())
         {
         String s1 = st.nextToken();
         if (s1.length() > 0)
            pl.add(new altParmNameValue("",s1));
         }
      return(pl);
      }

   public int getFieldTypeCount() {return(m_fieldTypes.count());}
   public String getFieldTypeId(int idx)
      {
      if (idx < 0 || idx >= m_fieldTypes.count()) return("");
      // Column 0 of a field type row holds its id and column 1 its description; an index outside
      // the rows gives an empty string.
      return(m_fieldTypes.get(idx).get(0));
      }
   public String getFieldTypeDescr(int idx)
      {
      if (idx < 0 || idx >= m_fieldTypes.count()) return("");
      return(m_fieldTypes.get(idx).get(1));
      }

   /**
    * Zero until a revision reply has been stored.
    */
   public int getRevCount() {return(m_revs != null ? m_revs.count() : 0);}

   public String getRevision(int idx)
      {
      if (idx < 0 || idx >= m_revs.count()) return("");
      // Revision rows are read by position: columns 4 to 8 hold the revision, index, server,
      // gateway and status returned by these getters.
      return(m_revs.get(idx).get(4));
      }

   public String getRevIndex(int idx)
      {
      if (idx < 0 || idx >= m_revs.count()) return("");
      return(m_revs.get(idx).get(5));
      }

   public String getRevServer(int idx)
      {
      if (idx < 0 || idx >= m_revs.count()) return("");
      return(m_revs.get(idx).get(6));
      }

   public String getRevGateway(int idx)
      {
      if (idx < 0 || idx >= m_revs.count()) return("");
      return(m_revs.get(idx).get(7));
      }

   public String getRevStatus(int idx)
      {
      if (idx < 0 || idx >= m_revs.count()) return("");
      return(m_revs.get(idx).get(8));
      }
   }
