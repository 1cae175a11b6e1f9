/*
 * Checks Home's ad container in three cases. With default settings it shows exactly one banner
 * AdView. When the ads purchase flag is set, or when there is no active network, it stays gone and
 * empty and no interstitial is created.
 */
package com.renlenix.sb.english.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.renlenix.sb.english.HomeActivity;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.TestSupport;
import com.renlenix.sb.english.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @Test
    public void adScreenShowsBanner() {
        ViewGroup adContainer = TestSupport.start(HomeActivity.class).findViewById(R.id.llAdView);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adsStayHiddenWhenBoughtOrOffline() {
        // The purchase flag alone is enough to hide every ad.
        AppSettings.putBooleanPref("pref_sku_ads", true);
        assertNoAds(TestSupport.start(HomeActivity.class));

        // The flag is cleared again, so only the missing network can be keeping the ads hidden.
        AppSettings.putBooleanPref("pref_sku_ads", false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric models being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNoAds(TestSupport.start(HomeActivity.class));
    }

    private static void assertNoAds(HomeActivity home) {
        ViewGroup adContainer = home.findViewById(R.id.llAdView);
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
        // The interstitial is not loaded either, so the field stays null.
        assertNull(home.interstitialAd);
    }
}
