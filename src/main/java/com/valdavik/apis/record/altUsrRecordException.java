/*
 * Checked exception for user record operations, optionally carrying a message.
 */
package com.valdavik.apis.record;

public class altUsrRecordException extends Exception
{


  public altUsrRecordException() {
  }


  public altUsrRecordException(String s) {
    super(s);
  }
}
