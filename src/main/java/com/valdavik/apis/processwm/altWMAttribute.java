/*
 * Holds one named attribute with its description, value and numeric type, and returns any of them
 * as text by tag, with "" for an unknown tag.
 */
package com.valdavik.apis.processwm;

public class altWMAttribute 
{
   public String m_name = "";
   public String m_descr = "";
   public String m_value = "";
   public int    m_nType = 0;
   
   //  get a field by name  
   public String getField(String tag)
   {
      if (tag.equals("NAME")) return m_name;
      if (tag.equals("DESCR")) return m_descr;
      if (tag.equals("VALUE")) return m_value;
      if (tag.equals("TYPE")) return Integer.toString(m_nType);
      return "";
   }
}
