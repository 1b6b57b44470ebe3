/*
 * Limits the send rate by timing past sends. Callers wrap each send in startData and dataSent,
 * which record its length and duration as a sample, newest first, keeping only samples that
 * finished within the last 10 seconds. waitSend turns these samples into a sleep time before the
 * next send. A maxRate of 0 turns off all recording and waiting; the rate is compared in units of
 * 1000 bytes per second.
 */
package com.valdavik.comm;

import java.util.Vector;

public class altSockRate
{
	private int			   							m_maxRate = 0;
	private Vector       						    m_samples = new Vector();
	private long									m_startData;
	private int										m_dataLen;


	public altSockRate(int maxRate)
	{
		m_maxRate = maxRate;
	}
	
	public void startData(int dataLen)
	{
		if (m_maxRate != 0)
		{
			m_startData = System.currentTimeMillis();
			m_dataLen = dataLen;
		}
	}
	
	public void dataSent()
	{
		if (m_maxRate != 0)
		{
			long now = System.currentTimeMillis();
			sample s = new sample();
			s.m_dataLen = m_dataLen;
			s.m_finished = now;
			s.m_duration = s.m_finished - m_startData;
			m_samples.insertElementAt(s, 0);
			clearSamples(now);
		}
	}
	
    public int waitSend()
    {
    	if (m_maxRate != 0)
    	{
        	long now = System.currentTimeMillis();
        	// More than twice the limit over the last second forces a 500 ms pause; for example,
        	// maxRate 100 with 266666 bytes in that second gives 266, which is above 200.
        	if (this.getSecondRate(now) > m_maxRate *2)
        		return (500);
        	int wantBufferTime = 5;
        	// waitTime is how many ms the last maxRate*5000 bytes took to send; for example, 2600
        	// ms returns 2400, so those bytes span 5 seconds.
        	int waitTime = this.getMaxRateTime(now, wantBufferTime);
        	if (waitTime > 0)
        		return (wantBufferTime * 1000 - waitTime);        	
        	return(0);
    	}
    	else
    		return(0);
    }
	
	private class sample
	{
		private int										m_dataLen;
		private long									m_finished;
		private long									m_duration;
	}

	/**
	 * Samples are kept newest first, so cutting the list at the first one that finished more than
	 * 10 s ago drops it and all older ones.
	 */
	private void clearSamples(long nowMsecs)
	{
		for (int i = 0; i < m_samples.size(); i++)
		{
			sample s = (sample)m_samples.elementAt(i);
			if (s.m_finished < (nowMsecs - (10 * 1000)))
			{
				m_samples.setSize(i);
				break;
			}
		}
	}
		
	/**
	 * Sums the bytes sent in the last second, counting a sample that started earlier in proportion
	 * to the part of its duration inside the window. For example, 400000 bytes over 1200 ms ending
	 * 200 ms ago counts 800/1200 of it, 266666 bytes, returned as 266.
	 */
	private int getSecondRate(long nowMsecs)
	{
		int totCount = 0;
		for (int i = 0; i < m_samples.size(); i++)
		{
			sample s = (sample)m_samples.elementAt(i);
			if (s.m_finished < (nowMsecs - 1000l))
				break;
			if (s.m_finished - s.m_duration > (nowMsecs - 1000l))
			{
				totCount += s.m_dataLen;
				continue;
			}
			
			float portion = (float)(s.m_finished - (nowMsecs - 1000)) / (float)s.m_duration;
			totCount += (int)((float)s.m_dataLen * portion);		
		}
		return(totCount / 1000);
	}

	/**
	 * Walks samples newest first until wantSeconds*maxRate*1000 bytes are covered, taking a
	 * partial sample in proportion, and returns the ms from that point to now, or -1 if recent
	 * samples hold too little data. For example, maxRate 100 wants 500000 bytes: 300000 bytes that
	 * ended 500 ms ago after 1000 ms, then half of 400000 bytes that ended 1600 ms ago after 2000
	 * ms, which reaches back 2600 ms.
	 */
	private int getMaxRateTime(long nowMsecs, int wantSeconds)
	{
		int wantLen = wantSeconds * (m_maxRate * 1000);
		long wantDuration = 0;
		for (int i = 0; i < m_samples.size(); i++)
		{
			sample s = (sample)m_samples.elementAt(i);
			if (s.m_finished < (nowMsecs - wantSeconds * 1000))
				break;
			if (wantLen > s.m_dataLen)
			{
				wantDuration = s.m_finished - s.m_duration;
				wantLen -= s.m_dataLen;
				continue;
			}
			
			float portion = (float)(wantLen) / (float)(s.m_dataLen);
			long portionDuration = (long)((float)s.m_duration * portion);
			wantDuration = s.m_finished - portionDuration;
			wantLen = 0;
			break;
		}
		
		if (wantLen > 0)
			return(-1);
		
		return((int) (nowMsecs - wantDuration));
	}
}
