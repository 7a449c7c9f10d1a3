package com.caldador.crm.model;
import java.util.List;
import java.util.Map;

import com.caldador.core.model.BaseModel;
public class UserModel extends BaseModel {
	private String userId;
	private String userName;
	private String userLoginName;
	private String userPwd;
	private String userCompanyId;
	private String userCompanyName;
	private String userStoreId;
	private String userStoreName;
	private String voipUserID;
	private String voipUserPwd;
	private String voipAccountID;
	private String voipAccountToken;
	private List<UserRoleModel> userRoles;
	private Map<String, String> userStoreRole;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserCompanyId() {
		return userCompanyId;
	}

	public void setUserCompanyId(String userCompanyId) {
		this.userCompanyId = userCompanyId;
	}

	public String getUserCompanyName() {
		return userCompanyName;
	}

	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}

	public String getUserStoreId() {
		return userStoreId;
	}

	public void setUserStoreId(String userStoreId) {
		this.userStoreId = userStoreId;
	}

	public String getUserStoreName() {
		return userStoreName;
	}

	public void setUserStoreName(String userStoreName) {
		this.userStoreName = userStoreName;
	}

	public String getVoipUserID() {
		return voipUserID;
	}

	public void setVoipUserID(String voipUserID) {
		this.voipUserID = voipUserID;
	}

	public String getVoipUserPwd() {
		return voipUserPwd;
	}

	public String getVoipAccountID() {
		return voipAccountID;
	}

	public String getVoipAccountToken() {
		return voipAccountToken;
	}

	public List<UserRoleModel> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(List<UserRoleModel> userRoles) {
		this.userRoles = userRoles;
	}

	public Map<String, String> getUserStoreRole() {
		return userStoreRole;
	}

	public void setUserStoreRole(Map<String, String> userStoreRole) {
		this.userStoreRole = userStoreRole;
	}
}
