/*
 * Carries a fixed set of int counters for the total-schedule result named in the class comment,
 * with one getter and one setter per field and no other logic. Nothing is computed here. Each
 * value is whatever the caller last set, so any relation between fields, such as an all count
 * against its today and yesterday counterparts, must be kept by the code that fills the model.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 总日程返回Model
 *
 */
public class ScheduleModel extends BaseModel {

	/**
	 * Every counter is a primitive int, so a field that is never set reads as 0. That cannot be
	 * told apart from a real zero, because there is no null state for missing data.
	 */
	private int follwCount;
	private int exceedTimeCount;
	private int todayWenxunCount;
	private int todayLaiDianCount;
	private int todayLaiFangCount;
	private int todayRecommendCount;
	/**
	 * The yesterday fields repeat the four today fields one to one, under the same suffixes
	 * Wenxun, LaiDian, LaiFang and Recommend.
	 */
	private int yesterdayWenxunCount;
	private int yesterdayLaiDianCount;
	private int yesterdayLaiFangCount;
	private int yesterdayRecommendCount;

	/**
	 * The all fields are stored on their own, not summed from today and yesterday. For example,
	 * setting todayWenxunCount to 3 leaves allWenxunCount at whatever it held before.
	 */
	private int allWenxunCount;
	private int allLaiDianCount;
	private int allLaiFangCount;
	private int allRecommendCount;
	private int allAllotCount;
	/**
	 * toReviewCustomerCount stands alone. The fields after it come in matching channel and
	 * recommend pairs: to share, shared, exceed time and not to visit, then to follow and
	 * followed.
	 */
	private int toReviewCustomerCount ;
	private int toShareChannelCusCount ;
	private int sharedChannelCusCount ;
	private int exceedTimeChannelCusCount ;
	private int notToVisitChannelCusCount ;
	private int toShareRecommendCusCount ;
	private int sharedRecommendCusCount ;
	private int exceedTimeRecommendCusCount ;
	private int notToVisitRecommendCusCount ;
	private int toFollowChannelCusCount;
	private int followedChannelCusCount;
	private int toFollowRecommendCusCount;
	private int followedRecommendCusCount;

	/**
	 * The bean property name follows the accessor exactly, so this one is follwCount as spelled.
	 * Renaming the field or the accessor changes the name seen by anything that reads the model by
	 * property.
	 */
	public int getFollwCount() {
		return follwCount;
	}

	/**
	 * Setters store the value as given with no range check. A negative count, or a sum that
	 * overflowed in the caller, passes straight through.
	 */
	public void setFollwCount(int follwCount) {
		this.follwCount = follwCount;
	}

	public int getExceedTimeCount() {
		return exceedTimeCount;
	}

	public void setExceedTimeCount(int exceedTimeCount) {
		this.exceedTimeCount = exceedTimeCount;
	}

	public int getTodayWenxunCount() {
		return todayWenxunCount;
	}

	public void setTodayWenxunCount(int todayWenxunCount) {
		this.todayWenxunCount = todayWenxunCount;
	}

	public int getTodayLaiDianCount() {
		return todayLaiDianCount;
	}

	public void setTodayLaiDianCount(int todayLaiDianCount) {
		this.todayLaiDianCount = todayLaiDianCount;
	}

	public int getTodayLaiFangCount() {
		return todayLaiFangCount;
	}

	public void setTodayLaiFangCount(int todayLaiFangCount) {
		this.todayLaiFangCount = todayLaiFangCount;
	}

	public int getTodayRecommendCount() {
		return todayRecommendCount;
	}

	public void setTodayRecommendCount(int todayRecommendCount) {
		this.todayRecommendCount = todayRecommendCount;
	}

	public int getYesterdayWenxunCount() {
		return yesterdayWenxunCount;
	}

	public void setYesterdayWenxunCount(int yesterdayWenxunCount) {
		this.yesterdayWenxunCount = yesterdayWenxunCount;
	}

	public int getYesterdayLaiDianCount() {
		return yesterdayLaiDianCount;
	}

	public void setYesterdayLaiDianCount(int yesterdayLaiDianCount) {
		this.yesterdayLaiDianCount = yesterdayLaiDianCount;
	}

	public int getYesterdayLaiFangCount() {
		return yesterdayLaiFangCount;
	}

	public void setYesterdayLaiFangCount(int yesterdayLaiFangCount) {
		this.yesterdayLaiFangCount = yesterdayLaiFangCount;
	}

	public int getYesterdayRecommendCount() {
		return yesterdayRecommendCount;
	}

	public void setYesterdayRecommendCount(int yesterdayRecommendCount) {
		this.yesterdayRecommendCount = yesterdayRecommendCount;
	}

