/*
 * Represents a transaction header and converts it to and from XML. serializeXml writes the
 * command, type, flags, return code, routing fields and optional sync id as attributes, adding an
 * ERROR child only when the return code is not RCODE_OK and an AUTH child only when a user is set.
 * newElement reads the same attributes back from SAX callbacks for TRANS, ERROR and AUTH elements.
 * dump prints the fields for logging, and makeCopy builds a second header that shares the
 * parameter and data objects.
 */
package com.valdavik.base;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altTransact extends altParmBase {

	/**
	 * Values for m_flags; a new header starts as NORSP.
	 */
	public final static int NORSP = 1;
	public final static int RSP_REQUESTED = 2;
	public final static int RSP = 3;

	// Data types
	public final static int DATTYPE_REDIR = 1;
	public final static int DATTYPE_REDIRS = 2;
	public final static int DATTYPE_FILE = 3;
	public final static int DATTYPE_FILES = 4;
	public final static int DATTYPE_LIST = 5;

	// Return codes
	public final static int RCODE_OK = 0;
	public final static int RCODE_NODATA = 1;
	public final static int RCODE_WARNING = 2;
	public final static int RCODE_ERROR = 3;

	public int m_cmd = 0;
	public int m_type = 0;
	public int m_flags = NORSP;
	public int m_rCode = RCODE_OK;
	public String m_targetMach = "";
	public String m_targetAgent = "";
	public String m_srcMach = "";
	public String m_srcAgent = "";
	public String m_syncId = "";
	public Integer m_returnLink = null;
	public byte[] m_orgData = null;

	public altParmBase m_parm = null;
	public altParmBase m_data = null;

	public int m_reason1 = 0;
	public int m_reason2 = 0;
	public String m_errMsg = "";
	public String m_user = "";
	public String m_pswd = "";
	public String m_authCode = "";

	// -------- XML Serialization --------------------------

	// DOM based xml serialization of the transaction header
	public String serializeXml(Document document, Element parentNode) {

		// Returns "" on success or a message carrying the DOMException text; attributes set before
		// the exception stay on parentNode.
		try {
			parentNode.setAttribute("cmd", Integer.toString(m_cmd));
			parentNode.setAttribute("type", Integer.toString(m_type));
			parentNode.setAttribute("flags", Integer.toString(m_flags));
			parentNode.setAttribute("rcode", Integer.toString(m_rCode));
			parentNode.setAttribute("id", m_id);
			parentNode.setAttribute("subcmd", Integer.toString(m_subCmd));
			parentNode.setAttribute("tmach", m_targetMach);
			parentNode.setAttribute("tagent", m_targetAgent);
			parentNode.setAttribute("smach", m_srcMach);
			parentNode.setAttribute("sagent", m_srcAgent);
			// syncid is written only when non-empty; newElement turns a missing syncid back into
			// "", so an empty value survives a round trip.
			if (m_syncId.length() > 0)
				parentNode.setAttribute("syncid", m_syncId);

			// Reason codes and message are sent only for non-OK results, so a reader of an OK
			// header keeps its default reasons and message.
			if (m_rCode != RCODE_OK) {
				Element error = document.createElement("ERROR");
				error.setAttribute("r1", Integer.toString(m_reason1));
				error.setAttribute("r2", Integer.toString(m_reason2));
				error.setAttribute("msg", m_errMsg);
				parentNode.appendChild(error);
			}

			// AUTH depends on the user alone: with an empty user, password and auth code are
			// dropped even if they are set.
			if (!m_user.equals("")) {
				Element auth = document.createElement("AUTH");
				auth.setAttribute("user", m_user);
				auth.setAttribute("pswd", m_pswd);
				auth.setAttribute("authcode", m_authCode);
				parentNode.appendChild(auth);
			}
		} catch (DOMException ex) {

			String msg = "altTransact::serializeXML --> " + ex.getMessage();
			return msg;
		}

		return "";
	}

	// String based xml serialization: writes the attributes and child elements
	public String serializeXml(StringWriter sw) {

		// Output starts inside a start tag and ends with ">", so the caller writes the element
		// name before this call and the closing tag after it. Text fields pass through cleanChars
		// while numbers are written as they are.
		sw.write("cmd=\"" + Integer.toString(m_cmd) + "\" ");
		sw.write("type=\"" + Integer.toString(m_type) + "\" ");
		sw.write("flags=\"" + Integer.toString(m_flags) + "\" ");
		sw.write("rcode=\"" + Integer.toString(m_rCode) + "\" ");
		sw.write("id=\"" + cleanChars(m_id) + "\" ");
		sw.write("subcmd=\"" + Integer.toString(m_subCmd) + "\" ");
		sw.write("tmach=\"" + cleanChars(m_targetMach) + "\" ");
		sw.write("tagent=\"" + cleanChars(m_targetAgent) + "\" ");
		sw.write("smach=\"" + cleanChars(m_srcMach) + "\" ");
		sw.write("sagent=\"" + cleanChars(m_srcAgent) + "\" ");
		if (m_syncId.length() > 0)
			sw.write("syncid=\"" + cleanChars(m_syncId) + "\" ");
		sw.write(">");

		if (m_rCode != RCODE_OK) {
			sw.write("<ERROR ");
			sw.write("r1=\"" + Integer.toString(m_reason1) + "\" ");
			sw.write("r2=\"" + Integer.toString(m_reason2) + "\" ");
			sw.write("msg=\"" + cleanChars(m_errMsg) + "\" ");
			sw.write(" />");
		}

		if (!m_user.equals("")) {
			sw.write("<AUTH ");
			sw.write("user=\"" + cleanChars(m_user) + "\" ");
			sw.write("pswd=\"" + cleanChars(m_pswd) + "\" ");
			sw.write("authcode=\"" + cleanChars(m_authCode) + "\" ");
			sw.write(" />");
		}

		// Always returns "", unlike the DOM variant, which can return an error message.
		return "";
	}

	/**
	 * Every TRANS attribute but syncid is required: a missing numeric one makes
	 * Integer.parseInt(null) throw NumberFormatException, and a missing text one leaves its field
	 * null.
	 */
	public void newElement(String element, Attributes attr) {
		if (element.equals("TRANS")) {
			m_cmd = Integer.parseInt(attr.getValue("cmd"));
			m_type = Integer.parseInt(attr.getValue("type"));
			m_flags = Integer.parseInt(attr.getValue("flags"));
			m_rCode = Integer.parseInt(attr.getValue("rcode"));
			m_id = attr.getValue("id");
			m_subCmd = Integer.parseInt(attr.getValue("subcmd"));
			m_targetMach = attr.getValue("tmach");
			m_targetAgent = attr.getValue("tagent");
			m_srcMach = attr.getValue("smach");
			m_srcAgent = attr.getValue("sagent");

			// syncid is optional
			m_syncId = attr.getValue("syncid");
			if (m_syncId == null)
				m_syncId = "";

		} else if (element.equals("ERROR")) {
			// ERROR and AUTH fill only their own fields; m_rCode and the other header values come
			// from TRANS alone.
			m_reason1 = Integer.parseInt(attr.getValue("r1"));
			m_reason2 = Integer.parseInt(attr.getValue("r2"));
			m_errMsg = attr.getValue("msg");
		} else if (element.equals("AUTH")) {
			m_user = attr.getValue("user");
			m_pswd = attr.getValue("pswd");
			m_authCode = attr.getValue("authcode");
		}
	}

	/**
	 * Empty because the header is held entirely in attributes, so end tags and text content are
	 * ignored.
	 */
	public void endElement(String element) {
	}

	public void newChars(char[] ch, int start, int length) {
	}

	// ---------------------------------------------------------------------------

	public void dump(PrintWriter ps) {
		ps.println("cmd=" + Integer.toString(m_cmd));
		ps.println("type=" + Integer.toString(m_type));
		ps.println("flags=" + Integer.toString(m_flags));
		ps.println("rCode=" + Integer.toString(m_rCode));
		ps.println("id='" + m_id + "'");
		ps.println("targetMach='" + m_targetMach + "'");
		ps.println("targetAgent='" + m_targetAgent + "'");
		ps.println("srcMach='" + m_srcMach + "'");
		ps.println("srcAgent='" + m_srcAgent + "'");

		ps.println("user='" + m_user + "'");
		// the password is never written out in clear text
		ps.println("pswd='" + "****" + "'");
		ps.println("authCode='" + m_authCode + "'");
		ps.println("reason1=" + Integer.toString(m_reason1));
		ps.println("reason2=" + Integer.toString(m_reason2));
		ps.println("errMsg='" + m_errMsg + "'");

	}

	/**
	 * Copies field by field: m_parm and m_data are the same objects as in the original, so changes
	 * made through either header show in both. m_id, m_subCmd, m_syncId and m_orgData are not
	 * assigned here.
	 */
	public altTransact makeCopy() {
		altTransact copy = new altTransact();

		copy.m_cmd = m_cmd;
		copy.m_type = m_type;
		copy.m_flags = m_flags;
		copy.m_rCode = m_rCode;
		copy.m_targetMach = m_targetMach;
		copy.m_targetAgent = m_targetAgent;
		copy.m_srcMach = m_srcMach;
		copy.m_srcAgent = m_srcAgent;
		copy.m_returnLink = m_returnLink;
		copy.m_parm = m_parm;
		copy.m_data = m_data;
		copy.m_reason1 = m_reason1;
		copy.m_reason2 = m_reason2;
		copy.m_errMsg = m_errMsg;
		copy.m_user = m_user;
		copy.m_pswd = m_pswd;
		copy.m_authCode = m_authCode;

		return copy;
	}
}
