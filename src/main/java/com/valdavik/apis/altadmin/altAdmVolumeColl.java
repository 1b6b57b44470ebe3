package com.valdavik.apis.altadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.util.Vector;

/**
 * This class represents a collection of altAdmVolume classes. Use the
 * retrieveVolumes method to load the collection.
 */

public class altAdmVolumeColl extends altApiBase {
    /**
     * The operation request for the xmit transaction. Used internally.
     */

    private int m_op;

    /**
     * Web Message object.
     */

    private altWebMsg m_wMsg = null;

    /**
     * Vector containing altAdmVolume objects.
     */

    public Vector m_volumes = new Vector();

    /**
     * Constructor.
     * 
     * @param connect Pass altConnectBase class that inits connection with the
     *            server.
     * @param save Should the raw XML data be saved to variable m_xmlData.
     * @param msg Web message object, may be null.
     */

    public altAdmVolumeColl(altConnectBase connect, boolean save, altWebMsg msg) {
        // The connection is set first so that getConnect can hand it to every volume built from a
        // response.
        setConnect(connect);
        // When true, xmitResponse copies the raw response into m_xmlData whether the request
        // succeeded or failed.
        m_saveOrg = save;
        // May be null. It is only passed on to each altAdmVolume, which this class never reads.
        m_wMsg = msg;
    }

    /**
     * Retrieve all volumes.
     * 
     * @param sessionId Session Id of logged on user.
     * @return Return zero if successful or return error request code. If error
     *         then use getLastError and getRawData to get error text and XML
     *         data.
     */

    public int retrieveVolumes(String sessionId) {
        /*
         * set operation
         */

        m_op = 1;

        /*
         * build base of transaction and create parms.
         */

        altTransact tr = newTransact(200, "DATA");

        /*
         * create parms.
         */

        createParm(tr, sessionId, 1176);

        /*
         * transmit request to host through xmit virtual. This function is
         * virtual therefore the version is used in the derive class. The
         * response is seen in xmitResponse, which is a virtual function that
         * gets called from within xmit.
         */

        return xmit(tr);
    }

    /**
     * Retrieve all volumes for given archive.
     * 
     * @param sessionId Session Id of logged on user.
     * @param archiveId Archive Id.
     * @return Return zero if successful or return error request code. If error
     *         then use getLastError and getRawData to get error text and XML
     *         data.
     */

    public int retrieveArchiveVolumes(String sessionId, String archiveId) {
        /*
         * set operation
         */

        m_op = 2;

        /*
         * build base of transaction and create parms.
         */

        altTransact tr = newTransact(200, "DATA");

        /*
         * create parms.
         */

        createParm(tr, sessionId, 1168).setValue("archiveid", archiveId);

        /*
         * transmit request to host through xmit virtual. This function is
         * virtual therefore the version is used in the derive class. The
         * response is seen in xmitResponse, which is a virtual function that
         * gets called from within xmit.
         */

        return xmit(tr);
    }

    /**
     * Retrieve all unassigned volumes.
     * 
     * @param sessionId Session Id of logged on user.
     * @return Return zero if successful or return error request code. If error
     *         then use getLastError and getRawData to get error text and XML
     *         data.
     */

    public int retrieveUnassignedVolumes(String sessionId) {
        /*
         * set operation
         */

        m_op = 3;

        /*
         * build base of transaction and create parms.
         */

        altTransact tr = newTransact(200, "DATA");

        /*
         * create parms.
         */

        createParm(tr, sessionId, 1175);

        /*
         * transmit request to host through xmit virtual. This function is
         * virtual therefore the version is used in the derive class. The
         * response is seen in xmitResponse, which is a virtual function that
         * gets called from within xmit.
         */

        return xmit(tr);
    }

    /**
     * Override Transaction Response Method. This is called when a transaction
     * response comes back from the xmit function.
     * 
     * @param tr The completed transaction.
     * @return The return code is after the method is done. This code gets
     *         returned from xmit.
     */

