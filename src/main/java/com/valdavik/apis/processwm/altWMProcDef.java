package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;
import com.valdavik.util.prodExternalForm;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONObject;

/**
 * Process Definition in work management.
 */
public class altWMProcDef extends altApiBase
{
	// Op types.
	private int m_op;

	// Data
	public String m_id = "";
	public String m_descr = "";
	public String m_procDefClass = "";
	public String m_userSClass = "";
	/**
	 * m_op picks which of these collections xmitResponse fills.
	 */
	public Vector<altWMProcDefField> m_vFields = new Vector<altWMProcDefField>();
	public Vector<altWMProcDefRev> m_vProcRevs = new Vector<altWMProcDefRev>();
	private Vector<altWMStartFormField> m_formFields = new Vector<altWMStartFormField>();
	private Vector<altWMProcDefAct> m_acts = new Vector<altWMProcDefAct>();
	public Vector<prodExternalForm> extForms = new Vector<prodExternalForm>();
	
	/**
	 * Filled by both retrieveConfAct and retrieveRoleAct, so each call replaces the other's
	 * result.
	 */
	private Map<String, String> m_roleActs = new HashMap<String, String>();

	public altWMProcDef(altConnectBase conn)
	{
		// Initialize the associated connection object.
		setConnect(conn);
	}

	/**
	 * Returns the list of process definition fields.
	 */
	public int retrieveFields()
	{
		// Build transact
		m_op = 1;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Requires m_id set first; all calls here address the definition by m_id.
		createParm(trxn, m_id, 2053);
		return xmit(trxn);
	}

	/**
	 * Returns the list of process definition fields for a specified revision.
	 */
	public int retrieveFields(String rev)
	{
		// Build transact
		m_op = 1;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Revision-specific variant uses call 2075 instead of 2053 and fills the same m_vFields.
		altParmHashtable hparms = createParm(
			trxn, m_id, 2075);

		hparms.setValue("rev", rev);

		return xmit(trxn);
	}

	/**
	 * Returns all the process definition revisions
	 * for the specified process definition.
	 */
	public int retrieveProcRevs()
	{
		// Build transact
		m_op = 2;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Op 2 fills m_vProcRevs.
		createParm(trxn, m_id, 2065);
		return xmit(trxn);
	}

	/**
	 * Creates a process instance based on this definition.
	 */
	public altWMProcInst createProcInst()
	{
		// The instance gets this connection and definition id; no request is sent here.
		return new altWMProcInst(getConnect(), m_id);
	}

	/**
	 * Returns the form corresponding to this Proc Def.
	 */
	public int retrieveForm()
	{
		// Build transact
		m_op = 3;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Op 3 fills m_formFields.
		createParm(trxn, m_id, 2092);
		return xmit(trxn);
	}

	/**
	 * Returns the list of configuration activities defined for
	 * this process definition.
	 */
	public int retrieveConfAct()
	{
		// Build transact
		m_op = 6;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Op 6 with type "CONFACT"; results share m_roleActs with the role variant.
		altParmHashtable parms = createParm(
				trxn, m_id, 2078);

		// The "type" value selects which activities call 2078 returns.
		parms.setValue("type", "CONFACT");

		return xmit(trxn);
	}

	/**
	 * Returns the list of role based activities defined for
	 * this process definition.
	 */
	public int retrieveRoleAct()
	{
		// Build transact
		m_op = 6;

		altTransact trxn = newTransact(2000, "PROCESS");

		altParmHashtable parms = createParm(
				trxn, m_id, 2078);

		parms.setValue("type", "ROLE");

		return xmit(trxn);
	}

	/**
	 * Returns the activities retrieved for this process definition,
	 * keyed by activity id.
	 */
	public Map<String, String> getActMap()
	{
		// Returns the live map, so later retrieves change what the caller holds.
		return m_roleActs;
	}

	/**
	 * Returns the list of external forms for this proc def.
	 */
	public int retrieveExternalForm()
	{
		// Build transact
		m_op = 5;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Op 5 fills extForms.
		createParm(trxn, m_id, 2072);
		return xmit(trxn);
	}

	/**
	 * Returns the list of all external forms for this proc def.
	 */
	public int retrieveAllExternalForm(String rev)
	{
		// Build transact
		m_op = 5;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Uses call 2076 with a revision, also filling extForms.
		altParmHashtable hparms = createParm(
				trxn, m_id, 2076);
		hparms.setValue("rev", rev);

		return xmit(trxn);
	}

	/**
	 * Returns the list of activities defined for a workflow.
	 */
	public int retrieveActivities(String userId)
	{
		// Build transact
		m_op = 4;

		altTransact trxn = newTransact(2000, "PROCESS");

		// Op 4 fills m_acts.
		altParmHashtable parms = createParm(
				trxn, m_id, 2093);
		// userId is sent under the key "rev".
		parms.setValue("rev", userId);

		return xmit(trxn);
	}

