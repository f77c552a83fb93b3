/*
 * Builds a horizontally scrolling tab strip bound to a ViewPager, with one title per page and a
 * line indicator under the current tab. The constructor reads styled attributes into fields.
 * setViewPager then builds an inner TabView that reads those fields, together with the pager's
 * adapter, when it is created. TabView adds a page-change listener. Each scroll frame moves the
 * indicator offset and, if enabled, blends title colours before a redraw. In full mode every tab
 * gets an equal share of the screen width; in scroll mode each tab is as wide as its measured
 * title.
 */
package com.PrileLor.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.utils.ColorUtils;
import com.PrileLor.utils.ScreenUtil;

/**
 * type  标题栏 相当与平分tabLayout 或者 跟随内容移动 (原tabLayout 只能均分 )
 * type 指示器 相当于tabLayout的指示器  不过可以控制其形状宽度
 */
public class CTabLayout extends HorizontalScrollView {

    /**
     * When true, scroll frames recolour titles between the selected and default colours; when
     * false, titles keep the colours given when they were created.
     */
    private boolean tabColorGradient = true;//渐变

    protected int indicatorColor = Color.BLACK;
    protected static final int INDICATOR_MODE_FULL = 1;//指示器全屏幕宽度 分viewpager为几页 每个占比
    protected static final int INDICATOR_MODE_WRAP = 2;//指示器根据textview长度为准
    protected int textSize;// 文字大小
    protected int defaultTextColor;// 文字颜色
    protected int selTextColor;// 选中文字的颜色
    /**
     * 1 重量 全屏幕
     * 2 根据tabtextview 内容 长度滑动
     */
    protected static final int TAB_MODE_ALL = 1;//所有item平分屏幕
    protected static final int TAB_MODE_SCROLL = 2;//滑动

    @IntDef({INDICATOR_MODE_FULL, INDICATOR_MODE_WRAP})
    public @interface ModeType {
    }


    /**
     * Display density cached by dip2px; zero means it has not been read yet.
     */
    private float scale;

    protected ViewPager mViewPager;
    /**
     * Screen width divided by page count, set when a TabView is built; in full mode every tab is
     * this wide, e.g. a 1080 px screen with 4 pages gives 270.
     */
    protected int tabMaxWidth;
    protected int indicatorHeight;// 指示器的高度


    protected int tabMode = TAB_MODE_ALL;
    protected int indicatorMode = INDICATOR_MODE_WRAP;//指示器模式


    /**
     * Read as pixels from attributes, then passed through dip2px again in computeItemTVWidth
     * before being added to each title's width.
     */
    protected float indicatorPaddingText;// 指示器比文字多出的宽度

    /**
     * Delegates to the attribute constructor, so a code-built layout gets the same default values
     * as one inflated without attributes.
     */
    public CTabLayout(Context context) {
        this(context, null);
        init();
    }

    protected void init() {
        this.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Falls back to 15 dp text, 2 dp indicator height, 5 dp indicator padding, full tab mode, wrap
     * indicator mode and gradient on when an attribute is absent.
     */
    public CTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CTabLayout);
        textSize = ta.getDimensionPixelSize(R.styleable.CTabLayout_ctl_textSize, dip2px(15));
        indicatorColor = ta.getColor(R.styleable.CTabLayout_ctl_indicatorColor, Color.parseColor("#a97635"));
        defaultTextColor = ta.getColor(R.styleable.CTabLayout_ctl_defaultTextColor, Color.parseColor("#333333"));
        selTextColor = ta.getColor(R.styleable.CTabLayout_ctl_selTextColor, Color.parseColor("#a97635"));
        tabMode = ta.getInt(R.styleable.CTabLayout_ctl_tabMode, TAB_MODE_ALL);
        indicatorMode = ta.getInt(R.styleable.CTabLayout_ctl_indicatorMode, INDICATOR_MODE_WRAP);
        tabColorGradient = ta.getBoolean(R.styleable.CTabLayout_ctl_tabColorGradient, true);

