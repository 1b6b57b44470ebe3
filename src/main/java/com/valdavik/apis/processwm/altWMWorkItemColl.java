/*
 * Fetches a worklist from the server's queue manager and keeps it as altWMWorkItem objects in
 * m_vWorkItems. A retrieve call normalizes the filter type, handler and sort, stores them in
 * fields, and transmits a parameter table. The response is parsed in xmitResponse, which replaces
 * the list with one item per result row and then calls close(). That close() sends a second
 * request built from the stored fields. m_op records which request is pending, so rows are parsed
 * only after a retrieve; afterwards the list can be read by index, searched by id or trimmed.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.altDataTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class altWMWorkItemColl extends altApiBase
{
	// current operation: 1 = retrieve, 2 = close
	private int m_op;

	// sort by
	public static final int WORKLIST_SORTBY_READY				= 1;	// 按照就绪时间排列
	public static final int WORKLIST_SORTBY_PRI					= 2;	// 按照优先级排列

	// type
	public static final int WORKLIST_TYPEHANDLER				= 1;	// 本人
	public static final int WORKLIST_TYPEUSER					= 2;	// 按处理者过滤
	public static final int WORKLIST_TYPEUSERRELATIONSHIP		= 3;	// 按收件人关系过滤
	/**
	 * For this type, and for types 2 and 3, retrieve also sends the userHandlerStates and
	 * userHandlerMastStates lists, so fill them before calling it.
	 */
	public static final int WORKLIST_TYPEDYNAMIC				= 5;	// 动态工作流；会附带userHandlerStates和userHandlerMastStates

	// dynamic Part type
	public static final String DYNAMICPARTTYPE_ALL					= "*";
	public static final String DYNAMICPARTTYPE_USER					= "user";	// 特定用户
	public static final String DYNAMICPARTTYPE_GROUP				= "group";	// 特定用户组
	public static final String DYNAMICPARTTYPE_CREATEDATA			= "$CREATEDATA";		// 创建数据中定义的Part
	public static final String DYNAMICPARTTYPE_LEADERRELAIONSHIP	= "$LEADERRELATIONSHIP";// 领导关系

	// user work state
	public List<Integer> userHandlerStates = new ArrayList();

	// user work state in mastershell
	public List<Integer> userHandlerMastStates = new ArrayList();

	// data -----
	public int m_nMaxRecord;	// 一次返回的最大记录数
	public int m_nSortBy;		// Sort by: WORKLIST_SORTBY_READY / WORKLIST_SORTBY_PRI
	public int m_nFilterType;	// 过滤类型: WORKLIST_TYPEHANDLER / WORKLIST_TYPEUSER / WORKLIST_TYPEUSERRELATIONSHIP / WORKLIST_TYPEDYNAMIC
	public String m_handler;		// Search Filter: for handler
	public String m_procDefId;	// Search Filter: for proc def id
	
	/**
	 * Holds altWMWorkItem objects. It is cleared at the start of each successful retrieve
	 * response, so results replace earlier ones instead of accumulating.
	 */
	public Vector m_vWorkItems;

	/**
	 * When saveOrg is true, xmitResponse copies the raw response into m_xmlData. m_procDefId
	 * starts empty, so retrieve sends an empty procdefid unless the caller sets the field first.
	 */
	public altWMWorkItemColl(altConnectBase client_base, boolean saveOrg)
	{
		m_vWorkItems = new Vector();
		m_handler = "";
		m_procDefId = "";

		setConnect(client_base);
		m_saveOrg = saveOrg;
	}
	
	/**
	 * Unknown inputs fall back to defaults: a filter type other than 1, 2, 3 or 5 becomes 1, a
	 * sort other than 1 or 2 becomes 2, and a max of zero or less becomes 100. For example,
	 * retrieve(4, h, 0, -5) sends type "1", sort "2" and max "100". The filter is always sent
	 * empty, and the result is xmit's return code.
	 */
	public int retrieve(int filterType, String handler, int sortBy, int max)
	{
		m_op = 1;

		altTransact t = newTransact(2000, "PROCESS");

		altParmHashtable p = createParm(t, "$QUEUEMNGR$", 2055);

		// type
		if (filterType != WORKLIST_TYPEHANDLER && filterType != WORKLIST_TYPEUSER && filterType != WORKLIST_TYPEUSERRELATIONSHIP && filterType != WORKLIST_TYPEDYNAMIC)
			filterType = WORKLIST_TYPEHANDLER;
		// Stored so that close() can repeat the same type once the response has been parsed.
		m_nFilterType = filterType;
		p.setValue("type", Integer.toString(filterType));

		// handler
		p.setValue("handler", handler);
		m_handler = handler;

		// sort
		if (sortBy != WORKLIST_SORTBY_READY && sortBy != WORKLIST_SORTBY_PRI)
			sortBy = WORKLIST_SORTBY_PRI;
		m_nSortBy = sortBy;
		p.setValue("sort", Integer.toString(sortBy));

		// filter
		p.setValue("filter", "");

		// proc def id
		p.setValue("procdefid", m_procDefId);

		// max
		if (max <= 0)
			max = 100;
		m_nMaxRecord = max;
		p.setValue("max", Integer.toString(max));

		// work status
		if (filterType == WORKLIST_TYPEUSER || filterType == WORKLIST_TYPEUSERRELATIONSHIP || filterType == WORKLIST_TYPEDYNAMIC )
		{
			// Type 1 (the caller's own items) sends no state lists; the lists are turned into
			// strings with altDataTransform at send time.
			p.setValue("userHandlerStates", altDataTransform.getStringByIntArr(userHandlerStates));
			p.setValue("userHandlerMastStates", altDataTransform.getStringByIntArr(userHandlerMastStates));
		}
	
		return xmit(t);
	}
	
	/**
	 * Works the same as the other overload, except that the caller's filter string is sent in
	 * place of an empty one.
	 */
	public int retrieve(int filterType, String filter, String handler, int sortBy, int max)
	{
		m_op = 1;

		altTransact t = newTransact(2000, "PROCESS");

		altParmHashtable p = createParm(t, "$QUEUEMNGR$", 2055);

		// type
		if (filterType != WORKLIST_TYPEHANDLER && filterType != WORKLIST_TYPEUSER && filterType != WORKLIST_TYPEUSERRELATIONSHIP && filterType != WORKLIST_TYPEDYNAMIC)
			filterType = WORKLIST_TYPEHANDLER;
		m_nFilterType = filterType;
		p.setValue("type", Integer.toString(filterType));

		// handler
		p.setValue("handler", handler);
		m_handler = handler;

		// sort
		if (sortBy != WORKLIST_SORTBY_READY && sortBy != WORKLIST_SORTBY_PRI)
			sortBy = WORKLIST_SORTBY_PRI;
		m_nSortBy = sortBy;
		p.setValue("sort", Integer.toString(sortBy));

		// filter
		p.setValue("filter", filter);

		// proc def id
		p.setValue("procdefid", m_procDefId);

		// max
		if (max <= 0)
			max = 100;
		m_nMaxRecord = max;
		p.setValue("max", Integer.toString(max));

		// work status
		if (filterType == WORKLIST_TYPEUSER || filterType == WORKLIST_TYPEUSERRELATIONSHIP || filterType == WORKLIST_TYPEDYNAMIC )
		{
			p.setValue("userHandlerStates", altDataTransform.getStringByIntArr(userHandlerStates));
			p.setValue("userHandlerMastStates", altDataTransform.getStringByIntArr(userHandlerMastStates));
		}
	
		return xmit(t);
	}


	/**
	 * Accepts only types 1 and 2; any other type, including 3 and 5, is sent as 1. It sends no
	 * procdefid or max.
	 */
	private int close(int filterType, String handler, int sortBy)
	{
		m_op = 2;

		altTransact t = newTransact(2000, "PROCESS");

		altParmHashtable p = createParm(t, "$QUEUEMNGR$", 2056);

		// type
		if (filterType != WORKLIST_TYPEHANDLER && filterType != WORKLIST_TYPEUSER)
			filterType = WORKLIST_TYPEHANDLER;
		p.setValue("type", Integer.toString(filterType));

		// handler
		p.setValue("handler", handler);

		// sort
		if (sortBy != WORKLIST_SORTBY_READY && sortBy != WORKLIST_SORTBY_PRI)
			sortBy = WORKLIST_SORTBY_PRI;
		p.setValue("sort", Integer.toString(sortBy));

		// filter
		p.setValue("filter", "");

		return xmit(t);
	}

	/**
	 * Reuses m_nFilterType, m_handler and m_nSortBy as stored by the last retrieve, so it belongs
	 * after one. Before any retrieve, those fields are 0, 0 and "".
	 */
	private int close()
	{
		m_op = 2;

		altTransact t = newTransact(2000, "PROCESS");

		altParmHashtable p = createParm(t, "$QUEUEMNGR$", 2056);

		// type
		p.setValue("type", Integer.toString(m_nFilterType));

		// handler
		p.setValue("handler", m_handler);

		// sort
		p.setValue("sort", Integer.toString(m_nSortBy));

		// filter
		p.setValue("filter", "");

		return xmit(t);
	}
	
	/////////////////////////////////////////////////////////////////////////
	/////		XMIT handlers
	/////////////////////////////////////////////////////////////////////////
	/**
	  * handle XMIT response through base object.
	  *
	  * @see altConnectBase
	  */
	public int xmitResponse(altTransact t)
	{
		// A nonzero code records the error and skips parsing, so m_vWorkItems keeps its previous
		// contents.
		if (t.m_rCode != 0)
		{
			setLastError(t.m_errMsg, t.m_reason1, t.m_reason2);
		}
		else if (m_op == 1)
		{
			// get result
			altParmResult r = (altParmResult) t.m_data;

			// reset data
			m_vWorkItems.clear();

			// parse
			for (int i=0; i<r.count(); i++)
			{
				// Each row is positional: columns 0 to 11 are copied as strings in a fixed order,
				// column 12 is parsed as an integer into m_timeDeadline, and column 13 is kept as
				// a string. If the server reorders its columns, these fields are filled wrongly.
				altParmVector obj = r.get(i);

				String val;

				// create object
				altWMWorkItem item = new altWMWorkItem(getConnect(), "", "");

				// description
				val = obj.get(0); item.m_descr = val;

				// ProcessStartTime
				val = obj.get(1); item.m_processStartTime = val;

				// m_id
				val = obj.get(2); item.m_id = val;

				// m_procInstId
				val = obj.get(3); item.m_procInstId = val;

				// m_actClassId
				val = obj.get(4); item.m_actClassId = val;

				// m_handler
				val = obj.get(5); item.m_handler = val;

				// priority
				val = obj.get(6); item.m_priority = val;

				// m_activityCreateTime
				val = obj.get(7); item.m_activityCreateTime = val;

				// m_activityReadyTime
				val = obj.get(8); item.m_activityReadyTime = val;

				// procdef id
				val = obj.get(9); item.m_procDefId = val;

				// procdef revision
				val = obj.get(10); item.m_procDefRev = val;

				// exception flag
				val = obj.get(11); item.m_exceptionFlag = val;

				// act instance id
				item.m_actInstId = item.m_id;	// use main id

				// deadline
				val = obj.get(12); item.m_timeDeadline = Integer.parseInt(val);
				val = obj.get(13); item.m_deadline = val;

				// add into collection
				m_vWorkItems.addElement(item);
			}

			// server side close handle
			close();
		}

		// save org
		if (m_saveOrg) m_xmlData = t.m_orgData;
		
		// The code returned is the retrieve's own; the result of the close() request made above is
		// not checked here.
		return t.m_rCode;
	}

	/**
	 * A linear scan that returns the first item whose m_id equals id. It returns null when nothing
	 * matches or the list is empty.
	 */
	public altWMWorkItem findWorkItem(String id)
	{
		altWMWorkItem obj = null;

		// find
		for (int i=0; i<m_vWorkItems.size(); i++)
		{
			obj = (altWMWorkItem) m_vWorkItems.elementAt(i);
			if (obj.m_id.equals(id)) break;

			// Cleared on each miss so that a loop that runs to the end returns null rather than
			// the last item.
			obj = null;
		}

		return obj;
	}

	/////////////////////////////////////////////////////////////////////////
	/////		getter/setter
	/////////////////////////////////////////////////////////////////////////
	/**
	  * return quantity available, used with getCollObject
	  */
	public int getCollCount()
	{
		return m_vWorkItems.size();
	}

	/**
	 * return objects in the collection
	 */
	public altApiBase getCollObject(int idx)
	{
		// An out-of-range index returns null instead of throwing.
		if (idx < 0 || idx >= m_vWorkItems.size()) return null;
		else return (altApiBase) m_vWorkItems.elementAt(idx);
	}

	/**
	 * remove one object in the collection
	 */
	public void removeCollObject(int idx)
	{
		// An out-of-range index is ignored silently. A removal shifts every later item down by
		// one, so indices from getCollCount change.
		if (idx < 0 || idx >= m_vWorkItems.size()) return;
		else m_vWorkItems.removeElementAt(idx);
	}
}
