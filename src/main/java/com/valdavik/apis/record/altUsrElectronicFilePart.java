/*
 * Sends record-management transactions for one electronic file part, and keeps its metadata in
 * inherited fields that are written to each request and read back from replies. Each request
 * method sets m_op, builds a transaction with newTransact and createParm, passes its own numeric
 * operation code, fills in parameters and calls xmit. xmitResponse then reads m_op to decide which
 * fields the reply updates. This assumes the reply is handled before another operation on the same
 * object overwrites m_op. Every operation except create needs a non-empty m_elementId, which
 * create or get fills in. The attribute helpers edit m_attr, which create and update send as the
 * transaction data.
 */
package com.valdavik.apis.record;

import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altCmnd;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import java.util.Date;

public class altUsrElectronicFilePart extends altUsrRecordContainer {

	/**
	 * Holds the code of the last operation started, which xmitResponse switches on: 1 create, 2
	 * update, 3 delete, 4 get, 5 name path, 6 open, 7 close, 8 suspend, 9 unsuspend, 10 obsolete
	 * on, 11 obsolete off.
	 */
	private int m_op;

	public altUsrElectronicFilePart(altConnectBase pConnect) {
		setConnect(pConnect);
		// The element class that this container sends its transactions as.
		m_eClassId = "ELECFILEPART";
	}

	/**
	 * Create a new Electronic Filepart.
	 * 
	 * @param parms
	 *            - contains metadata parameters.
	 * @return the transaction result code, or -1 if the filepart name is too long.
	 * @throws altUsrRecordException
	 */
	public int createElectronicFilePart(String parms) throws altUsrRecordException {
		// Set before sending so that xmitResponse stores the new file part id and element id from
		// the reply.
		m_op = 1;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2329);

		// This check runs after the transaction and parameter table are built but before xmit. A
		// 17-character name prints a message and returns -1, so nothing is sent and the stored ids
		// stay as they were.
		if (m_filePartName.length() > 16) {
			System.out.println("The filepart name should not be longer than 16 characters");
			return -1;
		}
		mParm.setValue("fileid", m_fileId);
		mParm.setValue("filepartname", m_filePartName);
		mParm.setValue("filepartdesc", m_filePartDesc);
		// A null or empty user security class falls back to m_defaultSClass. Any non-empty value
		// is sent as it is.
		if (m_userSClass != null && m_userSClass.length() > 0) {
			mParm.setValue("SCLA", m_userSClass);
		} else {
			mParm.setValue("SCLA", m_defaultSClass);
		}
		// Booleans and ints travel as text ("true"/"false" and decimal digits). The get handler
		// parses them back with Boolean.parseBoolean and Integer.parseInt.
		mParm.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
		mParm.setValue("dispositioninstruction", m_dispositionInstruction);
		mParm.setValue("dispositionauthorityid", m_dispositionAuthority);
		mParm.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
		mParm.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
		mParm.setValue("closeevent", Boolean.toString(m_closeEvent));
		mParm.setValue("lifecycle", m_lifecycle);
		mParm.setValue("recordlifecycle", m_recordlifecycle);
		mParm.setValue("recordstorage", m_recordstorage);
		mParm.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
		mParm.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
		mParm.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
		mParm.setValue("suspend", Boolean.toString(m_suspend));
		mParm.setValue("suspendreason", m_suspendReason);
		mParm.setValue("obsoleted", Boolean.toString(m_obsoleted));
		mParm.setValue("location", m_location);
		mParm.setValue("barcode", m_barcode);
		mParm.setValue("namepath", m_namePath);
		// Dates are sent in toGMTString form, and a null date is sent as an empty string. The get
		// handler turns an empty string back into null, so an unset date survives a round trip.
		if (m_createdDate != null) {
			mParm.setValue("createddate", m_createdDate.toGMTString());
		} else {
			mParm.setValue("createddate", "");
		}
		mParm.setValue("createdby", m_createdBy);
		if (m_lastEdited != null) {
			mParm.setValue("lastedited", m_lastEdited.toGMTString());
		} else {
			mParm.setValue("lastedited", "");
		}
		mParm.setValue("status", m_status);
		mParm.setValue("openstatus", m_openStatus);
		if (m_openDate != null) {
			mParm.setValue("opendate", m_openDate.toGMTString());
		} else {
			mParm.setValue("opendate", "");
		}
		if (m_closeDate != null) {
			mParm.setValue("closedate", m_closeDate.toGMTString());
		} else {
			mParm.setValue("closedate", "");
		}

