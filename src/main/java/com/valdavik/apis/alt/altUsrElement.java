/*
 * Acts as a client-side handle for one stored element. Public fields hold its description,
 * classes, extended attributes, index values and content details, and each operation method sends
 * one request through the base class and updates those fields. Most operations follow the same
 * path: set m_op, build a transaction with newTransact(200, "DATA"), fill the altParmHashtable
 * from createParm with a request code and an element or container id, then return what xmit
 * returns. xmitResponse reads m_op to decide which reply fields to copy back, so m_op is the only
 * link between a request and how its reply is read. create sends what setInfo, setExAttribute and
 * addIndexValue gathered, and getContentDirect parses the key that getContentKey stores.
 */
package com.valdavik.apis.alt;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altConnectData;
import com.valdavik.apis.altSnooperListenerIF;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmNameValue;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Enumeration;
import java.util.Hashtable;

public class altUsrElement extends altApiBase {
   /**
    * Records which kind of reply the last request expects, and xmitResponse branches on it. 1
    * means no reply data is kept; 2 to 11 each select one block there, for example 2 for create
    * and 6 for getContentKey.
    */
   private   int              m_op;

   public    String           m_elementId      = "";
   public    String   	      m_descr          = "";
   public    String   	      m_userSClass     = "";
   public    String   	      m_eClassId       = "";
   public    String           m_localFile      = "";
   public    String           m_contentKey     = "";
   public    long             m_contentSize    = 0;
   public    String           m_contentDate    = "";
   public    String           m_archive        = "";
   public    String           m_cClassId       = "";
   public    String           m_dynamicIndexId = "";
   public    String           m_dynamicCriteria= "";
   public    String           m_containerSource= "";
   /**
    * Extended attribute names mapped to values. bundleCreate sends every entry, and the reply to
    * retrieveAttrs replaces the whole map.
    */
   public    Hashtable        m_exAttrs        = new Hashtable();
   /**
    * Stays null until addIndexValue first runs. It maps an index id to a table of prompt-to-value
    * pairs, and clearIndexes sets it back to null.
    */
   public    Hashtable        m_indexs;
   /**
    * Replaced with a new collection on each getContainerElements call.
    */
   public    altUsrElementColl       m_content   = null;
   /**
    * Reply rows from retrieveContentArchives. It stays null until that succeeds, so
    * getArchiveInfoCount returns 0 before then.
    */
   public    altParmResult    m_archives       = null;
   public    String           m_contentUserData= "";
   public    String           m_contentCheckHint= "";

   /**
    * Set only by the reply to empty(). It becomes false when the server's "deleteall" value equals
    * "No" in any letter case, and true for any other value.
    */
   public    boolean        m_emptyall       = true;
   public    String         m_volumeId       = "";
   public    String         m_lastAccessDate = "";   
   public    String         m_contentType    = "";
   /**
    * Set only by a successful isElementExist call.
    */
   public    boolean        m_exist          = false;
   
    
   public altUsrElement(altConnectBase _connect) {
      super();
      setConnect(_connect);
   }
   public void setInfo(String _descr, String _userSClass, String _eClassId, String _localFile) {
      m_descr = _descr;
      m_userSClass = _userSClass;
      m_eClassId = _eClassId;
      m_localFile = _localFile;
   }
   public void setDynamicInfo(String _m_dynamicIndexId, String _m_dynamicCriteria) {
      m_dynamicIndexId = _m_dynamicIndexId;
      m_dynamicCriteria = _m_dynamicCriteria;
   }
   public void setExAttribute(String key, String val) {
      m_exAttrs.put(key, val);
   }

   public String getExAttribute(String key) {
      return (String) m_exAttrs.get(key);
   }

