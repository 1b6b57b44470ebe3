/*
 * Builds hybrid-file requests for a user, sends them, and copies each successful reply back into
 * the record fields inherited from the container base. Each public request method first stores an
 * operation number in m_op, then fills a parameter table from fields such as m_elementId and
 * m_fileName, and passes the transaction to xmit. xmitResponse branches on m_op to decide which
 * reply values to copy, so m_op must be set before the transaction is sent. The attribute table
 * m_attr is edited locally by the attr helpers and sent as transaction data by create and update.
 * A get reply can replace that table with the server's copy.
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

/**
 * Adds hybrid-file request and reply handling on top of the record container's shared fields,
 * connection and transmit plumbing.
 */
public class altUsrHybridFile extends altUsrRecordContainer {

    /**
     * Operation number, from 1 to 11, written by each request method and read by xmitResponse to
     * choose how to read the reply; closeHybridFile and closeHybridFileOnly both use 7, so their
     * replies are handled the same way.
     */
    private int m_op;
    /**
     * Filled from open replies, mapping each returned part name to its value; this class does not
     * clear it, so names from an earlier open stay unless a later open returns the same name.
     */
    public Hashtable m_fileparts = new Hashtable();

    /**
     * Stores the connection for later transmits and tags the record with the class id HYBRIDFILE.
     */
    public altUsrHybridFile(altConnectBase connectBase) {
        setConnect(connectBase);
        m_eClassId = "HYBRIDFILE";
    }

    /**
     * Creates a new file under the term in m_termId; on success xmitResponse stores the server's
     * file id and element id, which every later element-based request needs.
     */
    public int
    createHybridFile(String userId) throws altUsrRecordException {
        m_op = 1;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2321);
        // Names of more than 16 characters make the method return -1 without calling xmit, even
        // though m_op, the transaction and its parameters are already set up; for example, a
        // 17-character name returns -1, while exactly 16 characters is accepted. m_fileName must
        // be non-null here.
        if (m_fileName.length() > 16) {
            System.out.println("The file name should not be longer than 16 characters");
            return -1;
        }
        parms.setValue("parentid", m_termId);
        parms.setValue("filename", m_fileName);
        parms.setValue("filedesc", m_fileDesc);
        // The user's security class wins when it is non-null and non-empty; a null or "" value
        // falls back to m_defaultSClass.
        if (m_userSClass != null && m_userSClass.length() > 0) {
            parms.setValue("SCLA", m_userSClass);
        } else {
            parms.setValue("SCLA", m_defaultSClass);
        }
        // Flags and periods travel as text, so true becomes "true" and a cutoff period of 12
        // becomes "12"; xmitResponse parses them back with Boolean.parseBoolean and
        // Integer.parseInt.
        parms.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
        parms.setValue("dispositioninstruction", m_dispositionInstruction);
        parms.setValue("dispositionauthorityid", m_dispositionAuthority);
        parms.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
        parms.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
        parms.setValue("closeevent", Boolean.toString(m_closeEvent));
        parms.setValue("lifecycle", m_lifecycle);
        parms.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
        parms.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
        parms.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
        parms.setValue("suspend", Boolean.toString(m_suspend));
        parms.setValue("suspendreason", m_suspendReason);
        parms.setValue("obsoleted", Boolean.toString(m_obsoleted));

        parms.setValue("location", m_location);
        parms.setValue("barcode", m_barcode);
        parms.setValue("namepath", m_namePath);

        // Each optional date is sent as its toGMTString form, or as an empty string when unset;
        // xmitResponse turns an empty string back into null and parses any other value with
        // Date.parse.
        if (m_createdDate != null) {
            parms.setValue("createddate", m_createdDate.toGMTString() );
        } else {
            parms.setValue("createddate", "");
        }
        parms.setValue("createdby", m_createdBy);
        if (m_lastEdited != null) {
            parms.setValue("lastedited", m_lastEdited.toGMTString());
        } else {
            parms.setValue("lastedited", "");
        }

