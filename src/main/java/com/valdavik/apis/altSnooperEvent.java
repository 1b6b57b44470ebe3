package com.valdavik.apis;

import java.awt.Event;

/**
	Event wrapper class for snooper events. It can return the total number of files and the total size for
	the action processed, the number of files handled so far, the number of bytes
	received so far, and a string for the last error message received, if any.
**/

public class altSnooperEvent extends Event
  {
	/**
	 * Counts and sizes are int, so totals above 2,147,483,647 do not fit.
	 */
	private int m_totalSize = 0;						// Total files size for this transaction
	private int m_fileCount = 0;						// File count for this transaction
	private int m_byteCount = 0;						// Number of bytes downloaded
	private int m_totalFiles = 0;						// Total number of files
	private String m_lastErrorMsg = "";			// Last error message returned, if any

	/**
		Constructor that creates an event with all counts at zero.
	**/

	public altSnooperEvent()
	  {
		// This is an AWT Event with no target and the fixed id 1. All counts start at zero and the
		// error message is empty.
		super(null, 1, null);
	  }

	/**
		Constructor that initializes the event with event info supplied.

		@param p_totalFiles  total file count in the transaction you're being notified of
		@param p_fileCount  file count you're processing
		@param p_size  transaction total file size for this transaction
		@param p_byteCount  byte count received sofar
	**/

	public altSnooperEvent(int p_totalFiles, int p_fileCount, int p_size, int p_byteCount)
	  {
		super(null, 1, null);

		// The argument order is total files, current file count, total size, then bytes so far;
		// p_size is the total for the transaction, not for one file.
		m_totalFiles = p_totalFiles;  m_fileCount = p_fileCount;
		m_totalSize = p_size;  m_byteCount = p_byteCount;
	  }

	/**
		Method that returns the number of bytes received so far.

		@return int  total number of bytes received so far
	**/

	public int getByteCount() { return (m_byteCount); }

	/**
		Method that returns the file count in this transaction being processed.

		@return int  file count in this transaction being transmitted
	**/

	public int getFileCount() { return (m_fileCount); }

	/**
		Method that returns the string of the last error message received on this snooper object. If
		none is receivd, then it is empty.

		@return String  the last error message received
	**/

	public String getLastError() { return (m_lastErrorMsg); }

	/**
		Method that returns the total size of this transaction byte count.

		@return int  Total size of this transaction
	**/

	public int getTotalSize() { return (m_totalSize); }

	/**
		Method that returns the total number of files for this transaction.

		@return int  Total count of files for this response
	**/

	public int getTotalFiles() { return (m_totalFiles); }

	/**
		Method that can be used to reset the byte count for this event so it can be reused.
	**/

	public void setByteCount(int p_bytes) { m_byteCount = p_bytes; }

	/**
		Method that can be used to reset the file count for this event so it can be reused.
	**/

	public void setFileCount(int p_fileCount) { m_fileCount = p_fileCount; }

	/**
		Method that can be used to reset the last error message for this event so it can be reused.
	**/

	public void setLastError(String p_msg) { m_lastErrorMsg = p_msg; }

	/**
		Method that can be used to reset the total size for this event so it can be reused.
	**/

	public void setTotalSize(int p_size) { m_totalSize = p_size; }

	/**
		Method that can be used to reset the total file count for this event so it can be reused.
	**/

	public void setTotalFiles(int p_size) { m_totalFiles = p_size; }
  }
