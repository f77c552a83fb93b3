/*
 * Portrait variant of PlatformPage. It asks for portrait orientation before the base onCreate
 * runs, and it builds the portrait adapter for the page's cells.
 */
package com.PrileLor.classic.port;

import com.PrileLor.classic.OnekeyShareThemeImpl;
import com.PrileLor.classic.PlatformPage;
import com.PrileLor.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
