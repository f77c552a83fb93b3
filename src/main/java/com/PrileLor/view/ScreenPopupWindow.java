/*
 * Shows a full-width filter popup with four fixed labels, two text fields that each have a clear
 * icon, and two selectable grids whose choices the caller reads back after its confirm listener
 * fires. Each grid's adapter holds a reference to one of the owner's maps, which maps each item
 * string to "1" (selected) or "0". Taps in a grid therefore change the same map that getChooseTwo
 * and getChooseThree scan. The constructor fills both maps before setView builds the adapters,
 * because the adapters size and color their items from those maps. Tapping the outer layout
 * dismisses the window.
 */
package com.PrileLor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.DisplayUtil;
import com.PrileLor.utils.DpToPx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ScreenPopupWindow extends PopupWindow implements OnClickListener {

	/**
	 * 存放位置的数组
	 */
	private final int[] mLocation = new int[2];
	private int select = 1;
	private RelativeLayout relativelayout;
	private TextView textview_one, textview_two;
	private TextView textview_three;
	private TextView textview_four;
	private ScreenPopupWindowAdapter mScreenPopupWindowAdapter_three;
	private ScreenPopupWindowAdapter mScreenPopupWindowAdapter_two;
	private boolean mChooseType_two;
	private boolean mChooseType_three;
	private NoScrollGridView gridview_three;
	private NoScrollGridView gridview_two;
	private Button confirm;
	private EditText edtitext_one;
	private EditText edtitext_two;
	private Context mContext;
	private ImageView imgClean;
	private ImageView imgClean2;
	private int mScreenWidth;
	private int mScreenHeight;
	private String[] mThree;
	private String[] mTwo;
	private String[] mOne;
	/**
	 * Selection state for the lower grid: each string of three maps to "1" when selected and to
	 * "0" otherwise. The adapter for gridview_three holds this same map object.
	 */
	private Map<String, String> choose_three = new HashMap<>();
	/**
	 * Selection state for the upper grid, shared with mScreenPopupWindowAdapter_two in the same
	 * way; the constructor sets its initial values from defaultChoice.
	 */
	private Map<String, String> choose_two = new HashMap<>();

	/**
	 * Entries of two equal to defaultChoice start selected; all of three start unselected.
	 * Duplicate strings in two or three collapse into one map key, so the grids show fewer items
	 * than the array length.
	 */
	@SuppressWarnings("deprecation")
	public ScreenPopupWindow(String defaultChoice, Context context, String[] one, String[] two, String[] three, OnClickListener itemsOnClick, boolean choosetype_two, boolean choosetype_htree) {
		this.mChooseType_two = choosetype_two;
		this.mChooseType_three = choosetype_htree;
		this.mThree = three;
		this.mTwo = two;
		this.mOne = one;
		// If defaultChoice matches no entry of two, the upper grid starts with nothing selected.
		for (int i = 0; i < two.length; i++) {
			if (two[i].equals(defaultChoice)) {
				choose_two.put(two[i], "1");
			} else {
				choose_two.put(two[i], "0");
			}
		}
		for (int i = 0; i < three.length; i++) {
			choose_three.put(three[i], "0");
		}
		this.mContext = context;

		this.setFocusable(true);
		this.setTouchable(true);
		// With outside touch enabled and a background set, a touch outside the window dismisses
		// it; the background here is fully transparent.
		this.setOutsideTouchable(true);

		// 窗口尺寸
		mScreenWidth = DisplayUtil.getScreenWidth(context);
		// The window is as tall as the screen less 20dp, so the inflated layout must fit inside
		// that height.
		mScreenHeight = DisplayUtil.getScreenHeight(context) - DpToPx.dip2px(context, 20);
		this.setWidth(mScreenWidth);// 屏幕宽
		this.setHeight(mScreenHeight);// 全屏，去掉头部就OK了需要重新获取

		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);

		setView(context, itemsOnClick);
	}

	private void setView(Context context, OnClickListener itemsOnClick) {

		View contenView = LayoutInflater.from(context).inflate(R.layout.layout_screen, null);

		// 取消
		relativelayout = (RelativeLayout) contenView.findViewById(R.id.relativelayout);
		relativelayout.setOnClickListener(this);
		imgClean2 = (ImageView) contenView.findViewById(R.id.imgClean2);
		imgClean2.setOnClickListener(this);
		imgClean = (ImageView) contenView.findViewById(R.id.imgClean);
		imgClean.setOnClickListener(this);
		textview_one = (TextView) contenView.findViewById(R.id.textview_one);
		textview_two = (TextView) contenView.findViewById(R.id.textview_two);
		textview_four = (TextView) contenView.findViewById(R.id.textview_four);
		textview_three = (TextView) contenView.findViewById(R.id.textview_three);
		// The adapters get the maps themselves rather than copies, so grid taps are visible to
		// getChooseTwo and getChooseThree.
		mScreenPopupWindowAdapter_three = new ScreenPopupWindowAdapter(mChooseType_three, choose_three, mThree);
		mScreenPopupWindowAdapter_two = new ScreenPopupWindowAdapter(mChooseType_two, choose_two, mTwo);
		gridview_three = (NoScrollGridView) contenView.findViewById(R.id.gridview);
		gridview_two = (NoScrollGridView) contenView.findViewById(R.id.gridview_up);
		gridview_two.setAdapter(mScreenPopupWindowAdapter_two);
		gridview_three.setAdapter(mScreenPopupWindowAdapter_three);

		confirm = (Button) contenView.findViewById(R.id.confirm);
		// Confirm goes only to the caller's listener; the popup does not dismiss itself or
		// validate input here.
		confirm.setOnClickListener(itemsOnClick);

		edtitext_one = (EditText) contenView.findViewById(R.id.edtitext_one);
		edtitext_two = (EditText) contenView.findViewById(R.id.edtitext_two);
		
		// Only the labels array is read here, and it needs at least four entries or an index error
		// is thrown.
		setText(mOne, mTwo, mThree);
		setContentView(contenView);
		edtitext_one.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field has text; clearing the field in
				// onClick fires this watcher, which hides the icon again.
				if (s.toString().length() == 0) {
					imgClean.setVisibility(View.GONE);
				} else {
					imgClean.setVisibility(View.VISIBLE);
				}
			}
		});
		edtitext_two.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					imgClean2.setVisibility(View.GONE);
				} else {
					imgClean2.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void showEBPopupWindow(View view) {
		view.getLocationOnScreen(mLocation);
		// The y offset places the popup just below the anchor: an anchor whose top is at screen y
		// 200 with height 48 gives y = 248. With RIGHT gravity, x is an offset from the right
		// edge.
		showEBPopupWindow(view, Gravity.TOP | Gravity.RIGHT, view.getPaddingRight() - 10, mLocation[1] + view.getHeight());
	}

	public void showEBPopupWindow(View view, int gravity, int x, int y) {
		// * @param gravity the gravity which controls the placement of the
		// popup
		// * window
		// * @param x the popup's x location
		// * @param y the popup's y location
		this.showAtLocation(view, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout:
			this.dismiss();
			break;
		case R.id.imgClean:
			// Emptying the field triggers its watcher, which hides imgClean.
			edtitext_one.setText("");

			break;
		case R.id.imgClean2:
			edtitext_two.setText("");

			break;

		default:
			break;
		}

	}

	public void setText(String[] one, String[] two, String[] three) {
		textview_one.setText(one[0]);
		textview_two.setText(one[1]);
		textview_three.setText(one[2]);
		textview_four.setText(one[3]);

	}

	public void setEditTextOne(String string) {
		edtitext_one.setText(string);
	}

	/**
	 * Leading and trailing spaces are trimmed, so input made only of spaces comes back as an empty
	 * string.
	 */
	public String getEditTextOne() {
		return edtitext_one.getText().toString().trim();
	}

	public void setEditTextTwo(String string) {
		edtitext_two.setText(string);
	}

	public String getEditTextTwo() {
		return edtitext_two.getText().toString().trim();
	}

	/**
	 * Returns the selected keys in HashMap iteration order, not grid order; if nothing is
	 * selected, the list is empty.
	 */
	public List<String> getChooseTwo() {
		List<String> list = new ArrayList<String>();
		for (Entry<String, String> entry : choose_two.entrySet()) {
			if (entry.getValue().equals("1")) {
				list.add(entry.getKey());
			}
		}
		return list;
	}

	public List<String> getChooseThree() {
		List<String> list = new ArrayList<String>();
		for (Entry<String, String> entry : choose_three.entrySet()) {
			if (entry.getValue().equals("1")) {
				list.add(entry.getKey());
			}
		}

		DebugLog.e("list statues==" + list);
		return list;
	}

	public void clearData() {

	}

	class ScreenPopupWindowAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this initial map with the caller's map.
		 */
		private Map<String, String> choose = new HashMap<>();
		private boolean mchoosetype;
		private String[] array;
		/**
		 * Holds the item clicked most recently; single-select mode uses it to pick the one key set
		 * to "1".
		 */
		private String dangqian;

		
		public ScreenPopupWindowAdapter(boolean choosetype, Map<String, String> c, String[] s) {
			mchoosetype = choosetype;
			choose = c;
			array = s;
			DebugLog.e("array===" + array);
			DebugLog.e("choose===" + choose);
		}

		@Override
		public int getCount() {
			// The count comes from the map's size, while labels come from array by position, so
			// the two line up only when array holds distinct strings.
			return choose.size();
		}

		@Override
		public Object getItem(int position) {
			return choose.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen_popwindow, null);

			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(array[position]);

			// Each view is colored from its item's map entry; unselected items use the plain
			// background, and selected ones use screen_bg with the other text color.
			if (choose.get(array[position]).equals("0")) {
				text.setTextColor(0xff333333);
				text.setBackgroundResource(R.drawable.edittext_bg);
			} else {
				text.setTextColor(0xffa97635);
				text.setBackgroundResource(R.drawable.screen_bg);
			}

			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dangqian = array[position];
					// Multi-select mode flips the clicked item between "0" and "1" and leaves the
					// other items unchanged.
					if (mchoosetype) {
						if (choose.get(array[position]).equals("0")) {
							choose.put(array[position], "1");
							notifyDataSetChanged();
						} else if (choose.get(array[position]).equals("1")) {
							choose.put(array[position], "0");
							notifyDataSetChanged();
						}
					} else {
						// 单选：只保留当前点击项为选中
						for (String key : choose.keySet()) {
							// Tapping an item that is already selected keeps it at "1", so once a
							// choice is made, single-select mode never returns to having nothing
							// selected.
							if (key.equals(dangqian)) {
								choose.put(key, "1");
							} else {
								choose.put(key, "0");
							}
						}

						// A refresh redraws every item, and getView recolors each one from the
						// updated map.
						notifyDataSetChanged();
					}
				}
			});

			return view;
		}

	}

}
