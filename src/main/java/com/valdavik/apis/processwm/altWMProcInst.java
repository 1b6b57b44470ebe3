/*
 * Wraps one workflow process instance as a client object. Each request method builds a "PROCESS"
 * altTransact. It fills an altParmHashtable from the parsed instance id, sometimes adding an
 * altParmList of altParmField rows, records the pending operation in m_op and sends it with xmit.
 * xmitResponse reads m_op to decide how a reply updates m_state, m_id or the attribute, audit and
 * activity-audit vectors. Before start succeeds, attributes are buffered locally and sent with the
 * start request; after that, each change is sent at once. Because m_op is a single field, one
 * object should have only one request outstanding at a time.
 */
package com.valdavik.apis.processwm;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.apis.altConnectData;
import com.valdavik.apis.altConnectSimpleSecure;
import com.valdavik.base.altParmField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmList;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import net.sf.json.JSONArray;

public class altWMProcInst extends altApiBase
{
    /**
     * Pending operation read by xmitResponse: 1 attributes, 2 audits, 3 start, 4 terminate or
     * destroy, 5 suspend, 6 resume, 7 activity audits, 8 assign attribute, 9 remove attachment.
     */
    private int m_op;

    /**
     * Numeric state codes paired with the text states below; this class itself only ever stores
     * the text forms in m_state.
     */
    public static final String READY="1";
    public static final String SUSPENDED="2";
    public static final String COMPLETED="3";
    public static final String TERMINATEED="4";
    public static final String TXTREADY="READY";
    public static final String TXTSUSPENDED="SUSPENDED";
    public static final String TXTCOMPLETED="COMPLETED";
    public static final String TXTTERMINATED="TERMINATED";

    /**
     * Filter values for retrieveAttrs; the _WREFRESH variants 5 to 8 mirror 1 to 4, and any value
     * outside 1..8 is sent as PROCINST_ATTRS_GENERAL.
     */
    public static final int PROCINST_ATTRS_GENERAL=1;
    public static final int PROCINST_ATTRS_DATA=2;
    public static final int PROCINST_ATTRS_EXDATA=3;
    public static final int PROCINST_ATTRS_ATTACH=4;

    public static final int PROCINST_ATTRS_GENERAL_WREFRESH=5;
    public static final int PROCINST_ATTRS_DATA_WREFRESH=6;
    public static final int PROCINST_ATTRS_EXDATA_WREFRESH=7;
    public static final int PROCINST_ATTRS_ATTACH_WREFRESH=8;

    /**
     * Reserved attribute names; within this class only "$DESCR$" and "$PRI$" get special handling,
     * in start and assignAttr.
     */
    public static final String PROCINST_ID="$ID$";
    public static final String PROCINST_DESCR="$DESCR$";
    public static final String PROCINST_STATE="$STATE$";
    public static final String PROCINST_CREATEMETHOD="$CREATEMETHOD$";
    public static final String PROCINST_CREATEDATA="$CREATEDATA$";
    public static final String PROCINST_RESPONSESTATE="$RESPONSESTATE$";
    public static final String PROCINST_STARTTIME="$STARTTIME$";
    public static final String PROCINST_DEFID="$DEFID$";
    public static final String PROCINST_DEFREV="$DEFREV$";
    public static final String PROCINST_PRIORITY="$PRI$";

    /**
     * Empty until start succeeds or setProcessInstanceId is called; while it is empty, terminate,
     * destroy, suspend and resume return 0 without sending anything.
     */
    public String m_id="";
    public String m_elementId="";
    public String m_descr="";
    /**
     * Changed only by successful replies: READY after start or resume, SUSPENDED after suspend,
     * TERMINATED after terminate or destroy.
     */
    public String m_state=TXTREADY;
    public String m_priority="";
    public String m_procDefId="";
    /**
     * Filter type read back from the last successful retrieveAttrs reply; it decides whether the
     * retrieved attributes are marked as attachments.
     */
    public int m_nFilterType=PROCINST_ATTRS_GENERAL;