    @Override
    public int xmitResponse(altTransact tr) {
        /*
         * check response code.
         */

        if (tr.m_rCode != 0) {
            // On failure nothing is added to m_volumes, so any volumes from an earlier call are
            // kept unchanged.
            setLastError(tr.m_errMsg, tr.m_reason1, tr.m_reason2);
        } else {
            /*
             * do stuff based on operation.
             */

            switch (m_op) {
                // All three retrieve operations return rows with the same layout, so one branch
                // parses them.
                case 1:
                // Operation 2 differs only in one extra column, read further down.
                case 2:
                case 3: {
                    /*
                     * must be retrieve operations. It will be an altParmResult.
                     */

                    altParmResult coll = (altParmResult) tr.m_data;

                    // A null result is treated as an empty list, not as an error, and the return
                    // code is still the server's.
                    if (coll != null) {
                        // Rows are appended to m_volumes without clearing it first, so a second
                        // retrieve on the same object lists earlier volumes again.
                        for (int i = 0; i < coll.count(); ++i) {
                            /*
                             * get value from collection element. This is of
                             * altParmVector type. The generic get methods reads
                             * the value of the data element. The parm number
                             * equates to the parameter passed to the server.
                             */

                            altParmVector data = coll.get(i);

                            /*
                             * create volume object.
                             */

                            altAdmVolume pe = new altAdmVolume(getConnect(), m_wMsg);

                            /*
                             * parms equate to transaction parms. Do the class
                             * to have property fields to allow for easier coding
                             * access.
                             */

                            pe.m_volumeId = data.get(2);
                            // Columns start at index 2 and each is cast to String. A row of any
                            // other type fails with a ClassCastException.
                            pe.m_descr = data.get(3);
                            pe.m_maxSpace = data.get(4);
                            pe.m_spaceLeft = data.get(5);
                            pe.m_recoverSpace = data.get(6);
                            pe.m_status = data.get(7);
                            pe.m_adminSClass = data.get(8);
                            pe.m_blockSize = data.get(9);

                            // Only the archive retrieve (m_op 2) carries a tenth column with the
                            // fill order. For the other two operations m_fillOrder keeps the value
                            // set by the altAdmVolume constructor.
                            if (m_op == 2) {
                                pe.m_fillOrder = data.get(10);
                            }

                            /*
                             * add object to vector.
                             */

                            m_volumes.addElement(pe);
                        }
                    }

                    // Any other m_op value does no parsing, and the response code is still
                    // returned.
                    break;
                }
            }
        }

        /*
         * set raw data if needed.
         */

        if (m_saveOrg) {
            // This runs after the error branch as well, so getRawData can show the failing
            // response.
            m_xmlData = tr.m_orgData;
        }

        /*
         * return response code.
         */

        return tr.m_rCode;
    }

    /**
     * Find volume in collection.
     * 
     * @param volumeId Volume Id to look for.
     * @return Return altAdmVolume object or null if no volume found.
     */

    public altAdmVolume findVolume(String volumeId) {
        // pe is reset to null on every mismatch, so after the loop it holds the match or null. The
        // search is case sensitive and returns the first match.
        altAdmVolume pe = null;

        /*
         * loop through collection.
         */

        for (int i = 0; i < m_volumes.size(); ++i) {
            /*
             * get element.
             */

            pe = (altAdmVolume) m_volumes.elementAt(i);

            /*
             * see if match.
             */

            if (pe.m_volumeId.equals(volumeId)) {
                /*
                 * set for return and quit loop.
                 */

                break;
            } else {
                /*
                 * set for no find. Keep looping.
                 */

                pe = null;
            }
        }

        /*
         * return element if found or null if not.
         */

        return pe;
    }

    /**
     * Return number of objects in collection.
     */

    @Override
    public int getCollCount() {
        // This is the number of rows loaded so far, summed over every retrieve made on this
        // object.
        return m_volumes.size();
    }

    /**
     * Get object in collection.
     * 
     * @param index Index of object beginning with zero.
     */

    @Override
    public altApiBase getCollObject(int index) {
        // An index out of range gives null instead of an exception.
        altApiBase o = null;

        /*
         * make sure in range.
         */

        if (index >= 0 && index < m_volumes.size()) {
            o = (altApiBase) m_volumes.elementAt(index);
        }

        return o;
    }
}
