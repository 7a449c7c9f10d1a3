package com.caldador.crm.app;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.caldador.core.app.BaseApplication;
import com.caldador.core.model.BaseModel;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.util.ImageLoaderUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用：登录用户、门店、token 与各项标记（保存在 SharedPreferences）
 */
public class XJXApplication extends BaseApplication {

	private static final String KEY_USER = "user_model";
	private static final String KEY_STORE = "user_store";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_REM_PWD = "rem_pwd";
	private static final String KEY_ROLE = "cur_role";
	private static final String KEY_NOT_FIRST_LOGIN = "not_first_login";
	private static final String KEY_LOGINED = "logined";
	private static final String KEY_USER_IMG = "user_img";

	private static XJXApplication instance;
	private Gson gson = new Gson();
	private Map<String, List<? extends BaseModel>> dataMap = new HashMap<String, List<? extends BaseModel>>();

	public static XJXApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		JPushInterface.init(this);
		ImageLoaderUtil.init(this, getCacheDir().getAbsolutePath());
	}

	public UserModel getUserModel() {
		return getObject(KEY_USER, UserModel.class);
	}

	public void setUserModel(UserModel userModel) {
		getSPUtil().putString(KEY_USER, gson.toJson(userModel));
	}

	public CusStoreModel getUserStore() {
		return getObject(KEY_STORE, CusStoreModel.class);
	}

	public void setUserStore(CusStoreModel store) {
		getSPUtil().putString(KEY_STORE, gson.toJson(store));
	}

	public String getToken() {
		return getSPUtil().getSp().getString(KEY_TOKEN, "");
	}

	public void setToken(String token) {
		getSPUtil().putString(KEY_TOKEN, token);
	}

	public boolean getRemPwd() {
		return getSPUtil().getSp().getBoolean(KEY_REM_PWD, false);
	}

	public void setRemPwd(boolean remPwd) {
		getSPUtil().putBoolean(KEY_REM_PWD, remPwd);
	}

	public void setCurRole(RoleChooseHelper.Roles role) {
		getSPUtil().putString(KEY_ROLE, role.name());
	}

	public void setNotFirstLogin(boolean notFirstLogin) {
		getSPUtil().putBoolean(KEY_NOT_FIRST_LOGIN, notFirstLogin);
	}

	public void setLogined(boolean logined) {
		getSPUtil().putBoolean(KEY_LOGINED, logined);
	}

	public boolean getLogined() {
		return getSPUtil().getSp().getBoolean(KEY_LOGINED, false);
	}

	public String getUserImgUri() {
		return getSPUtil().getSp().getString(KEY_USER_IMG, "");
	}

	public void setUserImgUri(String uri) {
		getSPUtil().putString(KEY_USER_IMG, uri);
	}

	/** 推送：用户id作别名，角色作标签 */
	public void initJPush(RoleChooseHelper.Roles role) {
		UserModel user = getUserModel();
		Set<String> tags = new HashSet<String>();
		tags.add(role.name());
		JPushInterface.setAliasAndTags(this, user == null ? "" : user.getUserId(), tags);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getDataList(String key, Class<T> c) {
		List<T> list = (List<T>) dataMap.get(key);
		return list == null ? new ArrayList<T>() : list;
	}

	public void setDataList(String key, List<? extends BaseModel> list) {
		dataMap.put(key, list);
	}

	private <T> T getObject(String key, Class<T> c) {
		String json = getSPUtil().getSp().getString(key, "");
		return TextUtils.isEmpty(json) ? null : gson.fromJson(json, c);
	}
}
