/*
 * Drives promotion management from the home tile. Every test starts on the assistants list, then
 * moves to the points list with its filter popup and its reason and apply dialogs, or to the
 * invite screen with its QR code and share sheet. Screens are read two ways: column reads only the
 * row views laid out on screen, while phases reads every record the adapter holds. Results are
 * compared with the Store tables. Native graphics mode gives real bitmap pixels, so QR images are
 * decoded back with ZXing, and the fixed screen size keeps the number of laid-out rows
 * predictable.
 */
package com.PrileLor.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.main.MainActivity;
import com.PrileLor.promote.model.IntegralList;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Promotion management from the home tile 推广管理 (calendar-promote J6-J12, infrastructure job 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PromoteTest {
    /**
     * The invite link the backend gives user 1. It is compared with both the decoded QR code and
     * the share text.
     */
    private static final String INVITE = "http://app.backend.example/mscrm/promote/invite?uid=1";
    /**
     * Opened afresh in setUp for every test.
     */
    private MyPromoteAssistantActivity assistants;

    /** Logs in as the shop manager and taps the home tile 推广管理. */
    @Before
    public void setUp() {
        Host.backend();
        MainActivity main = Host.loginToMain("admin");
        Host.waitFor("the 推广管理 tile", () -> Host.find(main.getWindow().getDecorView(), "推广管理") != null);
        // The found view is the tile's label. The loop climbs to the enclosing view with id
        // linearLayout, because the tap is performed on that view and not on the label.
        View tile = Host.find(main.getWindow().getDecorView(), "推广管理");
        while (tile.getId() != R.id.linearLayout) tile = (View) tile.getParent();
        tile.performClick();
        assistants = (MyPromoteAssistantActivity) Host.next(main);
        // Waiting for an assistant's name means the list has loaded.
        Host.waitFor("the assistants", () -> Host.shows(assistants, "张推广"));
    }

    /** J6: the user's assistants, newest first, with their count. */
    @Test
    public void listsMyAssistants() {
        assertTrue(Host.shows(assistants, "我的推广助理"));
        // Assistants are listed newest first.
        assertEquals(List.of("黄助理", "刘小推", "张推广"), column(assistants.findViewById(R.id.lv_promote_assistant), R.id.tv_assistant_name));
        assertEquals("3", ((TextView) assistants.findViewById(R.id.tv_promote_total)).getText().toString());
        // The no-data hint stays hidden while the list has rows.
        assertEquals(View.GONE, assistants.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(3, Store.db().where("promoteAssistants", "userId", "1").size());
    }

    /** J7: tapping an assistant lists that assistant's point records. */
    @Test
    public void assistantRowListsItsPoints() {
        ListView rows = assistants.findViewById(R.id.lv_promote_assistant);
        // Item positions count header views, so header count + 2 is the third row, the last
        // assistant in the list above.
        int at = rows.getHeaderViewsCount() + 2;
        rows.performItemClick(rows.getChildAt(at), at, at);
        Activity points = Host.next(assistants);
        ListView list = points.findViewById(R.id.lv_integral_list);
        Host.waitFor("张推广's points", () -> column(list, R.id.tv_member_name).size() == 3);
        assertTrue(Host.shows(points, "积分列表"));
        assertEquals(List.of("张推广", "张推广", "张推广"), column(list, R.id.tv_promote_assistant));
        assertEquals(List.of("已交定金", "已邀约", "沟通中"), column(list, R.id.tv_integral_source));
        // The points cell shows the record's state or its points: 审核中 while under review, 申请 when
        // points can be applied for, and a number once credited.
        assertEquals(List.of("审核中", "申请", "50"), column(list, R.id.tv_integral_money));
        assertEquals(3, Store.db().where("pointChecks", "assistantId", "1").size());
    }

    /** J8: the filter popup narrows the full list by customer name and phase. */
    @Test
    public void filterNarrowsThePoints() {
        ListView list = openPoints();
        // The unfiltered list holds all 7 records of this user's assistants.
        assertEquals(7, column(list, R.id.tv_member_name).size());
        ((Activity) list.getContext()).findViewById(R.id.img_right).performClick();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's grid fills in on the looper, so it is idled before the phase label is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        View filter = popup.getContentView();
        ((EditText) filter.findViewById(R.id.edtitext_two)).setText("陈");
        // The name fragment 陈 together with the phase 已邀约 leaves exactly one record.
        Host.find(filter.findViewById(R.id.gridview_up), "已邀约").performClick();
        filter.findViewById(R.id.confirm).performClick();
        Host.waitFor("the filtered list", () -> column(list, R.id.tv_member_name).size() == 1);
        // Confirming also dismisses the popup.
        assertFalse(popup.isShowing());
        assertEquals("陈先生", column(list, R.id.tv_member_name).get(0));
        assertEquals("已邀约", column(list, R.id.tv_integral_source).get(0));
    }

    /** J9: a failed record shows its reason; re-applying puts it under review with the points typed. */
    @Test
    public void reapplyAfterFailure() {
        ListView list = openPoints();
        TextView failed = cell(list, "林女士");
        assertEquals("失败", failed.getText().toString());
        failed.performClick();
        // Tapping a failed record opens a reason dialog, and its positive button leads straight on
        // to the apply dialog.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(reason.getWindow().getDecorView()).contains("失败原因：客户信息重复"));
        reason.findViewById(R.id.optiondialog_positive).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(apply.getWindow().getDecorView()).contains("积分来源阶段:沟通中"));
        ((EditText) apply.findViewById(R.id.et_integral_money)).setText("80");
        apply.findViewById(R.id.optiondialog_positive).performClick();
        Host.waitFor("the reloaded list", () -> "审核中".equals(cell(list, "林女士").getText().toString()));
        assertFalse(apply.isShowing());
        Map<String, Object> row = Store.db().find("pointChecks", "id", "4");
        // Stored status "2" is the under-review state shown as 审核中, and the points are stored
        // exactly as typed.
        assertEquals("2", row.get("status"));
        assertEquals("80", row.get("pointNumber"));
    }

    /** The apply dialog refuses empty points and more than 100000; nothing is stored. */
    @Test
    public void applyChecksThePoints() {
        ListView list = openPoints();
        cell(list, "何先生").performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(apply.getWindow().getDecorView()).contains("签单金额:¥128000.00"));
        // Empty points are refused first. Then 100001, one over the limit, is refused too.
        apply.findViewById(R.id.optiondialog_positive).performClick();
        assertEquals("积分金额不能为空", Host.toast());
        ((EditText) apply.findViewById(R.id.et_integral_money)).setText("100001");
        apply.findViewById(R.id.optiondialog_positive).performClick();
        assertEquals("积分金额不能超过100000", Host.toast());
        // Idling a second lets any delayed dismiss run. The dialog still shows and record 5 keeps
        // status "6", so nothing was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(apply.isShowing());
        assertEquals("6", Store.db().find("pointChecks", "id", "5").get("status"));
    }

    /** J10: the invite screen shows the QR code of the link the server gave. */
    @Test
    public void inviteShowsTheLinkAsQrCode() throws Exception {
        Activity invite = openInvite();
        assertTrue(Host.shows(invite, "邀请推广助理"));
        // The screen sets the QR code as a BitmapDrawable, whose bitmap is decoded back to text.
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_invite_code)).getDrawable();
        assertEquals(INVITE, decode(qr.getBitmap()));
    }

    /** J11 (infrastructure job 11): with WeChat installed the invite goes to Moments and the answer is toasted. */
    @Test
    public void inviteSharesToWechat() {
        // Registering a package with the messaging app's name makes the package manager report it
        // installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        tapShareItem(openInvite(), "微信朋友圈");
        Host.waitFor("the share's answer", () -> Host.toast().equals("分享成功"));
        // The share is sent as an intent to that package, with the invite link at the end of its
        // text.
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("立刻成为推广助理，享受更多积分奖励!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("【王店长邀请您成为TA的推广助理，赚取更多积分好礼。 " + INVITE, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without WeChat the share fails (the listener's error toast) and nothing is sent. */
    @Test
    public void inviteShareWithoutWechatFails() {
        // With no such package installed, the share fails with a toast, the sheet closes, and no
        // intent is sent.
        Dialog sheet = tapShareItem(openInvite(), "微信好友");
        Host.waitFor("the share's answer", () -> Host.toast().equals("分享失败"));
        assertFalse(sheet.isShowing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** J12: 保存二维码 writes a JPEG holding the invite QR code into the album's Pictures/PrileLor. */
    @Test
    public void saveQrCodeToAlbum() throws Exception {
        Activity invite = openInvite();
        tapShareItem(invite, "保存二维码");
        assertEquals("保存成功", Host.toast());
        Uri album = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = invite.getContentResolver().query(album, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH}, null, null, null)) {
            // Exactly one image exists in MediaStore, so the save wrote one file.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The file name is PrileLor_ followed by digits, and it sits under Pictures/PrileLor.
            assertTrue(c.getString(1).matches("PrileLor_\\d+\\.jpg"));
            assertEquals("Pictures/PrileLor", c.getString(2));
            try (InputStream in = invite.getContentResolver().openInputStream(ContentUris.withAppendedId(album, c.getLong(0)))) {
                // The stored JPEG is read back and decoded, proving it holds the invite QR code.
                assertEquals(INVITE, decode(BitmapFactory.decodeStream(in)));
            }
        }
    }

    /** A load-more that fails is asked for again: of 23 assistants the second page still arrives after a failure. */
    @Test
    public void assistantsLoadMoreAgainAfterAFailure() {
        // 20 added plus the 3 seeded assistants make 23. The total label tracks the loaded rows,
        // so it reads 20 after the first page and 23 after the second.
        for (int i = 0; i < 20; i++) {
            Store.db().insert("promoteAssistants", new LinkedHashMap<>(Map.of("userId", "1", "name", "助理" + i,
                    "mobile", "1380000" + (1000 + i), "createTime", "2024-01-01 10:00:00")));
        }
        MyPromoteAssistantActivity more = Host.start(MyPromoteAssistantActivity.class, new Intent());
        TextView total = more.findViewById(R.id.tv_promote_total);
        Host.waitFor("the first page", () -> "20".equals(total.getText().toString()));
        // A null row makes the load-more fail with a toast; removing it lets the retry bring the
        // remaining 3.
        Store.db().table("promoteAssistants").add(null);
        more.onLoadMore();
        Host.waitFor("the failed page", () -> Host.toast().equals("加载失败，请稍候重试"));
        Store.db().table("promoteAssistants").remove(null);
        more.onLoadMore();
        Host.waitFor("the second page", () -> "23".equals(total.getText().toString()));
    }

    /** With a phase chosen, load-more (again after a failed one) and pull-to-refresh keep to that phase. */
    @Test
    public void pointsKeepTheirFilterWhenPaging() {
        // 25 phase-1 records are added, so with the 2 seeded phase-1 records the filtered list
        // holds 27.
        for (int i = 0; i < 25; i++) {
            Store.db().insert("pointChecks", new LinkedHashMap<>(Map.of("assistantId", "1", "customerName", "客户" + i, "phase", "1",
                    "status", "1", "pointNumber", "10", "cause", "", "orderAmount", "", "createTime", "2024-01-01 10:00:00")));
        }
        IntegralListActivity points = Host.start(IntegralListActivity.class, new Intent().putExtra("uid", "1"));
        ListView list = points.findViewById(R.id.lv_integral_list);
        Host.waitFor("the first page", () -> phases(list).size() == 20);
        points.findViewById(R.id.img_right).performClick();
        View filter = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        Host.find(filter.findViewById(R.id.gridview_up), "沟通中").performClick();
        filter.findViewById(R.id.confirm).performClick();
        // After filtering, the first page holds 20 records, all of phase "1".
        Host.waitFor("the filtered page", () -> phases(list).equals(Collections.nCopies(20, "1")));
        Store.db().table("pointChecks").add(null);
        points.onLoadMore();
        Host.waitFor("the failed page", () -> Host.toast().equals("加载失败，请稍侯重试"));
        Store.db().table("pointChecks").remove(null);
        points.onLoadMore();
        // 25 added and 2 seeded records of phase 1 belong to this user's assistants
        Host.waitFor("the second page", () -> phases(list).size() >= 27);
        // All 27 records are of phase "1", so the retried page kept the filter.
        assertEquals(Collections.nCopies(27, "1"), phases(list));
        // Refreshing starts over at one page of 20, still filtered. The idle lets delayed refresh
        // work run.
        points.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.waitFor("the refreshed page", () -> phases(list).size() == 20);
        assertEquals(Collections.nCopies(20, "1"), phases(list));
    }

    /** The phase of every record the list holds, not only of the rows on screen. */
    private static List<String> phases(ListView list) {
        // Reads the unwrapped adapter, so records scrolled off screen count too.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) out.add(((IntegralList) rows.getItem(i)).getPhase());
        return out;
    }

    private ListView openPoints() {
        // The one-second idle lets the fast-click guard pass before the tap, as OrderSteps.click
        // does with 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assistants.findViewById(R.id.btn_integral_apply).performClick();
        Activity points = Host.next(assistants);
        ListView list = points.findViewById(R.id.lv_integral_list);
        // Seven rows means the full points list has loaded.
        Host.waitFor("the points", () -> column(list, R.id.tv_member_name).size() == 7);
        return list;
    }

    private Activity openInvite() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assistants.findViewById(R.id.btn_invite_promote).performClick();
        return Host.next(assistants);
    }

    /** Taps the share button, then the grid item with the label; returns the sheet. */
    private static Dialog tapShareItem(Activity invite, String label) {
        invite.findViewById(R.id.img_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's grid fills in on the looper, so it is idled before the label is searched
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = sheet.findViewById(R.id.share_gridview);
        View item = Host.find(grid, label);
        while (item.getParent() != grid) item = (View) item.getParent();
        int at = grid.indexOfChild(item);
        grid.performItemClick(item, at, at);
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** The row of a list whose customer is name: its points cell. */
    private static TextView cell(ListView list, String name) {
        // Only rows laid out on screen are scanned, so a record scrolled out of view throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView customer = row.findViewById(R.id.tv_member_name);
            if (customer != null && name.equals(customer.getText().toString())) return row.findViewById(R.id.tv_integral_money);
        }
        throw new AssertionError("no row for " + name);
    }

    /** One column of a list's rows, top to bottom. */
    private static List<String> column(View list, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out child rows are read, and cells hidden by the row (isShown false) are
        // skipped.
        AdapterView<?> rows = (AdapterView<?>) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) out.add(t.getText().toString());
        }
        return out;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Reads the ARGB pixels into an array and turns them into luminance. The hybrid binarizer
        // and the QR reader then give the text; the reader throws if no code is found.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
