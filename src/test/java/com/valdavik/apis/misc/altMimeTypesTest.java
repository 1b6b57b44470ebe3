/*
 * Checks the static lookups that map a file name to a mime type or an icon by the text after its
 * last dot, ignoring letter case and anything from a colon on. Names with no known extension give
 * the octet-stream type.
 */
package com.valdavik.apis.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class altMimeTypesTest
{
	@Test
	public void typeAndIconByExtension()
	{
		assertEquals("application/pdf", altMimeTypes.getMimeType("dir/a.b.PDF"));
		assertEquals("text/plain", altMimeTypes.getMimeType("notes.txt:server1"));
		assertEquals("video/avi", altMimeTypes.getMimeType("clip.avi"));
		assertEquals("application/octet-stream", altMimeTypes.getMimeType("README"));
		assertEquals("application/octet-stream", altMimeTypes.getMimeType("a.zzz"));
		// Icons by extension: jpg maps to the image icon and tar to an empty string.
		assertEquals("image.gif", altMimeTypes.getIcon("photo.JPG"));
		assertEquals("", altMimeTypes.getIcon("pack.tar"));
		assertEquals("application/octet-stream", altMimeTypes.getIcon("pack."));
	}

	@Test
	public void iconByMimeType()
	{
		// A known extension such as rtf picks the icon before the mime type does, whatever the
		// letter case.
		assertEquals("rtf.gif", altMimeTypes.getIconByMimeType("NOTES.RTF", "application/msword", "def.gif"));
		assertEquals("rtf.gif", altMimeTypes.getIconByMimeType("notes.rtf:srv", "APPLICATION/MSWORD", "def.gif"));
		// With an unknown extension the mime type decides, and an unknown type gives the supplied
		// default.
		assertEquals("word.gif", altMimeTypes.getIconByMimeType("notes.zzz", "application/msword", "def.gif"));
		assertEquals("audio.gif", altMimeTypes.getIconByMimeType("clip.avi", "video/avi", "def.gif"));
		assertEquals("image.gif", altMimeTypes.getIconByMimeType("scan", "image/png", "def.gif"));
		assertEquals("def.gif", altMimeTypes.getIconByMimeType("scan", "x/unknown", "def.gif"));
		// An empty mime type gives the default even for a known extension.
		assertEquals("def.gif", altMimeTypes.getIconByMimeType("a.pdf", "", "def.gif"));
	}
}
