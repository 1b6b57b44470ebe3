/*
 * Builds request transactions for one physical file record and applies each reply to the fields
 * inherited from altUsrRecordContainer. Each public request method sets an op code in m_op,
 * creates a type 200 "DATA" transaction, and adds a command number and uid through createParm. It
 * fills in parameters from the fields and passes the transaction to xmit, returning its result.
 * xmitResponse uses m_op to decide how to apply the reply, so the most recently set code decides
 * which branch handles it. Custom attributes in m_attr go out as the data of a create or update,
 * and the data returned by a get replaces them.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Date;
import java.util.Hashtable;

public class altUsrPhysicalFile extends altUsrRecordContainer
{
	 /**
	  * Op code read by xmitResponse: 1 create, 2 update, 3 delete, 4 get, 5 name path, 6 open, 7
	  * either close method, 8 freeze, 9 unfreeze, 10 obsolete on, 11 obsolete off.
	  */
	 private int  m_op;
	 
	 /**
	  * Filled by the open reply, mapping each part id to its label; entries from earlier opens
	  * remain unless a later reply repeats the same id.
	  */
	 public Hashtable m_fileparts = new Hashtable();  
	
	public altUsrPhysicalFile(altConnectBase conn)
	{
		setConnect(conn);
		// Class id for this kind of record container.
		m_eClassId = "PHYSICALFILE";
	}

	
	/**
	 * Sends a create request built from the current fields; on success the reply handler stores
	 * the new fileid and elementid, which the other request methods need.
	 */
	public int createPhysicalFile(String uid) throws altUsrRecordException
	{
		m_op = 1;
		altTransact trans = newTransact(200,
				"DATA");
		altParmHashtable ph = createParm(trans, uid, 2313);  
		// The name check runs after the transaction is built but before anything is sent; a
		// 17-character name returns -1 with nothing transmitted. m_fileName must be non-null here.
		if(m_fileName.length() > 16)
		{
			System.out.println("The file name should not be longer than 16 characters");
			return(-1); 
		}
		
		ph.setValue("parentid", m_termId); 
		ph.setValue("filename", m_fileName);
		ph.setValue("filedesc", m_fileDesc);
		
		// A non-empty user security class takes priority; a null or empty one falls back to the
		// default class.
		if(m_userSClass != null && m_userSClass.length() > 0)
			ph.setValue("SCLA", m_userSClass);
		else
			ph.setValue("SCLA", m_defaultSClass);
		// Booleans go out as "true"/"false" and integers as decimal text, which is the form the
		// get branch of xmitResponse parses back.
		ph.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		ph.setValue("dispositioninstruction", m_dispositionInstruction);
		ph.setValue("dispositionauthorityid", m_dispositionAuthority);
		ph.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
		ph.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
		ph.setValue("closeevent", Boolean.toString(m_closeEvent)); 
		ph.setValue("lifecycle", m_lifecycle);
		ph.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
		ph.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		ph.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		ph.setValue("suspend", Boolean.toString(m_suspend));
		ph.setValue("suspendreason", m_suspendReason);
		ph.setValue("obsoleted", Boolean.toString(m_obsoleted));
		ph.setValue("location", m_location);
		ph.setValue("barcode", m_barcode);
		ph.setValue("namepath", m_namePath);
		// Each date goes out in GMT string form or as an empty string when unset; the get branch
		// turns an empty string back into null.
		if(m_createdDate != null)
			ph.setValue("createddate", m_createdDate.toGMTString());
		else
			ph.setValue("createddate", "");
		ph.setValue("createdby", m_createdBy);
		if(m_lastEdited != null) 
			ph.setValue("lastedited", m_lastEdited.toGMTString());
		else
			ph.setValue("lastedited", "");
		ph.setValue("status", m_status);
		ph.setValue("openstatus", m_openStatus);
		if(m_openDate != null)
			ph.setValue("opendate", m_openDate.toGMTString());
		else
			ph.setValue("opendate", "");
		if(m_closeDate != null)
			ph.setValue("closedate", m_closeDate.toGMTString());
		else
			ph.setValue("closedate", "");

	   // The custom attributes travel as the transaction's data rather than as parameters.
	   trans.m_data =  m_attr;	
		
	    return(xmit(trans));
	  }   	

	
    
	/**
	 * Sends every field sent by create, plus elementid and fileid. It requires a non-empty
	 * m_elementId, usually set by a create or get reply, and throws before sending otherwise; the
	 * 16-character name check is not applied here.
	 */
	public int updatePhysicalFile(String uid) throws altUsrRecordException
	{
		m_op = 2;
		altTransact trans = newTransact(200,
				"DATA");
		altParmHashtable ph = createParm(trans, uid, 2315);
		if (m_elementId.length() > 0)
		{
			ph.setValue("elementid", m_elementId);
			ph.setValue("fileid", m_fileId);
			ph.setValue("parentid", m_termId);
			ph.setValue("filename", m_fileName);
			ph.setValue("filedesc", m_fileDesc);
			if(m_userSClass != null && m_userSClass.length() > 0)
				ph.setValue("SCLA", m_userSClass);
			else
				ph.setValue("SCLA", m_defaultSClass);
			ph.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
			ph.setValue("dispositioninstruction", m_dispositionInstruction);
			ph.setValue("dispositionauthorityid", m_dispositionAuthority);
			ph.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
			ph.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
			ph.setValue("closeevent", Boolean.toString(m_closeEvent)); 
			ph.setValue("lifecycle", m_lifecycle);
			ph.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
			ph.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
			ph.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
			ph.setValue("suspend", Boolean.toString(m_suspend));
			ph.setValue("suspendreason", m_suspendReason);
			ph.setValue("obsoleted", Boolean.toString(m_obsoleted));
			ph.setValue("location", m_location);
			ph.setValue("barcode", m_barcode);
			ph.setValue("namepath", m_namePath);
			if(m_createdDate != null)
				ph.setValue("createddate", m_createdDate.toGMTString());
			else
				ph.setValue("createddate", "");
			ph.setValue("createdby", m_createdBy);
			if(m_lastEdited != null) 
				ph.setValue("lastedited", m_lastEdited.toGMTString());
			else
				ph.setValue("lastedited", "");
			ph.setValue("status", m_status);
			ph.setValue("openstatus", m_openStatus);
			if(m_openDate != null)
				ph.setValue("opendate", m_openDate.toGMTString());
			else
				ph.setValue("opendate", "");
			if(m_closeDate != null)
				ph.setValue("closedate", m_closeDate.toGMTString());
			else
				ph.setValue("closedate", "");

			
		}
		else
			throw new altUsrRecordException("no specified file id or element id."); 
		
		// As in create, the attribute table is attached as data; the reply handler leaves fields
		// unchanged for this op.
		trans.m_data =  m_attr;	
	    return(xmit(trans));
	}

   /**
    * Sends only the element id; a successful reply does not change any field.
    */
   public int deletePhysicalFile(String uid) throws altUsrRecordException
   {
	   m_op = 3;
	   altTransact trans = newTransact(200, "DATA");
	   altParmHashtable ph = createParm(trans, uid, 2314);
	   if (m_elementId.length() > 0)
			ph.setValue("elementid", m_elementId);
	   else
			throw new altUsrRecordException("no specified file id or element id."); 
		 
	   return xmit(trans);
    }

   /**
    * Requests the stored record by element id; on success the reply handler overwrites nearly
    * every field and may replace m_attr.
    */
   public int getPhysicalFile(String uid) throws altUsrRecordException
   {
		m_op = 4;
		altTransact trans = newTransact(200, "DATA");
		altParmHashtable ph = createParm(trans, uid, 2320);
		if (m_elementId.length() > 0)
			ph.setValue("elementid", m_elementId);
		else
			throw new altUsrRecordException("no specified file id or element id.");

		return xmit(trans);
   }   
  
   /**
    * Requests the record's name path by element id; only m_namePath is updated from the reply.
    */
   public int getFileNamePath(String uid, String username) throws altUsrRecordException
   {
	  m_op =5;
	  altTransact trans = newTransact(200, "DATA");
	  altParmHashtable ph = createParm(trans, uid,
			2373);
     
	  if (m_elementId.length() > 0)
		  ph.setValue("elementid", m_elementId);
	 else
		   throw new altUsrRecordException("no specified file id or element id.");
     
		return xmit(trans);
   }

   
   
       /**
        * Opens the file by element id; the reply's result rows fill m_fileparts and the status
        * becomes open.
        */
       public int openPhysicalFile(String uid) throws altUsrRecordException
       {
    	   m_op = 6;
           altTransact trans = newTransact(200, "DATA");
           altParmHashtable ph = createParm(trans, uid, 2317);
           if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
           }
           else
        	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
       }
       
       /**
        * Closes the file by element id; on success m_status becomes the close status.
        */
       public int closePhysicalFile(String uid) throws altUsrRecordException
       {
    	   m_op = 7;
           altTransact trans = newTransact(200, "DATA");
           altParmHashtable ph = createParm(trans, uid, 2316);
           
           if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
           }
           else
         	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
         }
       
       /**
        * Uses a different command number from closePhysicalFile but the same op code 7, so its
        * reply is handled the same way and also sets the close status.
        */
       public int closePhysicalFileOnly(String uid) throws altUsrRecordException
       {
    	   m_op = 7;
           altTransact trans = newTransact(200, "DATA");
           altParmHashtable ph = createParm(trans, uid, 2386);
           
           if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
           }
           else
         	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
         }
       
       /**
        * Sends the current m_suspendReason together with the element id; on success m_suspend
        * becomes true.
        */
       public int frozenPhysicalFile(String uid)throws altUsrRecordException
       {
    	   m_op = 8;
    	   altTransact trans = newTransact(200, "DATA");
           altParmHashtable ph = createParm(trans, uid, 2318);
               
           if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
        	   ph.setValue("suspendreason", m_suspendReason);
           }
           else
         	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
       }  
      
       /**
        * On success m_suspend becomes false; the suspend reason field is left as it was.
        */
       public int unfrozenPhysicalFile(String uid) throws altUsrRecordException
       {
    	   m_op = 9;
    	   
    	   altTransact trans = newTransact(200, "DATA");
    	   altParmHashtable ph = createParm(trans, uid, 2319);
           if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
           }
           else
         	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
       }
       
       /**
        * On success m_obsoleted becomes true.
        */
       public int obsoleteOnPhysicalFile(String uid) throws altUsrRecordException
       {
    	   m_op = 10;
    	   altTransact trans = newTransact(200, "DATA");
    	   altParmHashtable ph = createParm(trans, uid, 2402);
    	   
    	   if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
           }
           else
         	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
       }
       
       /**
        * On success m_obsoleted becomes false.
        */
       public int obsoleteOffPhysicalFile(String uid) throws altUsrRecordException
       {
    	   m_op = 11;
    	   altTransact trans = newTransact(200, "DATA");
    	   altParmHashtable ph = createParm(trans, uid, 2403);
    	   
    	   if (m_elementId.length() > 0)
           {
        	   ph.setValue("elementid", m_elementId);
           }
           else
         	   throw new altUsrRecordException("no specified file id or element id.");
           
           return xmit(trans);
       } 
       
   
    /**
     * Attributes added here are sent with the next create or update.
     */
    public void addPhysicalFileAttr(String name, String value)
	 {  
		m_attr.setValue(name, value);
	 }
     
    public void updatePhysicalFileAttrValue(String name, String value)
	 {
    	// The old entry is removed from the underlying table first, so afterwards the name holds
    	// only the value passed in this call.
    	m_attr.m_table.remove(name);
    	m_attr.setValue(name, value);	     	 
	 }

	public void deletePhysicalFileAttr(String name)
	 { 
		m_attr.m_table.remove(name);
	 }
       
	 
	    //------------------------------------------------------------------------
	    // xmitResponse	: response reply received from the api.
	    //------------------------------------------------------------------------
	    @Override
	    public int xmitResponse(altTransact trns)
		{
			// A nonzero return code records the error and skips every op branch, so no field
			// changes; the code is still returned to the caller.
			if (trns.m_rCode != 0)
				setLastError(trns.m_errMsg,trns.m_reason1,trns.m_reason2);
			else if (m_op == 1)
		 	{			 
					// The create reply supplies the ids; if it has no parameter table, the ids
					// keep their earlier values.
					altParmHashtable m_parm = (altParmHashtable)trns.m_parm;
		            
					if(m_parm != null)
					{
						m_fileId =  m_parm.getValue("fileid");
						m_elementId =  m_parm.getValue("elementid");
					 } 
					
		    }   
			else if (m_op == 2)
			{
				// nothing.
			}
			else if (m_op == 3)
			{
				// nothing.
			} 
			else if (m_op == 4)
			{
				// Copies every returned field into this object, overwriting local edits.
				altParmHashtable m_parm = (altParmHashtable)trns.m_parm;
				
				if(m_parm != null)
				{
					m_elementId =  m_parm.getValue("elementid");
					m_fileTypeId =  m_parm.getValue("filetypeid");
					m_termId = m_parm.getValue("parentid");
					m_fileId = m_parm.getValue("fileid");
					m_fileName =  m_parm.getValue("filename");
					m_fileDesc =  m_parm.getValue("filedesc");
					m_userSClass =  m_parm.getValue("scla");
					m_NARAIndicator = Boolean.parseBoolean(m_parm.getValue("naraindicator"));
					m_dispositionInstruction = m_parm.getValue("dispositioninstruction");
					m_dispositionAuthority = m_parm.getValue("dispositionauthorityid");
					// Integer.parseInt throws NumberFormatException if cutoffperiod is missing or
					// not numeric; the same applies to vitalrecordreviewperiod below.
					m_cutoffPeriod = Integer.parseInt(m_parm.getValue("cutoffperiod"));
					m_obsoleteEvent = Boolean.parseBoolean(m_parm.getValue("obsoleteevent"));
					m_closeEvent = Boolean.parseBoolean(m_parm.getValue("closeevent")); 
					m_lifecycle = m_parm.getValue("lifecycle");
					m_vitalRecordIndicator = Boolean.parseBoolean(m_parm.getValue("vitalrecordindicator"));
					m_vitalRecordReviewPeriod = Integer.parseInt(m_parm.getValue("vitalrecordreviewperiod"));
					m_permanentRecordIndicator = Boolean.parseBoolean(m_parm.getValue("permanentrecordindicator"));
					m_suspend = Boolean.parseBoolean(m_parm.getValue("suspend"));
					m_suspendReason = m_parm.getValue("suspendreason");
					m_obsoleted = Boolean.parseBoolean(m_parm.getValue("obsoleted"));
					m_location = m_parm.getValue("location");
					m_barcode = m_parm.getValue("barcode");
					m_namePath = m_parm.getValue("namepath");
					
					String createdDate = m_parm.getValue("createddate");
					
					// A null or empty date string clears the field; any other value is parsed with
					// Date.parse, for example the GMT strings written by create and update.
					if(createdDate != null && createdDate.length() > 0)
					  m_createdDate = new Date(Date.parse(createdDate));
					else
					  m_createdDate = null;
					m_createdBy = m_parm.getValue("createdby");
					
					String lastEdited = m_parm.getValue("lastedited");
					if(lastEdited != null && lastEdited.length() > 0)
					   m_lastEdited = new Date(Date.parse(lastEdited));
					 else
					   m_lastEdited = null;
					m_status =  m_parm.getValue("status");
					m_openStatus =  m_parm.getValue("openstatus");
					
					String openDate = m_parm.getValue("opendate");
					if(openDate != null && openDate.length() > 0)
					   m_openDate = new Date(Date.parse(openDate));
					else
					    m_openDate = null; 
					
					String closeDate = m_parm.getValue("closedate");
					if(closeDate != null && closeDate.length() > 0)
					   m_closeDate = new Date(Date.parse(closeDate));
					else
					    m_closeDate = null; 
					
					// The returned attribute table replaces m_attr only when present; otherwise
					// the local attributes are kept.
					altParmHashtable m_data = (altParmHashtable)trns.m_data;
					
					if(m_data != null)
					{
						m_attr = m_data;
					} 
				 }
			}
			else if (m_op == 5)
			{
				altParmHashtable m_parm = (altParmHashtable)trns.m_parm;
				if(m_parm != null)
					  m_namePath = m_parm.getValue("namepath"); 
			}
			else if (m_op == 6)
			{
				// The open reply's data is read as a result set; in each row, index 1 is the part
				// id and index 2 the label. A reply with three rows adds up to three entries to
				// m_fileparts.
				altParmResult m_data = (altParmResult)trns.m_data;
				
				for(int i =0; i < m_data.count(); i++)
			    {
					altParmVector vec = m_data.get(i);   
					String partId = vec.get(1);
					String partLabel = vec.get(2);
					m_fileparts.put(partId, partLabel);
			    }
				// The status is set to open only after all rows have been read.
				m_status = altCmnd.RM_STATUS_OPEN;
			}
			else if (m_op == 7)
			{
				// Reached by both close methods because they share op code 7.
				m_status = altCmnd.RM_STATUS_CLOSE;
			}
			else if (m_op == 8)
			{
				m_suspend = true;
			}
			else if (m_op == 9)
			{
				m_suspend = false;
			}
			else if (m_op == 10)
			{
				m_obsoleted = true;
			}
			else if (m_op == 11)
			{
				m_obsoleted = false;
			}
			// Returns the reply's code, which is zero on success, so callers can check it the same
			// way for every op.
			return(trns.m_rCode);
		}
}
