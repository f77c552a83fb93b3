package com.PrileLor.classic;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The platform chooser: a grid of the shipped platforms at the bottom of a dimmed page. A tap on a
 * platform closes the page and shares there; a tap on the dimmed part just closes it.
 */
public class PlatformPage extends FakeActivity {
	private final OnekeyShareThemeImpl impl;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void onCreate() {
		// The same list feeds the adapter and the click handler, so a grid position maps straight
		// to its Platform.
		final ArrayList<Object> cells = new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList()));
		PlatformPageAdapter adapter = newAdapter(cells);
		GridView grid = new GridView(activity);
		// Columns come from the adapter's lineSize, 4 unless a subclass's adapter changes it.
		grid.setNumColumns(adapter.getLineSize());
		grid.setBackgroundColor(Color.WHITE);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The page closes before the share starts, so the platform's own screens are not
				// stacked under it.
				finish();
				impl.shareSilently((Platform) cells.get(position));
			}
		});
		FrameLayout root = new FrameLayout(activity);
		// Black at half alpha (0x80) dims what is behind the page.
		root.setBackgroundColor(0x80000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	/**
	 * Hook for subclasses to supply their own adapter, and with it a different lineSize.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapter(this, cells);
	}
}
