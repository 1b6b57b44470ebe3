/*
 * Wraps one work item of a process instance as a client that sends numbered "PROCESS" transactions
 * (type 2000) and decodes their replies back into its own fields. Each request method first sets
 * m_op, parses m_procInstId with altWMUtil to get definition, revision and unique id, fills a
 * parameter table and calls xmit. When the reply reaches xmitResponse, m_op selects how
 * tran.m_data is read: into the descriptor fields, the form-field list, the external-form list or
 * the key-value map. Control and field attributes build up through assignAttr and assignAttrFields
 * and are emptied only after a successful complete.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.prodExternalForm;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONObject;

public class altWMWorkItem extends altApiBase
{
	/**
	 * Tells xmitResponse how to decode the last reply: 1 checkout, 2 complete, 3 testComplete, 8
	 * retrieveForm, 9 delegate, 10 retrieveExternalForm, 11 tanspond, 12 addCommont, 13
	 * retrieveConfAct and retrieveRoleAct. Codes with no branch in xmitResponse leave the object's
	 * state as it was on success.
	 */
	private int m_op = 0;
	//attribute type
	public final static int WIATTR_CONTROL = 0x0001; 
	public final static int WIATTR_FIELD = 0x0002;  
	//action type
	public final static int PREREADY = 0x0001; 
	public final static int READY = 0x0002;
	public final static int RESERVE = 0x0003;
	public final static int COMPLETE = 0x0004;
	public final static int EXIT = 0x0005;
	public final static int EXPT = 0x0006;
	public final static int DELEGATE = 0x0007;
	public final static int TERMINATE = 0x0008;
	//workItem attr name
	public final static String WIATTRNAME_ACTION = "ACTION";
	public final static String WIATTRNAME_EXPTREASON = "EXPTREASON";
	//workitem attr value
	public final static String WIATTRCTRL_COMPLETE = "COMPLETE";
	public final static String WIATTRCTRL_UNCHECK = "UNCHECK";
	public final static String WIATTRCTRL_EXPT = "EXPT";
	public final static String WIATTRCTRL_EXPTRETRY = "EXPTRETRY";
	public final static String WIATTRCTRL_EXPTSKIP = "EXPTSKIP";
	public final static String WIATTRCTRL_APIDATA = "APIDATA";
	//workitem attr value 扩展处理处理器选择，自动完成计数器，角色, 自由参与者
	public final static String WIATTRFIELD_HANDLER = "$$HANDLER$$"; 
	public final static String WIATTRFIELD_HANDLER_COUNTER_CONDITION = "$$HANDLERCOUNTER$$";
	public final static String WIATTRFIELD_ROLE = "$$ROLE$$"; 
	public final static String WIATTRFIELD_ADD_PARTICIPANT = "$$ADD_PARTICIPANT$$"; 
	public final static String AWIATTRFIELD_REMOVE_PARTICIPANT = "$$REMOVE_PARTICIPANT$$";
	//public properties
	public String m_id = "";
	public String m_descr = "";
	public String m_priority = "";
	public String m_procInstId = "";
	public String m_actInstId = "";
	public String m_actClassId = "";
	public String m_handler = "";
	public String m_processStartTime = "";
	public String m_activityCreateTime = "";
	public String m_activityReadyTime = "";
	public String m_reserveId = "";
	public String m_reserveTime = "";
	public String m_procDefId = "";
	public String m_procDefRev = "";
	public String m_exceptionFlag = "";
	public String m_exceptionReason = "";
	//处理期限
	public int m_timeDeadline = 0;
	public String m_deadline = "";

	//public hashtables
	public Hashtable<String, String> m_htAttrControls = new Hashtable<String, String>();
	/**
	 * Field attributes are copied into altParmField entries of the transaction data list rather
	 * than into the parameter table.
	 */
	public Hashtable<String, String> m_htAttrFields = new Hashtable<String, String>();
	// ## 增加分级属性数据设置
	public Vector<altParmField> m_htAttrFields2 = new Vector<altParmField>();
	// private properties
	private Vector<altWMActInst> m_vActs = new Vector<altWMActInst>();
	
	private Vector<altWMFormField> m_formFields = new Vector<altWMFormField>();
	
	public Vector<prodExternalForm> extForms = new Vector<prodExternalForm>();
	
	public String m_action = "";
	
	public String m_opinion = "";
	
	public String m_comment = "";

	
	//角色
	private Map<String,String> m_roleActs=new HashMap<String, String>();

	/**
	 * The first argument is stored as the process instance id. It is parsed at once, so
	 * m_procDefId is known before any request is sent.
	 */
	public altWMWorkItem(altConnectBase conn, String workItemid,
			String activityItemid)
	{
		setConnect(conn);

		this.m_procInstId = workItemid;
		this.m_actInstId = activityItemid;
		
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(workItemid);
		
		this.m_procDefId = wmUtil.m_procDefId;
	}

	/**
	 * assign the value of control attribute and field attribute
	 * 
	 * @param type
	 *            attribute type
	 * @param attrName
	 *            attribute name
	 * @param attrValue
	 *            attribute value
	 * @return 0, or 128 for an unknown attribute type
	 */
	public int assignAttr(int type, String attrName, String attrValue)
	{
		// Unknown types store nothing and return 128; for example, assignAttr(3, "X", "1") leaves
		// both tables unchanged. Hashtable.put throws NullPointerException for a null name or
		// value.
		int result = 0;
		if (type == WIATTR_CONTROL)
			m_htAttrControls.put(attrName, attrValue);
		else if (type == WIATTR_FIELD)
			m_htAttrFields.put(attrName, attrValue);
		else
			result = 128;
		return result;
	}
	
	// adds a field attribute to the additional field list
	public int assignAttrFields(String attrName, String attrValue) {
		// Unlike the field hashtable, this list keeps order and duplicates, so the same name added
		// twice is sent twice.
		altParmField pf = new altParmField();
		pf.m_col = attrName;
		pf.m_value = attrValue;
		m_htAttrFields2.add(pf);
		return 0;
	}

	/**
	 * checkout worklist
	 * 
	 * @return transaction result
	 */
	public int checkout()
	{
		// new transaction
		m_op = 1;
		// A successful reply overwrites thirteen fields by position, including m_procInstId and
		// m_procDefId, so later requests use the ids returned here.
		altTransact tran = newTransact(2000, "PROCESS");
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2058);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("instid", wmUtil.m_uniqueId);
		parm.setValue("actinstid", this.m_actInstId);

		return (xmit(tran));
	}

	/**
	 * complete workitem
	 * 
	 * @return transaction result
	 */
	public int complete()
	{
		// new transaction
		m_op = 2;
		// A non-empty m_action replaces any ACTION control already set, including one set by
		// uncheckout, skip, retry or exception.
		if (this.m_action.length() > 0)
		{
			assignAttr(WIATTR_CONTROL, WIATTRNAME_ACTION, m_action);
		}
		altTransact tran = newTransact(2000, "PROCESS");
		// ## 增加三级属性设置
		altParmList pm = new altParmList();
		// The field list goes in tran.m_data, while the parameter table from createParm carries
		// the control attributes and ids.
		pm.m_class = "altParmField";
		tran.m_data = pm;
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2059);

		// Hashtable enumeration order is unspecified, so controls are added in no fixed order.
		Enumeration<?> keys = this.m_htAttrControls.keys();
		String key;
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			parm.setValue(key, this.m_htAttrControls.get(key));
		}

		keys = this.m_htAttrFields.keys();
		String col;
		String value;
		while (keys.hasMoreElements())
		{
			col = (String) keys.nextElement();
			value = this.m_htAttrFields.get(col);
			// ## 变更属性fields类型 hashtable -> altParmList
			altParmField pf = new altParmField();
			pf.m_col = col;
			pf.m_value = value;
			pm.add(pf);
		}
		// ## 增加三级属性设置
		for (int i = 0; i < m_htAttrFields2.size(); i++)
		{
			pm.add(m_htAttrFields2.get(i));
		}

		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("instid", wmUtil.m_uniqueId);
		parm.setValue("actinstid", this.m_actInstId);
		// Sent even when m_action is empty, and likewise opinion and comment.
		parm.setValue("outcome", m_action);
		parm.setValue("opinion", m_opinion);
		parm.setValue("comment", m_comment);
		return (xmit(tran));
	}

	/**
	 * uncheckout worklist
	 * 
	 * @return transaction result
	 */
	public int uncheckout()
	{
		// set workitem attr ACTION -> UNCHECK
		assignAttr(WIATTR_CONTROL, WIATTRNAME_ACTION, WIATTRCTRL_UNCHECK);
		// The ACTION control stays set if the transaction fails, because only a successful
		// complete clears the attributes.
		return complete();
	}

	/**
	 * skip exception activity instance
	 * 
	 * @return transaction result
	 */
	public int skip()
	{
		// set workitem attr ACTION -> EXCEPTIONSKIP
		assignAttr(WIATTR_CONTROL, WIATTRNAME_ACTION, WIATTRCTRL_EXPTSKIP);
		return complete();
	}

	/**
	 * retry exception activity instance
	 * 
	 * @return transaction result
	 */
	public int retry()
	{
		// set workitem attr ACTION -> EXCEPTIONRETRY
		assignAttr(WIATTR_CONTROL, WIATTRNAME_ACTION, WIATTRCTRL_EXPTRETRY);
		return complete();
	}	

	/**
	 * set the activity instance exception status
	 * 
	 * @param exceptionReason
	 *            exception reason
	 * @return transaction result
	 */
	public int exception(String exceptionReason)
	{
		// set workitem attr ACTION -> EXCEPTION
		assignAttr(WIATTR_CONTROL, WIATTRNAME_ACTION, WIATTRCTRL_EXPT);
		// A null reason makes Hashtable.put throw before any request is sent.
		assignAttr(WIATTR_CONTROL, WIATTRNAME_EXPTREASON, exceptionReason);
		return complete();
	}

	/**
	 * test workitem complete
	 * 
	 * @return transaction result
	 */
	public int testComplete()
	{
		// new transaction
		m_op = 3;
		// Sends the same attributes and ids as complete under code 2086, but without applying
		// m_action, outcome, opinion or comment. Since m_op 3 has no branch in xmitResponse, the
		// attributes are still there after success.
		altTransact tran = newTransact(2000, "PROCESS");

		altParmList pm = new altParmList();
		pm.m_class = "altParmField";
		tran.m_data = pm;

		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2086);

		Enumeration<?> keys = this.m_htAttrControls.keys();
		String key;
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			parm.setValue(key, this.m_htAttrControls.get(key));
		}

		keys = this.m_htAttrFields.keys();
		String col;
		String value;
		while (keys.hasMoreElements())
		{
			col = (String) keys.nextElement();
			value = this.m_htAttrFields.get(col);

			altParmField pf = new altParmField();
			pf.m_col = col;
			pf.m_value = value;
			pm.add(pf);
		}

		for (int i = 0; i < m_htAttrFields2.size(); i++)
		{
			pm.add(m_htAttrFields2.get(i));
		}

		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("instid", wmUtil.m_uniqueId);
		parm.setValue("actinstid", this.m_actInstId);
		return (xmit(tran));
	}

	
	/**
	 * Depends on m_actClassId, which checkout fills or a caller sets. The reply replaces the
	 * contents of m_roleActs.
	 */
	public int retrieveConfAct()
	{	
		m_op = 13;
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);
		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2079);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("actclassid", this.m_actClassId);
		parm.setValue("type", "CONFACT");
		return (xmit(tran));
	}
	
	/**
	 * Differs from retrieveConfAct only in the "type" value; both share m_op 13 and fill the same
	 * map.
	 */
	public int retrieveRoleAct()
	{	
		m_op = 13;
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);
		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2079);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("actclassid", this.m_actClassId);
		parm.setValue("type", "ROLE");
		return (xmit(tran));
	}

	/**
	 * 
	 * @return the retrieved activity map
	 * 
	 */
	public Map<String,String> getActMap(){
		// Returns the live map itself, so its contents change when the next retrieveConfAct or
		// retrieveRoleAct succeeds.
		return m_roleActs;
	}
	
	/**
	 * read ext form
	 * 
	 */
	public int retrieveExternalForm()
	{
		// On success, each result row's first column is parsed as JSON into one prodExternalForm,
		// replacing the list.
		m_op = 10;
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2073);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("actclassid", this.m_actClassId);
		return (xmit(tran));
	}

	/**
	 * get the external form count
	 * 
	 */
	public int getExtFormCount()
	{
		return this.extForms.size();
	}

	public prodExternalForm getExtForm(int index)
	{
		// Unlike getFormCollObject, a bad index is not checked here, and Vector.elementAt throws
		// ArrayIndexOutOfBoundsException.
		return this.extForms.elementAt(index);
	}

	/**
	 * read the form
	 * 
	 */
	public int retrieveForm()
	{
		// Form fields are looked up by activity class, not by instance, so m_actClassId must be
		// set first.
		m_op = 8;
		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2091);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("actclassid", this.m_actClassId);
		return (xmit(tran));
	}

	/**
	 * delegate worklist
	 */
	public int delegate(String deleUserFrom, String deleHandlerTo,
			String deleUserTo, String delereason)
	{
		// The source handler comes from m_handler, which checkout fills; without it the value sent
		// is the empty default.
		m_op = 9;
		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2098);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("instid", wmUtil.m_uniqueId);
		parm.setValue("actinstid", this.m_actInstId);
		parm.setValue("delehandlerfrom", this.m_handler);
		parm.setValue("deleuserfrom", deleUserFrom);
		parm.setValue("delehandlerto", deleHandlerTo);
		parm.setValue("deleuserto", deleUserTo);
		parm.setValue("delereason", delereason);
		return (xmit(tran));
	}

	/*
	 * 传阅
	 */
	public int tanspond(String toProcUser, String comment)
	{
		// Passes the recipient and comment together with the instance and activity ids; no reply
		// decoding follows, since m_op 11 has no branch.
		m_op = 11;
		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2074);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("instid", wmUtil.m_uniqueId);
		parm.setValue("actinstid", this.m_actInstId);
		parm.setValue("toProcUser", toProcUser);
		parm.setValue("comment", comment);
		return (xmit(tran));
	}

	/*
	 * 办理过程中任意过程添加意见
	 */
	public int addCommont(String msg)
	{
		// The activity instance id is sent under the key "actInstId", not the "actinstid" used by
		// the other requests.
		m_op = 12;
		// new transaction
		altTransact tran = newTransact(2000, "PROCESS");
		altWMUtil wmUtil = new altWMUtil();
		wmUtil.parseProcInstId(m_procInstId);

		// new parm
		altParmHashtable parm = createParm(tran, wmUtil.m_procDefId, 2077);
		parm.setValue("def", wmUtil.m_procDefId);
		parm.setValue("rev", wmUtil.m_revision);
		parm.setValue("instid", wmUtil.m_uniqueId);
		parm.setValue("msg", msg);
		parm.setValue("actInstId", this.m_actInstId);
		return (xmit(tran));
	}

	/**
	 * resolution handlers.
	 */
	public void staffresolution_runtime()
	{
		// Only sets the ACTION control to APIDATA; it is sent by the next complete or
		// testComplete.
		assignAttr(altWMWorkItem.WIATTR_CONTROL, altWMWorkItem.WIATTRNAME_ACTION,
				altWMWorkItem.WIATTRCTRL_APIDATA);
	}

	/**
	 * transaction response processor
	 * 
	 */
	@Override
	public int xmitResponse(altTransact tran)
	{
		// On a non-zero return code, only the error is recorded; descriptor fields, lists and
		// attributes keep their values, so a failed complete can be resent with the same
		// attributes.
		if (tran.m_rCode != 0)
		{
			setLastError(tran.m_errMsg, tran.m_reason1, tran.m_reason2);
		}
		else
		{
			if (m_op == 1)
			{
				// Columns are read by position; column 0 is the description and column 12 the
				// definition revision.
				altParmVector result = (altParmVector) tran.m_data;
				m_descr = result.get(0);
				m_processStartTime = result.get(1);
				m_id = result.get(2);
				m_procInstId = result.get(3);
				m_actClassId = result.get(4);
				m_handler = result.get(5);
				m_priority = result.get(6);
				m_activityCreateTime = result.get(7);
				m_activityReadyTime = result.get(8);
				m_reserveTime = result.get(9);
				m_reserveId = result.get(10);
				m_procDefId = result.get(11);
				m_procDefRev = result.get(12);
			}
			else if (m_op == 2)
			{
				// Clearing happens only after success, so each attribute is sent in one completed
				// transaction and not carried into the next.
				this.m_htAttrFields.clear();
				this.m_htAttrControls.clear();
				// ## 增加三级属性分级
				this.m_htAttrFields2.clear();
			}
			else if (m_op == 7)
			{
				// Each record becomes an altWMActInst built from columns 3 (process instance) and
				// 2 (activity instance), with the remaining columns copied by position.
				altParmResult result = (altParmResult) tran.m_data;
				altParmVector record;
				this.m_vActs.clear();
				for (int i = 0; i < result.count(); i++)
				{

					{
						record = result.get(i);
						String procInstId = record.get(3);
						String actInstId = record.get(2);
						altWMActInst act = new altWMActInst(this.getConnect(),
								procInstId, actInstId);
						act.m_descr = record.get(0);
						act.m_startTime = record.get(1);
						act.m_actClassId = record.get(4);
						act.m_handler = record.get(5);
						act.m_priority = record.get(6);
						act.m_createTime = record.get(7);
						act.m_readyTime = record.get(8);
						act.m_reserveTime = record.get(9);
						act.m_reserveId = record.get(10);
						act.m_completeTime = record.get(11);
						act.m_exitTime = record.get(12);
						act.m_state = record.get(13);
						act.m_procDefId = record.get(14);
						act.m_procDefRev = record.get(15);
						act.m_waitMsg = record.get(16);
						act.m_deadlineMsg = record.get(17);
						// Integer.parseInt throws NumberFormatException if these columns are not
						// plain integers, which stops the loop partway.
						act.m_iCreateTime = Integer.parseInt(record.get(18));
						act.m_iExitTime = Integer.parseInt(record.get(19));
						// Columns 20 and 21 are optional; when null, the activity's own defaults
						// are kept.
						if (record.get(20) != null)
						{
							act.m_suspensionTimeMsg = record.get(20);
						}
						if (record.get(21) != null)
						{
							act.m_iAccumulatedSuspensionTime = Long.parseLong(record.get(
									21).toString());
						}
						act.m_deleole = record.get(22);
						this.m_vActs.addElement(act);
					}
				}

			}
			else if (m_op == 8)
			{
				altParmResult result = (altParmResult) tran.m_data;
				altParmVector record;
				this.m_formFields.clear();
				for (int i = 0; i < result.count(); i++)
				{

					{
						record = result.get(i);
						altWMFormField formField = new altWMFormField(this
								.getConnect());
						formField.m_label = record.get(0);
						formField.m_ctrl = record.get(1);
						formField.m_src = record.get(2);
						formField.m_srcType = record.get(3);
						formField.m_fldType = record.get(4);
						formField.m_fldLength = record.get(5);
						formField.m_fldSqlType = record.get(6);
						formField.m_fldRequired = record.get(7);
						formField.m_fldListType = record.get(8);
						this.m_formFields.addElement(formField);
					}
				}

			}
			else if (m_op == 10)
			{
				altParmResult result = (altParmResult) tran.m_data;
				this.extForms.clear();
				for (int i = 0; i < result.count(); i++)
				{
					// Only the first column of each row is used; JSONObject.fromObject parses that
					// text into the object given to the form.
					JSONObject json = JSONObject.fromObject(result.get(i).get(0));
					prodExternalForm form = new prodExternalForm(json);
					this.extForms.add(form);
				}
			}
			else if (m_op == 13) {
				altParmResult result = (altParmResult) tran.m_data;
				this.m_roleActs.clear();
				for (int i = 0; i < result.count(); i++)
				{
					// Column 0 is the key and column 1 the value; a repeated key keeps the last
					// value read.
					altParmVector pv=result.get(i);;
					//key-value
					String key = pv.get(0);
					String value = pv.get(1);
					this.m_roleActs.put(key, value);
				}								
			}
		}

		return tran.m_rCode;
	}

	/**
	 * get the form field collection count
	 * 
	 */
	public int getFormCollCount()
	{
		return this.m_formFields.size();
	}

	/**
	 * get the form field collection object by index
	 * 
	 */
	public altWMFormField getFormCollObject(int index)
	{
		// Out-of-range indexes return null instead of throwing.
		if (index < 0 || index >= this.m_formFields.size())
			return null;

		return this.m_formFields.elementAt(index);
	}

	/**
	 * get the activity instance collection count
	 * 
	 */
	public int getActCollCount()
	{
		return this.m_vActs.size();
	}

	/**
	 * get the activity instance collection object by index
	 * 
	 */
	public altWMActInst getActCollObject(int index)
	{
		if (index < 0 || index >= this.m_vActs.size())
			return null;

		return this.m_vActs.elementAt(index);
	}

	/**
	 * get the field value by name
	 * 
	 * @param fieldName
	 *            the name of the field
	 * @return the field value
	 */
	@Override
	public String getField(String fieldName)
	{
		// Names must match exactly, case included. Any other name returns an empty string, and a
		// null name throws NullPointerException.
		if (fieldName.equals("ID"))
		{
			return this.m_id;
		}
		else if (fieldName.equals("DESCR"))
		{
			return this.m_descr;
		}
		else if (fieldName.equals("PRIORITY"))
		{
			return this.m_priority;
		}
		else if (fieldName.equals("PROCINSTID"))
		{
			return this.m_procInstId;
		}
		else if (fieldName.equals("ACTINSTID"))
		{
			return this.m_actInstId;
		}
		else if (fieldName.equals("ACTINSTCLASSID"))
		{
			return this.m_actClassId;
		}
		else if (fieldName.equals("HANDLER"))
		{
			return this.m_handler;
		}
		else if (fieldName.equals("PROCSTARTTIME"))
		{
			return this.m_processStartTime;
		}
		else if (fieldName.equals("ACTCREATETIME"))
		{
			return this.m_activityCreateTime;
		}
		else if (fieldName.equals("ACTREADYTIME"))
		{
			return this.m_activityReadyTime;
		}
		else if (fieldName.equals("RESERVEID"))
		{
			return this.m_reserveId;
		}
		else if (fieldName.equals("RESERVETIME"))
		{
			return this.m_reserveTime;
		}
		else if (fieldName.equals("PROCDEFID"))
		{
			return this.m_procDefId;
		}
		else if (fieldName.equals("PROCDEFREV"))
		{
			return this.m_procDefRev;
		}
		else if (fieldName.equals("EXCEPTIONFLAG"))
		{
			return this.m_exceptionFlag;
		}
		else if (fieldName.equals("EXCEPTIONREASON"))
		{
			return this.m_exceptionReason;
		}
		else
			return "";
	}

}
