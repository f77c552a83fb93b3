/*
 * Tests the crop screen on a generated 400×200 PNG whose left half is red and whose right half is
 * blue. In crop mode, a drag moves the frame over the red half. Saving then writes a 100×100 image
 * back to the input path and returns that path with RESULT_OK. Without is_crop, saving returns the
 * path and leaves the file as it was. Cancel finishes with RESULT_CANCELED. Native graphics mode
 * is used so that the bitmaps hold real pixels that can be read back.
 */
package com.PrileLor.customercropcrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job 12: the crop screen, opened with its extras on an image file, gives back the cropped file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** The frame dragged onto the red half of a red|blue picture and saved: a 100×100 red image at the returned path. */
    @Test
    public void cropReturnsTheFramedPart() throws Exception {
        File file = picture();
        // The extras give the source path, turn on cropping, ask for a 100×100 output and pass a
        // quality of 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("path_uri", file.getPath()).putExtra("is_crop", true)
                .putExtra("set_wight", 100).putExtra("set_hight", 100).putExtra("quality", 1);
        CropActivity crop = Host.start(CropActivity.class, intent);
        CropImageView view = (CropImageView) crop.findViewById(R.id.cropImg);
        // In crop mode the plain image view is GONE; in preview mode the crop view is GONE
        // instead.
        assertEquals(View.GONE, crop.findViewById(R.id.uncropImg).getVisibility());
        // Idling lets layout finish, so the view has a real width and height before it is drawn
        // and dragged.
        shadowOf(Looper.getMainLooper()).idle();
        // Draws the view once into an offscreen bitmap of its own size. That bitmap's pixels are
        // never checked.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        // The drag starts at the centre and moves left by a full view width. For a width w, x goes
        // from w/2 to -w/2, which pushes the frame onto the red half.
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, -view.getWidth());
        crop.findViewById(R.id.save).performClick();
        Host.waitFor("the crop saved", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("cropImagePath");
        // The returned path equals the input path, so the cropped image overwrites the source
        // file.
        assertEquals(file.getPath(), path);
        Bitmap out = BitmapFactory.decodeFile(path);
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // Points at x 10 and x 90 on row 50 lie near both side edges. Both being red shows that
        // the frame sits wholly within the red half.
        assertEquals(Color.RED, out.getPixel(10, 50));
        assertEquals(Color.RED, out.getPixel(90, 50));
    }

    /** Without is_crop the picture is only previewed: save gives back its path, cancel gives no result. */
    @Test
    public void previewSavesThePathAndCancelReturnsNothing() throws Exception {
        File file = picture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("path_uri", file.getPath());
        CropActivity preview = Host.start(CropActivity.class, intent);
        assertEquals(View.GONE, preview.findViewById(R.id.cropImg).getVisibility());
        preview.findViewById(R.id.save).performClick();
        Host.waitFor("the preview saved", preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(file.getPath(), shadowOf(preview).getResultIntent().getStringExtra("cropImagePath"));
        // The preview save leaves the file at its original width of 400.
        assertEquals(400, BitmapFactory.decodeFile(file.getPath()).getWidth());

        // The same intent is reused with is_crop added, and no new picture is written. Cancel
        // finishes at once, so it needs no wait.
        CropActivity cancelled = Host.start(CropActivity.class, intent.putExtra("is_crop", true));
        cancelled.findViewById(R.id.cancal).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    /** A 400×200 PNG: the left half red, the right half blue. */
    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled blue, clipped to the left 200 columns, and then filled red. Only x
        // 0 to 199 turns red.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 200, 200);
        canvas.drawColor(Color.RED);
        // Every call writes the same file name in the app's files directory, so a new picture
        // replaces the old one.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the red and blue pixels are stored exactly. The quality value of
            // 100 is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger drags from (x, y) by dx. */
    private static void drag(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag is made of ten moves 10 ms apart, each one adding dx/10. With dx = -400, the
        // finger steps 40 px left each time, and the up event comes at 120 ms at x + dx.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        // The main looper runs 200 ms of queued work, so the view can act on the gesture before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}

