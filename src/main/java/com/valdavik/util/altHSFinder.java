/*
 * Reads a hardware identifier for the current machine by running a platform command chosen from
 * the os.name system property and scraping its output. find and findwithoutencrypt share the same
 * dispatch. The Windows helpers and nonWindows pick address-shaped text with regexes, while the
 * AIX, Solaris, HP-UX and Tru64 helpers take each line of uname or hostid output. Each helper
 * strips separators through removeDashColon and joins its results with "*". find then passes that
 * string through encryptHardwareSig's character substitution. Failures are appended to the
 * caller's StringBuffer rather than thrown, and main prints the result and writes it to a file.
 */
package com.valdavik.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no mutable state: every helper works on locals, so each find call starts from scratch.
 */
public class altHSFinder {	
	static final int UNKNOWN_OS = 0;		
	static final int WINDOWS_IPCONFIG = 1;
	static final int WINDOWS_WINIPCFG = 2;	
	static final int IBM_AIX = 3;	
	static final int SUNOS = 4;	
	static final int HP_UX = 5;	
	static final int LINUX = 6;
	static final int TRU64_UNIX = 7;
	/**
	 * Put in front of every address a helper appends. It is also the last character of both tables
	 * in encryptHardwareSig, so the separators come through the substitution unchanged.
	 */
	final String multipleMACdelimit = "*";
	/**
	 * At most this many bytes of the winipcfg output file are read, in a single read call;
	 * anything past it is ignored.
	 */
	static final int WindowsOutputLength = 4096;
	/**
	 * Caps the single stdout read done by the uname and hostid helpers.
	 */
	static final int UnixOutputLength = 1024;	
	/**
	 * Six two-digit hex groups joined by colons or dashes, the same expression nonWindows and
	 * linux compile locally.
	 */
	static final String IPV4_MAC_PATTERN = "([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})";

	/**
	 * Dispatches on the upper-cased os.name prefix. For example, "WINDOWS 98" leaves "98" after
	 * the prefix is cut and uses winipcfg, while "WINDOWS 10" leaves "10" and uses ipconfig. An
	 * unrecognised name returns null with a message; otherwise the helper's joined string is
	 * substituted before it is returned.
	 */
	public String find(StringBuffer pErrMsg) 
	{
		String lMACAddress = null;
		
		// get this machine's operating system name
		String lOSName = System.getProperty("os.name").toUpperCase().trim();
		if (lOSName != null) 
		{ 
			if (lOSName.startsWith("WINDOWS"))
			{
				// older Windows versions use winipcfg, the rest ipconfig
				int lPos = 7;
				// Cutting the first 7 characters removes exactly "WINDOWS", so the trimmed
				// remainder is the version text tested below.
				String lWindowsVer = lOSName.substring(lPos).trim();
				if (lWindowsVer.startsWith("95") || 
					lWindowsVer.startsWith("98") || 
					lWindowsVer.startsWith("ME")) 
					lMACAddress = windowsWinipcfg(pErrMsg);
				else 
					lMACAddress = windowsIpconfig(pErrMsg);
			} 
			else if (lOSName.startsWith("AIX")) // unix/linux
			{
				lMACAddress = ibmAix(pErrMsg);
			}
			else if (lOSName.startsWith("SUN")) 
			{
				lMACAddress = sunOS(pErrMsg);
			} 
			else if (lOSName.startsWith("HP-UX")) 
			{
				lMACAddress = hpUX(pErrMsg);
			}
			else if (lOSName.startsWith("LINUX")) 
			{
				// Linux uses the shared line-scanning helper with ifconfig rather than a dedicated
				// method.
				lMACAddress = nonWindows("ifconfig", pErrMsg);
			} 
			else if (lOSName.startsWith("OSF")) 				
			{
				lMACAddress = tru64Unix(pErrMsg);
			} 
			else 
				pErrMsg.append("Unknown operating system name");
			
			// Substitution runs whenever a helper returned non-null, including when it caught an
			// exception after already appending some addresses.
			if (lMACAddress != null) 
				lMACAddress = encryptHardwareSig(lMACAddress);
		} 
		else 
		{
			pErrMsg.append("Unable to find operating system name");
		}
		return lMACAddress;
	}
	