    public Vector m_vAttrs=new Vector();
    /**
     * Attributes assigned before start, keyed by name, so a repeated name keeps only its last
     * value; cleared when start succeeds.
     */
    public Hashtable m_htTmpAttrs=new Hashtable();
    /**
     * Filled by retrieveAudits and reordered by sortAuditColl.
     */
    public Vector m_vAudits=new Vector();

    public Vector m_vActAudits=new Vector(); //活动审核

    //　新加的字段名集合
    public Vector<altParmField>   m_htAttrFields  = new Vector<altParmField>();

    /**
     * Only stores the connection and definition id; nothing is sent until a request method runs,
     * and an empty procDefId can later be filled by setProcessInstanceId.
     */
    public altWMProcInst(altConnectBase pConnect , String procDefId)
    {
        setConnect(pConnect);

        m_procDefId=procDefId;
    }

    /**
     * Creates the instance on the server only when m_id is empty, otherwise returns 0 without
     * sending; vHandlers must not be null. On success xmitResponse stores the new id and element
     * id and clears the buffered attributes.
     */
    public int start(Vector<altWMRuntimeHandler> vHandlers)
    {
        m_op=3;
        if(m_id.equals(""))
        {
            altTransact pTransact=newTransact(2000,"PROCESS");

            altParmList pParmList=new altParmList();
            pParmList.m_class="altParmField";

            pTransact.m_data=pParmList;


            // Defaults sent with every start: response state "0", create method "0", empty
            // description and priority "3"; the buffered-attribute loop below can override the
            // description and priority.
            altParmHashtable pParm=createParm(pTransact,m_procDefId,2054);
            pParm.setValue("responsestate","0");
            altConnectBase pConnect=getConnect();
            // The creating user is read only when the connection's class is exactly altConnectData
            // or altConnectSimpleSecure, compared by name, so a subclass of either sends an empty
            // createdata.
            if(pConnect.getClass().getName().equals("com.valdavik.apis.altConnectData"))
                pParm.setValue("createdata", ((altConnectData)getConnect()).getUser());
            else if(pConnect.getClass().getName().equals("com.valdavik.apis.altConnectSimpleSecure"))
                pParm.setValue("createdata", ((altConnectSimpleSecure)getConnect()).getUser());
            else
                pParm.setValue("createdata", "");
            pParm.setValue("createmethod","0");
            pParm.setValue("descr","");
            pParm.setValue("pri","3");

            // 添加运行期信息
            JSONArray jArray = new JSONArray();
            // Each handler becomes a JSON object in one array that is sent as a string; with no
            // handlers the parameter is "[]".
            for(int i = 0; i < vHandlers.size(); i++)
            {
                jArray.add((vHandlers.get(i)).toJSONObject());

            }
            pParm.setValue("runtimeHandlers", jArray.toString());


            //字段名称处理
            Enumeration e=m_htTmpAttrs.keys();
            // "$DESCR$" and "$PRI$" become request parameters, and every other buffered name
            // becomes an altParmField row; Hashtable enumeration order is unspecified, so row
            // order need not match assignment order.
            while(e.hasMoreElements())
            {
                String key=(String) e.nextElement();
                String value=(String) m_htTmpAttrs.get(key);
                if(key.equals("$DESCR$"))
                {
                    pParm.setValue("descr" ,value);
                }
                else if(key.equals("$PRI$"))
                {
                    pParm.setValue("pri" ,value);
                }
                else
                {
                    altParmField pField=new altParmField();
                    pField.m_col=key;
                    pField.m_value=value;
                    pParmList.add(pField);
                }
            }

            //字段名称处理
            for (int i = 0; i < this.m_htAttrFields.size(); i++)
            {
                // Fields from assignRunTimeAttrFields follow the buffered ones; this vector is
                // left intact, so a start retried after a failure sends them again.
                pParmList.add (m_htAttrFields.get(i));
            }

            return xmit(pTransact);
        }
        return 0;
    }

