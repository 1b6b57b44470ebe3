/*
 * Tests the signer wrapper for signers, keystores, sign and verify records, document signing and
 * key retrieval. Each call sends one command to the server and reads a result flag from the reply;
 * result 0 or 2 makes the call fail with the reply's reason. Blank ids are refused locally, and
 * the request count passed to refused shows that nothing was sent.
 */
package com.valdavik.apis.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdavik.apis.altcfg.altApiTestKit;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmVector;

import java.io.ByteArrayInputStream;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.junit.Test;

public class altAdmSignerTest extends altApiTestKit
{
	/** A self-signed test certificate (CN=Signer Test) with no other use. */
	private static final String CERT = ""
		+ "MIIBRTCB66ADAgECAghEEgW9S90m2zAKBggqhkjOPQQDAjAWMRQwEgYDVQQDEwtT"
		+ "aWduZXIgVGVzdDAgFw0yNjEyMTIxMzQ0MjdaGA8yMTI2MTExODEzNDQyN1owFjEU"
		+ "MBIGA1UEAxMLU2lnbmVyIFRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASE"
		+ "VCFbh5EWcgcqN5U3/O5FPQ/2zFcxltVJzKhWD3p5czXRHQ9BQutrc/RhBaSzP7DJ"
		+ "qNNXFiEm/ktJ2KKlEsoGoyEwHzAdBgNVHQ4EFgQUXR5sq0o8guZZQoFwHdyRprVY"
		+ "ru0wCgYIKoZIzj0EAwIDSQAwRgIhALPFV48uK0ntLBklS9Ak6/PCtovkMkhC7w2L"
		+ "1JDsM8W9AiEA5Y9oK/8ehjRDfd4wouV1nv78a/v/kt6IkTnxOjV9lxw=";

	/**
	 * Makes a signer that has only its user id set, so update calls send only what each test sets.
	 */
	private altAdmSigner signer(String userId)
	{
		altAdmSigner s = new altAdmSigner(m_connect);
		s.m_userid = userId;
		return s;
	}

	/** The validity sent in request i, less now plus this many seconds, in milliseconds: near 0. */
	private long validityDrift(int i, long seconds)
	{
		// For example, a validity of now plus 86400 seconds gives a drift near 0. The tests allow
		// up to 60000 ms either way.
		return Long.parseLong(m_server.request(i).m_parm.getValue("validity")) - (new Date().getTime() + seconds * 1000L);
	}

	@Test
	public void signersListGetCreateUpdateDelete()
	{
		// Row cells: user id, description, keystore, password, X.500 name, alias and validity in
		// milliseconds.
		answer("200/1242", 0, "", null, rows(r("kim", "Kim Lee", "KS1", "pw", "CN=Kim", "kim1", "0"), r("lee", "", "KS1", "", "", "", "soon")));
		altAdmSignerColl coll = new altAdmSignerColl(m_connect, false);
		assertEquals(0, coll.retrieve("E1"));
		sent(0, "E1", 1242);
		assertEquals(2, coll.getCollCount());
		assertNull(coll.findSigner("max"));
		altAdmSigner kim = coll.findSigner("kim");
		// A validity of "0" is shown as the text of new Date(0).
		assertEquals("Kim Lee KS1 pw CN=Kim kim1 " + new Date(0), kim.m_signerdesc + " " + kim.m_signerkeystoreid + " " + kim.m_signerpassword
			+ " " + kim.m_x500name + " " + kim.m_alias + " " + kim.m_validityindate);
		// A validity that is not a number is shown as "not available".
		assertEquals("not available", coll.findSigner("lee").m_validityindate);

		answer("200/1231", 0, "", table("result", "1", "userid", "kim", "desc", "Kim Lee", "keystoreid", "KS1", "signaturepic", "pic",
			"x500name", "CN=Kim", "alias", "kim1", "password", "pw", "validity", "86400000", "certificatecontent", "CERT"), null);
		altAdmSigner s = signer("kim");
		assertEquals(0, s.getSigner("E1"));
		assertEquals("kim", sent(1, "E1", 1231).getValue("userid"));
		assertEquals("Kim Lee KS1 pic CN=Kim kim1 pw CERT", s.m_signerdesc + " " + s.m_signerkeystoreid + " " + s.m_bufimg + " " + s.m_x500name
			+ " " + s.m_alias + " " + s.m_signerpassword + " " + s.m_cert);
		// The validity of 86400000 ms is turned into the text of that date.
		assertEquals(new Date(86400000L).toString(), s.m_validityindate);

		// Here m_validity is in seconds: "86400" is sent as now plus 86400000 ms.
		s.m_validity = "86400";
		assertEquals(0, s.createSigner("E1"));
		assertEquals("kim|Kim Lee|KS1|pic|CN=Kim|kim1|pw", vals(sent(2, "E1", 1232), "userid", "desc", "keystoreid", "signaturepic", "x500name", "alias", "password"));
		assertTrue(Math.abs(validityDrift(2, 86400)) < 60000);
		// A validity that is not a number falls back to 31104000 seconds, which is 360 days of
		// 86400 seconds.
		s.m_validity = "soon";
		assertEquals(0, s.createSigner("E1"));
		assertTrue(Math.abs(validityDrift(3, 31104000L)) < 60000);

		answer("200/1243", 0, "", null, table("result", "1"));
		altAdmSigner u = signer("kim");
		u.m_signerdesc = "New desc";
		assertEquals(0, u.updateSigner("E1"));
		altParmHashtable p = sent(4, "E1", 1243);
		assertEquals("kim|New desc", vals(p, "userid", "desc"));
		// An update sends only the fields that were set, here desc and userid.
		assertEquals("[desc, userid]", new java.util.TreeSet(p.m_table.keySet()).toString());
		answer("200/1243", 0, "", null, table("result", "0", "reason", "Signer locked"));
		// A reply with result 0 makes the reason the error text. Six requests have gone out so
		// far.
		refused(u.updateSigner("E1"), u, "Signer locked", 6);

		answer("200/1233", 0, "", table("result", "1"), null);
		assertEquals(0, s.delSigner("E1"));
		assertEquals("kim", sent(6, "E1", 1233).getValue("userid"));
		answer("200/1233", 0, "", table("result", "0", "reason", "Signer in use"), null);
		refused(s.delSigner("E1"), s, "Signer in use", 8);
		answer("200/1231", 0, "", table("result", "2", "reason", "No such signer"), null);
		// Result 2 is refused in the same way as result 0.
		refused(s.getSigner("E1"), s, "No such signer", 9);

		altAdmSigner blank = signer(" ");
		// A user id of one space is refused by all four calls, and the count stays at 9.
		refused(blank.getSigner("E1"), blank, "Invalid User ID", 9);
		refused(blank.createSigner("E1"), blank, "Invalid User ID", 9);
		refused(blank.updateSigner("E1"), blank, "Invalid User ID", 9);
		refused(blank.delSigner("E1"), blank, "Invalid User ID", 9);
	}

