/*
 * Robolectric tests walk from Home into a chapter's hadith list and on into the detail pager. They
 * check the list rows and search, the styled texts on each page, last-read saving, the translation
 * choice, sharing and bookmarks. openChapter finds a chapter row by its name text, and openHadith
 * then taps a list position in that chapter. Expected texts are fetched by chapter and index from
 * the same repository the app reads, so the assertions do not depend on the stored wording.
 */
package com.renlenix.sb.english;

import static com.renlenix.sb.english.TestSupport.follow;
import static com.renlenix.sb.english.TestSupport.row;
import static com.renlenix.sb.english.TestSupport.text;
import static com.renlenix.sb.english.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlenix.sb.english.activities.HadithDetailActivity;
import com.renlenix.sb.english.activities.HadithListActivity;
import com.renlenix.sb.english.database.HadithDao;
import com.renlenix.sb.english.detail.HadithDetailFragment;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    /** Starts Home and taps the chapter with this name. */
    private static HadithListActivity openChapter(String name) {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        int i = 0;
        // The loop has no bound, so the name must be one of the listed chapters.
        while (!name.equals(text(row(list, i).findViewById(R.id.tvName))))
            i++;
        row(list, i).performClick();
        return follow(home, HadithListActivity.class);
    }

    private static HadithDetailActivity openHadith(String chapter, int position) {
        HadithListActivity list = openChapter(chapter);
        row(list.findViewById(R.id.recyclerView), position).performClick();
        return follow(list, HadithDetailActivity.class);
    }

    private static HadithObject hadith(String chapter, int index) {
        // Repository index i is compared with list position i, as the row-0 and page assertions
        // below rely on.
        return AppController.getInstance().getRepository().getHadithsByChapter(chapter).get(index);
    }

    /** The view of the pager's current page. */
    private static View page(HadithDetailActivity detail) {
        // The pager keeps several page fragments alive; the one whose menu is visible is taken as
        // the current page, and the rest are skipped.
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof HadithDetailFragment && f.isMenuVisible())
                return f.getView();
        throw new AssertionError("no current page");
    }

    @Test
    public void hadithListShowsNumberAndTextAndOpensTheTappedHadith() {
        HadithListActivity list = openChapter("Revelation");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals("Revelation", text(list.findViewById(R.id.tvToolbarTitle)));
        // Row numbers are three-digit padded, so position 0 shows 001; the row's English text is
        // compared with the stored text trimmed.
        assertEquals("Hadith # : 001", text(row(rows, 0).findViewById(R.id.tvName)));
        assertEquals(hadith("Revelation", 0).getHadithEnglish().trim(),
                text(row(rows, 0).findViewById(R.id.tvHadithEnglish)));

        list.findViewById(R.id.ivSearch).performClick();
        // "generous" leaves one row, yet the pager opens at item 1, Hadith # 6, so the filtered
        // row keeps its place in the full chapter.
        type(list, "generous");
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).performClick();
        HadithDetailActivity detail = follow(list, HadithDetailActivity.class);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Hadith # 6", text(detail.findViewById(R.id.indicator)));
    }

    @Test
    public void hadithSearchIgnoresCaseAndAnEmptyQueryRestoresAll() {
        // Faith is opened through Home first; the bare start that follows then lists three
        // hadiths.
        openChapter("Faith");
        // A query typed while the chapter still loads gives way to the loaded list.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        HadithListActivity list = TestSupport.start(HadithListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        list.findViewById(R.id.ivSearch).performClick();
        type(list, "MUSLIM");
        // The load finishes after "MUSLIM" was typed, yet all 3 rows show, so the loaded list
        // replaces the earlier filtering.
        loads.get(0).run();
        TestSupport.idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        // Typing again filters the loaded rows: "MUSLIM" matches only Hadith # : 010, and "one"
        // matches two of the three.
        type(list, "MUSLIM");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Hadith # : 010", text(row(rows, 0).findViewById(R.id.tvName)));
        type(list, "one");
        assertEquals(2, rows.getAdapter().getItemCount());
        type(list, "zzz");
        assertEquals(0, rows.getAdapter().getItemCount());
        type(list, "");
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void pagesShowStyledTextsAndPagingSavesTheLastRead() {
        // A size index and a blue Urdu colour are stored before opening, so the page has to read
        // them when it is built.
        AppSettings.putIntPref("pref_english_size", 10);
        AppSettings.putIntPref("pref_urdu_color", Color.BLUE);
        HadithDetailActivity detail = openHadith("Faith", 1);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        HadithObject hadith = hadith("Faith", 1);
        TextView english = page(detail).findViewById(R.id.tvTranslation);
        TextView urdu = page(detail).findViewById(R.id.tvUrdu);
        assertEquals(hadith.getHadithArabic(), text(page(detail).findViewById(R.id.tvArabic)));
        assertEquals(hadith.getHadithEnglish(), english.getText().toString());
        assertEquals(hadith.getHadithUrdu(), urdu.getText().toString());
        // English size index 10 becomes 20 sp, which is compared in pixels through scaledDensity.
        assertEquals(20 * detail.getResources().getDisplayMetrics().scaledDensity, english.getTextSize(), 0.01f);
        assertEquals(Color.BLUE, urdu.getCurrentTextColor());
        assertEquals("Hadith # 10", text(detail.findViewById(R.id.indicator)));
        // With saving on, opening position 1 stores the index and the chapter name at once.
        assertEquals(1, AppSettings.getIntPref("pref_last_read_item", -1));
        assertEquals("Faith", AppSettings.getStringPref("pref_last_read_category", null));

        // Paging to item 2 shows Hadith # 13 and overwrites the stored index with 2.
        pager.setCurrentItem(2);
        assertEquals("Hadith # 13", text(detail.findViewById(R.id.indicator)));
        assertEquals(2, AppSettings.getIntPref("pref_last_read_item", -1));

        // With last-read saving off, neither opening nor paging stores anything.
        AppSettings.putBooleanPref("pref_last_read", false);
        detail = openHadith("Knowledge", 1);
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Opening Knowledge item 1 and paging to 0 would otherwise overwrite, so finding Faith's
        // index 2 still stored proves nothing was saved.
        assertEquals(2, AppSettings.getIntPref("pref_last_read_item", -1));
        assertEquals("Faith", AppSettings.getStringPref("pref_last_read_category", null));

        // A page the system rebuilds, after a rotation say, shows its hadith again.
        ActivityController<HadithDetailActivity> rebuilt = Robolectric.buildActivity(HadithDetailActivity.class).setup();
        rebuilt.recreate();
        TestSupport.idle();
        // Built without an intent, the activity shows the Knowledge hadith opened just before, and
        // its page is rebuilt after recreate.
        assertEquals(hadith("Knowledge", 1).getHadithArabic(), text(page(rebuilt.get()).findViewById(R.id.tvArabic)));
    }

    @Test
    public void translationChoiceShowsOrHidesTheCardsOfTheVisiblePages() {
        HadithDetailActivity detail = openHadith("Faith", 1);
        for (int choice = 0; choice < 4; choice++) {
            detail.findViewById(R.id.ivTranslation).performClick();
            TestSupport.idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The saved choice is checked; both cards show until one is made.
            assertEquals(choice == 0 ? 3 : choice - 1, dialog.getListView().getCheckedItemPosition());
            dialog.getListView().performItemClick(null, choice, choice);
            TestSupport.idle();
            assertFalse(dialog.isShowing());
            int pages = 0;
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof HadithDetailFragment) {
                    pages++;
                    // Bit 0 of the choice shows English and bit 1 shows Urdu: 0 hides both cards,
                    // 1 shows English only, 2 Urdu only and 3 both.
                    assertEquals(choice % 2 == 1, f.getView().findViewById(R.id.cvTranslation).isShown());
                    assertEquals(choice >= 2, f.getView().findViewById(R.id.cvUrdu).isShown());
                }
            }
            // Opened at position 1, the pager holds pages 0, 1 and 2, and each one is updated, not
            // only the current page.
            assertEquals(3, pages);
        }
    }

    @Test
    public void shareSendsTheCurrentHadith() {
        HadithDetailActivity detail = openHadith("Faith", 0);
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        detail.findViewById(R.id.llShareText).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Paging to item 1 before sharing checks that the current page is sent rather than the one
        // first opened: Faith item 1 is Hadith No. 10.
        HadithObject h = hadith("Faith", 1);
        // The text gives the book, then the chapter, then a blank line, then the number, then
        // Arabic, English and Urdu, each block split by a blank line.
        assertEquals("Sahih Al-Bukhari\nFaith\n\nHadith No. 10\n\n" + h.getHadithArabic() + "\n\n"
                        + h.getHadithEnglish() + "\n\n" + h.getHadithUrdu(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkAddsTheCurrentHadithOnce() {
        HadithDao dao = AppController.getInstance().getRepository();
        // Existing bookmarks are removed first, so the count of 1 below reflects only this tap.
        for (HadithObject h : dao.getBookmarkedHadiths())
            dao.removeBookmark(h.getId());
        HadithDetailActivity detail = openHadith("Knowledge", 2);
        detail.findViewById(R.id.llAddToBookMark).performClick();
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.getBookmarkedHadiths().size());
        assertTrue(dao.isBookmarked(hadith("Knowledge", 2).getId()));

        // The second tap finds the hadith already bookmarked and does not add it again.
        detail.findViewById(R.id.llAddToBookMark).performClick();
        assertEquals("Already Added in the Bookmark", ShadowToast.getTextOfLatestToast());
    }
}
