package com.caldador.crm.model;
import com.caldador.core.model.BaseModel;
/** 在线升级 Account/UpdateVersions 的结果 */
public class VersionModel extends BaseModel {
	private int versionCode;
	private String versionName;
	private String updateContent;
	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
