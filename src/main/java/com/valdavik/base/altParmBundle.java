/*
 * Adds batch metadata to the inherited item list: command, status detail, error code, batch id and
 * a sequence-number range. Both serializeXml forms write this metadata as attributes of the
 * current element, then write each item inside a LITEM element. When parsing, the first non-LITEM
 * element fills in the metadata and the item class. Each LITEM then creates a new item of that
 * class by reflection and passes it element callbacks until that LITEM ends.
 */
package com.valdavik.base;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class altParmBundle extends altParmList {

	// altParmBundle - List of altParmBase objects
	public altParmBundle() {
		// The command defaults to 1 until it is set or parsed.
		bundleCmnd = 1;
	}

	private int bundleCmnd;
	private String detail = "OK";
	private int error = 0;
	private String batchid = null;
	/**
	 * -1 in both marks a range that has not yet seen a sequence number.
	 */
	private long startseq = -1;
	private long endseq = -1;

	public String getBatchID() {
		return batchid;
	}

	public int getCommand() {
		return bundleCmnd;
	}

	public String getDetail() {
		return detail;
	}

	public long getEndSeq() {
		return endseq;
	}

	public int getError() {
		return error;
	}

	public long getStartSeq() {
		return startseq;
	}

	public void setBatchID(String batchid) {
		this.batchid = batchid;
	}

	public void setCommand(int command) {
		bundleCmnd = command;
	}

	/**
	 * Widens the range to include the given number. For example, 5 then 3 then 9 gives start 3 and
	 * end 9, while a later 7 changes nothing.
	 */
	public void setSeqNumber(long seqnumber) {

		if (startseq == -1 && endseq == -1) {
			startseq = seqnumber;
			endseq = seqnumber;
		}
		else {
			if (seqnumber < startseq) {
				startseq = seqnumber;
			}
			else if (seqnumber > endseq) {
				endseq = seqnumber;
			}
		}
	}

	public void setStatus(int error, String detail) {

		this.detail = detail;
		this.error = error;
	}

	public String serializeXml(Document doc, Element elem) {

		try {
			elem.setAttribute("count", Integer.toString(m_items.size()));
			elem.setAttribute("detail", detail);
			elem.setAttribute("error", Integer.toString(error));
			elem.setAttribute("command", Integer.toString(bundleCmnd));
			elem.setAttribute("batchid", batchid);
			elem.setAttribute("startseq", Long.toString(startseq));
			elem.setAttribute("endseq", Long.toString(endseq));
			// itemclass comes from the first item alone and is written only when the list is not
			// empty.
			if (m_items.size() > 0) {
				altParmBase li = (altParmBase) m_items.elementAt(0);
				String className = li.getClass().getName();
				String className1 = altParmBase.getXtormName(className);
				elem.setAttribute("itemclass", className1);
				for (int nn = 0; nn < m_items.size(); ++nn) {
					org.w3c.dom.Element sub = doc.createElement("LITEM");
					elem.appendChild(sub);

					altParmBase label2 = (altParmBase) m_items.elementAt(nn);
					// Stops at the first item that reports an error, leaving the later items
					// unwritten.
					String status = label2.serializeXml(doc, sub);
					if (status != null && status.length() > 0)
						return status;
				}
			}
			return "";
		}
		catch (DOMException e) {
			// A DOMException is returned as the error status rather than thrown.
			return "altParmAgent::serializeXML --> " + e.getMessage();
		}
	}

	/**
	 * Writes attributes into a start tag the caller has opened, then closes it with '>'. Each item
	 * is written as "<LITEM " followed by its own attributes; the item closes that start tag
	 * itself, as altParmField does. Item status strings are ignored here, and this method always
	 * returns "".
	 */
	public String serializeXml(StringWriter document) {
		document.write("count=\"" + Integer.toString(m_items.size()) + "\" ");
		document.write("detail=\"" + cleanChars(detail) + "\" ");
		document.write("command=\"" + Integer.toString(bundleCmnd) + "\" ");
		document.write("error=\"" + Integer.toString(error) + "\" ");
		document.write("batchid=\"" + batchid + "\" ");
		document.write("startseq=\"" + Long.toString(startseq) + "\" ");
		document.write("endseq=\"" + Long.toString(endseq) + "\" ");

		if (m_items.size() > 0) {
			altParmBase li = (altParmBase) m_items.elementAt(0);
			String className = li.getClass().getName();
			String className1 = altParmBase.getXtormName(className);
			document.write("itemclass=\"" + className1 + "\" ");
			document.write(">");
			for (int nn = 0; nn < m_items.size(); ++nn) {

				altParmBase label2 = (altParmBase) m_items.elementAt(nn);
				document.write("<LITEM ");
				label2.serializeXml(document);
				document.write("</LITEM>");
			}

		}
		else {
			document.write(">");
		}

		return "";
	}

	private boolean m_inItem = false;
	private altParmBase m_curParm = null;

	public void newElement(String uri, Attributes attr) {
		if (uri.equals("LITEM") && !m_inItem) {
			// create an item of the bundle's item class
			try {
				// m_class holds the counterpart name and is mapped back to a local class. Any
				// failure is swallowed: the LITEM is skipped and m_inItem stays false.
				String className = altParmBase.getAleroName(m_class);
				Class clp = Class.forName(className);
				Object params[] = {};
				m_curParm = (altParmBase) clp.getConstructor().newInstance(params);
				m_items.addElement(m_curParm);
				m_curParm.newElement(uri, attr);
				m_inItem = true;
			}
			catch (Exception e) {
			}
		}
		else if (m_inItem == false && m_class.equals("")) {
			m_class = attr.getValue("itemclass");
			detail = attr.getValue("detail");
			error = Integer.parseInt(attr.getValue("error"));
			bundleCmnd = Integer.parseInt(attr.getValue("command"));
			batchid = attr.getValue("batchid");
			startseq = Long.parseLong(attr.getValue("startseq"));
			endseq = Long.parseLong(attr.getValue("endseq"));
		}
		else if (m_inItem)
			m_curParm.newElement(uri, attr);
	}

	public void endElement(String uri) {
		// Only the end of a LITEM closes the current item; other end tags are not passed on to it.
		if (uri.equals("LITEM") && m_inItem)
			m_inItem = false;
	}

	public void dump(PrintWriter file) {
		super.dump(file);

		file.println("Batchid='" + batchid + "'");
		file.println("StartSeq='" + Long.toString(startseq));
		file.println("EndSeq=" + Long.toString(endseq));

		file.println("bundleCmnd=" + Integer.toString(bundleCmnd));
		file.println("detail='" + detail + "'");
		file.println("error=" + Integer.toString(error));

	}
}
