/*
 * The tag-detail list takes Job items and keeps the job list's rows of staff name and role
 * unchanged.
 */
package com.PrileLor.customer.view;

import android.content.Context;

import com.PrileLor.customer.modle.Job;

import java.util.List;

/**
 * 标签详情列表，每行显示员工姓名和角色，与选择职业列表相同
 */
public class TagDetailListAdapter extends ChoseJobListAdapter {

	public TagDetailListAdapter(Context context, List<Job> list) {
		super(context, list);
	}
}
