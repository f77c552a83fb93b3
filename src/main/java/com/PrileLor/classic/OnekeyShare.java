package com.PrileLor.classic;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Collects what to share and with which platform, then {@link #show} shares it: straight to the
 * named platform, or through the platform page when none was set.
 */
public class OnekeyShare {
	/**
	 * Handed to OnekeyShareThemeImpl by reference, so setters called after show change the same
	 * map.
	 */
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;
	private boolean disableSSO;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setPlatform(String platform) {
		// If no platform is set, show opens the chooser page instead of sharing directly.
		params.put("platform", platform);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	/** The listener that hears how the share ended; without one the outcome goes unheard. */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// Initialises ShareSDK on every show, before any platform is looked up.
		ShareSDK.initSDK(context);
		OnekeyShareThemeImpl impl = new OnekeyShareThemeImpl(params, callback, disableSSO);
		impl.show(context);
	}
}
