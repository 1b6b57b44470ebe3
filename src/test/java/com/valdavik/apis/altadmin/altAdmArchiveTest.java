/*
 * Checks the archive administration objects against the test server. Volumes, archives and filters
 * are each listed into their collection and found by id, and the lists include those linked to an
 * archive, a volume, a filter or a server. Create, update and delete are each checked for the sub
 * command and keys they send. Archives also add, remove and reorder their volume and filter links.
 * The refusal checks relax the fields one at a time, each time making the next field to be checked
 * invalid, so the asserted message shows the order in which fields are validated.
 */
package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdavik.base.altParmHashtable;

import org.junit.Test;

/**
 * Volumes, archives with their volume and filter links, and filters.
 */
public class altAdmArchiveTest extends altAdmStandInBase
{
	/**
	 * An id followed by seven values. The eighth field read back, FILLORDER, gets no value and
	 * reads as empty.
	 */
	private static final String[] VOL = { "V1", "Disk", "1000", "400", "10", "A", "ADM", "512" };

	@Test
	public void listsVolumesAndThoseOfAnArchive()
	{
		rows("200/1176", row(VOL));
		altAdmVolumeColl coll = new altAdmVolumeColl(m_connect, false, null);
		ok(1176, () -> coll.retrieveVolumes("sess"));
		altAdmVolume v = coll.findVolume("V1");
		// fields joins the named values with "|". The empty FILLORDER leaves the string ending in
		// "|".
		assertEquals("Disk|1000|400|10|A|ADM|512|",
			fields(v, "DESCR", "MAX", "LEFT", "RECOVER", "STATUS", "ADMINSCLASS", "BLOCKSIZE", "FILLORDER"));

		rows("200/1168", row("V2", "Tape", "1", "1", "0", "A", "", "1", "3"));
		// This row carries a ninth value, so V2's fill order is "3".
		ok(1168, () -> coll.retrieveArchiveVolumes("sess", "AR1"), "archiveid=AR1");
		assertEquals("3", coll.findVolume("V2").m_fillOrder);
		assertNull(coll.findVolume("V3"));
		failsWith("200/1176", coll, () -> coll.retrieveVolumes("sess"));
	}

	@Test
	public void createsUpdatesAndDeletesAVolume()
	{
		altAdmVolume v = new altAdmVolume(m_connect, null);
		v.m_volumeId = "V1";
		v.m_descr = "Disk";
		v.m_maxSpace = "99999999999999";
		v.m_spaceLeft = "0";
		v.m_recoverSpace = "10";
		v.m_status = "A";
		v.m_adminSClass = "ADM";
		v.m_blockSize = "512";
		v.m_fillOrder = "4";
		edits(new String[] { "volumeid=V1", "descr=Disk", "max=99999999999999", "left=0", "recover=10", "status=A",
			"adminsclass=ADM", "blocksize=512" }, 1177, () -> v.create("sess"), 1178, () -> v.update("sess"), 1179,
			() -> v.delete("sess"));
		// m_fillOrder is set to "4", but the create request carries no fillorder key.
		assertNull(((altParmHashtable)m_server.request(0).m_parm).m_table.get("fillorder"));
		failsWith("200/1177", v, () -> v.create("sess"));

		// 100000000000000 (15 digits) is refused as space left, while 99999999999999 (14 digits)
		// passed as the maximum above.
		v.m_spaceLeft = "100000000000000";
		refused(v, "Invalid Space Left", () -> v.create("sess"));
		v.m_spaceLeft = "";
		refused(v, "Invalid Space Left", () -> v.update("sess"));
		// Space left is still invalid here, but the message now names the maximum, so the maximum
		// is checked first. The same holds for description and volume id further down.
		v.m_maxSpace = "-1";
		refused(v, "Invalid Maximum Space", () -> v.create("sess"));
		v.m_maxSpace = "big";
		refused(v, "Invalid Maximum Space", () -> v.update("sess"));
		v.m_descr = " ";
		refused(v, "Invalid Description", () -> v.create("sess"));
		v.m_volumeId = "";
		refused(v, "Invalid Volume Id", () -> v.update("sess"));
	}

	@Test
	public void listsArchivesFromEachSource()
	{
		// Seven values, so FUSAGE and FPARMS read back empty, giving the "||" at the end.
		String[] ar = { "AR1", "Archive", "S1", "1", "2", "RR", "ADM" };
		rows("200/1160", row(ar));
		altAdmArchiveColl coll = new altAdmArchiveColl(m_connect, false, null);
		ok(1160, () -> coll.retrieveArchives("sess"));
		altAdmArchive a = coll.findArchive("AR1");
		assertEquals("Archive|S1|1|2|RR|ADM||",
			fields(a, "DESCR", "SERVERID", "MRANK", "DRANK", "USAGE", "ADMINSCLASS", "FUSAGE", "FPARMS"));
		ok(1161, () -> coll.retrieveVolumeArchives("sess", "V1"), "volumeid=V1");
		ok(1164, () -> coll.retrieveArchiveRecord("sess", "AR1"), "archiveid=AR1");

		rows("200/1162", row("AR2", "Filtered", "S1", "1", "2", "RR", "ADM", "pre", "x=1"));
		ok(1162, () -> coll.retrieveFilterArchives("sess", "F1"), "filterid=F1");
		assertEquals("pre|x=1", fields(coll.findArchive("AR2"), "FUSAGE", "FPARMS"));
		rows("200/1163", row("AR3", "On server", "S2", "1", "2", "RR", "ADM", "post", "y=2"));
		ok(1163, () -> coll.retrieveServerArchives("sess", "S2"), "serverid=S2");
		assertEquals("post", coll.findArchive("AR3").m_fUsage);
		// AR1, AR2 and AR3 came from three different retrieve calls, so a retrieval adds to the
		// collection rather than clearing it.
		assertEquals(3, coll.getCollCount());
		coll.removeArchive("AR2");
		assertNull(coll.findArchive("AR2"));
		failsWith("200/1160", coll, () -> coll.retrieveArchives("sess"));
	}

