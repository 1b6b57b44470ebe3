/*
 * Holds one operator schedule as string fields and converts it to and from a space-separated text
 * form whose first token is a numeric category code. set stores such a string, and parse
 * dispatches on that code to a per-category parser; each parser sets type ("1" after another task,
 * "2" one time, "3" recurring) and the occurs, dailyFrq and monthlyoccurs selectors, then reads
 * the remaining words by position. toString writes the same layout with field values as they are,
 * while toInternal rewrites dates as yyyy-MM-dd and times as HH:mm:ss. validate checks the fields
 * the current type uses, records a message with setLastError and returns 0 or 1. The constructor
 * must receive the date and time patterns before init runs, because init formats defaults with
 * them.
 */
package com.valdavik.apis.oper;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmBase;
import com.valdavik.base.altTransact;
import com.valdavik.util.altWebMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All settings are strings, and numeric choices are compared as text. occurs "1", "2" and "3"
 * select daily, weekly and monthly; dailyFrq "1" means once at a time and "2" means repeating
 * between a start and an end time; monthlyoccurs "1" means a day number and "2" means an nth
 * weekday.
 */
public class altOperSchedTime extends altApiBase
{
	/**
	 * Receives the transaction data from the last successful xmitResponse.
	 */
	private altParmBase m_data=null;
	/**
	 * Optional message lookup; when null, webMsg returns the English text unchanged.
	 */
	private altWebMsg wMsg=null;
	
	/**
	 * "1", "2" or "3", as listed for the class; any other value makes toInternal and toString
	 * return an empty string and lets validate return 0.
	 */
	private String type;

	private String occurs="1";
	private String dailyFrq="1";
	private String monthlyoccurs="1";
	/**
	 * Last string passed to set, read by parse.
	 */
	private String schedString;

	private String date;
	private String startdate;
	private String enddate;

	/**
	 * These literals are replaced in the constructor, because init formats its own start and end
	 * times with the supplied time pattern.
	 */
	private String starttime="12:00:00 AM";
	private String endtime="11:59:59 PM";
	private String time;
	private String frqtime;
	
	private String everyDaily="1";
	private String everyWeekly="1";
	/**
	 * everyMonthly1 pairs with a day of month (codes 41/42); everyMonthly2 pairs with an nth
	 * weekday (codes 51/52).
	 */
	private String everyMonthly1="1";
	private String everyMonthly2="1";
	private String everyunit="1";
	/**
	 * wkofmonth runs "1" to "5", where "5" is written as "Last".
	 */
	private String dayofmonth="1";
	private String wkofmonth="1";
	private String dayofweek="Sun";
	/**
	 * "1" means hours; the parser stores "2" for any other unit word, and validate checks minutes
	 * only for "2".
	 */
	private String hourmin="1";
	/**
	 * "0" means no end date. toInternal and toString append the end date for any other value, but
	 * validate checks it only when the value is "1".
	 */
	private String durationend="0";
	/**
	 * Raw Vector of day-name strings in insertion order. addDayOfWeek skips case-insensitive
	 * duplicates, but init and the weekly parsers add names without that check.
	 */
	private Vector days=new Vector();
	private String triggeringCode="";
	private String triggeringTaskID="";
	
	/**
	 * Caller-supplied SimpleDateFormat patterns for the display form of dates and times; parsing
	 * and output convert between these and the fixed canonical patterns.
	 */
	private String datetimeformat;
	private String timeformat;
	private String dateformat;
	
