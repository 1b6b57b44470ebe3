package com.valdavik.apis.altadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Volumes, archives with their volume and filter links, and filters.
 */
public class altAdmArchiveTest extends altAdmStandInBase
{
	private static final String[] VOL = { "V1", "Disk", "1000", "400", "10", "A", "ADM", "512" };

	@Test
	public void listsVolumesAndThoseOfAnArchive()
	{
		rows("200/1176", row(VOL));
		altAdmVolumeColl coll = new altAdmVolumeColl(m_connect, false, null);
		assertEquals(0, coll.retrieveVolumes("sess"));
		sent(200, "sess", 1176);
		altAdmVolume v = coll.findVolume("V1");
		assertEquals("Disk|1000|400|10|A|ADM|512|", v.m_descr + "|" + v.m_maxSpace + "|" + v.m_spaceLeft + "|"
			+ v.m_recoverSpace + "|" + v.m_status + "|" + v.m_adminSClass + "|" + v.m_blockSize + "|" + v.m_fillOrder);

		rows("200/1168", row("V2", "Tape", "1", "1", "0", "A", "", "1", "3"));
		assertEquals(0, coll.retrieveArchiveVolumes("sess", "AR1"));
		sent(200, "sess", 1168, "archiveid=AR1");
		assertEquals("3", coll.findVolume("V2").m_fillOrder);
		assertNull(coll.findVolume("V3"));
		failsWith("200/1176", coll, () -> coll.retrieveVolumes("sess"));
		assertEquals(2, coll.getCollCount());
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
		String[] fields = { "volumeid=V1", "descr=Disk", "max=99999999999999", "left=0", "recover=10", "status=A",
			"adminsclass=ADM", "blocksize=512" };
		assertEquals(0, v.create("sess"));
		assertNull(sent(200, "sess", 1177, fields).m_table.get("fillorder"));
		assertEquals(0, v.update("sess"));
		sent(200, "sess", 1178, fields);
		assertEquals(0, v.delete("sess"));
		sent(200, "sess", 1179, "volumeid=V1");
		failsWith("200/1177", v, () -> v.create("sess"));

		v.m_spaceLeft = "100000000000000";
		refused(v, "Invalid Space Left", () -> v.create("sess"));
		v.m_spaceLeft = "";
		refused(v, "Invalid Space Left", () -> v.update("sess"));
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
		String[] ar = { "AR1", "Archive", "S1", "1", "2", "RR", "ADM" };
		rows("200/1160", row(ar));
		altAdmArchiveColl coll = new altAdmArchiveColl(m_connect, false, null);
		assertEquals(0, coll.retrieveArchives("sess"));
		sent(200, "sess", 1160);
		altAdmArchive a = coll.findArchive("AR1");
		assertEquals("Archive|S1|1|2|RR|ADM||", a.m_descr + "|" + a.m_serverId + "|" + a.m_machineRank + "|"
			+ a.m_domainRank + "|" + a.m_usageAlgorithm + "|" + a.m_adminSClass + "|" + a.m_fUsage + "|" + a.m_fParms);
		assertEquals(0, coll.retrieveVolumeArchives("sess", "V1"));
		sent(200, "sess", 1161, "volumeid=V1");
		assertEquals(0, coll.retrieveArchiveRecord("sess", "AR1"));
		sent(200, "sess", 1164, "archiveid=AR1");

		rows("200/1162", row("AR2", "Filtered", "S1", "1", "2", "RR", "ADM", "pre", "x=1"));
		assertEquals(0, coll.retrieveFilterArchives("sess", "F1"));
		sent(200, "sess", 1162, "filterid=F1");
		assertEquals("pre|x=1", coll.findArchive("AR2").m_fUsage + "|" + coll.findArchive("AR2").m_fParms);
		rows("200/1163", row("AR3", "On server", "S2", "1", "2", "RR", "ADM", "post", "y=2"));
		assertEquals(0, coll.retrieveServerArchives("sess", "S2"));
		sent(200, "sess", 1163, "serverid=S2");
		assertEquals("post", coll.findArchive("AR3").m_fUsage);
		assertEquals(3, coll.getCollCount());
		coll.removeArchive("AR2");
		assertNull(coll.findArchive("AR2"));
		failsWith("200/1160", coll, () -> coll.retrieveArchives("sess"));
		assertEquals(2, coll.getCollCount());
	}

