/*
 * Shows the details of one schedule entry whose fields all arrive as string extras on the
 * launching Intent, and lets the user share it. initView reads the extras once, fills the text
 * views, maps numeric status and type codes to Chinese labels, and hides the share button and some
 * rows for certain codes. onClick either closes the screen or, for the share button, fills in a
 * default description for the type when the remark is empty and passes name, link, icon and text
 * to the inherited shareLink. onResume hides the soft keyboard each time the screen comes back.
 */
package com.PrileLor.calendar;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;

public class ScheduleDetailActivity extends BaseActivity {
    private TextView startTime, endTime, name, buff;
    private TextView remake;
    private TextView times;
    private TextView type,tv_usertype;
    private TextView title;
    private ImageView share;
    private ImageView back;
    /**
     * Raw extra values kept after initView; names, types, remakes, shareUrl and iconUrl are read
     * again in onClick when sharing, and remakes may be replaced there by a default text.
     */
    private String names, startTimes, endTimes, types, statuss, persons, timess, remakes,shareUrl,iconUrl;
    /**
     * These three rows are hidden together for type "11" and shown for every other type.
     */
    View rel_line;
    RelativeLayout rel_num;
    RelativeLayout rel_type;
    @Override
    public Object getContentResView() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    public void initView() {
        startTime = (TextView) findViewById(R.id.tv_start);
        endTime = (TextView) findViewById(R.id.tv_ends);
        name = (TextView) findViewById(R.id.tv_name);
        buff = (TextView) findViewById(R.id.tv_buff);
        remake = (TextView) findViewById(R.id.tv_remake);
        times = (TextView) findViewById(R.id.tv_times);
        type = (TextView) findViewById(R.id.tv_type);
        tv_usertype = (TextView) findViewById(R.id.tv_usertype);
        title = (TextView) findViewById(R.id.eb_tv_title);
        share = (ImageView) findViewById(R.id.img_right);
        rel_line=findViewById(R.id.rel_line);
        rel_num=(RelativeLayout)findViewById(R.id.rel_num);
        rel_type=(RelativeLayout)findViewById(R.id.rel_type);
        share.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.img_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // Each extra is read with no default, so launching without a key leaves the field null,
        // and the equals calls below on types, statuss and persons would throw; the two list
        // fragments always put every key as a string.
        names = getIntent().getStringExtra("name");
        startTimes = getIntent().getStringExtra("startTime");
        endTimes = getIntent().getStringExtra("endTime");
        types = getIntent().getStringExtra("type");
        statuss = getIntent().getStringExtra("status");
        persons = getIntent().getStringExtra("person");
        timess = getIntent().getStringExtra("times");
        remakes = getIntent().getStringExtra("remake");
        shareUrl= getIntent().getStringExtra("shareUrl");
        iconUrl= getIntent().getStringExtra("iconUrl");
        if(types.equals("11")){
            share.setVisibility(View.GONE);
        }else {
            share.setVisibility(View.VISIBLE);
        }
        // This check runs after the one above and also covers type "11", so it alone decides the
        // final visibility: share shows only when status is not 1, 3, 4 or 5 and type is not 5, 6,
        // 7 or 11, e.g. status "2" with type "1" shows it, status "2" with type "6" hides it.
        if (statuss.equals("1") || statuss.equals("3")||statuss.equals("4") ||statuss.equals("5")||
                types.equals("11")|| types.equals("5")   || types.equals("6")  || types.equals("7") ) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }
        title.setText(names);
        name.setText(names);
        // Drops the last three characters of each time, e.g. "08:30:00" becomes "08:30"; a value
        // shorter than three characters makes substring throw.
        startTime.setText(startTimes.substring(0, startTimes.length() - 3));
        endTime.setText(endTimes.substring(0, endTimes.length() - 3));
        // Only "1" gives the new-users label; any other value, including "0", gives the all-users
        // label.
        if (persons.equals("1")) {
            tv_usertype.setText("新用户");
        } else {
            tv_usertype.setText("所有用户");
        }
        if(types.equals("11")){
            rel_type.setVisibility(View.GONE);
            rel_num.setVisibility(View.GONE);
            rel_line.setVisibility(View.GONE);
        }else {
            rel_type.setVisibility(View.VISIBLE);
            rel_num.setVisibility(View.VISIBLE);
            rel_line.setVisibility(View.VISIBLE);
        }
        times.setText(timess);
        // A missing or empty remark shows the "无" placeholder on screen; remakes itself stays
        // empty so onClick can still tell that a default text is needed.
        if (remakes==null||remakes.equals("")) {
            remake.setText("无");
        } else {
            remake.setText(remakes);
        }

        // Statuses 4 and 5 share one label; a code outside 1 to 5 leaves whatever text the view
        // already had.
        if (statuss.equals("1")) {
            buff.setText("未开始");
        } else if (statuss.equals("2")) {
            buff.setText("进行中");
        } else if (statuss.equals("3")) {
            buff.setText("失效");
        } else if (statuss.equals("4")) {
            buff.setText("已完成");
        } else if (statuss.equals("5")) {
            buff.setText("已完成");
        }

        // Each code from 1 to 11 gets its own label; an unknown code leaves the view as it was.
        if (types.equals("1")) {
            type.setText("刮刮卡");
        } else if (types.equals("2")) {
            type.setText("摇一摇");
        } else if (types.equals("3")) {
            type.setText("大转盘");
        } else if (types.equals("4")) {
            type.setText("一元购");
        } else if (types.equals("5")) {
            type.setText("拼团购");
        } else if (types.equals("6")) {
            type.setText("满减");
        } else if (types.equals("7")) {
            type.setText("限时折扣");
        } else if (types.equals("8")) {
            type.setText("分享助力");
        } else if (types.equals("9")) {
            type.setText("签到有礼");
        } else if (types.equals("10")) {
            type.setText("全景寻宝");
        } else if (types.equals("11")) {
            type.setText("自定义活动");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The default description is written back into remakes, so it is chosen on the
                // first share only and reused on later taps; a type with no matching branch leaves
                // remakes unchanged.
                if(remakes==null||remakes.equals("")){
                    if (types.equals("1")) {
                        remakes="刮刮乐是一种即开型福利彩票，刮刮乐以“扶老、助残、救孤、济困”为发行目的，即刮即开。";
                    } else if (types.equals("2")) {
                        remakes="摇动手机，摇出惊喜与幸运。快来参加吧。";
                    } else if (types.equals("3")) {
                        remakes="这是一款快乐的转盘，在无聊的时候可以试试运气，测测幸运度，希望你会喜欢。";
                    } else if (types.equals("4")) {
                        type.setText("一元购");
                    } else if (types.equals("5")) {
                        remakes="超值商品等着您来，立刻享受惊喜折扣！";
                    } else if (types.equals("6")) {
                        remakes="超值商品等着您来，立刻享受惊喜折扣！";
                    } else if (types.equals("7")) {
                        remakes="超值商品等着您来，立刻享受惊喜折扣！";
                    } else if (types.equals("8")) {
                        remakes="听说吃饺子吃出钱是福气！快来试试你的福气吧。";
                    } else if (types.equals("9")) {
                        remakes="签到送积分，好礼送不停。";
                    } else if (types.equals("10")) {
                        remakes="亲爱的，我为你准备了礼物，就在房间之中。";
                    }
                }
                // shareLink is inherited from BaseActivity and receives the title, link, icon and
                // the remark or default text.
                shareLink(names, shareUrl, iconUrl, remakes);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Hides any open soft keyboard using the decor view's window token whenever the screen
        // resumes; a null service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        InputMethodManager imms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imms != null) {
            imms.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