	public int getAllWenxunCount() {
		return allWenxunCount;
	}

	public void setAllWenxunCount(int allWenxunCount) {
		this.allWenxunCount = allWenxunCount;
	}

	public int getAllLaiDianCount() {
		return allLaiDianCount;
	}

	public void setAllLaiDianCount(int allLaiDianCount) {
		this.allLaiDianCount = allLaiDianCount;
	}

	public int getAllLaiFangCount() {
		return allLaiFangCount;
	}

	public void setAllLaiFangCount(int allLaiFangCount) {
		this.allLaiFangCount = allLaiFangCount;
	}

	public int getAllRecommendCount() {
		return allRecommendCount;
	}

	public void setAllRecommendCount(int allRecommendCount) {
		this.allRecommendCount = allRecommendCount;
	}

	/**
	 * allAllotCount has no today or yesterday counterpart in this model, so it can only be filled
	 * as a single total.
	 */
	public int getAllAllotCount() {
		return allAllotCount;
	}

	public void setAllAllotCount(int allAllotCount) {
		this.allAllotCount = allAllotCount;
	}

	public int getToReviewCustomerCount() {
		return toReviewCustomerCount;
	}

	public void setToReviewCustomerCount(int toReviewCustomerCount) {
		this.toReviewCustomerCount = toReviewCustomerCount;
	}

	public int getToShareChannelCusCount() {
		return toShareChannelCusCount;
	}

	public void setToShareChannelCusCount(int toShareChannelCusCount) {
		this.toShareChannelCusCount = toShareChannelCusCount;
	}

	public int getSharedChannelCusCount() {
		return sharedChannelCusCount;
	}

	public void setSharedChannelCusCount(int sharedChannelCusCount) {
		this.sharedChannelCusCount = sharedChannelCusCount;
	}

	public int getExceedTimeChannelCusCount() {
		return exceedTimeChannelCusCount;
	}

	public void setExceedTimeChannelCusCount(int exceedTimeChannelCusCount) {
		this.exceedTimeChannelCusCount = exceedTimeChannelCusCount;
	}

	public int getNotToVisitChannelCusCount() {
		return notToVisitChannelCusCount;
	}

	public void setNotToVisitChannelCusCount(int notToVisitChannelCusCount) {
		this.notToVisitChannelCusCount = notToVisitChannelCusCount;
	}

	public int getToShareRecommendCusCount() {
		return toShareRecommendCusCount;
	}

	public void setToShareRecommendCusCount(int toShareRecommendCusCount) {
		this.toShareRecommendCusCount = toShareRecommendCusCount;
	}

	public int getSharedRecommendCusCount() {
		return sharedRecommendCusCount;
	}

	public void setSharedRecommendCusCount(int sharedRecommendCusCount) {
		this.sharedRecommendCusCount = sharedRecommendCusCount;
	}

	public int getExceedTimeRecommendCusCount() {
		return exceedTimeRecommendCusCount;
	}

	public void setExceedTimeRecommendCusCount(int exceedTimeRecommendCusCount) {
		this.exceedTimeRecommendCusCount = exceedTimeRecommendCusCount;
	}

	public int getNotToVisitRecommendCusCount() {
		return notToVisitRecommendCusCount;
	}

	public void setNotToVisitRecommendCusCount(int notToVisitRecommendCusCount) {
		this.notToVisitRecommendCusCount = notToVisitRecommendCusCount;
	}

	public int getToFollowChannelCusCount() {
		return toFollowChannelCusCount;
	}

	public void setToFollowChannelCusCount(int toFollowChannelCusCount) {
		this.toFollowChannelCusCount = toFollowChannelCusCount;
	}

	public int getFollowedChannelCusCount() {
		return followedChannelCusCount;
	}

	public void setFollowedChannelCusCount(int followedChannelCusCount) {
		this.followedChannelCusCount = followedChannelCusCount;
	}

	public int getToFollowRecommendCusCount() {
		return toFollowRecommendCusCount;
	}

	public void setToFollowRecommendCusCount(int toFollowRecommendCusCount) {
		this.toFollowRecommendCusCount = toFollowRecommendCusCount;
	}

	/**
	 * The followed counts sit beside the to-follow counts but are not linked. Setting one never
	 * adjusts the other, and the same holds for every pair down to this last setter.
	 */
	public int getFollowedRecommendCusCount() {
		return followedRecommendCusCount;
	}

	public void setFollowedRecommendCusCount(int followedRecommendCusCount) {
		this.followedRecommendCusCount = followedRecommendCusCount;
	}
}
