/*
 * Checks the entry-class administration objects: classes, their statements and attributes, their
 * functions and the functions' parameters. Each call is scripted and checked by its own number,
 * from 3530 to 3547, together with the caller's id and the order of the requests. List rows skip
 * their first two columns and map the rest by position. Functions and parameters take the class id
 * and function name from their owner. Failed replies return 3 and keep the message, and blank
 * required values are refused with 3 and send no request.
 */
package com.valdavik.apis.dbadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.apis.altcfg.altApiTestKit;

import org.junit.Test;

public class altAdmDbEClassTest extends altApiTestKit
{
	@Test
	public void entryClassesStatementsAndAttributes()
	{
		// From the third column the row holds class id, statement id, content type, content
		// statement, parms, sclass statement, and user and admin classes.
		answer("200/3530", 0, "", null, rows(r("", "", "EC1", "S1", "T", "select x", "P", "SC", "US", "AS")));
		altAdmDbEClassColl coll = new altAdmDbEClassColl(m_connect, false, null);
		assertEquals(0, coll.retrieveEClasses("i1"));
		sent(0, "i1", 3530);
		assertEquals(1, coll.getCollCount());
		assertNull(coll.findEClass("EC9"));
		altAdmDbEClass ec = coll.findEClass("EC1");
		assertEquals("S1 T select x P SC US AS", ec.m_statementId + " " + ec.m_contentType + " " + ec.m_contentStatement + " "
			+ ec.m_contentParms + " " + ec.m_sClassStatement + " " + ec.m_userSClass + " " + ec.m_adminSClass);

		assertEquals(0, ec.create("i1"));
		// Create sends the statement id; the keys checked for update below are the same set
		// without it.
		assertEquals("EC1|S1|T|P|SC|US|AS", vals(sent(1, "i1", 3531), "eclassid", "statementid", "contenttype", "contentparms", "sclassstatement", "usersclass", "adminsclass"));
		assertEquals(0, ec.update("i1"));
		assertEquals("EC1|T|P|SC|US|AS", vals(sent(2, "i1", 3532), "eclassid", "contenttype", "contentparms", "sclassstatement", "usersclass", "adminsclass"));
		assertEquals(0, ec.delete("i1"));
		assertEquals("EC1", sent(3, "i1", 3533).getValue("eclassid"));
		// addStatement goes out as 3534 and updateStatement as 3535, each with class id, statement
		// id and text.
		assertEquals(0, ec.addStatement("i1", "S2", "select y"));
		assertEquals(0, ec.updateStatement("i1", "S2", "select z"));
		assertEquals("EC1|S2|select y", vals(sent(4, "i1", 3534), "eclassid", "statementid", "statement"));
		assertEquals("EC1|S2|select z", vals(sent(5, "i1", 3535), "eclassid", "statementid", "statement"));

		// Attribute rows hold name and value in the third and fourth columns; index 1 is the
		// second row.
		answer("200/3536", 0, "", null, rows(r("", "", "COLOR", "red"), r("", "", "SIZE", "9")));
		assertEquals(0, ec.retrieveAttrs("i1"));
		assertEquals("EC1", sent(6, "i1", 3536).getValue("eclassid"));
		assertEquals(2, ec.getAttrCount());
		assertEquals("SIZE=9", ec.getAttrName(1) + "=" + ec.getAttrValue(1));
		assertEquals(0, ec.addAttr("i1", "COLOR", "blue"));
		assertEquals("EC1|COLOR|blue", vals(sent(7, "i1", 3537), "eclassid", "name", "value"));
		assertEquals(0, ec.deleteAttr("i1", "COLOR"));
		assertEquals("EC1|COLOR", vals(sent(8, "i1", 3538), "eclassid", "name"));

		// The failed read returns 3 and keeps the two attributes that were already read.
		answer("200/3536", 3, "No such class", null, null);
		assertEquals(3, ec.retrieveAttrs("i1"));
		assertEquals("No such class", ec.getLastError());
		assertEquals(2, ec.getAttrCount());

		// A blank attribute name or blank statement text gives 3 and sends no request.
		assertEquals(3, ec.addAttr("i1", "", "x"));
		assertEquals(3, ec.addStatement("i1", "S3", ""));
		ec.m_eClassId = "";
		// 10 is the number of requests made so far: nine successful ones and the failed read.
		refused(ec.create("i1"), ec, "Parameter must not be blank", 10);
	}

	@Test
	public void functionsAndTheirParms()
	{
		altAdmDbEClass ec = new altAdmDbEClass(m_connect, null);
		ec.m_eClassId = "EC1";
		answer("200/3540", 0, "", null, rows(r("", "", "total", "select sum", "Y", "N")));
		assertEquals(0, ec.retrieveFunctions("i1"));
		// Reading twice still leaves a single function, so a second read replaces the list. The
		// two reads are requests 0 and 1.
		assertEquals(0, ec.retrieveFunctions("i1"));
		assertEquals("EC1", sent(0, "i1", 3540).getValue("eclassid"));
		assertEquals(1, ec.getFuncCollCount());
		altAdmDbEClassFunc fn = (altAdmDbEClassFunc)ec.getFuncCollObject(0);
		// The row has no class column, so m_eClassId comes from the owning class object.
		assertEquals("EC1 total select sum Y N", fn.m_eClassId + " " + fn.m_funcName + " " + fn.m_statement + " " + fn.m_instAuthRequired + " " + fn.m_eClassAuthRequired);

		assertEquals(0, fn.create("i1"));
		assertEquals(0, fn.update("i1"));
		// Create goes out as 3541 and update as 3542, both with all five values.
		for (int i = 2; i <= 3; i++)
			assertEquals("EC1|total|select sum|Y|N", vals(sent(i, "i1", 3539 + i), "eclassid", "funcname", "stmt", "instauth", "eclassauth"));
		assertEquals(0, fn.delete("i1"));
		assertEquals("EC1|total", vals(sent(4, "i1", 3543), "eclassid", "funcname"));

		answer("200/3547", 0, "", null, rows(r("", "", "YEAR", "The year", "4", "2")));
		// Parameter rows carry name, description, max length and type; the class id and function
		// name come from fn.
		assertEquals(0, fn.retrieveParms("i1"));
		assertEquals("EC1|total", vals(sent(5, "i1", 3547), "eclassid", "funcname"));
		assertEquals(1, fn.getParmCollCount());
		altAdmDbEClassFuncParm pm = (altAdmDbEClassFuncParm)fn.getParmCollObject(0);
		assertEquals("EC1 total YEAR The year 4 2", pm.m_eClassId + " " + pm.m_funcName + " " + pm.m_parm + " " + pm.m_descr + " " + pm.m_maxLength + " " + pm.m_type);

		assertEquals(0, pm.create("i1"));
		assertEquals(0, pm.update("i1"));
		// Parameter create is 3544 and update is 3545; delete below is 3546.
		for (int i = 6; i <= 7; i++)
			assertEquals("EC1|total|YEAR|The year|4|2", vals(sent(i, "i1", 3538 + i), "eclassid", "funcname", "parm", "descr", "maxlen", "type"));
		assertEquals(0, pm.delete("i1"));
		assertEquals("EC1|total|YEAR", vals(sent(8, "i1", 3546), "eclassid", "funcname", "parm"));

		pm.m_parm = "";
		assertEquals(3, pm.create("i1"));
		fn.m_funcName = "";
		// Nine requests were made before this refusal.
		refused(fn.update("i1"), fn, "Parameter must not be blank", 9);
	}
}
