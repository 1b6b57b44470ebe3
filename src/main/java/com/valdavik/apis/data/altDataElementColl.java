/*
 * Holds the child elements of one container. retrieve sends a list request for the container id,
 * and xmitResponse turns each returned row into an altDataElement appended to m_elements.
 * getCollCount and getCollObject serve callers from m_results when it is set and from m_elements
 * otherwise. With saveOrg true the raw reply is also kept in m_xmlData.
 */
package com.valdavik.apis.data;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

//
// Currently only handles container objects
//
public class altDataElementColl extends altApiBase
{
    public    Vector         m_elements    = new Vector();
    private   int            m_op;
    private   String         m_engine      = null;
    private   altDataResult  m_results     = null;


    /**
     * saveOrg decides whether xmitResponse keeps the raw reply data in m_xmlData.
     */
    public altDataElementColl(altConnectBase connect, boolean saveOrg)
    {
        setConnect(connect);
        m_saveOrg = saveOrg;
    }


    /**
     * Releases m_results and sets it to null, so later counts and lookups fall back to m_elements.
     */
    public void close()
    {
        if (m_results != null) {
            m_results.close();
            m_results = null;
        }
    }


    /**
     * Asks for the contents of containerId with "islist" set to 0; the rows are handled in
     * xmitResponse.
     */
    public int retrieve(String containerId)
    {
        m_op = 1;
        altTransact trx = newTransact(200, "DATA");

        altParmHashtable hparm = createParm(trx, containerId, 1323);
        hparm.setValue("eid", containerId);   // container id
        hparm.setValue("islist", "0");

        int rc = xmit(trx);
        return rc;
    }


    @Override
    public int xmitResponse(altTransact trx)
    {
        if (trx.m_rCode != 0) {
            setLastError(trx.m_errMsg, trx.m_reason1, trx.m_reason2);
        }
        else {
            // close runs before the rows are read, so afterwards the collection is served from
            // m_elements rather than from an old m_results; rows are appended to m_elements.
            close();
            if (m_op == 1) {         // retrieve
                altParmResult presult = (altParmResult)trx.m_data;

                // EID FILENAME LOCATION DESC SCLA ECLA CTSOURCE
                for (int row = 0; row < presult.count(); row++) {
                    altParmVector vec = presult.get(row);
                    altDataElement dataElement = new altDataElement(getConnect());
                    dataElement.m_elementId = vec.get(0);
                    dataElement.m_descr = vec.get(3);
                    dataElement.m_userSClass = vec.get(4);
                    dataElement.m_eClassId = vec.get(5);
                    dataElement.m_containerSource = vec.get(6);
                    // A blank or whitespace-only user class is shown as "N/A".
                    if (dataElement.m_userSClass.trim().length() == 0) {
                        dataElement.m_userSClass = "N/A";
                    }

                    // If the element is a gateway-based element, then it is a container relationship
                    // and the descr is the item's fullPath and the eclass is the sysClass.
                    // This will override any prior ECLA from the db
                    if (dataElement.m_containerSource.equals("3")) {
                        // Example: id "gw::/a/b/::cls" gives eclass "cls" and descr "a/b", with
                        // one leading and one trailing slash stripped. Without a second "::" the
                        // row's own DESC and ECLA stay.
                        int index1 = dataElement.m_elementId.indexOf("::");
                        if (index1 >= 0) {
                            String rest = dataElement.m_elementId.substring(index1 + 2);
                            int index2 = rest.indexOf("::");
                            if (index2 >= 0) {
                                dataElement.m_eClassId = rest.substring(index2 + 2);
                                String fp = rest.substring(0, index2);
                                if (fp.length() > 0 && fp.charAt(fp.length() - 1) == '/') {
                                    fp = fp.substring(0, fp.length() - 1);
                                }
                                if (fp.length() > 0 && fp.charAt(0) == '/') {
                                    fp = fp.substring(1);
                                }
                                dataElement.m_descr = fp;
                            }
                        }
                    }
                    m_elements.addElement(dataElement);
                }
            }
        }
        // Runs for failed replies too, so m_xmlData holds the last reply either way.
        if (m_saveOrg) {
            m_xmlData = trx.m_orgData;
        }
        return trx.m_rCode;
    }


    @Override
    public int getCollCount()
    {
        if (m_results != null) {
            return m_results.m_totalRecs;
        }
        return m_elements.size();
    }


    @Override
    public altApiBase getCollObject(int indx)
    {
        if (m_results != null) {

            // Row positions in m_results start at 1, so index 0 reads row 1; a false result means
            // no such row and null is returned.
            if (m_results.setRowPos(indx + 1)) {
                altDataElement el = new altDataElement(getConnect());

                el.m_elementId = m_results.getColValue(0);
                el.m_volumeId = m_results.getColValue(1);
                el.m_contentKey = m_results.getColValue(2);
                // Column 3 must be a decimal integer or parseInt throws NumberFormatException.
                el.m_contentSize = Integer.parseInt(m_results.getColValue(3));
                el.m_contentDate = m_results.getColValue(4);
                el.m_lastAccessDate = m_results.getColValue(5);
                el.m_contentType = m_results.getColValue(6);
                el.m_cClassId = m_results.getColValue(7);
                return el;
            }
            else {
                return null;
            }

        }
        else {
            if (indx < m_elements.size()) {
                return (altApiBase)m_elements.elementAt(indx);
            }
        }
        return null;
    }

}
