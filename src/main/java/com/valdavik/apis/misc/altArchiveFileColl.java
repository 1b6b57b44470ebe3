package com.valdavik.apis.misc;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Vector;

/**
 * Works with an archive files collection.
 * <p>
 *
 * Works with a collection of files.
 *
 * You can check a collection of files for existence and size.
 * This object also provides a list called inventory.
 *
 *
 */
public class  altArchiveFileColl extends altApiBase
{
  private int m_op;
  private String  m_gateway;
  private String  m_archive;
  private String  m_volume;
  /**
   * When this is set, the collection is backed by the server list and m_files is ignored for both
   * count and lookup.
   */
  private altAgentResult m_results = null;
  /**
  *   Archive file object Vector.
  */
  public Vector m_files = new Vector();

  private final static int GETINVENTORY = 0;
  private final static int FILEEXIST = 1;

  /**
  *  Creates an ArchiveFileColl object.
  *
  *  @param connect  Connection object.
  *  @param saveOrg  Whether to save original xml.
  */
  public altArchiveFileColl(altConnectBase connect, boolean saveOrg)
  {
    setConnect(connect);
    m_saveOrg = saveOrg;
  }

  /**
  *   Closes the object, deletes the result in the server.
  */
  public void close()
  {
    if (m_results!=null)
    {
      m_results.close();
      m_results = null;
    }
  }

  /**
  *  Returns a file list for the specified volume.
  *  The filter information is saved and can be retrieved using the getCollObject function.
  *
  *  @param gateway  Gateway ID.
  *  @param archive  Archive name.
  *  @param volume   Volume name.
  */
  public int getVolumeInventory(String gateway, String archive, String volume)
  {
    m_op = GETINVENTORY;
    m_gateway = gateway;
    m_archive = archive;
    m_volume  = volume;

    altTransact trans = newTransact(112, archive);
    trans.m_id = gateway;
    altParmHashtable  parm = new altParmHashtable();
    parm.setValue("volume", volume);
    trans.m_parm = parm;
    return xmit(trans);
  }

  /**
  *  Checks if a collection of files exists.
  *
  *  @param gateway  Gateway ID.
  *  @param archive  Archive name.
  *
  */
  public int filesExist(String gateway, String archive)
  {
    m_op = FILEEXIST;
    altTransact trans = newTransact(113, archive);
    trans.m_id = gateway;
    altParmList list = new altParmList();
    altArchiveFile  file;
    // When a server list is held, each getCollObject call here reads a row, which may mean a
    // server fetch per file. Those files are kept in m_files, since the reply releases the list
    // and then updates the files it names there.
    if (m_results != null)
      m_files.clear();
    for(int i = 0; i < getCollCount(); i++)
    {
      file = (altArchiveFile)getCollObject(i);
      list.add(new altParmNameValue("file", file.m_filekey));
      if (m_results != null)
        m_files.addElement(file);
    }
    trans.m_parm = list;
    return xmit(trans);
  }

  private altArchiveFile findFind(String key)
  {
    altArchiveFile findFile = null;
    for(int i = 0; i < m_files.size(); i++)
    {
      findFile = (altArchiveFile)m_files.elementAt(i);
      // Keys are compared with every slash and backslash removed, so "a/b" matches "a\\b" and also
      // "ab".
      if (removeSlash(findFile.m_filekey).equals(removeSlash(key)))
        break;

      // The variable is reset so that a search with no match returns null rather than the last
      // file checked.
      findFile = null;
    }
    return findFile;
  }

  private String removeSlash(String key)
  {
    StringBuffer buf = new StringBuffer();
    char[] cArray = key.toCharArray();

    for(int i = 0; i < key.length(); i++)
    {
      if (cArray[i] == '\\' || cArray[i] == '/')
        continue;
      else
        buf.append(cArray[i]);
    }
    return buf.toString();
  }

  /**
  *   Archive file collection transmit response.
  *   <p>
  *   This function is intended for internal use only.
  *
  */
  public int xmitResponse(altTransact trans)
  {
    if (trans.m_rCode != 0)
    {
      setLastError(trans.m_errMsg,
                   trans.m_reason1,
                   trans.m_reason2);
    }
    else
    {
      // Any earlier server list is released before it is replaced, and this happens for every
      // successful reply whatever the operation.
      close();
      if (m_op == GETINVENTORY)
      {
        m_files.clear();
        if (trans.m_data != null)
        {
          m_results = new altAgentResult(getConnect());
          m_results.setResultInfo(trans, m_gateway, m_archive);
          // This moves the cursor to row 1 ahead of time.
          m_results.nextRow();
        }
      }
      else if (m_op == FILEEXIST)
      {
        altParmList  plist = (altParmList)trans.m_data;
        if (plist != null)
        {
          altParmVector plist1;
          String exist, fsize, fname;
          altArchiveFile  findFile;
          for(int i = 0; i < plist.count(); i++)
          {
            plist1 = (altParmVector)plist.get(i);

            exist  = plist1.get(0);
            fsize  = plist1.get(1);
            fname  = plist1.get(2);
            // Replies naming files that are not in m_files are skipped.
            findFile = findFind(fname);

            if (findFile != null)
            {
              if (exist.equalsIgnoreCase("valid"))
                findFile.exist(true);
              else
                findFile.exist(false);

              //--- size conv
              try
              {
                findFile.m_fileSize = Long.parseLong(fsize);
              }
              catch(Exception e)
              {
                findFile.m_fileSize = 0;
              }
            }
          }
        }
      }
    }

    if (m_saveOrg)
      m_xmlData = trans.m_orgData;

    return trans.m_rCode;
  }

  /**
  *  Returns the number of archive files in the collection.
  */
  public int getCollCount()
  {
    // The server total can be greater than the rows fetched so far; getCollObject fetches more as
    // needed.
    if (m_results != null)
      return m_results.m_totalRecs;
    else
      return m_files.size();
  }

  /**
  *  Returns a specified archive file in the collection.
  *
  *  @param pos  Archive file pointer.
  */
  public altApiBase getCollObject(int pos)
  {
    altArchiveFile     file = null;
    altApiBase           bFile = null;
    if (m_results != null)
    {
      // pos is 0-based for callers but 1-based for the result cursor.
      if (m_results.setRowPos(pos + 1) == true)
      {
        // Each call builds a new object. Because it came from the inventory it is marked as
        // existing, and changes to it are not kept.
        file = new altArchiveFile(getConnect(), false);
        file.m_filekey  = m_results.getColValue(0);
        file.exist(true);
        try
        {
          file.m_fileSize = Long.parseLong(m_results.getColValue(1));
        }
        catch(Exception e)
        {
          file.m_fileSize = 0;
        }
        file.m_gateway = m_gateway;
        file.m_volume  = m_volume;
        file.m_archive = m_archive;
        bFile = (altApiBase)file;
      }
    }
    else
    {
      if (pos >= 0 && pos < m_files.size())
        bFile = (altApiBase)m_files.elementAt(pos);
    }

    return bFile;
  }
}