	/**
	 * Runs the same dispatch as find but returns the joined string without substitution, so the
	 * caller can later pass it to getMACAddressDirect.
	 */
	public String findwithoutencrypt(StringBuffer pErrMsg) 
	{
		String lMACAddress = null;
		
		// get this machine's operating system name
		String lOSName = System.getProperty("os.name").toUpperCase().trim();
		if (lOSName != null) 
		{ 
			if (lOSName.startsWith("WINDOWS"))
			{
				// older Windows versions use winipcfg, the rest ipconfig
				int lPos = 7;
				String lWindowsVer = lOSName.substring(lPos).trim();
				if (lWindowsVer.startsWith("95") || 
					lWindowsVer.startsWith("98") || 
					lWindowsVer.startsWith("ME")) 
					lMACAddress = windowsWinipcfg(pErrMsg);
				else 
					lMACAddress = windowsIpconfig(pErrMsg);
			} 
			else if (lOSName.startsWith("AIX")) // unix/linux
			{
				lMACAddress = ibmAix(pErrMsg);
			}
			else if (lOSName.startsWith("SUN")) 
			{
				lMACAddress = sunOS(pErrMsg);
			} 
			else if (lOSName.startsWith("HP-UX")) 
			{
				lMACAddress = hpUX(pErrMsg);
			}
			else if (lOSName.startsWith("LINUX")) 
			{
				lMACAddress = nonWindows("ifconfig", pErrMsg);
			} 
			else if (lOSName.startsWith("OSF")) 				
			{
				lMACAddress = tru64Unix(pErrMsg);
			} 
			else 
				pErrMsg.append("Unknown operating system name");
		} 
		else 
		{
			pErrMsg.append("Unable to find operating system name");
		}				
		return lMACAddress;
	}
	
	/**
	 * Applies only the substitution to a caller-supplied string; null input yields an empty string
	 * rather than null, unlike find.
	 */
	public String getMACAddressDirect(String pLiveMACAddress, StringBuffer pErrMsg) {		
		String lXtormMACAddress = "";
		if (pLiveMACAddress != null)         
			lXtormMACAddress = encryptHardwareSig(pLiveMACAddress);
		return lXtormMACAddress;
	}

