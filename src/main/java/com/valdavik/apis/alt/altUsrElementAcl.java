/*
 * Wraps the access-control requests for one element: it reads the element's ACL, owners, users and
 * groups, and it adds or removes privileges and changes owners. Each request method picks the
 * element id, builds a DATA transaction with a request code and named values, sets m_op and sends
 * it with xmit. The reply handler xmitResponse branches on m_op to decide which fields the reply
 * fills. Callers then read results through getters that check the index and return null or -1 when
 * it is out of range. m_elementId and m_op are shared by all calls, so each reply is read
 * according to the latest call.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

public class altUsrElementAcl extends altApiBase
{
	// privilege types
	public static final int privType_userOwner		= 1;
	public static final int privType_groupOwner		= 2;
	/**
	 * The request methods send ptype as the literal strings "3" to "6", which equal
	 * privType_userPri through privType_mappingElement; they never read these constants, so
	 * changing a value here does not change what is sent.
	 */
	public static final int privType_userPri		= 3;
	public static final int privType_groupPri		= 4;
	public static final int privType_security		= 5;
	public static final int privType_mappingElement	= 6;

	/**
	 * Set to 1 by every change request, 2 by retrieve, 3 by retrieveUsers and 4 by retrieveGroups;
	 * xmitResponse branches on it, so it must be set before xmit is called.
	 */
	private int 		 m_op;
	public String		 m_elementId		= "";
	/**
	 * Stays null until a retrieve succeeds, and the ACL getters dereference it, so retrieve must
	 * come first. Each row holds the role in column 0, the privilege in column 1, the numeric type
	 * in column 2 and the privilege id in column 3.
	 */
	public altParmResult m_acl				= null;
	public String		 m_userOwner		= "";
	public String		 m_groupOwner		= "";
	/**
	 * Filled in step with m_userIds, so the same index gives a user's id and description; the
	 * group vectors pair the same way.
	 */
	public Vector		 m_userIds			= new Vector();
	public Vector		 m_userDescs		= new Vector();
	public Vector		 m_grpIds			= new Vector();
	public Vector		 m_grpDescs			= new Vector();

	// temporary field, keep the privilege id of the last added privilege
	private String		 m_lastPrivilegeId	= null;

	/**
	 * Reading the id also clears it, so a second call returns null until another change request
	 * succeeds.
	 */
	public String		getAddPrivilegeId()		{ String tmp = m_lastPrivilegeId; m_lastPrivilegeId = null; return tmp; }

	public altUsrElementAcl(altConnectBase con)
	{
		setConnect(con);
	}



	//
	// public APIs
	//

	public int retrieve(String elementId)
	{
		m_op 		= 2;
		// An empty elementId keeps the id from the previous call, and every request method follows
		// this rule; a null elementId throws NullPointerException at length().
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1740);
		h.setValue("eid", 			m_elementId);

		// On success the reply replaces m_userOwner, m_groupOwner and m_acl.
		return xmit(req);
	}

	public int retrieveUsers(String elementId)
	{
		// Cleared before sending because xmitResponse appends rows. Without the clear, repeated
		// calls would duplicate entries, and after a failed request the lists stay empty.
		m_userIds.removeAllElements();
		m_userDescs.removeAllElements();

		m_op = 3;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		createParm(req, m_elementId, 1004);

		return xmit(req);
	}

	public int retrieveGroups(String elementId)
	{
		m_grpIds.removeAllElements();
		m_grpDescs.removeAllElements();

		m_op = 4;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		createParm(req, m_elementId, 1005);

		return xmit(req);
	}

	public int updateUserOwner(String elementId, String newOwner)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1741);
		h.setValue("eid", 			m_elementId);
		h.setValue("newowner", 		newOwner);

		int result = xmit(req);

		// The cached owner changes only on success, which keeps it in step with the server without
		// running retrieve again.
		if (result == 0)
			m_userOwner = newOwner;

		return result;
	}

	public int addUserAccess(String elementId, String userId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1743);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			userId);
		h.setValue("priv", 			priv);
		// "3" equals privType_userPri, and the user id travels as the role.
		h.setValue("ptype",			"3");

		return xmit(req);
	}

	/*
	 * add mapping element
	 */
	public int addMappingAccessElement(String elementId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1743);
		h.setValue("eid", 			m_elementId);
		h.setValue("priv", 			priv);
		// No role is set for the mapping and secure class adds, while their removals send an empty
		// role.
		h.setValue("ptype",			"6");

		return xmit(req);
	}

	/*
	 * remove mapping element
	 */
	public int removeMappingAccessElement(String elementId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		// This removal uses code 1745, the same as removeUserAccessBySystem, whereas
		// removeSecureClass uses 1744.
		altParmHashtable h = createParm(req, m_elementId, 1745);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			"");
		h.setValue("priv", 			priv);
		h.setValue("ptype",			"6");

		return xmit(req);
	}

	/*
	 * add secure class
	 */
	public int addSecureClass(String elementId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1743);
		h.setValue("eid", 			m_elementId);
		h.setValue("priv", 			priv);
		h.setValue("ptype",			"5");

		return xmit(req);
	}


	/*
	 * remove access by privilege id
	 */
	public int removeAccessByPrivId(String elementId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1744);
		h.setValue("eid", 						m_elementId);
		// The privilege is named by its id instead of by role, privilege and ptype, for example a
		// value from getPrivilegeId or getAddPrivilegeId.
		h.setValue("removeAccessById",	"Y");
		h.setValue("privilegeId", 			priv);

		return xmit(req);
	}


	/*
	 * remove secure class
	 */
	public int removeSecureClass(String elementId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1744);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			"");
		h.setValue("priv", 			priv);
		h.setValue("ptype",			"5");

		return xmit(req);
	}

	public int removeUserAccess(String elementId, String userId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1744);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			userId);
		h.setValue("priv", 			priv);
		h.setValue("ptype",			"3");

		return xmit(req);
	}

	public int removeUserAccessBySystem(String elementId, String userId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		// The only difference from removeUserAccess is the request code, 1745 instead of 1744.
		altParmHashtable h = createParm(req, m_elementId, 1745);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			userId);
		h.setValue("priv", 			priv);
		h.setValue("ptype",			"3");

		return xmit(req);
	}

	public int updateGroupOwner(String elementId, String newOwner)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1742);
		h.setValue("eid", 			m_elementId);
		h.setValue("newowner", 		newOwner);

		int result = xmit(req);

		if (result == 0)
			m_groupOwner = newOwner;

		return result;
	}

	public int addGroupAccess(String elementId, String groupId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1743);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			groupId);
		h.setValue("priv", 			priv);
		// "4" equals privType_groupPri, and the group id travels as the role.
		h.setValue("ptype",			"4");

		return xmit(req);
	}

	public int removeGroupAccess(String elementId, String groupId, String priv)
	{
		m_op = 1;
		if (elementId.length() > 0)
			m_elementId = elementId;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, m_elementId, 1744);
		h.setValue("eid", 			m_elementId);
		h.setValue("role", 			groupId);
		h.setValue("priv", 			priv);
		h.setValue("ptype",			"4");

		return xmit(req);
	}



	//
	// xmit response method - override altApiBase
	//

	@Override
	public int xmitResponse(altTransact resp)
	{
		// store results
		if (resp.m_rCode != 0) {
			// On failure only the error is recorded; owners, ACL, lists and m_lastPrivilegeId keep
			// their earlier values.
			setLastError(resp.m_errMsg, resp.m_reason1, resp.m_reason2);
			return resp.m_rCode;
		}

		if (m_op == 1) {
			// added privilege, want to know the newly added privilege id
			// may need this for retrieving the privilege back to get the privilege description value
			altParmHashtable h = (altParmHashtable) resp.m_parm;
			// Every m_op 1 request, including removals and owner updates, overwrites the id kept
			// for getAddPrivilegeId.
			m_lastPrivilegeId = h.getValue("privilegeId");

		} else if (m_op == 2) {
			altParmHashtable ph = (altParmHashtable) resp.m_parm;
			m_userOwner			= ph.getValue("uowner");
			m_groupOwner		= ph.getValue("gowner");
			m_acl				= (altParmResult) resp.m_data;

		} else if (m_op == 3) {
			altParmResult rs = (altParmResult) resp.m_data;
			for (int i = 0; i < rs.count(); i++) {
				altParmVector r = rs.get(i);
				// Columns 2 and 3 of each row give the id and the description, which stay paired
				// by index.
				m_userIds.addElement(r.get(2));
				m_userDescs.addElement(r.get(3));
			}

		} else if (m_op == 4) {
			altParmResult rs = (altParmResult) resp.m_data;
			for (int i = 0; i < rs.count(); i++) {
				altParmVector r = rs.get(i);
				m_grpIds.addElement(r.get(2));
				m_grpDescs.addElement(r.get(3));
			}
		}

		return resp.m_rCode;
	}



	//
	// user methods
	//

	public int getAclCount()
	{
		return m_acl.count();
	}

	public String getRole(int idx)
	{
		// An out-of-range index returns null instead of throwing; getType returns -1 in the same
		// case.
		if ((idx < 0) || (idx >= m_acl.count()))
			return null;
		else {
			altParmVector r = m_acl.get(idx);
			return r.get(0);
		}
	}

	public String getPriv(int idx)
	{
		if ((idx < 0) || (idx >= m_acl.count()))
			return null;
		else {
			altParmVector r = m_acl.get(idx);
			return r.get(1);
		}
	}

	// return type
	public int getType(int idx)
	{
		if ((idx < 0) || (idx >= m_acl.count()))
			return -1;					// -1 means record not found
		else {
			altParmVector r = m_acl.get(idx);
			// Column 2 arrives as text and is parsed here, so the result can be compared with the
			// privType constants.
			return Integer.parseInt(r.get(2));
		}
	}


	/*
	 * return privilege id field
	 */
	public String getPrivilegeId(int idx)
	{
		if ((idx < 0) || (idx >= m_acl.count()))
			return null;
		else {
			altParmVector r = m_acl.get(idx);
			return r.get(3);
		}
	}

	/**
	 * Scans the ACL row by row and returns false at the first row that matches the role, privilege
	 * and type together; an empty ACL returns true.
	 */
	public boolean isPrivUnique(String role, String priv, int type)
	{
		boolean unique = true;

		for (int i = 0; i < getAclCount(); i++) {
			String role1 = getRole(i);
			String priv1 = getPriv(i);
			int type1 = getType(i);

			if (role1.equals(role) && priv1.equals(priv) && type1==type) {
				unique = false;
				break;
			}
		}

		return unique;
	}

	public int getUserCount()
	{
		return m_userIds.size();
	}

	public String getUserId(int idx)
	{
		if ((idx < 0) || (idx >= m_userIds.size()))
			return null;
		else
			return (String) m_userIds.elementAt(idx);
	}

	public String getUserDescr(int idx)
	{
		if ((idx < 0) || (idx >= m_userDescs.size()))
			return null;
		else {
			String descr = (String) m_userDescs.elementAt(idx);

			// user id plus descr up to 45 char
			if (getUserId(idx).length() + descr.length() > 45)
				descr = descr.substring(0, 45 - getUserId(idx).length()) + " ...";

			return descr;
		}
	}

	public int getGroupCount()
	{
		return m_grpIds.size();
	}

	public String getGroupId(int idx)
	{
		if ((idx < 0) || (idx >= m_grpIds.size()))
			return null;
		else
			return (String) m_grpIds.elementAt(idx);
	}

	public String getGroupDescr(int idx)
	{
		if ((idx < 0) || (idx >= m_grpDescs.size()))
			return null;
		else {
			String descr = (String) m_grpDescs.elementAt(idx);

			// group id plus descr up to 45 char
			if (getGroupId(idx).length() + descr.length() > 45)
				descr = descr.substring(0, 45 - getGroupId(idx).length()) + " ...";

			return descr;
		}
	}
}
