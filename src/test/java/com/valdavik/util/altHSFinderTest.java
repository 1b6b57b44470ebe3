package com.valdavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class altHSFinderTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void mainPrintsTheSignature() throws Exception
	{
		StringBuffer err = new StringBuffer();
		// When no signature is found, err explains why and becomes the assertion message.
		String sig = new altHSFinder().find(err);
		assertNotNull(err.toString(), sig);

		// main ends with System.exit, so it runs in its own JVM, in a temporary folder because it
		// also writes a file named after a Windows path into the working directory.
		String classes = new File(altHSFinder.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		File out = m_tmp.newFile("out.txt");
		// The running JVM's java and the class's own code location make the child run the same
		// build.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classes,
			"com.valdavik.util.altHSFinder").directory(m_tmp.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
		assertEquals(0, p.waitFor());
		// Only the first line is compared, split on either line ending.
		String first = new String(Files.readAllBytes(out.toPath())).split("\r?\n")[0];
		assertEquals("Alero Hardware Signature: " + sig, first);
	}
}
