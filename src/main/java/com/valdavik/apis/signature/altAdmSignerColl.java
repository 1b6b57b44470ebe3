/*
 * Fetches the signers configured for one engine and keeps them as a list of altAdmSigner objects.
 * retrieve records the engine and sets m_op to mark the pending operation. It then builds a
 * transaction with command 200 carrying the engine as parameter 1242 and sends it through xmit.
 * xmitResponse takes a reply transaction and uses m_op to decide how to parse it. Parsed rows are
 * appended to m_signers, which findSigner, getCollCount and getCollObject then read by user id or
 * by index.
 */
package com.valdavik.apis.signature;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Date;
import java.util.Vector;

public class altAdmSignerColl extends altApiBase 
{
    public String m_engine="";


    
    
    /**
     * Holds altAdmSigner objects in server row order. xmitResponse only appends, so calling
     * retrieve twice on the same object keeps the earlier rows as well.
     */
    public Vector m_signers = new Vector();
    /**
     * Operation code of the last request, set before xmit so xmitResponse knows how to read the
     * reply; 1 means a signer list retrieval.
     */
    private int m_op;



    
    

    /**
     * saveOrg decides whether xmitResponse copies the raw reply data into m_xmlData.
     */
    public altAdmSignerColl (altConnectBase conn, boolean saveOrg) 
    {
        setConnect(conn);
        m_saveOrg = saveOrg;
    }
    
    

    

    


    public int retrieve (String engine) 
    {
        // m_op must be set before xmit so the reply is parsed as a signer list; the method returns
        // whatever xmit returns.
        m_op = 1;
        m_engine = engine;
        altTransact transact = newTransact(200, "DATA");
        createParm(transact, engine, 1242);
        return xmit(transact);
    }


    



    
    public int xmitResponse(altTransact transact) 
    {
                
        // A non-zero return code records the message and both reasons and skips parsing, but the
        // raw data is still saved below when m_saveOrg is set.
        if (transact.m_rCode != 0) 
        {
            super.setLastError(transact.m_errMsg,
                               transact.m_reason1,
                               transact.m_reason2);
        }
        else if (m_op == 1) 
        {
            altParmResult result = (altParmResult)transact.m_data;
            if (result == null)
                return transact.m_rCode;
            
            // Each row is a vector whose columns 0 to 5 map in fixed order to user id,
            // description, keystore id, password, X.500 name and alias.
            for (int x=0; x < result.count(); x++) 
            {
                altParmVector parmVector = 
                result.get(x);
                altAdmSigner signer = new altAdmSigner(super.getConnect());
                signer.m_userid = parmVector.get(0);
                signer.m_signerdesc = parmVector.get(1);
                signer.m_signerkeystoreid = parmVector.get(2);
                signer.m_signerpassword= parmVector.get(3);
                signer.m_x500name = parmVector.get(4);
                signer.m_alias= parmVector.get(5);
                // Column 6 is a millisecond count since the epoch, e.g. "0" becomes the Date
                // string for the start of 1970; anything non-numeric or null lands in the catch
                // and m_validityindate reads "not available". m_validity is left null, so
                // updateSigner keeps the server's expiry.
                String valindate= parmVector.get(6);
 				try{ Date d = new Date(Long.parseLong(valindate)); 					signer.m_validityindate = d.toString(); 					signer.m_validity = null; 				}
				catch(Exception e){e.printStackTrace(); signer.m_validityindate = "not available";signer.m_validity = null;}
                m_signers.addElement(signer);
            }
        }

        if (m_saveOrg)
            m_xmlData = transact.m_orgData;
        return transact.m_rCode;
    }




    
    public altAdmSigner findSigner (String userId) 
    {
        // Linear search by exact, case-sensitive user id that returns the first match, or null
        // when nothing matches or the list is empty; resetting signer after each miss is what
        // makes a miss return null.
        altAdmSigner signer = null;
        for (int x=0; x < m_signers.size(); x++) 
        {
            signer = (altAdmSigner)m_signers.elementAt(x);
            if (signer.m_userid.equals(userId))
                break;
            signer = null;
        }
        return signer;
    }





    
    public int getCollCount() 
    {
        return m_signers.size();
    }

    
    public altApiBase getCollObject(int n) 
    {
        altApiBase base = null;
        // An index outside 0 to size-1 yields null rather than an exception.
        if (n >= 0 && n < m_signers.size())
            base = (altApiBase)m_signers.elementAt(n);
        return base;
    }
}
