package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a flat list of run records from the scheduler's history; each record maps taskid, start,
 * duration, status, agent and command to strings.
 */
public class altOperSchedHist extends altApiBase {
	private altParmBase m_data = null;
	private Vector list;
	private String datetimeformat;
	private String timeformat;
	private String dateformat;

	private String schedAgent;

	/**
	 * Constructor - user must supply a connect object, and whether to save the
	 * XML data or not. The constructor calls the retrieve method without any
	 * parameters.
	 * 
	 * @param Connect
	 *            a connection object
	 * @param saveData
	 *            defines whether or not to save the XML data
	 */
	public altOperSchedHist(altConnectBase Connect, boolean saveData, String agent) {
		setConnect(Connect);
		m_saveOrg = saveData;
		list = new Vector();

		schedAgent = agent;

		// Fetches the agent's date formats now, so the later history calls have a format to
		// convert start times with.
		retrieve();
	}

	/**
	 * Returns the number of schedule histories
	 * 
	 * @return int the number of schedule histories
	 */
	public int count() {
		return list.size();
	}

	/**
	 * Retrieves an attribute value, such as "taskid", "start", "duration",
	 * "status", "agent", and "command".
	 * 
	 * @param index
	 *            index of a schedule history
	 * @param attr
	 *            attribute value to be retrieved
	 * @return a value of the attribute field
	 */
	public String getField(int index, String attr) {
		Hashtable htObj = null;
		if (list.isEmpty())
			return "";
		// An index out of range throws here; only an empty list returns the empty string.
		htObj = (Hashtable) list.get(index);
		if (htObj == null)
			return "";
		if (attr.equalsIgnoreCase("TASKID"))
			return (String) htObj.get("taskid");
		if (attr.equalsIgnoreCase("START"))
			return (String) htObj.get("start");
		if (attr.equalsIgnoreCase("DURATION"))
			return (String) htObj.get("duration");
		if (attr.equalsIgnoreCase("STATUS"))
			return (String) htObj.get("status");
		if (attr.equalsIgnoreCase("AGENT"))
			return (String) htObj.get("agent");
		if (attr.equalsIgnoreCase("COMMAND"))
			return (String) htObj.get("command");
		return "";
	}

	/**
	 * Retrieves the date-time, date and time formats of the scheduler agent
	 */
	public int retrieve() {
		// Transaction 4019 returns three formats in order: date-time, date, time.
		altTransact trans = newTransact(4019,schedAgent);
		int retVal = xmit(trans);
		if (retVal == 0 && m_data != null) {
			altParmVector dateformats = (altParmVector) m_data;
			datetimeformat = dateformats.get(0);
			dateformat = dateformats.get(1);
			timeformat = dateformats.get(2);
		}
		return retVal;

	}

	/**
	 * Retrieves all schedules histories
	 * 
	 * @param agent
	 *            the scheduler agent
	 * @return 0 when successful, otherwise return an error number
	 */
	public int retrieve(String agent) {
		altParmList scHist = null;
		Hashtable scHashtbl = null;
		int retVal;
		String acmCmd = null;
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		SimpleDateFormat outFormat;
		Date beginDate;
		Date endDate;
		long totalTime = 0;
		long days;
		String timestamp = null;
		String elapsedDays;
		GregorianCalendar date1;

		outFormat = new SimpleDateFormat(":HH:mm:ss.SSS");
		// Needs datetimeformat from the constructor's retrieve; if that failed the formats are
		// fetched again and their error code is returned when they are still unavailable.
		if (datetimeformat == null) {
			retVal = retrieve();
			if (retVal != 0)
				return retVal;
		}
		SimpleDateFormat convertFormat = new SimpleDateFormat(datetimeformat);
		SimpleDateFormat ppFormat = new SimpleDateFormat(
				"yyyy-MM-dd 'at' hh:mm:ss a");

		altTransact trans;

		trans = newTransact(4013, agent);
		
		retVal = xmit(trans);
		if (retVal == 0) {
			scHist = (altParmList) m_data;
			if (scHist == null)
				;
			else {
				// Sorted by start then task id as plain text; the yyyyMMddHHmmssSSS form makes
				// text order match time order.
				scHist.sort(new AllHistComparator());
				for (int i = 0; i < scHist.count(); ++i) {
					altParmHashtable scHt = (altParmHashtable) scHist.get(i);
					Hashtable record = new Hashtable();
					String agent1 = "";
					String command = "";
					String taskid = "";
					String taskId = scHt.getValue("taskid");
					String start = scHt.getValue("start");
					String end = scHt.getValue("end");
					String status = scHt.getValue("status");
					// Records of type XTORM carry an agent and a command description; any other
					// type is shown as agent "Executable" with its program name.
					if (scHt.getValue("type").equalsIgnoreCase("XTORM")) {
						agent1 = scHt.getValue("agent");
						command = scHt.getValue("commanddesc");
					} else {
						agent1 = "Executable";
						command = scHt.getValue("executable");
					}

					Date zeroDate = null;
					totalTime = 0;
					try {
						zeroDate = inFormat.parse("19700101000000000");
						date1 = new GregorianCalendar();
						beginDate = inFormat.parse(start);
						start = convertFormat.format(beginDate);
						endDate = inFormat.parse(end);
						date1.setTime(beginDate);
						totalTime = endDate.getTime() - beginDate.getTime();
					} catch (ParseException pse) {
					} catch(NullPointerException npe) {
						;
					}
					// duration as days since the epoch plus the time of day
					date1 = new GregorianCalendar();
					date1.setTime(zeroDate);
					date1.setTimeInMillis(date1.getTimeInMillis() + totalTime);
					days = date1.get(Calendar.DAY_OF_YEAR);
					DecimalFormat doubleZeroFormat = new DecimalFormat("00");
					// DAY_OF_YEAR counts from 1, so one is taken off; e.g. 90061000 ms gives day
					// 2, shown as "01:01:01:01.000" with the local time zone applied to the hour.
					elapsedDays = doubleZeroFormat.format(days - 1);
					timestamp = outFormat.format(date1.getTime());
					timestamp = elapsedDays + timestamp;
					record.put("taskid", taskId);
					record.put("start", start);
					record.put("duration", timestamp);
					record.put("status", status);
					record.put("agent", agent1);
					record.put("command", command);
					// Records are appended, so calling a retrieve again adds to the existing list
					// rather than replacing it.
					list.add(record);
				}
			}
		}
		return retVal;
	}

