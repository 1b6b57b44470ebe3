/*
 * Sends search, indexing and configuration requests to a Solr service over the transaction channel
 * and keeps what comes back. Each public call sets m_op, fills an altParmHashtable with named
 * parameters and hands a transaction to xmit. xmitResponse later uses m_op to decide whether to
 * store search hits, index results or configuration. The condition-list form of findSenior turns
 * altConditionField objects into a single Solr query string and then delegates to the string form,
 * so all advanced searches share command 4306. nullString and stringFilter strip punctuation from
 * operators before they are joined into that string.
 */
package com.valdavik.apis.solr;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altConditionField;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Solr的操作功能
 */
public class altSolrOperation extends altApiBase
{
	public String m_id = "";		//solr的属性
	public String m_elementId = "";
	public String m_descr = "";		//文件描述
    private int m_op;
    
    /**
     * Rows of the last search or index reply; each such reply replaces the previous rows rather
     * than merging with them.
     */
    public java.util.Vector results = null;
    /**
     * Configuration returned by getSolrConfig; it stays null until such a reply arrives.
     */
    public altParmHashtable configMap = null;
    /**
     * When false, index sends fileOk=false; when true the parameter is left out of the request.
     */
    public boolean fileOk	= true;				//是否将fullFile也索引上
    
	public String solrHost = "";					//相关配置
	public String solrCore = "";
	/**
	 * Set from column 1 of a search reply's column list; it keeps its last value when a request
	 * fails.
	 */
	public Integer MaxSearchResult = 0;
	/**
	 * Set from column 0 of a search reply's column list.
	 */
	public long amount = 0;
	
    public altSolrOperation (altConnectBase conn) {
        setConnect(conn);
    }
    
