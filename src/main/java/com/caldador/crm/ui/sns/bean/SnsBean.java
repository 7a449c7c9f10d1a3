package com.caldador.crm.ui.sns.bean;

import com.caldador.core.model.BaseModel;

import java.util.List;

public class SnsBean extends BaseModel {
	/**
	 * 帖子实体类
	 */
	private String userId;// 用户Id
	private String userName;// 用户姓名
	private int sId = -1;// 帖子id
	private String snsContent;// 内容
	private List<ImageBean> imgs;// 图片集合
	private List<PariseSNSModel> praiseList;// 点赞人集合
	private int readCount;// 查看人数
	private int type;// 帖子类型
	private int orgSid;// 原帖ID
	private String orgSnsContent;// 原帖内容
	private String orgImages;//原创图片
	private String orguserName;// 原帖作者
	private int orgUserId;// 原帖作者Id
	private List<CommentBean> commList;// 评论列表
	private long createDate;
	private String remindUid;
	private String remindUName;
	private String imgsJson;
	private String userStoreName;
	private String userStoreId;
	private boolean isParised ;
	public int what;// 列表中内容是否全部展开

	public SnsBean() {
	}

	public SnsBean(String userId, String userName, int sId, String snsContent,
			List<ImageBean> imgs, List<PariseSNSModel> praiseList, int readCount,
			int type, int orgSid, String orgSnsContent, String orgImages, String orguserName,
			int orgUserId, List<CommentBean> commList, long createDate,
			String remindUid, String remindUName, String imgsJson,
			String userStoreName, String userStoreId, boolean isParised) {
		this.userId = userId;
		this.userName = userName;
		this.sId = sId;
		this.snsContent = snsContent;
		this.imgs = imgs;
		this.praiseList = praiseList;
		this.readCount = readCount;
		this.type = type;
		this.orgSid = orgSid;
		this.orgSnsContent = orgSnsContent;
		this.orgImages = orgImages;
		this.orguserName = orguserName;
		this.orgUserId = orgUserId;
		this.commList = commList;
		this.createDate = createDate;
		this.remindUid = remindUid;
		this.remindUName = remindUName;
		this.imgsJson = imgsJson;
		this.userStoreName = userStoreName;
		this.userStoreId = userStoreId;
		this.isParised = isParised;
	}

	/**
	 * @return the userStoreName
	 */
	public String getUserStoreName() {
		return userStoreName;
	}

	/**
	 * @param userStoreName
	 *            the userStoreName to set
	 */
	public void setUserStoreName(String userStoreName) {
		this.userStoreName = userStoreName;
	}

	/**
	 * @return the userStoreId
	 */
	public String getUserStoreId() {
		return userStoreId;
	}

	/**
	 * @param userStoreId
	 *            the userStoreId to set
	 */
	public void setUserStoreId(String userStoreId) {
		this.userStoreId = userStoreId;
	}

	/**
	 * @return userName 用户姓名
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return sId 帖子id
	 */
	public int getsId() {
		return sId;
	}

	public void setsId(int sId) {
		this.sId = sId;
	}

	/**
	 * @return snsContent 帖子内容
	 */
	public String getSnsContent() {
		return snsContent;
	}

	public void setSnsContent(String snsContent) {
		this.snsContent = snsContent;
	}

	/**
	 * @return imgs 图片集合
	 */
	public List<ImageBean> getImgs() {
		return imgs;
	}

	public void setImgs(List<ImageBean> imgs) {
		this.imgs = imgs;
	}

	/**
	 * @return readCount 查看人数
	 */
	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	/**
	 * @return type 帖子类型
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return orgSid 原帖Id
	 */
	public int getOrgSid() {
		return orgSid;
	}

	public void setOrgSid(int orgSid) {
		this.orgSid = orgSid;
	}

	/**
	 * @return 原帖内容
	 */
	public String getOrgSnsContent() {
		return orgSnsContent;
	}

	public void setOrgSnsContent(String orgSnsContent) {
		this.orgSnsContent = orgSnsContent;
	}

	/**
	 * @return 原创图片地址
	 */
	public String getOrgImages() {
		return orgImages;
	}

	public void setOrgImages(String orgImages) {
		this.orgImages = orgImages;
	}

	/**
	 * @return 原帖作者
	 */
	public String getOrguserName() {
		return orguserName;
	}

	public void setOrguserName(String orguserName) {
		this.orguserName = orguserName;
	}

	/**
	 * @return 原帖作者Id
	 */
	public int getOrgUserId() {
		return orgUserId;
	}

	public void setOrgUserId(int orgUserId) {
		this.orgUserId = orgUserId;
	}

	/**
	 * @return 评论集合
	 */
	public List<CommentBean> getComments() {
		return commList;
	}

	public void setComments(List<CommentBean> comments) {
		this.commList = comments;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the createDate
	 */
	public long getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the remindUid
	 */
	public String getRemindUid() {
		return remindUid;
	}

	/**
	 * @param remindUid
	 *            the remindUid to set
	 */
	public void setRemindUid(String remindUid) {
		this.remindUid = remindUid;
	}

	/**
	 * @return the remindUName
	 */
	public String getRemindUName() {
		return remindUName;
	}

	/**
	 * @param remindUName
	 *            the remindUName to set
	 */
	public void setRemindUName(String remindUName) {
		this.remindUName = remindUName;
	}

	public String getImgsJson() {
		return imgsJson;
	}

	public void setImgsJson(String imgsJson) {
		this.imgsJson = imgsJson;
	}

	public List<PariseSNSModel> getPariseList() {
		return praiseList;
	}

	public void setPariseList(List<PariseSNSModel> pariseList) {
		this.praiseList = pariseList;
	}

	/**
	 * @return the stars
	 */
	public List<PariseSNSModel> getStars() {
		return praiseList;
	}

	/**
	 * @param stars
	 *            the stars to set
	 */
	public void setStars(List<PariseSNSModel> stars) {
		this.praiseList = stars;
	}

	/**
	 * @return the commList
	 */
	public List<CommentBean> getCommList() {
		return commList;
	}

	/**
	 * @param commList
	 *            the commList to set
	 */
	public void setCommList(List<CommentBean> commList) {
		this.commList = commList;
	}

	/**
	 * @return the isParised
	 */
	public boolean isParised() {
		return isParised;
	}

	/**
	 * @param isParised
	 *            the isParised to set
	 */
	public void setParised(boolean isParised) {
		this.isParised = isParised;
	}

	public void copy(SnsBean bean) {
		this.userId = bean.getUserId();
		this.userName = bean.getUserName();
		this.sId = bean.getsId();
		this.snsContent = bean.getSnsContent();
		this.imgs = bean.getImgs();
		this.praiseList = bean.getPariseList();
		this.type = bean.getType();
		this.orgSid = bean.getOrgSid();
		this.orgSnsContent = bean.getOrgSnsContent();
		this.orgImages = bean.getOrgImages();
		this.orguserName = bean.getOrguserName();
		this.orgUserId = bean.getOrgUserId();
		this.commList = bean.getCommList();
		this.isParised = bean.isParised;
	}

}
