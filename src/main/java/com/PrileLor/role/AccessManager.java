/*
 * Keeps the current User in a lazily created singleton and writes the whole User to the cache kept
 * by SPUtil after every change. setUser builds a fresh User with a new Jurisdiction; the other
 * setters update parts of that User and save again. getmUser reads the cache back when no User is
 * in memory.
 */
package com.PrileLor.role;

import com.PrileLor.base.MyApplication;
import com.PrileLor.http.SPUtil;
import com.PrileLor.http.ShopBean;

import java.util.List;

public class AccessManager {
	private User mUser;
	private static AccessManager mAccessManager;
	static SPUtil spUtil;

	private AccessManager() {

	}

	public static AccessManager getInstance() {
		if (mAccessManager == null) {
			mAccessManager = new AccessManager();
			spUtil = new SPUtil(MyApplication.getInstance());
		}
		return mAccessManager;
	}

	/**
	 * Replaces any earlier User, so data stored on the old one (home figures, permission lists) is
	 * dropped before the save.
	 */
	public void setUser(UserBean userBean, ShopBean shopBean ) {
		mUser = new User();
		Jurisdiction jurisdiction = new Jurisdiction();
		mUser.setJurisdiction(jurisdiction);
		mUser.setUserBean(userBean);
		mUser.setShopBean(shopBean);
		saveUserInfo();
	}

	/**
	 * Dereferences mUser directly, so setUser or getmUser must have run first; the same holds for
	 * the other partial setters below.
	 */
	public void setHomeInfor(HomeManagementBean homeManagementBean,boolean newMsg,String newSystemMessage) {
		mUser.setHomeManagementBean(homeManagementBean);
		mUser.setNewMsg(newMsg);
		mUser.setNewSystemMessage(newSystemMessage);
		saveUserInfo();
	}

	public void setHomeTodayStaticsInfor(HomeTodayStaticsBean homeTodayStaticsBean,boolean newMsg,String newSystemMessage) {
		mUser.setHomeTodayStaticsBean(homeTodayStaticsBean);
		mUser.setNewMsg(newMsg);
		mUser.setNewSystemMessage(newSystemMessage);
		saveUserInfo();
	}

	/*
	 * 此处保存权限信息
     */
	public void setPermissionInfo(List<UserModel> userModels) {
		mUser.setUserPermissionInfo(userModels);
		saveUserInfo();
	}

	/*
	 * 此处保存权限信息
     */
	public void setUserModel(List<UserModel> userModels) {
		mUser.setUserModels(userModels);
		saveUserInfo();
	}

	public void saveUserInfo() {
		if (mUser != null) {
			spUtil.saveUserCache(mUser);
		}
	}

	/**
	 * Never returns null: it tries the cached User first and then falls back to an empty User
	 * whose Jurisdiction is null.
	 */
	public User getmUser() {
		if (mUser == null) {
			mUser = spUtil.getUserModelCache();
		}
		if (mUser == null) {
			mUser = new User();
		}
		return mUser;
	}

	/**
	 * Only the in-memory User is cleared; the cache is not touched here, so the next getmUser
	 * reads it back.
	 */
	public void destroyUser() {
		mUser = null;
	}
}
