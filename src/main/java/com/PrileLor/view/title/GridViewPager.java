/*
 * Pages a list of Model entries through a ViewPager, each page a four-column NoScrollGridView of
 * titled icons built by newPage. setPageSize must come before init, since getCount and newPage
 * read it live and nothing tells the adapter of a change. The listener is read at tap time.
 * onMeasure sizes the pager to its tallest held page when the height is not fixed.
 */
package com.PrileLor.view.title;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.view.NoScrollGridView;

import java.util.List;

/**
 * Icons with titles in pages of pageSize entries (rows of four) that the user swipes through. A
 * tap reports the page, the entry's index in the whole list and its title to the
 * GridItemClickListener. The pager is as tall as its tallest page.
 */
public class GridViewPager extends ViewPager {

	private static final int COLUMNS = 4;

	private int pageSize = 8;
	private GridItemClickListener listener;
	private List<Model> models;

	public GridViewPager(Context context) {
		super(context);
	}

	public GridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewPager setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void setPage(int page) {
		setCurrentItem(page);
	}

	/** Shows models, replacing what was shown before. */
	public void init(List<Model> models) {
		this.models = models;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Ceiling division: 10 entries with pageSize 8 give (10 + 7) / 8 = 2 pages; an
				// empty list gives 0.
				return (GridViewPager.this.models.size() + pageSize - 1) / pageSize;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = newPage(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Asks for a new measure so the height follows the new pages.
		requestLayout();
	}

	private View newPage(final int page) {
		final int first = page * pageSize;
		// The last page may be short: with 10 entries and size 8, page 1 starts at 8 and holds
		// min(8, 2) = 2 cells.
		final int count = Math.min(pageSize, models.size() - first);
		NoScrollGridView grid = new NoScrollGridView(getContext());
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return models.get(first + position);
			}

			@Override
			public long getItemId(int position) {
				return first + position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Model model = models.get(first + position);
				// A recycled cell keeps its old settings, so every property is set again below.
				TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				int pad = (int) (8 * getResources().getDisplayMetrics().density);
				cell.setPadding(0, pad, 0, pad);
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(Color.parseColor("#333333"));
				cell.setText(model.title);
				cell.setCompoundDrawablePadding(pad / 2);
				// The icon sits above the title; an iconRes of 0 leaves the cell without one.
				cell.setCompoundDrawablesWithIntrinsicBounds(0, model.iconRes, 0, 0);
				return cell;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before a listener is set are ignored.
				if (listener != null) {
					listener.click(page, first + position, models.get(first + position).title);
				}
			}
		});
		return grid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An exact height from the parent is kept; otherwise only the pages the pager holds now,
		// the current one and its neighbours, are measured with unlimited height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
