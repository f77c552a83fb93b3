package com.PrileLor.scrm_fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the SCRM tab's scrolling page: it measures itself to the height of all its rows,
 * so the page's ScrollView scrolls it as one block.
 */
public class SCRMListView extends ListView {

    public SCRMListView(Context context) {
        super(context);
    }

    public SCRMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCRMListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size is shifted down by
        // two. AT_MOST this large lets the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
