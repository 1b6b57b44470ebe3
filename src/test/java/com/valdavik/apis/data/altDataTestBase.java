package com.valdavik.apis.data;

import static org.junit.Assert.assertEquals;

import com.valdavik.base.altParmBase;
import com.valdavik.base.altParmFile;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmRedirect;
import com.valdavik.base.altTransact;
import com.valdavik.stubs.altStandInTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Stand-in tests of the element and data APIs: reply data built with the project's own parm
 * classes, and checks of the requests the stand-in received.
 */
public abstract class altDataTestBase extends altStandInTestBase
{
	/** An element, a folder and another element, in the gateway::serial::class form of element ids. */
	protected static final String EID = "GW::12::DOC";
	protected static final String FOLDER = "GW::1::FOLDER";
	protected static final String CHILD = "GW::13::DOC";

	/**
	 * The folder is made new for each test and removed after it.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** A new file in the test's temporary folder holding this text. */
	protected File file(String name, String text) throws Exception
	{
		File f = m_tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** Sets the public String fields of target named in name, value pairs, and returns target. */
	public static <T> T with(T target, String... nameValues)
	{
		try
		{
			// Values come in name, value pairs; an odd count or a missing or non-String public
			// field ends in IllegalArgumentException.
			for (int i = 0; i < nameValues.length; i += 2)
				target.getClass().getField(nameValues[i]).set(target, nameValues[i + 1]);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		return target;
	}

	/** The values joined with "|", to check several fields in one assertion. */
	public static String join(Object... values)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
			sb.append(i > 0 ? "|" : "").append(values[i]);
		return sb.toString();
	}

	/** Answers requests of cmd 200 with this subcmd with success, this parm and this data. */
	protected void ok(int subCmd, altParmBase parm, altParmBase data)
	{
		// Replies for cmd 200 are keyed as "200/" plus the subcommand.
		answer("200/" + subCmd, 0, "", parm, data);
	}

	/**
	 * Answers a content request (cmd 200, this subcmd) with a redirect to the archive agent ARCH
	 * at the stand-in, which sends a file holding text; returns the file it goes to when the
	 * caller gives no buffer.
	 */
	protected File archiveServes(int subCmd, String text) throws Exception
	{
		altParmRedirect r = new altParmRedirect();
		r.m_mach = "localhost";
		r.m_port = m_port;
		r.m_agent = "ARCH";
		r.m_type = altParmRedirect.REDIR_TYPE_GET;
		r.m_srcEngine = "GW";
		r.m_transId = 7;
		// The reply is marked as a redirect so the client goes to ARCH; transaction id 7 must
		// match the completion checked in fetchedFromArchive.
		answer("200/" + subCmd, 0, "", r, new altParmFile()).m_type = altTransact.DATTYPE_REDIR;
		altParmFile f = new altParmFile();
		f.m_srcFile = file("archived.bin", text).getPath();
		// The client writes the fetched content to this local path, which is returned.
		f.m_localFile = new File(m_tmp.getRoot(), "fetched.bin").getPath();
		answer("101", 0, "", null, f).m_type = altTransact.DATTYPE_FILE;
		return new File(f.m_localFile);
	}

	/**
	 * Checks that the content request i was followed by the fetch from the archive agent (cmd 101
	 * to ARCH) and the completion sent back to the engine (1303 with the transaction id), and
	 * returns the text of file, where the content went.
	 */
	protected String fetchedFromArchive(int i, File file) throws Exception
	{
		// The fetch is the request right after content request i, and the completion comes next.
		assertEquals("101|ARCH", join(m_server.request(i + 1).m_cmd, m_server.request(i + 1).m_targetAgent));
		sent(i + 2, "GW", 1303, "transid", "7", "rcode", "0");
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Checks request i: its cmd, agent DATA, its parm id and subcmd, and key, value pairs. */
	protected altParmHashtable sentCmd(int i, int cmd, String id, int subCmd, String... keyValues)
	{
		return checkSent(i, cmd, "DATA", id, subCmd, keyValues);
	}

	/** Checks request i as a cmd 200 request. */
	protected altParmHashtable sent(int i, String id, int subCmd, String... keyValues)
	{
		return sentCmd(i, 200, id, subCmd, keyValues);
	}

	/** Checks the last request as a cmd 200 request. */
	protected altParmHashtable sent(String id, int subCmd, String... keyValues)
	{
		return sentCmd(m_server.count() - 1, 200, id, subCmd, keyValues);
	}
}
