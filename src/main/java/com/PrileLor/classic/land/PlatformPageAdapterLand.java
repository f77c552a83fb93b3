package com.PrileLor.classic.land;

import com.PrileLor.classic.PlatformPage;
import com.PrileLor.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** Landscape cells: the wider screen fits more platforms in a row. */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
		// Six platforms per row; assigned after super returns, so the base constructor never sees
		// this value.
		lineSize = 6;
	}
}