		// The custom attribute table goes as the transaction data, separate from the fixed
		// metadata parameters.
		transact.m_data = m_attr;
		return this.xmit(transact);
	}

	/**
	 * update metadata for a specified filepart.
	 * 
	 * @param parms
	 *            - contains metadata parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int updateElectronicFilePart(String parms) throws altUsrRecordException {
		// Update sends the same fields as create, plus elementid and filepartid. It has no
		// 16-character name check, and xmitResponse stores nothing from its reply.
		m_op = 2;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2331);

		// An empty element id means the part has not been created or fetched through this object.
		// The transaction built above is then discarded and nothing is sent.
		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			mParm.setValue("filepartid", m_filePartId);
			mParm.setValue("fileid", m_fileId);
			mParm.setValue("filepartname", m_filePartName);
			mParm.setValue("filepartdesc", m_filePartDesc);
			if (m_userSClass != null && m_userSClass.length() > 0) {
				mParm.setValue("SCLA", m_userSClass);
			} else {
				mParm.setValue("SCLA", m_defaultSClass);
			}
			mParm.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
			mParm.setValue("dispositioninstruction", m_dispositionInstruction);
			mParm.setValue("dispositionauthorityid", m_dispositionAuthority);
			mParm.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
			mParm.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
			mParm.setValue("closeevent", Boolean.toString(m_closeEvent));
			mParm.setValue("lifecycle", m_lifecycle);
			mParm.setValue("recordlifecycle", m_recordlifecycle);
			mParm.setValue("recordstorage", m_recordstorage);
			mParm.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
			mParm.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
			mParm.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
			mParm.setValue("suspend", Boolean.toString(m_suspend));
			mParm.setValue("suspendreason", m_suspendReason);
			mParm.setValue("obsoleted", Boolean.toString(m_obsoleted));
			mParm.setValue("location", m_location);
			mParm.setValue("barcode", m_barcode);
			mParm.setValue("namepath", m_namePath);
			if (m_createdDate != null) {
				mParm.setValue("createddate", m_createdDate.toGMTString());
			} else {
				mParm.setValue("createddate", "");
			}
			mParm.setValue("createdby", m_createdBy);
			if (m_lastEdited != null) {
				mParm.setValue("lastedited", m_lastEdited.toGMTString());
			} else {
				mParm.setValue("lastedited", "");
			}
			mParm.setValue("status", m_status);
			mParm.setValue("openstatus", m_openStatus);
			if (m_openDate != null) {
				mParm.setValue("opendate", m_openDate.toGMTString());
			} else {
				mParm.setValue("opendate", "");
			}
			if (m_closeDate != null) {
				mParm.setValue("closedate", m_closeDate.toGMTString());
			} else {
				mParm.setValue("closedate", "");
			}

			// The attribute table is sent in full, so removals made with
			// deleteElectronicFilePartAttr take effect only on this update.
			transact.m_data = m_attr;
			return this.xmit(transact);
		}

		else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * delete a specified filepart.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int deleteElectronicFilePart(String parms) throws altUsrRecordException {
		// Only the element id is sent. On success the local fields keep the deleted part's values,
		// because xmitResponse stores nothing for this operation.
		m_op = 3;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2330);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * get a specified filepart.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int getElectronicFilePart(String parms) throws altUsrRecordException {
		// On success xmitResponse overwrites almost every metadata field and, if the reply carries
		// data, the attribute table.
		m_op = 4;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2336);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	// pathName is not used; the name path is read back into m_namePath.
	public int getFilePartNamePath(String parms, String pathName) throws altUsrRecordException {
		// On success only m_namePath is refreshed from the reply.
		m_op = 5;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2375);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * open a specified electronic file part.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int openElectronicFilePart(String parms) throws altUsrRecordException {
		// On success m_status is set locally to the open constant, without re-reading the record.
		m_op = 6;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2333);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * close a specified electronic file part.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int closeElectronicFilePart(String parms) throws altUsrRecordException {
		// On success m_status is set locally to the close constant.
		m_op = 7;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2332);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * suspend a specified filepart with a given suspend reason.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int frozenElectronicFilePart(String parms) throws altUsrRecordException {
		// m_suspendReason is sent with the request, so set it before calling. On success m_suspend
		// becomes true.
		m_op = 8;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2334);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			mParm.setValue("suspendreason", m_suspendReason);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * unfrozen a specified filepart.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int unfrozenElectronicFilePart(String parms) throws altUsrRecordException {
		// On success m_suspend becomes false.
		m_op = 9;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2335);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified element id.");
		}
	}

	/**
	 * obsolete a specified electronic filepart.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int obsoleteOnElectronicFilePart(String parms) throws altUsrRecordException {
		// On success m_obsoleted becomes true.
		m_op = 10;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2406);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
	}

	/**
	 * obsolete off a specified electronic filepart.
	 * 
	 * @param parms
	 *            - transaction parameters.
	 * @return the transaction result code.
	 * @throws altUsrRecordException
	 *             if no element id is set.
	 */
	public int obsoleteOffElectronicFilePart(String parms) throws altUsrRecordException {
		// On success m_obsoleted becomes false.
		m_op = 11;
		altTransact transact = newTransact(200, "DATA");
		altParmHashtable mParm = createParm(transact, parms, 2407);

		if (m_elementId.length() > 0) {
			mParm.setValue("elementid", m_elementId);
			return this.xmit(transact);
		} else {
			throw new altUsrRecordException("no specified file id or element id.");
		}
	}

	/**
	 * Changes only the local table. It reaches the server with the next create or update.
	 */
	public void addElectronicFilePartAttr(String key, String value) {
		m_attr.setValue(key, value);
	}

	/**
	 * Removes the key from the underlying table before setting it again, so the entry is replaced
	 * rather than relying on how setValue treats an existing key.
	 */
	public void updateElectronicFilePartAttrValue(String key, String value) {
		m_attr.m_table.remove(key);
		m_attr.setValue(key, value);
	}

	/**
	 * A local change only, sent with the next create or update.
	 */
	public void deleteElectronicFilePartAttr(String key) {
		m_attr.m_table.remove(key);
	}

	@Override
	public int xmitResponse(altTransact pData) {
		// A non-zero result code records the error and skips every field update, so the object
		// keeps its values from before the call.
		if (pData.m_rCode != 0) {
			setLastError(pData.m_errMsg, pData.m_reason1, pData.m_reason2);
		} else {
			if (m_op == 1) {
				// The create reply supplies the server-assigned ids that later operations need in
				// m_elementId.
				altParmHashtable returnVal = (altParmHashtable) pData.m_parm;
				if (returnVal != null) {
					m_filePartId = returnVal.getValue("filepartid");
					m_elementId = returnVal.getValue("elementid");
				}
			} else if (m_op == 2 || m_op == 3) {
				// update and delete return nothing to store
			} else if (m_op == 4) {
				// Without a parameter table in the reply, the get changes nothing locally.
				altParmHashtable returnVal = (altParmHashtable) pData.m_parm;
				if (returnVal != null) {
					m_elementId = returnVal.getValue("elementid");
					m_filePartTypeId = returnVal.getValue("fileparttypeid");
					m_fileId = returnVal.getValue("fileid");
					m_filePartId = returnVal.getValue("filepartid");
					m_filePartName = returnVal.getValue("filepartname");
					m_filePartDesc = returnVal.getValue("filepartdesc");
					// The security class is read from "scla" into m_userSClass. A later update
					// therefore sends it as the user class rather than falling back to the
					// default.
					m_userSClass = returnVal.getValue("scla");
					m_NARAIndicator = Boolean.parseBoolean(returnVal.getValue("naraindicator"));
					m_dispositionInstruction = returnVal.getValue("dispositioninstruction");
					m_dispositionAuthority = returnVal.getValue("dispositionauthorityid");
					// Integer.parseInt throws NumberFormatException when the value is missing or
					// not numeric. Boolean.parseBoolean gives false for null or for anything other
					// than "true" in any case.
					m_cutoffPeriod = Integer.parseInt(returnVal.getValue("cutoffperiod"));
					m_obsoleteEvent = Boolean.parseBoolean(returnVal.getValue("obsoleteevent"));
					m_closeEvent = Boolean.parseBoolean(returnVal.getValue("closeevent"));
					m_lifecycle = returnVal.getValue("lifecycle");
					m_recordlifecycle = returnVal.getValue("recordlifecycle");
					m_recordstorage = returnVal.getValue("recordstorage");
					m_vitalRecordIndicator = Boolean.parseBoolean(returnVal.getValue("vitalrecordindicator"));
					m_vitalRecordReviewPeriod = Integer.parseInt(returnVal.getValue("vitalrecordreviewperiod"));
					m_permanentRecordIndicator = Boolean.parseBoolean(returnVal.getValue("permanentrecordindicator"));
					m_suspend = Boolean.parseBoolean(returnVal.getValue("suspend"));
					m_suspendReason = returnVal.getValue("suspendreason");
					m_obsoleted = Boolean.parseBoolean(returnVal.getValue("obsoleted"));
					m_location = returnVal.getValue("location");
					m_barcode = returnVal.getValue("barcode");
					m_namePath = returnVal.getValue("namepath");

					// Date.parse accepts the toGMTString form sent by create and update. A missing
					// or empty value clears the date to null.
					String cDate = returnVal.getValue("createddate");
					if (cDate != null && cDate.length() > 0) {
						m_createdDate = new Date(Date.parse(cDate));
					} else {
						m_createdDate = null;
					}
					m_createdBy = returnVal.getValue("createdby");
					String lDate = returnVal.getValue("lastedited");
					if (lDate != null && lDate.length() > 0) {
						m_lastEdited = new Date(Date.parse(lDate));
					} else {
						m_lastEdited = null;
					}
					m_status = returnVal.getValue("status");
					m_openStatus = returnVal.getValue("openstatus");
					String opDate = returnVal.getValue("opendate");
					if (opDate != null && opDate.length() > 0) {
						m_openDate = new Date(Date.parse(opDate));
					} else {
						m_openDate = null;
					}
					String clDate = returnVal.getValue("closedate");
					if (clDate != null && clDate.length() > 0) {
						m_closeDate = new Date(Date.parse(clDate));
					} else {
						m_closeDate = null;
					}

					// The attribute table is replaced only when the reply carries data. Otherwise
					// the previous m_attr stays.
					altParmHashtable attrVal = (altParmHashtable) pData.m_data;
					if (attrVal != null) {
						m_attr = attrVal;
					}

				}
			} else if (m_op == 5) {
				altParmHashtable returnVal = (altParmHashtable) pData.m_parm;
				if (returnVal != null) {
					m_namePath = returnVal.getValue("namepath");
				}
			} else if (m_op == 6) {
				m_status = altCmnd.RM_STATUS_OPEN;
			} else if (m_op == 7) {
				m_status = altCmnd.RM_STATUS_CLOSE;
			} else if (m_op == 8) {
				m_suspend = true;
			} else if (m_op == 9) {
				m_suspend = false;
			} else if (m_op == 10) {
				m_obsoleted = true;
			} else if (m_op == 11) {
				m_obsoleted = false;
			}
		}

		// The server's result code passes through unchanged, so zero means success for every
		// operation.
		return pData.m_rCode;
	}

}
