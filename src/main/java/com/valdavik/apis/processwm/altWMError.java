package com.valdavik.apis.processwm;

/**
 * Error definitions for work management.
 */
public class altWMError
{
	// Manipulation and extraction 
	// The main error code is contained in the upper word, the lower word 
	// specifies the server error that caused the main error to be raised, if any.
	public static final int WM_MAIN_ERR_MASK =     0xFFFF0000;
	/**
	 * Main code is read as (code & WM_MAIN_ERR_MASK) and server sub-code as (code &
	 * WM_SUB_ERR_MASK); e.g. 0x00200005 gives main 0x00200000 and sub 0x0005.
	 */
	public static final int WM_SUB_ERR_MASK =      0x0000FFFF;

	// Success code
	public static final int WM_SUCCESS                        = 0x000000;

	// Error codes
	public static final int WM_CONNECT_FAILED                 = 0x000010 ;
	/**
	 * The codes below all fit in the low word, so they are not pre-shifted into the main-code
	 * position.
	 */
	public static final int WM_INVALID_PROCESS_DEFINITION     = 0x000020 ;
	public static final int WM_INVALID_ACTIVITY_NAME          = 0x000030 ;
	public static final int WM_INVALID_PROCESS_INSTANCE       = 0x000040 ;
	public static final int WM_INVALID_ACTIVITY_INSTANCE      = 0x000050 ;
	public static final int WM_INVALID_WORKITEM               = 0x000060 ;
	public static final int WM_INVALID_ATTRIBUTE              = 0x000070 ;
	public static final int WM_ATTRIBUTE_ASSIGNMENT_FAILED    = 0x000080 ;
	public static final int WM_INVALID_STATE                  = 0x000090 ;
	public static final int WM_TRANSITION_NOT_ALLOWED         = 0x0000A0 ;
	public static final int WM_INVALID_SESSION_HANDLE         = 0x0000B0 ;
	public static final int WM_INVALID_QUERY_HANDLE           = 0x0000C0 ;
	public static final int WM_INVALID_SOURCE_USER            = 0x0000D0 ;
	public static final int WM_INVALID_TARGET_USER            = 0x0000E0 ;
	public static final int WM_INVALID_FILTER                 = 0x0000F0 ;
	/**
	 * Codes from 0xF1 step by one, unlike the steps of 0x10 above.
	 */
	public static final int WM_LOCKED                         = 0x0000F1 ;
	public static final int WM_NOT_LOCKED                     = 0x0000F2 ;
	public static final int WM_NO_MORE_DATA                   = 0x0000F3 ;
	public static final int WM_INSUFFICIENT_BUFFER_SIZE       = 0x0000F4 ;

	/**
	 * Only static constants; construction is blocked.
	 */
	private altWMError() {}; // Prevents from instantiation
}
