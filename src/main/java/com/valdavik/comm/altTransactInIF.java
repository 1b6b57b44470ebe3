/*
 * Callbacks through which the socket server hands on received transactions, failed sends, listen
 * failures, log messages and trace text.
 */
package com.valdavik.comm;

import com.valdavik.base.altTransact;

public abstract interface altTransactInIF
{
  abstract void newTransaction(altTransact t);
  abstract void errorTransaction(altTransact t, String reason);
  abstract void errorListening(String errMsg);
  abstract void errorLog(String msg);
  abstract void trace(String msg);

}//interface
