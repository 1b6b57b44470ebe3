/*
 * Holds one scheduler task's fields, parameters and blocked periods on the client side and
 * exchanges them with an agent through transactions built by newTransact and sent by xmit. Each
 * xmit reply passes through xmitResponse, which stores the payload in m_data or records the error,
 * so callers read m_data right after xmit returns 0. The constructor first fetches the agent's
 * date-time, date and time display formats. retrieve(agentid, id) then fills the fields,
 * parameters and periods from a tagged list and makes a second request for the running state.
 * Periods are kept as "yyyy-MM-dd at HH:mm:ss" strings and converted to and from the fetched
 * display formats, while add and update send the whole task back as one tagged list.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class altOperTask extends altApiBase {
	/**
	 * Parameter values keyed by name. send writes out every entry, and validate compares the count
	 * of entries with parmNames.
	 */
	private Hashtable parms = new Hashtable();
	/**
	 * Blocked periods in list order, each a Hashtable with "start" and "end" in the stored form.
	 * When built by retrieve or by the four- and five-argument setPeriod forms, it also holds
	 * "viewstart" and "viewend" in display form.
	 */
	private LinkedList periods = new LinkedList();
	/**
	 * Parameter names in arrival order. A name may have no value in parms, and duplicates are
	 * kept.
	 */
	private Vector parmNames = new Vector();

	/**
	 * Payload of the last successful transaction, set by xmitResponse. Its runtime type depends on
	 * the function code, so each caller casts it to the type it expects.
	 */
	private altParmBase m_data = null;

	private altWebMsg wMsg = null;

	private String taskid = "";
	private String description = "";
	private String active = "Yes";
	private String schedulingStr = "";
	private String viewSchedulingStr = "";
	/**
	 * Picks which field group retrieve reads and send writes: "xtorm" uses the server, agent and
	 * command fields, and "executable" uses executable, path, work dir and arguments. Both are
	 * compared ignoring case.
	 */
	private String type = "Xtorm";
	private String server = "";
	private String agent = "";
	/**
	 * Agent that the constructor asks for display formats. Every other request takes its agent id
	 * as an argument.
	 */
	private String schedAgent = "";
	private String commandid = "";
	private String commanddesc = "";
	private String executable = "";
	private String pathdir = "";
	private String workdir = "";
	private String arguments = "";
	private String next = "";
	private String status = "";
	private String stop = "";
	private String suspend = "";
	/**
	 * Display formats. These defaults stay in force only if the format request in retrieve() fails
	 * or returns no payload.
	 */
	private String datetimeformat = "yyyy-MM-dd 'at' hh:mm:ss a";
	private String timeformat = "hh:mm:ss a";
	private String dateformat = "yyyy-MM-dd";

	/**
	 * Filled by the second request in retrieve(agentid, id). They become "No", "No" and "" when
	 * that reply carries no payload.
	 */
	private String isRunning = "";
	private String isSuspended = "";
	private String message = "";

	public altOperTask(altConnectBase c, boolean saveOrg, altWebMsg webMsg, String agentid) {
		setConnect(c);
		m_saveOrg = saveOrg;
		wMsg = webMsg;
		schedAgent = agentid;

		// The return code is dropped. On failure the default formats above remain and the error is
		// kept through xmitResponse.
		retrieve();
	}

	/**
	 * Sends the full task under function 4000. update uses the same path with 4001.
	 */
	public int add(String agentid) {
		return send(agentid, 4000);
	}

	public void clearParameterNames() {
		parmNames.clear();
	}

	public void clearParameters() {
		parms.clear();
	}

	public void clearPeriods() {
		periods.clear();
	}

	public int delete(String agentid) {
		// Only the task id travels. The agent identifies the task by it.
		altParmHashtable d = new altParmHashtable();

		d.setValue("TASKID", taskid);

		altTransact t = newTransact(4002, agentid);
		t.m_parm = d;

		return xmit(t);
	}

	public int deleteForScript(String agentid) {
		return delete(agentid);
	}

	public void deletePeriod(int index) {
		periods.remove(index);
	}

	public String getDateTimeFormat() {
		return datetimeformat;
	}

	public String getDateFormat() {
		return dateformat;
	}

	/**
	 * Names match ignoring case, unlike setField, which needs exact case. An unknown name gives
	 * "". VIEWNEXT is the only computed entry.
	 */
	public String getField(String name) {
		if (name.equalsIgnoreCase("TASKID")) {
			return taskid;
		} else if (name.equalsIgnoreCase("DESCRIPTION")) {
			return description;
		} else if (name.equalsIgnoreCase("ACTIVE")) {
			return active;
		} else if (name.equalsIgnoreCase("SCHEDULINGSTR")) {
			return schedulingStr;
		} else if (name.equalsIgnoreCase("VIEWSCHEDULINGSTR")) {
			return viewSchedulingStr;
		} else if (name.equalsIgnoreCase("TYPE")) {
			return type;
		} else if (name.equalsIgnoreCase("SERVER")) {
			return server;
		} else if (name.equalsIgnoreCase("AGENT")) {
			return agent;
		} else if (name.equalsIgnoreCase("COMMANDID")) {
			return commandid;
		} else if (name.equalsIgnoreCase("COMMANDDESC")) {
			return commanddesc;
		} else if (name.equalsIgnoreCase("EXECUTABLE")) {
			return executable;
		} else if (name.equalsIgnoreCase("PATHDIR")) {
			return pathdir;
		} else if (name.equalsIgnoreCase("WORKDIR")) {
			return workdir;
		} else if (name.equalsIgnoreCase("ARGUMENTS")) {
			return arguments;
		} else if (name.equalsIgnoreCase("NEXT")) {
			return next;
		} else if (name.equalsIgnoreCase("VIEWNEXT")) {
			// The stored form uses 24-hour HH, while the default display form is 12-hour with
			// AM/PM. For example, next = "2000-01-02 at 14:30:00" renders as "2000-01-02 at
			// 02:30:00 PM".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
			SimpleDateFormat formatter2 = new SimpleDateFormat(datetimeformat);
			Date d = null;

			try {
				d = formatter.parse(next);
			} catch (ParseException pe) {
				return "error invalid date";
			} catch (NullPointerException npe) {
				return "error null date";
			}

			return formatter2.format(d);
		} else if (name.equalsIgnoreCase("STATUS")) {
			return status;
		} else if (name.equalsIgnoreCase("STOP")) {
			return stop;
		} else if (name.equalsIgnoreCase("SUSPEND")) {
			return suspend;
		} else if (name.equalsIgnoreCase("ISRUNNING")) {
			return isRunning;
		} else if (name.equalsIgnoreCase("ISSUSPENDED")) {
			return isSuspended;
		} else if (name.equalsIgnoreCase("MESSAGE")) {
			return message;
		}

		return "";
	}

	public int now(String agentid) {
		altParmHashtable d = new altParmHashtable();

		d.setValue("TASKID", taskid);

		altTransact t = newTransact(4014, agentid);
		t.m_parm = d;

		return xmit(t);
	}

	public int getNumParms() {
		return parmNames.size();
	}

	public Vector getParameterNames() {
		return parmNames;
	}

	/**
	 * A name with no stored value gives "" rather than null, so callers need no null check.
	 */
	public String getParameterValue(String name) {
		String value = (String) parms.get(name);
		if (value == null)
			return "";
		else
			return value;
	}

	public String getPeriodEnd(int index) {
		Hashtable period = (Hashtable) periods.get(index);

		return (String) period.get("viewend");
	}
	
	/**
	 * Takes the first whitespace-separated token of the stored end, the date part, and renders it
	 * in dateformat. A blank stored string gives "", and an unparseable token gives "Invalid
	 * Date". For example, "2000-01-02 at 14:30:00" gives "2000-01-02" with the default format.
	 */
	public String getPeriodEndDate(int index) {
		Date periodDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(dateformat);
		SimpleDateFormat storedDate = new SimpleDateFormat("yyyy-MM-dd");
		
		Hashtable period = (Hashtable) periods.get(index);
		String dateTimeStr = (String) period.get("end");
		String dateStr = "Invalid Date";
		
		StringTokenizer st = new StringTokenizer(dateTimeStr);
		if (!st.hasMoreTokens()) {
			return "";
		}
		
		String str = st.nextToken();
		
		try {
			dateStr = formatter.format(storedDate.parse(str));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		return dateStr;
	}
	
	/**
	 * Skips the date and "at" tokens and renders the third token in timeformat. "2000-01-02 at
	 * 14:30:00" gives "02:30:00 PM" with the default format. Fewer than three tokens gives "", and
	 * a bad time gives "Invalid Time".
	 */
	public String getPeriodEndTime(int index) {
		Date periodDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(timeformat);
		SimpleDateFormat storedTime = new SimpleDateFormat("HH:mm:ss");
		
		Hashtable period = (Hashtable) periods.get(index);
		String dateTime = (String) period.get("end");
		
		String timeStr = "Invalid Time";
		
		StringTokenizer st = new StringTokenizer(dateTime);
		if (!st.hasMoreTokens()) {
			return "";
		}
		st.nextToken(); // Ignore date
		
		if (!st.hasMoreTokens()) {
			return "";
		}
		st.nextToken(); // Ignore at
		
		if (!st.hasMoreTokens()) {
			return "";
		}
		String str = st.nextToken();
		
		try {
			timeStr = formatter.format(storedTime.parse(str));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		return timeStr;
	}

	/**
	 * Renders a stored period time such as "2024-12-31 at 23:00:00" in the display form. A stored
	 * form holding placeholder text, such as "Invalid Date at 08:00:00", fails the parse and gives
	 * "Invalid Datetime".
	 */
	private String viewPeriod(String stored) {
		SimpleDateFormat storedDateTime = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
		SimpleDateFormat formatter3 = new SimpleDateFormat(datetimeformat);

		try {
			return formatter3.format(storedDateTime.parse(stored));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}

		return "Invalid Datetime";
	}

	public String getPeriodStart(int index) {
		Hashtable period = (Hashtable) periods.get(index);

		return (String) period.get("viewstart");
	}
	
	/**
	 * Mirrors getPeriodEndDate but reads the "start" key.
	 */
	public String getPeriodStartDate(int index) {
		Date periodDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(dateformat);
		SimpleDateFormat storedDate = new SimpleDateFormat("yyyy-MM-dd");
		
		Hashtable period = (Hashtable) periods.get(index);
		String dateTimeStr = (String) period.get("start");
		String dateStr = "Invalid Date";
		
		StringTokenizer st = new StringTokenizer(dateTimeStr);
		if (!st.hasMoreTokens()) {
			return "";
		}
		
		String str = st.nextToken();

		try {
			dateStr = formatter.format(storedDate.parse(str));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		return dateStr;
	}
	
	/**
	 * Mirrors getPeriodEndTime but reads the "start" key.
	 */
	public String getPeriodStartTime(int index) {
		Date periodDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat(timeformat);
		SimpleDateFormat storedTime = new SimpleDateFormat("HH:mm:ss");
		
		Hashtable period = (Hashtable) periods.get(index);
		String dateTime = (String) period.get("start");
		
		String timeStr = "Invalid Time";
		
		StringTokenizer st = new StringTokenizer(dateTime);
		if (!st.hasMoreTokens()) {
			return "";
		}
		st.nextToken(); // Ignore date
		
		if (!st.hasMoreTokens()) {
			return "";
		}
		st.nextToken(); // Ignore at
		
		if (!st.hasMoreTokens()) {
			return "";
		}
		String str = st.nextToken();
		
		try {
			timeStr = formatter.format(storedTime.parse(str));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		return timeStr;
	}

	public String getTimeFormat() {
		return timeformat;
	}

	public int periodCount() {
		return periods.size();
	}

	/**
	 * Sends function 4003 with the given id and walks the reply list, dispatching on each entry's
	 * TAG. Parameters and periods are appended to what is already held, so callers wanting a fresh
	 * load clear them first with clearParameters, clearParameterNames and clearPeriods.
	 */
	public int retrieve(String agentid, String id) {
		int rc = 0;
		altParmHashtable task = new altParmHashtable();
		altParmList data = null;
		boolean first = true;
		String tag = "";

		altTransact t = newTransact(4003, agentid);
		task.setValue("TASKID", id);
		t.m_parm = task;

		rc = xmit(t);
		if (rc == 0) {
			data = (altParmList) m_data;
			// A successful reply with no payload returns 0 with nothing filled and skips the
			// running-state request.
			if (data == null) {
				return rc;
			}

			for (int i = 0; i < data.count(); i++) {
				altParmHashtable dict = (altParmHashtable) data.get(i);
				tag = dict.getValue("TAG");

				// The first flag makes only the first "task" entry set fields. Any later task
				// entries are ignored.
				if (tag.equalsIgnoreCase("task") && first) {
					taskid = dict.getValue("TASKID");
					description = dict.getValue("DESCRIPTION");
					active = dict.getValue("ACTIVE");
					schedulingStr = dict.getValue("SCHEDULINGSTR");
					type = dict.getValue("TYPE");
					next = dict.getValue("NEXT");
					stop = dict.getValue("STOP");
					status = dict.getValue("STATUS");
					suspend = dict.getValue("SUSPEND");

					// Fields of the other type are not touched and keep their previous values.
					if (type.equalsIgnoreCase("xtorm")) {
						server = dict.getValue("SERVER");
						agent = dict.getValue("AGENT");
						commandid = dict.getValue("COMMANDID");
						commanddesc = dict.getValue("COMMANDDESC");
					} else if (type.equalsIgnoreCase("executable")) {
						executable = dict.getValue("EXECUTABLE");
						pathdir = dict.getValue("PATHDIR");
						workdir = dict.getValue("WORKDIR");
						arguments = dict.getValue("ARGUMENTS");
					}

					first = false;
				} else if (tag.equalsIgnoreCase("parm")) {
					String name = dict.getValue("NAME");
					String value = dict.getValue("VALUE");

					parmNames.add(name);
					parms.put(name, value);
				} else if (tag.equalsIgnoreCase("blocked")) {
					Hashtable period = new Hashtable();
					String start = dict.getValue("START");
					String end = dict.getValue("END");
					period.put("start", start);
					period.put("end", end);
					// View forms are computed once here, so getPeriodStart and getPeriodEnd return
					// them without reparsing.
					period.put("viewstart", viewPeriod(start));
					period.put("viewend", viewPeriod(end));

					periods.add(period);
				}
			}

			// The running-state request reuses the same TASKID payload under function 4018. It
			// runs only after the load succeeded, and its code becomes the method's result.
			t = newTransact(4018, agentid);
			t.m_parm = task;

			rc = xmit(t);
			if (rc == 0) {
				altParmHashtable tData = (altParmHashtable) m_data;
				if (tData == null) {
					message = "";
					isRunning = "No";
					isSuspended = "No";
				} else {
					isRunning = tData.getValue("isrunning");
					isSuspended = tData.getValue("issuspended");
					message = tData.getValue("message");
				}
			}
		}

		return rc;
	}

	/**
	 * Asks schedAgent for display formats under function 4019. The reply vector is positional:
	 * index 0 is date-time, 1 is date and 2 is time.
	 */
	public int retrieve() {
		altTransact trans = newTransact(4019, schedAgent);
		int rc = xmit(trans);
		
		if (rc == 0) {
			altParmVector v = (altParmVector) m_data;
			if (v == null) {
				return rc;
			}
			
			datetimeformat = v.get(0);
			dateformat = v.get(1);
			timeformat = v.get(2);
		}
		
		return rc;
	}

	/**
	 * Builds one list in a fixed order: a TASK entry, then one PARM entry per key in parms, then
	 * one BLOCKED entry per period in list order. PARM entries follow Hashtable enumeration order,
	 * not parmNames order, and names that have no value are not sent. Periods carry only their
	 * stored start and end.
	 */
	private int send(String agentid, int function) {
		altParmList l = new altParmList();
		altParmHashtable task = new altParmHashtable();

		task.setValue("TAG", "TASK");
		task.setValue("TASKID", taskid);
		task.setValue("DESCRIPTION", description);
		task.setValue("ACTIVE", active);
		task.setValue("SCHEDULINGSTR", schedulingStr);
		task.setValue("TYPE", type);
		task.setValue("STOP", stop);
		task.setValue("STATUS", status);
		task.setValue("SUSPEND", suspend);

		// Only the field group matching type is sent. A type other than these two sends just the
		// common fields.
		if (type.equalsIgnoreCase("xtorm")) {
			task.setValue("SERVER", server);
			task.setValue("AGENT", agent);
			task.setValue("COMMANDID", commandid);
			task.setValue("COMMANDDESC", commanddesc);
		} else if (type.equalsIgnoreCase("executable")) {
			task.setValue("EXECUTABLE", executable);
			task.setValue("PATHDIR", pathdir);
			task.setValue("WORKDIR", workdir);
			task.setValue("ARGUMENTS", arguments);
		}

		l.add(task);

		Enumeration e = parms.keys();
		while (e.hasMoreElements()) {
			altParmHashtable parmdata = new altParmHashtable();
			parmdata.setValue("TAG", "PARM");
			String key = (String) e.nextElement();
			String value = (String) parms.get(key);
			parmdata.setValue("NAME", key);
			parmdata.setValue("VALUE", value);

			l.add(parmdata);
		}

		ListIterator litr = periods.listIterator();
		while (litr.hasNext()) {
			altParmHashtable blockedperiod = new altParmHashtable();
			blockedperiod.setValue("TAG", "BLOCKED");
			Hashtable h = (Hashtable) litr.next();
			blockedperiod.setValue("START", (String) h.get("start"));
			blockedperiod.setValue("END", (String) h.get("end"));

			l.add(blockedperiod);
		}

		altTransact trans = newTransact(function, agentid);
		trans.m_parm = l;

		return xmit(trans);
	}

	/**
	 * Names must match exactly, and NEXT, ISRUNNING, ISSUSPENDED and MESSAGE cannot be set here.
	 */
	public void setField(String name, String value) {
		if (name.equals("TASKID")) {
			// The task id is normalised: runs of whitespace collapse to single spaces and the ends
			// are trimmed. For example, "  job   one " becomes "job one". An all-blank value gives
			// "", which validate rejects.
			taskid = "";

			StringTokenizer st = new StringTokenizer(value);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();

				if (taskid.length() > 0) {
					taskid += (" " + token);
				} else {
					taskid = token;
				}
			}
		} else if (name.equals("DESCRIPTION")) {
			description = value;
		} else if (name.equals("ACTIVE")) {
			active = value;
		} else if (name.equals("SCHEDULINGSTR")) {
			schedulingStr = value;
		} else if (name.equals("VIEWSCHEDULINGSTR")) {
			viewSchedulingStr = value;
		} else if (name.equals("TYPE")) {
			type = value;
		} else if (name.equals("SERVER")) {
			server = value;
		} else if (name.equals("AGENT")) {
			agent = value;
		} else if (name.equals("COMMANDID")) {
			commandid = value;
		} else if (name.equals("COMMANDDESC")) {
			commanddesc = value;
		} else if (name.equals("EXECUTABLE")) {
			executable = value;
		} else if (name.equals("PATHDIR")) {
			pathdir = value;
		} else if (name.equals("WORKDIR")) {
			workdir = value;
		} else if (name.equals("ARGUMENTS")) {
			arguments = value;
		} else if (name.equals("STATUS")) {
			status = value;
		} else if (name.equals("STOP")) {
			stop = value;
		} else if (name.equals("SUSPEND")) {
			suspend = value;
		}
	}

	public void setParameterName(String s) {
		parmNames.add(s);
	}

	public void setParameterValue(String name, String value) {
		parms.put(name, value);
	}

	/**
	 * Inserts the raw strings at index and shifts later periods down. No view forms are stored. As
	 * with LinkedList.add, index may range from 0 to periodCount().
	 */
	public void setPeriod(int index, String start, String end) {
		Hashtable period = new Hashtable();
		
		period.put("start", start);
		period.put("end", end);

		periods.add(index,period);
	}

	/**
	 * Converts input given in the fetched display formats to the stored form. With the defaults,
	 * "2000-01-02" and "02:30:00 PM" give "2000-01-02 at 14:30:00". A part that fails to parse
	 * keeps its placeholder text.
	 */
	public void setPeriod(int index, String startDate, String startTime, String endDate, String endTime) {
		Date d = null;
		SimpleDateFormat formatter = new SimpleDateFormat(timeformat); //Input time format
		SimpleDateFormat formatter2 = new SimpleDateFormat(dateformat); //Input date format
		SimpleDateFormat storedTime = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat storedDate = new SimpleDateFormat("yyyy-MM-dd");
		Hashtable period = new Hashtable();
		
		String sDate = "Invalid Date";
		String sTime = "Invalid Time";

		try {
			sDate = storedDate.format(formatter2.parse(startDate));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		try {
			sTime = storedTime.format(formatter.parse(startTime));
		} catch (ParseException pe2) {
		} catch (NullPointerException npe) {
		}
		
		period.put("start", sDate+" at "+sTime);
		period.put("viewstart", viewPeriod(sDate+" at "+sTime));
		
		// Resets the placeholders so a failed end part does not inherit the start's values.
		sDate = "Invalid Date";
		sTime = "Invalid Time";
		
		try {
			sDate = storedDate.format(formatter2.parse(endDate));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		try {
			sTime = storedTime.format(formatter.parse(endTime));
		} catch (ParseException pe2) {
		} catch (NullPointerException npe) {
		}

		period.put("end", sDate+" at "+sTime);
		period.put("viewend", viewPeriod(sDate+" at "+sTime));

		// Replaces the period in place. The entry at index must already exist, or remove throws
		// before anything changes.
		periods.remove(index);
		periods.add(index,period);
	}

	/**
	 * Appends raw stored strings without view forms.
	 */
	public void setPeriod(String start, String end) {
		Hashtable period = new Hashtable();
				
		period.put("start", start);
		period.put("end", end);
		
		periods.add(period);
	}

	/**
	 * Same conversion as the indexed form, but appends the new period to the end of the list.
	 */
	public void setPeriod(String startDate, String startTime, String endDate, String endTime) {
		Date d = null;
		SimpleDateFormat formatter = new SimpleDateFormat(timeformat); //Input time format
		SimpleDateFormat formatter2 = new SimpleDateFormat(dateformat); //Input date format
		SimpleDateFormat storedTime = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat storedDate = new SimpleDateFormat("yyyy-MM-dd");
		Hashtable period = new Hashtable();
		
		String sDate = "Invalid Date";
		String sTime = "Invalid Time";

		try {
			sDate = storedDate.format(formatter2.parse(startDate));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}

		try {
			sTime = storedTime.format(formatter.parse(startTime));
		} catch (ParseException pe2) {
		} catch (NullPointerException npe) {
		}

		period.put("start", sDate+" at "+sTime);
		period.put("viewstart", viewPeriod(sDate+" at "+sTime));
		
		sDate = "Invalid Date";
		sTime = "Invalid Time";

		try {
			sDate = storedDate.format(formatter2.parse(endDate));
		} catch (ParseException pe) {
		} catch (NullPointerException npe) {
		}
		
		try {
			sTime = storedTime.format(formatter.parse(endTime));
		} catch (ParseException pe2) {
		} catch (NullPointerException npe) {
		}
		
		period.put("end", sDate+" at "+sTime);
		period.put("viewend", viewPeriod(sDate+" at "+sTime));

		periods.add(period);
	}

	/**
	 * Sends only the task id under function 4017, and the same pattern is used by now, stop and
	 * suspend with their own codes.
	 */
	public int status(String agentid) {
		altParmHashtable d = new altParmHashtable();

		d.setValue("TASKID", taskid);

		altTransact t = newTransact(4017, agentid);
		t.m_parm = d;

		return xmit(t);
	}

	public int stop(String agentid) {
		altParmHashtable d = new altParmHashtable();

		d.setValue("TASKID", taskid);

		altTransact t = newTransact(4015, agentid);
		t.m_parm = d;

		return xmit(t);
	}

	public int suspend(String agentid) {
		altParmHashtable d = new altParmHashtable();

		d.setValue("TASKID", taskid);

		altTransact t = newTransact(4016, agentid);
		t.m_parm = d;

		return xmit(t);
	}

	public int update(String agentid) {
		return send(agentid, 4001);
	}

	/**
	 * Checks run in order, and the first failure sets a localised message and returns 3. If every
	 * check passes, it returns 0.
	 */
	public int validate(altOperTasks tasks, boolean checkforduplicate) {
		int rc = 0;

		if (taskid == null || taskid.length() <= 0) {
			rc = 3;
			setLastError(webMsg("scheduler.task", "Task id is not defined"));
		} else if (checkforduplicate && tasks.isValid(taskid)) {
			rc = 3;
			setLastError(webMsg("scheduler.task", "A task exists with this task id"));
		} else if (schedulingStr == null || schedulingStr.length() <= 0) {
			rc = 3;
			setLastError(webMsg("scheduler.task", "No scheduling time defined"));
		} else if (type.equalsIgnoreCase("xtorm") && parmNames.size() > 0 && parmNames.size() != parms.size()) {
			rc = 3;
			setLastError(webMsg("scheduler.task", "No parameters defined"));
		}

		return rc;
	}

	/**
	 * Called with each transaction's reply. On a non-zero code it records the error and leaves
	 * m_data as it was, so stale data from an earlier call remains. The original reply form is
	 * kept only when m_saveOrg is set.
	 */
	public int xmitResponse(altTransact t) {
		if (t.m_rCode != 0) {
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		} else {
			m_data = t.m_data;
			if (m_saveOrg) {
				m_xmlData = t.m_orgData;
			}
		}

		return t.m_rCode;
	}

	/**
	 * Falls back to the given default text when no message source was supplied.
	 */
	private String webMsg(String key, String defMsg) {
		String msg = defMsg;

		if (wMsg != null) {
			msg = wMsg.getMsg(key, defMsg);
		}

		return msg;
	}
}
