/*
 * Builds and immediately shows a OnekeyShare panel for one named platform, using the title, text,
 * image URL and a single link that serves as both the title link and the share target. An optional
 * PlatformActionListener is attached only when one is given. A separate check reports whether a
 * package named com.tencent.mobileqq is installed.
 */
package com.PrileLor.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.PlatformActionListener;

import com.PrileLor.classic.OnekeyShare;

import java.util.List;

public class ShareDialog {
	private String title = "";
	private String text = "";
	private String url = "";
	private String image = "";
	private Context context ;
	private PlatformActionListener callback;
	private boolean isQQShare = false;

	/**
	 * The panel opens as a side effect of construction, so every field must be assigned before
	 * showShare reads it.
	 */
	public ShareDialog(Context context, String name, String title, String content, String url, String imageUrl) {
		this.context = context;
		this.image = imageUrl;
		this.text = content;
		this.title = title;
		this.url = url;
		showShare(name);
	}

	public ShareDialog(Context context, String name, String title, String content, String url, String imageUrl,
	                   PlatformActionListener callback) {
		this.context = context;
		this.image = imageUrl;
		this.text = content;
		this.title = title;
		this.url = url;
		this.callback = callback;
		showShare(name);
	}

	private void showShare(String name) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setPlatform(name);
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(image);
		oks.setImagePath("");
		oks.setUrl(url);
		oks.setComment("");
		// Only the second constructor sets callback, so the first leaves OnekeyShare without a
		// listener set here.
		if (callback != null) {
			oks.setCallback(callback);
		}
		oks.show(context);
	}

	/**
	 * Scans every installed package for an exact name match; returns false when the list is null
	 * or nothing matches.
	 */
	public boolean isQQClientAvailable() {
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				final String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
}