    /**
     * 检索
     * @param query -- 关键字
     */
    public int find(String query){
        // m_op 1 makes xmitResponse read the reply as search hits; a null or empty query becomes
        // "*" so the request always carries a term.
        m_op = 1;
        
        if(query == null || "".equals(query))
        	query = "*";
        
        altTransact transact = newTransact(4305, "SOLR");
        altParmHashtable parm = new altParmHashtable();
        parm.setValue("query", query);
        transact.m_parm = parm;
        transact.m_cmd = 4305;
        return xmit(transact);
    }
    /**
     * 高级检索1（传入表达式）
     * @param queryGeneral 全文检索
     * @param queryDate 闲置时间检索
     */
    public int findSenior(String queryGeneral,String queryDate){
        // Delegates with empty start and count strings.
        m_op = 1;
        return findSenior(queryGeneral, queryDate, "", "");
    }
    /**
     * 高级检索1（传入表达式）
     * @param queryGeneral 全文检索
     * @param queryDate 闲置时间检索
     * @param start 检索范围1
     * @param count 检索范围2
     */
    public int findSenior(String queryGeneral,String queryDate,String start,String count){
    	
    	// A null or empty queryGeneral becomes the Solr match-all expression *:* before it is
    	// sent.
    	m_op = 1;
        if(queryGeneral == null || "".equals(queryGeneral))
        	queryGeneral = "*:*";
        altTransact transact = newTransact(4306, "SOLR");
        altParmHashtable parm = new altParmHashtable();
        parm.setValue("queryGeneral", queryGeneral);
        parm.setValue("queryDate", queryDate);
        // Concatenating with "" turns a null start or count into the text "null" rather than a
        // null value.
        parm.setValue("start", start+"");
        parm.setValue("count", count+"");
        transact.m_parm = parm;
        transact.m_cmd = 4306;
        return xmit(transact);
    }
    /**
     * 高级检索2（传入对象集合）
     * @param vecConFld 检索条件
     * @param start 检索范围1
     * @param count 检索范围2
     */
    public int findSenior(List<altConditionField> vecConFld,String start,String count){
    	
    	m_op = 1;
    	
        return findSenior(vecConFld, start, count, 0);
    }
    /**
     * 高级检索2（传入对象集合）
     * @param vecConFld 检索条件
     * @param start 检索范围1
     * @param count 检索范围2
     * @param isfolder 是否检索文件夹、文件。默认0:文件 1：文件夹
     */
    public int findSenior(List<altConditionField> vecConFld,String start,String count,int isfolder){
    	
    	// isfolder picks the prefix: 0 gives "isfolder:0 AND ", 1 gives "isfolder:1 AND ", and any
    	// other value drops the folder filter entirely.
    	m_op = 1;
    	
        String queryGeneral = "isfolder:0 AND ";
    	if(isfolder == 0){	//表示文件
    		queryGeneral = "isfolder:0 AND ";
    	}
    	else if(isfolder == 1){
    		queryGeneral = "isfolder:1 AND ";
    	}
    	else{
    		queryGeneral = "";
    	}
    	
    	// A null list is treated like an empty one.
    	if(vecConFld == null)
    		vecConFld = new ArrayList<altConditionField>();
    	
    	int i = 0;
    	int size = vecConFld.size();
    	// With no conditions only the folder filter is sent; with no folder filter either the query
    	// is empty, so findSenior substitutes "*:*".
    	if(size == 0){
    	    queryGeneral = queryGeneral.replace(" AND ", "");
    	}
    	
    	
    	// Example: isfolder 0 with two conditions, name like abc joined by "and", then size = 5,
    	// builds "isfolder:0 AND name:  *abc* AND size:5" followed by trailing spaces, since the
    	// last operator is forced empty.
    	for (altConditionField altConditionField : vecConFld) {
    		// The joining operator is cleaned of punctuation here and upper-cased when it is
    		// appended.
    		altConditionField.setOper(altSolrOperation.nullString(altConditionField.getOper()));
    		//如果是最后一个，则操作符置空
    		i++;
    		if(size == i){
    			altConditionField.setOper("");
    		}
    		// Date operators are not passed through nullString, because stringFilter would delete
    		// <, > and =. Values are split on ';', and each date gets T00:00:00Z appended, so
    		// values must be plain calendar dates. Square brackets are Solr's inclusive bounds and
    		// braces its exclusive ones.
    		if("date".equals(altConditionField.getType())){
    			String[] data = altConditionField.getColValue().split(";");
    			if(data.length == 2){
    				// For <= and < the two parts are swapped, so "a;b" with <= becomes [
    				// bT00:00:00Z TO aT00:00:00Z ], with the second value as the lower bound.
    				if("<=".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": [ "+data[1].trim()+"T00:00:00Z TO "+data[0].trim()+"T00:00:00Z ] "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if(">=".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": [ "+data[0].trim()+"T00:00:00Z TO "+data[1].trim()+"T00:00:00Z ] "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if("<".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": { "+data[1].trim()+"T00:00:00Z TO "+data[0].trim()+"T00:00:00Z } "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if(">".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": { "+data[0].trim()+"T00:00:00Z TO "+data[1].trim()+"T00:00:00Z } "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			// With two parts, = behaves like >=, giving an inclusive range from the first
        			// value to the second.
        			if("=".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": [ "+data[0].trim()+"T00:00:00Z TO "+data[1].trim()+"T00:00:00Z ] "+altConditionField.getOper().toUpperCase()+" ";
        			}
    			}
    			else{
    				// With one part, <= and < bound from * up to the value, >= and > from the
    				// value up to *, and = matches only that day's midnight instant.
    				if("<=".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": [ * TO "+data[0].trim()+"T00:00:00Z ] "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if(">=".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": [ "+data[0].trim()+"T00:00:00Z TO * ] "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if("<".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": { * TO "+data[0].trim()+"T00:00:00Z } "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if(">".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": { "+data[0].trim()+"T00:00:00Z TO * } "+altConditionField.getOper().toUpperCase()+" ";
        			}
        			if("=".equals(altConditionField.getColOper())){
        				queryGeneral += altConditionField.getColumn() +": [ "+data[0].trim()+"T00:00:00Z TO "+data[0].trim()+"T00:00:00Z ] "+altConditionField.getOper().toUpperCase()+" ";
        			}
    			}
    		}
    		else{
    			// Filtering leaves letters such as "like" intact but empties symbolic operators,
    			// so anything other than like falls through to the plain column:value form.
    			altConditionField.setColOper(altSolrOperation.nullString(altConditionField.getColOper()));
    			
    			if("like".equals(altConditionField.getColOper()))
    				queryGeneral += altConditionField.getColumn() +":  *"+altConditionField.getColValue()+"* "+altConditionField.getOper().toUpperCase()+" ";
    			else
    				queryGeneral += altConditionField.getColumn() +":"+altConditionField.getColValue()+" "+altConditionField.getOper().toUpperCase()+" ";
    		}
		}

        // The built expression goes to the string overload with an empty date filter.
        return findSenior(queryGeneral, "", start, count);
    }
    

    /**
     * 检索
     * @param query -- 关键字
     * @param page -- 当前分页
     */
    public int find(String query,String page){
        m_op = 1;
        
        if(query == null || "".equals(query))
        	query = "*";
        
        altTransact transact = newTransact(4305, "SOLR");
        altParmHashtable parm = new altParmHashtable();
        parm.setValue("query", query);
        parm.setValue("page", page);
        transact.m_parm = parm;
        transact.m_cmd = 4305;
        return xmit(transact);
    }
    
    /**
     * 索引
     */
    public int index(){
        // m_op 2 makes the reply rows land in results.
        m_op = 2;
        altTransact transact = newTransact(4300, "SOLR");
        altParmHashtable parm = new altParmHashtable();
        if(!fileOk)
        	parm.setValue("fileOk", "false");
        transact.m_parm = parm;
        return xmit(transact);
    }
    
    
    /**
     * 设置solr相关配置
     * @param configMap 配置项
     */
    
    public int setSolrConfig(Map<String , String> configMap){
    	m_op = 3;
    	altTransact transact = newTransact(4303, "SOLR");
        altParmHashtable parm = new altParmHashtable();

        // Every map entry becomes one named parameter; a null map throws NullPointerException
        // before anything is sent.
        for (String conf : configMap.keySet()) {
			parm.setValue(conf, configMap.get(conf));
        }

        transact.m_parm = parm;
        return xmit(transact);
    }
    
    /**
     * 获取solr配置
     */
    public int getSolrConfig(){
    	// m_op 4 makes xmitResponse store the reply data as configMap.
    	m_op = 4;
    	altTransact transact = newTransact(4304, "SOLR");
        
        return xmit(transact);
    }

    public int xmitResponse(altTransact transact) 
    {
                
        // On failure the error is recorded and results, amount, MaxSearchResult and configMap keep
        // their previous values.
        if (transact.m_rCode != 0) 
        {
            super.setLastError(transact.m_errMsg,
                               transact.m_reason1,
                               transact.m_reason2);
            return transact.m_rCode;
        }
        
        if (m_op == 1) 
        {
			// A search reply carries its rows in m_items and two counters in the column list; a
			// non-numeric counter throws NumberFormatException.
			altParmResult result = (altParmResult) transact.m_data;
			
			results = result.m_items;
			
			altParmVector colList = result.m_colList;
			
			amount = Long.valueOf(colList.get(0));
			MaxSearchResult = Integer.valueOf(colList.get(1));
			
        }
        else if(m_op == 2){
        	altParmResult result = (altParmResult) transact.m_data;
        	
			results = result.m_items;
        }
        else if(m_op == 3){
        	
        }
        else if(m_op == 4){
        	// The reply data replaces any earlier configuration as a whole.
        	configMap = (altParmHashtable)transact.m_data;
        }
        return transact.m_rCode;
    }
    
    
    /**
     * 如果为空则返回空字符串，否则去除特殊字符
     */
    public static String nullString(String str){
    	// A null value becomes "" so callers can safely call toUpperCase or equals on the result.
    	if(str == null)
    		return "";
    	return stringFilter(str);
    }
    
    /**
	 * 去除所有特殊字符串
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str) throws PatternSyntaxException{
		// 清除掉所有特殊字符
		String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; 
		// The character class covers ASCII punctuation and common full-width Chinese punctuation,
		// while letters, digits, whitespace, - and _ survive and the result is trimmed; for
		// example "a.b (c)" becomes "ab c".
		Pattern   p   =   Pattern.compile(regEx);   
		Matcher   m   =   p.matcher(str);   
		return   m.replaceAll("").trim();
}
}
