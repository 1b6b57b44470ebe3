/*
 * Reads the tail of a text file or uploads a local file through the control agent. m_op records
 * which request was last started, and xmitResponse uses it to decide what to keep from the reply.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class altOperFiles extends altApiBase {

    /**
     * Operation codes stored in m_op; each request must set m_op before xmit so that xmitResponse
     * reads the reply correctly.
     */
    private static final int GETTEXT = 1;
    private static final int UPLOADFILE = 2;

    private altParmList m_file = null;
    private int m_op;

    public altOperFiles(altConnectBase base, boolean m_saveOrg1) {
        this.setConnect(base);
        m_saveOrg = m_saveOrg1;
    }

    /**
     * Sends the file name paired with the line count as a decimal string, so 50 lines travels as
     * "50".
     */
    public int retrieveText(String file, int lines) {
        m_op = GETTEXT;
        altTransact t = newTransact(8, "CONTROL");
        t.m_parm = new altParmNameValue(file, Integer.toString(lines));
        return (this.xmit(t));  //actual work done by super class and callback to xmitResponse below
    }

    public int uploadFile(String sfile, String targetfile) {
        m_op = UPLOADFILE;
        altParmFile f = new altParmFile();
        try {
            // The source file is opened and wrapped in an altParmFile whose size is the file
            // length in bytes; its target path goes in m_localFile.
            File file = new File(sfile);
            FileInputStream fi = new FileInputStream(file);
            f.m_srcFile = sfile;
            f.setStream(fi);
            f.m_size = (int) file.length();
            f.m_localFile = targetfile;
        } catch (FileNotFoundException e) {
            // Nothing is sent for a source file that cannot be opened.
            setLastError(e.getMessage());
            return RCODE_FILENOTFOUND;
        }

        altTransact t = newTransact(22, "CONTROL");
        // Transaction 22 carries the file as its data with type 3 instead of using a parameter.
        t.m_type = 3;
        t.m_data = f;
        return (this.xmit(t));
    }

    public int xmitResponse(altTransact t) {
        if (t.m_rCode != 0) {
            this.setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        }
        // A text reply is stored and passed to setList even on a nonzero code; an upload reply
        // keeps nothing beyond the error and the saved original.
        if (m_op == GETTEXT) {
            m_file = (altParmList) t.m_data;
            setList(m_file);
        } else if (m_op == UPLOADFILE) {
        }
        if (m_saveOrg) {
            m_xmlData = t.m_orgData;
        }
        return t.m_rCode;
    }
}
