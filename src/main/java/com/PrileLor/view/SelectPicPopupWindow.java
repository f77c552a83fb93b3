/*
 * Shows a bottom menu for picking a picture source. It has two action buttons, whose clicks go to
 * the caller's listener, and a cancel button that dismisses the menu. The full-width window sits
 * on a translucent background, and lifting a touch above the menu panel also dismisses it.
 * setTopTxt and setBottomTxt relabel the two action buttons.
 */
package com.PrileLor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.PrileLor.R;

public class SelectPicPopupWindow extends PopupWindow
{

	private Button mTakephoto, mGetpic, mCancel;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, int tag)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shop_selectpopupwindow, null);
		mTakephoto = (Button) mMenuView.findViewById(R.id.shop_popupwindow_takephoto);
		mGetpic = (Button) mMenuView.findViewById(R.id.shop_popupwindow_getpic);
		mCancel = (Button) mMenuView.findViewById(R.id.shop_popupwindow_cancel);
		// When tag is 1, only the get-picture and cancel buttons are recolored; the take-photo
		// button keeps the color from its layout.
		if (tag == 1)
		{
			mGetpic.setTextColor(0xff2c79ce);
			mCancel.setTextColor(0xff2c79ce);
		}
		// 取消按钮
		mCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		mTakephoto.setOnClickListener(itemsOnClick);
		// These two buttons do not dismiss the window themselves; the caller's listener must do
		// that if needed.
		mGetpic.setOnClickListener(itemsOnClick);
		/* 设置弹出窗口特征 */
		// 设置视图
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽和高
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x50000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{

				// The touch y is compared with the panel's top: with the panel top at 600, lifting
				// at y 300 dismisses the menu, while lifting at y 650 leaves it open.
				int height = mMenuView.findViewById(R.id.shop_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including ones
				// that do not dismiss.
				return true;
			}
		});

	}

	/**
	 * Sets the label of the take-photo button.
	 */
	public void setTopTxt(String str)
	{
		mTakephoto.setText(str);
	}

	public void setBottomTxt(String str)
	{
		mGetpic.setText(str);
	}

}
