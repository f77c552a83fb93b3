/*
 * Shows the photo sheet on a bare Robolectric activity and sets its two button texts. It checks
 * that both buttons hand their ids, in click order, to the listener passed in while the sheet
 * stays open, and that cancel closes the sheet.
 */
package com.PrileLor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.PrileLor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 13: the take-photo / album sheet hands its two buttons to the caller's listener; cancel only closes it. */
@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {

    @Test
    public void buttonsReachTheCallerAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        SelectPicPopupWindow sheet = new SelectPicPopupWindow(activity, v -> clicked.add(v.getId()), 1);
        sheet.setTopTxt("拍照");
        sheet.setBottomTxt("从相册选择");
        sheet.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View root = sheet.getContentView();
        Button take = (Button) root.findViewById(R.id.shop_popupwindow_takephoto);
        Button album = (Button) root.findViewById(R.id.shop_popupwindow_getpic);
        assertEquals("拍照", take.getText().toString());
        assertEquals("从相册选择", album.getText().toString());
        // Pins the album button's text color as the sheet draws it.
        assertEquals(0xff2c79ce, album.getCurrentTextColor());

        take.performClick();
        album.performClick();
        assertEquals(List.of(R.id.shop_popupwindow_takephoto, R.id.shop_popupwindow_getpic), clicked);
        // Clicking either action button leaves the sheet open.
        assertTrue(sheet.isShowing());

        root.findViewById(R.id.shop_popupwindow_cancel).performClick();
        assertFalse(sheet.isShowing());
        // Still two ids after cancel, so cancel closes the sheet without calling the listener.
        assertEquals(2, clicked.size());
    }
}
