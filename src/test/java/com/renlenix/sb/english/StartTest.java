/*
 * Drives the splash screen through its whole run under Robolectric: it checks that the logo starts
 * at zero scale, that back is ignored, and that the logo grows past full size and settles back at
 * 1. It then checks that the splash opens Home and finishes. The animation is stepped on the
 * paused main looper's clock, while the wait for the timer uses real sleeps.
 */
package com.renlenix.sb.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGrowsTheLogoThenOpensHomeAndFinishes() throws Exception {
        // Frames follow the looper's clock, so the animation's steps can be watched.
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        ImageView logo = splash.findViewById(R.id.ivImage);
        // The scale is read after create but before start, so it shows the logo before any frame
        // has run.
        assertEquals(0f, logo.getScaleX(), 0f);
        controller.start().resume().visible();

        // Back during the splash must not finish it, so the animation and timer still run to the
        // end.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // The logo overshoots its full size before settling at it.
        float largest = 0f;
        // 26 steps of 50 ms advance 1.3 s of looper time, so the animation must overshoot and also
        // come back to exactly 1 within that span.
        for (int i = 0; i < 26; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            largest = Math.max(largest, logo.getScaleX());
        }
        assertTrue(largest > 1.05f);
        assertEquals(1f, logo.getScaleX(), 0.001f);

        // The timer opens Home, then finishes the splash.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++)
            Thread.sleep(100);
        // The wait above uses real sleeps of at most 50 × 100 ms = 5 s and stops early once the
        // splash is finishing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