   /**
    * Adding the same prompt twice under one index id overwrites the earlier value. For example,
    * ("I1","Name","a") then ("I1","Name","b") leaves I1 holding Name=b.
    */
   public void addIndexValue(String indexid, String prompt, String value) {
      if ( m_indexs == null )
         m_indexs = new Hashtable();
      
      Hashtable indx = (Hashtable) m_indexs.get(indexid);
      if ( indx != null ) 
         indx.put(prompt, value);
      else {
         indx = new Hashtable();
         indx.put(prompt, value);
         m_indexs.put(indexid, indx);
      }
   }
   public void clearIndexes() {
      m_indexs = null;
   }
   /**
    * Copies the element's fields into a create request. It returns 0, or RCODE_FILENOTFOUND with
    * m_lastError set when a named local file has no size, and each create path skips or reorders
    * its send based on that code.
    */
   public int bundleCreate(altParmHashtable parm) {
      parm.setValue("DESC", m_descr);
      parm.setValue("SCLA", m_userSClass);
      parm.setValue("ECLA", m_eClassId);

      // The dynamic index pair is sent only when an index id is set. An empty id leaves out IDXCRI
      // too, even when criteria are set.
      if ( m_dynamicIndexId.length() > 0 ) {
         parm.setValue("IDXDYN", m_dynamicIndexId);
         parm.setValue("IDXCRI", m_dynamicCriteria);
      }

      if (m_exAttrs != null) {
         Enumeration attrs = m_exAttrs.keys();
         while (attrs.hasMoreElements()) {
            String key = ( String ) attrs.nextElement();
            // Each attribute goes under its name with an "EXA_" prefix, so attribute "dept" is
            // sent as key "EXA_dept".
            parm.setValue("EXA_"+key, ( String )m_exAttrs.get(key));
         }
      }
      // File keys are added only when a local file is named. ORIGINALFILE carries m_contentKey,
      // not a path.
      if ( !m_localFile.equals("")) {
         parm.setValue("FILE", m_localFile);
         parm.setValue("ORIGINALFILE", m_contentKey);  
         parm.setValue("ARCH", m_archive);
         parm.setValue("CCLA", m_cClassId);   

         if ( m_localFile.equals("$BYTESTREAM$")) {                // m_fileIn binded at the time of call
            // For a ByteArrayInputStream, available() is the number of bytes not yet read, so a
            // stream that was partly read reports a smaller size.
            parm.setValue("FSIZE", Integer.toString(m_fileIn.available()));
         }
         else {
            java.io.File file = new java.io.File(m_localFile);
            long size = file.length();
            // File.length() returns 0 for a missing file, so an empty existing file is also
            // rejected here with RCODE_FILENOTFOUND.
            if ( size <= 0 ) {
               m_lastError = "File " + m_localFile + " referenced in batch does not exist";
               return RCODE_FILENOTFOUND;
            }
            else
               parm.setValue("FSIZE", Long.toString(size));
         }
      }
      return 0;
   }
   /**
    * Flattens m_indexs into one altParmField per index id and prompt pair. For example, index I1
    * with prompts A and B yields two fields. The order follows Hashtable enumeration rather than
    * insertion order, and the result is null when no index was ever added.
    */
   private altParmList bundleCreateIndexes() {
      altParmList b_indexs = null;
      int j = 0;
      if (m_indexs != null) {
         b_indexs = new altParmList();
         java.util.Enumeration idxs = m_indexs.keys();
         while (idxs.hasMoreElements()) {
            String idxId = (String) idxs.nextElement();
            Hashtable idx = (Hashtable)m_indexs.get(idxId);
            java.util.Enumeration vals = idx.keys();
            while (vals.hasMoreElements()) {
               String prompt = (String) vals.nextElement();
               b_indexs.add(new altParmField(idxId, prompt, "", (String)idx.get(prompt), ""));
            }
            j++;
         }
      }
      return b_indexs;
   }
   public int create(String parentId) {
      return create(parentId, "", "");
   }
   /**
    * The file and size check in bundleCreate runs before anything is sent, so a missing local file
    * returns RCODE_FILENOTFOUND without a request. m_op 2 makes the reply's "elementid" overwrite
    * m_elementId. The current m_elementId is sent as "econid".
    */
   public int create(String parentId, String filterId, String filterParms) {
      m_op = 2;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, parentId, 1300);                 //oasCreateElement  
      parm.setValue("FILTER", filterId);     
      parm.setValue("FILTERPARMS", filterParms);
      parm.setValue("econid", m_elementId);
      int rc = bundleCreate(parm);
      if ( rc == 0 ) {
         g.m_data = bundleCreateIndexes();
         rc = xmit(g);
      }
      return rc;
   }
   /**
    * Follows the same steps as create, but with request code 1313, the owner field, the
    * user-container flag set to "1", empty filter values and no "econid".
    */
   public int createHomeContainer(String parentId, String owner) {
      m_op = 2;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, parentId, 1313);      /*oasCreateHomeContainer*/   
      parm.setValue("FILTER", "");     
      parm.setValue("FILTERPARMS", "");   
      parm.setValue("isUserContainer", "1");
      parm.setValue("owner", owner);   
         
      int rc = bundleCreate(parm);
      if ( rc == 0 ) {
         g.m_data = bundleCreateIndexes();
         rc = xmit(g);
      }
      return rc;
   }
   /**
    * Unlike the other create overloads, xmit runs even when bundleCreate fails. m_fileIn is
    * cleared and m_localFile restored after the send so a later call does not reuse the stream.
    */
   public int create(String parentId, java.io.ByteArrayInputStream file, String filterId, String filterParms) {
      m_op = 2;
      m_fileIn = file;
      String savedLocalFile = m_localFile;
      // The sentinel value sends bundleCreate down its stream branch, so FSIZE comes from m_fileIn
      // and not from a file on disk.
      m_localFile = "$BYTESTREAM$";
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, parentId, 1300);      /*oasCreateElement*/
      parm.setValue("FILTER", filterId);    
      parm.setValue("FILTERPARMS", filterParms);

      int rc = bundleCreate(parm);
      if ( rc == 0 ) 
         g.m_data = bundleCreateIndexes();
      
      rc = xmit(g);
      m_fileIn = null;
      m_localFile = savedLocalFile;
      return rc;
   }
   /**
    * A non-empty argument replaces m_localFile for later calls too. A null or empty argument
    * reuses the current m_localFile.
    */
   public int getContent(String _toLocalFile, String filterId, String filterParms) {
   if ( _toLocalFile != null && _toLocalFile.length() > 0 ) m_localFile = _toLocalFile;
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1305);  /*Get full content*/
      parm.setValue("EID", m_elementId);
      parm.setValue("FILE", m_localFile);
      parm.setValue("FILTER", filterId);
      parm.setValue("FILTERPARMS", filterParms);
      addAddressParms(parm);
      return xmit(g);
   }
   public int getContent(String _toLocalFile) {
      return getContent(_toLocalFile, "", "");
   }
   /**
    * m_fileOut is set just before xmit and cleared right after, so only this request writes into
    * the caller's buffer. FILE is sent empty.
    */
   public int getContent(java.io.ByteArrayOutputStream _toLocalBuf, String filterId, String filterParms) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1305); /*oasContentGetElement*/
      parm.setValue("EID", m_elementId);
      parm.setValue("FILE", "");
      parm.setValue("FILTER", filterId);
      parm.setValue("FILTERPARMS", filterParms);
      addAddressParms(parm);
      m_fileOut = _toLocalBuf;
      int rc = xmit(g);
      m_fileOut = null;
      return rc;
   }
   /**
   * Gets the content key of this element's content
   * @param contentIndex Index of multiple archives that contain this file
   * @param hostname Hostname of this server
   * @param ipaddr IP address of this server
   */
   public int getContentKey(int contentIndex, String hostname, String ipaddr, String filterId, String filterParms) {
      // The reply is read under m_op 6 and stored in m_contentKey, which is the string
      // getContentDirect later splits.
      m_op = 6;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1700); /*oasContentGetKey*/
      parm.setValue("EID", m_elementId);
      parm.setValue("FILTER", filterId);
      parm.setValue("FILTERPARMS", filterParms);
      parm.setValue("CONTENTINDEX", Integer.toString(contentIndex));
      if ( hostname.length() > 0 || ipaddr.length() > 0 ) {         // explicit address overrides the default one
         parm.setValue("hostname", hostname);
         parm.setValue("ipaddr", ipaddr);
      }
      else
         addAddressParms(parm);

      return xmit(g);
   }
   public int getContentKey(int contentIndex, String hostname, String ipaddr) {
      return getContentKey(contentIndex, hostname, ipaddr, "", "");
   }
   /**
    * A non-empty argument replaces m_localFile. FSIZE is File.length(), which is 0 for an absent
    * file, and no size check comes before the send.
    */
   public int replaceContent(String _fromLocalFile) {
      if ( _fromLocalFile != null && _fromLocalFile.length() > 0 ) m_localFile = _fromLocalFile;
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1312); /*oasContentReplaceElement*/
      parm.setValue("EID", m_elementId);
      parm.setValue("FILE", m_localFile);
      parm.setValue("FSIZE", Long.toString((new java.io.File(m_localFile)).length()));
      addAddressParms(parm);
      return xmit(g);
   }
   public int delete() {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1306);
      parm.setValue("EID", m_elementId);
      return xmit(g);
   }
   /**
    * The caller's list is sent as the request data for containerId, and m_op 10 makes a successful
    * reply set m_emptyall.
    */
   public int empty(altParmList e, String containerId) {
      m_op = 10;
      altTransact g = newTransact(200, "DATA");
      createParm(g, containerId , 1310);
      g.m_data = e;
      return xmit(g);
   }
   /**
    * Sends TYPE "0" for this element. restoreAll builds the same request with its own code.
    */
   public int recycleAll() {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1308);    /*oasRecycleAll*/
      parm.setValue("EID", m_elementId);
      parm.setValue("TYPE", "0");
      return xmit(g);
   }
   public int restoreAll() {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1309);    /*oasRestoreAll*/
      parm.setValue("EID", m_elementId);
      parm.setValue("TYPE", "0");
      return xmit(g);
   }
   /**    
   * Associates this Element to a parent container   
   * @param parentId parent container id to be associated with
   */
   public int insertContainer(String parentId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, parentId, 1320); /*oasSetElementContainer*/
      parm.setValue("eid", m_elementId);
      parm.setValue("econid", parentId);
      return xmit(g);
   }
   /**    
   * Associates another Element to this containing element           
   * @param elementId Element id to be associated with
   */
   public int insert(String elementId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1320); /*oasSetElementContainer*/
      parm.setValue("eid", elementId);
      parm.setValue("econid", m_elementId);
      return xmit(g);
   }
   /**    
   * Removes this Element association with a parent container
   * @param parentId parent container id to be dissociated from
   */
   public int removeContainer(String parentId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, parentId, 1321); /*oasUnsetElementContainer*/
      parm.setValue("eid", m_elementId);
      parm.setValue("econid", parentId);
      return xmit(g);
   }
   /**    
   * Removes another Element association with this containing element
   * @param elementId Element id to be removed
   */
   public int remove(String elementId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1321); /*oasUnsetElementContainer*/
      parm.setValue("eid", elementId);
      parm.setValue("econid", m_elementId);
      return xmit(g);
   }
   /**    
   * Reorders this element position relative to a parent container
   * @param parentId parent container being reordered
   * @param newOrder new position 
   */
   
   public int reorderContainer(String parentId, int newOrder) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, parentId, 1322); /*oasReorderElementContainer*/
      parm.setValue("eid", m_elementId);
      parm.setValue("econid", parentId);
      parm.setValue("neworder", Integer.toString(newOrder));
      return xmit(g);
   }
   /**    
   * Reorders containment of a given child element
   * @param elementId Element id to be reordered
   * @param newOrder new position 
   */
   public int reorder(String elementId, int newOrder) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1322); /*oasReorderElementContainer*/
      parm.setValue("eid", elementId);
      parm.setValue("econid", m_elementId);
      parm.setValue("neworder", Integer.toString(newOrder));
      return xmit(g);
   }

   public void setDownloadListener(altSnooperListenerIF listener) {
      m_listenerOut = listener;
   }
   /**
    * Each call builds a fresh collection bound to the same connection and replaces the previous
    * m_content. On a non-zero code the collection's error is copied to this object.
    */
   public int getContainerElements() {
      m_content = new altUsrElementColl(getConnect(),false);
      int rc = m_content.retrieve(m_elementId); 
      if ( rc != 0 ) setLastError(m_content);
      return rc;
   }
