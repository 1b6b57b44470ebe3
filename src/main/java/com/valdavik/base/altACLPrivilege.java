package com.valdavik.base;

/**
 * One grant: a role or group, a privilege string and one of the altACL privType values.
 */
public class altACLPrivilege {

	//用户（帐号、角色）或者组
	private String userRole = "";	
	//权限类型
	private int privilegeType = -1;
	
	/**
	 * 构造器
	 * @param userRole 用户类别
	 * @param privilege 权限
	 * @param privilegeType 权限类型
	 */
	public altACLPrivilege(String userRole, String privilege, int privilegeType) {
		this.userRole = userRole;
		this.privilege = privilege;						
		this.privilegeType = privilegeType;
	}
	
	private String privilege = "";
	
	/**
	 * 判断是否同一类权限
	 * @param priv 权限对象
	 * @return true -- 表示同类权限
	 */
	public boolean isSamePriv(altACLPrivilege priv) {		
		// Equality on all three fields; fields must be non-null, since equals is called on this
		// object's strings.
		if(priv == null || !this.userRole.equals(priv.userRole)
				|| !this.privilege.equals(priv.privilege)
				|| this.privilegeType != priv.privilegeType)
			return false;
		return true;
	}
	
	/**
	 * 获取用户角色
	 */
	public String getUserRole() {
		return userRole;
	}
	/**
	 * 设置用户角色
	 * @param userRole 用户角色
	 */
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
	/**
	 * 具体的权限
	 * @return 权限
	 */
	public String getPrivilege() {
		return privilege;
	}
	/**
	 * 设置具体的权限（字符串）
	 * @param privilege 权限
	 */
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	
	/**
	 * @return the privilegeType
	 */
	public int getPrivilegeType() {
		return privilegeType;
	}
	/**
	 * @param privilegeType the privilegeType to set
	 */
	public void setPrivilegeType(int privilegeType) {
		this.privilegeType = privilegeType;
	}
}