	/**
	 * The validity read from the server, by getSigner or from the list, must not be sent back when
	 * the signer is updated.
	 */
	@Test
	public void updateAfterAReadKeepsTheServersExpiry()
	{
		answer("200/1231", 0, "", table("result", "1", "userid", "kim", "validity", "86400000"), null);
		answer("200/1242", 0, "", null, rows(r("lee", "", "KS1", "", "", "", "0")));
		answer("200/1243", 0, "", null, table("result", "1"));
		altAdmSigner s = signer("kim");
		assertEquals(0, s.getSigner("E1"));
		s.m_signerdesc = "New desc";
		assertEquals(0, s.updateSigner("E1"));
		assertEquals("[desc, userid]", new java.util.TreeSet(sent(1, "E1", 1243).m_table.keySet()).toString());

		altAdmSignerColl coll = new altAdmSignerColl(m_connect, false);
		assertEquals(0, coll.retrieve("E1"));
		altAdmSigner lee = coll.findSigner("lee");
		lee.m_signerdesc = "Lee";
		assertEquals(0, lee.updateSigner("E1"));
		assertEquals("[desc, userid]", new java.util.TreeSet(sent(3, "E1", 1243).m_table.keySet()).toString());
	}

	@Test
	public void keystoresGetCreateDelete()
	{
		altAdmSigner s = new altAdmSigner(m_connect);
		s.m_keystoreid = "KS1";
		answer("200/1234", 0, "", table("result", "1", "keystoreid", "KS1", "location", "/keys/ks1", "desc", "Main", "password", "pw"), null);
		assertEquals(0, s.getKeystore("E1"));
		assertEquals("KS1", sent(0, "E1", 1234).getValue("keystoreid"));
		// The keystore reply fills the location, description and password from its parameters.
		assertEquals("/keys/ks1 Main pw", s.m_location + " " + s.m_keystoredesc + " " + s.m_keystorepassword);
		s.m_keystoredesc = "Spare";
		assertEquals(0, s.createKeystore("E1"));
		assertEquals("KS1|Spare|pw", vals(sent(1, "E1", 1235), "keystoreid", "desc", "password"));
		assertEquals(0, s.delKeystore("E1"));
		assertEquals("KS1", sent(2, "E1", 1236).getValue("keystoreid"));

		answer("200/1235", 0, "", table("result", "0", "reason", "Keystore exists"), null);
		refused(s.createKeystore("E1"), s, "Keystore exists", 4);
		// A reply with neither parameters nor data makes getKeystore return 3.
		answer("200/1234", 0, "", null, null);
		assertEquals(3, s.getKeystore("E1"));
		answer("200/1236", 3, "Access denied", null, null);
		// An error code from the server is refused in the same way as a reply with result 0.
		refused(s.delKeystore("E1"), s, "Access denied", 6);
		s.m_keystoreid = "";
		refused(s.getKeystore("E1"), s, "Invalid Keystore ID", 6);
		refused(s.createKeystore("E1"), s, "Invalid Keystore ID", 6);
		refused(s.delKeystore("E1"), s, "Invalid Keystore ID", 6);
	}