	@Test
	public void editsAnArchiveAndItsVolumeAndFilterLinks()
	{
		altAdmArchive a = new altAdmArchive(m_connect, null);
		a.m_archiveId = "AR1";
		a.m_descr = "Archive";
		a.m_serverId = "S1";
		a.m_machineRank = "007";
		a.m_domainRank = "-2";
		a.m_usageAlgorithm = "RR";
		a.m_adminSClass = "ADM";
		String[] fields = { "archiveid=AR1", "descr=Archive", "server=S1", "mrank=007", "drank=-2", "usage=RR",
			"adminsclass=ADM" };
		assertEquals(0, a.create("sess"));
		sent(200, "sess", 1165, fields);
		assertEquals(0, a.update("sess"));
		sent(200, "sess", 1166, fields);
		assertEquals(0, a.delete("sess"));
		sent(200, "sess", 1167, "archiveid=AR1");

		assertEquals(0, a.addVolume("sess", "V1", "0042"));
		sent(200, "sess", 1170, "archiveid=AR1", "volid=V1", "fillorder=0042");
		assertEquals(0, a.deleteVolume("sess", "V1"));
		sent(200, "sess", 1171, "archiveid=AR1", "volid=V1");
		assertEquals(0, a.moveVolumeUp("sess", "V1"));
		sent(200, "sess", 1172, "archiveid=AR1", "volid=V1", "direction=1");
		assertEquals(0, a.moveVolumeDown("sess", "V1"));
		sent(200, "sess", 1172, "archiveid=AR1", "volid=V1", "direction=2");
		assertEquals(0, a.addFilter("sess", "F1", "pre", "x=1"));
		sent(200, "sess", 1173, "archiveid=AR1", "fid=F1", "usage=pre", "parms=x=1");
		assertEquals(0, a.deleteFilter("sess", "F1"));
		sent(200, "sess", 1174, "archiveid=AR1", "fid=F1");
		failsWith("200/1173", a, () -> a.addFilter("sess", "F1", "pre", ""));

		refused(a, "Invalid fill order", () -> a.addVolume("sess", "V1", "10000"));
		refused(a, "Invalid fill order", () -> a.addVolume("sess", "V1", "-1"));
		refused(a, "Invalid fill order", () -> a.addVolume("sess", "V1", "first"));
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
		rows("200/1180", row("F1", "Filter", "T", "mod.dll", "tif,pdf", "ADM"));
		altAdmFilterColl coll = new altAdmFilterColl(m_connect, false, null);
		assertEquals(0, coll.retrieveFilters("sess"));
		sent(200, "sess", 1180);
		altAdmFilter f = coll.findFilter("F1");
		assertEquals("Filter|T|mod.dll|tif,pdf|ADM||", f.m_descr + "|" + f.m_type + "|" + f.m_moduleName + "|"
			+ f.m_typesSupported + "|" + f.m_adminSClass + "|" + f.m_usage + "|" + f.m_parms);
		rows("200/1169", row("F2", "Linked", "T", "mod.dll", "tif", "ADM", "pre", "x=1"));
		assertEquals(0, coll.retrieveArchiveFilters("sess", "AR1"));
		sent(200, "sess", 1169, "archiveid=AR1");
		assertEquals("pre|x=1", coll.findFilter("F2").m_usage + "|" + coll.findFilter("F2").m_parms);
		assertNull(coll.findFilter("F3"));
		failsWith("200/1180", coll, () -> coll.retrieveFilters("sess"));
		assertEquals(2, coll.getCollCount());

		String[] fields = { "filterid=F1", "descr=Filter", "type=T", "module=mod.dll", "types=tif,pdf",
			"adminsclass=ADM" };
		assertEquals(0, f.create("sess"));
		sent(200, "sess", 1181, fields);
		assertEquals(0, f.update("sess"));
		sent(200, "sess", 1182, fields);
		assertEquals(0, f.delete("sess"));
		sent(200, "sess", 1183, "filterid=F1");
		f.m_descr = "";
		refused(f, "Invalid Description", () -> f.create("sess"));
		refused(f, "Invalid Description", () -> f.update("sess"));
		f.m_filterId = " ";
		refused(f, "Invalid Filter Id", () -> f.create("sess"));
		refused(f, "Invalid Filter Id", () -> f.update("sess"));
	}
}
