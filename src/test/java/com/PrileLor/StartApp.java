package com.PrileLor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.PrileLor.login.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app the way Android does (MyApplication from the manifest, then the launcher activity) against
 * the backend stand-in, runs past the splash delay and prints the screen reached. Not part of the test run:
 * README: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Host.backend();
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Four seconds on Robolectric's clock gets past the splash delay before the first started
        // screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // This follows each started screen until one starts nothing more. Each screen gets two
        // seconds for its own delays.
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = Host.next(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Texts shown: " + Host.texts(screen.getWindow().getDecorView()));
        ViewPager guide = (ViewPager) screen.findViewById(R.id.guideView4);
        // Only the guide screen has this pager. Elsewhere findViewById gives null and nothing more
        // is printed.
        if (guide != null && guide.getAdapter() != null) {
            System.out.println("Guide pages: " + guide.getAdapter().getCount() + " (showing page " + (guide.getCurrentItem() + 1)
                    + "; the last page's button \"" + ((Button) screen.findViewById(R.id.btn)).getText() + "\" opens login)");
        }
    }
}
