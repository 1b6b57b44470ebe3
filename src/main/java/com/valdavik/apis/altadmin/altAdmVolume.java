/*
 * Holds one volume's fields and sends create, update or delete requests, each built with a
 * different request code passed to createParm. create and update check the id, the description and
 * the two space values before building the transaction; when a check fails they return 3 with a
 * last error set and send nothing. xmitResponse only records the error on a failed reply, so no
 * fields are refreshed from the response.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

public class altAdmVolume extends altApiBase
{
	/**
	 * Set to 1 by every request; xmitResponse has no branch that acts on it.
	 */
	private int            m_op;
	private altWebMsg      m_wMsg = null;
	
	public  String          m_volumeId     = "";
	public  String          m_descr        = "";
	public  String          m_maxSpace     = "";
	public  String          m_spaceLeft    = "";
	public  String          m_recoverSpace = "";
	public  String          m_status       = "";
	public  String          m_adminSClass  = "";
	public  String          m_blockSize    = "";
	public  String          m_fillOrder    = "";

	public altAdmVolume(altConnectBase connect, altWebMsg wMsg)
	{
		setConnect(connect);
		m_wMsg = wMsg;
	}
	
	public int create(String id)
	{
		long max = 0;
		long sl  = 0;
		long rs  = 0;
		
		// Validate values
		
		if ((m_volumeId == null) || (m_volumeId.trim().length() == 0)) 
		{
			setLastError(webMsg("alt.volumeedit","Invalid Volume Id"));
			return(3);
		}
		
		if ((m_descr == null) || (m_descr.trim().length() == 0)) 
		{
			setLastError(webMsg("alt.volumeedit","Invalid Description"));
			return(3);
		}
		
		// Both space values must parse as a long and lie between 0 and the bound in sl, inclusive:
		// "500" passes, "-1" fails the range test, and "12ab" throws and is caught here.
		try
		{
			max = Long.parseLong(m_maxSpace);
			// Parsing the constant cannot fail, so an exception in this block always comes from
			// m_maxSpace.
			sl  = Long.parseLong("99999999999999");
		}    
		catch (Exception ex)
		{
			setLastError(webMsg("alt.volumeedit","Invalid Maximum Space"));
			return(3);
		}
		if ((max < 0) || (max > sl))
		{
			setLastError(webMsg("alt.volumeedit","Invalid Maximum Space"));
			return(3);
		}
		try
		{
			rs  = Long.parseLong(m_spaceLeft);
		}    
		catch (Exception ex)
		{
			setLastError(webMsg("alt.volumeedit","Invalid Space Left"));
			return(3);
		}
		// Space left is checked against the same 0-to-sl range as the maximum.
		if ((rs < 0) || (rs > sl))
		{
			setLastError(webMsg("alt.volumeedit","Invalid Space Left"));
			return(3);
		}				
				
		// Create transaction
		
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1177);
		pc.setValue("volumeid"     ,m_volumeId);
		pc.setValue("descr"        ,m_descr);
		// The space values are sent as the original strings, not the parsed numbers; recover,
		// status, admin class and block size go unchecked.
		pc.setValue("max"          ,m_maxSpace);
		pc.setValue("left"         ,m_spaceLeft);
		pc.setValue("recover"      ,m_recoverSpace);
		pc.setValue("status"       ,m_status);
		pc.setValue("adminsclass"  ,m_adminSClass);
		pc.setValue("blocksize"    ,m_blockSize);
		return(xmit(trans));
	}
	
	/**
	 * Makes the same checks and sends the same fields as create; only the request code given to
	 * createParm differs.
	 */
	public int update(String id)
	{
		long max = 0;
		long sl  = 0;
		long rs  = 0;
		
		// Validate values
		
		if ((m_volumeId == null) || (m_volumeId.trim().length() == 0)) 
		{
			setLastError(webMsg("alt.volumeedit","Invalid Volume Id"));
			return(3);
		}
		
		if ((m_descr == null) || (m_descr.trim().length() == 0)) 
		{
			setLastError(webMsg("alt.volumeedit","Invalid Description"));
			return(3);
		}
		
		try
		{
			max = Long.parseLong(m_maxSpace);
			sl  = Long.parseLong("99999999999999");
		}    
		catch (Exception ex)
		{
			setLastError(webMsg("alt.volumeedit","Invalid Maximum Space"));
			return(3);
		}
		if ((max < 0) || (max > sl))
		{
			setLastError(webMsg("alt.volumeedit","Invalid Maximum Space"));
			return(3);
		}
		try
		{
			rs  = Long.parseLong(m_spaceLeft);
		}    
		catch (Exception ex)
		{
			setLastError(webMsg("alt.volumeedit","Invalid Space Left"));
			return(3);
		}
		if ((rs < 0) || (rs > sl))
		{
			setLastError(webMsg("alt.volumeedit","Invalid Space Left"));
			return(3);
		}				
				
		// Create transaction
		
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1178);
		pc.setValue("volumeid"     ,m_volumeId);
		pc.setValue("descr"        ,m_descr);
		pc.setValue("max"          ,m_maxSpace);
		pc.setValue("left"         ,m_spaceLeft);
		pc.setValue("recover"      ,m_recoverSpace);
		pc.setValue("status"       ,m_status);
		pc.setValue("adminsclass"  ,m_adminSClass);
		pc.setValue("blocksize"    ,m_blockSize);
		return(xmit(trans));
	}
	
	/**
	 * Sends only the volume id and performs no validation first.
	 */
	public int delete(String id)
	{
		m_op = 1;
		altTransact trans = newTransact(200,"DATA");
		altParmHashtable pc  = createParm(trans,id,1179);
		pc.setValue("volumeid" ,m_volumeId);
		return(xmit(trans));
	}
	
	public int xmitResponse(altTransact trans)
	{	
		if (trans.m_rCode != 0)
			setLastError(trans.m_errMsg, trans.m_reason1, trans.m_reason2); 
		else
		{
			if (m_op == 1)
			{			
			}	
		}				
		// Returns the reply's code unchanged; a nonzero code has already been stored as the last
		// error.
		return(trans.m_rCode);
	}

	/**
	 * Unknown field names return the empty string.
	 */
	public String getField(String fName)
	{
		if (fName.equals("VOLUMEID"))
			return(m_volumeId);
			
		if (fName.equals("DESCR"))
			return(m_descr);
			
		if (fName.equals("MAX"))
			return(m_maxSpace);
			
		if (fName.equals("LEFT"))
			return(m_spaceLeft);
			
		if (fName.equals("RECOVER"))
			return(m_recoverSpace);

		if (fName.equals("STATUS"))
			return(m_status);

		if (fName.equals("ADMINSCLASS"))
			return(m_adminSClass);
			
		if (fName.equals("BLOCKSIZE"))
			return(m_blockSize);
			
		if (fName.equals("FILLORDER"))
			return(m_fillOrder);
			
		return("");
	}
	
	/**
	 * Uses the given default text when no message source was supplied.
	 */
	private String webMsg(String key,String dflt)
	{
		if (m_wMsg != null)
			return(m_wMsg.getMsg(key,dflt));
		return(dflt);
	}
}
