package com.PrileLor.role;

/**
 * Today's home statistics kept in User (AccessManager.setHomeTodayStaticsInfor); no field of it
 * is read anywhere, so it carries none.
 */
public class HomeTodayStaticsBean {
}
