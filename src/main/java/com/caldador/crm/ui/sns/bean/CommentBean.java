/*
 * Data holder for a comment on a post: who commented, which post and who wrote it, the comment
 * text, and the user being replied to. It has only getters and setters and validates nothing.
 */
package com.caldador.crm.ui.sns.bean;

import com.caldador.core.model.BaseModel;

/**
 * 评论实体类
 */
public class CommentBean extends BaseModel {
	private String userId;// 评论人Id
	private String userName;// 评论人
	/**
	 * Unlike the user ids, the post id is numeric, so an unset bean reads 0 here rather than null.
	 */
	private int fromSid;// 帖子id
	private String fromUserId;// 帖子作者Id
	private String fromUserName;// 帖子作者
	private String snsContent;// 评论内容
	/**
	 * These two reply fields are set independently of the commenter fields, and nothing here keeps
	 * them consistent.
	 */
	private String replayUserId;// 被回复人Id
	private String replayUserName;// 被回复人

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

	public int getFromSid() {
		return fromSid;
	}

	public void setFromSid(int fromSid) {
		this.fromSid = fromSid;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getSnsContent() {
		return snsContent;
	}

	public void setSnsContent(String snsContent) {
		this.snsContent = snsContent;
	}

	public String getReplayUserId() {
		return replayUserId;
	}

	public void setReplayUserId(String replayUserId) {
		this.replayUserId = replayUserId;
	}

	public String getReplayUserName() {
		return replayUserName;
	}

	public void setReplayUserName(String replayUserName) {
		this.replayUserName = replayUserName;
	}
}
