/*
 * Shows a QR code built from the "url" extra and lets the user pass it on. The title bar's right
 * button opens a full-width dialog at the bottom of the screen with three choices. Two of them
 * (WeChat friends and WeChat Moments) hand a title, a text, url and imgUrl to ShareDialog. The
 * third draws a separate layout holding the QR code into a bitmap and saves it to the album.
 * initView must run before initData, because initData writes into iv_invite_code and uses the
 * biuldQRCode built there. One PlatformActionListener from initData serves both share paths and
 * reports each outcome by toast.
 */
package com.PrileLor.promote;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.promote.view.ShareGridViewAdapter;
import com.PrileLor.role.AccessManager;
import com.PrileLor.share.ShareDialog;
import com.PrileLor.utils.BiuldQRCode;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.SaveToFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitePromoteAssistantActivity extends BaseActivity {
    /**
     * Rebuilt on every right-button click; the cancel case and the grid handler dismiss the
     * instance that was created last.
     */
    private Dialog sharedialog;

    private ImageView iv_invite_code;
    private String uname;
    private String url;
    private String imgUrl;
    private BiuldQRCode biuldQRCode;

    private LayoutInflater inflater;
    /**
     * Passed to every ShareDialog; each of its three outcomes hides the soft keyboard twice
     * (helper, then InputMethodManager) and shows a toast.
     */
    PlatformActionListener callback;
    /**
     * Set on each grid tap to the chosen platform name, or to a plain label for saving, which is
     * never passed to ShareDialog.
     */
    private String platform;

    @Override
    public Object getContentResView() {
        return R.layout.activity_invite_promote_assistant;
    }

    @Override
    public void initView() {
        ImageButton img_left = (ImageButton) findViewById(R.id.img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        TextView mtitle = (TextView) findViewById(R.id.eb_tv_title);
        mtitle.setText("邀请推广助理");
        mtitle.setVisibility(View.VISIBLE);
        ImageButton img_right = (ImageButton) findViewById(R.id.img_right);
        img_right.setImageResource(R.mipmap.share1_7);
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);

        iv_invite_code = (ImageView) findViewById(R.id.iv_invite_code);
        biuldQRCode = new BiuldQRCode(this);
    }

    @Override
    public void initData() {
        // Read once here, so the share text carries the staff name the user had when the screen
        // opened.
        uname = AccessManager.getInstance().getmUser().getUserBean().getStaffname();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        imgUrl = intent.getStringExtra("imgUrl");
        // The on-screen QR code encodes the same url that both WeChat shares send as their link.
        iv_invite_code.setImageBitmap(biuldQRCode.getQRCode(url));

        callback = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                hideKeyBorad();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
                }
                showCToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                hideKeyBorad();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
                }
                showCToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                hideKeyBorad();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
                }
                showCToast("分享已取消");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.share_cancel:
                if (sharedialog != null) {
                    sharedialog.dismiss();
                }
                break;
            case R.id.img_right:
                isClientAvailable();
                // from and to are parallel arrays and the loop bound 3 must match both lengths;
                // for example i = 2 pairs the save-QR label with share6.
                final String[] from = {"微信好友", "微信朋友圈", "保存二维码"};
                int[] to = {R.mipmap.share1, R.mipmap.share2, R.mipmap.share6};
                final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < 3; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", from[i]);
                    map.put("imageRes", to[i]);
                    data.add(map);
                }
                // The layout is inflated fresh on each click, so the cancel listener is attached
                // again below and routes back to the share_cancel case.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_dynamic_share, null);
                sharedialog = new Dialog(this, R.style.common_dialog);
                sharedialog.setContentView(view);
                sharedialog.show();
                GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
                gridView.setAdapter(new ShareGridViewAdapter(this, data));
                view.findViewById(R.id.share_cancel).setOnClickListener(this);
                // The window is changed after show(): MATCH_PARENT width, zero decor padding and
                // BOTTOM gravity turn the dialog into a full-width sheet at the bottom.
                Window w = sharedialog.getWindow();
                w.setWindowAnimations(R.style.dialog_animation);   // 添加动画
                w.getDecorView().setPadding(0, 0, 0, 0);

                // 获得窗口属性
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                w.setAttributes(lp);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The choice is matched by its label text, so changing a label in from
                        // also requires changing the comparisons below.
                        String shareName = data.get(position).get("name").toString();
                        if (!checkNetWork(true)) {
                            //判断点击了哪种分享
                            if ("微信好友".equals(shareName)) {
                                platform = Wechat.NAME;
                                // ShareDialog is built only for what its constructor does and is
                                // not kept; its text embeds uname, and url and imgUrl are the
                                // intent extras.
                                new ShareDialog(getApplicationContext(), platform, "立刻成为推广助理，享受更多积分奖励!", "【" + uname + "邀请您成为TA的推广助理，赚取更多积分好礼。", url, imgUrl, callback);
                                sharedialog.dismiss();
                            } else if ("微信朋友圈".equals(shareName)) {
                                platform = WechatMoments.NAME;
                                new ShareDialog(getApplicationContext(), platform, "立刻成为推广助理，享受更多积分奖励!", "【" + uname + "邀请您成为TA的推广助理，赚取更多积分好礼。", url, imgUrl, callback);
                                sharedialog.dismiss();
                            } else if ("保存二维码".equals(shareName)) {
                                platform = "二维码";
                                // This saves a fresh QR bitmap placed in view_share_code, not the
                                // ImageView shown on screen; the toast follows as soon as
                                // createBitmap returns.
                                createBitmap();

                                showShortToast("保存成功", true);
                            }
                            // This runs for any label once the network check passes, which covers
                            // the save branch, the only one without a dismiss of its own.
                            sharedialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    /**
     * The most recently rendered share image, overwritten on each save.
     */
    private Bitmap mBitmapSave;

    /**
     * Inflates the share layout with no parent and puts the QR code for url into it, then renders
     * it through viewToBitmap and hands the bitmap to SaveToFile.
     */
    public void createBitmap() {
        DebugLog.e("保存二维码==========================");
        View voucher=LayoutInflater.from(this).inflate(R.layout.view_share_code, null);
        Bitmap codeBitmap=biuldQRCode.getQRCode(url);
        ImageView voucher_code = (ImageView) voucher.findViewById(R.id.iv_invite_code_share);
        voucher_code.setImageBitmap(codeBitmap);

        mBitmapSave = viewToBitmap(voucher);

        SaveToFile savetofile=new SaveToFile(this);
        savetofile.saveBitmapToAlbum(mBitmapSave);
    }

    /**
     * Returns the drawing cache of a view that is attached to no window. Measuring with
     * UNSPECIFIED lets the view pick its own width and height, and layout places it at 0,0 with
     * that size. Both must run before buildDrawingCache, because a detached view has zero size
     * until then and would give no usable cache.
     */
    public Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return     view.getDrawingCache();
    }



    /**
     * Scans every installed package and returns a two-element array: index 0 turns true when the
     * WeChat package name is found, index 1 when the QQ one is. Both stay false if the list is
     * null or has no match.
     */
    public boolean[] isClientAvailable() {
        boolean[] wechat_QQ = {false, false};
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    wechat_QQ[0] = true;//定义wechat检测结果
                }
                if (pn.equals("com.tencent.mobileqq")) {
                    wechat_QQ[1] = true;//定义QQ检测结果
                }
            }
        }
        return wechat_QQ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the soft keyboard is closed whenever this screen comes back to
        // the front, including after a share.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
        }
    }
}
