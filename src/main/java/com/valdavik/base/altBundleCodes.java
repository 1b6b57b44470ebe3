/*
 * Integer constants for bundle processing: command codes 1 to 10 and error codes 0 to 7, where
 * ERR_OK (0) means success. Command and error values overlap numerically, so a value only has
 * meaning once it is known which of the two sets it belongs to.
 */
package com.valdavik.base;

public class altBundleCodes
{
    
    public static final int CMND_CREATE_BUNDLE 		= 1;
    public static final int CMND_PRINT_BUNDLE		= 2;
    public static final int CMND_PRINT_RSP_BUNDLE	= 3;
	public static final int CMND_COMPLETED_BUNDLE = 4;
    public static final int CMND_COMMIT_ERROR_BUNDLE = 5;  
    
    public static final int CMND_DELETE_BUNDLE = 6;  
	public static final int CMND_RECOVERY_BUNDLE = 7;  
    
	public static final int CMND_PREPROCESS_BUNDLE_CMND	= 8;
	public static final int CMND_ERROR_BUNDLE 		= 9;
	public static final int CMND_CREATE_BUNDLE_REPROCESS = 10;
		
    public static final int ERR_OK 					= 0;
    public static final int ERR_BATCH_NOT_FOUND     = 1;
    public static final int ERR_READING_ELEMENT 	= 2;
	public static final int ERR_IMPORT_BUNDLE 		= 3;    
	public static final int ERR_COMMIT_BUNDLE 		= 4; 
	public static final int ERR_BUNDLE 				= 5;
	public static final int ERR_BATCH_DIR_NOT_FOUND = 6;
	public static final int ERR_INVALID_BATCH     	= 7;
	

}
