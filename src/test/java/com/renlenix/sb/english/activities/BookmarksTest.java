/*
 * Drives the bookmark screens end to end. Bookmarks are set through the real repository, the list
 * is opened from Home's bookmark button, and rows are removed through the confirm dialog, either
 * from the list or from the paged detail screen. With AsyncTasks run inline, each load's results
 * land on the next idle(). Every test starts with no bookmarks, so its counts and row positions
 * come only from the bookmarks it adds itself.
 */
package com.renlenix.sb.english.activities;

import static com.renlenix.sb.english.TestSupport.follow;
import static com.renlenix.sb.english.TestSupport.idle;
import static com.renlenix.sb.english.TestSupport.row;
import static com.renlenix.sb.english.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.HomeActivity;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.TestSupport;
import com.renlenix.sb.english.database.HadithDao;
import com.renlenix.sb.english.entity.HadithObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * The same repository the app uses, so bookmarks added here are what the screens load.
     */
    private HadithDao dao;
    /** The sample chapter "Faith": hadiths 9, 10 and 13. */
    private List<HadithObject> faith;

    /**
     * Removes every existing bookmark before each test, so lists and counts start empty whatever
     * the repository held.
     */
    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        dao = AppController.getInstance().getRepository();
        for (HadithObject bookmark : dao.getBookmarkedHadiths())
            dao.removeBookmark(bookmark.getId());
        // Positions 0, 1 and 2 are hadith numbers 9, 10 and 13. Position 1 is shown as "010" on
        // list rows and as "10" in the detail screen.
        faith = dao.getHadithsByChapter("Faith");
    }

    /** Taps Home's bookmark button and starts the list it asks for. */
    private ActivityController<HadithFavouriteActivity> openList(HomeActivity home) {
        // Each call clicks again and builds a fresh list activity, and taking the next started
        // intent consumes it, so every call sees only its own request.
        home.findViewById(R.id.btnBookmark).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HadithFavouriteActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the list has loaded its bookmarks by the time
        // the activity is returned.
        return Robolectric.buildActivity(HadithFavouriteActivity.class, intent).setup();
    }

    private static String text(View parent, int id) {
        return TestSupport.text(parent.findViewById(id));
    }

    /**
     * Presses a button on the most recent dialog, then idles so the removal and the list refresh
     * it triggers are applied before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Opening the list with no bookmarks does not use up a hint showing. The hint is visible on
     * the next three loads that have bookmarks, which are the 2nd to 4th opens overall, and gone
     * on the 5th.
     */
    @Test
    public void listShowsBookmarksAndTheDeleteHintOnTheFirstThreeLoads() {
        HomeActivity home = start(HomeActivity.class);
        HadithFavouriteActivity list = openList(home).get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmptyMessage).getVisibility());

        dao.addBookmark(faith.get(0).getId());
        dao.addBookmark(faith.get(1).getId());
        for (int load = 1; load <= 4; load++) {
            list = openList(home).get();
            View hint = list.findViewById(R.id.llDeleteItem);
            assertEquals(load <= 3 ? View.VISIBLE : View.GONE, hint.getVisibility());
            // Two seconds of looper time are enough for a shown hint to hide itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, hint.getVisibility());
        }
        assertEquals(View.GONE, list.findViewById(R.id.tvEmptyMessage).getVisibility());
        // Row 1 is the second bookmark added, hadith 10, whose number is zero-padded to three
        // digits on the row.
        View second = row(list.findViewById(R.id.recyclerView), 1);
        assertEquals("Faith", text(second, R.id.tvChapterName));
        assertEquals("Hadith # : 010", text(second, R.id.tvHadithNumber));
    }

    @Test
    public void removeAsksFirstThenDropsTheRowAndShowsTheEmptyMessageAfterTheLast() {
        dao.addBookmark(faith.get(0).getId());
        dao.addBookmark(faith.get(1).getId());
        HadithFavouriteActivity list = openList(start(HomeActivity.class)).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        // Declining the dialog must leave both bookmarks in place.
        row(rows, 0).findViewById(R.id.ivRemoveBookmark).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, dao.getBookmarkedHadiths().size());

        // A long press on the row asks the same question as the remove icon.
        row(rows, 0).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hadith Removed from the Bookmark.", ShadowToast.getTextOfLatestToast());
        // After hadith 9 goes, hadith 10 moves up to position 0.
        assertEquals("Hadith # : 010", text(row(rows, 0), R.id.tvHadithNumber));
        assertEquals(faith.get(1).getId(), dao.getBookmarkedHadiths().get(0).getId());
        assertEquals(View.GONE, list.findViewById(R.id.tvEmptyMessage).getVisibility());

        // Removing the last bookmark empties the adapter and brings the empty message back.
        row(rows, 0).findViewById(R.id.ivRemoveBookmark).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, dao.getBookmarkedHadiths().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmptyMessage).getVisibility());
    }

    /**
     * Opens row 1 in the detail pager, shares it, removes it from there, and then checks that the
     * list reloads without it when it comes back to the front.
     */
    @Test
    public void detailPagesSharesAndDeletesThenTheListReloads() {
        for (HadithObject hadith : faith)
            dao.addBookmark(hadith.getId());
        ActivityController<HadithFavouriteActivity> listController = openList(start(HomeActivity.class));
        RecyclerView rows = listController.get().findViewById(R.id.recyclerView);
        row(rows, 1).performClick();
        HadithFavouriteDetailActivity detail = follow(listController.get(), HadithFavouriteDetailActivity.class);
        // Pausing and stopping the list as the system would when the detail covers it lets the
        // restart below show whether the list reloads.
        listController.pause().stop();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Hadith # 10", TestSupport.text(detail.findViewById(R.id.indicator)));

        detail.findViewById(R.id.llShareText).performClick();
        // The share chooser is read from the application's started activities, not from the detail
        // activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HadithObject shown = faith.get(1);
        // The shared text is the book, the chapter, the unpadded hadith number and the Arabic,
        // English and Urdu texts, separated by blank lines.
        assertEquals("Sahih Bukhari\nFaith\n\nHadith No. 10\n\n" + shown.getHadithArabic() + "\n\n"
                        + shown.getHadithEnglish() + "\n\n" + shown.getHadithUrdu(),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // In the detail screen the bookmark button of an already bookmarked hadith asks for
        // removal, and confirming it also finishes the detail.
        detail.findViewById(R.id.llAddToBookMark).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hadith Removed from the Bookmark.", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // Hadith 10 is gone after the restart, so two rows remain and hadith 13 moves up to
        // position 1.
        listController.restart().resume();
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Hadith # : 013", text(row(rows, 1), R.id.tvHadithNumber));
    }
}
