/*
 * Edits the script file of one process as a list of lines, where each function is a block that
 * opens with a line "//@@@@@ name" and closes with a line "//@@@@@". Request methods set m_op and
 * send a PROCESS transaction with a request code for m_id; xmitResponse then uses m_op to store
 * the reply. Fetched files land in m_iFile after scrubText, a successful script upload clears
 * m_changed, and a compile stores the server message. The function edit methods find blocks
 * through findFunction and findFunctionLen. toHashtable turns the blocks into a name-to-text map
 * and pulls in called helper functions from a file on disk.
 */
package com.valdavik.apis.process;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class altAdmProcProdScripts extends altApiBase
   {
   private int           m_op;

   public String         m_id = "";
   public String         m_from = "staging";
   /**
    * Starts empty rather than null, so edits and readFromDisk can run before any retrieve; a
    * fetched reply replaces the whole list.
    */
   public altParmList    m_iFile = new altParmList();
   /**
    * Set by function edits that change the list, and cleared only when an uploadFile reply
    * succeeds.
    */
   public boolean        m_changed = false;
   public String         m_compileMsg = "";

   public altAdmProcProdScripts(altConnectBase conn)
      {
      setConnect(conn);
      }

   public void setInfo(String id, String from)
      {
      m_id = id;
      m_from = from;
      }

   public int retrieveFile()
      {
      m_op = 2;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2253);
      ph.setValue("from",m_from);
      return(xmit(trans));
      }

   public int uploadFile() throws Exception
      {
      // Op 3 is the only reply that clears m_changed, which marks the edited script as saved.
      m_op = 3;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2254);
      ph.setValue("from",m_from);
      trans.m_data = m_iFile;
      return(xmit(trans));
      }

   public int compileScript(Vector scr)
      {
      m_op = 4;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2257);
      altParmList pl = new altParmList();
      // Each vector element must be a String; it becomes one unnamed line of the transaction data.
      for (int x=0;x<scr.size();x++)
         {
         altParmNameValue pnv = new altParmNameValue();
         pnv.m_name  = "";
         pnv.m_value = ((String)scr.elementAt(x));
         pl.add(pnv);
         }
      trans.m_data = pl;
      return(xmit(trans));
      }

   // retrieve the named text file of the process into m_iFile
   public int retrieveTextFile(String inFile)
      {
      m_op = 5;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2255);
      ph.setValue("file",inFile);
      return(xmit(trans));
      }

   public int uploadTextFile(String outFile) throws Exception
      {
      // Op 1 has no branch in xmitResponse, so a successful upload leaves m_iFile and m_changed as
      // they were.
      m_op = 1;
      altTransact trans = newTransact(2000,"PROCESS");
      altParmHashtable ph = createParm(trans,m_id,2256);
      ph.setValue("file",outFile);
      trans.m_data = m_iFile;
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
         if (m_op == 2)
            {
            m_iFile = (altParmList)response.m_data;
            scrubText(m_iFile);
            }
         else
         if (m_op == 3)
            {
            m_changed = false;
            }
         else
         if (m_op == 4)
            {
            // The compile result comes back as the "msg" parameter of the reply, not as data.
            m_compileMsg = ((altParmHashtable)response.m_parm).getValue("msg");
            }
         if (m_op == 5)
            {
            m_iFile = (altParmList)response.m_data;
            scrubText(m_iFile);
            }
         }

      return(response.m_rCode);
      }

   // replace leading dots of each line with spaces
   static void scrubText(altParmList list)
      {
      // Only the leading run is changed, and the line keeps its length: "..a.b" becomes "  a.b".
      // Lines are changed in place, and altAdmProcProd calls this too, which is why it is static.
      for (int x=0;x<list.count();x++)
         {
         altParmNameValue pnv = (altParmNameValue)list.get(x);

         int ct = 0;
         for (int y=0;y<pnv.m_value.length();y++)
            {
            if (pnv.m_value.charAt(y) == '.')
               ct++;
            else
               break;
            }

         if (ct > 0)
            {
            StringBuffer sb = new StringBuffer(pnv.m_value);
            sb.delete(0,ct);
            for (int y=0;y<ct;y++) sb.insert(0," ");
            pnv.m_value = sb.toString();
            }
         }
      }

   public ByteArrayInputStream makeFileStream()
      {
      try
         {
         StringWriter sw = new StringWriter(2000);
         for (int x=0;x<m_iFile.count();x++)
            {
            altParmNameValue pnv = (altParmNameValue)m_iFile.get(x);
            sw.write(pnv.m_value);
            sw.write("\r\n");
            }

         ByteArrayInputStream b = new ByteArrayInputStream(sw.toString().getBytes("Unicode"));
         return(b);
         }
      catch (Exception e) {return(null);}
      }

   private altParmList makeFileInternal(ByteArrayOutputStream bis) throws Exception
      {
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

   public boolean readFromDisk(String fileName)
      {
      try
         {
         // Lines are appended to whatever m_iFile already holds; on any exception the method
         // returns false, and lines read before the failure stay in the list.
         BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"Unicode"));
         String line = r.readLine();
         while (line != null)
            {
            altParmNameValue pnv = new altParmNameValue("",line);
            m_iFile.add(pnv);
            line = r.readLine();
            }
         r.close();
         return(true);
         }
      catch (Exception e) {}
      return(false);
      }

   // read a function from disk. Scans the file for the line
   // "//@@@@@ function" and returns the lines up to the next
   // line starting with //@@@@@.
   public String readFunctionFromDisk(String fileName,String function,StringBuffer err)
      {
      try
         {
         int       scan  = 0;
         StringBuffer  sb = new StringBuffer();
         // The header must match a whole line exactly, while the end is any line that starts with
         // the marker, including the next header. Without an end line the rest of the file is
         // taken, and a missing header gives an empty string.
         String    fName = "//@@@@@ "+function;

         BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"Unicode"));
         String line = r.readLine();
         while (line != null)
            {
            if (scan == 0)
               {
               if (line.equals(fName))
                  scan = 1;
               }
            else
               {
               if (line.startsWith("//@@@@@"))
                  break;
               else
                  {
                  sb.append(line);
                  sb.append("\n");
                  }
               }
            line = r.readLine();
            }

         r.close();
         return(sb.toString());
         }
      catch (Exception e)
         {
         // On failure the message goes into the caller's buffer and null is returned, unlike the
         // empty string returned when the header is absent.
         err.append(e.getMessage());
         return(null);
         }
      }

   public Vector getFunction(String fName)
      {
      Vector v = new Vector();
      int x = findFunction(fName);
      if (x > -1)
         {
         // The count includes the header and the end marker: with the header at 10, two body lines
         // and the marker at 13, it is 4, so the 2 lines at 11 and 12 are copied.
         int y = findFunctionLen(x);
         y-=2; // skip the header line and the end marker line
         x++;
         for (int z=0;z<y;z++)
            {
            altParmNameValue pnv = (altParmNameValue)m_iFile.get(x+z);
            v.addElement(pnv.m_value);
            }
         }

      return(v);
      }

   public void updateFunction(String fName, Vector lines)
      {
      // Marked as changed even when the function did not exist before.
      m_changed = true;
      int x = findFunction(fName);
      if (x != -1)
         {
         // Each removal at x shifts the next line down into x, so removing y times at the same
         // index drops the whole block from header to marker.
         int y = findFunctionLen(x);
         for (int z=0;z<y;z++) // delete all existing lines
            m_iFile.m_items.removeElementAt(x);
         }

      // The new block is appended at the end, so an updated function moves to the bottom of the
      // file and an unknown name becomes a new function.
      m_iFile.add(new altParmNameValue("","//@@@@@ "+fName));
      for (int x1=0;x1<lines.size();x1++)
         {
         m_iFile.add(new altParmNameValue("",(String)lines.elementAt(x1)));
         }
      m_iFile.add(new altParmNameValue("","//@@@@@"));
      }

   public void deleteFunction(String fName)
      {
      int x = findFunction(fName);
      if (x != -1)
         {
         m_changed = true;
         int y = findFunctionLen(x);
         for (int z=0;z<y;z++) // delete all existing lines
            m_iFile.m_items.removeElementAt(x);
         }
      }

   public void renameFunction(String oldFName, String newFName)
      {
      int x = findFunction(oldFName);
      if (x > -1)
         {
         m_changed = true;
         // Only the header line is swapped; the body and end marker stay, and a missing old name
         // leaves m_changed untouched.
         m_iFile.m_items.removeElementAt(x);
         m_iFile.m_items.insertElementAt(new altParmNameValue("","//@@@@@ "+newFName),x);
         }
      }

   private int findFunction(String fName)
      {
      // Returns the index of the first line whose whole text equals the header, or -1.
      String match = "//@@@@@ " + fName;
      for (int x=0;x<m_iFile.count();x++)
         {
         altParmNameValue pnv = (altParmNameValue)m_iFile.get(x);
         if (pnv.m_value.equals(match)) return(x);
         }
      return(-1);
      }

   private int findFunctionLen(int x)
      {
      // Counting starts at 1 for the header and adds one for each following line up to and
      // including the marker; with no marker it counts to the end of the list.
      x++;
      int y = 1;
      for (int x1=x;x1<m_iFile.count();x1++)
         {
         y++;
         altParmNameValue pnv = (altParmNameValue)m_iFile.get(x1);
         if (pnv.m_value.equals("//@@@@@")) break;
         }
      return(y);
      }

   public altAdmProcProdScripts makeCopy()
      {
      // The copy shares the connection but gets new name-value objects, so editing its lines does
      // not touch this object; m_id, m_from and m_changed keep their defaults.
      altAdmProcProdScripts aaps = new altAdmProcProdScripts(getConnect());
      for (int x=0;x<m_iFile.count();x++)
         {
         altParmNameValue pnv = (altParmNameValue)m_iFile.get(x);
         aaps.m_iFile.m_items.addElement(new altParmNameValue(pnv.m_name,pnv.m_value));
         }

      return(aaps);
      }

   public void toHashtable(Hashtable h,String subsFile,Hashtable subs)
      {
      /* get the names of all functions and the lines in each function */
      int sc = 0;
      String fName = "";
      StringBuffer fLines = new StringBuffer();
      // sc is 1 inside a function block. A marker line inside a block closes it and stores its
      // text in h if that text is not empty. Outside a block, a marker line of at least 9
      // characters opens one, taking the name from index 8, just after "//@@@@@ ". A block with no
      // closing marker before the end is not stored.
      for (int x=0;x<m_iFile.count();x++)
         {
         altParmNameValue pnv = (altParmNameValue)m_iFile.get(x);
         if (pnv.m_value.startsWith("//@@@@@"))
            {
            if (sc != 0)
               {
               if (fLines.length() > 0) h.put(fName,fLines.toString());
               sc = 0;
               }
            else
            if (pnv.m_value.length() >= 9)
               {
               fName = pnv.m_value.substring(8).trim();
               sc = 1;
               fLines.setLength(0);
               }
            }
         else
         if (sc != 0)
            {
            fLines.append(pnv.m_value);
            fLines.append("\n");

            /* look for calls to new functions and get them */
            int idx = pnv.m_value.indexOf("__");
            // Only the first "__" in a line is checked: for "x = __calc(a)" the text after it is
            // "calc(a)", the "(" sits at 4, and the key becomes "__calc".
            if (idx >= 0)
               {
               String s2 = pnv.m_value.substring(idx+2,pnv.m_value.length());
               idx = s2.indexOf("(");
               if (idx > 0)
                  {
                  s2 = "__"+s2.substring(0,idx);

                  // Names already in subs are not read again, and a helper that is missing or
                  // unreadable is not stored, so it is read again at its next call. Text loaded
                  // this way is not itself scanned for further calls.
                  if (!subs.containsKey(s2))
                     {
                     String fl = readFunctionFromDisk(subsFile,s2,new StringBuffer());
                     if (fl != null && fl.length() > 0) subs.put(s2,fl);
                     }
                  }
               }
            }
         }
      }
   }
