/*
 * Builds electronic-file record requests, sends them over the record's connection and copies each
 * successful reply back into the inherited record fields. Each request method stores an operation
 * code in m_op, builds a transaction with newTransact and createParm under its own command number,
 * fills the parameters from the record's fields and returns what xmit returns. xmitResponse then
 * chooses what to read from the reply by that same m_op, so one instance should carry only one
 * request at a time. Every request except create checks for an element id before sending; a
 * successful create fills it in, or the caller must set it first.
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
 * Record container for one electronic file: inherited fields hold the file's metadata between
 * calls, and the extra state here tracks the pending operation and the parts returned by an open.
 */
public class altUsrElectronicFile extends altUsrRecordContainer {
    /**
     * Operation code set by the last request method and read by xmitResponse. Values run from 1 to
     * 11, and both close methods store 7.
     */
    private int m_op;
    /**
     * Maps part type to part value as read from an open reply. It is never cleared here, so parts
     * from earlier opens stay unless a later open returns the same type.
     */
    public Hashtable m_fileparts = new Hashtable();

    /**
     * Binds the record to a connection and sets the element class id to ELECTRONICFILE before any
     * request is built.
     */
    public altUsrElectronicFile(altConnectBase ser) {
        super.setConnect(ser);
        m_eClassId = "ELECTRONICFILE";
    }

    /**
     * Sends the full metadata plus the attribute table as a new file. On success the reply handler
     * stores the new file id and element id.
     */
    public int createElectronicFile(String cred) throws altUsrRecordException {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred, 2305);

        // A name over 16 characters, for example one of 17, prints a message and returns -1
        // without transmitting. This check dereferences m_fileName, so the name must be set before
        // calling.
        if (m_fileName.length() > 16) {
            System.out.println("The file name should not be longer than 16 characters");
            return -1;
        }

        p.setValue("parentid", m_termId);
        p.setValue("filename", m_fileName);
        p.setValue("filedesc", m_fileDesc);

        // Uses the user's security class when it is non-null and non-empty, otherwise the default
        // class. The same fallback appears in update and delete.
        if (m_userSClass != null && m_userSClass.length() > 0) {
            p.setValue("SCLA", m_userSClass);
        } else {
            p.setValue("SCLA", m_defaultSClass);
        }

        // Booleans go out as "true" or "false" and integers as decimal text. The get reply
        // reverses this with Boolean.parseBoolean and Integer.parseInt.
        p.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
        p.setValue("dispositioninstruction", m_dispositionInstruction);
        p.setValue("dispositionauthorityid", m_dispositionAuthority);
        p.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
        p.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
        p.setValue("closeevent", Boolean.toString(m_closeEvent));
        p.setValue("lifecycle", m_lifecycle);
        p.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
        p.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
        p.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
        p.setValue("suspend", Boolean.toString(m_suspend));
        p.setValue("suspendreason", m_suspendReason);
        p.setValue("obsoleted", Boolean.toString(m_obsoleted));
        p.setValue("location", m_location);
        p.setValue("barcode", m_barcode);

        p.setValue("namepath", m_namePath);

        // Dates are sent in GMT text form, which Date.parse reads back in the get reply. A null
        // date goes out as an empty string, and the reply handler turns an empty string back into
        // null.
        if (m_createdDate != null) {
            p.setValue("createddate", m_createdDate.toGMTString());
        } else {
            p.setValue("createddate", "");
        }

        p.setValue("createdby", m_createdBy);

        if (m_lastEdited != null) {
            p.setValue("lastedited", m_lastEdited.toGMTString());
        } else {
            p.setValue("lastedited", "");
        }

        p.setValue("status", m_status);
        p.setValue("openstatus", m_openStatus);

        if (m_openDate != null) {
            p.setValue("opendate", m_openDate.toGMTString());
        } else {
            p.setValue("opendate", "");
        }

        if (m_closeDate != null) {
            p.setValue("closedate", m_closeDate.toGMTString());
        } else {
            p.setValue("closedate", "");
        }