        parms.setValue("status", m_status);
        parms.setValue("openstatus", m_openStatus);

        if (m_openDate != null) {
            parms.setValue("opendate", m_openDate.toGMTString());
        } else {
            parms.setValue("opendate", "");
        }

        if (m_closeDate != null) {
            parms.setValue("closedate", m_closeDate.toGMTString());
        } else {
            parms.setValue("closedate", "");
        }

        // Attaches the attribute table as the request data, so attributes set through the attr
        // helpers before this call go out with the new file.
        transact.m_data = m_attr;

        // Returns whatever xmit returns.
        return xmit(transact);
    }

    /**
     * Resends every descriptive field plus the file id for the element in m_elementId, along with
     * the current attribute table.
     */
    public int
    updateHybridFile(String userId) throws altUsrRecordException {
        m_op = 2;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2323);
        // An empty element id throws before anything is sent; m_elementId is usually filled by a
        // create or get reply.
        if (m_elementId.length() > 0) {
        	parms.setValue("elementid", m_elementId);
            parms.setValue("fileid", m_fileId);
            parms.setValue("parentid", m_termId);
            parms.setValue("filename", m_fileName);
            parms.setValue("filedesc", m_fileDesc);
            if (m_userSClass != null && m_userSClass.length() > 0) {
                parms.setValue("SCLA", m_userSClass);
            } else {
                parms.setValue("SCLA", m_defaultSClass);
            }
            parms.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
            parms.setValue("dispositioninstruction", m_dispositionInstruction);
            parms.setValue("dispositionauthorityid", m_dispositionAuthority);
            parms.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
            parms.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
            parms.setValue("closeevent", Boolean.toString(m_closeEvent));
            parms.setValue("lifecycle", m_lifecycle);
            parms.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
            parms.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
            parms.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
            parms.setValue("suspend", Boolean.toString(m_suspend));
            parms.setValue("suspendreason", m_suspendReason);
            parms.setValue("obsoleted", Boolean.toString(m_obsoleted));

            parms.setValue("location", m_location);
            parms.setValue("barcode", m_barcode);
            parms.setValue("namepath", m_namePath);

            if (m_createdDate != null) {
                parms.setValue("createddate", m_createdDate.toGMTString() );
            } else {
                parms.setValue("createddate", "");
            }
            parms.setValue("createdby", m_createdBy);
            if (m_lastEdited != null) {
                parms.setValue("lastedited", m_lastEdited.toGMTString());
            } else {
                parms.setValue("lastedited", "");
            }
            parms.setValue("status", m_status);
            parms.setValue("openstatus", m_openStatus);

            if (m_openDate != null) {
                parms.setValue("opendate", m_openDate.toGMTString());
            } else {
                parms.setValue("opendate", "");
            }

            if (m_closeDate != null) {
                parms.setValue("closedate", m_closeDate.toGMTString());
            } else {
                parms.setValue("closedate", "");
            }
            // Sends the current attribute table, so keys removed with deleteHybridFileAttr are
            // simply absent from the update.
            transact.m_data = m_attr;
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }

        return xmit(transact);
    }

    /**
     * Sends only the element id; the reply sets no fields here.
     */
    public int
    deleteHybridFile(String userId) throws altUsrRecordException {
        m_op = 3;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2322);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    public int
    getHybridFile(String userId) throws altUsrRecordException {
        m_op = 4;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2328);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    /**
     * Identifies the file by m_elementId; a successful reply replaces m_namePath.
     */
    public int
    getFileNamePath(String userId, String fileId) throws altUsrRecordException {
        m_op = 5;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2374);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    /**
     * On success the reply's part list is merged into m_fileparts and m_status becomes the open
     * status.
     */
    public int
    openHybridFile(String userId) throws altUsrRecordException {
        m_op = 6;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2325);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    public int
    closeHybridFile(String userId) throws altUsrRecordException {
        m_op = 7;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2324);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    /**
     * Uses its own request code but shares m_op 7 with closeHybridFile, so a successful reply also
     * sets m_status to the closed status.
     */
    public int
    closeHybridFileOnly(String userId) throws altUsrRecordException {
        m_op = 7;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2387);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    /**
     * Sends the element id together with the current suspend reason; on success m_suspend becomes
     * true, and unfrozenHybridFile sets it back to false.
     */
    public int
    frozenHybridFile(String userId) throws altUsrRecordException {
        m_op = 8;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2326);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
            parms.setValue("suspendreason", m_suspendReason);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    public int
    unfrozenHybridFile(String userId) throws altUsrRecordException {
        m_op = 9;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2327);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    /**
     * On success m_obsoleted becomes true; obsoleteOffHybridFile is the matching call that sets it
     * to false.
     */
    public int
    obsoleteOnHybridFile(String userId) throws altUsrRecordException {
        m_op = 10;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2404);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    public int
    obsoleteOffHybridFile(String userId) throws altUsrRecordException {
        m_op = 11;
        altTransact transact = newTransact(200, "DATA");
        altParmHashtable parms = createParm(transact, userId, 2405);
        if (m_elementId.length() > 0) {
            parms.setValue("elementid", m_elementId);
        } else {
            throw new altUsrRecordException("no specified file id or " + "element id.");
        }
        return xmit(transact);
    }

    /**
     * Changes only the local attribute table; the server sees it on the next create or update.
     */
    public void
    addHybridFileAttr(String key, String value) {
        m_attr.setValue(key, value);
    }

    /**
     * Removing the key first means setValue always starts from an absent key, so the result does
     * not depend on how setValue treats a key that already exists.
     */
    public void
    updateHybridFileAttrValue(String key, String value) {
        m_attr.m_table.remove(key);
        m_attr.setValue(key, value);
    }

    public void
    deleteHybridFileAttr(String key) {
        m_attr.m_table.remove(key);
    }

    /**
     * On a nonzero return code, records the error message and both reasons and copies nothing; on
     * zero, updates fields according to m_op. Either way it returns the return code, so 0 means
     * success.
     */
    @Override
    public int
    xmitResponse(altTransact transact) {
        if (transact.m_rCode != 0) {
            setLastError(transact.m_errMsg,
                         transact.m_reason1, transact.m_reason2);
        } else {
            // A create reply supplies the new file id and element id; update and delete replies
            // are not read.
            if (m_op == 1) {
                altParmHashtable parms = (altParmHashtable) transact.m_parm;
                if (parms != null) {
                    m_fileId = parms.getValue("fileid");
                    m_elementId = parms.getValue("elementid");
                }
            } else if (m_op == 2 || m_op == 3) {

            } else if (m_op == 4) { // getHybridFile
                // A get reply overwrites every descriptive field, so any local changes not yet
                // sent by an update are lost.
                altParmHashtable parms = (altParmHashtable) transact.m_parm;
                if (parms != null) {
                    m_elementId = parms.getValue("elementid");
                    m_fileTypeId = parms.getValue("filetypeid");
                    m_termId = parms.getValue("parentid");
                    m_fileId = parms.getValue("fileid");
                    m_fileName = parms.getValue("filename");
                    m_fileDesc = parms.getValue("filedesc");
                    // The reply key is lower-case scla, while requests send SCLA; the value lands
                    // in m_userSClass, so a later update sends it as the user class whenever it is
                    // non-empty.
                    m_userSClass = parms.getValue("scla");
                    m_NARAIndicator = Boolean.parseBoolean(parms.getValue("naraindicator"));
                    m_dispositionInstruction = parms.getValue("dispositioninstruction");
                    m_dispositionAuthority = parms.getValue("dispositionauthorityid");
                    // Both periods must come back as integer text; a missing or non-numeric value
                    // makes Integer.parseInt throw.
                    m_cutoffPeriod = Integer.parseInt(parms.getValue("cutoffperiod"));
                    m_obsoleteEvent = Boolean.parseBoolean(parms.getValue("obsoleteevent"));
                    m_closeEvent = Boolean.parseBoolean(parms.getValue("closeevent"));
                    m_lifecycle = parms.getValue("lifecycle");
                    m_vitalRecordIndicator = Boolean.parseBoolean(parms.getValue("vitalrecordindicator"));
                    m_vitalRecordReviewPeriod = Integer.parseInt(parms.getValue("vitalrecordreviewperiod"));
                    m_permanentRecordIndicator = Boolean.parseBoolean(parms.getValue("permanentrecordindicator"));
                    m_suspend = Boolean.parseBoolean(parms.getValue("suspend"));
                    m_suspendReason = parms.getValue("suspendreason");
                    m_obsoleted = Boolean.parseBoolean(parms.getValue("obsoleted"));

                    m_location = parms.getValue("location");
                    m_barcode = parms.getValue("barcode");
                    m_namePath = parms.getValue("namepath");


                    // A null or empty date string clears the field; any other value is parsed with
                    // Date.parse, which reads back the toGMTString form that create and update
                    // send.
                    String str = parms.getValue("createddate");
                    if (str != null && str.length() > 0) {
                        m_createdDate = new Date(Date.parse(str));
                    } else {
                        m_createdDate = null;
                    }

                    m_createdBy = parms.getValue("createdby");

                    str = parms.getValue("lastedited");
                    if (str != null && str.length() > 0) {
                        m_lastEdited = new Date(Date.parse(str));
                    } else {
                        m_lastEdited = null;
                    }

                    m_status = parms.getValue("status");
                    m_openStatus = parms.getValue("openstatus");

                    str = parms.getValue("opendate");
                    if (str != null && str.length() > 0) {
                        m_openDate = new Date(Date.parse(str));
                    } else {
                        m_openDate = null;
                    }

                    str = parms.getValue("closedate");
                    if (str != null && str.length() > 0) {
                        m_closeDate = new Date(Date.parse(str));
                    } else {
                        m_closeDate = null;
                    }

                    // The attribute table is replaced only when the reply carries data; otherwise
                    // the local table is kept.
                    altParmHashtable mdata = (altParmHashtable) transact.m_data;
                    if (mdata != null) {
                        m_attr = mdata;
                    }
                }
            } else if (m_op == 5) { // getFileNamePath
                altParmHashtable parms = (altParmHashtable) transact.m_parm;
                if (parms != null) {
                    m_namePath = parms.getValue("namepath");
                }
            } else if (m_op == 6) { // openHybridFile
            	// Each result row holds the part name at index 1 and its value at index 2. A name
            	// that repeats overwrites the earlier value, so two rows named A with values x
            	// then y leave A mapped to y.
            	altParmResult presult = (altParmResult) transact.m_data;
                for (int i = 0; i < presult.count(); i++) {
                	altParmVector pvector = presult.get(i);
                	String pname = pvector.get(1);
					String pvalue = pvector.get(2);
					m_fileparts.put(pname, pvalue);
				}
                m_status = altCmnd.RM_STATUS_OPEN;
            } else if (m_op == 7) { // closeHybridFile
            	// Reached for both close variants, since both set m_op to 7.
            	m_status = altCmnd.RM_STATUS_CLOSE;
            } else if (m_op == 8) { // frozenHybridFile
                // Only updates the local flag; m_suspendReason keeps whatever value was sent.
                m_suspend = true;
            } else if (m_op == 9) { // unfrozenHybridFile
                m_suspend = false;
            } else if (m_op == 10) { // obsoleteOnHybridFile
                m_obsoleted = true;
            } else if (m_op == 11) { // obsoleteOffHybridFile
                m_obsoleted = false;
            }
        }
        // The return code is passed back unchanged.
        return transact.m_rCode;
    }

}
