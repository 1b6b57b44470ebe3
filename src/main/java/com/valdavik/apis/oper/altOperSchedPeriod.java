package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Holds a blocked date/time period as text in the agent's date and time formats and checks that it
 * is in order.
 */
public class altOperSchedPeriod extends altApiBase {
	private altParmBase m_data = null;
	private altWebMsg wMsg = null;

	private String startdate;
	private String starttime;
	private String enddate;
	private String endtime;

	private String datetimeformat;
	private String timeformat;
	private String dateformat;

	/**
	 * Constructor - user must supply a connect object, and whether to save the
	 * XML data or not. The constructor initializes the period to the current
	 * date and time.
	 * 
	 * @param Connect
	 *            a connection object
	 * @param saveData
	 *            defines whether or not to save the XML data
	 */
	public altOperSchedPeriod(altConnectBase Connect, boolean saveData,
			altWebMsg webmsg, String dt, String d, String tm) {
		setConnect(Connect);
		m_saveOrg = saveData;
		wMsg = webmsg;

		datetimeformat = dt;
		dateformat = d;
		timeformat = tm;

		// The formats must be set before init, which uses them to format the current time.
		init();
	}

	/**
	 * Returns the ending date of a block date/time period
	 * 
	 * @return String ending date
	 */
	public String getEndDate() {
		return enddate;
	}

	/**
	 * Returns the ending time of a block date/time period
	 * 
	 * @return String ending time
	 */
	public String getEndTime() {
		return endtime;
	}

	/**
	 * Returns the beginning date of a block date/time period
	 * 
	 * @return String beginning date
	 */
	public String getStartDate() {
		return startdate;
	}

	/**
	 * Returns the beginning time of a block date/time period
	 * 
	 * @return String beginning time
	 */
	public String getStartTime() {
		return starttime;
	}

	/**
	 * Initializes data parameters of this class
	 */
	public void init() {
		SimpleDateFormat df1;
		GregorianCalendar cal1;

		cal1 = new GregorianCalendar();
		df1 = new SimpleDateFormat(dateformat);
		SimpleDateFormat sdf1 = new SimpleDateFormat(timeformat);
		starttime = sdf1.format(cal1.getTime());
		endtime = sdf1.format(cal1.getTime());
		startdate = df1.format(cal1.getTime());
		enddate = df1.format(cal1.getTime());
	}

	/**
	 * Sets the ending date of a block date/time period
	 * 
	 * @param date
	 *            String ending date of the block period
	 */
	public void setEndDate(String date) {
		enddate = date;
	}

	/**
	 * Sets the ending time of a block date/time period
	 * 
	 * @param time
	 *            String ending time of the block period
	 */
	public void setEndTime(String time) {
		endtime = time;
	}

	/**
	 * Sets the beginning date of a block date/time period
	 * 
	 * @param date
	 *            String beginning date of the block period
	 */
	public void setStartDate(String date) {
		startdate = date;
	}

	/**
	 * Sets the beginning time of a block date/time period
	 * 
	 * @param time
	 *            String beginning time of the block period
	 */
	public void setStartTime(String time) {
		starttime = time;
	}

	/**
	 * Validates whether or not the date/time period is correct
	 * 
	 * @return status code: 0 - period is valid, 1 - period is invalid
	 */
	public int validate() {
		int retCode = 0;
		String errorString = "OK";

		SimpleDateFormat sdf1;
		SimpleDateFormat df1;
		GregorianCalendar beginCal;
		GregorianCalendar endCal;
		GregorianCalendar beginTime;
		GregorianCalendar endTime;

		sdf1 = new SimpleDateFormat(timeformat);
		df1 = new SimpleDateFormat(dateformat);
		beginCal = new GregorianCalendar();
		endCal = new GregorianCalendar();
		beginTime = new GregorianCalendar();
		endTime = new GregorianCalendar();

		// Strict parsing rejects values such as a 13th month instead of rolling them over.
		sdf1.setLenient(false);
		df1.setLenient(false);
		try {
			beginCal.setTime(df1.parse(getStartDate()));
		} catch (ParseException pe) {
			errorString = webMsg("scheduler.blockedt",
					"Invalid 'From Date' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		} catch (NullPointerException npe) {
			errorString = webMsg("scheduler.blockedt",
					"Null 'From Date' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		}
		try {
			beginTime.setTime(sdf1.parse(getStartTime()));
		} catch (ParseException pe) {
			errorString = webMsg("scheduler.blockedt",
					"Invalid 'From Time' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		} catch (NullPointerException npe) {
			errorString = webMsg("scheduler.blockedt",
					"Invalid 'From Time' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		}
		try {
			endCal.setTime(df1.parse(getEndDate()));
		} catch (ParseException pe) {
			errorString = webMsg("scheduler.blockedt",
					"Invalid 'To Date' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		} catch (NullPointerException npe) {
			errorString = webMsg("scheduler.blockedt",
					"Null 'To Date' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		}
		try {
			endTime.setTime(sdf1.parse(getEndTime()));
		} catch (ParseException pe) {
			errorString = webMsg("scheduler.blockedt",
					"Invalid 'To Time' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		} catch (NullPointerException npe) {
			errorString = webMsg("scheduler.blockedt",
					"Null 'To Time' for a blocked period for a schedule task");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		}

		// Dates and times are parsed separately, so the times are compared only when both dates
		// are equal.
		if (endCal.before(beginCal)) {
			errorString = webMsg("scheduler.blockedt",
					"The 'To Date' can not be before the 'From Date'");
			setLastError(errorString);
			retCode = 1;
			return retCode;
		} else if (beginCal.equals(endCal))
			if (endTime.before(beginTime)) {
				errorString = webMsg("scheduler.blockedt",
						"The 'To Time' can not be before the 'From Time'");
				setLastError(errorString);
				retCode = 1;
				return retCode;
			}
		// errorString is changed only on paths that return early, so this branch is not reached.
		if (!errorString.equalsIgnoreCase("OK")) {
			setLastError(errorString);
			retCode = 1;
		}
		return retCode;
	}

	public int xmitResponse(altTransact tran) {
		if (tran.m_rCode != 0)
			setLastError(tran.m_errMsg, tran.m_reason1, tran.m_reason2);
		else {
			m_data = tran.m_data;
			if (m_saveOrg)
				m_xmlData = tran.m_orgData;
		}
		return tran.m_rCode;
	}

	private String webMsg(String code, String defaultMsg) {
		String rv;

		// Without a message source the built-in English text is used.
		if (wMsg != null)
			rv = wMsg.getMsg(code, defaultMsg);
		else
			rv = defaultMsg;

		return rv;
	}

}
