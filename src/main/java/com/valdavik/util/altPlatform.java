package com.valdavik.util;

// Utility getting platform specific items... 
// Here so we don't have to do platform specific code
// on every file

public class altPlatform
{
	/**
	 * AIX gets a bare "\n". Every other OS, including an unknown one, gets "\r\n".
	 */
	static public String platformLF()
	{
		String pOSName = System.getProperty("os.name").toUpperCase().trim();
		if (pOSName != null)
		{
		    if (pOSName.startsWith("AIX"))
            {
	              return "\n";
	        }
		}
		return "\r\n";
	}
}