    /**
     * Starts with no runtime handlers, which sends an empty handler array.
     */
    public int start()
    {
        return start(new Vector<altWMRuntimeHandler>());
    }

    /**
     * Asks the server to terminate the instance, with an optional message; a successful reply sets
     * m_state to TERMINATED.
     */
    public int terminate(String msg)
    {
        if(m_id.equals(""))
            return 0;

        m_op=4;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        // The definition id, revision and unique id sent below all come from parsing m_id.
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2064);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        pParm.setValue("msg",msg);
        return xmit(pTransact);
    }

    public int terminate()
    {
        return terminate("");

    }

    /**
     * Shares m_op 4 with terminate, so a successful destroy also sets m_state to TERMINATED; atop
     * is sent as "1" or "0".
     */
    public int destroy(boolean atop)
    {
        if(m_id.equals(""))
            return 0;

        m_op=4;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2089);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        if(atop) pParm.setValue("atop","1"); else pParm.setValue("atop","0");

        return xmit(pTransact);

    }

    /**
     * A successful reply sets m_state to SUSPENDED; no postponeDeadline parameter is sent.
     */
    public int suspend()
    {
        if(m_id.equals(""))
            return 0;

        m_op=5;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2062);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        return xmit(pTransact);
    }

    /**
     * Same request as suspend() plus postponeDeadline, sent as the text "true" or "false".
     */
    public int suspend( boolean   bPostPone )
    {
        if(m_id.equals(""))
            return 0;

        m_op=5;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2062);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        if ( bPostPone )     pParm.setValue("postponeDeadline","true");
        else                 pParm.setValue("postponeDeadline","false");
        return xmit(pTransact);
    }

    /**
     * A successful reply sets m_state back to READY.
     */
    public int resume()
    {
        if(m_id.equals(""))
            return 0;

        m_op=6;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2063);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        return xmit(pTransact);
    }

    /**
     * Binds this object to an existing instance. If no definition id is known yet, it is taken as
     * the text before the first colon, so "p1:7" gives "p1", while an id without a colon leaves it
     * empty. m_state is not changed.
     */
    public void setProcessInstanceId(String value)
    {
        m_id=value;
        if(m_procDefId.equals(""))
        {
            int nIndex=m_id.indexOf(":");
            if(nIndex >=0) m_procDefId=m_id.substring(0,nIndex);
        }
    }

    /**
     * While m_id is empty, buffers the value for start, mirrors "$PRI$" and "$DESCR$" into
     * m_priority and m_descr, and returns 0. Once m_id is set, it sends one altParmField at once
     * and changes no local field on success.
     */
    public int assignAttr(String name,String value)
    {
        if(m_id.equals(""))
        {
            m_htTmpAttrs.put(name,value);
            if(name.equals("$PRI$"))
                m_priority=value;
            else if(name.equals("$DESCR$"))
                m_descr=value;
            return 0;
        }
        m_op=8;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altParmList pParmList=new altParmList();
        pParmList.m_class="altParmField";

        altParmField pField=new altParmField();
        pField.m_col=name;
        pField.m_value=value;

        pParmList.add(pField);
        pTransact.m_data=pParmList;

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2061);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        return xmit(pTransact);
    }


    //　新加的字段名集合
    public  int assignRunTimeAttrFields (String   name,String value)
    {
      // Appends the field whatever m_id holds, though start only sends these while m_id is empty;
      // duplicate names are kept, and the result is always 0.
      int nIndex = 0 ;

      altParmField pField = new altParmField();

      pField.m_col   = name ;
      pField.m_value = value ;

      this.m_htAttrFields.add (pField);

       return  nIndex ;
    }

    public int retrieveAttrs(int nType)
    {
        m_op=1;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2057);
        // Out-of-range filters fall back to general, so 0 or 9 is sent as 1; xmitResponse reads
        // "type" from the transaction's parameters into m_nFilterType.
        if(nType < PROCINST_ATTRS_GENERAL || nType > PROCINST_ATTRS_ATTACH_WREFRESH)  nType=PROCINST_ATTRS_GENERAL;
        pParm.setValue("type",Integer.toString(nType));
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        return xmit(pTransact);
    }

    /**
     * The reply replaces m_vAudits.
     */
    public int retrieveAudits()
    {
        m_op=2;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2066);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        return xmit(pTransact);
    }

    /**
     * Sends no type; the overload below adds a numeric "type" parameter, sent unchecked.
     */
    public int retrieveActAudits()
    {
        m_op=7;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2070);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);

        return xmit(pTransact);
    }

    public int retrieveActAudits(int type)
    {
        m_op=7;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2070);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        pParm.setValue("type",Integer.toString(type));
        return xmit(pTransact);
    }

    /**
     * Sends the file name as the field column and the MIME type as its value; a successful reply
     * changes no local state.
     */
    public int removeAttachment(String fname,String mimeType)
    {
        m_op=9;

        altTransact pTransact=newTransact(2000,"PROCESS");

        altParmList pParmList=new altParmList();
        pParmList.m_class="altParmField";

        altParmField pField=new altParmField();
        pField.m_col=fname;
        pField.m_value=mimeType;

        pParmList.add(pField);
        pTransact.m_data=pParmList;

        altWMUtil pWMUtil=new altWMUtil();
        pWMUtil.parseProcInstId(m_id);
        altParmHashtable pParm=createParm(pTransact,pWMUtil.m_procDefId,2071);
        pParm.setValue("def",pWMUtil.m_procDefId);
        pParm.setValue("rev",pWMUtil.m_revision);
        pParm.setValue("instid",pWMUtil.m_uniqueId);
        return xmit(pTransact);
    }

    /**
     * A nonzero m_rCode records the error and leaves every field untouched; otherwise m_op picks
     * the branch. The return value is m_rCode in all cases.
     */
    public int xmitResponse(altTransact pTransact)
    {
        if(pTransact.m_rCode != 0)
            setLastError(pTransact.m_errMsg,pTransact.m_reason1,pTransact.m_reason2);
        else
        {
            if(m_op==1)
            {
                altParmResult pParmResult=(altParmResult) pTransact.m_data;
                m_vAttrs.clear();
                m_nFilterType=Integer.parseInt(((altParmHashtable) pTransact.m_parm).getValue("type"));

                // Result rows are string vectors read by position: 0 name, 1 value, 2 description.
                for(int i=0;i< pParmResult.count();i++)
                {
                    altParmVector v=pParmResult.get(i);
                    altWMAttribute pAttr=new altWMAttribute();
                    pAttr.m_name = v.get(0);
                    pAttr.m_value = v.get(1);
                    pAttr.m_descr = v.get(2);

                    // attachment attributes are typed 1
                    if(m_nFilterType==PROCINST_ATTRS_ATTACH || m_nFilterType==PROCINST_ATTRS_ATTACH_WREFRESH) pAttr.m_nType=1;
                    m_vAttrs.addElement(pAttr);
                }
            }
            else if(m_op==2)
            {
                altParmResult pParmResult=(altParmResult) pTransact.m_data;
                m_vAudits.clear();
                for(int i=0;i< pParmResult.count();i++)
                {
                    // Columns 0 to 5 map in order to when, event, what, actor, detail and activity
                    // instance id.
                    altParmVector v=pParmResult.get(i);
                    altWMAudit pAudit=new altWMAudit();

                    pAudit.m_when=v.get(0);
                    pAudit.m_event=v.get(1);
                    pAudit.m_what=v.get(2);
                    pAudit.m_actor=v.get(3);
                    pAudit.m_detail=v.get(4);
                    pAudit.m_actinstId=v.get(5);
                    m_vAudits.addElement(pAudit);
                }
            }
            else if(m_op==3)
            {
                // The reply carries the new instance and element ids; clearing m_htTmpAttrs keeps
                // them from being resent, while m_htAttrFields is left as it is.
                m_state=TXTREADY;
                altParmHashtable pParm=(altParmHashtable) pTransact.m_parm;
                m_id=pParm.getValue("newid");
                m_elementId=pParm.getValue("neweid");
                m_htTmpAttrs.clear();
            }
            else if(m_op==4)
            {
                m_state=TXTTERMINATED;
            }
            else if(m_op==5)
            {
                m_state=TXTSUSPENDED;
            }
            else if(m_op==6)
            {
                m_state=TXTREADY;
            }
            else if(m_op==7)
            {
                altParmResult pParmResult=(altParmResult) pTransact.m_data;
                m_vActAudits.clear();

                for(int i=0;i< pParmResult.count();i++)
                {
                    altParmVector v=pParmResult.get(i);
                    // Column 3 (definition id) and column 2 (instance id) go to the constructor;
                    // column 14 is later written separately to m_procDefId.
                    String procDefId = v.get(3);
                    String procInstId = v.get(2);

                    altWMActInst pAudit = new altWMActInst(getConnect(), procDefId, procInstId);
                    pAudit.m_descr = v.get(0); //活动名称

                    pAudit.m_startTime = v.get(1); //开始时间

                    pAudit.m_actClassId= v.get(4); //活动类型
                    pAudit.m_handler= v.get(5);

                    pAudit.m_priority= v.get(6); //优先级
                    pAudit.m_createTime= v.get(7); //创建时间
                    pAudit.m_readyTime= v.get(8); //就绪时间
                    pAudit.m_reserveTime= v.get(9); //办理时间
                    pAudit.m_reserveId= v.get(10); //办理人
                    pAudit.m_completeTime= v.get(11); //完成时间
                    pAudit.m_exitTime= v.get(12); //出口时间
                    pAudit.m_state= v.get(13); //状态
                    pAudit.m_procDefId= v.get(14); //定义ID
                    pAudit.m_procDefRev= v.get(15); //定义版本
                    pAudit.m_waitMsg= v.get(16); //等待
                    pAudit.m_deadlineMsg= v.get(17); //期限
                    // Columns 18 and 19 must be integer text, or parseInt throws out of this
                    // method, leaving m_vActAudits with only the earlier rows. Columns 20 and 21
                    // are skipped when null, and 21 must parse as a long when present.
                    pAudit.m_iCreateTime = Integer.parseInt(v.get(18));
                    pAudit.m_iExitTime  = Integer.parseInt(v.get(19)); //出口时间
                    if(null != v.get(20))
                    {
                        pAudit.m_suspensionTimeMsg= v.get(20);
                    }
                    if(null != v.get(21))
                    {
                        pAudit.m_iAccumulatedSuspensionTime=Long.parseLong(v.get(21));
                    }
                    pAudit.m_deleole=v.get(22);
                    m_vActAudits.addElement(pAudit);
                }
            }
            else if(m_op==8||m_op==9)
            {
            }
        }
        return pTransact.m_rCode;
    }

    /**
     * Linear, case-sensitive search by name; returns the first match, or null when nothing matches
     * or nothing has been retrieved.
     */
    public altWMAttribute findAttr(String name)
    {
        altWMAttribute pAttr=null;
        for(int i=0;i< m_vAttrs.size();i++)
        {
            pAttr=(altWMAttribute) m_vAttrs.elementAt(i);
            if(pAttr.m_name.equals(name))
                return pAttr;
            pAttr=null;
        }
        return pAttr;
    }

    public int getAttrCollCount()
    {
        return m_vAttrs.size();
    }

    /**
     * An index outside 0..count-1 gives null instead of throwing.
     */
    public altWMAttribute getAttrCollObject(int nIndex)
    {
        altWMAttribute pAttr=null;
        if(nIndex >= 0 && nIndex < m_vAttrs.size())
        {
            pAttr=(altWMAttribute) m_vAttrs.elementAt(nIndex);
        }
        return pAttr;
    }

    public int getAuditCollCount()
    {
        return m_vAudits.size();
    }

    public altWMAudit getAuditCollObject(int nIndex)
    {
        if(nIndex >= 0 && nIndex < m_vAudits.size())
        {
            return (altWMAudit) m_vAudits.elementAt(nIndex);
        }
        return null;
    }

    /*
    Sort Index: 0 when; 1 event; 2 what; 3 actor; 4 detail;
    */
    public void sortAuditColl(int nSortIndex)
    {
        // Insertion sort into a new vector: each audit goes before the first placed audit whose
        // key compares greater ignoring case, otherwise at the end, so ties keep their order.
        // Example by when, with "b", "a", "B": "b" gives [b]; "a" goes before "b", giving [a, b];
        // "B" ties with "b", so it is appended, giving [a, b, B]. An index outside 0..4 leaves
        // both keys empty, nothing compares greater, and the order stays unchanged.
        Vector vAudits=new Vector();
        for(int i=0;i< m_vAudits.size();i++)
        {
            altWMAudit pAudit=(altWMAudit) m_vAudits.elementAt(i);
            boolean bInsert=false;
            for(int j=0;j< vAudits.size();j++)
            {
                altWMAudit pSortAudit=(altWMAudit) vAudits.elementAt(j);
                String s1="";
                String s2="";
                if(nSortIndex==0)
                {
                    s1=pAudit.m_when;
                    s2=pSortAudit.m_when;
                }
                else if(nSortIndex==1)
                {
                    s1=pAudit.m_event;
                    s2=pSortAudit.m_event;
                }
                else if(nSortIndex==2)
                {
                    s1=pAudit.m_what;
                    s2=pSortAudit.m_what;
                }
                else if(nSortIndex==3)
                {
                    s1=pAudit.m_actor;
                    s2=pSortAudit.m_actor;
                }
                else if(nSortIndex==4)
                {
                    s1=pAudit.m_detail;
                    s2=pSortAudit.m_detail;
                }
                if(s2.compareToIgnoreCase(s1) > 0)
                {
                    bInsert=true;
                    vAudits.insertElementAt(pAudit,j);
                    break;
                }
            }
            if(bInsert == false)
            {
                vAudits.addElement(pAudit);
            }
        }
        // The field is replaced, so a reference taken earlier to the old vector keeps the unsorted
        // order.
        m_vAudits=vAudits;
    }

    /**
     * Matches exact upper-case names only; any other name or case returns "".
     */
    public String getField (String fieldname)
    {
        String fieldvalue = "";

        if (fieldname.equals("PROCINSTID"))
            fieldvalue = m_id;
        else if (fieldname.equals("DESCR"))
            fieldvalue = m_descr;
        else if (fieldname.equals("STATE"))
            fieldvalue = m_state;
        else if (fieldname.equals("PRIORITY"))
            fieldvalue = m_priority;
        else if ( fieldname.equals("PROCDEFID"))
            fieldvalue = m_procDefId;
        else if ( fieldname.equals("FILTERTYPE"))
            fieldvalue = Integer.toString(m_nFilterType);

        return fieldvalue;
    }

    public int getActAuditCollCount()
    {
        return m_vActAudits.size();
    }

    /**
     * An index outside 0..count-1 gives null.
     */
    public altWMActInst getActAuditCollObject(int nIndex)
    {
        if(nIndex >= 0 && nIndex < m_vActAudits.size())
        {
            return (altWMActInst) m_vActAudits.elementAt(nIndex);
        }
        return null;
    }
}
