/*
 * Landscape variant of PlatformPage. It asks for landscape orientation before the base onCreate
 * runs, and it builds the landscape adapter for the page's cells.
 */
package com.PrileLor.classic.land;

import com.PrileLor.classic.OnekeyShareThemeImpl;
import com.PrileLor.classic.PlatformPage;
import com.PrileLor.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
