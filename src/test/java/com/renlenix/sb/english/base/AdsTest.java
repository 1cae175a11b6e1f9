package com.renlenix.sb.english.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.HomeActivity;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.SettingsActivity;
import com.renlenix.sb.english.TestSupport;
import com.renlenix.sb.english.activities.HadithDetailActivity;
import com.renlenix.sb.english.activities.HadithFavouriteActivity;
import com.renlenix.sb.english.activities.HadithFavouriteDetailActivity;
import com.renlenix.sb.english.activities.HadithListActivity;
import com.renlenix.sb.english.entity.HomeObject;
import com.renlenix.sb.english.model.AppState;
import com.renlenix.sb.english.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        HomeObject chapter = AppController.getInstance().getRepository().getChapterList().get(0);
        AppState.setHomeObject(chapter);
        AppState.setHadithList(AppController.getInstance().getRepository().getHadithsByChapter(chapter.getChapterName()));
        AppState.setIndex(0);
    }

    @Test
    public void everyAdScreenShowsBannerAndHomeLoadsInterstitial() {
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, HadithListActivity.class,
                HadithDetailActivity.class, HadithFavouriteActivity.class,
                HadithFavouriteDetailActivity.class, SettingsActivity.class)) {
            ViewGroup adContainer = TestSupport.start(screen).findViewById(R.id.llAdView);
            assertEquals(screen.getSimpleName(), View.VISIBLE, adContainer.getVisibility());
            assertEquals(1, adContainer.getChildCount());
            assertTrue(adContainer.getChildAt(0) instanceof AdView);
        }

        HomeActivity home = TestSupport.start(HomeActivity.class);
        assertNotNull(home.interstitialAd);
        // A chapter tap shows the interstitial, then opens the tapped chapter.
        RecyclerView chapters = home.findViewById(R.id.recyclerView);
        String tapped = ((TextView) TestSupport.row(chapters, 1).findViewById(R.id.tvName)).getText().toString();
        TestSupport.row(chapters, 1).performClick();
        assertNull(home.interstitialAd);
        TestSupport.follow(home, HadithListActivity.class);
        assertEquals(tapped, AppState.getHomeObject().getChapterName());
    }

    @Test
    public void adsStayHiddenWhenBoughtOrOffline() {
        AppSettings.putBooleanPref("pref_sku_ads", true);
        assertNoAds(TestSupport.start(HomeActivity.class));

        AppSettings.putBooleanPref("pref_sku_ads", false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNoAds(TestSupport.start(HomeActivity.class));
    }

    private static void assertNoAds(HomeActivity home) {
        ViewGroup adContainer = home.findViewById(R.id.llAdView);
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
        assertNull(home.interstitialAd);
    }
}