	/**
	 * Retrieves the history of an agent
	 * 
	 * @param agent
	 *            the name of the agent
	 * @param taskfilter
	 *            the task id for a command
	 * @return 0 when successful, otherwise return an error number
	 */
	public int retrieve(String agent, String taskfilter) {
		altParmList scHist = null;
		Hashtable scHashtbl = null;
		int retVal;
		String start = null;
		String end = null;
		String status = null;
		String acmCmd = null;
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		SimpleDateFormat outFormat;
		Date beginDate;
		Date endDate;
		long totalTime = 0;
		long days;
		String timestamp = null;
		String elapsedDays;
		GregorianCalendar date1;

		outFormat = new SimpleDateFormat(":HH:mm:ss.SSS");
		if (datetimeformat == null) {
			retVal = retrieve();
			if (retVal != 0)
				return retVal;
		}
		SimpleDateFormat convertFormat = new SimpleDateFormat(datetimeformat);
		SimpleDateFormat ppFormat = new SimpleDateFormat(
				"yyyy-MM-dd 'at' hh:mm:ss a");

		altTransact trans;
		altParmHashtable parms;

		trans = newTransact(4013, agent);
		parms = new altParmHashtable();
		// Same transaction as the full history, narrowed by the task id parameter.
		parms.setValue("taskid", taskfilter);
		trans.m_parm = parms;
		retVal = xmit(trans);
		if (retVal == 0) {
			scHist = (altParmList) m_data;
			if (scHist == null)
				;
			else {
				// Sorted by start time only; within one task id that is enough.
				scHist.sort(new HistComparator());
				for (int i = 0; i < scHist.count(); ++i) {
					altParmHashtable scHt = (altParmHashtable) scHist.get(i);
					Hashtable record = new Hashtable();
					String agent1 = "";
					String command = "";
					String taskid = "";
					start = scHt.getValue("start");
					end = scHt.getValue("end");
					status = scHt.getValue("status");
					taskid = taskfilter;
					if (scHt.getValue("type").equalsIgnoreCase("XTORM")) {
						agent1 = scHt.getValue("agent");
						command = scHt.getValue("commanddesc");
					} else {
						agent1 = "Executable";
						command = scHt.getValue("executable");
					}

					Date zeroDate = null;
					totalTime = 0;
					try {
						zeroDate = inFormat.parse("19700101000000000");
						date1 = new GregorianCalendar();
						beginDate = inFormat.parse(start);
						start = convertFormat.format(beginDate);
						endDate = inFormat.parse(end);
						date1.setTime(beginDate);
						totalTime = endDate.getTime() - beginDate.getTime();
					} catch (ParseException pse) {
					} catch(NullPointerException npe) {
						;
					}
					// duration as days since the epoch plus the time of day
					date1 = new GregorianCalendar();
					date1.setTime(zeroDate);
					date1.setTimeInMillis(date1.getTimeInMillis() + totalTime);
					days = date1.get(Calendar.DAY_OF_YEAR);
					DecimalFormat doubleZeroFormat = new DecimalFormat("00");
					elapsedDays = doubleZeroFormat.format(days - 1);
					timestamp = outFormat.format(date1.getTime());
					timestamp = elapsedDays + timestamp;

					record.put("taskid", taskfilter);
					record.put("start", start);
					record.put("duration", timestamp);
					record.put("status", status);
					record.put("agent", agent1);
					record.put("command", command);
					list.add(record);
				}
			}
		}
		return retVal;
	}

	/**
	 * Executes the parent method xmit and retrieves the XML data
	 * 
	 * @param tran
	 *            an altTransact object
	 * @return 0 when successful, otherwise return an error number
	 */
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

	class HistComparator implements Comparator {

		public int compare(Object o1, Object o2) {

			altParmHashtable pvo1 = (altParmHashtable) o1;
			altParmHashtable pvo2 = (altParmHashtable) o2;
			String s1 = null;
			String s2 = null;

			s1 = pvo1.getValue("start");
			s2 = pvo2.getValue("start");

			// A null start sorts before any present one.
			if (s1 != null && s2 != null)
				return s1.compareTo(s2);
			else if (s1 != null && s2 == null)
				return 1;
			else if (s1 == null && s2 != null)
				return -1;
			else
				return 0;
		}
	}

	class AllHistComparator implements Comparator {

		public int compare(Object o1, Object o2) {

			altParmHashtable pvo1 = (altParmHashtable) o1;
			altParmHashtable pvo2 = (altParmHashtable) o2;
			String s1 = null;
			String s2 = null;

			s1 = pvo1.getValue("start");
			s2 = pvo2.getValue("start");

			// Concatenating onto a null start yields text beginning "null", so both values are
			// never null past this point.
			s1 += pvo1.getValue("taskid");
			s2 += pvo2.getValue("taskid");

			if (s1 != null && s2 != null)
				return s1.compareTo(s2);
			else if (s1 != null && s2 == null)
				return 1;
			else if (s1 == null && s2 != null)
				return -1;
			else
				return 0;
		}
	}
}