	/**
	 * xmitResponse to process(copy) the status and content of response data.
	 */
	public int xmitResponse(altTransact trxn)
	{
		if (trxn.m_rCode != 0)
			setLastError(trxn.m_errMsg, trxn.m_reason1, trxn.m_reason2);
		else if (m_op == 1)
		{
			// Separate the result per field.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			altWMProcDefField curField;

			m_vFields.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual field object.
				pRow = pResult.get(i);
				// Each field gets this connection so it can retrieve its own list values.
				curField = new altWMProcDefField(m_connect);
				// Sets the definition id the field needs for retrieveFieldValues.
				curField.m_defId = m_id;
				curField.m_id = pRow.get(0);
				curField.m_descr = pRow.get(1);
				curField.m_type = pRow.get(2);
				curField.m_entryLength = pRow.get(3);
				curField.m_sqlType = pRow.get(4);
				curField.m_required = pRow.get(5);
				curField.m_listType = pRow.get(6);
				m_vFields.addElement(curField);
			}
		}
		else if (m_op == 2) // Process definition revs.
		{
			// Separate the result per revision.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			altWMProcDefRev curRev;

			m_vProcRevs.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual revision object.
				pRow = pResult.get(i);
				curRev = new altWMProcDefRev();
				// Column 0 is skipped; revision data starts at column 1.
				curRev.m_userSClass = pRow.get(1);
				curRev.m_id = pRow.get(2);
				curRev.m_descr = pRow.get(3);
				curRev.m_revNum = pRow.get(4);
				curRev.m_revIndex = pRow.get(5);
				curRev.m_xtormServer = pRow.get(6);
				curRev.m_xtormGateway = pRow.get(7);
				curRev.m_status = pRow.get(8);
				m_vProcRevs.addElement(curRev);
			}
		}
		else if (m_op == 3) // Form fields
		{
			// Separate the result per form field.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			altWMStartFormField curField;

			// Each op clears only its own collection, leaving the others intact.
			m_formFields.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual form field object.
				pRow = pResult.get(i);
				curField = new altWMStartFormField(getConnect());
				curField.m_defId = m_id;
				curField.m_label = pRow.get(0);
				curField.m_ctrl = pRow.get(1);
				curField.m_src = pRow.get(2);
				curField.m_srcType = pRow.get(3);
				curField.m_fldType = pRow.get(4);
				curField.m_fldLength = pRow.get(5);
				curField.m_fldSqlType = pRow.get(6);
				curField.m_fldRequired = pRow.get(7);
				curField.m_fldListType = pRow.get(8);
				m_formFields.addElement(curField);
			}
		}
		else if (m_op == 4) // Activities
		{
			// Separate the result per activity.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			altWMProcDefAct curAct;

			m_acts.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual activity object.
				pRow = pResult.get(i);
				curAct = new altWMProcDefAct();
				curAct.m_defId = m_id;
				curAct.m_id = pRow.get(0);
				curAct.m_descr = pRow.get(1);
				curAct.m_handlerType = pRow.get(2);
				curAct.m_handler = pRow.get(3);
				m_acts.addElement(curAct);
			}
		}
		else if (m_op == 5) // External forms
		{
			// Separate the result per external form.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			JSONObject jo;
			prodExternalForm curForm;

			extForms.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Build individual form object from its JSON text.
				pRow = pResult.get(i);
				// Column 0 holds JSON text; malformed text makes fromObject throw and aborts the
				// loop.
				jo = JSONObject.fromObject(pRow.get(0));
				curForm = new prodExternalForm(jo);
				extForms.add(curForm);
			}
		}
		else if (m_op == 6) // Activity types
		{
			// Separate the result per activity.
			altParmResult pResult = (altParmResult) trxn.m_data;
			altParmVector pRow;
			String id;
			String type;

			// Duplicate ids in the result keep the last row's type.
			m_roleActs.clear();
			for (int i=0; i < pResult.count(); i++)
			{
				// Map activity id to its type.
				pRow = pResult.get(i);

				id = pRow.get(0);
				type = pRow.get(1);

				m_roleActs.put(id, type);
			}
		}

		return trxn.m_rCode;
	}

	/**
	 * Returns number of external forms.
	 */
	public int getExtFormCount() { return extForms.size(); }
	/**
	 * No bounds check, unlike the other row accessors.
	 */
	public prodExternalForm getExtForm(int row) { return extForms.elementAt(row); }

	/**
	 * Returns number of start form fields in the object.
	 */
	public int getFormCollCount() { return m_formFields.size(); }
	public altWMStartFormField getFormCollObject(int row)
	{
		if (row < 0 || row >= m_formFields.size())
			return null;
	
		return m_formFields.elementAt(row);
	}

	/**
	 * Returns number of activities in the object.
	 */
	public int getActCollCount() { return m_acts.size(); }
	public altWMProcDefAct getActCollObject(int row)
	{
		if (row < 0 || row >= m_acts.size())
			return null;
	
		return m_acts.elementAt(row);
	}

	/**
	 * Supports find proc def field.
	 */
	public altWMProcDefField findProcDefField(String fieldName)
	{
		altWMProcDefField curField = null;
		for (int i = 0; i < m_vFields.size(); i++)
		{
			curField = m_vFields.elementAt(i);
			// Matching is exact and case-sensitive; returns the first match or null.
			if (curField.m_id.equals(fieldName))
			{
				return curField;
			}
			// Reset so a search that finds nothing returns null, not the last field.
			curField = null;
		}
		return curField;
	}

	/**
	 * Returns number of proc def fields in the object.
	 */
	public int getFieldCollCount() { return m_vFields.size(); }
	public altWMProcDefField getFieldCollObject(int row)
	{
		if (row < 0 || row >= m_vFields.size())
			return null;
	
		return m_vFields.elementAt(row);
	}

	/**
	 * Returns number of proc def revs in the object.
	 */
	public int getRevCollCount() { return m_vProcRevs.size(); }
	public altWMProcDefRev getRevCollObject(int row)
	{
		if (row < 0 || row >= m_vProcRevs.size())
			return null;
	
		return m_vProcRevs.elementAt(row);
	}

	/**
	 * Supports getField.
	 */
	public String getField(String fld)
	{
		// An unknown name returns "".
		if (fld.equals("ID"))
			return m_id;

		if (fld.equals("DESCR"))
			return m_descr;

		if (fld.equals("PROCDEFCLASS"))
			return m_procDefClass;

		if (fld.equals("USERSCLASS"))
			return m_userSClass;

		return "";
	}
}
