/*
 * Forwards license requests to a data object and a controller, both found at run time by
 * reflection. initialize must succeed first. Until it does, acquire returns false with a message,
 * getCount returns 0, retrieve and retrieveLicenseStatus return null, and release and close do
 * nothing. The data object gets the config file's directory and the port, and the controller is
 * then handed that data object.
 */
package com.valdavik.base;

import com.valdavik.base.opt.zwv;
import com.valdavik.base.opt.zzv;

public class altLicenseMngr {

	private String			  m_szConfigFile;
	private int				  m_nPortNumber;
	private zzv			      m_data;
	private zwv				  m_controller;

	public altLicenseMngr(String szConfigFile, int nPortNumber) {
		m_szConfigFile = szConfigFile;
		m_nPortNumber = nPortNumber;
	}

	/**
	 * Fields are set only at the very end, so a failed call leaves the manager as it was before.
	 * Every failure appends its reason to sbStatus and returns false.
	 */
	public boolean initialize(StringBuffer sbStatus) {
		zzv data = null;
		zwv controller = null;
		int nn = 0;
		// Each letter in turn is appended to a base class name, giving candidates suffixed A
		// through Z.
		String szController = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		// find the data methods
		while (nn < 26) {
			try {
				Class clp = Class.forName("com.valdavik.base.opt.zzv" + szController.charAt(nn));
				Object[] params = new Object[0];
				// Only the first public constructor is tried, with no arguments. A missing class,
				// a constructor that needs arguments or a failed cast all throw, and the loop
				// moves to the next letter.
				data = (zzv) clp.getConstructors()[0].newInstance(params);
				break;
			}
			catch (Exception e) {
				nn += 1;
			}
		}

		if (data == null) {
			sbStatus.append("Can't find a license data manager");
			return false;
		}
		// use the directory of the config file as the data path
		String szConfig = "";
		// Keeps the directory with its trailing separator, checking backslash before slash:
		// "/etc/app/lic.cfg" gives "/etc/app/". A bare file name, or a separator only at index 0,
		// leaves "".
		int isp = m_szConfigFile.lastIndexOf("\\");
		if (isp > 0)
			szConfig = m_szConfigFile.substring(0, isp + 1);
		else {
			isp = m_szConfigFile.lastIndexOf("/");
			if (isp > 0)
				szConfig = m_szConfigFile.substring(0, isp + 1);
		}
		data.setPath(szConfig, m_nPortNumber);

		// find the controller methods
		nn = 0;
		while (nn < 26) {
			try {
				Class clp = Class.forName("com.valdavik.base.opt.zwv" + szController.charAt(nn));
				Object[] params = new Object[0];
				controller = (zwv) clp.getConstructors()[0].newInstance(params);
				break;
			}
			catch (Exception e) {
				nn += 1;
			}
		}

		if (controller == null) {
			sbStatus.append("Can't find a license controller");
			return false;
		}

		// A false result ends initialization; any explanation is left to the controller to put in
		// sbStatus.
		if (controller.a(data, sbStatus) == false)
			return false;

		m_data = data;
		m_controller = controller;

		return true;
	}

	public boolean acquire(String szMethod, int nCount, StringBuffer sbStatus) {
		boolean bRet = false;

		if (m_controller != null)
			bRet = m_controller.b(szMethod, nCount, sbStatus);
		else
			sbStatus.append("No license controller");

		return bRet;
	}

	public void release(String szMethod, int nCount) {
		if (m_controller != null)
			m_controller.d(szMethod, nCount);
	}

	public int getCount(String szName) {
		int nRet = 0;

		if (m_data != null) {
			nRet = m_data.i(szName);
		}

		return nRet;
	}

	public void close() {
		if (m_controller != null)
			m_controller.e();
	}

	public altParmList retrieve() {
		altParmList parmRet = null;

		if (m_data != null) {
			parmRet = m_data.g();
		}
		return parmRet;
	}

	public altParmNameValue retrieveLicenseStatus() {
		altParmNameValue parmRet = null;

		if(m_data != null) {
			parmRet = m_data.h();
		}

		return parmRet;
	}
}
