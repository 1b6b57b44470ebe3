/*
 * Declares the integer command codes and string keys that the program's parts share, so that every
 * side of a request uses the same values. There are no methods and no instance state, so nothing
 * here needs calling in a set order. The integer codes fall into numbered bands by prefix, and
 * many bands are bounded by START and END (or STOP) markers, which the program can use for range
 * tests. Some names share the same number or string, so code that keys on the value alone cannot
 * tell them apart. After the integers come string keys: sub-command names, privilege names, engine
 * ids, element class names, status labels and formatting tokens.
 */
package com.valdavik.base;

/**
 * Every member is static and read through the class name. Each static final int or String given a
 * literal is a compile-time constant, so javac copies its value into every class that reads it. A
 * changed value therefore reaches other classes only after they are recompiled, and only these
 * final members can serve as switch case labels.
 */
public class altCmnd
 {
  	/**
  	 * Control codes run without a gap from 1 to 30. They sit below every DATA_ code, which starts
  	 * at 101, so a value under 101 can be told apart from the data codes by its number alone.
  	 */
  	public static final int CONTROL_PULSE = 1;
  	public static final int CONTROL_GETAGENTS = 2;
  	public static final int CONTROL_GETTRACES = 3;
	public static final int CONTROL_SETTRACEOPTION = 4;
	public static final int CONTROL_SETTRACEENABLED = 5;
	public static final int CONTROL_GETTRACEBUFFER = 6;
	public static final int CONTROL_CLEARTRACEBUFFER = 7;
	public static final int CONTROL_GETTEXTFILE = 8;
	public static final int CONTROL_GETSERVERS = 9;
	public static final int CONTROL_GETACTIVITY = 10;
	public static final int CONTROL_SETDEDICATEDCONNECT = 11;
	public static final int CONTROL_CHANGEPSWD = 12;
	public static final int CONTROL_GETTRANSCOUNT = 13;
	public static final int CONTROL_STOPALL = 14;
	public static final int CONTROL_AGENTSTATUS = 15;
	public static final int CONTROL_GETSCHEDCMDS = 16;
	public static final int CONTROL_GETAGENTHEALTH = 17;
	public static final int CONTROL_AGENTGETSERVERS = 18;
	public static final int CONTROL_GETAGENTPULSE = 19;
	/**
	 * Codes 20, 21, 28, 29 and 30 share the LICENSE wording but are not contiguous, so a test for
	 * licence commands must list each one rather than check a range.
	 */
	public static final int CONTROL_GETLICENSES = 20;                    
	public static final int CONTROL_GETLICENSESTATUS = 21;  
	public static final int CONTROL_UPLOADFILE = 22;
	public static final int CONTROL_RESTART = 23;
	public static final int CONTROL_GETEXTPSWDS = 24;
	public static final int CONTROL_ADDEXTPSWD = 25;
	public static final int CONTROL_DELEXTPSWD = 26;
	public static final int CONTROL_RESTARTASYNC = 27;
	public static final int CONTROL_GETLICENSESCOUNT = 28;                    
	public static final int CONTROL_ACQUIRELICENSE = 29;  
	public static final int CONTROL_RELEASELICENSE = 30;  
  	/**
  	 * The first data band runs from 101 to 115 with no gaps. GETFILE and GETFILES differ by one,
  	 * as do PUTFILE and PUTFILES and DELETEFILE and DELETEFILES, so the single and multi forms of
  	 * each pair sit next to each other.
  	 */
  	public static final int DATA_GETFILE = 101;
  	public static final int DATA_GETFILES = 102;
  	public static final int DATA_PUTFILE = 103;
	public static final int DATA_PUTFILES = 104;
	public static final int DATA_DELETEFILE = 105;
	public static final int DATA_DELETEFILES = 106;
	public static final int DATA_MEDIAREADY = 107;
	public static final int DATA_SENDDIRECT = 108;
	public static final int DATA_PUTFILESDIRECT = 109;
	public static final int DATA_GETFILEDIRECT = 110;
	public static final int DATA_FILEEXIST = 111;
	public static final int DATA_GETINVENTORY = 112;
	public static final int DATA_FILESEXIST = 113;
	public static final int DATA_GETAGENTLIST = 114; 
	public static final int DATA_GETAGENTCLOSE = 115; 
  
	/**
	 * The second data band uses 200 to 205 and then 210 to 218. No name in this class takes 206 to
	 * 209, so a code in that gap matches none of these names.
	 */
	public static final int DATA_ENGINECMD = 200;
	public static final int DATA_LISTREAD = 201;
	public static final int DATA_LISTCLOSE = 202;
	public static final int DATA_GETENGINES = 203;
	public static final int DATA_GETAUTHMNGRS = 204;
	public static final int DATA_GETPOSTPROCS = 205;
	public static final int DATA_GETDATAENGINES = 210;
	public static final int DATA_GETINDEXES = 211;
	public static final int DATA_GETINDEXFIELDS = 212;
	public static final int DATA_INDEXSEARCH = 213;
	public static final int DATA_DEFSCHANGED = 214;
	public static final int DATA_GETHANDLER = 215;
	public static final int DATA_GETMIMETYPE = 216;
	public static final int DATA_GETENGINEATTRNAMES = 217;
	public static final int DATA_FARMSYNC = 218;

	/**
	 * These DATA_ names carry the same numbers as NATIVE_USR_ names further down. For example,
	 * DATA_GETELEMENTPROPS and NATIVE_USR_GETELEMENTPROPS are both 1285, and DATA_ADDELEMENT and
	 * NATIVE_USR_ADDELEMENT are both 1300. A switch that has a case for each name in a pair will
	 * not compile, because the two labels are duplicate values.
	 */
	public static final int DATA_GETELEMENTPROPS = 1285;
	public static final int DATA_GETELEMENTATTRS = 1282;
	public static final int DATA_ADDELEMENTATTR = 1283;
	public static final int DATA_DELELEMENTATTR = 1284;
	public static final int DATA_GETCONTENT = 1305;
	/**
	 * 1280 is also NATIVE_USR_ELEMENTSTART, and 1300 (DATA_ADDELEMENT) is also
	 * NATIVE_USR_ELEMENTEND and NATIVE_USR_COMPOUNDSTART. These DATA_ codes therefore land inside
	 * the same range tests as their NATIVE_USR_ twins.
	 */
	public static final int DATA_GETECLASSES = 1280;
	public static final int DATA_GETECLASSATTRS = 1281;
	public static final int DATA_GETELEMENTCONTENTS = 1323;
	public static final int DATA_INSERTELEMENT = 1320;
	public static final int DATA_REMOVEELEMENT = 1321;
	public static final int DATA_ADDELEMENT = 1300;
	public static final int DATA_DELELEMENT = 1306;
	/**
	 * DATA_INFO and NATIVE_INFO are both 1001, so a receiver that sees 1001 cannot tell which of
	 * the two names the sender used.
	 */
	public static final int DATA_INFO = 1001;
	public static final int DATA_GETELEMENTCCLASS = 1351;
	public static final int DATA_GETFIELDLIST = 1343;

	/**
	 * The DATA_ADM_ band runs from 250 to 266 with no gaps. It reuses the operation names of the
	 * NATIVE_ADM_ band but not its numbers. For example, DATA_ADM_GETECLASSES is 255 while
	 * NATIVE_ADM_GETECLASSES is 1100, so the two names must not be swapped.
	 */
	public static final int DATA_ADM_ADDECLASS = 250;
	public static final int DATA_ADM_UPDECLASS = 251;
	public static final int DATA_ADM_DELECLASS = 252;
	public static final int DATA_ADM_ADDECLASSATTR = 253;
	public static final int DATA_ADM_DELECLASSATTR = 254;
	public static final int DATA_ADM_GETECLASSES = 255;
	public static final int DATA_ADM_ADDOPENINDX = 256;
	public static final int DATA_ADM_UPDOPENINDX = 257;
	public static final int DATA_ADM_DELOPENINDX = 258;
	public static final int DATA_ADM_ENABLEOPENINDX = 259;
	public static final int DATA_ADM_ADDINDXFIELD = 260;
	public static final int DATA_ADM_UPDINDXFIELD = 261;
	public static final int DATA_ADM_DELINDXFIELD = 262;
	public static final int DATA_ADM_REORDERINDXFIELD = 263;
	public static final int DATA_ADM_GETOPENINDXS = 264;
	public static final int DATA_ADM_GETINDXFIELDS = 265;
	public static final int DATA_ADM_GETECLASSATTRS = 266;

    /**
     * The audit codes are 700 to 703, and no other name here uses the 700s.
     */
    public static final int AUDIT_GET = 700;
    public static final int AUDIT_PUT = 701;
    public static final int AUDIT_STOP = 702;
    public static final int AUDIT_XML_CONFIG = 703;

    /**
     * The import codes run from 800 to 812 with no gaps. Each _NEXT code is one above the code it
     * continues: GET_STATS is 805 and GET_STATS_NEXT is 809, GET_ERRORS is 806 and GET_ERRORS_NEXT
     * is 810, GET_ACTIVITYLOG is 811 and GET_ACTIVITYLOG_NEXT is 812.
     */
    public static final int IMPORT_BUNDLE = 800;
    public static final int IMPORT_START = 801;
    public static final int IMPORT_STOP = 802;
    public static final int IMPORT_DELETE_BUNDLES = 803;
    public static final int IMPORT_REPROCESS_BUNDLES = 804;
    public static final int IMPORT_GET_STATS = 805;
    public static final int IMPORT_GET_ERRORS = 806;
    public static final int IMPORT_DELETE_BATCHES = 807;
    public static final int IMPORT_UNDELETE_BUNDLES = 808;
    public static final int IMPORT_GET_STATS_NEXT = 809;
    public static final int IMPORT_GET_ERRORS_NEXT = 810;
    public static final int IMPORT_GET_ACTIVITYLOG = 811;
    public static final int IMPORT_GET_ACTIVITYLOG_NEXT = 812;
    
    /**
     * The NATIVE_ codes 1000 to 1007 come right below the first NATIVE_ADM_ marker at 1100.
     * NATIVE_INFO at 1001 is the one value in this run that another name (DATA_INFO) shares.
     */
    public static final int NATIVE_FORWARDAUTH = 1000;
	public static final int NATIVE_INFO = 1001;
	public static final int NATIVE_GETAUTHCLASSES = 1002;
	public static final int NATIVE_VERIFYUSER = 1003;
	public static final int NATIVE_GETAUTHUSERS = 1004;
	public static final int NATIVE_GETAUTHGROUPS = 1005;
	public static final int NATIVE_EMPTYRECYCLEBIN = 1006;
	public static final int NATIVE_AUTOHANDLEBORROWREQUEST = 1007;
	/**
	 * In each NATIVE_ADM_ sub-band the START marker equals the first command, and the END marker
	 * equals the next band's START. For example, 1120 is ECLASSEND, FLDTYPESTART and GETFIELDTYPES
	 * at once. Only a half-open test, start <= code < end, puts 1120 in the field-type band alone,
	 * while an inclusive test would also put it in the eclass band.
	 */
	public static final int NATIVE_ADM_ECLASSSTART    = 1100;
	public static final int NATIVE_ADM_ECLASSEND      = 1120;
	/**
	 * The eclass commands use 1100 to 1109. The codes 1110 to 1119 have no name in this class,
	 * though they still fall inside the half-open band that ends at 1120.
	 */
	public static final int NATIVE_ADM_GETECLASSES    = 1100;
	public static final int NATIVE_ADM_ADDECLASS      = 1101;
	public static final int NATIVE_ADM_DELECLASS      = 1102;
	public static final int NATIVE_ADM_UPDECLASS      = 1103;
	public static final int NATIVE_ADM_GETECLASSATTRS = 1104;
	public static final int NATIVE_ADM_ADDECLASSATTR  = 1105;
	public static final int NATIVE_ADM_DELECLASSATTR  = 1106;
	public static final int NATIVE_ADM_GETECLASSRSTS  = 1107;
	public static final int NATIVE_ADM_ADDECLASSRSTS  = 1108;
	public static final int NATIVE_ADM_DELECLASSRSTS  = 1109;
	public static final int NATIVE_ADM_FLDTYPESTART    = 1120;
	public static final int NATIVE_ADM_FLDTYPEEND      = 1140;
	/**
	 * The field-type commands run from 1120 to 1126. Because FLDTYPEEND is 1140, a half-open test
	 * covers 1120 to 1139.
	 */
	public static final int NATIVE_ADM_GETFIELDTYPES    = 1120;
	public static final int NATIVE_ADM_ADDFIELDTYPE    = 1121;
	public static final int NATIVE_ADM_DELFIELDTYPE    = 1122;
	public static final int NATIVE_ADM_UPDFIELDTYPE    = 1123;
	public static final int NATIVE_ADM_GETEFLDTYPELIST = 1124;
	public static final int NATIVE_ADM_ADDFLDTYPELIST  = 1125;
	public static final int NATIVE_ADM_DELFLDTYPELIST  = 1126;
	public static final int NATIVE_ADM_OPENINDXSTART = 1140;
	public static final int NATIVE_ADM_OPENINDXEND   = 1160;
	/**
	 * The open-index commands use 1140 to 1145, 1148 to 1152 and 1155. No name here takes 1146,
	 * 1147, 1153 or 1154, so a list of this band's commands cannot be built by counting up from
	 * 1140.
	 */
	public static final int NATIVE_ADM_GETOPENINDXS    = 1140;
	public static final int NATIVE_ADM_ADDOPENINDX     = 1141;
	public static final int NATIVE_ADM_UPDOPENINDX     = 1142;
	public static final int NATIVE_ADM_DELOPENINDX     = 1143;
	public static final int NATIVE_ADM_ENABLEOPENINDX  = 1144;
	public static final int NATIVE_ADM_OPENINDXEXISTS  = 1145;
	public static final int NATIVE_ADM_GETINDXFIELDS    = 1148;
	public static final int NATIVE_ADM_ADDINDXFIELD    = 1149;
	public static final int NATIVE_ADM_UPDINDXFIELD    = 1150;
	public static final int NATIVE_ADM_DELINDXFIELD    = 1151;
	public static final int NATIVE_ADM_REORDERINDXFIELD = 1152;
	public static final int NATIVE_ADM_GETINDXLINKS = 1155;
	public static final int NATIVE_ADM_CONTENTSTART = 1160;
	public static final int NATIVE_ADM_CONTENTEND   = 1200;
	/**
	 * The content-administration commands run from 1160 to 1187 with no gaps, well inside the
	 * half-open band that ends at 1200. They cover archives, archive volumes and filters, then
	 * volumes, filters and caches, in that order.
	 */
	public static final int NATIVE_ADM_GETARCHIVES    = 1160;
	public static final int NATIVE_ADM_GETVOLUMEARCHIVES    = 1161;
	public static final int NATIVE_ADM_GETFILTERARCHIVES    = 1162;
	public static final int NATIVE_ADM_GETSERVERARCHIVES    = 1163;
	public static final int NATIVE_ADM_GETARCHIVERECORD     = 1164;
	public static final int NATIVE_ADM_ADDARCHIVE      = 1165;
	public static final int NATIVE_ADM_UPDARCHIVE      = 1166;
	public static final int NATIVE_ADM_DELARCHIVE      = 1167;
	public static final int NATIVE_ADM_GETARCHIVEVOLUMES = 1168;
	public static final int NATIVE_ADM_GETARCHIVEFILTERS = 1169;
	public static final int NATIVE_ADM_ADDARCHIVEVOLUME = 1170;
	public static final int NATIVE_ADM_DELARCHIVEVOLUME = 1171;
	public static final int NATIVE_ADM_UPDARCHIVEVOLUME = 1172;
	public static final int NATIVE_ADM_ADDARCHIVEFILTER = 1173;
	public static final int NATIVE_ADM_DELARCHIVEFILTER = 1174;
	public static final int NATIVE_ADM_GETUNASSIGNEDVOLUMES  = 1175;
	public static final int NATIVE_ADM_GETVOLUMES    = 1176;
	public static final int NATIVE_ADM_ADDVOLUME     = 1177;
	public static final int NATIVE_ADM_UPDVOLUME     = 1178;
	public static final int NATIVE_ADM_DELVOLUME     = 1179;
	public static final int NATIVE_ADM_GETFILTERS    = 1180;
	public static final int NATIVE_ADM_ADDFILTER     = 1181;
	public static final int NATIVE_ADM_UPDFILTER     = 1182;
	public static final int NATIVE_ADM_DELFILTER     = 1183;
	public static final int NATIVE_ADM_GETCACHES     = 1184;
	public static final int NATIVE_ADM_ADDCACHE     = 1185;
	public static final int NATIVE_ADM_UPDCACHE     = 1186;
	public static final int NATIVE_ADM_DELCACHE     = 1187;
	public static final int NATIVE_ADM_ENGINESTART = 1200;
	public static final int NATIVE_ADM_ENGINEEND   = 1220;
	/**
	 * The engine sub-band begins at 1200, and its commands use only 1200 to 1204. No name in this
	 * class takes 1205 to 1229.
	 */
	public static final int NATIVE_ADM_GETSERVERS = 1200;
	public static final int NATIVE_ADM_ADDSERVER = 1201;
	public static final int NATIVE_ADM_UPDSERVER = 1202;
	public static final int NATIVE_ADM_DELSERVER = 1203;
	public static final int NATIVE_ADM_UPDSERVERADDR = 1204;
    /**
     * DSSTART (1230) is not itself a command, because the first signer command, GETSIGNER, is
     * 1231.
     */
    public static final int NATIVE_ADM_DSSTART = 1230;
	public static final int NATIVE_ADM_DSEND = 1242;
	public static final int NATIVE_ADM_GETSIGNER = 1231;
	public static final int NATIVE_ADM_REGISTERSIGNER = 1232;
	public static final int NATIVE_ADM_UNREGISTERSIGNER = 1233;
    public static final int NATIVE_ADM_GETKEYSTORE = 1234;
	public static final int NATIVE_ADM_ADDKEYSTORE = 1235;
	public static final int NATIVE_ADM_DELKEYSTORE = 1236;
	public static final int NATIVE_ADM_SIGNDOCUMENTRECORD = 1237;
	public static final int NATIVE_ADM_VERIFYDOCUMENTRECORD = 1238;
	/**
	 * The DIGITALSIGNATURE_ names take 1239, 1240 and 1244, in the same number run as the
	 * NATIVE_ADM_ signer and keystore codes. A test by name prefix alone would therefore miss
	 * them.
	 */
	public static final int DIGITALSIGNATURE_SIGNDOCUMENT = 1239;
	public static final int DIGITALSIGNATURE_VERIFYDOCUMENT = 1240;
	public static final int NATIVE_ADM_GETSIGNATUREFILES = 1241;
	public static final int NATIVE_ADM_GETALLSIGNERS = 1242;
	public static final int NATIVE_ADM_UPDATESIGNER = 1243;
	public static final int DIGITALSIGNATURE_PRIVATEKEY_CERT = 1244;
	public static final int NATIVE_ADM_CCLASSSTART = 1250;
	public static final int NATIVE_ADM_CCLASSSEND = 1300;
	/**
	 * The content-class commands use 1250 to 1256. The content-class state commands use 1270 to
	 * 1276, and each gets, adds, deletes and updates in the same pattern as the other NATIVE_ADM_
	 * groups.
	 */
	public static final int NATIVE_ADM_GETCCLASSES = 1250;
	public static final int NATIVE_ADM_ADDCCLASS = 1251;
	public static final int NATIVE_ADM_UPDCCLASS = 1252;
	public static final int NATIVE_ADM_DELCCLASS = 1253;
	public static final int NATIVE_ADM_GETCCLASSSTATES = 1254;
	public static final int NATIVE_ADM_ADDCCLASSSTATE = 1255;
	public static final int NATIVE_ADM_DELCCLASSSTATE = 1256;
	public static final int NATIVE_ADM_GETCCSTATES = 1270;
	public static final int NATIVE_ADM_ADDCCSTATE = 1271;
	public static final int NATIVE_ADM_UPDCCSTATE = 1272;
	public static final int NATIVE_ADM_DELCCSTATE = 1273;
	public static final int NATIVE_ADM_GETCCSTATELOCS = 1274;
	public static final int NATIVE_ADM_ADDCCSTATELOC = 1275;
	public static final int NATIVE_ADM_DELCCSTATELOC = 1276;

	public static final int NATIVE_USR_ELEMENTSTART = 1280;
	public static final int NATIVE_USR_ELEMENTEND   = 1300;
	/**
	 * The user element commands run from 1280 to 1293. ELEMENTEND (1300) equals COMPOUNDSTART, so
	 * the same half-open rule applies as in the NATIVE_ADM_ bands.
	 */
	public static final int NATIVE_USR_GETECLASSES       = 1280;
	public static final int NATIVE_USR_GETECLASSATTRS    = 1281;
	public static final int NATIVE_USR_GETELEMENTATTRS    = 1282;
	public static final int NATIVE_USR_ADDELEMENTATTR    = 1283;
	public static final int NATIVE_USR_DELELEMENTATTR    = 1284;
	public static final int NATIVE_USR_GETELEMENTPROPS   = 1285;
	public static final int NATIVE_USR_UPDELEMENTDESCR   = 1286;
	public static final int NATIVE_USR_UPDELEMENTSCLASS  = 1287;
	public static final int NATIVE_USR_UPDELEMENTECLASS  = 1288;
	public static final int NATIVE_USR_GETELEMENTXREFS       = 1289;
	public static final int NATIVE_USR_ADDELEMENTXREF    = 1290;
	public static final int NATIVE_USR_UPDELEMENTXREF    = 1291;
	public static final int NATIVE_USR_DELELEMENTXREF    = 1292;
	public static final int NATIVE_USR_GETELEMENTRECORD   = 1293;
	public static final int NATIVE_USR_COMPOUNDSTART = 1300;
	public static final int NATIVE_USR_COMPOUNDEND   = 1320;
	/**
	 * The compound commands run from 1300 to 1313 with no gaps, even though ADDUSERHOME (1313) is
	 * declared second. The order of declaration says nothing about the number order here.
	 */
	public static final int NATIVE_USR_ADDELEMENT         = 1300;
	public static final int NATIVE_USR_ADDUSERHOME = 1313;
	/**
	 * The four _DONE codes pair put and get with single and multi forms: PUTDONE is 1301, PUTSDONE
	 * 1302, GETDONE 1303 and GETSDONE 1304.
	 */
	public static final int NATIVE_USR_PUTDONE       = 1301;
	public static final int NATIVE_USR_PUTSDONE      = 1302;
	public static final int NATIVE_USR_GETDONE       = 1303;
	public static final int NATIVE_USR_GETSDONE      = 1304;
	public static final int NATIVE_USR_GETCONTENT         = 1305;
	public static final int NATIVE_USR_DELELEMENT         = 1306;
	public static final int NATIVE_USR_ADDELEMENTBATCH         = 1307;
	public static final int NATIVE_USR_ADDRECYCLEBIN         = 1308;
	public static final int NATIVE_USR_RESTRECYCLEBIN         = 1309;
	public static final int NATIVE_USR_EMPTYELEMENTS         = 1310;
	public static final int NATIVE_USR_EMPTYELEMENTSSHED         = 1311;
	public static final int NATIVE_USR_REPLACECONTENT = 1312;
	/**
	 * CONTAINERSTART (1320) is also COMPOUNDEND, so NATIVE_USR_INSERTELEMENT (1320) belongs to the
	 * container band under a half-open test. Its commands run from 1320 to 1326.
	 */
	public static final int NATIVE_USR_CONTAINERSTART = 1320;
	public static final int NATIVE_USR_CONTAINEREND   = 1340;
	public static final int NATIVE_USR_INSERTELEMENT      = 1320;
	public static final int NATIVE_USR_REMOVEELEMENT      = 1321;
	public static final int NATIVE_USR_REORDERELEMENT     = 1322;
	public static final int NATIVE_USR_GETELEMENTCONTENTS = 1323;
	public static final int NATIVE_USR_UPDDYNAMICCONTENT = 1324;
	public static final int NATIVE_USR_GETDYNAMICCONTENT = 1325;
	public static final int NATIVE_USR_GETELEMENTACCESSCONTENTS = 1326;
	public static final int NATIVE_USR_INDEXSTART = 1340;
	public static final int NATIVE_USR_INDEXEND   = 1350;
	/**
	 * The index commands use 1340 to 1343 and 1346. No name here takes 1344 or 1345, and INDEXEND
	 * (1350) is also the content-class START.
	 */
	public static final int NATIVE_USR_ADDUPDINDEX         = 1340;
	public static final int NATIVE_USR_DELINDEX          = 1341;
	public static final int NATIVE_USR_GETINDEXFIELDS      =  1342;
	public static final int NATIVE_USR_GETFIELDLIST      =  1343;
	public static final int NATIVE_USR_EXT_INDEX_DELETE          = 1346;
	public static final int NATIVE_USR_CCLASSSTART = 1350;
	public static final int NATIVE_USR_CCLASSEND   = 1360;
	/**
	 * The user content-class commands run from 1350 to 1353. The band ends at 1360, where the
	 * batch cache band begins.
	 */
	public static final int NATIVE_USR_GETCONTENTCLASSES     = 1350;
	public static final int NATIVE_USR_GETELEMENTCCLASS      = 1351;
	public static final int NATIVE_USR_UPDELEMENTCCLASS      = 1352;
	public static final int NATIVE_USR_GETELEMENTSBYVOL      = 1353;
	public static final int NATIVE_BATCH_BATCHCONTENTSTART = 1360;
	public static final int NATIVE_BATCH_BATCHCONTENTEND   = 1380;
	/**
	 * The batch cache commands are 1360 to 1363. The band is marked 1360 to 1380, so most of its
	 * numbers have no name in this class.
	 */
	public static final int NATIVE_BATCH_GETCACHEITEMS = 1360;
	public static final int NATIVE_BATCH_GETALLCACHES = 1361;
	public static final int NATIVE_BATCH_GETCACHEINFO = 1362;
	public static final int NATIVE_BATCH_DELCACHEITEMS = 1363;
	public static final int NATIVE_BATCH_BATCHMIGRATESTART = 1380;
	public static final int NATIVE_BATCH_BATCHMIGRATEEND   = 1400;
	/**
	 * The batch migration commands run from 1380 to 1390 with no gaps. BATCHMIGRATEEND (1400)
	 * equals NATIVE_CFGADM_INSTSTART, so the half-open rule keeps 1400 out of this band.
	 */
	public static final int NATIVE_BATCH_GETBATCHVOLUMES = 1380;
	public static final int NATIVE_BATCH_GETCCLASSONGOING = 1381;
	public static final int NATIVE_BATCH_GETARCHIVEDETAILS = 1382;
	public static final int NATIVE_BATCH_GETDOMAINARCHIVES = 1383;
	public static final int NATIVE_BATCH_GETMIGRATIONITEMS = 1384;
	public static final int NATIVE_BATCH_DELMIGRATIONITEMS = 1385;
	public static final int NATIVE_BATCH_UPDCHECKHINT = 1386;
	public static final int NATIVE_BATCH_RESERVEVOLSPACE = 1387;
	public static final int NATIVE_BATCH_UNRESERVEVOLSPACE = 1388;
	public static final int NATIVE_BATCH_ADDLOCATIONS = 1389;
	public static final int NATIVE_BATCH_DESMIGRATIONITEMS = 1390;
	/**
	 * These user content codes start at 1700. Numerically they come after the configuration and
	 * AGGR_ bands declared further down, so the order of declaration does not follow the number
	 * order. The commands use 1700 to 1704.
	 */
	public static final int NATIVE_USR_CONTENTSTART = 1700;
	public static final int NATIVE_USR_CONTENTEND   = 1720;
	public static final int NATIVE_USR_GETCONTENTKEY = 1700;
	public static final int NATIVE_USR_GETCONTENTARCHIVES = 1701;
	public static final int NATIVE_USR_UPDCONTENTUSERDATA = 1702;
	public static final int NATIVE_USR_GETCONTENTUSERDATA = 1703;
	public static final int NATIVE_USR_EXECSTORPROC = 1704;
    public static final int NATIVE_USR_VERSTART = 1720;
	public static final int NATIVE_USR_VEREND   = 1740;
	/**
	 * The version commands run from 1720 to 1728. VERSTART is also CONTENTEND, and VEREND (1740)
	 * is also ACLSTART.
	 */
	public static final int NATIVE_USR_VERGETTREE = 1720;
	public static final int NATIVE_USR_VERADDCONTROL = 1721;
	public static final int NATIVE_USR_VERCHECKOUT = 1722;
	public static final int NATIVE_USR_VERUNCHECKOUT = 1723;
	public static final int NATIVE_USR_VERCHECKIN = 1724;
	public static final int NATIVE_USR_VERGETHISTORY = 1725;
	public static final int NATIVE_USR_VERINFO = 1726;
	public static final int NATIVE_USR_VERMAKECURRENT = 1727;
	public static final int NATIVE_USR_VERGETHISTORY_XPROC = 1728;
	public static final int NATIVE_USR_ACLSTART = 1740;
	public static final int NATIVE_USR_ACLEND   = 1760;
	/**
	 * The ACL commands run from 1740 to 1745. No name in this class uses 1746 to 1759, which lie
	 * inside the half-open ACL band.
	 */
	public static final int NATIVE_USR_ACLGETALL = 1740;
	public static final int NATIVE_USR_ACLCHANGEUSER = 1741;
	public static final int NATIVE_USR_ACLCHANGEGROUP = 1742;
	public static final int NATIVE_USR_ACLADDENTRY = 1743;
	public static final int NATIVE_USR_ACLREMENTRY = 1744;
	public static final int NATIVE_USR_ACLREMENTRY_SYSTEM = 1745;

	/**
	 * The instance-configuration band (1400 to 1450) groups its commands by tens: engines at 1400
	 * to 1406, authentication managers at 1410 to 1418, and post-processors at 1420 to 1428. The
	 * extra codes 1429 to 1431 follow directly.
	 */
	public static final int NATIVE_CFGADM_INSTSTART = 1400;
	public static final int NATIVE_CFGADM_INSTEND   = 1450;
	public static final int NATIVE_CFGADM_GETENGINES = 1400;
	public static final int NATIVE_CFGADM_ADDENGINE = 1401;
	public static final int NATIVE_CFGADM_UPDENGINE = 1402;
	public static final int NATIVE_CFGADM_DELENGINE = 1403;
	public static final int NATIVE_CFGADM_GETENGINEATTRS = 1404;
	public static final int NATIVE_CFGADM_ADDENGINEATTR = 1405;
	public static final int NATIVE_CFGADM_DELENGINEATTR = 1406;
	public static final int NATIVE_CFGADM_GETAUTHMNGRS = 1410;
	public static final int NATIVE_CFGADM_ADDAUTHMNGR = 1411;
	public static final int NATIVE_CFGADM_UPDAUTHMNGR = 1412;
	public static final int NATIVE_CFGADM_DELAUTHMNGR = 1413;
	public static final int NATIVE_CFGADM_GETAUTHMNGRATTRS = 1414;
	public static final int NATIVE_CFGADM_ADDAUTHMNGRATTR = 1415;
	public static final int NATIVE_CFGADM_DELAUTHMNGRATTR = 1416;
	public static final int NATIVE_CFGADM_ADDAUTHMNGRENG = 1417;
	public static final int NATIVE_CFGADM_DELAUTHMNGRENG = 1418;
	public static final int NATIVE_CFGADM_GETPOSTPROCS = 1420;
	public static final int NATIVE_CFGADM_ADDPOSTPROC = 1421;
	public static final int NATIVE_CFGADM_UPDPOSTPROC = 1422;
	public static final int NATIVE_CFGADM_DELPOSTPROC = 1423;
	public static final int NATIVE_CFGADM_GETPOSTPROCATTRS = 1424;
	public static final int NATIVE_CFGADM_ADDPOSTPROCATTR = 1425;
	public static final int NATIVE_CFGADM_DELPOSTPROCATTR = 1426;
	public static final int NATIVE_CFGADM_ADDPOSTPROCENG = 1427;
	public static final int NATIVE_CFGADM_DELPOSTPROCENG = 1428;
	public static final int NATIVE_CFGADM_ADDORAUTHMNGRENG = 1429;
	public static final int NATIVE_CFGADM_DELORAUTHMNGRENG = 1430;
	public static final int NATIVE_CFGADM_GETAUDITPOSTPROC = 1431;

	public static final int NATIVE_CFGADM_CLASSSTART = 1450;
	public static final int NATIVE_CFGADM_CLASSEND   = 1500;
	/**
	 * The class-configuration band again starts each kind on a multiple of ten: engine classes at
	 * 1450, authentication-manager classes at 1460 and post-processor classes at 1470. The three
	 * _CLASSATTRS getters then take 1474 to 1476.
	 */
	public static final int NATIVE_CFGADM_GETENGINECLASS = 1450;
	public static final int NATIVE_CFGADM_ADDENGINECLASS = 1451;
	public static final int NATIVE_CFGADM_UPDENGINECLASS = 1452;
	public static final int NATIVE_CFGADM_DELENGINECLASS = 1453;
  	public static final int NATIVE_CFGADM_GETAUTHMNGRCLASS = 1460;
	public static final int NATIVE_CFGADM_ADDAUTHMNGRCLASS = 1461;
	public static final int NATIVE_CFGADM_UPDAUTHMNGRCLASS = 1462;
	public static final int NATIVE_CFGADM_DELAUTHMNGRCLASS = 1463;
	public static final int NATIVE_CFGADM_GETPOSTPROCCLASS = 1470;
	public static final int NATIVE_CFGADM_ADDPOSTPROCCLASS = 1471;
	public static final int NATIVE_CFGADM_UPDPOSTPROCCLASS = 1472;
	public static final int NATIVE_CFGADM_DELPOSTPROCCLASS = 1473;
	public static final int NATIVE_CFGADM_GETENGINECLASSATTRS = 1474;
	public static final int NATIVE_CFGADM_GETAUTHMNGRCLASSATTRS = 1475;
	public static final int NATIVE_CFGADM_GETPOSTPROCCLASSATTRS = 1476;

	public static final int NATIVE_CFGADM_DOMAINSTART = 1500;
	public static final int NATIVE_CFGADM_DOMAINEND   = 1550;
	/**
	 * The domain commands run from 1500 to 1510. DOMAINEND is 1550, and no name in this class uses
	 * 1551 to 1599, which lie below the AGGR_ band at 1600.
	 */
	public static final int NATIVE_CFGADM_GETDOMAINS = 1500;
	public static final int NATIVE_CFGADM_ADDDOMAIN = 1501;
	public static final int NATIVE_CFGADM_UPDDOMAIN = 1502;
	public static final int NATIVE_CFGADM_DELDOMAIN = 1503;
	public static final int NATIVE_CFGADM_GETDOMAINMACHS = 1504;
	public static final int NATIVE_CFGADM_ADDDOMAINMACH = 1505;
	public static final int NATIVE_CFGADM_DELDOMAINMACH = 1506;
	public static final int NATIVE_CFGADM_GETDOMAININTERS = 1507;
	public static final int NATIVE_CFGADM_ADDDOMAININTER = 1508;
	public static final int NATIVE_CFGADM_DELDOMAININTER = 1509;
	public static final int NATIVE_CFGADM_UPDDOMAININTERORDER = 1510;
	/**
	 * The PROCESS_DB_ codes run from 1800 to 1839 with no gaps and no START or END markers. A
	 * range test on this group has to use the literal bounds or the first and last names.
	 */
	public static final int PROCESS_DB_GETMACHINE = 1800;
	public static final int PROCESS_DB_GETPROCCLASSES = 1801;
	public static final int PROCESS_DB_GETPROCS = 1802;
	public static final int PROCESS_DB_GETUSRPROCCLASSES = 1803;
	public static final int PROCESS_DB_GETUSRPROCS = 1804;
	public static final int PROCESS_DB_ADDTEMPPROC = 1805;
	public static final int PROCESS_DB_HASPROCAUTH = 1806;
	public static final int PROCESS_DB_FILTERAUTH = 1807;
	public static final int PROCESS_DB_DELTEMPPROC = 1808;
	public static final int PROCESS_DB_UPDPROCREC = 1809;
	public static final int PROCESS_DB_GETREMAGENTS = 1810;
	public static final int PROCESS_DB_ADDREMAGENT = 1811;
	public static final int PROCESS_DB_UPDREMAGENT = 1812;
	public static final int PROCESS_DB_DELREMAGENT = 1813;
	public static final int PROCESS_DB_EXECUTESQL = 1814;
	public static final int PROCESS_DB_EXECUTEMULTISQL = 1815;
	public static final int PROCESS_DB_EXECUTESELECTSQL = 1816;
	public static final int PROCESS_DB_CREATEINSTTABLES = 1817;
	public static final int PROCESS_DB_GETINSTRECORD = 1818;
	public static final int PROCESS_DB_GETINSTREVSTATUS = 1819;
	public static final int PROCESS_DB_UPDINSTRECORD = 1820;
	public static final int PROCESS_DB_GETACTINST = 1821;
	public static final int PROCESS_DB_GETPROCINST = 1822;
	public static final int PROCESS_DB_GETACTHIST = 1823;
	public static final int PROCESS_DB_GETACTEXPT = 1824;
	public static final int PROCESS_DB_HASPROCUSRAUTH = 1825;
	public static final int PROCESS_DB_GETREMAGENTDETAILS = 1826;
	public static final int PROCESS_DB_CREATESUBPROCTABLE = 1827;
	public static final int PROCESS_DB_DELREVISIONRECS = 1828;
	public static final int PROCESS_DB_GETACTINSTSP = 1829;
	public static final int PROCESS_DB_GETUSERALIAS = 1830;
	public static final int PROCESS_DB_GETALIASUSER = 1831;
	public static final int PROCESS_DB_ADDUSERALIAS = 1832;
	public static final int PROCESS_DB_REMUSERALIAS = 1833;
	public static final int PROCESS_DB_CHECKINSTTABLES = 1834;
	public static final int PROCESS_DB_REUSEINSTTABLES = 1835;
	public static final int PROCESS_DB_GETUSERDELE = 1836;
	public static final int PROCESS_DB_ADDUSERDELE = 1837;
	public static final int PROCESS_DB_REMUSERDELE = 1838;
	public static final int PROCESS_DB_GETACTDELE = 1839;
	/**
	 * PROCESS_PROCCMD (2000) comes right below the PROCESS_ADM_ codes, which fill 2001 to 2029
	 * with no gaps. FORWARDAUTH_XPROC (2029) is declared next to FORWARDAUTH (2004) but takes the
	 * highest number in the run.
	 */
	public static final int PROCESS_PROCCMD = 2000;
	public static final int PROCESS_ADM_GETPROPS = 2001;
	public static final int PROCESS_ADM_GETPROCCLASSES = 2002;
	public static final int PROCESS_ADM_GETPROCS = 2003;
	public static final int PROCESS_ADM_FORWARDAUTH = 2004;
	public static final int PROCESS_ADM_FORWARDAUTH_XPROC = 2029;
	public static final int PROCESS_ADM_GETAUTHCLASSES = 2005;
	public static final int PROCESS_ADM_ADDPROC = 2006;
	public static final int PROCESS_ADM_DELPROC = 2007;
	public static final int PROCESS_ADM_GETSTAGINGINFO = 2008;
	public static final int PROCESS_ADM_SAVESTAGING = 2009;
	public static final int PROCESS_ADM_COMMITSTAGING = 2010;
	public static final int PROCESS_ADM_CLEARSTAGING = 2011;
	public static final int PROCESS_ADM_RESERVESTAGING = 2012;
	public static final int PROCESS_ADM_RELEASESTAGING = 2013;
	public static final int PROCESS_ADM_ENABLEPROC = 2014;
	public static final int PROCESS_ADM_GETHANDLERS = 2015;
	public static final int PROCESS_ADM_GETFIELDTYPES = 2016;
	public static final int PROCESS_ADM_GETSERVERS = 2017;
	public static final int PROCESS_ADM_ADDSERVER = 2018;
	public static final int PROCESS_ADM_UPDSERVER = 2019;
	public static final int PROCESS_ADM_DELSERVER = 2020;
	public static final int PROCESS_ADM_GETREMAGENTS = 2021;
	public static final int PROCESS_ADM_ADDREMAGENT = 2022;
	public static final int PROCESS_ADM_UPDREMAGENT = 2023;
	public static final int PROCESS_ADM_DELREMAGENT = 2024;
	public static final int PROCESS_ADM_GETHANDLERPARMS = 2025;
	public static final int PROCESS_ADM_UPDPROC = 2026;
	public static final int PROCESS_ADM_GETFILE = 2027;
	public static final int PROCESS_ADM_COMMITSTAGING2SAMETABLES = 2028;
	/**
	 * The PROCESS_USR_ codes fill 2050 to 2099 with no gaps, so the next free number is 2100. That
	 * is where PROCESS_ADMSR_GETROLES begins.
	 */
	public static final int PROCESS_USR_AUTHORIZEUSER = 2050;
	public static final int PROCESS_USR_GETPROCDEFS = 2051;
	public static final int PROCESS_USR_GETUSERROLES = 2052;
	public static final int PROCESS_USR_GETPROCFIELDS = 2053;
	public static final int PROCESS_USR_CREATEPROCINST = 2054;
	public static final int PROCESS_USR_GETWORKLIST = 2055;
	public static final int PROCESS_USR_DELWORKLIST = 2056;
	public static final int PROCESS_USR_GETPINSTATTRS = 2057;
	public static final int PROCESS_USR_CHECKOUT = 2058;
	public static final int PROCESS_USR_CHECKIN = 2059;
	public static final int PROCESS_USR_GETACTINSTATTRS = 2060;
	public static final int PROCESS_USR_SETPINSTATTRS = 2061;
	public static final int PROCESS_USR_PROCINSTSUSPEND = 2062;
	public static final int PROCESS_USR_PROCINSTRESUME = 2063;
	public static final int PROCESS_USR_PROCINSTTERMINATE = 2064;
	public static final int PROCESS_USR_GETPROCREVTABLES = 2065;
	public static final int PROCESS_USR_GETPINSTSEQAUDIT = 2066;
	public static final int PROCESS_USR_GETSETUPINFO = 2067;
	public static final int PROCESS_USR_RETIREREV = 2068;
	public static final int PROCESS_USR_UNRETIREREV = 2069;
	public static final int PROCESS_USR_GETPINSTACTAUDIT = 2070;
	public static final int PROCESS_USR_RMPINSTACTATTACHMENT = 2071;
	public static final int PROCESS_USR_GETEXTERNALSTARTFORM = 2072;
	public static final int PROCESS_USR_GETEXTERNALACTIVITYFORM = 2073;
	public static final int PROCESS_USR_TRANSPONDACTINST = 2074;
	public static final int PROCESS_USR_GETREVPROCFIELDS = 2075;
	public static final int PROCESS_USR_GETREVALLEXTERNALFORM = 2076;
	public static final int PROCESS_USR_ADDUSERCOMMENT = 2077;
	public static final int PROCESS_USR_GETSTARTPROCESS_ACTSINFO = 2078;
	public static final int PROCESS_USR_GETACTIVITY_ACTSINFO = 2079;
	public static final int PROCESS_USR_GETUSERALIAS = 2080;
	public static final int PROCESS_USR_GETALIASUSER = 2081;
	public static final int PROCESS_USR_ADDUSERALIAS = 2082;
	public static final int PROCESS_USR_REMUSERALIAS = 2083;
	public static final int PROCESS_USR_SETALIASUSER = 2084;
	public static final int PROCESS_USR_GETALLUSERS = 2085;
	public static final int PROCESS_USR_TESTCHECKIN = 2086;
	public static final int PROCESS_USR_SETTEMPPSWD = 2087;
	public static final int PROCESS_USR_GETREALPSWD = 2088;
	public static final int PROCESS_USR_PROCINSTDESTROY = 2089;
	public static final int PROCESS_USR_GETPROCFIELDLIST = 2090;
	public static final int PROCESS_USR_GETACTIVITYFORM = 2091;
	public static final int PROCESS_USR_GETSTARTFORM = 2092;
	public static final int PROCESS_USR_GETPROCACTS = 2093;
	public static final int PROCESS_USR_SETACTINSTDEADLINE = 2094;
	public static final int PROCESS_USR_GETPREFERREDDELEGATIONRECIPIENTS = 2095;
	public static final int PROCESS_USR_ADDPREFERREDDELEGATIONRECIPIENT = 2096;
	public static final int PROCESS_USR_REMPREFERREDDELEGATIONRECIPIENT = 2097;
	public static final int PROCESS_USR_DELEGATE = 2098;
	public static final int PROCESS_USR_GETROLEPARTICIPANTS = 2099;
	/**
	 * The role commands take 2100 to 2106. The PROCESS_ADMSR_ form commands further down share
	 * this prefix but use 2280 to 2283, so a range test on the prefix needs both spans.
	 */
	public static final int PROCESS_ADMSR_GETROLES       = 2100;
	public static final int PROCESS_ADMSR_ADDROLE        = 2101;
	public static final int PROCESS_ADMSR_DELTROLE       = 2102;
	public static final int PROCESS_ADMSR_UPDROLE        = 2103;
	public static final int PROCESS_ADMSR_GETROLEPARTS   = 2104;
	public static final int PROCESS_ADMSR_ADDROLEPART    = 2105;
	public static final int PROCESS_ADMSR_DELTROLEPART   = 2106;
	/**
	 * The ADMSEQ codes run from 2120 to 2133: activities and their outputs and parameter maps at
	 * 2120 to 2129, then fields at 2130 to 2133.
	 */
	public static final int PROCESS_ADMSEQ_GETACTS       = 2120;
	public static final int PROCESS_ADMSEQ_GETACTOUT     = 2121;
	public static final int PROCESS_ADMSEQ_GETACTPARMMAP = 2122;
	public static final int PROCESS_ADMSEQ_ADDACT        = 2123;
	public static final int PROCESS_ADMSEQ_DELACT        = 2124;
	public static final int PROCESS_ADMSEQ_UPDACT        = 2125;
	public static final int PROCESS_ADMSEQ_ADDACTOUT     = 2126;
	public static final int PROCESS_ADMSEQ_DELACTOUT     = 2127;
	public static final int PROCESS_ADMSEQ_ADDACTPARMMAP = 2128;
	public static final int PROCESS_ADMSEQ_DELACTPARMMAP = 2129;
	public static final int PROCESS_ADMSEQ_GETFIELDS     = 2130;
	public static final int PROCESS_ADMSEQ_ADDFIELD      = 2131;
	public static final int PROCESS_ADMSEQ_DELFIELD      = 2132;
	public static final int PROCESS_ADMSEQ_UPDFIELD      = 2133;
	/**
	 * The ADMINVJ codes run from 2200 to 2209 with no gaps.
	 */
	public static final int PROCESS_ADMINVJ_FINDMETHODS     = 2200;
	public static final int PROCESS_ADMINVJ_FINDMETHODPARMS = 2201;
	public static final int PROCESS_ADMINVJ_GETBASICINFO    = 2202;
	public static final int PROCESS_ADMINVJ_GETMETHODPARMS  = 2203;
	public static final int PROCESS_ADMINVJ_UPDBASICINFO    = 2204;
	public static final int PROCESS_ADMINVJ_ADDMETHOD       = 2205;
	public static final int PROCESS_ADMINVJ_DELMETHOD       = 2206;
	public static final int PROCESS_ADMINVJ_ADDMETHODPARM   = 2207;
	public static final int PROCESS_ADMINVJ_DELMETHODPARM   = 2208;
	public static final int PROCESS_ADMINVJ_MOVEMETHODPARM  = 2209;
	/**
	 * The ADMPROD codes run from 2250 to 2257 with no gaps. Get and put codes come in adjacent
	 * pairs, such as GETDEFFILE at 2250 and PUTDEFFILE at 2251.
	 */
	public static final int PROCESS_ADMPROD_GETDEFFILE  = 2250;
	public static final int PROCESS_ADMPROD_PUTDEFFILE  = 2251;
	public static final int PROCESS_ADMPROD_STATQUERY     = 2252;
	public static final int PROCESS_ADMPROD_GETSCRIPTFILE = 2253;
	public static final int PROCESS_ADMPROD_PUTSCRIPTFILE = 2254;
	public static final int PROCESS_ADMPROD_GETFILE     = 2255;
	public static final int PROCESS_ADMPROD_PUTFILE     = 2256;
	public static final int PROCESS_ADMPROD_COMPILESCRIPT = 2257;
	/**
	 * REMOTE (2260 to 2262), ADMSUBPROCI (2270 to 2273) and the form codes (2280 to 2283) each
	 * start on a multiple of ten, above the ADMPROD codes.
	 */
	public static final int PROCESS_REMOTE_SENDPARMS = 2260;
	public static final int PROCESS_REMOTE_SENDMODEL = 2261;
	public static final int PROCESS_REMOTE_SENDWORK = 2262;
	public static final int PROCESS_ADMSUBPROCI_GETPROCS    = 2270;
	public static final int PROCESS_ADMSUBPROCI_GETALLPROCS = 2271;
	public static final int PROCESS_ADMSUBPROCI_ADDPROC     = 2272;
	public static final int PROCESS_ADMSUBPROCI_REMPROC     = 2273;
	public static final int PROCESS_ADMSR_GETFORMS       = 2280;
	public static final int PROCESS_ADMSR_ADDFORM        = 2281;
	public static final int PROCESS_ADMSR_DELTFORM       = 2282;
	public static final int PROCESS_ADMSR_UPDFORM        = 2283;

	/**
	 * STRUCDB_ADM_START equals GETTABLES (3500), and END is 3550. The admin commands group by
	 * tens: tables and indexes at 3500 to 3506, fields at 3510 to 3516, index statements at 3520
	 * to 3524, element classes at 3530 to 3538 and functions at 3540 to 3547.
	 */
	public static final int STRUCDB_ADM_START = 3500;
	public static final int STRUCDB_ADM_END   = 3550;
	public static final int STRUCDB_ADM_GETTABLES = 3500;
	public static final int STRUCDB_ADM_GETTABLECOLUMNS = 3501;
	public static final int STRUCDB_ADM_GETINDEXES = 3502;
	public static final int STRUCDB_ADM_CREATEINDEX = 3503;
	public static final int STRUCDB_ADM_ENABLEDBINDX = 3504;
	public static final int STRUCDB_ADM_DELETEINDEX = 3505;
	public static final int STRUCDB_ADM_UPDATEINDEX = 3506;
	public static final int STRUCDB_ADM_CREATEFIELD = 3510;
	public static final int STRUCDB_ADM_UPDFIELD = 3511;
	public static final int STRUCDB_ADM_DELFIELD = 3512;
	public static final int STRUCDB_ADM_MOVEFIELD = 3513;
	public static final int STRUCDB_ADM_GETFIELDS = 3514;
	public static final int STRUCDB_ADM_GETSTMTS = 3515;
	public static final int STRUCDB_ADM_GETSTMTOUTS = 3516;
	public static final int STRUCDB_ADM_ADDINDEXSTMT = 3520;
	public static final int STRUCDB_ADM_UPDINDEXSTMT = 3521;
	public static final int STRUCDB_ADM_ADDINDEXSTMTOUT = 3522;
	public static final int STRUCDB_ADM_UPDINDEXSTMTOUT = 3523;
	public static final int STRUCDB_ADM_DELINDEXSTMTOUT = 3524;
	public static final int STRUCDB_ADM_GETECLASSES = 3530;
	public static final int STRUCDB_ADM_CREATEECLASS = 3531;
	public static final int STRUCDB_ADM_UPDECLASS = 3532;
	public static final int STRUCDB_ADM_DELETEECLASS = 3533;
	public static final int STRUCDB_ADM_ADDECLASSSTMT = 3534;
	public static final int STRUCDB_ADM_UPDECLASSSTMT = 3535;
	public static final int STRUCDB_ADM_GETECLASSATTRS = 3536;
	public static final int STRUCDB_ADM_ADDECLASSATTR = 3537;
	public static final int STRUCDB_ADM_DELECLASSATTR = 3538;
// Stored procedure admin commands
	public static final int STRUCDB_ADM_GETECLFUNCS = 3540;
	public static final int STRUCDB_ADM_ADDECLFUNC = 3541;
	public static final int STRUCDB_ADM_UPDECLFUNC = 3542;
	public static final int STRUCDB_ADM_DELETEECLFUNC = 3543;
	public static final int STRUCDB_ADM_ADDECLFUNCPARM = 3544;
	public static final int STRUCDB_ADM_UPDECLFUNCPARM = 3545;
	public static final int STRUCDB_ADM_DELECLFUNCPARM = 3546;
	public static final int STRUCDB_ADM_GETECLFUNCPARMS = 3547;
// Stored procedure user commands
	public static final int STRUCDB_USR_GETECLFUNCS = 3551;
	/**
	 * The user codes 3551 to 3553 are all above STRUCDB_ADM_END (3550), so they fall outside the
	 * admin range whether the test is inclusive or half-open.
	 */
	public static final int STRUCDB_USR_GETECLFUNCPARMS = 3552;
	public static final int STRUCDB_USR_EXEFUNC = 3553;
	/**
	 * NOTIFY_ADM_END (3599) is not a command and sits one below NOTIFY_USR_NOTIFY (3600). Here an
	 * inclusive test, 3575 <= code <= 3599, takes in every admin code and no user code. The
	 * channel commands use 3575 to 3581 and the notification commands use 3585 to 3594.
	 */
	public static final int NOTIFY_ADM_START = 3575;
	public static final int NOTIFY_ADM_END   = 3599;
	public static final int NOTIFY_ADM_GETCHANNELS = 3575;
	public static final int NOTIFY_ADM_GETCHANNELATTRS = 3576;
	public static final int NOTIFY_ADM_ADDCHAN = 3577;
	public static final int NOTIFY_ADM_UPDCHAN = 3578;
	public static final int NOTIFY_ADM_DELCHAN = 3579;
	public static final int NOTIFY_ADM_ADDCHANATTR = 3580;
	public static final int NOTIFY_ADM_REMCHANATTR = 3581;
	public static final int NOTIFY_ADM_GETNOTIFYS = 3585;
	public static final int NOTIFY_ADM_GETNOTIFYTOS = 3586;
	public static final int NOTIFY_ADM_GETNOTIFYCHANS = 3587;
	public static final int NOTIFY_ADM_ADDNOTIFY = 3588;
	public static final int NOTIFY_ADM_UPDNOTIFY = 3589;
	public static final int NOTIFY_ADM_DELNOTIFY = 3590;
	public static final int NOTIFY_ADM_ADDNOTIFYTO = 3591;
	public static final int NOTIFY_ADM_REMNOTIFYTO = 3592;
	public static final int NOTIFY_ADM_ADDNOTIFYCHAN = 3593;
	public static final int NOTIFY_ADM_REMNOTIFYCHAN = 3594;
	/**
	 * The user notification codes run from 3600 to 3606. Each bulk form is one above its single
	 * form: UPDATEALLMESSAGES (3604) follows UPDATEMESSAGES (3603), and DELETEALLMESSAGE (3606)
	 * follows DELETEMESSAGE (3605).
	 */
	public static final int NOTIFY_USR_NOTIFY = 3600;
	public static final int NOTIFY_USR_CHECKPENDING = 3601;
	public static final int NOTIFY_USR_READMESSAGES = 3602;
	public static final int NOTIFY_USR_UPDATEMESSAGES = 3603;
	public static final int NOTIFY_USR_UPDATEALLMESSAGES = 3604;
	public static final int NOTIFY_USR_DELETEMESSAGE = 3605;
	public static final int NOTIFY_USR_DELETEALLMESSAGE = 3606;
	/**
	 * In the AGGR_ band the upper marker is named STOP, not END, and is 1650. The commands use
	 * 1600 to 1616, so any test on this band must refer to AGGR_ADM_STOP.
	 */
	public static final int AGGR_ADM_START = 1600;
	public static final int AGGR_ADM_STOP = 1650;
	public static final int AGGR_ADM_GETAGGRINDEXES = 1600;
	public static final int AGGR_ADM_ADDAGGRINDEX = 1601;
	public static final int AGGR_ADM_UPDAGGRINDEX = 1602;
	public static final int AGGR_ADM_DELAGGRINDEX = 1603;
	public static final int AGGR_ADM_GETAGGRINDEXFIELDS = 1604;
	public static final int AGGR_ADM_ADDAGGRINDEXFIELD = 1605;
	public static final int AGGR_ADM_DELAGGRINDEXFIELD = 1606;
	public static final int AGGR_ADM_UPDAGGRINDEXFIELD = 1607;
	public static final int AGGR_ADM_GETALLINDEXES = 1608;
	public static final int AGGR_ADM_GETAGGRCOMPINDEXES = 1609;
	public static final int AGGR_ADM_ADDAGGRCOMPINDEX = 1610;
	public static final int AGGR_ADM_DELAGGRCOMPINDEX = 1611;
	public static final int AGGR_ADM_GETAGGRFIELDMAPS = 1612;
	public static final int AGGR_ADM_ADDAGGRFIELDMAP = 1613;
	public static final int AGGR_ADM_DELAGGRFIELDMAP = 1614;
	public static final int AGGR_ADM_GETINDEXFULLID = 1615;
	public static final int AGGR_ADM_ENABLEINDEX = 1616;
	/**
	 * EXT_ADM_STOP (1930) marks the end of the admin commands, which run from 1900 to 1917. The
	 * plain EXT_ codes start at 1931, so a half-open or inclusive test on 1900 to 1930 leaves them
	 * out.
	 */
	public static final int EXT_ADM_START = 1900;
	public static final int EXT_ADM_STOP  = 1930;
	public static final int EXT_ADM_GETEXTINDEXES = 1900;
	public static final int EXT_ADM_ADDEXTINDEX = 1901;
	public static final int EXT_ADM_UPDEXTINDEX = 1902;
	public static final int EXT_ADM_DELEXTINDEX = 1903;
	public static final int EXT_ADM_GETEXTINDEXFIELDS = 1904;
	public static final int EXT_ADM_ADDEXTINDEXFIELD = 1905;
	public static final int EXT_ADM_DELEXTINDEXFIELD = 1906;
	public static final int EXT_ADM_UPDEXTINDEXFIELD = 1907;
	public static final int EXT_ADM_GETEXTFIELDMAPS = 1908;
	public static final int EXT_ADM_ADDEXTFIELDMAP = 1909;
	public static final int EXT_ADM_DELEXTFIELDMAP = 1910;
	public static final int EXT_ADM_GETEXTINDEXATTRS = 1911;
	public static final int EXT_ADM_ADDEXTINDEXATTR = 1912;
	public static final int EXT_ADM_DELEXTINDEXATTR = 1913;
	public static final int EXT_ADM_ENABLEEXTINDEX = 1914;
	public static final int EXT_ADM_GETEXTINDEXATTRNAMES = 1915;
	public static final int EXT_ADM_GETEXTENGINEATTRNAMES = 1916;
	public static final int EXT_ADM_AUTOADDINDEXFIELDS = 1917;
	public static final int EXT_GETEINFO = 1931;
	public static final int EXT_WEBDAV = 1932;
	public static final int EXT_ELEMENTLOCATION = 1933;
	public static final int EXT_CREATEELEMENT = 1934;
	public static final int EXT_GETEXTPROFILES = 1935;
	public static final int EXT_GETEXTPROFILEPROPS = 1936;
	public static final int EXT_AUTOMAPEXTINDEX = 1937;
	/**
	 * The five EXT_SHPT_ codes follow on at 1938 to 1942, in the same run as the other EXT_ codes.
	 */
	public static final int EXT_SHPT_GETSITES = 1938;
	public static final int EXT_SHPT_GETDOCLIBS = 1939;
	public static final int EXT_SHPT_GETDOCLIBFIELDS = 1940;
	public static final int EXT_SHPT_GETDOCVERSIONS = 1941;
	public static final int EXT_SHPT_GETVERSION = 1942;
	/**
	 * RM_START (2300) is not a command, since the first one, RM_ADD_TERM, is 2301. RM_END (2450)
	 * lies well above the last RM_ code (2413).
	 */
	public static final int RM_START = 2300;
	public static final int RM_END = 2450;
	public static final int RM_ADD_TERM = 2301;
	public static final int RM_DELETE_TERM = 2302;
	public static final int RM_UPDATE_TERM = 2303;
	public static final int RM_GET_TERM = 2304;
	/**
	 * Each file or file-part kind takes a block of eight codes in the same order: add, delete,
	 * update, close, open, frozen, unfrozen, get. Electronic files start at 2305, physical at
	 * 2313, hybrid at 2321, then the three part kinds at 2329, 2337 and 2345. For example, get for
	 * a hybrid file is 2321 + 7 = 2328.
	 */
	public static final int RM_ADD_ELECTRONICFILE = 2305;
	public static final int RM_DELETE_ELECTRONICFILE = 2306;
	public static final int RM_UPDATE_ELECTRONICFILE = 2307;
	public static final int RM_CLOSE_ELECTRONICFILE = 2308;
	public static final int RM_OPEN_ELECTRONICFILE = 2309;
// Suspend/resume of element
	public static final int RM_FROZEN_ELECTRONICFILE = 2310;
	public static final int RM_UNFROZEN_ELECTRONICFILE = 2311;
	public static final int RM_GET_ELECTRONICFILE = 2312;
	public static final int RM_ADD_PHYSICALFILE = 2313;
	public static final int RM_DELETE_PHYSICALFILE = 2314;
	public static final int RM_UPDATE_PHYSICALFILE = 2315;
	public static final int RM_CLOSE_PHYSICALFILE = 2316;
	public static final int RM_OPEN_PHYSICALFILE = 2317;
// Suspend/resume of element
	public static final int RM_FROZEN_PHYSICALFILE = 2318;
	public static final int RM_UNFROZEN_PHYSICALFILE = 2319;
	public static final int RM_GET_PHYSICALFILE = 2320;
	public static final int RM_ADD_HYBRIDFILE = 2321;
	public static final int RM_DELETE_HYBRIDFILE = 2322;
	public static final int RM_UPDATE_HYBRIDFILE = 2323;
	public static final int RM_CLOSE_HYBRIDFILE = 2324;
	public static final int RM_OPEN_HYBRIDFILE = 2325;
// Suspend/resume of element
	public static final int RM_FROZEN_HYBRIDFILE = 2326;
	public static final int RM_UNFROZEN_HYBRIDFILE = 2327;
	public static final int RM_GET_HYBRIDFILE = 2328;
	public static final int RM_ADD_ELECTRONICFILEPART = 2329;
	public static final int RM_DELETE_ELECTRONICFILEPART = 2330;
	public static final int RM_UPDATE_ELECTRONICFILEPART = 2331;
	public static final int RM_CLOSE_ELECTRONICFILEPART = 2332;
	public static final int RM_OPEN_ELECTRONICFILEPART = 2333;
// Suspend/resume of element
	public static final int RM_FROZEN_ELECTRONICFILEPART = 2334;
	public static final int RM_UNFROZEN_ELECTRONICFILEPART = 2335;
	public static final int RM_GET_ELECTRONICFILEPART = 2336;
	public static final int RM_ADD_PHYSICALFILEPART = 2337;
	public static final int RM_DELETE_PHYSICALFILEPART = 2338;
	public static final int RM_UPDATE_PHYSICALFILEPART = 2339;
	public static final int RM_CLOSE_PHYSICALFILEPART = 2340;
	public static final int RM_OPEN_PHYSICALFILEPART = 2341;
// Suspend/resume of element
	public static final int RM_FROZEN_PHYSICALFILEPART = 2342;
	public static final int RM_UNFROZEN_PHYSICALFILEPART = 2343;
	public static final int RM_GET_PHYSICALFILEPART = 2344;
	public static final int RM_ADD_HYBRIDFILEPART = 2345;
	public static final int RM_DELETE_HYBRIDFILEPART = 2346;
	public static final int RM_UPDATE_HYBRIDFILEPART = 2347;
	public static final int RM_CLOSE_HYBRIDFILEPART = 2348;
	public static final int RM_OPEN_HYBRIDFILEPART = 2349;
// Suspend/resume of element
	public static final int RM_FROZEN_HYBRIDFILEPART = 2350;
	public static final int RM_UNFROZEN_HYBRIDFILEPART = 2351;
	public static final int RM_GET_HYBRIDFILEPART = 2352;
	/**
	 * The record codes use 2353 to 2359, and 2362 to 2368 follow after an unused 2360 and 2361.
	 * RM_GET_REQUEST_HISTORY (2365) is declared here but its number lies inside the later run.
	 */
	public static final int RM_ADD_RECORD = 2353;
	public static final int RM_ADD_RECORDSET = 2354;
	public static final int RM_UPDATE_RECORD = 2355;
	public static final int RM_UNDECLARE_RECORD = 2356;
	public static final int RM_UNDECLARE_RECORDSET = 2357;
	public static final int RM_GET_RECORD = 2358;
	public static final int RM_GET_RECORDSET = 2359;
	public static final int RM_GET_REQUEST_HISTORY = 2365;
	
	public static final int RM_REQUEST_RECORD = 2362;
	public static final int RM_BORROW_RECORD = 2363;
	public static final int RM_DELREQUEST_RECORD = 2364;
	public static final int RM_DECLARE_RECORD = 2366;
	public static final int RM_DECLARE_RECORDSET = 2367;
	public static final int RM_RETURN_RECORD = 2368; 	
	
	/**
	 * The path getters run from 2370 to 2378, one for each kind: file plan, term, the six file and
	 * file-part kinds in the same order as their blocks above, and then record.
	 */
	public static final int RM_GET_FILEPLAN = 2370;
	public static final int RM_GET_TERMPATH = 2371;
	public static final int RM_GET_ELECTRONICFILEPATH = 2372;
	public static final int RM_GET_PHYSICALFILEPATH = 2373;
	public static final int RM_GET_HYBRIDFILEPATH = 2374;
	public static final int RM_GET_ELECTRONICFILEPARTPATH = 2375;
	public static final int RM_GET_PHYSICALFILEPARTPATH = 2376;
	public static final int RM_GET_HYBRIDFILEPARTPATH = 2377;
	public static final int RM_GET_RECORDPATH = 2378;
	
	//OBSOLETE Start
	public static final int RM_TERM_OBSOLETE_EVENT = 2379;
	public static final int RM_FILE_OBSOLETE_EVENT = 2380;
	public static final int RM_FILEPART_OBSOLETE_EVENT = 2381;	
	//OBSOLETE End

	public static final int RM_OPEN_TERM = 2382;
	public static final int RM_CLOSE_TERM = 2383;
	public static final int RM_CLOSE_TERM_ONLY = 2384;
        public static final int RM_CLOSE_ELECTRONICFILE_ONLY = 2385;
        public static final int RM_CLOSE_PHYSICALFILE_ONLY = 2386;
        public static final int RM_CLOSE_HYBRIDFILE_ONLY = 2387;
	
// Cutoff functions
	public static final int RM_ADD_CUTOFF = 2390;
	public static final int RM_DELETE_CUTOFF = 2391;
	public static final int RM_UPDATE_CUTOFF = 2392;
	public static final int RM_GET_CUTOFF = 2393;
	public static final int RM_SUSPEND_CUTOFF = 2394;
	public static final int RM_RESUME_CUTOFF = 2395;
	public static final int RM_EXEC_CUTOFF = 2396;


	//OBSOLETE Start
	public static final int RM_ELECTRONICFILE_OBSOLETE_ON = 2400;
	public static final int RM_ELECTRONICFILE_OBSOLETE_OFF = 2401;
	public static final int RM_PHYSICALFILE_OBSOLETE_ON = 2402;
	public static final int RM_PHYSICALFILE_OBSOLETE_OFF = 2403;
	public static final int RM_HYBRIDFILE_OBSOLETE_ON = 2404;
	public static final int RM_HYBRIDFILE_OBSOLETE_OFF = 2405;
	public static final int RM_ELECTRONICFILEPART_OBSOLETE_ON = 2406;
	public static final int RM_ELECTRONICFILEPART_OBSOLETE_OFF = 2407;
	public static final int RM_PHYSICALFILEPART_OBSOLETE_ON = 2408;
	public static final int RM_PHYSICALFILEPART_OBSOLETE_OFF = 2409;
	public static final int RM_HYBRIDFILEPART_OBSOLETE_ON = 2410;
	public static final int RM_HYBRIDFILEPART_OBSOLETE_OFF = 2411;
	public static final int RM_RECORD_SUPERSEDED_ON = 2412;
	public static final int RM_RECORD_SUPERSEDED_OFF = 2413;
	//OBSOLETE End


	public static final int FULLTEXT_SEARCH = 2501;      
	public static final int FULLTEXT_ADD_DOC = 2502;      
	public static final int FULLTEXT_DELETE_DOC = 2503;      
	public static final int FULLTEXT_UPDATE_DOC = 2504;      
	public static final int FULLTEXT_BUILD_INDEX = 2505;
	public static final int FULLTEXT_ADD_DOC_POST = 2506;      
	public static final int FULLTEXT_DELETE_DOC_POST = 2507;      
	public static final int FULLTEXT_UPDATE_DOC_POST = 2508;
	/**
	 * FULLTEXT_ADM_START equals GETFULLTEXTINDEX (2520), and the admin commands use 2520 to 2528,
	 * below the END marker of 2530.
	 */
	public static final int FULLTEXT_ADM_START = 2520;   
	public static final int FULLTEXT_ADM_END   = 2530;   
	public static final int FULLTEXT_ADM_GETFULLTEXTINDEX = 2520;   
	public static final int FULLTEXT_ADM_ADDFULLTEXTINDEX = 2521;   
	public static final int FULLTEXT_ADM_UPDFULLTEXTINDEX = 2522;   
	public static final int FULLTEXT_ADM_DELFULLTEXTINDEX = 2523;   
	public static final int FULLTEXT_ADM_ENABLEFULLTEXTINDEX = 2524;   
	public static final int FULLTEXT_ADM_GETINDEXATTRS = 2525;   
	public static final int FULLTEXT_ADM_GETEXTINDEXATTRNAMES = 2526;   
	public static final int FULLTEXT_ADM_ADDINDEXATTR = 2527;   
	public static final int FULLTEXT_ADM_DELINDEXATTR = 2528;   
	/**
	 * The scheduler codes run from 4000 to 4020 with no gaps. The _CMND codes 4006 to 4011 act on
	 * a command, and the _TASK codes 4015 to 4018 act on a task.
	 */
	public static final int SCHED_ADDTASK = 4000;
	public static final int SCHED_UPDTASK = 4001;
	public static final int SCHED_DELTASK = 4002;
	public static final int SCHED_GETTASK = 4003;
	public static final int SCHED_GETTASKS = 4004;
	public static final int SCHED_GETCOMMANDS = 4005;
	public static final int SCHED_START_CMND = 4006;
	public static final int SCHED_STOP_CMND = 4007; //STOP the command
	public static final int SCHED_CONTINUE_CMND = 4008; //CONTINUE the command
	public static final int SCHED_SUSPEND_CMND = 4009; //SUSPEND the command
	public static final int SCHED_GETSTATUS_CMND = 4010; //Get the status of the command
	public static final int SCHED_VALPARMS_CMND = 4011; //Validate the parms of the command
	public static final int SCHED_FINISHED = 4012; //Schedule is finished
	public static final int SCHED_GETHISTORY = 4013;
	public static final int SCHED_NOWTASK = 4014; //Schedule a task for running now
	
	public static final int SCHED_STOPTASK = 4015; //Stop a task
	public static final int SCHED_SUSPENDTASK = 4016; //Suspend a task
	public static final int SCHED_STATUSTASK = 4017; //Get the status of a task
	public static final int SCHED_TASKRUN = 4018; //Run a task in the foreground, not in scheduler thread

	public static final int SCHED_GETFORMATS = 4019; 

	public static final int SCHED_DODISCOVERY = 4020; 
	/**
	 * The scheduled-job codes run from 4100 to 4105 with no gaps. They mix prefixes (MIG_, CACHE_,
	 * DATA_, SCHED_), so a range test here has to use numbers rather than name prefixes.
	 */
	public static final int MIG_SCHED_START = 4100;
	public static final int MIG_SCHED_STOP = 4101;
	
	public static final int CACHE_SCHED_START = 4102;
	
	public static final int DATA_SCHED_EMPTYRB = 4103;
	public static final int DATA_SCHED_CUTOFF = 4104;
	public static final int SCHED_HANDLE_BORROWREQUEST = 4105;
	
	
//PERFORMANCE REPORTING Start
	public static final int PROCESS_ACT_INST_NOTIFY = 4106;
	public static final int PROCESS_PROC_INST_NOTIFY = 4107;
//PERFORMANCE REPORTING End
	public static final int DUMMY_DEMO_CMD = 4200;
	public static final int DUMMY_SCHED_DEMO = 4201;
	/**
	 * The SOLR_ codes run from 4300 to 4306. SOLR_OPERATION_FILE (4300) is the lowest code in the
	 * group.
	 */
	public static final int SOLR_OPERATION_FILE = 4300;
	public static final int SOLR_UPDETE_FILE = 4301;
	public static final int SOLR_INSERT_FILE = 4302;
	public static final int SOLR_SET_CONFIG = 4303;
	public static final int SOLR_GET_CONFIG = 4304;
	public static final int SOLR_FIND = 4305;
	public static final int SOLR_SENIOR_FIND = 4306;
	
	// Plain SQL commands
	public static final int PLAINSQL_SELECT = 4400;
	public static final int PLAINSQL_UPDATE = 4401;
	public static final int PLAINSQL_UPDATES = 4402;
	public static final int PLAINSQL_DBINFO = 4403;
	
	// Runtime handler commands
	public static final int PROCESS_USR_ADDRUNTIMEHANDLER = 5000;
	public static final int PROCESS_USR_DELETERUNTIMEHANDLER = 5001;
	public static final int PROCESS_USR_GETRUNTIMEHANDLER = 5002;
	

	/**
	 * These sub-command keys are lower-case strings, so any comparison against them must use
	 * equals. For these literals, == works only where both sides are the same interned constant.
	 * The value "info" is shared with NATIVEPOSTPROC_INFO.
	 */
	public static final String NATIVEAUTH_INFO         = "info";
	public static final String NATIVEAUTH_USERS        = "users";
	/**
	 * NATIVEAUTH_USERS_XPROC is NATIVEAUTH_USERS with "_xproc" appended. A check with
	 * startsWith("users") would match both, so exact comparison is needed to tell them apart.
	 */
	public static final String NATIVEAUTH_USERS_XPROC  = "users_xproc";
	public static final String NATIVEAUTH_GETUSER      = "getuser";
	/**
	 * The string value "usersattrs" differs from the constant name, which has no S after USER.
	 * Code that matches on the string must use this value, not a spelling built from the name.
	 */
	public static final String NATIVEAUTH_USERATTRS    = "usersattrs";
	public static final String NATIVEAUTH_ADDUSER      = "adduser";
	public static final String NATIVEAUTH_UPDUSER      = "upduser";
	public static final String NATIVEAUTH_DELUSER      = "deluser";
	public static final String NATIVEAUTH_ADDUSERATTR  = "adduserattr";
	public static final String NATIVEAUTH_DELUSERATTR  = "deluserattr";
	public static final String NATIVEAUTH_GROUPS       = "groups";
	public static final String NATIVEAUTH_ADDGROUP     = "addgroup";
	public static final String NATIVEAUTH_UPDGROUP     = "updgroup";
	public static final String NATIVEAUTH_DELGROUP     = "delgroup";
	public static final String NATIVEAUTH_USERMEMBERS  = "usermembers";
	public static final String NATIVEAUTH_GROUPMEMBERS = "groupmembers";
	/**
	 * The user-group keys shorten the word to "grp" in their values ("addusergrp", "delusergrp"),
	 * while the constant names spell it out.
	 */
	public static final String NATIVEAUTH_ADDUSERGROUP = "addusergrp";
	public static final String NATIVEAUTH_DELUSERGROUP = "delusergrp";
	public static final String NATIVEAUTH_SCLASSES     = "sclasses";
	public static final String NATIVEAUTH_SCLASSESFORPRIV = "sclassesforpriv";
	public static final String NATIVEAUTH_SCLASSGROUPS = "sclassgrps";
	public static final String NATIVEAUTH_SCLASSPRIVS  = "sclassprivs";
	public static final String NATIVEAUTH_ADDSCLASSPRIV  = "addsclasspriv";
	public static final String NATIVEAUTH_DELSCLASSPRIV  = "delsclasspriv";
	public static final String NATIVEAUTH_ADDSCLASS     = "addsclass";
	public static final String NATIVEAUTH_UPDSCLASS     = "updsclass";
	public static final String NATIVEAUTH_DELSCLASS     = "delsclass";
	public static final String NATIVEAUTH_PROFILES      = "profiles";
	public static final String NATIVEAUTH_DEFSCHANGED   = "defschanged";
	public static final String NATIVEAUTH_USR_UPDPSWD  = "usr_updpswd";
	/**
	 * The two AGGRAUTH_ keys have the same form as the NATIVEAUTH_ keys, a lower-case verb
	 * followed by an object, in a separate group of names.
	 */
	public static final String AGGRAUTH_INSERTSECUREMANAGER  = "insertsecuremngr";
	public static final String AGGRAUTH_REMOVESECUREMANAGER  = "removesecuremngr";

	/**
	 * Each privilege name is an area prefix, an underscore and an action, and "*" stands for every
	 * action. The ALL and ANY constants for ADMIN, USER and RMUSER hold identical strings, so the
	 * two names are interchangeable wherever the value is compared.
	 */
	public static final String AUTH_ADMINALL = "ADMIN_*";
	public static final String AUTH_ADMINANY = "ADMIN_*";
	public static final String AUTH_ADMINVIEW = "ADMIN_VIEW";
	public static final String AUTH_ADMINGRANT = "ADMIN_GRANT";
	public static final String AUTH_ADMINCREATE = "ADMIN_CREATE";
	public static final String AUTH_ADMINUPDATE = "ADMIN_UPDATE";
	public static final String AUTH_ADMINDELETE = "ADMIN_DELETE";
	public static final String AUTH_ADMINREVISE = "ADMIN_REVISE";
	public static final String AUTH_USERALL = "USER_*";
	public static final String AUTH_USERANY = "USER_*";
	public static final String AUTH_USERLIST = "USER_LIST";
	public static final String AUTH_USERVIEW = "USER_VIEW";
	public static final String AUTH_USERCREATE = "USER_CREATE";
	public static final String AUTH_USERINDEX = "USER_INDEX";
	public static final String AUTH_USERINSERT = "USER_INSERT";
	public static final String AUTH_USERDELETE = "USER_DELETE";
	public static final String AUTH_USERUPDATE = "USER_UPDATE";
	public static final String AUTH_USERREVISE = "USER_REVISE";
	public static final String AUTH_USERGRANT = "USER_GRANT";
	/**
	 * The WFUSER_ privileges have an ANY form ("WFUSER_*") but no ALL form, unlike the ADMIN, USER
	 * and RMUSER groups.
	 */
	public static final String AUTH_WFUSERVIEW = "WFUSER_VIEW";
	public static final String AUTH_WFUSERCREATE = "WFUSER_CREATE";
	public static final String AUTH_WFUSERSUSPEND = "WFUSER_SUSPEND";
	public static final String AUTH_WFUSERUPDATE = "WFUSER_UPDATE";
	public static final String AUTH_WFUSERTERMINATE = "WFUSER_TERMINATE";
	public static final String AUTH_WFUSERDELEGATE = "WFUSER_DELEGATE";
	public static final String AUTH_WFUSERANY = "WFUSER_*";
	public static final String AUTH_RMUSERALL = "RMUSER_*";
	public static final String AUTH_RMUSERANY = "RMUSER_*";
	public static final String AUTH_RMUSERADD = "RMUSER_ADD";
	public static final String AUTH_RMUSERDECLARE = "RMUSER_DECLARE";
	public static final String AUTH_RMUSERUNDECLARE = "RMUSER_UNDECLARE";
	public static final String AUTH_RMUSERVIEW = "RMUSER_VIEW";
	public static final String AUTH_RMUSERUPDATE = "RMUSER_UPDATE";
// Borrow/return rights for a record
	public static final String AUTH_RMUSERBORROW = "RMUSER_BORROW";
	public static final String AUTH_RMUSERRETURN = "RMUSER_RETURN";
	public static final String AUTH_RMUSERDELETE = "RMUSER_DELETE";
	/**
	 * This is a fixed string prefix. Code that adds it and code that strips it should both refer
	 * to this constant, so that the two sides stay the same.
	 */
	public static final String AUTH_LDAP_USERATTR_PREFIX = "$alupre$_";

	
	/**
	 * The two NOTIFY_ string keys share the "MASTER_" prefix and differ only in the final word.
	 */
	public static final String NOTIFY_MASTERENGINE = "MASTER_ENGINE";
	public static final String NOTIFY_MASTERINDEX = "MASTER_INDEX";

	/**
	 * NATIVE_FORWARDPOSTPROC (3000) sits between the full-text codes (2528) and the STRUCDB_ band
	 * (3500), and no other integer here uses it. Its string key NATIVEPOSTPROC_INFO has the same
	 * value as NATIVEAUTH_INFO.
	 */
	public static final int NATIVE_FORWARDPOSTPROC = 3000;
	public static final String NATIVEPOSTPROC_INFO         = "info";

	/**
	 * The engine id strings all end in "_MAIN", as does CFG_ENGINE_COMMANNAME further down. A test
	 * on the suffix alone would therefore match every one of them.
	 */
	public static final String NATIVEENGINE  = "ALERO_MAIN";
	
	public static final String SIGNATURE  = "SIGNATURE_MAIN";
	
	public static final String RECORDMANAGEMENT  = "RM_MAIN";

	/**
	 * These period markers count down from 9999, skipping 9991 to 9995. All of them lie above
	 * 5002, the highest command code in the class, so they never equal any command code here.
	 */
	public static final int END_OF_CALENDARYEAR_PERIODIC = 9999;
	public static final int END_OF_FISCALYEAR_PERIODIC   = 9998;
	public static final int END_OF_QUARTER_PERIODIC      = 9997;
	public static final int END_OF_MONTH_PERIODIC        = 9996;
	public static final int END_OF_MINS_PERIODIC         = 9990;
	
	/**
	 * The element class names are upper-case strings whose values do not always match the constant
	 * names. For example, ELECFILE_ECLASS is "ELECTRONICFILE" and PHYSFILEPART_ECLASS is
	 * "PHYSICALFILEPART", so compare against the value.
	 */
	public static final String FILEPLAN_ECLASS = "FILEPLAN";
	public static final String TERM_ECLASS = "TERM";
	public static final String ELECFILE_ECLASS = "ELECTRONICFILE";
	public static final String PHYSFILE_ECLASS = "PHYSICALFILE";
	public static final String HYBRFILE_ECLASS = "HYBRIDFILE";
	
	/**
	 * ELECFILEPART_ECLASS holds the shorter "ELECFILEPART", while the physical and hybrid part
	 * names spell out their whole kind. Building these names by joining words would not reproduce
	 * all three.
	 */
	public static final String ELECFILEPART_ECLASS = "ELECFILEPART";
	public static final String PHYSFILEPART_ECLASS = "PHYSICALFILEPART";
	public static final String HYBRFILEPART_ECLASS = "HYBRIDFILEPART";
	public static final String RECORD_ECLASS = "RECORD";
	
	/**
	 * A single slash separates path parts. Because "/" is not a regex metacharacter, String.split
	 * with this constant splits on it literally, and a path ending in the separator loses its
	 * trailing empty part.
	 */
	public static final String RECORDPATH_SEPERATOR = "/";
	
	/**
	 * INDEXID_POSTFIX is a short suffix that other code appends to or matches against ids. Both
	 * sides should use this constant so that they agree on the string.
	 */
	public static final String INDEXID_POSTFIX = "DEF";
	
	public static final String FILEPLAN_EID = "FILE_PLAN";
	
	/**
	 * This is a count of days, not a command code, even though 30 is also the value of
	 * CONTROL_RELEASELICENSE.
	 */
	public static final int RECORD_REQUEST_DAYS = 30;
	
	/**
	 * These status labels are static but not final, so they are not compile-time constants and
	 * cannot be switch case labels. Callers read them when the code runs rather than getting a
	 * copy at compile time. RM_STATUS_RESUME holds "Reopened", not a word based on "resume".
	 */
	public static String RM_STATUS_OPEN = "Opened";
	public static String RM_STATUS_CLOSE = "Closed";
	public static String RM_STATUS_SUSPEND = "Suspended";
	public static String RM_STATUS_RESUME = "Reopened";
	public static String RM_STATUS_OBSOLETED = "Obsoleted";
	public static String RM_STATUS_SUPERSEDED = "Superseded";
	
	/**
	 * Like the status labels, this key is static but not final, so other code reads its current
	 * value when it runs.
	 */
	public static String RM_ELEMENTATTR_ORIGECLASS = "RM_ORIGEC";
	
	
// Combined search attributes
	public static final String DATAENGINE_SECURITY_ATTR = "ExprOnSecurity";
	public static final String DATAENGINE_SECURITY_ATTR_OR = "OR";


	/**
	 * The value "AGGR" matches the leading word of the AGGRAUTH_ key names and the AGGR_ command
	 * prefix, but those are separate constants.
	 */
	public static final String AUTHMNGRCLASSID = "AGGR";
			
	// Configurator
	public static final String CFG_ENGINE_COMMANNAME = "XTORMCFG_MAIN";
	//Cannot have DASH '-' in the engine name starts with XTORMCFG_ISD-XXX
	
	public static final String CFG_ENGINE_PREFIX_ID = "XTORMCFG_";//use for getting id by engine id

	// Connect engine
	public static final String CONNECT_ENGINE_PREFIX_ID = "CONNECT_";

	
	// Activity types
	public static final String CONFACT_TYPE  = "CONFACT";
	public static final String ROLEACT_TYPE  = "ROLE";
	
	/**
	 * The string "HOME_ROOT" is an element key, unlike the element class names above, which name
	 * classes of elements.
	 */
	public static final String HOME_ROOT_ELEMENT = "HOME_ROOT";

	// Notification e-mail formatting symbols
	public static final String NOTIFY_EMAIL_SYMBOL_NEWLINE = "<&1&>";
	public static final String NOTIFY_EMAIL_SYMBOL_TAB = "<&2&>";
}
