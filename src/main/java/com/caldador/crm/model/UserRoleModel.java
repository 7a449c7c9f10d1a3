/*
 * Holds three string attributes of a role: a company id, a name and a store id. They sit behind
 * getters and setters, but the fields are package-private, so classes in this package can also set
 * them directly.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class UserRoleModel extends BaseModel {

	String roleCompanyId;
	String roleName;
	String roleStoreId;
	public String getRoleStoreId() {
		return roleStoreId;
	}
	public void setRoleStoreId(String roleStoreId) {
		this.roleStoreId = roleStoreId;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getRoleCompanyId() {
		return roleCompanyId;
	}
	public void setRoleCompanyId(String roleCompanyId) {
		this.roleCompanyId = roleCompanyId;
	}
}
