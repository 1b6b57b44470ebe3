/*
 * Collects transfer progress (file total and count, total size, byte count) and the last error
 * message. When sendEvent is called, it packs them into one altSnooperEvent delivered to each
 * registered altSnooperListenerIF. The setters only store values, so listeners hear nothing until
 * sendEvent runs.
 */
package com.valdavik.comm;

import com.valdavik.apis.altSnooperEvent;
import com.valdavik.apis.altSnooperListenerIF;

import javax.swing.event.EventListenerList;

public class altTransmitSnooper
{
  private EventListenerList m_eventList = new EventListenerList();
  private int m_totalSize = 0;
  private int m_fileCount = 0;
  private int m_byteCount = 0;
  private int m_totalFiles = 0;
  private String m_lastErrorMsg = "";

  //constructor
  public altTransmitSnooper()
  {}

  public void addSnooperListener(altSnooperListenerIF listener)
  { m_eventList.add(altSnooperListenerIF.class,listener);
  }

  /**
   * EventListenerList returns class and listener entries alternately; the instanceof test keeps
   * only the listener objects, called in the order they were added.
   */
  protected void fireSnooperEvent(altSnooperEvent event)
  { Object[] listeners = m_eventList.getListenerList();
    for (int count=0;count<listeners.length;count++)
    { if (listeners[count] instanceof altSnooperListenerIF)
      { ((altSnooperListenerIF)listeners[count]).snooperChanged(event);
      }
    }
  }

  public void removeSnooperListener(altSnooperListenerIF listener)
  { m_eventList.remove(altSnooperListenerIF.class,listener);
  }

  public void setByteCount(int count)
  { m_byteCount = count;
  }

  public void setFileCount(int cnt)
  { m_fileCount = cnt;
  }

  public void setSize(int size)
  { m_totalSize = size;
  }

  public void setTotalFiles(int cnt)
  { m_totalFiles = cnt;
  }

  public void setLastError(String str)
  { m_lastErrorMsg = str;
  }

  public void sendEvent()
  { altSnooperEvent ev = new altSnooperEvent(m_totalFiles,m_fileCount
                                            ,m_totalSize,m_byteCount);
    ev.setLastError(m_lastErrorMsg);
    fireSnooperEvent(ev);
  }

}//class altTransmitSnooper
