/*
 * Works out which roles a user holds in one store. It copies the names of the user's roles whose
 * store id matches into a shared map, then checks those names against role lists read from the
 * app's string-array resources. getRole must run first, because it stores the user and fills the
 * map that the role checks, roleEnable and getStoreRoleMap read. reset refills the map for another
 * store of the same user, and isManager checks a fixed list of role names on the user passed to
 * it.
 */
package com.caldador.crm.ui;

import com.caldador.core.utils.CoreUitls;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.model.UserRoleModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经纪人交易贴门 管理切换角色
 * 高管 管理平台
 */
public class RoleChooseHelper {

	/**
	 * Created on the first getInstance call without locking, so every caller shares its user and
	 * role map.
	 */
	private static RoleChooseHelper roleChooseHelper;
	
	/**
	 * Set only by getRole, and fillMap and isRole read it, so they need getRole to have run first.
	 */
	private UserModel userModel;
	
	/**角色Map*/
	private Map<String, String> userRoleMap = new HashMap<String, String>();
	
	public static RoleChooseHelper getInstance(){
		if(roleChooseHelper==null){
			roleChooseHelper = new RoleChooseHelper();
		}
		return roleChooseHelper;
	}
	public enum Roles{
		MASTER,SALER,BOTH,NONE;
	}
	
	public interface OnChooseResult{
		void onResult(Roles role);
	}
	
	/**
	 * BOTH is tested first, so a user who matches both the master and the saler lists gets BOTH
	 * rather than MASTER. The callback runs before this method returns.
	 */
	public void getRole(UserModel userModel,OnChooseResult chooseResult){
		this.userModel = userModel;
		fillMap(userModel.getUserStoreId());
		boolean isMaster = isMasterRole();
		boolean isSaler  = isSalerRole();
		if(isMaster && isSaler){
			chooseResult.onResult(Roles.BOTH);
		}else if(isMaster){
			chooseResult.onResult(Roles.MASTER);
		}else if(isSaler){
			chooseResult.onResult(Roles.SALER);
		}else{
			chooseResult.onResult(Roles.NONE);
		}
	}
	
	public void reset(String storeId){
		userRoleMap.clear();
		fillMap(storeId);
	}
	
	/**
	 * Keys are role names and values the store id, so two roles with the same name in the store
	 * become one entry.
	 */
	private void fillMap(String storeId){
		if(userRoleMap==null){
			userRoleMap = new HashMap<String, String>();
		}
		userRoleMap.clear();
		List<UserRoleModel> roleModels = userModel.getUserRoles();
		if(roleModels!=null && roleModels.size()>0){
			for (UserRoleModel userRoleModel : roleModels) {
				if(storeId.equals(userRoleModel.getRoleStoreId()))
					userRoleMap.put(userRoleModel.getRoleName(), userRoleModel.getRoleStoreId()); 
			}
		}
		CoreUitls.DEBUG("userRoleMap:" + userRoleMap);
	}
	
	public boolean isMasterRole(){
		return isRole(getMasterRoleMap());
	}
	public boolean isSalerRole(){
		return isRole(getSalerRoleMap());
	}
	
	public Map<String, String> getMasterRoleMap(){
		return getRoleMap(XJXApplication.getInstance().getResources().getStringArray(R.array.master_roles));
	}
	public Map<String, String> getSalerRoleMap(){
		return getRoleMap(XJXApplication.getInstance().getResources().getStringArray(R.array.saler_roles));
	}
	
	/**
	 * Returns true as soon as any role name held in this store is a key of the given map, and
	 * false when the role map is empty.
	 */
	private boolean isRole(Map<String, String> map){
		userModel.getUserRoles();
		for (String roleName : userRoleMap.keySet()) {
			if(map.get(roleName)!=null)return true;
		}
		return false;
	}
	/**
	 * The value "true" only marks that the key is present; callers test for non-null.
	 */
	private Map<String, String> getRoleMap(String[] roles){
		Map<String, String> map = new HashMap<String, String>();
		for (String role : roles) {
			map.put(role, "true");
		}
		return map;
	}
	

	/**
	 * Returns the shared map itself, filled for the store last passed to fillMap.
	 */
	public Map<String, String> getStoreRoleMap(String storeId){
		if(userRoleMap==null){//重置userRoleMap的值
			fillMap(userModel.getUserStoreId());
		}
		return userRoleMap;
	}
	
	/**
	 * Picks the write or read role list, then returns true if any role held in this store is in
	 * it.
	 */
	public boolean roleEnable(boolean isWritable){
		Map<String, String> map = null;
		if(isWritable){
			map = getWritableMap();
		}else{
			map = getReadableMap();
		}
		for (String roleName : userRoleMap.keySet()) {
			if(map.get(roleName)!=null)return true;
		}
		return false;
	}
	
	public Map<String, String> getWritableMap(){
		String[] roles = XJXApplication.getInstance().getResources().getStringArray(R.array.permision_write);
		Map<String, String> map = new HashMap<String, String>();
		for (String role : roles) {
			map.put(role, "true");
		}
		return map;
	}
	public Map<String, String> getReadableMap(){
		String[] roles = XJXApplication.getInstance().getResources().getStringArray(R.array.permision_read);
		Map<String, String> map = new HashMap<String, String>();
		for (String role : roles) {
			map.put(role, "true");
		}
		return map;
	}
	/**
	 * 判断用户 是否为管理角色
	 */
	public boolean isManager(UserModel userModel){
		// Names must match exactly, and only roles whose store id equals the user's current store
		// id are checked.
		String[] managerRiles = {"案场经理","项目经理","项目总监","代理事业部负责人","顾问事业部负责人"};
		List<UserRoleModel> roleModels = userModel.getUserRoles();
		for (UserRoleModel userRoleModel : roleModels) {
			if(userModel.getUserStoreId().equals(userRoleModel.getRoleStoreId())){//存在本项目的经理权限
				for (String subRole : managerRiles) {
					if(userRoleModel.getRoleName().equals(subRole))return true;
				}
				CoreUitls.DEBUG("角色："+userRoleModel.getRoleName());
			}
		}
		return false;
	}
	
}
