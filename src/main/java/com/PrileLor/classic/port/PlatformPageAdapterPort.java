/*
 * Portrait adapter keeping four cells per row, the same count as the base default.
 */
package com.PrileLor.classic.port;

import com.PrileLor.classic.PlatformPage;
import com.PrileLor.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** Portrait cells: four platforms in a row. */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
		lineSize = 4;
	}
}
