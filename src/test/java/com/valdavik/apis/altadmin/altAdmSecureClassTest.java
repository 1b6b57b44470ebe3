/*
 * Checks the security-class admin calls, which all go out as sub command 1000 with an authcmd key
 * that chooses the operation. An id key holds the caller's second argument, while the parm id
 * carries the session. The tests cover editing a class and its privileges, listing classes from
 * the auth command and from an engine, listing privileges and listing password profiles. Local
 * checks refuse bad input with 3 and send nothing.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class altAdmSecureClassTest extends altAdmStandInBase
{
	@Test
	public void editsASecurityClassAndItsPrivileges()
	{
		altAdmSecureClass sc = new altAdmSecureClass(m_connect, null);
		sc.m_secureClassId = "SC1";
		sc.m_descr = "Class one";
		sc.m_secureType = "U";
		sc.m_adminSClass = "ADM";
		// Create sends the type, while update, next, sends every other key but no type.
		ok(1000, () -> sc.create("sess", "admin"), "id=admin", "authcmd=addsclass", "classid=SC1",
			"descr=Class one", "type=U", "sclass=ADM");
		assertNull(ok(1000, () -> sc.update("sess", "admin"), "id=admin", "authcmd=updsclass", "classid=SC1",
			"descr=Class one", "sclass=ADM").m_table.get("type"));
		ok(1000, () -> sc.delete("sess", "admin"), "id=admin", "authcmd=delsclass", "classid=SC1");
		ok(1000, () -> sc.addPriv("sess", "admin", "admins", "READ"), "id=admin", "authcmd=addsclasspriv",
			"classid=SC1", "groupid=admins", "priv=READ");
		ok(1000, () -> sc.deletePriv("sess", "admin", "admins", "READ"), "id=admin", "authcmd=delsclasspriv",
			"classid=SC1", "groupid=admins", "priv=READ");
		// The failure match includes the authcmd, so only the add request is answered with the
		// error.
		failsWith("200/1000/authcmd=addsclass", sc, () -> sc.create("sess", "admin"));

		// A privilege of blanks only is refused locally.
		refused(sc, "Invalid privilege", () -> sc.addPriv("sess", "admin", "admins", " "));
		sc.m_descr = null;
		refused(sc, "Invalid Description", () -> sc.create("sess", "admin"));
		refused(sc, "Invalid Description", () -> sc.update("sess", "admin"));
		// The description is still null here, yet the id is named, so both create and update check
		// the id first.
		sc.m_secureClassId = "";
		refused(sc, "Invalid Security Class Id", () -> sc.create("sess", "admin"));
		refused(sc, "Invalid Security Class Id", () -> sc.update("sess", "admin"));
	}

	@Test
	public void listsSecurityClassesFromEachSource()
	{
		// Each row becomes one class keyed by its first data column.
		rows("200/1000/authcmd=sclasses", row("SC1", "Class one", "U", "ADM"), row("SC2", "Class two", "A", ""));
		altAdmSecureClassColl coll = new altAdmSecureClassColl(m_connect, false, null);
		ok(1000, () -> coll.retrieveClasses("sess", "admin"), "id=admin", "authcmd=sclasses");
		assertEquals(2, coll.getCollCount());
		altAdmSecureClass sc = coll.findClass("SC1");
		assertEquals("Class one|U|ADM", fields(sc, "DESCR", "SECURETYPE", "ADMINSCLASS"));
		assertNull(coll.findClass("SC3"));

		// Passing a privilege and an include flag switches the command to sclassesforpriv.
		ok(1000, () -> coll.retrieveClasses("sess", "admin", "READ", "1"), "id=admin",
			"authcmd=sclassesforpriv", "priv=READ", "include=1");
		rows("200/1002", row("SC9", "Engine class", "E", "ADM"));
		// Engine retrievals use sub command 1002 with the engine name as parm id, and add the priv
		// and include keys only when they are given.
		assertEquals(0, coll.retrieveClassesFromEngine("eng"));
		sent(200, "eng", 1002);
		assertEquals(0, coll.retrieveClassesFromEngine("eng", "READ", "0"));
		sent(200, "eng", 1002, "priv=READ", "include=0");
		// Four classes after more retrievals, with at most two rows in any reply, shows these
		// retrievals add to the collection rather than replacing it.
		assertEquals(4, coll.getCollCount());
		assertEquals("Engine class", coll.findClass("SC9").m_descr);
		failsWith("200/1002", coll, () -> coll.retrieveClassesFromEngine("eng"));
	}

	@Test
	public void listsPrivilegesOfAClass()
	{
		rows("200/1000/authcmd=sclassprivs", row("SC1", "admins", "READ"), row("SC1", "admins", "WRITE"));
		altAdmPrivColl coll = new altAdmPrivColl(m_connect, false);
		ok(1000, () -> coll.retrievePrivs("sess", "admin", "SC1", "admins"), "id=admin",
			"authcmd=sclassprivs", "classid=SC1", "groupid=admins");
		assertEquals(2, coll.getCollCount());
		// Rows keep their reply order, so index 1 is the WRITE row.
		altAdmPriv p = (altAdmPriv)coll.getCollObject(1);
		assertEquals("SC1|admins|WRITE", fields(p, "SECURECLASSID", "ROLEID", "PRIV"));
		// A different group id still matches, since the failure is keyed on the authcmd only.
		failsWith("200/1000/authcmd=sclassprivs", coll, () -> coll.retrievePrivs("sess", "admin", "SC1", "x"));
	}

	@Test
	public void listsPasswordProfiles()
	{
		// Profile rows give seven values, the first of which is the profile id.
		rows("200/1000/authcmd=profiles", row("P1", "Strict", "8chars", "3", "1", "a=b", "ADM"));
		altAdmProfileColl coll = new altAdmProfileColl(m_connect, false);
		ok(1000, () -> coll.retrieveProfiles("sess", "admin"), "id=admin", "authcmd=profiles");
		altAdmProfile p = coll.findProfile("P1");
		assertEquals("Strict|8chars|3|1|a=b|ADM",
			fields(p, "DESCR", "PSWDPOLICY", "PRIORITY", "FOLLOWROLES", "ATTRS", "ADMINSCLASS"));
		assertNull(coll.findProfile("P2"));
		failsWith("200/1000/authcmd=profiles", coll, () -> coll.retrieveProfiles("sess", "admin"));
	}
}
