/*
 * Gives PlatformPage one centered text cell per platform and the column count for its grid; the
 * subclasses change only lineSize.
 */
package com.PrileLor.classic;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;

/** One labelled cell per platform; lineSize is the number of cells in a row. */
public class PlatformPageAdapter extends BaseAdapter {
	protected final PlatformPage page;
	private final ArrayList<Object> cells;
	/**
	 * Read through getLineSize by PlatformPage as the grid's column count; subclasses set it in
	 * their constructors.
	 */
	protected int lineSize = 4;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells;
	}

	public int getLineSize() {
		return lineSize;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every cell is a plain TextView, so a recycled convertView can be cast directly.
		TextView cell = convertView == null ? new TextView(page.getContext()) : (TextView) convertView;
		int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
		cell.setPadding(0, pad, 0, pad);
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.DKGRAY);
		String name = ((Platform) cells.get(position)).getName();
		// Only the platform named Wechat.NAME shows 微信好友; every other platform shows 微信朋友圈.
		cell.setText(Wechat.NAME.equals(name) ? "微信好友" : "微信朋友圈");
		return cell;
	}
}
