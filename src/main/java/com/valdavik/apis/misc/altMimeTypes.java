package com.valdavik.apis.misc;

/**
 * Maps extensions to MIME types and icons.
 * This class can map a default MIME type using the file name or extension.
 * 
 */
public class altMimeTypes
{
  // This must end with ["", "", ""]
  private static String[] m_types =
  {
    "avi",   "video/avi",                             "audio.gif",
    "bmp",   "image/bmp",                             "image.gif",
    "doc",   "application/msword",                    "word.gif",
    "gif",   "image/gif",                             "image.gif",
    "htm",   "text/html",                             "html.gif",
    "html",  "text/html",                             "html.gif",
    "ico",   "image/x-icon",                          "image.gif",
    "jpe",   "image/jpeg",                            "image.gif",
    "jpeg",  "image/jpeg",                            "image.gif",
    "jpg",   "image/jpeg",                            "image.gif",
    "movie", "video/x-sgi-movie",                     "media.gif",
    "mp2",   "video/mpeg",                            "media.gif",
    "mpe",   "video/mpeg",                            "media.gif",
    "mpeg",  "video/mpeg",                            "media.gif",
    "mpg",   "video/mpeg",                            "media.gif",
    "pdf",   "application/pdf",                       "pdf.gif",
    "png",   "image/png",                             "image.gif",
    "ppt",   "application/vnd.ms-powerpoint",         "ppt.gif",
    "rtf",   "application/msword",                    "rtf.gif",
    "tar",   "application/x-tar",                           "",
    "txt",   "text/plain",                            "text.gif",
    "tif",   "image/tiff",                            "image.gif",
    "tiff",  "image/tiff",                            "image.gif",
    "xls",   "application/vnd.ms-excel",              "xls.gif",
    "xml",   "text/xml",                              "xml.gif",
    "",     "",                                             ""
  };

  /**
  *  Returns a MIME type that matches the file name passed in.
  *  Only the MIME type is returned, not the icon.
  *
  *  @param fileName  Name of file.
  */
  public static String getMimeType(String fileName)
  {
    // This is returned when there is no dot or the extension is not in the table.
    String mimeType = "application/octet-stream";

    // First, get extension of file.

    int position = fileName.lastIndexOf(".");

    if (position >= 0)
    {
      // A name ending in a dot gives an empty extension, which matches no entry before the
      // terminator.
      String extension = fileName.substring((position + 1), fileName.length());

      // get rid of possible server name
      position = extension.indexOf(":");

      if (position >= 0)
        extension = extension.substring(0, position);

      int i    = 0;
      String curExt = m_types[i];

      // Entries are triples of extension, type and icon, so the search steps by 3 and stops at the
      // empty terminator entry.
      while (curExt.length() > 0)
      {
        if (curExt.equalsIgnoreCase(extension))
          return m_types[i + 1];

       i += 3;
       curExt = m_types[i];
      }
    }

    return mimeType;
  }

  /**
  *  Returns an icon that matches the file name passed in.
  *
  *  @param fileName  Name of file.
  */
  public static String getIcon(String fileName)
  {
    // When nothing matches, a MIME type string is returned in place of an icon name.
    String iconName = "application/octet-stream";

    // First, get extension of file.

    int position = fileName.lastIndexOf(".");

    if (position >= 0)
    {
      String extension = fileName.substring((position + 1), fileName.length());

      // get rid of possible server name
      position = extension.indexOf(":");

      if (position >= 0)
        extension = extension.substring(0, position);

      int i    = 0;
      String curExt = m_types[i];

      while (curExt.length() > 0)
      {
        if (curExt.equalsIgnoreCase(extension))
          return m_types[(i + 2)];

       i += 3;
       curExt = m_types[i];
      }
    }

    return iconName;
  }

  /**
  *  Returns an icon that matches the file name or MIME type passed in.
  *
  *  @param fileName     Name of file.
  *  @param mimeType     MIME type.
  *  @param defaulticon  Default icon to use.
  */
  public static String getIconByMimeType(String fileName,
                                         String mimeType,
                                         String defaulticon)
  {
    String icon = defaulticon;

    if ((mimeType != null) && (mimeType.length() > 0))
    {
      // First, get extension of file.

      int position = fileName.lastIndexOf(".");
      String extension = "";

      if (position >= 0)
        extension = fileName.substring((position + 1), fileName.length());

      // Index 1 is the type of the first triple, and index i + 1 is its icon.
      int i        = 1;
      boolean found  = false;
      String curType = m_types[i];
      String curIcon = m_types[(i + 1)];

      // With no extension, this searches by MIME type alone and returns the first icon whose type
      // matches.
      if (extension.length() <= 0)
      {
        while (curType.length() > 0)
        {
          if (curType.equalsIgnoreCase(mimeType))
          {
            icon  = curIcon;
            found = true;

            break;
          }

         i += 3;
         curType = m_types[i];
         curIcon = m_types[(i + 1)];
        }

        return icon;
      }
      else // Extension has a value... Use it first and then use MIME type.
      {
        position = extension.indexOf(":");

        if (position >= 0)
          extension = extension.substring(0, position);

        // This loop checks curExt, curType and curIcon before i advances, so each step reads the
        // fields of the triple that starts at i - 1.
        String curExt = m_types[0];

        while (curType.length() > 0)
        {
          if (curType.equalsIgnoreCase(mimeType) &&
              curExt.equalsIgnoreCase(extension))
          {
            icon  = curIcon;
            found = true;

            break;
          }

          curExt = m_types[(i - 1)];
          curType = m_types[i];
          curIcon = m_types[(i + 1)];
          i += 3;
        }
      }

      // If did not find a match... use mime type to determine icon.

      if (! found)
      {
        // If the extension and type pair was not found, the first row with the same type supplies
        // the icon.
        i = 1;
        curType = m_types[i];
        curIcon = m_types[(i + 1)];

        while (curType.length() > 0)
        {
          if (curType.equalsIgnoreCase(mimeType))
          {
            icon  = curIcon;
            found = true;

            break;
          }

          i += 3;
          curType = m_types[i];
          curIcon = m_types[(i + 1)];
        }
      }
    }

    return icon;
  }
}
