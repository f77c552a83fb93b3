/*
 * Shows one filled-in form. The FillIn passed in the "components" extra supplies the title, the
 * creation time and the component rows listed by FillInDetailAdapter. The extra is required, since
 * initView reads its fields directly.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.modle.Component;
import com.PrileLor.customer.modle.FillIn;
import com.PrileLor.customer.view.FillInDetailAdapter;
import com.PrileLor.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已填写表单详情
 */

public class FillInDetailActivity extends BaseActivity {
    private NoScrollListView listview;
    /**
     * Holds a copy of the form's components for the adapter; it is filled once in initView and not
     * changed afterwards.
     */
    private List<Component> mlist = new ArrayList<>();
    private FillInDetailAdapter mFillInDetailAdapter;
    private FillIn mFillIn;
    private TextView time;

    @Override
    public Object getContentResView() {
        return R.layout.activity_fill_in_detail;
    }

    @Override
    public void initView() {
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);//返回
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        mFillIn = (FillIn) getIntent().getSerializableExtra("components");
        // The components are copied into mlist before the adapter is built on it, so every row is
        // present for the first layout.
        mlist.addAll(mFillIn.components);
        listview=(NoScrollListView)findViewById(R.id.listview);
        time = (TextView)findViewById(R.id.time);
        mFillInDetailAdapter = new FillInDetailAdapter(this, mlist);
        listview.setAdapter(mFillInDetailAdapter);
        // A null or empty form name falls back to the fixed placeholder title; any other name is
        // shown as it is.
        if (mFillIn.name==null|| mFillIn.name.equals("")){
            eb_tv_title.setText("表单标题");
        }else{
            eb_tv_title.setText(mFillIn.name);
        }
        time.setText(mFillIn.createTime);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
