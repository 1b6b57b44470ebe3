package com.valdavik.base.opt;

/** The licence controller that altLicenseMngr looks up by name. No implementation ships here.
 */
public interface zwv {
	boolean a(zzv data, StringBuffer status);

	boolean b(String method, int count, StringBuffer status);

	void d(String method, int count);

	void e();
}
