/*
 * Restricts ChoiceStaffAdapter to Job lists; rows look and behave exactly as in the parent.
 */
package com.PrileLor.customer.view;

import android.content.Context;

import com.PrileLor.customer.modle.Job;

import java.util.List;

/**
 * 选择职业列表，每行显示员工姓名和角色
 */
public class ChoseJobListAdapter extends ChoiceStaffAdapter {

	public ChoseJobListAdapter(Context context, List<Job> list) {
		super(context, list);
	}
}
