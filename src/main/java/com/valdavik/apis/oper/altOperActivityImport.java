package com.valdavik.apis.oper;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the operator activity import/export. This object is used to receive permitted import/export operation.
 *
 */

public class altOperActivityImport extends altOperActivity
{
    /**
     * The parm object (altParmBase) contains the native data
     */
    public altParmBase m_parm = null;
    
    /**
     * Constructor
     * @param connect     Connection used
     * @param saveOrgXML     true to save the original XML doc in m_xmlData
     */
    public altOperActivityImport(altConnectBase connect, boolean saveOrgXML)
    {
        super (connect, saveOrgXML);
    }
    
    /**
     * Start the import process
     */
    public int startImporting(String objectID)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY_IMPORT parameters
        trans = newTransact(801, objectID);
        
        return xmit(trans);
    }
    
    /**
     * Suppend the import process
     */
    public int suppendImporting(String objectID)
    {
        altTransact trans;

        // Build HI_OPER_ACTIVITY_IMPORT parameters
        trans = newTransact(802, objectID);
        
        return xmit(trans);
    }
    
    /**
     * Get all errors
     * @param objectID       Object's alternate key
     * @param fileName       Name of the file to import
    **/
    public int getErrors(String objectID, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altTransact trans;
    
        trans = newTransact(806, objectID);
        trans.m_parm = parm;

        // m_parm is replaced only on success, so after a failure it still holds the result of the
        // earlier request. The same holds for getStatistics and getActivityLog.
        int result = xmit(trans);
        // This reads trans.m_parm after xmit. It holds the request's FILE pair unless the response
        // replaced it.
        if (result == 0)
            m_parm = trans.m_parm;
        
        return result;
    }

    /**
     * Get next or previous page of error archive
     * @param objectID       Object's alternate key
     * @param fileName       Name of the file to import
     * @param cmd           NEXT, PREV
    **/
    public int getNextPrevErrArchive(String objectID, String fileName, String cmd)
    {
        // Unlike the other calls, this sends FILE and CMD together as a list. The response stays
        // in m_data because m_parm is not updated here.
        altParmList parm = new altParmList();
   
        parm.add(new altParmNameValue("FILE", fileName));
        parm.add(new altParmNameValue("CMD", cmd));
        
        altTransact trans = newTransact(810, objectID);
        trans.m_parm = parm;
        
        return xmit(trans);
    }    
    
    /**
     * Get all statistics
     * @param objectID       Object's alternate key
     * @param fileName       Name of the file to import
    **/
    public int getStatistics(String objectID, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altTransact trans;
    
        trans = newTransact(805, objectID);
        trans.m_parm = parm;

        int result = xmit(trans);
        if (result == 0)
            m_parm = trans.m_parm;
        
        return result;
    }    

    /**
     * Get next or previous page of statistics archive
     * @param objectID       Object's alternate key
     * @param fileName       Name of the file to import
    **/
    public int getNextPrevStatArchive(String objectID, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altTransact trans;
    
        trans = newTransact(809, objectID);
        trans.m_parm = parm;
        
        return xmit(trans);
    }       
    
    /**
     * Get full activity log
     * @param objectID       Object's alternate key
     * @param fileName       Name of the file to import
    **/
    public int getActivityLog(String objectID, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altTransact trans;
        
        trans = newTransact(811, objectID);
        trans.m_parm = parm;

        int result = xmit(trans);
        if (result == 0)
            m_parm = trans.m_parm;
        
        return result;
    }    

    /**
     * Get next or previous page of activity log
     * @param objectID       Object's alternate key
     * @param fileName       Name of the file to import
    **/
    public int getNextPrevActLogArchive(String objectID, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altTransact trans;
        
        trans = newTransact(812, objectID);
        trans.m_parm = parm;
        
        return xmit(trans);
    }
    

    /**
     * Delete import batches
     * @param objectID       Object's alternate key
     * @param param          Array of batches
     * @param fileName       Name of the file to import
    **/
    public int delBatches(String objectID, String[] param, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altParmList bundleList = new altParmList(); 
        altTransact trans;
    
        // An empty or null batch array returns 0, the success code, without contacting the server.
        if ((param == null) ||
            (param.length == 0))
            return 0;
 
        // Each batch is sent as its own BATCHID pair, in array order, with duplicates kept.
        for (int ii = 0; ii < param.length; ii++)
        {
            bundleList.add(new altParmNameValue("BATCHID", param[ii]));
        }

        trans = newTransact(807, objectID);
        trans.m_data = bundleList;
        trans.m_parm = parm;
        
        return xmit(trans);
    }
    
    /**
     * Delete import bundles
     * @param objectID       Object's alternate key
     * @param param          Vector of bundles  
     *                       fmt. first:batchid:startseq:endseq:archive (first token is skipped)
     * @param fileName       Name of the file to import
    **/
    public int delBundles(String objectID, Vector param, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altParmList bundleList = new altParmList(); 
        altTransact trans;
        
        // An empty or null vector returns 0, the same as success, and nothing is sent.
        if ((param == null) ||
            (param.size() == 0))
            return 0;
        
        for (int ii = 0; ii < param.size(); ii++)
        {
            altParmHashtable row = new altParmHashtable();
            
            String batchId = "";
            String startSeq = "";
            String endSeq = "";
            String archiveId = "";
            
            int jj = 0;
            String effect = (String)param.get(ii);
            // Fields are split on ":" and empty fields are skipped. So "x:B1::9:A" shifts to batch
            // B1, start "9", end "A", with no archive. Any field not given stays "".
            StringTokenizer st = new StringTokenizer(effect, ":");
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                // Token 0 is skipped, and tokens after index 4 are ignored. For example,
                // "b:7:1:50:3" gives batch 7, start 1, end 50, archive 3.
                if (jj == 1)
                    batchId = token;
                else if (jj == 2)
                    startSeq = token;
                else if (jj == 3)
                    endSeq = token;
                else if (jj == 4)
                    archiveId = token;
                
                jj++;
            }            
            row.setValue("BATCHID", batchId);
            row.setValue("STARTSEQ", startSeq);
            row.setValue("ENDSEQ", endSeq);
            row.setValue("BATCHARCHIVE", archiveId);
            // Every element gives one row with all four keys, even if it had too few fields.
            bundleList.add(row);
        }

        trans = newTransact(803, objectID);
        trans.m_data = bundleList;
        trans.m_parm = parm;
        
        return xmit(trans);
    }    
    
    /**
     * Import bundles
     * @param objectID       Object's alternate key
     * @param param          Vector of bundles 
     *                       fmt. first:batchid:startseq:endseq:archive (first token is skipped)
     * @param fileName       Name of the file to import
    **/
    public int importBundles(String objectID, Vector param, String fileName)
    {
        altParmNameValue parm = new altParmNameValue("FILE", fileName);
        altParmList bundleList = new altParmList(); 
        altTransact trans;
        
        // An empty or null vector returns 0 and sends nothing.
        if ((param == null) ||
           (param.size() == 0))
            return 0;
       
        for (int ii = 0; ii < param.size(); ii++)
        {
            altParmHashtable row = new altParmHashtable();
            
            String batchId = "";
            String startSeq = "";
            String endSeq = "";
            String archiveId = "";
            
            int jj = 0;
            String effect = (String)param.get(ii);
            // This parses the same way as delBundles: token 0 is skipped, tokens 1 to 4 are used,
            // and empty fields collapse.
            StringTokenizer st = new StringTokenizer(effect, ":");
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (jj == 1)
                    batchId = token;
                else if (jj == 2)
                    startSeq = token;
                else if (jj == 3)
                    endSeq = token;
                else if (jj == 4)
                    archiveId = token;
                
                jj++;
            }
            row.setValue("BATCHID", batchId);
            row.setValue("STARTSEQ", startSeq);
            row.setValue("ENDSEQ", endSeq);
            row.setValue("BATCHARCHIVE", archiveId);
            bundleList.add(row);
        }
        
        // Only the transaction code differs from delBundles, 804 here against 803.
        trans = newTransact(804, objectID);
        trans.m_data = bundleList;
        trans.m_parm = parm;
        
        return xmit(trans);
    }
    
}
