package com.valdavik.base.opt;

import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;

/** The licence data manager that altLicenseMngr looks up by name. No implementation ships here.
 */
public interface zzv {
	void setPath(String path, int port);

	int i(String name);

	altParmList g();

	altParmNameValue h();
}
