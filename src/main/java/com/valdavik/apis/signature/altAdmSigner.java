/*
 * Client calls for managing signers and keystores and for signing and verifying documents through
 * a remote service. Callers set the public m_ fields as inputs, call a request method with an
 * element id, and then read results back from those same fields. xmitResponse fills the fields
 * according to the m_op set by the last request. Request methods that need a signer or keystore id
 * check it first and return 3 with an error message instead of sending. Most reply branches return
 * 3 when the parameter block is missing or reports failure, and otherwise return the transport
 * code.
 */
package com.valdavik.apis.signature;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

public class altAdmSigner extends altApiBase {

    /**
     * Last request kind: 1 to 6 are signer and keystore get, create and delete; 7 and 8 are sign
     * and verify records; 9 and 10 sign and verify a document; 11 is the associated-signature
     * lookup; 12 updates a signer; 13 fetches key and certificate.
     */
    private int m_op;

    /**
     * Shared input and output fields: requests read them and several are overwritten after a
     * successful get, so values from one call carry into the next.
     */
    public String m_userid,
        m_signerdesc,
        m_signerkeystoreid,
        m_bufimg,
        m_x500name,
        m_alias,
        m_signerpassword,
        m_validity,
        m_validityindate,
        m_cert,
        m_keystoreid,
        m_location,
        m_keystoredesc,
        m_keystorepassword,
        m_signelementid,
        m_signdesc,
        m_signfilename,
        m_signeddate,
        m_verifyelementid,
        m_verifydesc,
        m_verifyfilename,
        m_signaturexmleid;

    /**
     * Parallel arrays filled by getAssociatedSignatureFiles, where index i across all four
     * describes one signature.
     */
    public String[] m_associatedsignatureeids,
        m_associatedsignerids,
        m_associateddescs,
        m_associatedsigndates;

    /**
     * Set only by a getPrivateKeyAndCert reply that carries both objects.
     */
    public PrivateKey m_privatekey;
    public X509Certificate m_certificate;

    /**
     * Optional message source used by webMsg; when it is null the built-in default texts are used.
     */
    private altWebMsg m_wMsg;

    public altAdmSigner( altConnectBase c )
    {
        m_wMsg = null;
        setConnect( c );
    }

    public altAdmSigner( altConnectBase c, altWebMsg w )
    {
        // The field is cleared and then set to w, and a null w falls back to the default texts.
        m_wMsg = null;
        setConnect( c );
        m_wMsg = w;
    }