	@Test
	public void editsAnArchiveAndItsVolumeAndFilterLinks()
	{
		altAdmArchive a = new altAdmArchive(m_connect, null);
		a.m_archiveId = "AR1";
		a.m_descr = "Archive";
		a.m_serverId = "S1";
		// "007" and "-2" pass the rank checks and are sent exactly as written.
		a.m_machineRank = "007";
		a.m_domainRank = "-2";
		a.m_usageAlgorithm = "RR";
		a.m_adminSClass = "ADM";
		edits(new String[] { "archiveid=AR1", "descr=Archive", "server=S1", "mrank=007", "drank=-2", "usage=RR",
			"adminsclass=ADM" }, 1165, () -> a.create("sess"), 1166, () -> a.update("sess"), 1167,
			() -> a.delete("sess"));

		// The fill order goes out as the text "0042". moveVolumeUp and moveVolumeDown share sub
		// command 1172 and differ only in direction, 1 or 2.
		ok(1170, () -> a.addVolume("sess", "V1", "0042"), "archiveid=AR1", "volid=V1", "fillorder=0042");
		ok(1171, () -> a.deleteVolume("sess", "V1"), "archiveid=AR1", "volid=V1");
		ok(1172, () -> a.moveVolumeUp("sess", "V1"), "archiveid=AR1", "volid=V1", "direction=1");
		ok(1172, () -> a.moveVolumeDown("sess", "V1"), "archiveid=AR1", "volid=V1", "direction=2");
		ok(1173, () -> a.addFilter("sess", "F1", "pre", "x=1"), "archiveid=AR1", "fid=F1", "usage=pre", "parms=x=1");
		ok(1174, () -> a.deleteFilter("sess", "F1"), "archiveid=AR1", "fid=F1");
		failsWith("200/1173", a, () -> a.addFilter("sess", "F1", "pre", ""));

		// 10000, -1 and a non-number are refused as a fill order, while 0042 passed.
		refused(a, "Invalid fill order", () -> a.addVolume("sess", "V1", "10000"));
		refused(a, "Invalid fill order", () -> a.addVolume("sess", "V1", "-1"));
		refused(a, "Invalid fill order", () -> a.addVolume("sess", "V1", "first"));
		// Ranks are checked before the server, description and id, because each refusal below
		// appears only after the next field has been spoiled. "1.5" is refused, so a rank must be
		// a whole number.
		a.m_domainRank = "";
		refused(a, "Invalid domain rank", () -> a.create("sess"));
		a.m_machineRank = "1.5";
		refused(a, "Invalid machine rank", () -> a.update("sess"));
		a.m_serverId = " ";
		refused(a, "Invalid Server", () -> a.create("sess"));
		a.m_descr = null;
		refused(a, "Invalid Description", () -> a.update("sess"));
		a.m_archiveId = "";
		refused(a, "Invalid Archive Id", () -> a.create("sess"));
	}

	@Test
	public void listsAndEditsFilters()
	{
		// Six values, so USAGE and PARMS read back empty. The archive-linked row below carries
		// both.
		rows("200/1180", row("F1", "Filter", "T", "mod.dll", "tif,pdf", "ADM"));
		altAdmFilterColl coll = new altAdmFilterColl(m_connect, false, null);
		ok(1180, () -> coll.retrieveFilters("sess"));
		altAdmFilter f = coll.findFilter("F1");
		assertEquals("Filter|T|mod.dll|tif,pdf|ADM||",
			fields(f, "DESCR", "TYPE", "MODULE", "TYPES", "ADMINSCLASS", "USAGE", "PARMS"));
		rows("200/1169", row("F2", "Linked", "T", "mod.dll", "tif", "ADM", "pre", "x=1"));
		ok(1169, () -> coll.retrieveArchiveFilters("sess", "AR1"), "archiveid=AR1");
		assertEquals("pre|x=1", fields(coll.findFilter("F2"), "USAGE", "PARMS"));
		assertNull(coll.findFilter("F3"));
		failsWith("200/1180", coll, () -> coll.retrieveFilters("sess"));

		edits(new String[] { "filterid=F1", "descr=Filter", "type=T", "module=mod.dll", "types=tif,pdf",
			"adminsclass=ADM" }, 1181, () -> f.create("sess"), 1182, () -> f.update("sess"), 1183,
			() -> f.delete("sess"));
		f.m_descr = "";
		refused(f, "Invalid Description", () -> f.create("sess"));
		refused(f, "Invalid Description", () -> f.update("sess"));
		f.m_filterId = " ";
		refused(f, "Invalid Filter Id", () -> f.create("sess"));
		refused(f, "Invalid Filter Id", () -> f.update("sess"));
	}
}
