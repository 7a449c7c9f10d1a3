package com.caldador.crm.model;
import com.caldador.core.model.BaseModel;
/** 分享 App 的信息 Index/GetShareInfo */
public class ShareInfoModel extends BaseModel {
	private String title;
	private String content;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