	/**
	 * Runs winipcfg in batch mode so it writes to a file in the working directory, waits for it,
	 * reads the file and then scans it line by line. A line is taken either when the regex matches
	 * at its end, or when it starts with the English, Spanish or Korean physical-address label, in
	 * which case the text after the first colon is used.
	 */
	private String windowsWinipcfg(StringBuffer pErrMsg) 
	{
		String lMACAddress = null;
		String lNewLine = "\r\n";
		String lCommand = "winipcfg /all /Batch xtorm.out";
		String lOutputFileName = "xtorm.out";
		String lPhysicalAddress = "Physical Address";
		String lEspanol = "Direcci\u00f3n f\u00edsica";
		String lKorean  = "\uBB3C\uB9AC\uC801 \uC8FC\uC18C";
		String lColon = ":";			
		// --Format of a MAC address is 6 hex values, each separated
		// --by a dash or colon.
		Pattern lPattern = Pattern.compile(": ((([0-9A-Fa-f]){1,2}[-:]){5}([0-9A-Fa-f]){1,2})$");
						
		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			// The process is waited for before it is destroyed, so the file is complete when
			// it is read.
			lProcess.waitFor();
			lProcess.destroy();
			lProcess = null;
			
			// read from file
			FileInputStream lFisIn = new FileInputStream(lOutputFileName);
			byte[] lByteArray = new byte[WindowsOutputLength];
			int lRet = lFisIn.read(lByteArray, 0, WindowsOutputLength);
			lFisIn.close();			
			lCommand = null;
						
			// get lines
			String lLineFromIpconfig = new String(lByteArray).trim();
			lByteArray = null;
			
			// StringTokenizer treats CR and LF each as a delimiter and skips empty tokens, so
			// blank lines never reach the loop.
			StringTokenizer lLines = new StringTokenizer(lLineFromIpconfig, lNewLine);
			while (lLines.hasMoreTokens()) {
				// pull-off the MAC address
				String lIPConfigLine = lLines.nextToken().trim();
				if (lIPConfigLine.length() > 0) {
					Matcher lMatched = lPattern.matcher(lIPConfigLine);
					if (lMatched.find()) {											
						String lMACWithColonDash = lMatched.group();
						String lMACAddr          = removeDashColon(lMACWithColonDash);
						lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;
						// Skipping the label test keeps a line that already matched the regex from
						// being appended a second time.
						continue;
					}
					if ((lIPConfigLine.startsWith(lPhysicalAddress)) ||(lIPConfigLine.startsWith(lEspanol))||(lIPConfigLine.startsWith(lKorean)) ) 
					{
						// Use Tokenizer to separate lines based on colon, 
						// throw-out the first portion before the colon.
						String lTrash;
						// Only the text between the first and second colon is kept as the address.
						StringTokenizer lMACaddrs = new StringTokenizer(lIPConfigLine, lColon);
						lTrash = lMACaddrs.nextToken();
						lTrash = null;
						String lNICAddress;
						try {
							lNICAddress = lMACaddrs.nextToken().trim(); // physical address of NIC card
						} catch (Exception ex) { 
							// A label line with nothing after its colon makes nextToken throw, so
							// that line is skipped.
							continue;
						}
						String lMACAddr = removeDashColon(lNICAddress);					
						lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;
					}
				}											
			}
			
			try 
			{							
				// Deleting the temporary file sits in its own try, so a failed delete neither
				// reports an error nor discards the collected result.
				File lOutputFile = new File(lOutputFileName);
				lOutputFile.delete();
				lOutputFile = null;
			} 
			catch (Exception ex) { }				
		} 
		catch (Exception ex) {			
			// A failed exec or a missing output file lands here; whatever was appended before the
			// exception is still returned.
			pErrMsg.append(ex.getMessage());
		}
		return lMACAddress;
	}

	// --Works on TRU64, LINUX, AIX, etc.
	private String nonWindows(String pCommand, StringBuffer pErrMsg) {
		// Reads the command's stdout line by line and appends only the first match on each line,
		// because find is called once per line.
		String lMACAddress = null;
		// --Format of a MAC address is 6 hex values, each separated
		// --by a dash or colon.
		Pattern lPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})");
		String lCommand = pCommand;

		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);		
			InputStream lIn = lProcess.getInputStream();
			BufferedReader lReader = new BufferedReader(new InputStreamReader(lIn));
			String lLine;
			while ((lLine = lReader.readLine()) != null) {
				Matcher lMatched = lPattern.matcher(lLine);
				if (lMatched.find()) {											
					String lMACWithColonDash = lMatched.group();
					String lMACAddr          = removeDashColon(lMACWithColonDash);
					lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;
				}											
			}
			// The process is destroyed only after its stdout reaches end of stream.
			lProcess.destroy();
			lProcess = null;
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}
		return lMACAddress;
	}
	
	/**
	 * Uses the same two-way line test as windowsWinipcfg but reads "ipconfig /all" stdout
	 * directly, with no temporary file and no byte cap.
	 */
	private String windowsIpconfig(StringBuffer pErrMsg) {
		String lNewLine = "\r\n";
		String lCommand = "ipconfig /all";
		String lMACAddress = null;		
		String lPhysicalAddress = "Physical Address";
		String lEspanol = "Direcci\u00f3n f\u00edsica";
		String lKorean  = "\uBB3C\uB9AC\uC801 \uC8FC\uC18C";
		
		String lColon = ":";				
		// --Format of a MAC address is 6 hex values, each separated
		// --by a dash or colon.
		Pattern lPattern = Pattern.compile(": ((([0-9A-Fa-f]){1,2}[-:]){5}([0-9A-Fa-f]){1,2})$");

		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			InputStream lIn = lProcess.getInputStream();
			// The reader decodes with the platform default charset, so the Spanish and Korean
			// label comparisons depend on that decoding.
			InputStreamReader lInReader = new InputStreamReader(lIn);
			BufferedReader lReader = new BufferedReader(lInReader);
			String lLine;		
			while ((lLine = lReader.readLine()) != null) {
				lLine = lLine.trim();				
				if (lLine.length() > 0) {
					// we might have a MAC address
					Matcher lMatched = lPattern.matcher(lLine);
					if (lMatched.find()) {											
						String lMACWithColonDash = lMatched.group();
						String lMACAddr          = removeDashColon(lMACWithColonDash);
						lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;
						continue;
					}
					if ((lLine.startsWith(lPhysicalAddress)) || 
						(lLine.startsWith(lEspanol))||(lLine.startsWith(lKorean)) ) 
					{
						// Use Tokenizer to separate lines based on colon, 
						// throw-out the first portion before the colon.
						String lTrash;
						StringTokenizer lMACaddrs = new StringTokenizer(lLine, lColon);
						lTrash = lMACaddrs.nextToken();
						lTrash = null;
						String lNICAddress;
						try {
							lNICAddress = lMACaddrs.nextToken().trim(); // physical address of NIC card
						} catch (Exception ex) { 
							continue;
						}
						String lMACAddr = removeDashColon(lNICAddress);					
						lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;
					}
				}
			}
			lProcess.destroy();
			lProcess = null;
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}		
		return lMACAddress;				
	}
	
	/**
	 * The find methods call this and the other per-platform helpers below, except on Linux, which
	 * goes through nonWindows.
	 */
	private String ibmAix(StringBuffer pErrMsg) {
		// Reads up to 1024 bytes of "uname -m" output and removes two characters from each end of
		// every line. For example, a 12-character line "00C4E5A64C00" becomes substring(2, 10),
		// which is "C4E5A64C". A line shorter than 4 characters makes substring throw, and the
		// outer catch ends the loop.
		String lMACAddress = null;
		String lNewLine = "\r\n";
		String lCommand = "uname -m";
      
		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			InputStream lIn = lProcess.getInputStream();
          
			byte[] lByteArray = new byte[UnixOutputLength];
			// The count returned by the read is ignored; unread space stays zero and is trimmed
			// away below.
			lIn.read(lByteArray, 0, UnixOutputLength);
			lIn.close();
          
			lProcess.destroy();
			lProcess = null;
          
			// get lines
			String lLineFromUname = new String(lByteArray).trim();
			lByteArray = null;			
			if (lLineFromUname.length() > 0) 
			{
				StringTokenizer lLines = new StringTokenizer(lLineFromUname, lNewLine);
				while (lLines.hasMoreTokens()) {
					// pull-off the MAC address
					String lLine = lLines.nextToken().trim();
                  
					// --pull-off the node ID part of the uname -m output
					String lMACAddr = removeDashColon(lLine.substring(2, lLine.length()-2));					
					lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;                  
				}
			}
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}		
		return lMACAddress;
	}
	
	private String sunOS(StringBuffer pErrMsg) {
		// Takes each line of hostid output whole and strips it down to letters and digits.
		String lMACAddress = null;
		String lNewLine = "\r\n";
		String lCommand = "hostid";
      
		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			InputStream lIn = lProcess.getInputStream();
          
			byte[] lByteArray = new byte[UnixOutputLength];
			lIn.read(lByteArray, 0, UnixOutputLength);
			lIn.close();
          
			lProcess.destroy();
			lProcess = null;
          
			// get lines
			String lLineFromHostid = new String(lByteArray).trim();
			lByteArray = null;			
			if (lLineFromHostid.length() > 0) 
			{
				StringTokenizer lLines = new StringTokenizer(lLineFromHostid, lNewLine);
				while (lLines.hasMoreTokens()) { // pull-off the MAC address
					String lLine = lLines.nextToken().trim();
                  
					String lMACAddr = removeDashColon(lLine);
					lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;                  
				}
			}
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}		
		return lMACAddress;	
	}
	
	private String hpUX(StringBuffer pErrMsg) {
		// Handles "uname -i" output the same way sunOS handles hostid output.
		String lMACAddress = null;
		String lNewLine = "\r\n";
		String lCommand = "uname -i";
      
		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			InputStream lIn = lProcess.getInputStream();
          
			byte[] lByteArray = new byte[UnixOutputLength];
			lIn.read(lByteArray, 0, UnixOutputLength);
			lIn.close();
          
			lProcess.destroy();
			lProcess = null;
          
			// get lines
			String lLineFromUname = new String(lByteArray).trim();
			lByteArray = null;			
			if (lLineFromUname.length() > 0) 
			{
				StringTokenizer lLines = new StringTokenizer(lLineFromUname, lNewLine);
				while (lLines.hasMoreTokens()) { // pull-off the MAC address
					String lLine = lLines.nextToken().trim();
                  
					String lMACAddr = removeDashColon(lLine);
					lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;                  
				}
			}
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}		
		return lMACAddress;						
	}
	
	/**
	 * Unlike nonWindows, this loops on find, so several addresses on one ifconfig line are each
	 * appended.
	 */
	private String linux(StringBuffer pErrMsg) {				
		String lMACAddress = null;		
		String lCommand = "ifconfig";
		
		// --Format of a MAC address is 6 hex values, each separated
		// --by a dash or colon.
		Pattern lPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})");		
		
		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			InputStream lIn = lProcess.getInputStream();
			BufferedReader lReader = new BufferedReader(new InputStreamReader(lIn));
			String lLine;
			while ((lLine = lReader.readLine()) != null) 
			{
				Matcher lMatched = lPattern.matcher(lLine);				
				while (lMatched.find()) 
				{											
					String lMACWithColonDash = lMatched.group();
					String lMACAddr          = removeDashColon(lMACWithColonDash);		
					lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;
				}											
			}
			lProcess.destroy();
			lProcess = null;			
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}			
		return lMACAddress;
	}
	
	private String tru64Unix(StringBuffer pErrMsg) {
		// Drops the first two characters of each hostid line, so "AB12345678" becomes "12345678".
		// A line shorter than 2 characters makes substring throw, which ends the scan through the
		// outer catch.
		String lMACAddress = null;
		String lCommand = "hostid";
		String lNewLine = "\r\n";
      
		try {
			Process lProcess = Runtime.getRuntime().exec(lCommand);
			InputStream lIn = lProcess.getInputStream();
          
			byte[] lByteArray = new byte[UnixOutputLength];
			lIn.read(lByteArray, 0, UnixOutputLength);
			lIn.close();
          
			lProcess.destroy();
			lProcess = null;
          
			// get lines
			String lLineFromUname = new String(lByteArray).trim();
			lByteArray = null;			
			if (lLineFromUname.length() > 0) 
			{
				StringTokenizer lLines = new StringTokenizer(lLineFromUname, lNewLine);
				while (lLines.hasMoreTokens()) {
					// pull-off the MAC address
					String lLine = lLines.nextToken().trim();
                  
					// --drop the leading two characters of the hostid output
					String lMACAddr = removeDashColon(lLine.substring(2));                  
					lMACAddress = lMACAddress + multipleMACdelimit + lMACAddr;                  
				}
			}
		} 
		catch (Exception ex) {			
			pErrMsg.append(ex.getMessage());
		}		
		return lMACAddress;
	}
		
	/**
	 * Keeps only characters for which Character.isDigit or isLetter is true; both accept Unicode,
	 * so non-ASCII letters survive. For example, ": 00-A0:C9" becomes "00A0C9".
	 */
	private String removeDashColon(String pMACAddr) {
		String lPlainMACAddr = "";
		final Character C = new Character('W');
		for (int i = 0; i < pMACAddr.length(); i++) {
			if (Character.isDigit(pMACAddr.charAt(i)) ||
				Character.isLetter(pMACAddr.charAt(i))) 
			{
				lPlainMACAddr = lPlainMACAddr + String.valueOf(pMACAddr.charAt(i));
			}
		}
		return lPlainMACAddr;
	}
	
	/**
	 * Upper-cases the input, then replaces each character with the one at the same index of
	 * lEncryptTo as its position in lScanArray (0-9, A-Z, '*'). Characters outside that set are
	 * dropped. For example, "0A*" yields the first and eleventh characters of lEncryptTo, followed
	 * by '*'.
	 */
	private String encryptHardwareSig(String pMACAddr) {
		final String S = "*";
		String lEncryptTo = "YBAC3EF4GUZHJ8KXM7NP6R9STD25VQILW10O" + S;
		String lScanArray = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"  + S;
		// Both strings are 37 characters long, so the index j is valid in lScanArray as well.
		// Since lScanArray holds no duplicates, each input character produces at most one output
		// character.
		int    lLEncryptTo = lEncryptTo.length();
		pMACAddr = pMACAddr.toUpperCase();

		int lLpMACAddr = pMACAddr.length();
		char c;
		String lEncyrptedMac = "";

		for (int i = 0; i < lLpMACAddr; i++) {
			c = pMACAddr.charAt(i);
			for (int j = 0; j < lLEncryptTo; j++) {
				if (c == lScanArray.charAt(j)) lEncyrptedMac = lEncyrptedMac + String.valueOf(lEncryptTo.charAt(j));
			}
		}		
		return lEncyrptedMac;
	}
	
	/**
	 * Prints the error text when find returns null or empty. Otherwise it prints the signature and
	 * writes it, followed by CRLF, to a fixed file path, printing any write error. The process
	 * then exits with status 0 in both cases.
	 */
	public static void main(String[] args) 
	{		
		altHSFinder lFinder = new altHSFinder();
		StringBuffer lErrMsg = new StringBuffer();
		String lMacAddr = lFinder.find(lErrMsg);
 
		// write MAC address out to a file
		if (lMacAddr == null ||
			lMacAddr.length() == 0)
		{
			System.out.println(lErrMsg.toString());
		}
		else 
		{
			System.out.println("Alero Hardware Signature: " + lMacAddr);
			final String NEW_LINE = "\r\n";
			String lOutputFileName = "c:\\temp\\xtormsig.out";
			
			try 
			{
				FileOutputStream lFos = new FileOutputStream(lOutputFileName);
				lFos.write(lMacAddr.getBytes());
				lFos.write(NEW_LINE.getBytes());
				lFos.close();				
			} 
			catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		}
		Object lNull = null;
		System.exit(0);		
	} // end of main
}
