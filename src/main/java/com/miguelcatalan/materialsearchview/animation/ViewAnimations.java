/*
 * Runs two entry animations on a view. fadeIn makes the view visible at zero alpha and animates it
 * to full opacity through ViewCompat. circularReveal makes the view visible and grows a circular
 * clip outward from a point near its right edge. Both report progress to an AnimationCallback. In
 * fadeIn the callback's boolean results decide whether the view's drawing cache is switched on at
 * start and off at end, while circularReveal ignores those results.
 */
package com.miguelcatalan.materialsearchview.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ViewAnimations {

    /**
     * A null callback means no listener is set, so the fade runs without reporting. The duration
     * is in milliseconds, as ViewPropertyAnimatorCompat takes it.
     */
    public static void fadeIn(final View view, int duration, final AnimationCallback callback) {

        // Visibility and alpha are set before the animator starts, so the fade always begins from
        // fully transparent rather than from whatever alpha the view had.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);

        ViewPropertyAnimatorListener listener = callback != null ? new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                callback.onCancel(view);
            }

            @Override
            public void onAnimationEnd(View view) {
                // Returning false from onEnd turns the drawing cache back off.
                if (!callback.onEnd(view)) {
                    view.setDrawingCacheEnabled(false);
                }
            }

            @Override
            public void onAnimationStart(View view) {
                // Returning false from onStart lets this listener turn the drawing cache on for
                // the fade; returning true leaves the cache alone.
                if (!callback.onStart(view)) {
                    view.setDrawingCacheEnabled(true);
                }
            }
        } : null;

        ViewPropertyAnimatorCompat viewPropertyAnimator = ViewCompat.animate(view);
        viewPropertyAnimator.alpha(1f);
        viewPropertyAnimator.setDuration(duration);
        viewPropertyAnimator.setListener(listener);
    }

    // Reveals the view from a point 24dp left of its right edge, vertically centred.
    @TargetApi(21)
    public static void circularReveal(final View view, final AnimationCallback callback) {
        int centerX = view.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics());
        int centerY = view.getHeight() / 2;

        // The end radius is the larger side: on a 1080 by 200 view it is 1080, while the centre
        // sits at x 1008 and y 100 when 24dp is 72px.
        Animator anim =
                ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, Math.max(view.getWidth(), view.getHeight()));

        view.setVisibility(View.VISIBLE);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onCancel(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onEnd(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart(view);
            }
        });
        anim.start();
    }

    /**
     * Each method receives the animated view. Neither animation has a repeat callback, and the
     * result of onCancel is ignored by both.
     */
    public interface AnimationCallback {
        boolean onStart(View view);

        boolean onEnd(View view);

        boolean onCancel(View view);
    }
}
