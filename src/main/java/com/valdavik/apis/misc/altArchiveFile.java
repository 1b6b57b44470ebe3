package com.valdavik.apis.misc;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

/**
 * Works with an archive file.
 * <p>
 *
 * The object has a fileExist method that determines whether the file exists on the server or not.
 * It also provides information on the file including file size from the server. The object allows
 * you to set the file as existing or not.
 *
 */
public class  altArchiveFile extends altApiBase
{
  /**
  *   Gateway ID.
  */
  public String  m_gateway;
  /**
  *   Archive name.
  */
  public String  m_archive;
  /**
  *   Volume name.
  */
  public String  m_volume;
  /**
  *   File key.
  */
  public String  m_filekey;
  /**
  *   File size.
  */
  public long    m_fileSize;

  /**
   * This records which request is in flight so xmitResponse knows how to read the reply.
   */
  private int m_op;
  //--- function value
  private int m_exist = 0;
  private final static int FILEEXIST = 0;

  /**
  *  Creates an ArchiveFile object.
  *
  *  @param connect  Connection object.
  *  @param saveOrg  Whether to save original xml.
  */
  public altArchiveFile(altConnectBase connect, boolean saveOrg)
  {
    setConnect(connect);
    m_saveOrg = saveOrg;
  }

  /**
  *   Sets the returned file existence.
  *   <p>
  *   This function is intended for internal use only.
  *
  *  @param flag Returned file existence.
  */
  public void exist(boolean flag)
  {
    // m_exist uses 0 for not yet checked, 1 for exists and 2 for missing; status() returns this
    // raw value.
    if (flag)
      m_exist = 1;
    else
      m_exist = 2;
  }

  /**
  *   Returns whether file exists.
  */
  public boolean exist()
  {
    if (m_exist==1)
      return true;
    else
      return false;
  }

  /**
  *   Checks if a file exists, uses the value of m_gateway, m_archive and m_filekey.
  */
  public int fileExist()
  {
    return fileExist(m_gateway, m_archive, m_filekey);
  }

  /**
  *  Checks if a file exists.
  *
  *  @param gateway  Gateway ID.
  *  @param archive  Archive name.
  *  @param filekey  File name.
  */
  public int fileExist(String  gateway, String  archive, String filekey )
  {
    m_op = FILEEXIST;
    altTransact trans = newTransact(111, archive);
    trans.m_id = gateway;
    trans.m_parm = new altParmNameValue("file", filekey);
    return xmit(trans);
  }

  /**
  *  Returns the returned status information.
  */
  public int  status()
  {
    return m_exist;
  }

  /**
  *   Archive file transmit response.
  *   <p>
  *   This function is intended for internal use only.
  *
  */
  public int xmitResponse(altTransact trans)
  {
    // On failure, m_exist and m_fileSize keep their earlier values.
    if (trans.m_rCode != 0)
    {
      setLastError(trans.m_errMsg,
                   trans.m_reason1,
                   trans.m_reason2);
    }
    else
    {
      if (m_op == FILEEXIST)
      {
        altParmVector parm =(altParmVector)trans.m_data;
        // The reply vector holds the state first and the size second; only "valid", compared
        // without regard to case, counts as existing.
        String exist  = parm.get(0);
        String fsize  = parm.get(1);
        if (exist.equalsIgnoreCase("valid"))
          exist(true);
        else
          exist(false);

        //--- size conv
        try
        {
          // A size that is missing or cannot be parsed is stored as 0, so it cannot be told apart
          // from an empty file.
          m_fileSize = Long.parseLong(fsize);
        }
        catch(Exception e)
        {
          m_fileSize = 0;
        }
      }
      if (m_saveOrg)
        m_xmlData = trans.m_orgData;
    }

    return trans.m_rCode;
  }
}
