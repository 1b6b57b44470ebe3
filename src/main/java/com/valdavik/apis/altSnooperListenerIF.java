package com.valdavik.apis;

import java.util.EventListener;

/**
	Interface that is implemented by those objects wanting a snooper listener. The object
	must support a method that will be called with the passed event.
	The altSnooperEvent has all the notification we send.
**/

public interface altSnooperListenerIF extends EventListener
  {
	/**
		Method that is called when the progress of a transaction changes. The event holds the
		total number of files and bytes in the transaction, the current file count and the
		number of bytes received sofar.

		@param p_e  holds the info related to this transaction at the time it came in
	**/

	public void snooperChanged(altSnooperEvent p_e);
  }
