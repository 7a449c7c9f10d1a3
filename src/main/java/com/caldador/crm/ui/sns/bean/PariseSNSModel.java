/*
 * A like on a post: who liked it, the post author's id and the numeric post id, with plain
 * accessors.
 */
package com.caldador.crm.ui.sns.bean;

import com.caldador.core.model.BaseModel;

/**
 * 点赞实体类
 */
public class PariseSNSModel extends BaseModel {
	private String userId;// 点赞人Id
	private String userName;// 点赞人
	private String fromUid;// 帖子作者Id
	private int fromSId;// 帖子id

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

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public int getFromSId() {
		return fromSId;
	}

	public void setFromSId(int fromSId) {
		this.fromSId = fromSId;
	}

	/**
	 * Returns only the liker's name, so string joining or printing of a like shows that name; the
	 * result is null when no name is set.
	 */
	@Override
	public String toString() {
		return userName;
	}
}
