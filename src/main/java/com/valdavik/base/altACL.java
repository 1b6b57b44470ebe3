/*
 * Holds an access control list for one object: an owning user and group, plus a map from privilege
 * id to altACLPrivilege entries of several kinds. The synchronized mutators funnel into
 * addPrivilege, which keys entries by id, and removePrivilege, which drops every id whose entry
 * matches on role, privilege and type. userHasPriv and grpHasPriv grant to owners first. Otherwise
 * they gather entries of one type through getPrivs and compare each one with hasPriv, which
 * handles trailing * wildcards and otherwise defers to the rank tables in checkPrivilege.
 * makeResult exports all entries as a four-column table.
 */
package com.valdavik.base;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class altACL 
{
    /**
     * Type codes stored in each altACLPrivilege; getPrivs filters on them and makeResult writes
     * them as the TYPE column. No method in this class creates types 1 or 2.
     */
    public static final int privType_userOwner = 1;
	public static final int privType_groupOwner = 2;
	public static final int privType_userPri = 3;
	public static final int privType_groupPri = 4;
	public static final int privType_security = 5;
	public static final int privType_mappingElement = 6;
	
    public String m_id = "";
    public String m_userOwner = "";
    public String m_grpOwner = ""; 
    /**
     * Milliseconds since the epoch, taken at creation or at the last touched call.
     */
    public long m_touched;
    
    /**
     * Keyed by privilege id. A repeated id replaces the earlier entry, while the same role and
     * privilege may appear under several ids.
     */
    private Map<String, altACLPrivilege> id_priv_mapping = new HashMap<String, altACLPrivilege>();
    
    public void setId_priv_mapping(Map<String, altACLPrivilege> id_priv_mapping) {
		// Replaces the whole map without copying it. The lookup and removal methods tolerate a
		// null map, and addPrivilege recreates an empty one.
		this.id_priv_mapping = id_priv_mapping;
	}
    
    public altACLPrivilege findPrivilegeByPrivId(String privId) {
    	
    	// Returns null for an unknown id or a null map.
    	return this.id_priv_mapping != null ? id_priv_mapping.get(privId) : null;
	}
    
    private void removePrivilege(altACLPrivilege priv) {
    	
    	if(id_priv_mapping == null || priv == null) return;
    	
    	// Matching ids are collected first and removed after the scan, because removing from the
    	// map while iterating its key set would throw ConcurrentModificationException.
    	Vector<String> ids = new Vector<String>();
    	
    	Iterator<String> iter = id_priv_mapping.keySet().iterator();
    	String id = null;
    	while(iter.hasNext()) {
    		id = iter.next();
    		if(priv.isSamePriv(id_priv_mapping.get(id)))
    			ids.add(id);	
    	}
    
    	if(ids.size() > 0) {
    		for(int i = 0; i < ids.size(); i++)
    			id_priv_mapping.remove(ids.get(i));
    	}
	}
    
    private void addPrivilege(String headID, altACLPrivilege priv) {
    
    	// Lazily recreates the map if it was set to null.
    	if(id_priv_mapping == null)
    		id_priv_mapping = new HashMap<String, altACLPrivilege>();     		
    	
    	id_priv_mapping.put(headID, priv);
	}
    
    /**
     * Rank tables: within one table a higher number outranks a lower one, with 8 for modifying
     * privileges, 2 for view and 1 for list. Ranks are only compared between names from the same
     * table.
     */
    public static final Hashtable<String, Integer> g_admin_privileges = new Hashtable<String, Integer>( );  
    static { 
        g_admin_privileges.put("ADMIN_GRANT",8); 
        g_admin_privileges.put("ADMIN_CREATE",8); 
        g_admin_privileges.put("ADMIN_UPDATE",8); 
        g_admin_privileges.put("ADMIN_DELETE",8); 
        g_admin_privileges.put("ADMIN_REVISE",8); 
        // ADMIN_VIEW ranks 2, so each of the five rank-8 admin privileges grants it.
        g_admin_privileges.put("ADMIN_VIEW",2); 
    } 
    
    public static final Hashtable<String, Integer> g_user_privileges = new Hashtable<String, Integer>( );  
    static { 
		g_user_privileges.put("USER_CREATE",8); 
        g_user_privileges.put("USER_INDEX",8); 
        g_user_privileges.put("USER_INSERT",8); 
        g_user_privileges.put("USER_DELETE",8); 
        g_user_privileges.put("USER_UPDATE",8); 
        g_user_privileges.put("USER_REVISE",8); 
        g_user_privileges.put("USER_GRANT",8); 
        g_user_privileges.put("USER_VIEW",2); 
        // USER_LIST is the only rank-1 entry, so USER_VIEW and every rank-8 user privilege grant
        // it.
        g_user_privileges.put("USER_LIST",1); 
    } 
    
    public static final Hashtable<String, Integer> g_wfuser_privileges = new Hashtable<String, Integer>( );  
    static { 
        g_wfuser_privileges.put("WFUSER_CREATE",8); 
        g_wfuser_privileges.put("WFUSER_SUSPEND",8); 
        g_wfuser_privileges.put("WFUSER_UPDATE",8); 
        g_wfuser_privileges.put("WFUSER_TERMINATE",8); 
        g_wfuser_privileges.put("WFUSER_DELEGATE",8); 
        g_wfuser_privileges.put("WFUSER_VIEW",2); 
    } 
    
    public static final Hashtable<String, Integer> g_rmuser_privileges = new Hashtable<String, Integer>( );  
    static { 
        g_rmuser_privileges.put("RMUSER_ADD",8); 
        g_rmuser_privileges.put("RMUSER_DECLARE",8); 
        g_rmuser_privileges.put("RMUSER_UNDECLARE",8); 
        g_rmuser_privileges.put("RMUSER_UPDATE",8); 
        g_rmuser_privileges.put("RMUSER_BORROW",8); 
        g_rmuser_privileges.put("RMUSER_RETURN",8); 
        g_rmuser_privileges.put("RMUSER_DELETE",8); 
        g_rmuser_privileges.put("RMUSER_VIEW",2); 
    } 
    
    public static boolean checkPrivilege(String mine, String wanted) 
    { 
    	// Equal names always grant. Otherwise the first table holding both names decides, and mine
    	// must rank strictly higher: USER_UPDATE (8) grants USER_VIEW (2), but USER_CREATE does
    	// not grant USER_UPDATE since both are 8. Names from different tables, or unknown names,
    	// give false, and a null mine throws NullPointerException.
    	if (mine.equals(wanted))
    		return true;
    	if ((g_admin_privileges.get(mine) == null) || (g_admin_privileges.get(wanted) == null)) 
        { 
    		if ((g_user_privileges.get(mine) == null) || (g_user_privileges.get(wanted) == null)) 
    		{ 
    			if ((g_wfuser_privileges.get(mine) == null) || (g_wfuser_privileges.get(wanted) == null))
    			{ 
    				if ((g_rmuser_privileges.get(mine) == null) || (g_rmuser_privileges.get(wanted) == null))
        			{ 
						return false; 
        			}
    				
        			int rmuser_mine = g_rmuser_privileges.get(mine); 
        			int rmuser_wanted = g_rmuser_privileges.get(wanted); 
        			return (rmuser_mine>rmuser_wanted); 
    			} 
    			int wfuser_mine = g_wfuser_privileges.get(mine); 
    			int wfuser_wanted = g_wfuser_privileges.get(wanted); 
    			return (wfuser_mine>wfuser_wanted); 
    		} 
    		int user_mine = g_user_privileges.get(mine); 
    		int user_wanted = g_user_privileges.get(wanted); 
            return (user_mine>user_wanted); 
        } 
        
        int admin_mine = g_admin_privileges.get(mine); 
        int admin_wanted = g_admin_privileges.get(wanted); 
        return (admin_mine>admin_wanted); 
    } 

    
    public altACL ()
    {
        // Creation counts as the first touch.
        m_touched = System.currentTimeMillis();
    }

    public void touched () 
    {
        m_touched = System.currentTimeMillis();
    }
    
    /**
     * 新增用户权限
     * @param userRole 分配给的用户角色
     * @param privilege 分配的权限
     */
    public synchronized void addUserPriv(String privId , String userRole, String privilege) 
    {
        // Adding the same privId twice replaces the entry. removeUserPriv works by role and
        // privilege rather than by id, so it clears every id carrying that pair.
        addPrivilege(privId, new altACLPrivilege(userRole, privilege, privType_userPri));
    }

    /**
     * 移除用户权限
     * @param userRole 分配的用户角色
     * @param privilege 原先拥有的权限
     */
    public synchronized void removeUserPriv(String userRole, String privilege) 
    {
        removePrivilege(new altACLPrivilege(userRole, privilege, privType_userPri));    	
    }
    
    /**
     * 新增组权限
     * @param groupRole 分配给的组角色
     * @param privilege 分配的权限
     */
    public synchronized void addGrpPriv(String privId, String groupRole, String privilege)
    {
    	addPrivilege(privId, new altACLPrivilege(groupRole, privilege, privType_groupPri));
    }
    
    /**
     * 移除组权限
     * @param groupRole 分配的用户组角色
     * @param privilege 原先拥有的权限
     */
    public synchronized void removeGrpPriv(String groupRole, String privilege)
    {
    	removePrivilege(new altACLPrivilege(groupRole, privilege, privType_groupPri));    	
    }
    
    /**
     * 以表格的形式响应权限
     * @return 封装的表格结果集对象
     */
    public synchronized altParmResult makeResult()
    {
        // Builds one row per entry in the map's iteration order, with the type written as its
        // number, for example "3" for a user privilege.
        altParmResult result = new altParmResult();
        result.getColumnList().setValues("ROLE", "PRIV", "TYPE","PRIVID");
        result.getColumnClass().setValues("", "", "", "");
        
        for(String privId : id_priv_mapping.keySet()) {
        	altACLPrivilege priv = id_priv_mapping.get(privId);
            altParmVector row = new altParmVector();
            String userRole = priv.getUserRole();
        	String privilege = priv.getPrivilege();
            row.add(userRole);
            row.add(privilege);
            row.add(priv.getPrivilegeType() + "");
            row.add(privId);
            result.add(row);
        }
        
        return result;
    }
    
    /**
     *验证用户权限 
     * @param user 发出验证请求的用户
     * @param privilege 请求的权限
     * @return True 有对请求权限的访问权限
     */
    public boolean userHasPriv(String user, String privilege)
    {
        // The owner gets every privilege without consulting entries. Otherwise only user-type
        // entries whose role is the user's name or "*" are tried.
        if (m_userOwner.equals(user))    
            return true;       
       
        Vector<String> userRole = new Vector<String>();
        Vector<String> userPriv = new Vector<String>();
        
        // getPrivs fills the two vectors in step, so index i of each belongs to the same entry.
        getPrivs(userRole, userPriv, altACL.privType_userPri);
        
        if(userRole != null)
	        for (int i = 0; i < userRole.size(); i++)
	        {
	            String userName = userRole.elementAt(i);
	            String userPrivilege = userPriv.elementAt(i);
	            if (userName.equals(user) || userName.equals("*")) 
	            {
	               if (hasPriv(userPrivilege, privilege))
	                   return true;
	            }
	        }
        return false;
    }
    
    /**
     * 获取应用于组、用户、安全策略、文件的权限列表
     * @param roles 列表中的用户角色、组角色或安全策略名字
     * @param privs 列表中对应的权限值
     * @param privilegeType 权限类型
     */
    private void getPrivs(Vector<String> roles, Vector<String> privs, int privilegeType) {    	
    	// Appends the role and privilege of every entry of the given type to the caller's vectors;
    	// a null map leaves them untouched.
    	if(id_priv_mapping != null) {
    		for(String privId : id_priv_mapping.keySet()) {
    			altACLPrivilege priv = id_priv_mapping.get(privId);
    			if(priv.getPrivilegeType() == privilegeType) {
    				roles.add(priv.getUserRole());
    				privs.add(priv.getPrivilege());
    			}			
    		}
    	}
    }
    
    /**
     * 判断用户组是否有对应的权限
     * @param group 请求用户组
     * @param privilege 请求的权限
     * @return true 表示有权限
     */
    public boolean grpHasPriv(String group, String privilege)
    {
        // Unlike userHasPriv, no "*" role is accepted; only the owner group or an exact group name
        // on a group-type entry passes.
        if (m_grpOwner.equals(group))   
            return true;
        
        Vector<String> groupRole = new Vector<String>();
        Vector<String> groupPriv = new Vector<String>();
        
        getPrivs(groupRole, groupPriv, altACL.privType_groupPri);
        
        if(groupRole != null)
	        for (int i = 0; i < groupRole.size(); i++)
	        {
	            String groupName = groupRole.elementAt(i);
	            String groupPrivilege = groupPriv.elementAt(i);
	            if (groupName.equals(group))
	               if (hasPriv(groupPrivilege, privilege))
	                   return true;
	        }
        return false;
    }
    
    /**
     * 判断用户所属的组是否有对应的权限
     * @param groups 请求用户所在的所有用户组
     * @param privilege 请求的权限
     * @return true 表示有权限
     */
    public boolean grpsHavePriv(Vector groups, String privilege)
    {
        // Casts each element to String and returns true as soon as any group qualifies, or false
        // for an empty vector.
        for (int i = 0; i < groups.size(); i++)
            if (grpHasPriv((String) groups.elementAt(i), privilege))
                return true;
        return false;
    }
    
    /**
     * 判断已有权限是否覆盖请求的权限
     * @param privilege1 服务器中已有的权限
     * @param privilege2 请求的权限
     * @return true 表示覆盖
     */
    private boolean hasPriv(String privilege1, String privilege2)
    {
    	// A trailing * on either side turns the check into a prefix test in that direction: USER_*
    	// covers USER_VIEW, a request for USER_* is met by USER_VIEW, and a bare * covers
    	// everything.
    	if (privilege1.endsWith("*")) 
            return (privilege2.startsWith(privilege1.substring(0, privilege1.length()-1)));
        if (privilege2.endsWith("*")) 
            return (privilege1.startsWith(privilege2.substring(0, privilege2.length()-1)));

        // Without wildcards, the rank tables decide.
        return altACL.checkPrivilege(privilege1, privilege2);
    }
    
    /**
     * 添加security策略名字
     */
    public synchronized void addMappingPriv(String privId, String privilege) 
    {
        // Security entries carry an empty role, which removeMappingPriv must match exactly.
        addPrivilege(privId, new altACLPrivilege("", privilege, privType_security));
    }

    /**
     * 移除security策略名字
     */
    public synchronized void removeMappingPriv(String privilege) 
    {
    	removePrivilege(new altACLPrivilege("", privilege, privType_security));
    }   
    
    /**
     * 获取security策略名字
     * @return security策略名字列表
     */
    public Vector<String> getSecurity() 
    {
    	Vector<String> security = new Vector<String>();
    	Vector<String> role = new Vector<String>();
    	
    	// Only the privilege strings are returned; the role vector is filled and then discarded.
    	getPrivs(role, security, altACL.privType_security);
        
        return security;
    }
    
    public void removeAccessByPrivId(String privId) {
    	// Removes by id only; an unknown id has no effect.
    	if(id_priv_mapping != null) 
    		id_priv_mapping.remove(privId);    		
    }

    /**
     * 添加元素名字
     */
    public synchronized void addElementPriv(String privId, String privilege) 
    {
    	// Element entries also carry an empty role and can be dropped by id through
    	// removeAccessByPrivId.
    	addPrivilege(privId, new altACLPrivilege("", privilege, privType_mappingElement));
    }
    
    /**
     * 获取mappingElement策略名字
     * @return mapping策略名字列表
     */
    public Vector<String> getMappingElement() 
    {
    	Vector<String> mappingElement = new Vector<String>();
    	Vector<String> role = new Vector<String>();
    	
    	getPrivs(role, mappingElement, altACL.privType_mappingElement);
        
        return mappingElement;
    }

    /**
     * 清空用户和组所有者，返回当前ACL本身
     * @return 当前ACL
     */
    public altACL getReferACL()
    {
        // Clears the owners on this same object, not on a copy, so afterwards access is granted
        // only through entries. An empty user or group name still matches the cleared owner.
        m_userOwner = "";
        m_grpOwner = "";
        return this;
    }
    
}
