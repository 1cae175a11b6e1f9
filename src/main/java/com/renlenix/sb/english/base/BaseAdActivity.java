/*
 * Adds AdMob ads on top of the billing base activity: an adaptive banner in the llAdView container
 * and, when requested, an interstitial. The base onCreate calls bindViews, which finds the
 * container, and then setupAdsAndToolbar. That method loads the banner unless the pref_sku_ads
 * flag set after a purchase is true or AppUtils.canLoadAds refuses. The banner receives pause,
 * resume and destroy from the activity lifecycle. A loaded interstitial is kept in a protected
 * field, and its dismissal or failure to show is reported through the onAdDismissed hook.
 */
package com.renlenix.sb.english.base;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.prefs.AppSettings;
import com.renlenix.sb.english.prefs.AppUtils;

public abstract class BaseAdActivity extends BaseBillingActivity {
    private AdView adView;
    protected InterstitialAd interstitialAd;
    private LinearLayout adContainer;

    /**
     * Read only by loadBannerAd, so it has to be true before the banner loads for an interstitial
     * to be requested along with it.
     */
    public boolean showInterstitialOnLoad = false;
    public int selectedIndex = -1;

    /**
     * Converts the screen width from pixels to dp because the adaptive size call takes dp: 1080 px
     * at density 2.75 gives 392.7, and the int cast truncates it to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void bindViews() {
        adContainer = findViewById(R.id.llAdView);
    }

    @Override
    protected void setupAdsAndToolbar() {
        // If the layout has no llAdView, adContainer is null and no ad is shown or loaded.
        if (adContainer != null) {
            // Load the banner ad only if ads were not removed and loading is allowed
            if (AppSettings.getBooleanPref("pref_sku_ads", false) ||
                    !AppUtils.canLoadAds(this)) {
                adContainer.setVisibility(View.GONE);
            } else {
                loadBannerAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        // adView stays null when the banner was never loaded, which is why all three lifecycle
        // methods check it.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
        super.onResume();
    }

    public void loadBannerAd() {
        // Initialization runs on every banner load; the callback is empty, so the load below does
        // not wait for it to finish.
        MobileAds.initialize(this, initializationStatus -> {
        });

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Clearing the container first stops a repeated call from stacking a second banner in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Set the adaptive ad's size on the AdView in the usual way.
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        if (showInterstitialOnLoad)
            loadInterstitial();
    }

    /**
     * Loads the interstitial ad; called after the banner when showInterstitialOnLoad is set.
     */
    public void loadInterstitial() {
        // The result arrives asynchronously. Until onAdLoaded fires, interstitialAd keeps its
        // previous value, and a failed load resets it to null.
        InterstitialAd.load(this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.i("AdsLoadActivity", adError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        BaseAdActivity.this.interstitialAd = interstitialAd;
                        Log.i("AdsLoadActivity", "onAdLoaded");
                        BaseAdActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("AdsLoadActivity", "The ad was dismissed.");
                                onAdDismissed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("AdsLoadActivity", "The ad failed to show.");
                                onAdDismissed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                BaseAdActivity.this.interstitialAd = null;
                                Log.d("AdsLoadActivity", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Empty hook that subclasses can override to continue after an interstitial closes or fails to
     * show.
     */
    public void onAdDismissed() {
    }

}
