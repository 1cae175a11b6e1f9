/*
 * Checks the hadith repository against its bundled data. Chapter lookup must match the chapter
 * name exactly, and bookmarks can be added, listed and removed by hadith id. The row counts
 * returned tell whether an add or a remove took effect.
 */
package com.renlenix.sb.english.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.entity.HadithObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HadithDaoTest {

    /**
     * The app's own repository, so these checks cover the data the screens read.
     */
    private final HadithDao dao = AppController.getInstance().getRepository();

    private static List<Integer> ids(List<HadithObject> hadiths) {
        List<Integer> ids = new ArrayList<>();
        for (HadithObject h : hadiths)
            ids.add(h.getId());
        return ids;
    }

    @Test
    public void hadithsByChapterMatchTheNameExactly() {
        List<HadithObject> faith = dao.getHadithsByChapter("Faith");
        // These are row ids. The hadith numbers of the same rows are 9, 10 and 13.
        assertEquals(Arrays.asList(3, 4, 5), ids(faith));
        HadithObject first = faith.get(0);
        assertEquals("Faith", first.getChapterNames());
        // The hadith number is stored as unpadded text, and any padding is added by the screens.
        assertEquals("9", first.getHadithNumber());
        assertTrue(first.getHadithEnglish().startsWith("Faith has over sixty branches"));
        // The lookup is case-sensitive, and a chapter that is not there gives an empty list.
        assertTrue(dao.getHadithsByChapter("faith").isEmpty());
        assertTrue(dao.getHadithsByChapter("Unknown").isEmpty());
    }

    /**
     * Clears any bookmarks first and removes the one it leaves at the end, so the listing checks
     * see only ids 4 and 7.
     */
    @Test
    public void bookmarksAreAddedListedAndRemoved() {
        for (HadithObject h : dao.getBookmarkedHadiths())
            dao.removeBookmark(h.getId());
        assertFalse(dao.isBookmarked(4));
        // Each successful add reports one row changed.
        assertEquals(1, dao.addBookmark(4));
        assertEquals(1, dao.addBookmark(7));
        assertTrue(dao.isBookmarked(4));
        // Listed as 4 then 7, which here is both the order they were added and id order.
        assertEquals(Arrays.asList(4, 7), ids(dao.getBookmarkedHadiths()));

        assertEquals(1, dao.removeBookmark(4));
        assertFalse(dao.isBookmarked(4));
        assertEquals(Arrays.asList(7), ids(dao.getBookmarkedHadiths()));
        // Id 999 matches no hadith, so the add and the remove each report 0 rows and it never
        // counts as bookmarked.
        assertEquals(0, dao.addBookmark(999));
        assertEquals(0, dao.removeBookmark(999));
        assertFalse(dao.isBookmarked(999));
        dao.removeBookmark(7);
    }
}
