/*
 * Robolectric tests drive the home screen through its views: the chapter list filled by a
 * background task, the search bar that filters it, chapter taps that wait behind an interstitial,
 * the last-read button, the bottom-sheet menu, and the remove-ads and rate prompts. Each test
 * starts activities through TestSupport helpers, then reads back rows, toasts, started intents,
 * shown dialogs and stored preferences. The private helpers find the remove-ads offer by its
 * fragment tag and reach menu items by child index. That fixes the sheet's order for these tests:
 * the title first, then five actions.
 */
package com.renlenix.sb.english;

import static com.renlenix.sb.english.TestSupport.row;
import static com.renlenix.sb.english.TestSupport.start;
import static com.renlenix.sb.english.TestSupport.text;
import static com.renlenix.sb.english.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.bottomsheet.BottomSheet;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.miguelcatalan.materialsearchview.animation.ViewAnimations;
import com.renlenix.sb.english.activities.HadithDetailActivity;
import com.renlenix.sb.english.activities.HadithListActivity;
import com.renlenix.sb.english.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String STORE = "play.google.com/store/apps/details?id=com.renlenix.sb.english";

    /**
     * Runs before every test; the two load tests below swap the AsyncTask executor again
     * afterwards so they can hold the load back.
     */
    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    /**
     * Reads the name of every row the adapter reports, in adapter order, so tests can compare the
     * exact order or, through a HashSet, only the members.
     */
    private static List<String> chapters(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(text(row(list, i).findViewById(R.id.tvName)));
        return names;
    }

    /**
     * Returns null both when no offer fragment is attached and when it has no dialog; the
     * start-count test counts a start only when this is not null.
     */
    private static Dialog removeAdsOffer(HomeActivity home) {
        DialogFragment offer = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("REMOVE_ADS_DIALOG");
        return offer == null ? null : offer.getDialog();
    }

    /** Opens the menu; returns the sheet's rows: the title, then the items. */
    private static ViewGroup openMenu(HomeActivity home) {
        home.findViewById(R.id.ivMenu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheet && sheet.isShowing());
        // The sheet's content frame holds one layout whose child 0 is the title and children 1 to
        // 5 are the actions that callers click by index.
        return (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Child 3 is the remove-ads action; idling lets the dialog fragment commit before it is looked
     * up by its tag.
     */
    private static Dialog removeAdsFromMenu(HomeActivity home) {
        openMenu(home).getChildAt(3).performClick();
        TestSupport.idle();
        return removeAdsOffer(home);
    }

    @Test
    public void homeListsTheChaptersFromTheDatabase() {
        // The chapters reach the shown list with the task's result, not while it loads.
        List<Runnable> loads = new ArrayList<>();
        // Tasks are kept in the list instead of run, so the test decides when the load happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Runs the load's background work only; the result is delivered through the main looper,
        // so the adapter still reports no rows until idle.
        loads.get(0).run();
        assertEquals(0, list.getAdapter().getItemCount());
        TestSupport.idle();
        // Compared as sets, so the order of the query result is not fixed here; the index labels
        // are position-based and zero-padded, position 0 showing 01 and position 2 showing 03.
        assertEquals(new HashSet<>(Arrays.asList("Revelation", "Faith", "Knowledge")), new HashSet<>(chapters(home)));
        assertEquals("Chapter # 01", text(row(list, 0).findViewById(R.id.tvIndex)));
        assertEquals("Chapter # 03", text(row(list, 2).findViewById(R.id.tvIndex)));
    }

    @Test
    public void searchOpensFadingInFiltersAndBackClosesItBeforeLeaving() {
        HomeActivity home = start(HomeActivity.class);
        MaterialSearchView search = home.findViewById(R.id.materialSearchView);
        home.findViewById(R.id.ivSearch).performClick();
        assertTrue(search.isSearchOpen());
        // Opening starts the search view fully transparent; 600 ms of looper time is enough for it
        // to become fully opaque.
        assertEquals(0f, search.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1f, search.getAlpha(), 0f);

        type(home, "faith");
        assertEquals(Arrays.asList("Faith"), chapters(home));
        // The first back press only closes the search and restores all three rows; only the second
        // one finishes the activity.
        home.onBackPressed();
        assertFalse(search.isSearchOpen());
        assertFalse(home.isFinishing());
        assertEquals(3, chapters(home).size());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // The reveal and the fade report their start and end as such.
        List<String> events = new ArrayList<>();
        // Every callback returns the result of the list's add, which is true.
        ViewAnimations.AnimationCallback record = new ViewAnimations.AnimationCallback() {
            public boolean onStart(View view) { return events.add("start"); }
            public boolean onEnd(View view) { return events.add("end"); }
            public boolean onCancel(View view) { return events.add("cancel"); }
        };
        ViewAnimations.circularReveal(search, record);
        ViewAnimations.fadeIn(search, 100, record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both animations start before either ends, so the two starts come first, and neither is
        // cancelled.
        assertEquals(Arrays.asList("start", "start", "end", "end"), events);
    }

    @Test
    public void chapterFilterIgnoresCaseAndAnEmptyQueryRestoresAll() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.ivSearch).performClick();
        // "o" matches Revelation and Knowledge but not Faith; later, uppercase "KNOW" still
        // matching Knowledge shows that case is ignored.
        type(home, "o");
        assertEquals(new HashSet<>(Arrays.asList("Revelation", "Knowledge")), new HashSet<>(chapters(home)));
        type(home, "zzz");
        assertTrue(chapters(home).isEmpty());
        type(home, "");
        assertEquals(3, chapters(home).size());
        type(home, "KNOW");
        assertEquals(Arrays.asList("Knowledge"), chapters(home));

        // A tap on a filtered row opens the chapter shown in it.
        row(home.findViewById(R.id.recyclerView), 0).performClick();
        // The single filtered row sits at position 0, yet the chapter opened is Knowledge, so the
        // tap maps back through the filtered list.
        HadithListActivity list = TestSupport.follow(home, HadithListActivity.class);
        assertEquals("Knowledge", text(list.findViewById(R.id.tvToolbarTitle)));
    }

    @Test
    public void tappingAChapterShowsTheInterstitialThenOpensThatChapter() {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        String second = text(row(list, 1).findViewById(R.id.tvName));
        row(list, 1).performClick();
        // The row waits in selectedIndex while the ad shows, then opens once it is dismissed.
        assertEquals(1, home.selectedIndex);
        // The chapter's toolbar title must equal the row name read before the tap.
        HadithListActivity chapter = TestSupport.follow(home, HadithListActivity.class);
        assertEquals(second, text(chapter.findViewById(R.id.tvToolbarTitle)));

        // The ad shows once; the next tap opens at once.
        String third = text(row(list, 2).findViewById(R.id.tvName));
        row(list, 2).performClick();
        // selectedIndex still holds 1 from the first tap, since the second tap opens row 2 without
        // going through the ad.
        assertEquals(1, home.selectedIndex);
        chapter = TestSupport.follow(home, HadithListActivity.class);
        assertEquals(third, text(chapter.findViewById(R.id.tvToolbarTitle)));
    }

    @Test
    public void lastReadOpensTheSavedChapterAtTheSavedIndex() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.btnLastRead).performClick();
        TestSupport.idle();
        HadithDetailActivity detail = TestSupport.follow(home, HadithDetailActivity.class);
        // Default preferences point at Faith item 0, labelled Hadith # 9; the saved pair below,
        // Knowledge and item 2, is labelled Hadith # 69.
        assertEquals("Hadith # 9", text(detail.findViewById(R.id.indicator)));

        AppSettings.putStringPref("pref_last_read_category", "Knowledge");
        AppSettings.putIntPref("pref_last_read_item", 2);
        home.findViewById(R.id.btnLastRead).performClick();
        TestSupport.idle();
        detail = TestSupport.follow(home, HadithDetailActivity.class);
        assertEquals("Hadith # 69", text(detail.findViewById(R.id.indicator)));

        // A chapter name that matches nothing gives a toast and starts no activity, even though an
        // item index is still saved.
        AppSettings.putStringPref("pref_last_read_category", "Nowhere");
        home.findViewById(R.id.btnLastRead).performClick();
        TestSupport.idle();
        assertEquals("No Item is found in last read.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuSheetOffersItsFiveActions() {
        AppSettings.putBooleanPref("remove_ads_first_time", false);
        HomeActivity home = start(HomeActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ViewGroup sheet = openMenu(home);
        // Six children: the title plus the five actions, which the test clicks at indexes 1 to 5.
        assertEquals(6, sheet.getChildCount());
        assertEquals(home.getString(R.string.app_name), text(sheet.getChildAt(0)));

        sheet.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer",
                app.getNextStartedActivity().getDataString());
        openMenu(home).getChildAt(2).performClick();
        assertEquals("market://details?id=com.renlenix.sb.english", app.getNextStartedActivity().getDataString());
        // With no app for the market link, the web page opens.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE)), new ResolveInfo());
        // With checkActivities on, Robolectric refuses to start an intent that nothing resolves;
        // the market link has no handler, so the code falls back to the registered http store
        // page.
        app.checkActivities(true);
        openMenu(home).getChildAt(2).performClick();
        assertEquals("http://" + STORE, app.getNextStartedActivity().getDataString());
        app.checkActivities(false);

        assertTrue(removeAdsFromMenu(home).isShowing());
        // Once the purchase flag is stored, the remove-ads action toasts that the item is
        // purchased instead of showing the offer.
        AppSettings.putBooleanPref("pref_sku_ads", true);
        openMenu(home).getChildAt(3).performClick();
        assertEquals(home.getString(R.string.item_purchased), ShadowToast.getTextOfLatestToast());

        openMenu(home).getChildAt(4).performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and the mail intent carries the
        // support address as a one-element array.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        openMenu(home).getChildAt(5).performClick();
        Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with a newline followed by the https store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://" + STORE));
    }

    @Test
    public void removeAdsOfferButtonsPurchaseOrClose() {
        HomeActivity home = start(HomeActivity.class);
        Dialog offer = removeAdsOffer(home);
        assertTrue(offer.isShowing());
        // No billing service here, so the purchase has nothing to sell.
        offer.findViewById(R.id.btnRemoveAds).performClick();
        // The failed purchase both toasts and closes the offer.
        assertEquals("No item available to purchase, try reopening the application.", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());

        offer = removeAdsFromMenu(home);
        // The keep-ads button only dismisses the offer.
        offer.findViewById(R.id.btnShowAds).performClick();
        assertFalse(offer.isShowing());

        offer = removeAdsFromMenu(home);
        // The purchase flag is read at click time, so a flag stored while the offer is open turns
        // the buy button into a thank-you toast.
        AppSettings.putBooleanPref("pref_sku_ads", true);
        offer.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("Item Already Purchased, Thanks.", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());
    }

    @Test
    public void offerOpenWhenHomeIsRebuiltCloses() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        assertTrue(removeAdsOffer(home.get()).isShowing());
        // After recreate, the tag lookup finds no offer fragment, so the rebuilt activity does not
        // bring the offer back.
        home.recreate();
        TestSupport.idle();
        assertNull(removeAdsOffer(home.get()));
    }

    @Test
    public void removeAdsOfferShowsFirstThenEveryEleventhStartNeverOnceBought() {
        List<Integer> shown = new ArrayList<>();
        // Every start builds a fresh activity: the offer shows on the 1st start and then on every
        // 11th after it, giving 1, 12 and 23 over 23 starts.
        for (int i = 1; i <= 23; i++)
            if (removeAdsOffer(start(HomeActivity.class)) != null)
                shown.add(i);
        assertEquals(Arrays.asList(1, 12, 23), shown);

        AppSettings.putBooleanPref("pref_sku_ads", true);
        for (int i = 0; i < 11; i++)
            assertNull(removeAdsOffer(start(HomeActivity.class)));
        // Even with the first-time flag set, a bought item keeps the offer hidden, and the flag is
        // left as it was set.
        AppSettings.putBooleanPref("remove_ads_first_time", true);
        assertNull(removeAdsOffer(start(HomeActivity.class)));
        assertTrue(AppSettings.getBooleanPref("remove_ads_first_time", false));
    }

    @Test
    public void ratePromptAppearsOnceLaunchesAndDaysAreReached() {
        // The purchase flag keeps the remove-ads offer from showing, so any dialog shown here can
        // only be the rate prompt.
        AppSettings.putBooleanPref("pref_sku_ads", true);
        for (int i = 0; i < 10; i++)
            start(HomeActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0);
        // The install date is moved back 8 days, 8 × 86,400,000 ms; together with the launches
        // above, this start shows the prompt.
        rate.edit().putLong("rta_install_date", System.currentTimeMillis() - 8 * 86_400_000L).apply();
        HomeActivity home = start(HomeActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.my_own_message), text(prompt.findViewById(android.R.id.message)));
    }
}
