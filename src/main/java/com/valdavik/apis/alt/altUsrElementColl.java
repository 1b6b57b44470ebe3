package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.data.altDataResult;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Holds either the element list filled by retrieve or getHasAccessElement, or a paged result set
 * from retrieveElementsByVol; m_results decides which the getters use.
 */
public class altUsrElementColl extends altApiBase
{
	private int 	m_op;
	private String 	m_engine		= null;
	private altDataResult   m_results		= null;
	public Vector	m_elements 		= new Vector();



	public altUsrElementColl(altConnectBase con, boolean keepOrgData)
	{
		setConnect(con);

		// When set, the raw reply of each response is kept in m_xmlData.
		m_saveOrg = keepOrgData;
	}

	public void close()
	{
		if (m_results != null) {
			m_results.close();
			m_results = null;
		}
	}

	public int retrieveElementsByVol(String volId, String e)
	{
		m_op 					= 2;
		m_engine 				= e;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, e, 1353);
		h.setValue("vid", volId);

		return xmit(req);
	}

	public int retrieve(String elementId)
	{
		m_op 					= 1;

		altTransact req = newTransact(200, "DATA");
		altParmHashtable h = createParm(req, elementId, 1323);
		h.setValue("eid", elementId);
		h.setValue("islist", "0");

		int resp = xmit(req);
		if (resp == 0) {

			for (int i = 0; i < m_elements.size(); i++) {
				altUsrElement e = (altUsrElement) m_elements.elementAt(i);

				// == compares references, so only the same empty-string instance counts as gone;
				// an equal but separate empty string is kept.
				if (e.getShortID() == "") {		// no longer exist in folder
					// The index is stepped back after removal so the element moved into slot i is
					// checked too.
					m_elements.remove(i);
					i--;

				} else if (e.m_containerSource.equals("3"))
					if (e.getShortID().equals(e.m_descr))	// descr is dummy for virtual coll el
						e.retrieveProps("", false, false);
			}
		}

		return resp;
	}





	//
	// xmit response method - override altApiBase
	//

	@Override
	public int xmitResponse(altTransact resp)
	{
		// store results
		if (resp.m_rCode != 0)
			setLastError(resp.m_errMsg, resp.m_reason1, resp.m_reason2);

		else {

			// Any successful reply drops the previous result set, so getCollCount and
			// getCollObject fall back to m_elements afterwards.
			close();		// close existing result before retrieving new one

			if (m_op == 1) {
				altParmResult rs = (altParmResult) resp.m_data;

				// New elements are appended; m_elements is never cleared, so repeated retrieves
				// accumulate.
				for (int i = 0; i < rs.count(); i++) {
					altParmVector r = rs.get(i);

					altUsrElement e  = new altUsrElement(getConnect());

					e.m_elementId 		= r.get(0);
					e.m_descr 			= r.get(3);
					e.m_userSClass		= r.get(4);
					e.m_eClassId		= r.get(5);
					e.m_containerSource	= r.get(6);		// 1=folder, 2=metadata vol, 3=virtual collection

					// For clients who do not have clearance to the storage class,
					// server will return empty class in the listing.  Replace this
					// with something more meaningful like "N/A not available.
					if (e.m_userSClass.trim().length() == 0)
						e.m_userSClass = "N/A";

					if (e.m_containerSource.equals("3")) {
						// add extra parse code to get details info from elementId
						// elementId = D|root1/root2/root3/root4::ElementSN::ElementClass
						// D|root1/root2/root3/root4	dummy root path
						// ElementSN					dummy serial number, may not be useful
						// ElementClass					class of this element

						// first, skip the root path
						int posCode = e.m_elementId.indexOf("::");
						if (posCode >= 0) {
							String tmp = e.m_elementId.substring(posCode + 2);

							// second, get class
							posCode = tmp.indexOf("::");
							if (posCode >= 0) {
								e.m_eClassId 	= tmp.substring(posCode + 2);

								// third, keep the part before the class
								String eldir	= tmp.substring(0, posCode);

								// fourth, cut at the first colon
								posCode		= eldir.indexOf(":");
								if (posCode >= 0)
									eldir 	= eldir.substring(0, posCode);

								// fifth, remove the last slash
								if (eldir.charAt(eldir.length() - 1) == '/')
										eldir = eldir.substring(0, eldir.length() - 1);

								// sixth, remove the first slash
								if (eldir.charAt(0) == '/')
										eldir = eldir.substring(1);

								// seventh, save the last path part as our descr
								posCode = eldir.lastIndexOf("/");
								if (posCode >= 0)
										eldir = eldir.substring(posCode + 1);

								e.m_descr = eldir;

							}
						}
					}

					m_elements.addElement(e);
				}

			} else if (m_op == 2) {

				// create result control
				m_results = new altDataResult(getConnect());
				m_results.setResultInfo(resp, m_engine);
				// Caps the record count the result set handles at 1000 rows.
				m_results.m_maxCount = 1000;	// limit to 1000 records only

				// Moves to the first row before any caller reads the result.
				m_results.nextRow();
			}
		}

		if (m_saveOrg)
			m_xmlData = resp.m_orgData;

		return resp.m_rCode;
	}



	//
	// user methods
	//

	@Override
	public int getCollCount()
	{
		if (m_results != null)
			return m_results.m_totalRecs;

		return m_elements.size();
	}

	@Override
	public altApiBase getCollObject(int idx)
	{
		if (m_results != null) {

			// Result rows are 1-based, so index 0 maps to row 1.
			if (m_results.setRowPos(idx + 1) == false)
				return null;

			altUsrElement obj = new altUsrElement(getConnect());

			obj.m_elementId 	= m_results.getColValue(0);
			obj.m_volumeId		= m_results.getColValue(1);
			obj.m_contentKey	= m_results.getColValue(2);
			// Throws NumberFormatException when the size column is not an integer.
			obj.m_contentSize	= Integer.parseInt(m_results.getColValue(3));
			obj.m_contentDate	= m_results.getColValue(4);
			obj.m_lastAccessDate= m_results.getColValue(5);
			obj.m_contentType	= m_results.getColValue(6);
			obj.m_cClassId		= m_results.getColValue(7);

			return obj;

		} else if (idx < m_elements.size())
			return (altApiBase) m_elements.elementAt(idx);

		return null;
	}

	public int getHasAccessElement( Vector elementIds, String access)
	{
		m_op 				= 1;

		// the first element id addresses the request
		String elementId = (String) elementIds.get(0);

		altTransact req = newTransact(200, "DATA");
		altParmHashtable   h = createParm(req, elementId, 1326);
		h.setValue("access", 	access);
		h.setObject("elementIds", elementIds);

		int resp = xmit(req);
		if (resp == 0) {

			for (int i = 0; i < m_elements.size(); i++) {
				altUsrElement e = (altUsrElement) m_elements.elementAt(i);

				if (e.getShortID() == "") {		// no longer exist in folder
					m_elements.remove(i);
					i--;

				} else if (e.m_containerSource.equals("3"))
					if (e.getShortID().equals(e.m_descr))	// descr is dummy for virtual coll el
						e.retrieveProps("", false, false);
			}
		}

		return resp;
	}

}
