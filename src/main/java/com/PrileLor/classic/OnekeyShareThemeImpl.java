package com.PrileLor.classic;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.PrileLor.classic.land.PlatformPageLand;
import com.PrileLor.classic.port.PlatformPagePort;

import java.util.HashMap;

/**
 * Runs one share for OnekeyShare: with a platform named in the parameters it shares at once,
 * otherwise it opens the platform page (landscape or portrait) and shares with the one tapped.
 */
public class OnekeyShareThemeImpl {
	private final HashMap<String, Object> shareParamsMap;
	private final PlatformActionListener callback;
	private final boolean disableSSO;

	public OnekeyShareThemeImpl(HashMap<String, Object> shareParamsMap, PlatformActionListener callback,
								boolean disableSSO) {
		this.shareParamsMap = shareParamsMap;
		this.callback = callback;
		this.disableSSO = disableSSO;
	}

	public void show(Context context) {
		// A non-String value under "platform" throws ClassCastException here.
		String name = (String) shareParamsMap.get("platform");
		if (name != null) {
			shareSilently(ShareSDK.getPlatform(name));
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			new PlatformPageLand(this).show(context);
		} else {
			new PlatformPagePort(this).show(context);
		}
	}

	/** Hands the parameters to the platform, which answers the callback. */
	public void shareSilently(Platform platform) {
		// The SSO setting and the listener are set before share, so they apply to this share and
		// its outcome reaches the callback.
		platform.SSOSetting(disableSSO);
		platform.setPlatformActionListener(callback);
		platform.share(new Platform.ShareParams(shareParamsMap));
	}
}
