/*
 * Holds the working state of one transaction while it is processed: the request and its
 * parameters, the engine name, result fields, a keyed private store, authorization request tokens
 * and per-pool database connections. The inner auth and db objects are created in the constructor
 * and keep the token list and the connection table. Each connection carries a commit-or-rollback
 * flag that starts as rollback and is changed by setPoolCommit, setPoolRollback or
 * setAllPoolRollback. dumpTransaction writes the state, pool names, transaction, parameters and
 * return data to a log file.
 */
package com.valdavik.base;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class altTransState {

	/**
	 * Processing-stage values for m_state; IDLE is 0 and the rest run from 1 to 14.
	 */
	public final static int NEED_CONNECT			= 1;
	public final static int NEED_AUTHCONNECT 		= 2;
	public final static int NEED_AUTHPROCESSCONNECT	= 3;
	public final static int NEED_POSTPROCESSCONNECT = 4;
	public final static int NEED_POSTDONECONNECT	= 5;
	public final static int INPROCESS				= 6;
	public final static int NEED_AUTH 				= 7;
	public final static int DONE	 				= 8;
	public final static int AUTHPROCESS				= 9;
	public final static int POSTPROCESS				= 10;
	public final static int INPOSTDONE				= 11;
	public final static int DISPOSE					= 12;
	public final static int LISTREAD				= 13;
	public final static int LISTCLOSE				= 14;
	public final static int IDLE 					= 0;

	/**
	 * Values for connectState.m_state; they share numbers with the stage values above (1 is both
	 * NEED_CONNECT and NEEDCOMMIT), so which set applies depends on the field being read.
	 */
	public final static int NEEDCOMMIT				= 1;
	public final static int NEEDROLLBACK			= 2;
	public final static int INERROR					= 3;
	

	/**
	 * A new state starts at INPROCESS, not IDLE.
	 */
	public int m_state = INPROCESS;

	public altTransact m_trans;
	public altParmBase m_parm;
	public altParmBase m_data;
	public String m_engine;
	public String m_target = "";
	public int m_priority = 2;
	public auth m_auth;
	public db m_db;

	public Hashtable m_pprocsDone = null;
	public altParmBase m_resParm = null;
	public altParmBase m_resData = null;
	public int m_resRcode = 0;
	public int m_resReason = 0;
	public String m_resDefMsg = "";
	public String m_resIns1 = "";
	public String m_resIns2 = "";
	public int m_resDatType = 0;

	/**
	 * Created on first use by either setPrivate method; both getPrivate methods return null while
	 * it is still null.
	 */
	public Hashtable m_private = null;

	/**
	 * auth and db are built here, so m_auth and m_db are non-null from construction on, while
	 * m_parm, m_data and the result fields keep their defaults.
	 */
	public altTransState(altTransact trans, String engine) {
		m_trans = trans;
		m_engine = engine;

		m_auth = new auth();
		m_db = new db();
	}

	/**
	 * Stores a value directly under key, replacing any earlier value or nested table there;
	 * Hashtable rejects a null key or value with NullPointerException.
	 */
	public void setPrivate(String key, Object val) {
		if (m_private == null)
			m_private = new Hashtable();
		m_private.put(key, val);
	}

	/**
	 * Stores val in a nested table under key, creating that table on first use; e.g.
	 * setPrivate("k","a",1) then setPrivate("k","b",2) leaves k holding a table with a and b. If
	 * key already holds a non-Hashtable value from the two-argument setPrivate, the cast throws
	 * ClassCastException.
	 */
	public void setPrivate(String key, String name, Object val) {
		if (m_private == null)
			m_private = new Hashtable();
		Hashtable h = (Hashtable) m_private.get(key);
		if (h == null) {
			h = new Hashtable();
			m_private.put(key, h);
		}
		h.put(name, val);
	}

	public Object getPrivate(String key) {
		if (m_private == null)
			return null;
		return m_private.get(key);
	}

	/**
	 * Returns null when the store, the nested table or the name is absent; the same cast rule as
	 * the nested setPrivate applies.
	 */
	public Object getPrivate(String key, String name) {
		if (m_private == null)
			return null;
		Hashtable h = (Hashtable) m_private.get(key);
		if (h == null)
			return null;
		return h.get(name);
	}

	/**
	 * Keeps authorization request tokens in insertion order; the add methods append without
	 * checking for duplicates, so each get method returns the earliest matching token.
	 */
	public class auth {
		public Vector m_toks = new Vector();

		public authToken addUserToken() {
			authToken tok = new authToken(AUTH_VALIDUSER, "", "");
			m_toks.addElement(tok);
			return tok;
		}

		public authToken getUserToken() {
			authToken tok = null;
			for (int i = 0; i < m_toks.size(); i++) {
				tok = (authToken) m_toks.elementAt(i);
				if (tok.m_reqType == AUTH_VALIDUSER)
					return tok;
			}
			return null;
		}

		public authToken addFilterResToken(String access) {
			authToken tok = new authToken(AUTH_FILTERRES, "", access);
			m_toks.addElement(tok);
			return tok;
		}

		public authToken addFilterResToken(String access, Object acl) {
			authToken tok = new authToken(AUTH_FILTERRES, "", access);
			tok.m_acl = acl;
			m_toks.addElement(tok);
			return tok;
		}

		public authToken addAccessToken(String clas, String access) {
			authToken tok = new authToken(AUTH_HASACCESS, clas, access);
			m_toks.addElement(tok);
			return tok;
		}

		public authToken addAccessToken(String clas, String access, 
										altACL acl, Map<String,Object> mappingElementACLs) {
			authToken tok = new authToken(AUTH_HASACCESS, clas, access);
			// store acls for later use
			tok.m_acl = acl;
			tok.m_mappingElementACLs = mappingElementACLs;
			
			m_toks.addElement(tok);
			return tok;
		}

		/**
		 * Looks tokens up by position: a seq at or past the end yields null, while a negative seq
		 * makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
		 */
		public authToken getToken(int seq) {
			if (seq >= m_toks.size())
				return null;
			return (authToken) m_toks.elementAt(seq);
		}

		public authToken getAccessToken(String clas, String access) {
			authToken tok = null;
			for (int i = 0; i < m_toks.size(); i++) {
				tok = (authToken) m_toks.elementAt(i);
				if (tok.m_reqType == AUTH_HASACCESS
						&& tok.m_class.equals(clas)
						&& tok.m_access.equals(access))
					return tok;
			}
			return null;
		}

		public authToken addGetClassesToken(String access) {
			authToken tok = new authToken(AUTH_GETCLASSES, "", access);
			m_toks.addElement(tok);
			return tok;
		}

		public authToken addGetUsersToken() {
			authToken tok = new authToken(AUTH_GETUSERS, "", "");
			m_toks.addElement(tok);
			return tok;
		}

		public authToken addGetGroupsToken() {
			authToken tok = new authToken(AUTH_GETGROUPS, "", "");
			m_toks.addElement(tok);
			return tok;
		}
		
		public authToken addCheckClassToken(String clas) {
			authToken tok = new authToken(AUTH_CHECKCLASS, clas, "");
			m_toks.addElement(tok);
			return tok;
		}
		
		public authToken getCheckClassToken(String clas) {
			authToken tok = null;
			for (int i = 0; i < m_toks.size(); i++) {
				tok = (authToken) m_toks.elementAt(i);
				if (tok.m_reqType == AUTH_CHECKCLASS
						&& tok.m_class.equals(clas))
					return tok;
			}
			return null;
		}

		/**
		 * The attribute name is kept in the token's m_access field, which is what getUserAttrToken
		 * and getGroupUserAttrToken match against.
		 */
		public authToken addUserAttrToken(String clas, String attrName) {
			authToken tok = new authToken(AUTH_GETUSERATTR, clas, attrName);
			m_toks.addElement(tok);
			return tok;
		}

		public authToken getUserAttrToken(String clas, String attrName) {
			authToken tok = null;
			for (int i = 0; i < m_toks.size(); i++) {
				tok = (authToken) m_toks.elementAt(i);
				if (tok.m_reqType == AUTH_GETUSERATTR
						&& tok.m_class.equals(clas)
						&& tok.m_access.equals(attrName))
					return tok;
			}
			return null;
		}

		public authToken addGroupUserAttrToken(String clas, String attrName) {
			authToken tok = new authToken(AUTH_GETGROUPATTR, clas, attrName);
			m_toks.addElement(tok);
			return tok;
		}

		public authToken getGroupUserAttrToken(String clas, String attrName) {
			authToken tok = null;
			for (int i = 0; i < m_toks.size(); i++) {
				tok = (authToken) m_toks.elementAt(i);
				if (tok.m_reqType == AUTH_GETGROUPATTR
						&& tok.m_class.equals(clas)
						&& tok.m_access.equals(attrName))
					return tok;
			}
			return null;
		}
	}

	/**
	 * Request types stored in authToken.m_reqType; the get methods use them to filter the token
	 * list.
	 */
	public final static int AUTH_VALIDUSER 	= 1;
	public final static int AUTH_FILTERRES 	= 2;
	public final static int AUTH_HASACCESS	= 3;
	public final static int AUTH_GETCLASSES = 4;
	public final static int AUTH_CHECKCLASS	= 5;
	public final static int AUTH_GETUSERS	= 6;
	public final static int AUTH_GETGROUPS	= 7;
	public final static int AUTH_GETUSERATTR	= 8;
	public final static int AUTH_GETGROUPATTR	= 9;

	/**
	 * One authorization request and the fields that hold its outcome; m_class and m_access are ""
	 * for request types that do not use them.
	 */
	public class authToken {
		public int m_reqType;
		public int m_flags;
		public String m_class;
		public String m_access;
		public String m_authorization = "";
		// filterResources, hasAccess
		public Object m_acl = null;
		public Object m_attr = null;
		public Object m_userIdAttr = null;

		public boolean m_accessAuth = false;
		public boolean m_contNoAuth = false;
		
		// save all ACLs for mapping element name for reuse
		public Map<String, Object> m_mappingElementACLs = null;

		public authToken(int reqType, String clas, String access) {
			// Every token starts with an empty map; the four-argument addAccessToken replaces it
			// with the caller's map, which may be null.
			m_mappingElementACLs = new HashMap<String, Object>();
			m_reqType = reqType;
			m_class = clas;
			m_access = access;
		}
	}

	/**
	 * Maps pool names to connectState entries; setCon replaces any entry for the same pool, which
	 * also resets its flag to NEEDROLLBACK.
	 */
	public class db {
		public String m_needPool = "";
		public Hashtable m_connects = new Hashtable();

		public void setCon(String poolName, Object con) {
			connectState cs = new connectState();
			cs.m_con = con;
			m_connects.put(poolName, cs);
		}

		/**
		 * Returns null both for an unknown pool and for a pool whose stored connection is null.
		 */
		public Object getCon(String poolName) {
			connectState cs = (connectState) m_connects.get(poolName);
			if (cs == null) {
				return null;
			}
			return cs.m_con;
		}

		public connectState getConState(String poolName) {
			connectState cs = (connectState) m_connects.get(poolName);
			return cs;
		}

	}

	public class connectState {
		public Object m_con = null;
		/**
		 * Defaults to rollback, so only an explicit setPoolCommit marks a connection for commit.
		 */
		public int m_state = NEEDROLLBACK;

	}

	/**
	 * Unknown pool names are ignored; no entry is created.
	 */
	public void setPoolCommit(String poolName) {
		connectState cs = (connectState) m_db.m_connects.get(poolName);
		if (cs != null)	
			cs.m_state = NEEDCOMMIT;
	}

	public void setPoolRollback(String poolName) {
		connectState cs = (connectState) m_db.m_connects.get(poolName);
		if (cs != null)	
			cs.m_state = NEEDROLLBACK;
	}

	/**
	 * Resets every registered connection, including those already marked NEEDCOMMIT.
	 */
	public void setAllPoolRollback() {
	
		for(Enumeration e = m_db.m_connects.elements(); e.hasMoreElements();) {
			connectState cs = (connectState) e.nextElement();
			cs.m_state = NEEDROLLBACK;
		}
	}

	/**
	 * Shared by all instances and appended to the timestamp, so dumps made within the same
	 * millisecond get different file names.
	 */
	static int m_cnt = 0;

	public void dumpTransaction() {
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_hhmmssSSS");

			String name = fmt.format(new Date());
			// Cycles through 1 to 99: after 99 the next increment gives 100, which is reset to 1.
			m_cnt++;
			if (m_cnt > 99)
				m_cnt = 1;

			// The file is opened relative to the working directory with append enabled, so a
			// repeated name adds to the existing file.
			String file = name + Integer.toString(m_cnt) + "_TS.log";

			FileOutputStream fs = new FileOutputStream(file, true);
			PrintWriter ps = new PrintWriter(fs, true);

			ps.println("----- Transaction State -----");
			ps.println("State = " + Integer.toString(m_state));
			// Only pool names are logged, not the connections or their commit flags.
			for (Enumeration e = m_db.m_connects.keys(); e.hasMoreElements(); ) {
				String n = (String) e.nextElement();
				ps.println("Database pool = " + n);
			}

			ps.println("----- Transaction -----");
			if (m_trans != null)
				m_trans.dump(ps);
			ps.println("----- Parameter -----");
			if (m_parm != null)
				m_parm.dump(ps);
			ps.println("----- Return Data -----");
			if (m_resData != null)
				m_resData.dump(ps);
			fs.close();
			ps.close();

		} catch (Exception exc) {
			// Any exception ends the dump without being passed to the caller.
			String msg = exc.getMessage();
		}
	}
}
