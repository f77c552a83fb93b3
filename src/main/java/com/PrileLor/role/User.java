/*
 * Mutable snapshot of the logged-in user that AccessManager builds, updates and passes to SPUtil
 * for caching. It carries the account and shop beans, a Jurisdiction, home statistics, message
 * flags and two permission lists. Every field has a plain getter and setter with no checks.
 */
package com.PrileLor.role;

import com.PrileLor.http.ShopBean;

import java.util.List;

public class User  {
	private boolean newMsg = false;
	private boolean taste;
	private String newSystemMessage;

	/**
	 * Kept apart from Jurisdiction's see-all flag; setting either one leaves the other unchanged.
	 */
	private boolean seeall = false;

	private List<String> orderView;

	/**
	 * AccessManager.setPermissionInfo fills userPermissionInfo and setUserModel fills userModels;
	 * setting one list leaves the other as it was.
	 */
	private List<UserModel> userPermissionInfo; //权限信息
	private List<UserModel> userModels; //判断是否存在此权限 有/无

	public List<String> getOrderView() {
		return orderView;
	}

	public void setOrderView(List<String> orderView) {
		this.orderView = orderView;
	}

	public boolean isSeeall() {
		return seeall;
	}

	public void setSeeall(boolean seeall) {
		this.seeall = seeall;
	}

	public List<UserModel> getUserPermissionInfo() {
		return userPermissionInfo;
	}

	public void setUserPermissionInfo(List<UserModel> userPermissionInfo) {
		this.userPermissionInfo = userPermissionInfo;
	}
	private UserBean userBean;
	/**
	 * Null on a User that came from getmUser's empty fallback, so check before reading flags from
	 * it.
	 */
	private Jurisdiction jurisdiction;
	private ShopBean shopBean;

	private HomeManagementBean homeManagementBean;
	private HomeTodayStaticsBean homeTodayStaticsBean;

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}
	public Jurisdiction getJurisdiction() {
		return jurisdiction;
	}

	public void setJurisdiction(Jurisdiction jurisdiction) {
		this.jurisdiction = jurisdiction;
	}

	public ShopBean getShopBean() {
		return shopBean;
	}

	public void setShopBean(ShopBean shopBean) {
		this.shopBean = shopBean;
	}

	public HomeManagementBean getHomeManagementBean() {
		return homeManagementBean;
	}

	public void setHomeManagementBean(HomeManagementBean homeManagementBean) {
		this.homeManagementBean = homeManagementBean;
	}

	public HomeTodayStaticsBean getHomeTodayStaticsBean() {
		return homeTodayStaticsBean;
	}

	public void setHomeTodayStaticsBean(HomeTodayStaticsBean homeTodayStaticsBean) {
		this.homeTodayStaticsBean = homeTodayStaticsBean;
	}

	public boolean isNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}

	public String getNewSystemMessage() {
		return newSystemMessage;
	}

	public void setNewSystemMessage(String newSystemMessage) {
		this.newSystemMessage = newSystemMessage;
	}

	public boolean isTaste() {
		return taste;
	}

	public void setTaste(boolean taste) {
		this.taste = taste;
	}

	public List<UserModel> getUserModels() {
		return userModels;
	}

	public void setUserModels(List<UserModel> userModels) {
		this.userModels = userModels;
	}
}
