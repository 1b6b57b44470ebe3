package com.valdavik.apis.misc;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altTransact;

/**
 * Extension to MIME type mapping.
 *
 *
 * This object maps extensions to MIME types retrieved from the server.
 */
public class altServerMimeTypes extends altApiBase
{
  private int m_op;
  /**
  *   MIME type.
  */
  public String m_mimeType = "";
  /**
  *   The Hashtable of all extension to MIME type mappings.
  */
  public altParmHashtable m_htMimeType = null;
  /**
  *  Creates a ServerMimeTypes object.
  */
  public altServerMimeTypes(altConnectBase connect)
  {
    setConnect(connect);
  }

  /**
  *  Executes the retrieve to get a mime type from the extension.
  *
  *  @param ext  Extension.
  */
  public int retrieve(String ext)
  {
    m_op = 1;

    // Both lookups use the same request number; the parameter name ("ext" or "all") tells them
    // apart.
    altTransact trans = newTransact(216, "DATA");
    altParmNameValue parm = new altParmNameValue();
    parm.m_name  = "ext";
    parm.m_value = ext;
    trans.m_parm = parm;
    return xmit(trans);
  }

  /**
  * Executes the retrieve to get all extension to MIME type mappings.
  * The mapped data is stored in the m_htMimeType object.
  */
  public int retrieveAll()
  {
    m_op = 2;

    altTransact trans = newTransact(216, "DATA");

    altParmNameValue parm = new altParmNameValue();
    parm.m_name = "all";
    parm.m_value = "all";
    trans.m_parm = parm;

    return xmit(trans);
  }

  /**
  *  ServerMimeTypes transmit response.
  *  <p>
  *  This function is intended for internal use only.
  *
  */
  public int xmitResponse(altTransact trans)
  {
    if (trans.m_rCode != 0)
      setLastError(trans.m_errMsg,
                   trans.m_reason1,
                   trans.m_reason2);
    else if (m_op == 1)
    {
      // The single type comes back in the reply's name/value parameter, not in its data.
      m_mimeType = ((altParmNameValue)trans.m_parm).m_value;
    }
    else if (m_op == 2)
      m_htMimeType = (altParmHashtable)trans.m_data;

    return trans.m_rCode;
  }
}
