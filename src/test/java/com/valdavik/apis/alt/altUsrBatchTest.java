/*
 * Checks that a batch of element tables goes out as one 1307 request whose bundle gains an fsize
 * per entry. A document path that does not exist must stop the call with 16 before anything is
 * sent.
 */
package com.valdavik.apis.alt;

import static org.junit.Assert.assertEquals;

import com.valdavik.apis.data.altDataTestBase;
import com.valdavik.base.altParmBundle;

import java.io.File;

import org.junit.Test;

public class altUsrBatchTest extends altDataTestBase
{
	@Test
	public void createElementsSendsTheBundleWithFileSizes() throws Exception
	{
		File doc = file("doc.txt", "abcdef");
		altParmBundle batch = new altParmBundle();
		batch.add(table("DESC", "first", "document", doc.getPath()));
		batch.add(table("DESC", "second"));
		altUsrBatch api = new altUsrBatch(m_connect);
		assertEquals(0, api.createElements("GW", batch));
		sent("GW", 1307);
		altParmBundle got = (altParmBundle)last().m_data;
		// fsize is the document's length in bytes, 6 for abcdef. The entry without a document has
		// nothing after the last bar, which gives the trailing bar in the expected string.
		assertEquals("2|first|6|second|", join(got.count(), got.get(0).getValue("DESC"), got.get(0).getValue("fsize"),
			got.get(1).getValue("DESC"), got.get(1).getValue("fsize")));

		answer("200/1307", 3, "batch refused", null, null);
		// With the 1307 reply set to code 3, the same batch must return 3 and keep the reply's
		// text as the last error.
		assertEquals(3, api.createElements("GW", batch));
		assertEquals("batch refused", api.getLastError());
	}

	@Test
	public void aMissingDocumentGives16AndSendsNothing()
	{
		String missing = new File(m_tmp.getRoot(), "gone.txt").getPath();
		altParmBundle batch = new altParmBundle();
		batch.add(table("DESC", "first", "document", missing));
		altUsrBatch api = new altUsrBatch(m_connect);
		assertEquals(16, api.createElements("GW", batch));
		assertEquals("File " + missing + " referenced in batch does not exist", api.getLastError());
		// The server count stays 0, so the file check runs before any request is made.
		assertEquals(0, m_server.count());
	}
}