	@Test
	public void signAndVerifyRecordsAndDocuments()
	{
		altAdmSigner s = signer("kim");
		s.m_signerdesc = "Approved";
		answer("200/1237", 0, "", table("result", "1"), null);
		answer("200/1238", 0, "", table("result", "1"), null);
		assertEquals(0, s.addSignRecord("E1", "D9", "2024-05-06", "abc123"));
		// The signature id is user id, document id and date joined by "#", and desc comes from
		// m_signerdesc.
		assertEquals("kim#D9#2024-05-06|kim|Approved|2024-05-06|D9|abc123", vals(sent(0, "E1", 1237), "signatureid", "signerid", "desc", "signdate", "documentid", "hashvalue"));
		assertEquals(0, s.addVerifyRecord("E1", "D9", "2024-05-07", "abc123"));
		assertEquals("kim#D9#2024-05-07|kim|Approved|2024-05-07|D9|abc123", vals(sent(1, "E1", 1238), "signatureid", "verifierid", "desc", "verifydate", "documentid", "hashvalue"));

		answer("200/1239", 0, "", table("result", "1", "signaturexmleid", "SX1"), null);
		s.m_signelementid = "D9";
		s.m_signdesc = "Sign it";
		s.m_signfilename = "a.pdf";
		assertEquals(0, s.signDocument("E1"));
		assertEquals("kim|D9|Sign it|a.pdf", vals(sent(2, "E1", 1239), "userid", "elementid", "desc", "filename"));
		// The id returned by signDocument is kept and sent back by verifyDocument as
		// signaturexmleid.
		assertEquals("SX1", s.m_signaturexmleid);

		answer("200/1240", 0, "", table("result", "1"), null);
		s.m_verifyelementid = "D9";
		s.m_verifydesc = "Check";
		s.m_verifyfilename = "a.pdf";
		assertEquals(0, s.verifyDocument("E1"));
		assertEquals("kim|D9|Check|SX1|a.pdf", vals(sent(3, "E1", 1240), "verifierid", "elementid", "desc", "signaturexmleid", "filename"));

		altParmVector found = new altParmVector();
		// The reply is a flat run of groups of four: id, signer, description, date. The lone
		// trailing "SX3" is not kept, so two entries result.
		found.m_items.addAll(Arrays.asList("SX1", "kim", "Approved", "2024-05-06", "SX2", "lee", "Seen", "2024-05-08", "SX3"));
		answer("200/1241", 0, "", null, found);
		s.m_signeddate = "";
		// The request goes to the element id. It reuses the signer and the sign file name set
		// above.
		assertEquals(0, s.getAssociatedSignatureFiles("D9"));
		altParmHashtable p = sent(4, "D9", 1241);
		assertEquals("D9|kim|a.pdf|", vals(p, "elementid", "signerid", "filename", "date"));
		// An empty m_signeddate leaves the date key out of the request altogether, which vals
		// shows as empty.
		assertNull(p.m_table.get("date"));
		assertEquals("[SX1, SX2] [kim, lee] [Approved, Seen] [2024-05-06, 2024-05-08]", Arrays.toString(s.m_associatedsignatureeids) + " "
			+ Arrays.toString(s.m_associatedsignerids) + " " + Arrays.toString(s.m_associateddescs) + " " + Arrays.toString(s.m_associatedsigndates));

		answer("200/1240", 0, "", table("result", "0", "reason", "Signature does not match"), null);
		refused(s.verifyDocument("E1"), s, "Signature does not match", 6);
		answer("200/1239", 0, "", table("result", "0", "reason", "No key"), null);
		refused(s.signDocument("E1"), s, "No key", 7);
		answer("200/1237", 0, "", table("result", "0", "reason", "Duplicate"), null);
		refused(s.addSignRecord("E1", "D9", "2024-05-06", "abc123"), s, "Duplicate", 8);
	}

	@Test
	public void privateKeyAndCertificate() throws Exception
	{
		// A fresh EC key is made for each run, and the certificate is parsed from CERT.
		PrivateKey key = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate();
		X509Certificate cert = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
		altParmHashtable data = table("alias", "kim1");
		data.setObject("privateKeyObject", key);
		data.setObject("certificateObject", cert);
		answer("200/1244", 0, "", null, data);
		altAdmSigner s = signer("kim");
		// The key and certificate objects in the reply data end up in m_privatekey and
		// m_certificate.
		assertEquals(0, s.getPrivateKeyAndCert("E1"));
		assertEquals("kim", sent(0, "E1", 1244).getValue("userid"));
		assertEquals(key, s.m_privatekey);
		assertEquals(cert, s.m_certificate);
		assertEquals("kim1", s.m_alias);

		altParmHashtable noCert = table("alias", "other");
		noCert.setObject("privateKeyObject", key);
		answer("200/1244", 0, "", null, noCert);
		// A reply without a certificate object gives 3, and the certificate and alias from the
		// earlier call are kept.
		assertEquals(3, s.getPrivateKeyAndCert("E1"));
		assertEquals(cert, s.m_certificate);
		assertEquals("kim1", s.m_alias);
	}
}