    public int getSigner(String eid)
    {
        // A null or all-space user id fails locally: the error text is set and 3 is returned with
        // no request sent.
        if (m_userid == null || m_userid.trim().length() == 0)
        {
            setLastError(webMsg("alt.getsigner", "Invalid User ID"));
            return 3;
        }

        m_op = 1;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1231);
        ht.setValue("userid", m_userid);
        return xmit(trans);
    }

    public int createSigner(String eid)
    {
        if (m_userid == null || m_userid.trim().length() == 0)
        {
            setLastError(webMsg("alt.createsigner", "Invalid User ID"));
            return 3;
        }

        m_op = 2;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1232);
        ht.setValue("userid", m_userid);
        ht.setValue("desc", m_signerdesc);
        ht.setValue("keystoreid", m_signerkeystoreid);
        ht.setValue("signaturepic", m_bufimg);
        ht.setValue("x500name", m_x500name);
        ht.setValue("alias", m_alias);
        ht.setValue("password", m_signerpassword);
        // The default validity is 31104000 seconds (360 days), used when m_validity is null or not
        // a whole number, because the parse failure is swallowed.
        long v = 31104000L;
        try
        {
            v = Long.parseLong(m_validity);
        }
        catch(Exception exception) { }
        // The service receives an absolute expiry in epoch milliseconds, not a duration: an
        // m_validity of "86400" sends now plus 86,400,000 ms.
        long validDate = new Date().getTime() + v * 1000L;
        ht.setValue("validity", Long.toString(validDate));
        return xmit(trans);
    }

    public int updateSigner(String eid)
    {
        if (m_userid == null || m_userid.trim().length() == 0)
        {
            setLastError(webMsg("alt.createsigner", "Invalid User ID"));
            return 3;
        }

        m_op = 12;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1243);
        ht.setValue("userid", m_userid);
        // Blank optional fields are not part of the update request.
        if (m_signerdesc != null && m_signerdesc.length() > 0)
            ht.setValue("desc", m_signerdesc);
        if (m_x500name != null && m_x500name.length() > 0)
            ht.setValue("x500name", m_x500name);
        if (m_signerpassword != null && m_signerpassword.length() > 0)
            ht.setValue("password", m_signerpassword);
        // Validity is sent only when m_validity is set, so here the default applies only to a
        // non-numeric value.
        if (m_validity != null && m_validity.length() > 0)
        {
            long v = 31104000L;
            try
            {
                v = Long.parseLong(m_validity);
            }
            catch(Exception exception) { }
            long validDate = new Date().getTime() + v * 1000L;
            ht.setValue("validity", Long.toString(validDate));
        }
        return xmit(trans);
    }

    public int delSigner(String eid)
    {
        if (m_userid == null || m_userid.trim().length() == 0)
        {
            setLastError(webMsg("alt.delsigner", "Invalid User ID"));
            return 3;
        }

        m_op = 3;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1233);
        ht.setValue("userid", m_userid);
        return xmit(trans);
    }

    public int getKeystore(String eid)
    {
        // Keystore requests check m_keystoreid the same way signer requests check m_userid.
        if (m_keystoreid == null || m_keystoreid.trim().length() == 0)
        {
            setLastError(webMsg("alt.getkeystore", "Invalid Keystore ID"));
            return 3;
        }

        m_op = 4;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1234);
        ht.setValue("keystoreid", m_keystoreid);
        return xmit(trans);
    }

    public int createKeystore(String eid)
    {
        if (m_keystoreid == null || m_keystoreid.trim().length() == 0)
        {
            setLastError(webMsg("alt.createkeystore", "Invalid Keystore ID"));
            return 3;
        }

        m_op = 5;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1235);
        ht.setValue("keystoreid", m_keystoreid);
        ht.setValue("desc", m_keystoredesc);
        ht.setValue("password", m_keystorepassword);
        return xmit(trans);
    }

    public int delKeystore(String eid)
    {
        if (m_keystoreid == null || m_keystoreid.trim().length() == 0)
        {
            setLastError(webMsg("alt.delkeystore", "Invalid Keystore ID"));
            return 3;
        }

        m_op = 6;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1236);
        ht.setValue("keystoreid", m_keystoreid);
        return xmit(trans);
    }

    public int addSignRecord(String eid, String docfileid, String signdate, String hashvalue)
    {
        m_op = 7;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1237);
        // The signature id joins user id, document id and date with "#", so "u1", "f9" and "123"
        // give "u1#f9#123"; a null user id appears as "null" in the id.
        ht.setValue("signatureid", m_userid + "#" + docfileid + "#" + signdate);
        ht.setValue("signerid", m_userid);
        ht.setValue("desc", m_signerdesc);
        ht.setValue("signdate", signdate);
        ht.setValue("documentid", docfileid);
        ht.setValue("hashvalue", hashvalue);
        return xmit(trans);
    }

    public int addVerifyRecord(String eid, String docfileid, String signdate, String hashvalue)
    {
        m_op = 8;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1238);
        // Built the same way as in addSignRecord, so a verify record gets the same id as the sign
        // record for the same user, document and date.
        ht.setValue("signatureid", m_userid + "#" + docfileid + "#" + signdate);
        ht.setValue("verifierid", m_userid);
        ht.setValue("desc", m_signerdesc);
        // The signdate argument is sent as the verify date.
        ht.setValue("verifydate", signdate);
        ht.setValue("documentid", docfileid);
        ht.setValue("hashvalue", hashvalue);
        return xmit(trans);
    }

    public int signDocument(String eid)
    {
        // A successful reply can replace m_signaturexmleid, which verifyDocument then sends, so
        // signing and verifying can be chained on one instance.
        m_op = 9;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1239);
        ht.setValue("userid", m_userid);
        ht.setValue("elementid", m_signelementid);
        ht.setValue("desc", m_signdesc);
        ht.setValue("filename", m_signfilename);
        return xmit(trans);
    }

    public int verifyDocument(String eid)
    {
        m_op = 10;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1240);
        ht.setValue("verifierid", m_userid);
        ht.setValue("elementid", m_verifyelementid);
        ht.setValue("desc", m_verifydesc);
        ht.setValue("signaturexmleid", m_signaturexmleid);
        ht.setValue("filename", m_verifyfilename);
        return xmit(trans);
    }

    // if either the $signerid or $filename is null
    // it is ignored
    public int getAssociatedSignatureFiles(String docfileid)
    {
        m_op = 11;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, docfileid, 1241);
        // elementid is sent in every case; the date filter, like signer and file, is left out when
        // empty.
        ht.setValue("elementid", m_verifyelementid);
        if (m_userid != null && m_userid.length() > 0)
            ht.setValue("signerid", m_userid);
        if (m_verifyfilename != null && m_verifyfilename.length() > 0)
            ht.setValue("filename", m_verifyfilename);
        if (m_signeddate != null && m_signeddate.length() > 0)
            ht.setValue("date", m_signeddate);
        return xmit(trans);
    }

    public int getPrivateKeyAndCert(String eid)
    {
        // Unlike getSigner, the user id is not checked before sending.
        m_op = 13;
        altTransact trans = newTransact(200, "DATA");
        altParmHashtable ht = createParm(trans, eid, 1244);
        ht.setValue("userid", m_userid);
        return xmit(trans);
    }

    public int xmitResponse(altTransact t)
    {
        // A transport failure records the service error and returns its code without touching any
        // result field.
        if (t.m_rCode != 0)
            setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
        else
        if (m_op == 1)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            // Ops 1, 4 and 9 succeed only on result "1"; the other parameter-block ops fail only
            // on "0", so any other value counts as success.
            String res = ht.getValue("result");
            if (res.compareTo("1") != 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
            // The whole signer record is copied into the input fields, so a following updateSigner
            // or createSigner sends it again.
            m_userid = ht.getValue("userid");
            m_signerdesc = ht.getValue("desc");
            m_signerkeystoreid = ht.getValue("keystoreid");
            m_bufimg = ht.getValue("signaturepic");
            m_x500name = ht.getValue("x500name");
            m_alias = ht.getValue("alias");
            m_signerpassword = ht.getValue("password");
            String vs = ht.getValue("validity");
            try
            {
                // After a get, m_validity is cleared so updateSigner leaves the expiry out and the
                // server keeps it; the formatted date is in m_validityindate.
                m_validityindate = new Date(Long.parseLong(vs)).toString();
                m_validity = null;
            }
            catch(Exception exception)
            {
                // A missing or non-numeric validity gives placeholder text instead of a date.
                m_validityindate = "not available";
                m_validity = null;
            }
            m_cert = ht.getValue("certificatecontent");
        } else
        if (m_op == 2)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 3)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 4)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            int res = ht.getValue("result").compareTo("1");
            if (res != 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
            // The keystore record replaces the keystore input fields, including the password.
            m_keystoreid = ht.getValue("keystoreid");
            m_location = ht.getValue("location");
            m_keystoredesc = ht.getValue("desc");
            m_keystorepassword = ht.getValue("password");
        } else
        if (m_op == 5)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 6)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 7)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 8)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 9)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            int res = ht.getValue("result").compareTo("1");
            if (res != 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
            String signeid = ht.getValue("signaturexmleid");
            // When the reply carries no id, the previous m_signaturexmleid is kept.
            if (signeid != null)
                m_signaturexmleid = signeid;
        } else
        if (m_op == 10)
        {
            altParmHashtable ht = (altParmHashtable)t.m_parm;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 11)
        {
            // The reply is a flat list of four values per signature: eid, signer id, description
            // and sign date.
            altParmVector returnVector = (altParmVector)t.m_data;
            // Integer division drops a trailing partial record, so 9 values give 2 records and the
            // value at index 8 is ignored.
            int size = returnVector.count() / 4;
            // With no records the arrays are not reset and still hold the results of the previous
            // lookup.
            if (size == 0)
                return t.m_rCode;
            m_associatedsignatureeids = new String[size];
            m_associatedsignerids = new String[size];
            m_associateddescs = new String[size];
            m_associatedsigndates = new String[size];
            for (int i = 0; i < size; i++)
            {
                m_associatedsignatureeids[i] = returnVector.get(i * 4);
                m_associatedsignerids[i] = returnVector.get(i * 4 + 1);
                m_associateddescs[i] = returnVector.get(i * 4 + 2);
                m_associatedsigndates[i] = returnVector.get(i * 4 + 3);
            }

        } else
        if (m_op == 12)
        {
            // This op reads its result from the data block, while the other result-checking ops
            // read the parameter block.
            altParmHashtable ht = (altParmHashtable)t.m_data;
            if (ht == null)
                return 3;
            String res = ht.getValue("result");
            if (res.compareTo("0") == 0)
            {
                setLastError(ht.getValue("reason"));
                return 3;
            }
        } else
        if (m_op == 13)
        {
            X509Certificate certificate = null;
            PrivateKey privateKey = null;
            // A missing data block leaves the old key and certificate in place and returns the
            // transport code; a block that lacks either object returns 3 without setting an error
            // message.
            altParmHashtable ht = (altParmHashtable)t.m_data;
            if (ht != null)
            {
                privateKey = (PrivateKey)ht.getObject("privateKeyObject");
                certificate = (X509Certificate)ht.getObject("certificateObject");
                if (privateKey == null || certificate == null)
                    return 3;
                m_privatekey = privateKey;
                m_certificate = certificate;
                m_alias = ht.getValue("alias");
            }
        }
        return t.m_rCode;
    }

    private String webMsg(String msgid, String msgtext)
    {
        // Returns the localised text when a message source exists, otherwise the supplied default.
        if (m_wMsg != null)
            return m_wMsg.getMsg(msgid, msgtext);
        else
            return msgtext;
    }

}
