/*
 * Client calls for a search-extension service that fetch sites, document libraries, library fields
 * and version history. Each request method sets m_op, builds a DATA transaction with its own
 * request code and parameters, and sends it. xmitResponse branches on the m_op left by the last
 * request and stores the reply. Site records become a SiteNode tree under getRootSite. Library,
 * field and history replies are kept as row sets that the getters read by row index and fixed
 * column.
 */
package com.valdavik.apis.searchext;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altParmVector;
import com.valdavik.base.altTransact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class altExtSharepoint extends altApiBase {

    /**
     * Records the last request kind (1 sites, 2 libraries, 3 fields, 4 history, 5 version content)
     * so that xmitResponse knows how to read the reply.
     */
    private int m_op;
    /**
     * Synthetic root whose url, title and description are null and whose children are the
     * top-level sites; it is null until a site reply succeeds.
     */
    private SiteNode _nodeSiterootElement;
    private altParmResult m_docLibs;
    private altParmResult m_fields;
    /**
     * Null until a history reply arrives, so getHistoryCount and getHistoryField need a successful
     * getVersionHistory first.
     */
    public altParmResult m_history = null;

    public altExtSharepoint( altConnectBase c ) {
	setConnect( c );
    }

    public int retrieveSites(String s)
    {
	m_op = 1;
	altTransact t = newTransact(200,"DATA");
	createParm(t,s,1938);
	return xmit(t);
    }
	
    public int retrieveDocumentLibraries(String s, String siteURL)
    {
	m_op = 2;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable ht = createParm(t,s,1939);
	ht.setValue("siteURL",siteURL);
	return xmit(t);
    }

    public int retrieveDocLibraryFields(String s, String siteURL, String libName) {
	m_op = 3;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable ht = createParm(t,s,1940);
	ht.setValue("siteURL",siteURL);
	ht.setValue("docLibraryName",libName);
	return xmit(t);
    }
    public int getVersionHistory(String eid) {
	m_op = 4;
	altTransact t = newTransact(200,"DATA");
	// The eid is used both as the createParm argument and as the explicit eid parameter.
	altParmHashtable ht = createParm(t,eid,1941);
	ht.setValue("eid",eid);
	return xmit(t);
    }

		
    /**
     * xmitResponse has no branch for op 5, so this call stores no reply data on the object and
     * only the return code reports the outcome.
     */
    public int getVersionContent(String attachmentDir, String eid, String version) {
	m_op = 5;
	altTransact t = newTransact(200,"DATA");
	altParmHashtable ht = createParm(t,eid,1942);
	ht.setValue("EID",eid);
	ht.setValue("VersionId",version);
	ht.setValue("FILE",attachmentDir);
	addAddressParms(ht);
	return xmit(t);
    }
    public int getHistoryCount() {
	return m_history.count();
    }

    public String getHistoryField(int i, int f) {
	// The row index is checked and gives null when out of range; the column index f is passed
	// through unchecked.
	if (i>=0 && i<m_history.count()) {
	    return m_history.get(i).get(f);
	}
	else {
	    return null;
	}
    }	
    public int xmitResponse(altTransact t)
    {
	// A nonzero code records the error and leaves any results stored by earlier replies in place.
	if ( t.m_rCode != 0 )
	    setLastError( t.m_errMsg, t.m_reason1, t.m_reason2 );
	else if ( m_op == 1) {
	    _nodeSiterootElement = new SiteNode();
	    altParmResult fields = (altParmResult)t.m_data;

	    for ( int i = 0; i < fields.count(); i++ ) {
		altParmVector rec = fields.get(i);
		// Column 3 holds the parent URL, and an empty value marks a top-level site; columns 0 to 2
		// are url, title and description.
		String parenturl = rec.get(3);
		if ( parenturl.equals("") ) {
		    SiteNode node = new SiteNode(rec.get(0), rec.get(1), rec.get(2), null);
		    _nodeSiterootElement.addChild( node ); 		
		    buildBranches(node, fields);
		}		
	    } 
	} else if ( m_op == 2) {
	    m_docLibs = (altParmResult)t.m_data;
	} else if ( m_op == 3) {
	    m_fields = (altParmResult)t.m_data;
	    // Rows are ordered by column 1, the display name that getFieldDisplayName reads, so field
	    // indexes follow that order.
	    m_fields.sort( 1 );
	} else if ( m_op == 4) {
	    m_history = (altParmResult)t.m_data;
	}
	return t.m_rCode;
    }
	
    /**
     * Scans every record for those whose parent URL equals this node's URL and recurses into each
     * match, building the tree depth first in record order. Example: records A (parent empty), B
     * (parent A) and C (parent B) give root, then A, then B, then C.
     */
    private void buildBranches(SiteNode parentnode, altParmResult field) {
	for (int i = 0; i < field.count(); i++) {
	    if ( parentnode.getUrl().equals( field.get(i).get(3) ) ) {
		SiteNode node = new SiteNode(field.get(i).get(0), field.get(i).get(1), field.get(i).get(2), parentnode);
		parentnode.addChild( node ); 
		buildBranches(node, field);
	    }
	}
    }
	
    public SiteNode getRootSite() {
	return _nodeSiterootElement;
    }

    public int getDocLibraryCount() {
	return m_docLibs.count();
    }
    /**
     * Library rows are read by column (0 name, 1 description, 2 items), and the row index is not
     * checked.
     */
    public String getDocLibraryName(int l) {
	altParmVector r = m_docLibs.get(l);
	return r.get(0);			
    }
    public String getDocLibraryDescription(int l) {
		
	altParmVector r = m_docLibs.get(l);
	return r.get(1);
    }
    public String getDocLibraryItems(int l) {
	altParmVector r = m_docLibs.get(l);
	return r.get(2);
    }
    public int getFieldCount() {
	return m_fields.count();
    }
    /**
     * Field columns are 0 name, 1 display name, 2 description, 3 type, 4 type description, 5
     * hidden, 6 read-only, 7 required and 8 from base type, all returned as strings.
     */
    public String getFieldName(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(0);
		
    }
    public String getFieldDisplayName(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(1);
    }
    public String getFieldDescription(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(2);
    }
    public String getFieldType(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(3);			
    }
    public String getFieldTypeDescr(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(4);			
    }
    public String getIsHidden(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(5);			
    }
    public String getIsReadOnly(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(6);			
    }
    public String getIsRequired(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(7);			
    }
    public String getIsFromBaseType(int l) {
	altParmVector r = m_fields.get(l);
	return r.get(8);			
    }

    /**
     * Only the outer class builds nodes, because both constructors and addChild are private;
     * parent is null for the root and for top-level sites.
     */
    public class SiteNode {
	    
	private String url;
	private String title;
	private String description;
	private SiteNode parent;
	private List children = null;
	
	private SiteNode() {
	}
	
	private SiteNode(String url, String title, String description, SiteNode parent) {
	    this.url = url;
	    this.parent = parent;
	    this.title = title;
	    this.description = description;
	}
	
	/**
	 * The child list is created on first add, so a leaf keeps null children.
	 */
	private void addChild( SiteNode n ) {
	    if ( children == null )
		children = new ArrayList();
	    children.add( n );
	}
	
	/**
	 * Returns the stored list itself, or null for a node without children.
	 */
	public List getChildNodes()	{
	    return children;
	}

	/**
	 * Sorts the child list in place by title and throws if there are no children.
	 */
	public List getOrderedChildNodes() {
	    // Sorts the stored list in place, so later getChildNodes calls also return title order.
	    Collections.sort( children, new Comparator() {
		public int compare( Object a, Object b ) {
		    return ((SiteNode)a).getTitle().compareTo( ((SiteNode)b).getTitle() );
		}
	    } );
	    return children;
	}
	
	
	public String getUrl() {
	    return url;
	}
	public String getDescription() {
	    return description;
	}
	public String getTitle() {
	    return title;
	}
	public String toString() {
	    return url;
	}
	public SiteNode getParent() {
	    return parent;
	}
    }

}