/**
 * m_op 3 makes the reply clear m_exAttrs and refill it from columns 3 and 4 of each result row, so
 * attributes set locally but absent on the server are lost.
 */
public int retrieveAttrs() {
      m_op = 3;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1282); /*oasGetElementExAttrs*/
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }
   /**
    * The local map changes only after the server accepts the attribute. A failed call leaves
    * m_exAttrs as it was, and deleteAttr works the same way.
    */
   public int addAttr(String attrName, String attrValue) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1283); /*oasAddExAttribute*/
      parm.setValue("eid", m_elementId);
      parm.setValue("attr", attrName);
      parm.setValue("value", attrValue);
      int rc = xmit(g);
      if( rc == 0) 
         m_exAttrs.put(attrName, attrValue);
      return rc;
   }
   public int deleteAttr(String attrName) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1284); /*oasDeleteExAttribute*/
      parm.setValue("eid", m_elementId);
      parm.setValue("attr", attrName);
      int rc = xmit(g);
      if( rc == 0) 
         m_exAttrs.remove(attrName);
      return rc;
   }
   /**
    * Runs up to three requests in order, each only if the one before returned 0, and returns the
    * first non-zero code. getClassification takes effect only when getExAttrs is also true,
    * because retrieveCClassId is reached only inside that branch.
    */
   public int retrieveProps(String eid, boolean getExAttrs, boolean getClassification) {
      m_op = 4;
      // A non-empty eid rebinds this object to that element for all later calls.
      if ( eid != null && eid.length() > 0 ) m_elementId = eid;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1285); /*oasGetElementProps*/
      parm.setValue("eid", m_elementId);
      int rc = xmit(g);
      if ( rc == 0 ) {
         if ( getExAttrs ) {
            rc = retrieveAttrs();
            if ( rc == 0 ) {
               if ( getClassification )
                  rc = retrieveCClassId();
            }
         }
      }
      return rc;
   }
   /**
    * Each update method sends the new value and copies it into the matching field only on a zero
    * return code.
    */
   public int updateDescr(String newdescr) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1286); /*oasUpdateElementDescription*/
      parm.setValue("eid", m_elementId);
      parm.setValue("descr", newdescr);
      int rc = xmit(g);
      if( rc == 0) 
         m_descr = newdescr;
      return rc;
   }
   public int retrieveCClassId() {
      m_op = 5;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1351); /*oasGetElementCClassId*/
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }
   public int updateCClass(String newCClassId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1352); /*oasUpdateElementCClassId*/
      parm.setValue("eid", m_elementId);
      parm.setValue("cclass", newCClassId);
      int rc = xmit(g);
      if( rc == 0) 
         m_cClassId = newCClassId;
      return rc;
   }
   public int updateSecureClass(String newSecId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1287); /*oasUpdateElementClass*/
      parm.setValue("eid", m_elementId);
      parm.setValue("sclass", newSecId);
      int rc = xmit(g);
      if( rc == 0) 
         m_userSClass = newSecId;
      return rc;
   }
   public int updateElementClass(String newEClassId) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1288); /*oasUpdateElementEClass*/
      parm.setValue("eid", m_elementId);
      parm.setValue("eclass", newEClassId);
      int rc = xmit(g);
      if( rc == 0) 
         m_eClassId = newEClassId;
      return rc;
   }
   /**
    * Splits m_contentKey on "###" into sceid, archive server, size, an unused field, class code,
    * volume and file path, and passes whatever follows the seventh separator as the last argument.
    * For example, "A###B###10###X###3###V###P###R" gives server B, size 10, class 3 and trailing
    * "R". Fewer than seven separators makes indexOf return -1 and substring throw. Non-numeric
    * size or class fields throw NumberFormatException. An empty argument falls back to
    * m_localFile.
    */
   public int getContentDirect(String localFath) {
      if ( localFath.length()==0 )
         localFath = m_localFile;
      String s = m_contentKey;
      int idx = s.indexOf("###");
      String sceid = s.substring(0,idx);
      s = s.substring(idx+3);idx = s.indexOf("###");
      String archserver = s.substring(0,idx);
      s = s.substring(idx+3);idx = s.indexOf("###");
      String contentSize = s.substring(0,idx);
      s = s.substring(idx+3);idx = s.indexOf("###");
      s.substring(0,idx);                                   // fourth field is not used
      s = s.substring(idx+3);idx = s.indexOf("###");
      String cClassCode = s.substring(0,idx);
      s = s.substring(idx+3);idx = s.indexOf("###");
      String volume = s.substring(0,idx);
      s = s.substring(idx+3);idx = s.indexOf("###");
      String filePath = s.substring(0,idx);
      s = s.substring(idx+3);
      // Direct retrieval needs the connection to be an altConnectData. Any other connection type
      // fails the cast with ClassCastException.
      return ((altConnectData)getConnect()).getArchiveDirect(this, archserver, Integer.parseInt(contentSize), 
                                        sceid, localFath, Integer.parseInt(cClassCode), volume, filePath, s);
 
   }
   /**
    * Builds the same request as retrieveCClassId, so its m_op 5 reply fills m_cClassId,
    * m_contentSize, m_contentDate and m_lastAccessDate.
    */
   public int retrieveContentDetails() {
      m_op = 5;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1351);   //oasGetElementCClassId 
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }
   
   public int isElementExist() {
      m_op = 11;
      altTransact g = newTransact(200, "DATA");
      // m_op 11 makes a successful reply set m_exist, which is true only when "exist" is exactly
      // "1".
      altParmHashtable parm = createParm(g, m_elementId, 1293);   //oasVerifyElement 
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }
   public int retrieveDynamicInfo() {
      m_op = 7;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1325);   //oasGetElementIdxDynamicInfo 
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }
   public int updateDynamicInfo(String _indexid, String _criteria) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1324);   //oasUpdateElementIdxDynamic 
      parm.setValue("eid", m_elementId);
      parm.setValue("indexid", _indexid);
      parm.setValue("criteria", _criteria);
      int rc = xmit(g);
      // The local dynamic fields change only after the server accepts the update.
      if ( rc == 0 )
         setDynamicInfo(_indexid, _criteria);
      return rc;
   }

   public int retrieveContentArchives() {
      m_op = 8;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1701);   //oasContentGetArchives 
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }
   /**
    * m_op 9 fills m_contentUserData and m_contentCheckHint from the reply. updateContentUserData
    * below keeps no local copy of what it sends.
    */
   public int retrieveContentUserData() {
      m_op = 9;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1703);   //oasContentGetUserData 
      parm.setValue("eid", m_elementId);
      return xmit(g);
   }

   public int updateContentUserData(String data) {
      m_op = 1;
      altTransact g = newTransact(200, "DATA");
      altParmHashtable parm = createParm(g, m_elementId, 1702);   //oasContentSetUserData 
      parm.setValue("eid", m_elementId);
      parm.setValue("udata", data);
      return xmit(g);
   }
   /**
    * A non-zero return code records the error and leaves every field untouched. Otherwise the m_op
    * chain copies reply fields into this object. The method always returns the transaction's code.
    */
   public int xmitResponse(altTransact g) {
      // m_op 1 needs nothing from the reply. Its empty branch stops the chain so no other block
      // runs.
      if (g.m_rCode != 0) setLastError(g.m_errMsg, g.m_reason1, g.m_reason2);
      else if (m_op == 1 ) ;
      else if (m_op == 2) {         //API.Create
         altParmHashtable retval = (altParmHashtable) g.m_parm;
         // A null reply table keeps the current m_elementId.
         if ( retval != null ) m_elementId = retval.getValue("elementid");
      }
      else if ( m_op == 3) {
         m_exAttrs.clear();
         altParmResult res = (altParmResult) g.m_data;
         for( int i=0; i < res.count(); i++) {
            altParmVector vec = res.get(i);
            m_exAttrs.put(vec.get(3),vec.get(4));
         }
      }
      else if (m_op == 4) {
         altParmHashtable retval = (altParmHashtable)g.m_parm;
         m_descr = retval.getValue("DESC");
         m_userSClass = retval.getValue("SCLA");
         m_eClassId = retval.getValue("ECLA");
      }
      else if (m_op == 5) {
         altParmHashtable retval = (altParmHashtable)g.m_parm;
         m_cClassId = retval.getValue("cclass");
         try {
            // Long.parseLong throws NumberFormatException for a missing value as well as a
            // non-numeric one, so either case leaves the size at 0.
            m_contentSize = Long.parseLong(retval.getValue("fsize"));
         }
         catch (NumberFormatException nfe) {
            m_contentSize = 0;
         }
         m_contentDate = retval.getValue("cdate");
         m_lastAccessDate = retval.getValue("ldate");
      }
      else if (m_op == 6) {
         // The content key comes as a single name-value item in the data part of the reply, not in
         // the parameter table.
         m_contentKey = ((altParmNameValue) g.m_data).m_value;
      }
      else if (m_op == 7) {
         altParmHashtable retval = (altParmHashtable) g.m_parm;
         m_dynamicIndexId = retval.getValue("indexid");
         m_dynamicCriteria = retval.getValue("criteria");
      }
      else if (m_op == 8) 
         m_archives = (altParmResult) g.m_data;
      else if (m_op == 9) {
         altParmHashtable retval = (altParmHashtable) g.m_parm;
         m_contentUserData = retval.getValue("udata");
         m_contentCheckHint = retval.getValue("checkhint");
     }
      // Modes 10 and 11 sit outside the else-if chain, so each needs its own zero-code guard to
      // skip error replies.
      if (g.m_rCode == 0 && m_op == 10) {
         altParmHashtable retval = (altParmHashtable)g.m_parm;
         String emptyall = retval.getValue("deleteall");
         if (emptyall.equalsIgnoreCase("No"))
            m_emptyall = false;
         else
            m_emptyall = true; 
      }
      if(g.m_rCode == 0 && m_op == 11) {
         altParmHashtable retval = (altParmHashtable)g.m_parm;
         m_exist = retval.getValue("exist").equals("1");
      }
      return g.m_rCode;
   }
   /**
    * Only the exact name "ELEMENTID" is recognized. Any other name, including a different letter
    * case, returns "".
    */
   public String getField(String fieldName) {
      String res = "";

      if (fieldName.equals("ELEMENTID"))
         res = m_elementId;
      return res;
   }
   /**
    * Returns the text between the first and last "::". "GW::123::X" gives "123", an id with only
    * one "::" gives "", and an id without "::" is returned whole.
    */
   public String getShortID() {
      int idx1= m_elementId.indexOf("::");
      int idx2= m_elementId.lastIndexOf("::");
      if ( idx1 == -1 ) return m_elementId;
      return m_elementId.substring(idx1 + 2, idx2);
   }
   /**
    * Returns the text before the first "::", so "GW::123::X" gives "GW". Without "::", indexOf
    * returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
    */
   public String getGateway() {
      int idx1= m_elementId.indexOf("::");
      return m_elementId.substring(0, idx1);
   }
   public  int    getExAttrCount() {
      return m_exAttrs.size();
   }
   /**
    * Walks the key enumeration to the index-th key, so the result follows Hashtable order, not
    * insertion order. An index outside 0 to count minus 1 returns "".
    */
   public String  getExAttr(int index) {
      int      i=0;
      String   name = "";

      Enumeration keys = m_exAttrs.keys();
      while ( keys.hasMoreElements() ) {
         if ( index == i ) {
            name = ( String ) keys.nextElement();
            break;
         }
         keys.nextElement();
         i++;
      }
      return name;
   }
   /**
    * Exact-case lookup that returns null when the name is absent. The two-argument overload below
    * matches case-insensitively and returns a default.
    */
   public  String getExAttrVal(String attr) {
      return ( String ) m_exAttrs.get(attr);
   }
   public  String getExAttrVal(String attr, String defval) {
      Enumeration keys = m_exAttrs.keys();
      while ( keys.hasMoreElements() ) {
         String s = ( String ) keys.nextElement();
         // With keys differing only in case, the first one the enumeration yields wins.
         if ( s.equalsIgnoreCase(attr) ) return ( String ) m_exAttrs.get(s);
      }
      return defval;
		
		
   }
   /**
    * Builds a copy of m_descr with a space inserted after every 16 consecutive non-space
    * characters, so long words can wrap. Spaces reset the run. For example, a 20-letter word comes
    * out as 16 letters, a space, then the last 4.
    */
   public String getDisplayDescr() {
      int cnt = 0;
      char[] descrChars = m_descr.toCharArray();
      StringBuffer res = new StringBuffer();

      for (int i = 0; i < descrChars.length; i++) {
          res.append(descrChars[i]);
          if (descrChars[i] == ' ') {
              cnt = 0;
          } else if (++cnt > 15) {
              res.append(' ');
              cnt = 0;
          }
      }
      return res.toString();
   }
   public int getArchiveInfoCount() {
      if ( m_archives != null ) return m_archives.count();
      return 0;
   }
   /**
    * The buffer is cleared first, so an out-of-range index leaves it empty and returns "".
    * Otherwise column 3 of the archive row goes into the buffer and column 2 is returned.
    */
   public String getArchiveInfo(int index, StringBuffer newFileLoc) {
      newFileLoc.setLength(0);
      if ( getArchiveInfoCount() <= index || index < 0 ) return "";

      altParmVector vec = m_archives.get(index);
      String localFilename = vec.get(3);
      newFileLoc.append(localFilename);
      return vec.get(2);
   }

}
