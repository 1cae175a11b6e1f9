/*
 * Shows a full-screen launch screen in which the logo grows from zero scale to full size. About a
 * second after the animation ends, it opens HomeActivity and finishes itself. SettingsActivity
 * relaunches this screen in a cleared task after a theme change or a reset. Pressing Back does
 * nothing while it is showing.
 */
package com.renlenix.sb.english;

import android.animation.Animator;
import android.content.Intent;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.renlenix.sb.english.base.BaseBillingActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseBillingActivity {

    private ImageView logoView;

    /**
     * Timing: 200 ms start delay, then a 1000 ms overshoot scale from 0 to 1, then a one-shot
     * Timer waits another 1000 ms. HomeActivity therefore opens about 2.2 s after the animation
     * starts.
     */
    private void playLogoAnimation() {
        logoView.animate().scaleX(1.f).scaleY(1.f)
                .setDuration(1000)
                .setInterpolator(new OvershootInterpolator())
                .setStartDelay(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Timer timer = new Timer();
                        // The task runs on the Timer's own background thread, not the UI thread.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                                // Cancelling from inside the task makes this run the last one, so
                                // the Timer's thread ends after it.
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Nothing here is clickable, so no listeners are registered.
     */
    @Override
    protected void setupListeners() {

    }

    @Override
    protected void bindViews() {
        logoView = findViewById(R.id.ivImage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setupAdsAndToolbar() {
        // Hides the status bar while the splash screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starting at zero scale keeps the logo invisible until the animation grows it.
        logoView.setScaleX(0f);
        logoView.setScaleY(0f);

        playLogoAnimation();
    }

    // Back is ignored while the splash screen is showing
    @Override
    public void onBackPressed() {
    }
}