        // The user attribute table travels as the transaction's data part, apart from the named
        // parameters.
        trx.m_data = m_attr;

        // Returns whatever xmit returns; only the too-long-name path returns -1 directly.
        return xmit(trx);
    }

    /**
     * Sends the same metadata as create, plus the element id and file id, so the stored file is
     * replaced by the current field values. The reply reads nothing back.
     */
    public int updateElectronicFile(String cred) throws altUsrRecordException {
        m_op = 2;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred, 2307);

        // Without an element id nothing is sent and an altUsrRecordException is thrown. This same
        // guard protects every following request method.
        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);
            p.setValue("fileid", m_fileId);
            p.setValue("parentid", m_termId);
            p.setValue("filename", m_fileName);
            p.setValue("filedesc", m_fileDesc);

            if (m_userSClass != null && m_userSClass.length() > 0) {
                p.setValue("SCLA", m_userSClass);
            } else {
                p.setValue("SCLA", m_defaultSClass);
            }

            p.setValue("naraindicator", Boolean.toString(m_NARAIndicator));
            p.setValue("dispositioninstruction", m_dispositionInstruction);
            p.setValue("dispositionauthorityid", m_dispositionAuthority);
            p.setValue("cutoffperiod", Integer.toString(m_cutoffPeriod));
            p.setValue("obsoleteevent", Boolean.toString(m_obsoleteEvent));
            p.setValue("closeevent", Boolean.toString(m_closeEvent));
            p.setValue("lifecycle", m_lifecycle);
            p.setValue("vitalrecordindicator", Boolean.toString(m_vitalRecordIndicator));
            p.setValue("vitalrecordreviewperiod", Integer.toString(m_vitalRecordReviewPeriod));
            p.setValue("permanentrecordindicator", Boolean.toString(m_permanentRecordIndicator));
            p.setValue("suspend", Boolean.toString(m_suspend));
            p.setValue("suspendreason", m_suspendReason);
            p.setValue("obsoleted", Boolean.toString(m_obsoleted));
            p.setValue("location", m_location);
            p.setValue("barcode", m_barcode);

            p.setValue("namepath", m_namePath);

            if (m_createdDate != null) {
                p.setValue("createddate", m_createdDate.toGMTString());
            } else {
                p.setValue("createddate", "");
            }

            p.setValue("createdby", m_createdBy);

            if (m_lastEdited != null) {
                p.setValue("lastedited", m_lastEdited.toGMTString());
            } else {
                p.setValue("lastedited", "");
            }

            p.setValue("status", m_status);
            p.setValue("openstatus", m_openStatus);

            if (m_openDate != null) {
                p.setValue("opendate", m_openDate.toGMTString());
            } else {
                p.setValue("opendate", "");
            }

            if (m_closeDate != null) {
                p.setValue("closedate", m_closeDate.toGMTString());
            } else {
                p.setValue("closedate", "");
            }

            // Sends the current attribute table, so attributes removed locally are absent from the
            // update.
            trx.m_data = m_attr;

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * Only the element id and security class are sent, and the local fields keep their values
     * after a successful delete.
     */
    public int deleteElectronicFile(String cred) throws altUsrRecordException {
        m_op = 3;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred, 2306);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            if (m_userSClass != null && m_userSClass.length() > 0) {
                p.setValue("SCLA", m_userSClass);
            } else {
                p.setValue("SCLA", m_defaultSClass);
            }

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * Asks for the file by element id. On success the reply handler overwrites nearly every
     * metadata field and may replace the attribute table.
     */
    public int getElectronicFile(String cred) throws altUsrRecordException {
        m_op = 4;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred, 2312);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * On success the reply handler stores the returned path in m_namePath and changes nothing
     * else.
     */
    public int getFileNamePath(String cred, String ind)
        throws altUsrRecordException {
        m_op = 5;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2372);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * On success the reply rows are merged into m_fileparts and the local status becomes
     * RM_STATUS_OPEN.
     */
    public int openElectronicFile(String cred) throws altUsrRecordException {
        m_op = 6;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred, 2309);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * On success the local status becomes RM_STATUS_CLOSE.
     */
    public int closeElectronicFile(String cred) throws altUsrRecordException {
        m_op = 7;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2308);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * Uses a different command number from closeElectronicFile but the same operation code 7, so a
     * success also sets the local status to RM_STATUS_CLOSE.
     */
    public int closeElectronicFileOnly(String cred)
        throws altUsrRecordException {
        m_op = 7;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2385);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * Sends the current suspend reason with the element id. On success m_suspend becomes true
     * locally.
     */
    public int frozenElectronicFile(String cred)
        throws altUsrRecordException {
        m_op = 8;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2310);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);
            p.setValue("suspendreason", m_suspendReason);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * On success m_suspend becomes false locally. The suspend reason is not sent or cleared.
     */
    public int unfrozenElectronicFile(String cred)
        throws altUsrRecordException {
        m_op = 9;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2311);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * On success m_obsoleted becomes true locally.
     */
    public int obsoleteOnElectronicFile(String cred)
        throws altUsrRecordException {
        m_op = 10;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2400);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * On success m_obsoleted becomes false locally.
     */
    public int obsoleteOffElectronicFile(String cred)
        throws altUsrRecordException {
        m_op = 11;
        altTransact trx = newTransact(200, "DATA");
        altParmHashtable p = createParm(trx, cred,
                2401);

        if (m_elementId.length() > 0) {
            p.setValue("elementid", m_elementId);

            return xmit(trx);
        } else {
            throw new altUsrRecordException("no specified file id or element id.");
        }
    }

    /**
     * Changes only the local attribute table. The change reaches the stored file on the next
     * create or update.
     */
    public void addElectronicFileAttr(String name, String value) {
        m_attr.setValue(name, value);
    }

    /**
     * Removes the key first, so the old entry is gone before setValue runs, whatever setValue does
     * with an existing key.
     */
    public void updateElectronicFileAttrValue(String name, String value) {
        m_attr.m_table.remove(name);
        m_attr.setValue(name, value);
    }

    /**
     * Local only; the next update sends the table without this attribute.
     */
    public void deleteElectronicFileAttr(String name) {
        m_attr.m_table.remove(name);
    }

    /**
     * Handles the reply to the request named by m_op. With a non-zero return code it records the
     * error and leaves every field untouched, whatever the operation.
     */
    @Override
    public int xmitResponse(altTransact trx) {
        // The error message and both reason values are kept through setLastError for the caller to
        // inspect.
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        } else {
            // Create: stores the server-assigned file id and element id that the other requests
            // need.
            if (m_op == 1) {
                altParmHashtable p = (altParmHashtable) trx.m_parm;

                if (p != null) {
                    m_fileId = p.getValue("fileid");
                    m_elementId = p.getValue("elementid");
                }
            } else if ((m_op == 2) || (m_op == 3)) {
                // update and delete have nothing to read back
            } else if (m_op == 4) {
                // Get: copies each reply parameter into its field. A missing parameter block
                // leaves all fields as they were.
                altParmHashtable p = (altParmHashtable) trx.m_parm;

                if (p != null) {
                    m_elementId = p.getValue("elementid");
                    m_fileTypeId = p.getValue("filetypeid");
                    m_termId = p.getValue("parentid");
                    m_fileId = p.getValue("fileid");
                    m_fileName = p.getValue("filename");
                    m_fileDesc = p.getValue("filedesc");
                    m_userSClass = p.getValue("scla");
                    // parseBoolean yields true only for "true" in any case; a missing or other
                    // value yields false.
                    m_NARAIndicator = Boolean.parseBoolean(p.getValue(
                                "naraindicator"));
                    m_dispositionInstruction = p.getValue(
                            "dispositioninstruction");
                    m_dispositionAuthority = p.getValue(
                            "dispositionauthorityid");
                    // A missing or non-numeric period makes Integer.parseInt throw
                    // NumberFormatException, which leaves this method before the later fields are
                    // read.
                    m_cutoffPeriod = Integer.parseInt(p.getValue("cutoffperiod"));
                    m_obsoleteEvent = Boolean.parseBoolean(p.getValue(
                                "obsoleteevent"));
                    m_closeEvent = Boolean.parseBoolean(p.getValue(
                                "closeevent"));
                    m_lifecycle = p.getValue("lifecycle");
                    m_vitalRecordIndicator = Boolean.parseBoolean(p.getValue(
                                "vitalrecordindicator"));
                    m_vitalRecordReviewPeriod = Integer.parseInt(p.getValue(
                                "vitalrecordreviewperiod"));
                    m_permanentRecordIndicator = Boolean.parseBoolean(p.getValue(
                                "permanentrecordindicator"));
                    m_suspend = Boolean.parseBoolean(p.getValue("suspend"));
                    m_suspendReason = p.getValue("suspendreason");
                    m_obsoleted = Boolean.parseBoolean(p.getValue("obsoleted"));
                    m_location = p.getValue("location");
                    m_barcode = p.getValue("barcode");

                    m_namePath = p.getValue("namepath");

                    // An empty or missing date becomes null. Any other text goes through
                    // Date.parse, which throws IllegalArgumentException on text it cannot read.
                    String s = p.getValue("createddate");

                    if ((s != null) && (s.length() > 0)) {
                        m_createdDate = new Date(Date.parse(s));
                    } else {
                        m_createdDate = null;
                    }

                    m_createdBy = p.getValue("createdby");
                    s = p.getValue("lastedited");

                    if ((s != null) && (s.length() > 0)) {
                        m_lastEdited = new Date(Date.parse(s));
                    } else {
                        m_lastEdited = null;
                    }

                    m_status = p.getValue("status");
                    m_openStatus = p.getValue("openstatus");

                    String d = p.getValue("opendate");

                    if ((d != null) && (d.length() > 0)) {
                        m_openDate = new Date(Date.parse(d));
                    } else {
                        m_openDate = null;
                    }

                    d = p.getValue("closedate");

                    if ((d != null) && (d.length() > 0)) {
                        m_closeDate = new Date(Date.parse(d));
                    } else {
                        m_closeDate = null;
                    }

                    // The reply's data part replaces the attribute table only when present, so an
                    // empty reply keeps the local attributes.
                    p = (altParmHashtable) trx.m_data;

                    if (p != null) {
                        m_attr = p;
                    }
                }
            } else if (m_op == 5) {
                // Name path request: only m_namePath changes.
                altParmHashtable p = (altParmHashtable) trx.m_parm;

                if (p != null) {
                    m_namePath = p.getValue("namepath");
                }
            } else if (m_op == 6) {
                // The reply data is used directly as a result set when present. Column 1 of
                // each row is taken as the key and column 2 as the value. When two rows share the
                // same type, the later row wins.
                altParmResult res = (altParmResult) trx.m_data;

                // An open reply that carries no data adds no file parts.
                for (int i = 0; (res != null) && (i < res.count()); i++) {
                    // Each row is read as a vector of columns.
                    altParmVector v = res.get(i);
                    String type = v.get(1);
                    String value = v.get(2);

                    // Hashtable.put throws NullPointerException if either column is null.
                    m_fileparts.put(type, value);
                }

                // Set after the parts are merged, and also when the reply carried no rows.
                m_status = altCmnd.RM_STATUS_OPEN;
            } else if (m_op == 7) {
                // Shared by both close methods because both use operation code 7.
                m_status = altCmnd.RM_STATUS_CLOSE;
            } else if (m_op == 8) {
                // Only the flag changes; the suspend reason sent with the request is kept as it
                // was.
                m_suspend = true;
            } else if (m_op == 9) {
                m_suspend = false;
            } else if (m_op == 10) {
                // Mirrors the request locally without reading anything from the reply.
                m_obsoleted = true;
            } else if (m_op == 11) {
                m_obsoleted = false;
            }
        }

        // Returns the transaction's return code, 0 on success, for both the error and the success
        // paths.
        return trx.m_rCode;
    }
}
