/*
 * Checks the document files named in a batch of entries, records their sizes, and sends the whole
 * batch to an engine as one transaction; xmitResponse turns a non-zero return code into the last
 * error.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBundle;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altTransact;

import java.io.File;

public class altUsrBatch extends altApiBase
{
    private int m_op;

    public
    altUsrBatch(altConnectBase iConnect)
    {
        super();
        setConnect(iConnect);
    }


    /**
     * This function creates all elements specified in the batch data.
     * Each entry that names a "document" file must reference a non-empty file;
     * its size is passed on as "fsize".
     */
    public int
    createElements(String iEngine,
            altParmBundle iData
            )
    {
        int i;

        // Each entry is cast to altParmHashtable, and the loop stops at the first bad entry, so
        // entries before it keep the "fsize" already set on them.
        for (i = 0; i < iData.count(); i++) {
            altParmHashtable parm = (altParmHashtable)iData.get(i);
            String docfn = parm.getValue("document");
            if ( docfn != null && docfn.length() > 0 ) {
                File f = new File(docfn);
                // File.length() is 0 for a missing file as well as an empty one, so both are
                // rejected; a 2048-byte file gives fsize "2048".
                long s = f.length();
                if ( s <= 0 ) {
                    m_lastError = "File "+docfn+" referenced in batch does not exist";
                    return RCODE_FILENOTFOUND;
                }
                parm.setValue("fsize", Long.toString(s));
            }
        }
        
        // Records the pending operation so xmitResponse can choose its branch.
        m_op = 1;

        altTransact trns = newTransact(200, "DATA");
        createParm(trns, iEngine, 1307);
        trns.m_data = iData;
        return xmit(trns);
    }

    @Override
    public int
    xmitResponse(altTransact aTransact)
    {
        if ( aTransact.m_rCode != 0 )
            setLastError(aTransact.m_errMsg, aTransact.m_reason1, aTransact.m_reason2);
        else{
            switch (m_op) {
            case 1:{ // create elements
                break;
            }}
        }

        return aTransact.m_rCode;
    }
}
