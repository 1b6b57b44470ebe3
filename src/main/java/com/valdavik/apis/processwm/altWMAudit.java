/*
 * Holds one audit entry as text fields (when, event, what, actor, detail and activity instance id)
 * and returns each one by tag, with "" for an unknown tag.
 */
package com.valdavik.apis.processwm;

public class altWMAudit 
{
   /**
    * Audit event codes, kept as decimal strings from "1" to "14" rather than ints, so they are
    * compared with String.equals.
    */
   public static final String AUDIT_CREATE           = "1";
   public static final String AUDIT_READY            = "2";
   public static final String AUDIT_RESERVE          = "3";
   public static final String AUDIT_COMPLETE         = "4";
   public static final String AUDIT_EXIT             = "5";
   public static final String AUDIT_UNCHECK          = "6";
   public static final String AUDIT_EXPT             = "7";
   public static final String AUDIT_EXPTRETRY        = "8";
   public static final String AUDIT_EXPTSKIP         = "9";
   public static final String AUDIT_SUSPEND          = "10";
   public static final String AUDIT_RESUME           = "11";
   public static final String AUDIT_TERMINATE        = "12";
   public static final String AUDIT_PROCSTART        = "13";
   public static final String AUDIT_PROCCOMPLETED    = "14";
	
   public String m_when = "";
   public String m_event = "";
   public String m_what = "";
   public String m_actor = "";
   public String m_detail = "";
   public String m_actinstId = "";
   
   //  get a field by name  
   public String getField(String tag)
   {
      // Tags are matched exactly and case-sensitively; a null tag throws NullPointerException.
      if (tag.equals("WHEN")) return m_when;
      if (tag.equals("EVENT")) return m_event;
      if (tag.equals("WHAT")) return m_what;
      if (tag.equals("ACTOR")) return m_actor;
      if (tag.equals("DETAIL")) return m_detail;
      if (tag.equals("ACTINSTID")) return m_actinstId;
      return "";
   }
}