        indicatorHeight = ta.getDimensionPixelSize(R.styleable.CTabLayout_ctl_indicatorHeight, dip2px(2));
        indicatorPaddingText = ta.getDimensionPixelSize(R.styleable.CTabLayout_ctl_indicatorPaddingText, dip2px(5));
        // Keeps the indicator stroke at least 1 px so the line stays visible even if the attribute
        // gives zero.
        if (indicatorHeight < 1) {
            indicatorHeight = 1;
        }
        // Recycle only after every attribute read; the TypedArray must not be used afterwards.
        ta.recycle();
        init();
    }

    /**
     * When the height is not exact and the layout params ask for wrap_content, the params are
     * rewritten to a fixed 36 dp. setLayoutParams then requests another layout pass with that
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//读出测量规则
        if (heightMode != MeasureSpec.EXACTLY) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = dip2px(36);
                setLayoutParams(params);
            }
        }
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * Ignores a pager with no adapter or no pages. TabView divides by the page count and reads
     * tabWidths[0], so both need at least one page. Each accepted call replaces the TabView.
     */
    public void setViewPager(ViewPager mViewPager) {
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        this.mViewPager = mViewPager;
        initTabView();
    }


    private void initTabView() {
        // HorizontalScrollView accepts only one direct child, so the old TabView is removed before
        // the new one is added.
        this.removeAllViews();
        this.addView(new TabView(getContext()));
    }

    /**
     * An inner, non-static class, so it reads the outer layout's mViewPager and style fields
     * directly. It can only be built after mViewPager is set, because init reads the adapter.
     */
    public class TabView extends LinearLayout {
        protected int indicatorOffset;
        protected Paint paint;


        public TabView(Context context) {
            super(context);
            init();
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public TabView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        /**
         * Steps run in dependency order: tabMaxWidth before addTabTextView, since full-mode params
         * use it, and addTabTextView fills tabWidths before computeIndicatorOffset reads
         * tabWidths[0]. The transparent background also makes the LinearLayout run onDraw, which
         * draws the indicator.
         */
        protected void init() {

            ColorDrawable c = new ColorDrawable(0);
            this.setDividerDrawable(c);
            this.setBackground(c);
            this.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
            setGravity(Gravity.CENTER_VERTICAL);
            int count = mViewPager.getAdapter().getCount();
            tabMaxWidth = ScreenUtil.getScreenWidth(getContext()) / count;

            addTabTextView();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(indicatorHeight);
            paint.setColor(indicatorColor);
            computeIndicatorOffset();
            setViewPagerScrollListener();
        }

        /**
         * In full mode the indicator starts centred under the first tab; e.g. tabMaxWidth 270 and
         * a first width of 120 give (270 - 120) / 2 = 75. Scroll mode starts at 0.
         */
        private void computeIndicatorOffset() {
            if (tabMode == CTabLayout.TAB_MODE_ALL) {
                indicatorOffset = (tabMaxWidth - tabWidths[0]) / 2;
            } else {
                indicatorOffset = 0;
            }
        }

        /**
         * Runs on every scroll frame and returns at the last page. In full mode, with tabMaxWidth
         * 270, tabWidths[0] 120, position 1 and offset 0.5, the offset is 270 + 75 + 135 = 480.
         */
        private void computeIndicatorOffsetByScroll(int position, float positionOffset, int positionOffsetPixels) {
            if (position == mViewPager.getAdapter().getCount() - 1) {
                return;
            }
            //tabMaxWidth*postion 前面的的=postion*topMaxWidth

            int tabWidthPre = 0;
            int offsetPx = 0;
            if (tabMode == CTabLayout.TAB_MODE_ALL) {
                tabWidthPre = tabMaxWidth * position + (tabMaxWidth - tabWidths[0]) / 2;         //position nember  begin 0
                offsetPx = (int) (tabMaxWidth * positionOffset);
            } else {
                // Scroll mode starts from the summed widths of the tabs before position and moves
                // by the width of the tab at position.
                for (int i = 0; i < position; i++) {
                    tabWidthPre += tabWidths[i];
                }
                // e.g. widths 100 and 140, position 1, offset 0.25: 100 + (int)(140 * 0.25) = 135.
                offsetPx = (int) (tabWidths[position] * positionOffset);
            }
            indicatorOffset = tabWidthPre + offsetPx;

            // The current item is compared with the reported position to choose a direction. The
            // current title and its neighbour on that side are then blended with
            // ColorUtils.getGradient, with the colour arguments swapped between the two titles.
            int curPostion = mViewPager.getCurrentItem();
            if (tabColorGradient) {
                // A jump of a tab or more in either direction resets every title before the two
                // being blended are coloured.
                if (Math.abs(curPostion - position) >= 1) {
                    for (int i = 0; i < getChildCount(); i++) {
                        TextView temp = (TextView) getChildAt(i);
                        temp.setTextColor(defaultTextColor);
                    }
                }
                if (curPostion > position) {                             //正在反向移动
                    TextView childAtCur = (TextView) getChildAt(curPostion);
                    TextView childAtP = (TextView) getChildAt(curPostion - 1);
                    childAtCur.setTextColor(ColorUtils.getGradient(positionOffset, defaultTextColor, selTextColor));
                    childAtP.setTextColor(ColorUtils.getGradient(positionOffset, selTextColor, defaultTextColor));
                } else {  //正在正向移动
                    TextView childAtCur = (TextView) getChildAt(curPostion);
                    TextView childAtP = (TextView) getChildAt(curPostion + 1);
                    childAtCur.setTextColor(ColorUtils.getGradient(positionOffset, selTextColor, defaultTextColor));
                    childAtP.setTextColor(ColorUtils.getGradient(positionOffset, defaultTextColor, selTextColor));
                }
                getChildAt(curPostion);
            }
            // Requests a redraw so onDraw places the line at the new offset; postInvalidate may be
            // called from any thread.
            postInvalidate();
        }

        private void setViewPagerScrollListener() {
            // Only onPageScrolled does work; the indicator and colours follow scroll frames alone.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    computeIndicatorOffsetByScroll(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * Per-page tab width in pixels, measured title width plus padding rounded up to even,
         * indexed by page.
         */
        int tabWidths[];

        private void addTabTextView() {
            computeItemTVWidth();
            for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The first title starts in the selected colour and all others in the default
                // colour.
                tv.setTextColor(i == 0 ? selTextColor : defaultTextColor);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                ViewGroup.LayoutParams params;
                if (tabMode == CTabLayout.TAB_MODE_ALL) {
                    params = new ViewGroup.LayoutParams(tabMaxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = new ViewGroup.LayoutParams(tabWidths[i], ViewGroup.LayoutParams.MATCH_PARENT);
                }
                tv.setLayoutParams(params);
                tv.setTag(R.id.ctlayout_textview, i);
                tv.setText(mViewPager.getAdapter().getPageTitle(i));
                addView(tv);
                // The plain tag holds the page index that the click listener below reads to switch
                // pages.
                tv.setTag(i);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem((Integer) v.getTag());
                    }
                });
            }
        }

        /**
         * Each tab is as wide as its title plus the indicator padding, in both tab modes.
         */
        private void computeItemTVWidth() {
            tabWidths = new int[mViewPager.getAdapter().getCount()];
            Paint p = new Paint();
            p.setTextSize(textSize);
            p.setAntiAlias(true);
            switch (tabMode) {
                case TAB_MODE_ALL:
                case TAB_MODE_SCROLL:
                    for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                        tabWidths[i] = getTextWidth(mViewPager.getAdapter().getPageTitle(i).toString()) + dip2px(indicatorPaddingText);
                        // An odd width is raised by one, e.g. 121 becomes 122.
                        if (tabWidths[i] % 2 != 0) {
                            tabWidths[i] += 1;
                        }
                    }
                    break;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The line runs from indicatorOffset across the current tab's width, at
            // indicatorHeight above the bottom. It is drawn before super.onDraw.
            canvas.drawLine(indicatorOffset,
                    getHeight() - indicatorHeight,
                    indicatorOffset + tabWidths[mViewPager.getCurrentItem()],
                    getHeight() - indicatorHeight,
                    paint);
            super.onDraw(canvas);
        }
    }

    /**
     * Sums per-character widths, each rounded up, so the total can exceed a whole-string measure:
     * 10.2 and 9.5 give 11 + 10 = 21. A null or empty string gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                //进1法计算
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Measures the whole string at textSize and rounds any fraction up, e.g. 120.3 becomes 121.
     */
    public int getTextWidth(String str) {
        TextPaint newPaint = new TextPaint();
        newPaint.setTextSize(textSize);
        Float newPaintWidth = newPaint.measureText(str);
        if (newPaintWidth > newPaintWidth.intValue()) {
            newPaintWidth = newPaintWidth + 1F;
        }
        return newPaintWidth.intValue();
    }

    /**
     * Converts dp to px with the cached density, adding 0.5 to round to nearest: 15 dp at density
     * 3 gives 45.
     */
    public int dip2px(float dpValue) {
        if (scale == 0) {
            scale = getContext().getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * scale + 0.5f);
    }

}