	/**
	 * The pattern fields are assigned before init, which builds SimpleDateFormat objects from
	 * them; a null dateformat or timeformat would make init throw.
	 */
	public altOperSchedTime(altConnectBase apiConnect, boolean saveOrg, altWebMsg wMsg, 
			String tdFormat, String dFormat, String tFormat)
	{
		setConnect(apiConnect);
		m_saveOrg=saveOrg;
		this.wMsg=wMsg;
		datetimeformat=tdFormat;	
		dateformat=dFormat;
		timeformat=tFormat;	

		// Defaults come from the current clock, so two objects built at different moments start
		// with different date and time values.
		init();
	}
	/**
	 * The check ignores case, so "mon" is not added when "Mon" is already present.
	 */
	public void addDayOfWeek(String day)
	{
		if(!isInDayOfWeekList(day))
		{
			days.add(day);
		}
	}
	public void clearDayOfWeek()
	{
		days.clear();
	}
	public String getDailyFrequency()
	{
		return(dailyFrq);
	}
	public String getDailyTime()
	{
		return(frqtime);
	}
	public String getDate()
	{
		return(date);
	}
	public String getDayOfMonth()
	{
		return(dayofmonth);
	}
	public String getDayOfWeek()
	{
		return(dayofweek);
	}
	public String getDurationEnd()
	{
		return(durationend);
	}
	public String getEndDate()
	{
		return(enddate);
	}
	public String getEndTime()
	{
		return(endtime);
	}
	public String getEveryDaily()
	{
		return(everyDaily);
	}
	public String getEveryMonthly1()
	{
		return(everyMonthly1);
	}
	public String getEveryMonthly2()
	{
		return(everyMonthly2);
	}
	public String getEveryUnit()
	{
		return(everyunit);
	}
	public String getEveryWeekly()
	{
		return(everyWeekly);
	}
	public String getHourMin()
	{
		return(hourmin);
	}
	public String getMonthlyOccurs()
	{
		return(monthlyoccurs);
	}
	public String getOccurs()
	{
		return(occurs);
	}
	public String getStartDate()
	{
		return(startdate);
	}
	public String getStartTime()
	{
		return(starttime);
	}
	public String getTime()
	{
		return(time);
	}
	public String getTriggeringCode()
	{
		return(triggeringCode);
	}
	public String getTriggeringTaskID()
	{
		return(triggeringTaskID);
	}
	public String getType()
	{
		return(type);
	}
	public String getWeekOfMonth()
	{
		return(wkofmonth);
	}
	public void init()
	{
		// Only the time part of these calendars is formatted, so the fixed day does not matter;
		// the results are 00:00:00 and 23:59:59 in the display time pattern.
		GregorianCalendar start = new GregorianCalendar(2001, 1, 1, 0, 0, 0);
		GregorianCalendar end = new GregorianCalendar(2001, 1, 1, 23, 59, 59);
		GregorianCalendar current = new GregorianCalendar();
		SimpleDateFormat dFormat=new SimpleDateFormat(dateformat);
		SimpleDateFormat tFormat=new SimpleDateFormat(timeformat);

		// Resets to a one-time schedule at the current date and time. occurs, dailyFrq and the
		// other recurring selectors keep their previous values.
		type="2";
		setStartTime(tFormat.format(start.getTime()));
		setEndTime(tFormat.format(end.getTime()));
		setTime(tFormat.format(current.getTime()));
		setDate(dFormat.format(current.getTime()));
		setStartDate(dFormat.format(current.getTime()));
		setEndDate(dFormat.format(current.getTime()));
		setDailyTime(tFormat.format(current.getTime()));
		// Appends without clearing or checking the list, so each call to init adds another "Mon"
		// entry.
		days.add(new String("Mon"));
	}
	/**
	 * Linear scan that ignores case.
	 */
	public boolean isInDayOfWeekList(String day)
	{
		for(int i=0; i<days.size(); i++)
		{
			if( ((String)days.get(i)).equalsIgnoreCase(day) )
			{
				return(true);
			}
		}
		return(false);
	}
	/**
	 * An empty or blank string leaves every field unchanged. A first word that is not a number
	 * throws NumberFormatException from parse.
	 */
	public void set(String strOpSchedule)
	{
		schedString=strOpSchedule;
		parse();
	}
	public void setDailyFrequency(String daily)
	{
		dailyFrq=daily;
	}
	public void setDailyTime(String frqtime)
	{
		this.frqtime=frqtime;
	}
	public void setDate(String date)
	{
		this.date=date;
	}
	public void setDayOfMonth(String day)
	{
		dayofmonth=day;
	}
	public void setDayOfWeek(String day)
	{
		dayofweek=day;
	}
	public void setDurationEnd(String duration)
	{
		durationend=duration;
	}
	public void setEveryDaily(String value)
	{
		everyDaily=value;
	}
	public void setEveryMonthly1(String value)
	{
		everyMonthly1=value;
	}
	public void setEveryMonthly2(String value)
	{
		everyMonthly2=value;
	}
	public void setEveryUnit(String everyunit)
	{
		this.everyunit=everyunit;
	}
	public void setEveryWeekly(String value)
	{
		everyWeekly=value;
	}
	public void setEndDate(String enddate)
	{
		this.enddate=enddate;
	}
	public void setEndTime(String endtime)
	{
		this.endtime=endtime;
	}
	public void setHourMin(String hourmin)
	{
		this.hourmin=hourmin;
	}
	public void setMonthlyOccurs(String occurs)
	{
		monthlyoccurs=occurs;
	}
	public void setOccurs(String occurs)
	{
		this.occurs=occurs;
	}
	public void setStartDate(String startdate)
	{
		this.startdate=startdate;
	}
	public void setStartTime(String starttime)
	{
		this.starttime=starttime;
	}
	public void setTime(String time)
	{
		this.time=time;
	}
	public void setTriggeringCode(String triggeringCode)
	{
		this.triggeringCode=triggeringCode;
	}
	public void setTriggeringTaskID(String taskID)
	{
		triggeringTaskID=taskID;
	}
	public void setType(String type)
	{
		this.type=type;
	}
	public void setWeekOfMonth(String week)
	{
		wkofmonth=week;
	}
	/**
	 * Produces the canonical text that parse reads back, converting display-pattern values to
	 * yyyy-MM-dd and HH:mm:ss. For example, with timeformat "hh:mm:ss a", a time of "02:30:00 PM"
	 * is written as "14:30:00".
	 */
	public String toInternal()
	{
		StringBuffer sb=new StringBuffer();
		String token;
		Date date=null;
		SimpleDateFormat format1=new SimpleDateFormat(timeformat);
		SimpleDateFormat mdformat1=new SimpleDateFormat(dateformat);
		SimpleDateFormat format2=new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat mdformat2=new SimpleDateFormat("yyyy-MM-dd");

		// The after-task form needs no conversion and matches toString.
		if(type.equals("1"))
		{
			sb.append("60 Triggering Task ID ").append(triggeringTaskID);
			if(triggeringCode!=null && triggeringCode.length()>0)
			{
				sb.append(" Triggering Code ").append(triggeringCode);
			}
		}
		else if(type.equals("2"))
		{
			String d;
			String t;
			String TrC = "Invalid Date";
			String TrT = "Invalid Time";

			// A value that cannot be parsed throws IllegalArgumentException, and a null value
			// throws NullPointerException; call validate first.
			try{	date = mdformat1.parse(getDate());	}
			catch(ParseException pe)	{	throw new IllegalArgumentException(TrC, pe);	}
			d=mdformat2.format(date);
			
			try{	date = format1.parse(getTime());	}
			catch(ParseException pe)	{	throw new IllegalArgumentException(TrT, pe);	}
			t=format2.format(date);
			
			sb.append("10 ").append(d).append(" at ").append(t);
		}
		else if(type.equals("3"))
		{
			String t;
			// The first digit of the code names the pattern and the second digit is dailyFrq. For
			// example, occurs "2", dailyFrq "1", everyWeekly "2" and days Mon, Wed give "31 every
			// 2 week(s) on ( Mon Wed )".
			if(occurs.equals("1") && dailyFrq.equals("1"))
			{
				sb.append("21 every ").append(everyDaily).append(" day(s)");
			}
			else if(occurs.equals("1") && dailyFrq.equals("2"))
			{
				sb.append("22 every ").append(everyDaily).append(" day(s)");
			}
			else if(occurs.equals("2"))
			{
				if(dailyFrq.equals("1"))
					sb.append("31 every ").append(everyWeekly).append(" week(s) on (");
				else
					sb.append("32 every ").append(everyWeekly).append(" week(s) on (");
	
				// Each day is preceded by a space and the list is closed by " )", so parse31 and
				// parse32 find the literal ")" token.
				for(int i=0;i<days.size();i++)
				{
					token=(String)days.get(i);
					sb.append(" "+token);
				}
				sb.append(" )");
			}
			else if(occurs.equals("3") && monthlyoccurs.equals("1") && dailyFrq.equals("1"))
			{
				sb.append("41 day ").append(dayofmonth).append(" of every ").append(everyMonthly1).append(" month(s)");
			}
			else if(occurs.equals("3") && monthlyoccurs.equals("1") && dailyFrq.equals("2"))
			{
				sb.append("42 day ").append(dayofmonth).append(" of every ").append(everyMonthly1).append(" month(s)");
			}
			else if(occurs.equals("3") && monthlyoccurs.equals("2"))
			{
				// "51 the " followed by " 1st" leaves a double space; StringTokenizer collapses
				// it, so the parser still sees "the" and "1st" as separate words.
				if(dailyFrq.equals("1"))
					sb.append("51 the ");
				else
					sb.append("52 the ");
	
				// A wkofmonth outside "1" to "5" adds no ordinal, so the weekday name follows
				// "the" directly.
				if(wkofmonth.equalsIgnoreCase("1"))
					sb.append(" 1st");
				else if(wkofmonth.equalsIgnoreCase("2"))
					sb.append(" 2nd");
				else if(wkofmonth.equalsIgnoreCase("3"))
					sb.append(" 3rd");
				else if(wkofmonth.equalsIgnoreCase("4"))
					sb.append(" 4th");
				else if(wkofmonth.equalsIgnoreCase("5"))
					sb.append(" Last");
	
				sb.append(" "+dayofweek);
				sb.append(" of every ").append(everyMonthly2).append(" month(s)");
			}	
				
			// In the time blocks below, a value that cannot be parsed silently reuses the date from the
			// previous successful parse. If no earlier parse succeeded, the format call throws.
			if(dailyFrq.equals("1"))
			{
				String TrT = "Invalid Time";
				try{	date = format1.parse(frqtime);	}
				catch(ParseException pe)	{	}
				catch(NullPointerException ne)	{	}
				t=format2.format(date);
	
				sb.append(" at ").append(t);
			}	
			else if(dailyFrq.equals("2"))
			{
				String TrT = "Invalid Time";
				String TrC = "Invalid Time";
				try{	date = format1.parse(starttime);	}
				catch(ParseException pe)	{	}
				catch(NullPointerException ne)	{	}
				String st=format2.format(date);
				try{	date = format1.parse(endtime);	}
				catch(ParseException pe)	{	}
				catch(NullPointerException ne)	{	}
				String et=format2.format(date);
	
				// For example, everyunit "30" with hourmin "2" and the default times gives " every
				// 30 minute(s) from 00:00:00 to 23:59:59".
				sb.append(" every ").append(everyunit);
				if(hourmin.equalsIgnoreCase("1"))
					sb.append(" hour(s) from ");
				else
					sb.append(" minute(s) from ");
	
				sb.append(st).append(" to ").append(et);
			}	
			
			// A start date is always written for recurring schedules; an unparseable or null value
			// throws IllegalArgumentException instead of reusing an earlier date.
			String Sd="Invalid Date";
			try{	date = mdformat1.parse(startdate);	}
			catch(ParseException pe)	{	throw new IllegalArgumentException(Sd, pe);	}
			catch(NullPointerException ne)	{	throw new IllegalArgumentException(Sd, ne);	}
			Sd=mdformat2.format(date);
			sb.append(" starting on ").append(Sd);
	
			// Any value other than "0" appends the end date.
			if(!durationend.equalsIgnoreCase("0"))
			{
				String Ed="Invalid Date";
				try{	date = mdformat1.parse(enddate);	}
				catch(ParseException pe)	{	throw new IllegalArgumentException(Ed, pe);	}
				catch(NullPointerException ne)	{	throw new IllegalArgumentException(Ed, ne);	}
				Ed=mdformat2.format(date);
				sb.append(" ending on ").append(Ed);
			}
		}
		
		return(sb.toString());
	}
	@Override
	public String toString()
	{
		// Same layout as toInternal but with dates and times in the display patterns as stored.
		// Because parse reads yyyy-MM-dd and HH:mm:ss, this output reads back through set only
		// when the display patterns match those canonical forms.
		StringBuffer sb=new StringBuffer();
		String token;
		if(type.equals("1"))
		{
			sb.append("60 Triggering Task ID ").append(triggeringTaskID);
			if(triggeringCode!=null && triggeringCode.length()>0)
			{
				sb.append(" Triggering Code ").append(triggeringCode);
			}
		}
		else if(type.equals("2"))
		{
			sb.append("10 ").append(date).append(" at ").append(time);
		}
		else if(type.equals("3"))
		{
			if(occurs.equals("1") && dailyFrq.equals("1"))
			{
				sb.append("21 every ").append(everyDaily).append(" day(s)");
			}
			else if(occurs.equals("1") && dailyFrq.equals("2"))
			{
				sb.append("22 every ").append(everyDaily).append(" day(s)");
			}
			else if(occurs.equals("2"))
			{
				if(dailyFrq.equals("1"))
					sb.append("31 every ").append(everyWeekly).append(" week(s) on (");
				else
					sb.append("32 every ").append(everyWeekly).append(" week(s) on (");
	
				for(int i=0;i<days.size();i++)
				{
					token=(String)days.get(i);
					sb.append(" "+token);
				}
				sb.append(" )");
			}
			else if(occurs.equals("3") && monthlyoccurs.equals("1") && dailyFrq.equals("1"))
			{
				sb.append("41 day ").append(dayofmonth).append(" of every ").append(everyMonthly1).append(" month(s)");
			}
			else if(occurs.equals("3") && monthlyoccurs.equals("1") && dailyFrq.equals("2"))
			{
				sb.append("42 day ").append(dayofmonth).append(" of every ").append(everyMonthly1).append(" month(s)");
			}
			else if(occurs.equals("3") && monthlyoccurs.equals("2"))
			{
				if(dailyFrq.equals("1"))
					sb.append("51 the ");
				else
					sb.append("52 the ");
	
				if(wkofmonth.equalsIgnoreCase("1"))
					sb.append(" 1st");
				else if(wkofmonth.equalsIgnoreCase("2"))
					sb.append(" 2nd");
				else if(wkofmonth.equalsIgnoreCase("3"))
					sb.append(" 3rd");
				else if(wkofmonth.equalsIgnoreCase("4"))
					sb.append(" 4th");
				else if(wkofmonth.equalsIgnoreCase("5"))
					sb.append(" Last");
	
				sb.append(" "+dayofweek);
				sb.append(" of every ").append(everyMonthly2).append(" month(s)");
			}	
				
			if(dailyFrq.equals("1"))
			{
				sb.append(" at ").append(frqtime);
			}	
			else if(dailyFrq.equals("2"))
			{
				sb.append(" every ").append(everyunit);
				if(hourmin.equalsIgnoreCase("1"))
					sb.append(" hour(s) from ");
				else
					sb.append(" minute(s) from ");
	
				sb.append(starttime).append(" to ").append(endtime);
			}	
			
			sb.append(" starting on ").append(startdate);
	
			if(!durationend.equalsIgnoreCase("0"))
			{
				sb.append(" ending on ").append(enddate);
			}
		}
		return(sb.toString());
	}
	/**
	 * Returns 0 when the fields for the current type are acceptable and 1 otherwise. Parse
	 * failures record their message and return at once. Range problems are stored in TrC, where a
	 * later one replaces an earlier one, and are reported at the end only if nothing returned
	 * first.
	 */
	public int validate()
	{
		Date date;
		SimpleDateFormat format1;
		SimpleDateFormat format2;
		SimpleDateFormat mdformat;
		GregorianCalendar startCal;
		GregorianCalendar endCal;
		String TrC = "OK";
		int iresult=0;
		int iTrC;
		
		if(type.equalsIgnoreCase("1"))
		{
			// A missing or empty task ID is recorded in TrC. When a triggering code is present, it
			// must parse as an int.
			if(triggeringTaskID!=null && triggeringTaskID.length()>=1)
			{
				if(triggeringCode!=null && triggeringCode.length()>0)
				{
					try
					{
						iTrC=Integer.parseInt(triggeringCode);
					}
					catch(Exception e)
					{
						setLastError(webMsg("scheduler.time",
							"Invalid 'Triggering Code' for after another task finished schedule"));
						iresult=1;
					}
				}
			}
			else
			{
				TrC=webMsg("scheduler.time","Invalid 'Triggering Task Id' for after another task finished schedule");
			}
		}
		else if(type.equalsIgnoreCase("2"))
		{
			// format2 holds the time pattern and format1 holds the date pattern.
			date=null;

			format2 = new SimpleDateFormat(timeformat);
			format1 = new SimpleDateFormat(dateformat);

			// Strict parsing rejects values such as a thirteenth month instead of rolling them
			// over. DateFormat.parse(String) can still accept trailing text after a valid prefix.
			format1.setLenient(false);
			format2.setLenient(false);

			try
			{
				date = format1.parse(getDate());
			}
			catch (ParseException e)
			{
				setLastError(webMsg("scheduler.time",
					"Invalid 'On Date' for one time schedule"));
				iresult=1;
				// A bad date returns here, but a bad time below only sets iresult and falls
				// through to the final return.
				return(iresult);
			}
			catch (NullPointerException e)
			{
				setLastError(webMsg("scheduler.time",
					"NULL 'On Date' for one time schedule"));
				iresult=1;
				return(iresult);
			}
			
			try
			{
				date = format2.parse(getTime());
			}
			catch (ParseException e)
			{
				setLastError(webMsg("scheduler.time",
					"Invalid 'At Time' for one time schedule"));
				iresult=1;
			}
			catch (NullPointerException e)
			{
				setLastError(webMsg("scheduler.time",
					"NULL 'At Time' for one time schedule"));
				iresult=1;
			}

		}
		else if(type.equalsIgnoreCase("3"))
		{
			date=null;
			int iTrO, iTrD;
			mdformat = new SimpleDateFormat(dateformat);

			// For example, everyDaily "0" parses as an int but is outside 1 to 366, so TrC is set,
			// checking continues and the method returns 1 at the end. A non-numeric or empty value
			// returns at once.
			if(occurs.equalsIgnoreCase("1"))
			{
				try
				{
					iTrC=Integer.parseInt(everyDaily);
				}
				catch(Exception e)
				{
					setLastError(webMsg("scheduler.time",
						"Invalid 'Every' on a daily recurring basis"));
					iresult=1;
					return(iresult);
				}

				if( (iTrC<1) || (iTrC>366) )
				{
					TrC=webMsg("scheduler.time",
						"Invalid 'Every' on a daily recurring basis value range is between 1 and 366 days");
				}
			}
			else if(occurs.equalsIgnoreCase("2"))
			{
				try
				{
					iTrC=Integer.parseInt(everyWeekly);
				}
				catch(Exception e)
				{
					setLastError(webMsg("scheduler.time",
						"Invalid 'Every' on a weekly recurring basis"));
					iresult=1;
					return(iresult);
				}

				if( (iTrC<1) || (iTrC>52) )
				{
					TrC=webMsg("scheduler.time",
						"Invalid 'Every' on a weekly recurring basis value range is between 1 and 52 weeks");
				}
				// This check runs after the range check, so an empty day list replaces an earlier
				// range message in TrC.
				if(days.isEmpty())
				{
					TrC=webMsg("scheduler.time",
						"On a weekly recurring basis, at least one day must be checked");
				}
			}
			else if(occurs.equalsIgnoreCase("3"))
			{
				// monthlyoccurs values other than "1" and "2" skip the monthly checks entirely.
				if(monthlyoccurs.equalsIgnoreCase("1"))
				{
					try
					{
						iTrC=Integer.parseInt(dayofmonth);
						iTrO=0;
					}
					catch(Exception e)
					{
						setLastError(webMsg("scheduler.time",
							"Invalid 'Day' on a monthly recurring basis"));
						iresult=1;
						return(iresult);
					}

					if( (iTrC<1) || (iTrC>31) )
					{
						TrC=webMsg("scheduler.time",
							"Invalid 'Day' on a monthly recurring basis value range is between 1 and 31");
					}

					try
					{
						iTrO=Integer.parseInt(everyMonthly1);
					}
					catch(Exception e)
					{
						setLastError(webMsg("scheduler.time",
							"Invalid 'Every' on a monthly recurring basis"));
						iresult=1;
						return(iresult);
					}

					if( (iTrO<1) || (iTrO>99) )
					{
						TrC=webMsg("scheduler.time",
							"Invalid 'Every' on a monthly recurring basis value range is between 1 and 99 months");
					}
				}
				else if(monthlyoccurs.equalsIgnoreCase("2"))
				{
					try
					{
						iTrO=Integer.parseInt(everyMonthly2);
					}
					catch(Exception e)
					{
						setLastError(webMsg("scheduler.time",
							"Invalid 'Every' on a monthly recurring basis"));
						iresult=1;
						return(iresult);
					}

					if( (iTrO<1) || (iTrO>99) )
					{
						TrC=webMsg("scheduler.time",
							"Invalid 'Every' on a monthly recurring basis value range is between 1 and 99 months");
					}
				}
			}

			// A bad daily time returns at once; that message replaces any range problem already
			// stored in TrC.
			if(dailyFrq.equalsIgnoreCase("1"))
			{
				format1 = new SimpleDateFormat(timeformat);
				
				format1.setLenient(false);

				try
				{
					date = format1.parse(getDailyTime());
				}
				catch (ParseException e)
				{
					setLastError(webMsg("scheduler.time",
						"Invalid 'Occurs once at' in daily frequency"));
					iresult=1;
					return(iresult);
				}
				catch (NullPointerException e)
				{
					setLastError(webMsg("scheduler.time",
						"NULL 'Occurs once at' in daily frequency"));
					iresult=1;
					return(iresult);
				}

				date=null;
			}
			else if(dailyFrq.equalsIgnoreCase("2"))
			{
				format1 = new SimpleDateFormat(timeformat);
				iTrO=0;

				// Hours must be 1 to 24 and minutes 5 to 1440; hourmin values other than "1" and
				// "2" skip the unit check.
				if(hourmin.equalsIgnoreCase("1"))
				{
					try
					{
						iTrO=Integer.parseInt(getEveryUnit());
					}
					catch(Exception e)
					{
						setLastError(webMsg("scheduler.time",
							"Invalid 'Occurs Every' in daily frequency"));
						iresult=1;
						return(iresult);
					}

					if( (iTrO<1) || (iTrO>24) )
					{
						TrC=webMsg("scheduler.time",
							"Invalid 'Occurs Every' in daily frequency value range is between 1 and 24 hours");
					}
				}
				else if(hourmin.equalsIgnoreCase("2"))
				{
					try
					{
						iTrO=Integer.parseInt(getEveryUnit());
					}
					catch(Exception e)
					{
						setLastError(webMsg("scheduler.time",
							"Invalid 'Occurs Every' in daily frequency"));
						iresult=1;
						return(iresult);
					}

					if( (iTrO<5) || (iTrO>1440) )
					{
						TrC=webMsg("scheduler.time",
							"Invalid 'Occurs Every' in daily frequency value range is between 5 and 1440 minutes");
					}
				}

				// Strict mode is set before both time parses. The start and end times are not
				// compared with each other.
				format1.setLenient(false);

				try
				{
					date = format1.parse(getStartTime());
				}
				catch (ParseException e)
				{
					setLastError(webMsg("scheduler.time",
						"Invalid 'Starting at' in daily frequency"));
					iresult=1;
					return(iresult);
				}
				catch (NullPointerException e)
				{
					setLastError(webMsg("scheduler.time",
						"NULL 'Starting at' in daily frequency"));
					iresult=1;
					return(iresult);
				}
	
				date=null;
	
				try
				{
					date = format1.parse(getEndTime());
				}
				catch (ParseException e)
				{
					setLastError(webMsg("scheduler.time",
						"Invalid 'Ending at' in daily frequency"));
					iresult=1;
					return(iresult);
				}
				catch (NullPointerException e)
				{
					setLastError(webMsg("scheduler.time",
						"NULL 'Ending at' in daily frequency"));
					iresult=1;
					return(iresult);
				}
			}

			// The start date is required for every recurring schedule. An end date equal to the
			// start date passes, because only strictly earlier dates are rejected.
			mdformat.setLenient(false);
			startCal = new GregorianCalendar();
			endCal = new GregorianCalendar();
			try
			{
				startCal.setTime(mdformat.parse(getStartDate()));
			}
			catch (ParseException e)
			{
				setLastError(webMsg("scheduler.time",
					"Invalid 'Start Date' in Duration"));
				iresult=1;
				return(iresult);
			}
			catch (NullPointerException e)
			{
				setLastError(webMsg("scheduler.time",
					"NULL 'Start Date' in Duration"));
				iresult=1;
				return(iresult);
			}
	
			if(getDurationEnd().equalsIgnoreCase("1"))
			{
				try
				{
					endCal.setTime(mdformat.parse(getEndDate()));
				}
				catch (ParseException e)
				{
					setLastError(webMsg("scheduler.time",
						"Invalid 'End Date' in Duration"));
					iresult=1;
					return(iresult);
				}
				catch (NullPointerException e)
				{
					setLastError(webMsg("scheduler.time",
						"NULL 'End Date' in Duration"));
					iresult=1;
					return(iresult);
				}
	
				if(endCal.before(startCal))
				{
					setLastError(webMsg("scheduler.time",
						"In the Duration, the 'End Date' can not be before the 'Start Date'"));
					iresult=1;
					return(iresult);
				}
			}
		}

		// Reached only when nothing returned early, so at most one range message is reported, and
		// it is the last one stored.
		if( !TrC.equalsIgnoreCase("OK") )
		{
			setLastError(TrC);
			iresult=1;
		}
		
		return(iresult);
	}
	@Override
	public int xmitResponse(altTransact txn)
	{
		// A nonzero return code records the transaction's message and reasons and leaves the
		// stored data untouched.
		if( txn.m_rCode != 0 )
		{
			setLastError(txn.m_errMsg, txn.m_reason1, txn.m_reason2);
		}
		else
		{
			m_data=txn.m_data;
			if(m_saveOrg)
			{
				// The original data is kept only when the object was constructed with saveOrg
				// true.
				m_xmlData=txn.m_orgData;
			}
		}
		return( txn.m_rCode );
	}
	protected void parse()
	{
		// Splits on whitespace, so runs of spaces between words are ignored.
		StringTokenizer tokenizer=new StringTokenizer(schedString);
		if(tokenizer.hasMoreTokens())
		{
			String token=tokenizer.nextToken();
			int category=Integer.parseInt(token);
	
			switch(category)
			{
			case 10:
				parse10(tokenizer);
				break;
			case 21:
				parse21(tokenizer);
				break;
			case 22:
				parse22(tokenizer);
				break;
			case 31:
				parse31(tokenizer);
				break;
			case 32:
				parse32(tokenizer);
				break;
			case 41:
				parse41(tokenizer);
				break;
			case 42:
				parse42(tokenizer);
				break;
			case 51:
				parse51(tokenizer);
				break;
			case 52:
				parse52(tokenizer);
				break;
			case 60:
				parse60(tokenizer);
				break;
			default:
				// A numeric code not in the table resets the schedule to the one-time defaults.
				init();
				break;
			}
		}
	}
	/**
	 * Rejoins all remaining words with single spaces and parses them as "yyyy-MM-dd 'at'
	 * HH:mm:ss". A parse failure calls init, which resets to the current date and time.
	 */
	private void parse10(StringTokenizer tokenizer)
	{
		String token;
		GregorianCalendar current=new GregorianCalendar();
		String value2="";
		Date date=null;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
		SimpleDateFormat mdformat = new SimpleDateFormat(dateformat);
		SimpleDateFormat tformat = new SimpleDateFormat(timeformat);

		type="2";
		while(tokenizer.hasMoreTokens())
		{
			token=tokenizer.nextToken();
			if(value2.length()>0)
				value2=value2+" "+token;
			else
				value2=token;
		}

		try
		{
			date = format.parse(value2);
		}
		catch(ParseException e)
		{
			init();
			return;
		}

		setTime(tformat.format(date));
		setDate(mdformat.format(date));
	}
	/**
	 * Reads the layout "21 every N day(s) at T starting on D [ending on E]". The words "every" and
	 * "day(s)" are skipped, parserTime skips "at" and reads T, and parserDate skips "starting on"
	 * and reads D.
	 */
	private void parse21(StringTokenizer tokenizer)
	{
		String token="";
	
		type="3";
		occurs="1";
		dailyFrq="1";
		// Reset first so an end date from an earlier schedule does not carry over; any words left
		// after the start date turn it back on.
		durationend="0";

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			everyDaily=tokenizer.nextToken();
			
		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		frqtime=parserTime(tokenizer);
		startdate=parserDate(tokenizer);

		if(tokenizer.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(tokenizer);
		}
	}
	/**
	 * Same as parse21, but the words after "day(s)" are "every U hour(s) from T1 to T2", read by
	 * parserTimeRecurring.
	 */
	private void parse22(StringTokenizer tokenizer)
	{
		String token="";

		type="3";
		occurs="1";
		dailyFrq="2";
		durationend="0";

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			everyDaily=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		// time recurring
		parserTimeRecurring(tokenizer);

		startdate=parserDate(tokenizer);
		if(tokenizer.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(tokenizer);
		}
	}
	/**
	 * Reads "31 every N week(s) on ( days ) at T starting on D [ending on E]". The three skipped
	 * words after N are "week(s)", "on" and "(".
	 */
	private void parse31(StringTokenizer t)
	{
		String token="";

		type="3";
		occurs="2";
		dailyFrq="1";
		durationend="0";

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			everyWeekly=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		// Day names are read until a ")" token. If ")" never appears, nextToken throws
		// NoSuchElementException. Names are stored as written, without duplicate checks.
		days.clear();
		while( !token.equalsIgnoreCase(")") )
		{
			token=t.nextToken();
			if(!token.equalsIgnoreCase(")"))
			{
				days.add(token);
			}
		}

		frqtime=parserTime(t);
		startdate=parserDate(t);

		if(t.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(t);
		}
	}
	/**
	 * Weekly layout as in parse31, followed by the repeating-time words that parserTimeRecurring
	 * reads.
	 */
	private void parse32(StringTokenizer tokenizer)
	{
		String token="";

		type="3";
		occurs="2";
		dailyFrq="2";
		durationend="0";

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			everyWeekly=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		days.clear();
		while( !token.equalsIgnoreCase(")") )
		{
			token=tokenizer.nextToken();
			if(!token.equalsIgnoreCase(")"))
			{
				days.add(token);
			}
		}

		// time recurring
		parserTimeRecurring(tokenizer);

		startdate=parserDate(tokenizer);
		if(tokenizer.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(tokenizer);
		}
	}
	/**
	 * Reads "41 day N of every M month(s) at T starting on D [ending on E]"; N becomes dayofmonth
	 * and M becomes everyMonthly1.
	 */
	private void parse41(StringTokenizer t)
	{
		String token="";
		
		type="3";
		occurs="3";
		monthlyoccurs="1";
		dailyFrq="1";
		durationend="0";

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			dayofmonth=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			everyMonthly1=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		frqtime=parserTime(t);
		startdate=parserDate(t);

		if(t.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(t);
		}
	}
	/**
	 * Layout as in parse41, with the repeating-time words in place of "at T".
	 */
	private void parse42(StringTokenizer tokenizer)
	{
		String token="";

		type="3";
		occurs="3";
		monthlyoccurs="1";
		dailyFrq="2";
		durationend="0";

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			dayofmonth=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			everyMonthly1=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		// time recurring
		parserTimeRecurring(tokenizer);

		startdate=parserDate(tokenizer);
		if(tokenizer.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(tokenizer);
		}
	}
	/**
	 * Reads "51 the ORD WEEKDAY of every M month(s) at T starting on D [ending on E]".
	 */
	private void parse51(StringTokenizer t)
	{
		String token="";
		
		type="3";
		occurs="3";
		monthlyoccurs="2";
		dailyFrq="1";
		durationend="0";

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
		{
			token=t.nextToken();
			// An unrecognised ordinal falls back to "1" rather than failing.
			if(token.equalsIgnoreCase("1st"))
				wkofmonth="1";
			else if(token.equalsIgnoreCase("2nd"))
				wkofmonth="2";
			else if(token.equalsIgnoreCase("3rd"))
				wkofmonth="3";
			else if(token.equalsIgnoreCase("4th"))
				wkofmonth="4";
			else if(token.equalsIgnoreCase("Last"))
				wkofmonth="5";
			else
				wkofmonth="1";
		}

		if(t.hasMoreTokens())
			dayofweek=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			everyMonthly2=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();


		frqtime=parserTime(t);
		startdate=parserDate(t);

		if(t.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(t);
		}
	}
	/**
	 * Layout as in parse51, with the repeating-time words in place of "at T".
	 */
	private void parse52(StringTokenizer tokenizer)
	{
		String token="";

		type="3";
		occurs="3";
		monthlyoccurs="2";
		dailyFrq="2";
		durationend="0";

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
		{
			token=tokenizer.nextToken();
			if(token.equalsIgnoreCase("1st"))
				wkofmonth="1";
			else if(token.equalsIgnoreCase("2nd"))
				wkofmonth="2";
			else if(token.equalsIgnoreCase("3rd"))
				wkofmonth="3";
			else if(token.equalsIgnoreCase("4th"))
				wkofmonth="4";
			else if(token.equalsIgnoreCase("Last"))
				wkofmonth="5";
			else
				wkofmonth="1";
		}

		if(tokenizer.hasMoreTokens())
			dayofweek=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			everyMonthly2=tokenizer.nextToken();

		if(tokenizer.hasMoreTokens())
			token=tokenizer.nextToken();

		// time recurring
		parserTimeRecurring(tokenizer);

		startdate=parserDate(tokenizer);
		if(tokenizer.hasMoreTokens())
		{
			durationend="1";
			enddate=parserDate(tokenizer);
		}
	}
	/**
	 * Layout: "60 Triggering Task ID <id words> [Triggering Code <code>]". The ID may hold spaces
	 * and ends at the first word "triggering", matched in any case.
	 */
	private void parse60(StringTokenizer t)
	{
		String token="";

		// Cleared first so a code from an earlier schedule does not remain when the new string has
		// none.
		triggeringTaskID="";
		triggeringCode="";
		type="1";

		// Skips the label words "Triggering", "Task" and "ID".
		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			token=t.nextToken();

		while(t.hasMoreTokens())
		{
			token=t.nextToken();
			if(token.equalsIgnoreCase("triggering"))
			{
				break;
			}
			
			if(triggeringTaskID.length()>0)
				triggeringTaskID=triggeringTaskID+" "+token;
			else
				triggeringTaskID=token;
		}
		// After the "triggering" word, the next word ("Code") is skipped and only one word is
		// taken as the code. For example, "60 Triggering Task ID Nightly Load Triggering Code 3"
		// gives the ID "Nightly Load" and the code "3".
		if(t.hasMoreTokens())
		{
			token=t.nextToken();
			if(t.hasMoreTokens())
				triggeringCode=t.nextToken();
		}
	}
	/**
	 * Skips two label words, such as "starting on", then converts a yyyy-MM-dd word to the display
	 * date pattern. A missing or unparseable word yields "Invalid Date", which validate's strict
	 * parse later rejects.
	 */
	private String parserDate(StringTokenizer t)
	{
		SimpleDateFormat mdformat = new SimpleDateFormat(dateformat);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		String sDate="";
		String startdate = "Invalid Date";

		if(t.hasMoreTokens())
			t.nextToken();

		if(t.hasMoreTokens())
			t.nextToken();

		if(t.hasMoreTokens())
			sDate=t.nextToken();

		try
		{
			startdate = mdformat.format(format.parse(sDate));
		}
		catch(ParseException e)
		{
		}

		return(startdate);
	}
	/**
	 * Skips one label word, such as "at", "from" or "to", then converts an HH:mm:ss word to the
	 * display time pattern. Failure yields "Invalid Time".
	 */
	private String parserTime(StringTokenizer t)
	{
		SimpleDateFormat tformat = new SimpleDateFormat(timeformat);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

		String sTime="";
		String frqtime="Invalid Time";

		if(t.hasMoreTokens())
			t.nextToken();

		if(t.hasMoreTokens())
			sTime=t.nextToken();

		try
		{
			frqtime=tformat.format(format.parse(sTime));
		}
		catch(ParseException e)
		{
		}

		return(frqtime);
	}
	/**
	 * Reads "every U unit from T1 to T2". Any unit word other than "hour(s)" counts as minutes.
	 */
	private void parserTimeRecurring(StringTokenizer t)
	{
		String token="";

		// time recurring
		if(t.hasMoreTokens())
			token=t.nextToken();

		if(t.hasMoreTokens())
			everyunit=t.nextToken();

		if(t.hasMoreTokens())
		{
			token=t.nextToken();
			if(token.equalsIgnoreCase("hour(s)"))
				hourmin="1";
			else
				hourmin="2";
		}

		// Order matters: the first call consumes "from T1" and the second consumes "to T2".
		starttime=parserTime(t);
		endtime=parserTime(t);
	}
	/**
	 * msgText is the lookup key and engMsg is the fallback text; the lookup's result is returned
	 * as given.
	 */
	private String webMsg(String msgText, String engMsg)
	{
		String mText=engMsg;
		if ( wMsg != null )
		{
			mText = wMsg.getMsg(msgText,engMsg);
		}
		return( mText );
	}
}
