/*
 * Lists archive definitions for the admin screens and keeps each one as an altAdmArchive in
 * m_archives. Each retrieve method sets m_op and sends one request. xmitResponse then turns every
 * reply row into an archive that shares this collection's connection and altWebMsg, so each entry
 * can run its own create, update or delete. findArchive and removeArchive look entries up by
 * archive id, and getCollCount and getCollObject give indexed access.
 */
package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

public class altAdmArchiveColl extends altApiBase
{
	private int m_op;
	
	// Property : Web Messages
	private altWebMsg m_wMsg = null;

	/**
	 * Every successful reply appends to this list and it is never cleared here, so retrieving
	 * twice holds both result sets.
	 */
	public Vector m_archives = new Vector();
	public altAdmArchiveColl(altConnectBase connect, boolean m_saveOrg, altWebMsg wMsg)
	{
		setConnect(connect);
		this.m_saveOrg = m_saveOrg;
		m_wMsg = wMsg;
	}

	// ----------------------------
	// retrieveArchives
	// ----------------------------
	public int  retrieveArchives(String uid)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1160);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveVolumeArchives
	// ----------------------------
	public int  retrieveVolumeArchives(String uid, String volId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1161).setValue("volumeid", volId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveFilterArchives
	// ----------------------------
	public int  retrieveFilterArchives(String uid, String filterId)
	{
		// m_op 2 marks the filter and server lists, whose rows carry two extra columns.
		m_op = 2;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1162).setValue("filterid", filterId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveServerArchives
	// ----------------------------
	public int  retrieveServerArchives(String uid, String serverId)
	{
		m_op = 2;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1163).setValue("serverid", serverId);

		return xmit(xact);
	}

	// ----------------------------
	// retrieveArchiveRecord
	// ----------------------------
	public int  retrieveArchiveRecord(String uid, String archivedId)
	{
		m_op = 1;
		altTransact xact = newTransact(200, "DATA");
		createParm(xact, uid, 1164).setValue("archiveid", archivedId);

		return xmit(xact);
	}

	// ------------------------------
	// Functions extended from the base class
	// ------------------------------
	public int xmitResponse(altTransact xact)
	{
		if (xact.m_rCode != 0)
			setLastError(xact.m_errMsg, xact.m_reason1, xact.m_reason2);
		else if (m_op == 1  || m_op == 2)
		{
			altParmResult result = (altParmResult) xact.m_data;
			// A null result leaves the list unchanged, but the return code is still passed back.
			if (result != null)
			{
				for (int i = 0; i < result.count(); i++)
				{
					altParmVector row = result.get(i);
					altAdmArchive a = new altAdmArchive(getConnect(), m_wMsg);
					// Columns 2 to 8 hold the archive fields in order; columns 0 and 1 are not
					// read.
					a.m_archiveId       = row.get(2);
					a.m_descr           = row.get(3);
					a.m_serverId        = row.get(4);
					a.m_machineRank     = row.get(5);
					a.m_domainRank      = row.get(6);
					a.m_usageAlgorithm  = row.get(7);
					a.m_adminSClass     = row.get(8);
					// filter and server lists also carry the filter usage and parameters
					if (m_op == 2)
					{
						a.m_fUsage      = row.get(9);
						a.m_fParms      = row.get(10);
					}
					m_archives.addElement(a);
				}
			}
		}
		
		if (m_saveOrg)
			m_xmlData = xact.m_orgData;
		return xact.m_rCode;
	}

	public altAdmArchive findArchive(String archiveId)
	{
		altAdmArchive a = null;
		for (int i = 0; i < m_archives.size(); i++)
		{
			a = (altAdmArchive) m_archives.elementAt(i);
			// The match is exact and case-sensitive, and the first hit wins.
			if (a.m_archiveId.equals(archiveId))
				break;
			// Resetting to null after each miss makes the method return null when no archive
			// matches.
			a = null;
		}
		return a;
	}

	public void removeArchive(String archiveId)
	{
		altAdmArchive a = null;
		for (int i = 0; i < m_archives.size(); i++)
		{
			a = (altAdmArchive) m_archives.elementAt(i);
			if (a.m_archiveId.equals(archiveId))
			{
				// Only the first matching entry is removed; any later duplicates stay.
				m_archives.removeElementAt(i);
				break;
			}
		}
	}

	public int getCollCount()
	{
		return m_archives.size();
	}

	public altApiBase getCollObject(int i)
	{
		if (i >= 0 && i < m_archives.size())
			return (altApiBase) m_archives.elementAt(i);
		else
			return null;
	}
}
