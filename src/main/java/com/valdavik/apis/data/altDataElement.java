/*
 * Represents one stored data element and sends server requests for it. Each public request method
 * sets m_op, builds a "DATA" transaction with createParm, fills named parameters and sends it with
 * xmit. xmitResponse then uses the m_op left by that method to decide which fields to fill from
 * the reply. Fields such as m_descr, m_exAttrs and m_localFile are the input of create (through
 * bundleCreate) and the output of retrieveProps, retrieveAttrs and retrieveContentDetails. m_op,
 * m_fileIn and m_fileOut are set per call, so a request started while another is outstanding on
 * the same object would overwrite them.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altSnooperListenerIF;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class altDataElement extends altApiBase
{
    public String    m_elementId    = "";
    public String    m_descr        = "";
    public String    m_userSClass   = "";
    public String    m_eClassId     = "";
    public String    m_containerSource = "";
    public String    m_localFile      = "";
    public String    m_contentKey     = "";
    public int       m_contentSize    = 0;
    public String    m_contentDate    = "";
    public String    m_archive        = "";
    public String    m_cClassId       = "";
    /**
     * Extended attributes keyed by name. They are sent as "EXA_" parameters on create, changed by
     * addAttr and deleteAttr only when the server accepts, and replaced wholesale by a
     * retrieveAttrs reply.
     */
    public Hashtable m_exAttrs        = new Hashtable();
    /**
     * Children of this element as a container; null until getContainerElements runs, then replaced
     * by a new collection on each call.
     */
    public altDataElementColl m_content = null;

    public String m_volumeId      = "";
    public String m_lastAccessDate = "";
    public String m_contentType   = "";

    // 1 = plain request, 2 = create, 3 = attribute list, 4 = properties, 5 = content details
    private int m_op;


    public altDataElement(altConnectBase conn)
    {
        setConnect(conn);
    }

    /**
     * Sets the values create sends. A non-empty file makes bundleCreate add the file parameters
     * and a size check; an empty one leaves the file parameters out.
     */
    public void setInfo(String descr, String sclass, String eclass, String file)
    {
        m_descr = descr;
        m_userSClass = sclass;
        m_eClassId = eclass;
        m_localFile = file;
    }

    /**
     * Hashtable rejects null, so a null attribute or value throws NullPointerException here.
     */
    public void setExAttribute(String attribute, String value)
    {
        m_exAttrs.put(attribute, value);
    }

    public String getExAttribute(String attribute)
    {
        return (String)m_exAttrs.get(attribute);
    }

    /**
     * Copies this element's fields into hparm for a create request and returns 0, or
     * RCODE_FILENOTFOUND when the named local file is empty or absent. Each extended attribute
     * goes out under its name with an "EXA_" prefix, e.g. attribute "color" becomes "EXA_color".
     * The file block is skipped entirely when m_localFile is empty.
     */
    public int bundleCreate(altParmHashtable hparm)
    {
        hparm.setValue("DESC", m_descr);
        hparm.setValue("SCLA", m_userSClass);
        hparm.setValue("ECLA", m_eClassId);

        if (m_exAttrs != null) {
            Enumeration keys = m_exAttrs.keys();

            while (keys.hasMoreElements()) {
                String xa = (String)keys.nextElement();
                hparm.setValue("EXA_" + xa, (String)m_exAttrs.get(xa));
            }
        }

        if (! m_localFile.equals("")) {
            hparm.setValue("FILE", m_localFile);
            hparm.setValue("ORIGINALFILE", m_contentKey);
            hparm.setValue("ARCH", m_archive);
            hparm.setValue("CCLA", m_cClassId);

            // Returns RCODE_FILENOTFOUND with m_lastError set when a named file has length 0 or is
            // absent, so create never sends a request for it.
            long fsize;
            // The byte-stream create overload sets this marker and m_fileIn beforehand; FSIZE is
            // then whatever available() reports on m_fileIn.
            if (m_localFile.equals("$BYTESTREAM$")) {
                hparm.setValue("FSIZE", Integer.toString(m_fileIn.available()));
            }
            else {
                File f = new File(m_localFile);
                if ((fsize = f.length()) <= 0) {
                    m_lastError = "File " + m_localFile + " referenced in batch does not exist";
                    return RCODE_FILENOTFOUND;
                }
                hparm.setValue("FSIZE", Long.toString(fsize));
            }
        }
        return 0;
    }


    public int create(String userId)
    {
        return create(userId, "", "");
    }


    /**
     * Unlike the stream overload, this one sends m_elementId as "econid". On success the reply's
     * "elementid" replaces m_elementId (see xmitResponse); if bundleCreate fails nothing is sent
     * and its code is returned.
     */
    public int create(String userId, String filter, String filterParms)
    {
        m_op = 2;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, userId, 1300);
        hparm.setValue("FILTER", filter);
        hparm.setValue("FILTERPARMS", filterParms);
        hparm.setValue("econid", m_elementId);

        int rc = bundleCreate(hparm);
        if (rc == 0) {
            rc = xmit(trx);
        }
        return rc;
    }


    /**
     * Unlike the file form, this overload sends no "econid". m_localFile is restored to its
     * previous value after the call, so a later create on this object does not read m_fileIn.
     */
    public int create(String userId, ByteArrayInputStream fileIn, String filter, String filterParms)
    {
        m_op = 2;
        m_fileIn = fileIn;     // inbound stream
        String savedLocalFile = m_localFile;
        m_localFile = "$BYTESTREAM$";
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, userId, 1300);
        hparm.setValue("FILTER", filter);
        hparm.setValue("FILTERPARMS", filterParms);

        int rc = bundleCreate(hparm);
        if (rc == 0) {
            rc = xmit(trx);
        }
        m_fileIn = null;
        m_localFile = savedLocalFile;
        return rc;
    }


    /**
     * Requests the element's content into a local file. A null or empty localFile keeps the
     * previous m_localFile, so the last file name set on this object is reused, and the name stays
     * in m_localFile after the call.
     */
    public int getContent(String localFile, String filter, String filterParms)
    {
        if (localFile != null && localFile.length() > 0) {
            m_localFile = localFile;
        }
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1305);
        hparm.setValue("EID", m_elementId);
        hparm.setValue("FILE", m_localFile);
        hparm.setValue("FILTER", filter);
        hparm.setValue("FILTERPARMS", filterParms);
        addAddressParms(hparm);

        return xmit(trx);
    }


    public int getContent(String localFile)
    {
        return getContent(localFile, "", "");
    }


    /**
     * Same request as the file form but with an empty FILE; bytesOut is placed in m_fileOut only
     * while xmit runs and is cleared afterwards whatever the result.
     */
    public int getContent(ByteArrayOutputStream bytesOut, String filter, String filterParms)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1305);
        hparm.setValue("EID", m_elementId);
        hparm.setValue("FILE", "");
        hparm.setValue("FILTER", filter);
        hparm.setValue("FILTERPARMS", filterParms);
        addAddressParms(hparm);

        m_fileOut = bytesOut;
        int rc = xmit(trx);
        m_fileOut = null;
        return rc;
    }


    /**
     * Deletes the element named by m_elementId; the local fields are left as they were.
     */
    public int delete()
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1306);
        hparm.setValue("EID", m_elementId);

        int rc = xmit(trx);
        return rc;
    }


    // Inserts this element into containerId.
    public int insertContainer(String containerId)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, containerId, 1320);
        hparm.setValue("eid", m_elementId);
        hparm.setValue("econid", containerId);

        int rc = xmit(trx);
        return rc;
    }


    // Inserts the given element into this container.
    public int insert(String elementId)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1320);
        hparm.setValue("eid", elementId);
        hparm.setValue("econid", m_elementId);

        int rc = xmit(trx);
        return rc;
    }


    /**
     * Counterpart of insertContainer: removes this element from containerId.
     */
    public int removeContainer(String containerId)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, containerId, 1321);
        hparm.setValue("eid", m_elementId);
        hparm.setValue("econid", containerId);

        int rc = xmit(trx);
        return rc;
    }


    /**
     * Counterpart of insert: removes elementId from this container.
     */
    public int remove(String elementId)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1321);
        hparm.setValue("eid", elementId);
        hparm.setValue("econid", m_elementId);

        int rc = xmit(trx);
        return rc;
    }


    /**
     * Moves this element to position newOrder inside containerId; the position is sent as decimal
     * text.
     */
    public int reorderContainer(String containerId, int newOrder)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, containerId, 1322);
        hparm.setValue("eid", m_elementId);
        hparm.setValue("econid", containerId);
        hparm.setValue("neworder", Integer.toString(newOrder));

        int rc = xmit(trx);
        return rc;
    }


    /**
     * Same as reorderContainer, but with this element as the container and elementId as the child
     * that moves.
     */
    public int reorder(String elementId, int newOrder)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1322);
        hparm.setValue("eid", elementId);
        hparm.setValue("econid", m_elementId);
        hparm.setValue("neworder", Integer.toString(newOrder));

        int rc = xmit(trx);
        return rc;
    }


    /**
     * Lists this element's children through a fresh altDataElementColl, so earlier results are
     * dropped. On a non-zero code the collection's error is copied here with setLastError, so
     * callers read it from this object.
     */
    public int getContainerElements()
    {
        m_content = new altDataElementColl(getConnect(), false);

        int rc = m_content.retrieve(m_elementId);
        if (rc != 0) {
            setLastError(m_content);
        }
        return rc;
    }


    public void setDownloadListener(altSnooperListenerIF downloadListener)
    {
        m_listenerOut = downloadListener;
    }


    /**
     * Replaces m_exAttrs with the attributes the server returns (see the m_op 3 branch of
     * xmitResponse).
     */
    public int retrieveAttrs()
    {
        m_op = 3;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1282);
        hparm.setValue("eid", m_elementId);

        int rc = xmit(trx);
        return rc;
    }


    /**
     * Sends the attribute first and mirrors it in m_exAttrs only when the server returns 0, so a
     * failed call leaves the local map unchanged.
     */
    public int addAttr(String attr, String value)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1283);
        hparm.setValue("eid", m_elementId);
        hparm.setValue("attr", attr);
        hparm.setValue("value", value);

        int rc = xmit(trx);
        if (rc == 0) {
            m_exAttrs.put(attr, value);
        }
        return rc;
    }


    public int deleteAttr(String attr)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1284);
        hparm.setValue("eid", m_elementId);
        hparm.setValue("attr", attr);

        int rc = xmit(trx);
        if (rc == 0) {
            m_exAttrs.remove(attr);
        }
        return rc;
    }


    /**
     * Loads description and classifications for elementId, or for the current m_elementId when
     * elementId is null or empty. With getAttr true and a successful first call it also runs
     * retrieveAttrs, which sets m_op to 3; the returned code is then that of the second request.
     */
    public int retrieveProps(String elementId, boolean getAttr)
    {
        m_op = 4;
        if (elementId != null && elementId.length() > 0) {
            m_elementId = elementId;
        }
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1285);
        hparm.setValue("eid", m_elementId);

        int rc = xmit(trx);
        if (rc == 0 && getAttr) {
            rc = retrieveAttrs();
        }
        return rc;
    }


    /**
     * Fills content class, size and dates; see the m_op 5 branch of xmitResponse.
     */
    public int retrieveContentDetails()
    {
        m_op = 5;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, m_elementId, 1351);
        hparm.setValue("eid", m_elementId);

        int rc = xmit(trx);
        return rc;
    }


    /**
     * On a non-zero reply code only the error is recorded and no field changes. Otherwise the m_op
     * set by the last request method picks what is copied: op 2 takes the new id, op 3 rebuilds
     * the attribute map, and ops 4 and 5 read named reply parameters.
     */
    @Override
    public int xmitResponse(altTransact trx)
    {
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        }
        else if (m_op == 1) {
            // nothing to store
        }
        else if (m_op == 2) {
            altParmHashtable hparm = (altParmHashtable)trx.m_parm;
            if (hparm != null) {
                m_elementId = hparm.getValue("elementid");
            }
        }
        else if (m_op == 3) {
            // Clearing first drops attributes no longer on the server. Each row gives the name in
            // column 3 and the value in column 4, and a repeated name keeps the value of its last
            // row.
            m_exAttrs.clear();
            altParmResult presult = (altParmResult)trx.m_data;
            for (int row = 0; row < presult.count(); row++) {
                altParmVector vec = presult.get(row);
                String attr    = vec.get(3);
                String attvalu = vec.get(4);
                m_exAttrs.put(attr, attvalu);
            }
        }
        else if (m_op == 4) {
            altParmHashtable hash = (altParmHashtable)trx.m_parm;

            m_descr = hash.getValue("DESC");     // description
            m_userSClass = hash.getValue("SCLA"); // user classification
            m_eClassId = hash.getValue("ECLA"); // eclass
        }
        else if (m_op == 5) {
            altParmHashtable hash = (altParmHashtable)trx.m_parm;

            m_cClassId = hash.getValue("cclass");
            // fsize must be a decimal integer that fits an int, otherwise parseInt throws
            // NumberFormatException.
            m_contentSize = Integer.parseInt(hash.getValue("fsize"));
            m_contentDate = hash.getValue("cdate");
            m_lastAccessDate = hash.getValue("ldate");
        }
        return trx.m_rCode;
    }


    @Override
    public String getField(String field)
    {
        // Only "ELEMENTID" is recognised, case-sensitively; any other name gives an empty string.
        if (field.equals("ELEMENTID")) {
            return m_elementId;
        }
        return "";
    }


    /**
     * Returns the text between the first and last "::" in m_elementId, e.g. "gw::doc42::x" gives
     * "doc42". The id needs at least two "::" separators; with fewer the substring bounds are
     * invalid and it throws.
     */
    public String getShortID()
    {
        int spos1 = m_elementId.indexOf("::");
        int spos2 = m_elementId.lastIndexOf("::");
        return m_elementId.substring(spos1 + 2, spos2);
    }


    /**
     * Returns the text before the first "::", e.g. "gw::doc42::x" gives "gw"; with no "::" indexOf
     * gives -1 and substring throws.
     */
    public String getGateway()
    {
        int spos1 = m_elementId.indexOf("::");
        return m_elementId.substring(0, spos1);
    }


    public int getExAttrCount()
    {
        return m_exAttrs.size();
    }


    // This method assumes consistent attribute ordering
    public String getExAttr(int num)
    {
        int i = 0;
        String attr = "";
        Enumeration keys = m_exAttrs.keys();

        while (keys.hasMoreElements()) {
            if (num == i++) {
                attr = (String)keys.nextElement();
                break;
            }
            keys.nextElement();
        }
        return attr;
    }


    /**
     * Exact, case-sensitive lookup; returns null when the attribute is absent.
     */
    public String getExAttrVal(String attr)
    {
        return (String)m_exAttrs.get(attr);
    }


    /**
     * Case-insensitive lookup: the first key in enumeration order that equals attr ignoring case
     * wins, e.g. "Color" finds "color". defaultRetVal is returned when none matches.
     */
    public String getExAttrVal(String attr, String defaultRetVal)
    {
        Enumeration keys = m_exAttrs.keys();

        while (keys.hasMoreElements()) {
            String thisattr = (String)keys.nextElement();

            if (thisattr.equalsIgnoreCase(attr)) {
                return (String)m_exAttrs.get(thisattr);
            }
        }
        return defaultRetVal;
    }
}
