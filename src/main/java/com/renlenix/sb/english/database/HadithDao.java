/*
 * Reads and updates hadith_table through one shared instance, which getInstance creates and keeps.
 * open() must run before the query and update methods, because they all use the database field
 * directly. isBookmarked alone checks it first and returns false. Bookmark state is a text column
 * holding "1" or "0": addBookmark and removeBookmark write it, and isBookmarked and
 * getBookmarkedHadiths read it. Query rows become HadithObject entries, and the distinct chapter
 * names become numbered HomeObject entries.
 */
package com.renlenix.sb.english.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.entity.HomeObject;

import java.util.ArrayList;
import java.util.List;

public class HadithDao
{
    private final SQLiteOpenHelper helper;
    /**
     * Null until open() is called; the same handle is then reused by every later call.
     */
    private SQLiteDatabase database;
    /**
     * Set by the first getInstance call, so the Context given then is the one the helper keeps.
     */
    private static HadithDao instance;

    private HadithDao(Context context)
    {
        // Only builds the helper; no database is opened or copied until open().
        helper = new DatabaseHelper(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static HadithDao getInstance(Context context)
    {
        if (instance == null)
            instance = new HadithDao(context);

        return instance;
    }

    public void open()
    {
        // Writable because addBookmark and removeBookmark update rows; calling it again returns
        // the helper's open database.
        database = helper.getWritableDatabase();
    }

    public List<HadithObject> getHadithsByChapter(String chapterName)
    {
        List<HadithObject> list = new ArrayList<>();
        String sql = "SELECT * FROM hadith_table WHERE _chapter_names=?";

        // The name is bound as a parameter; String.valueOf turns a null name into the text "null",
        // which matches only a chapter literally named that.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(chapterName)});
        if (cursor != null)
        {
            // The cursor starts before the first row, so each moveToNext lands on the row for this
            // position; with zero rows the loop is skipped and an empty list is returned.
            for (int position = 0; position < cursor.getCount(); position++)
            {
                cursor.moveToNext();
                HadithObject hadithObject = new HadithObject();
                hadithObject.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                hadithObject.setChapterNames(cursor.getString(cursor.getColumnIndex("_chapter_names")));
                hadithObject.setHadithArabic(cursor.getString(cursor.getColumnIndex("_hadith_arabic")));
                hadithObject.setHadithEnglish(cursor.getString(cursor.getColumnIndex("_hadith_english")));
                hadithObject.setHadithUrdu(cursor.getString(cursor.getColumnIndex("_hadith_urdu")));
                hadithObject.setHadithNumber(cursor.getString(cursor.getColumnIndex("_hadith_number")));
                hadithObject.setBookmarks(cursor.getString(cursor.getColumnIndex("_bookmarks")));
                list.add(hadithObject);
            }
        }

        if (cursor != null)
            cursor.close();

        return list;
    }

    public boolean isBookmarked(int hadithId)
    {
        int bm = 0;
        // Before open(), or after the database is closed, this returns false without querying.
        if (database != null && database.isOpen())
        {
            // hadithId is an int, so concatenating it always yields a plain numeric literal.
            String sql = "SELECT _bookmarks FROM hadith_table WHERE _id= " + hadithId;

            Cursor cursor = database.rawQuery(sql, null);
            // An id with no row leaves bm at 0, giving false; a NULL or non-numeric _bookmarks
            // value makes Integer.parseInt throw NumberFormatException.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToNext();
                // _bookmarks holds "1" for bookmarked rows and "0" otherwise
                bm = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_bookmarks")));
            }
            if (cursor != null)
                cursor.close();
        }

        // Only the value 1 counts as bookmarked; any other number, for example 2, gives false.
        return bm == 1;
    }

    public List<HadithObject> getBookmarkedHadiths()
    {
        List<HadithObject> list = new ArrayList<>();
        // Compared as the text '1', which is the value addBookmark writes.
        String sql = "SELECT * FROM hadith_table WHERE _bookmarks='1'";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null)
        {
            for (int position = 0; position < cursor.getCount(); position++)
            {
                cursor.moveToNext();
                HadithObject hadithObject = new HadithObject();
                hadithObject.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                hadithObject.setChapterNames(cursor.getString(cursor.getColumnIndex("_chapter_names")));
                hadithObject.setHadithArabic(cursor.getString(cursor.getColumnIndex("_hadith_arabic")));
                hadithObject.setHadithEnglish(cursor.getString(cursor.getColumnIndex("_hadith_english")));
                hadithObject.setHadithUrdu(cursor.getString(cursor.getColumnIndex("_hadith_urdu")));
                hadithObject.setHadithNumber(cursor.getString(cursor.getColumnIndex("_hadith_number")));
                hadithObject.setBookmarks(cursor.getString(cursor.getColumnIndex("_bookmarks")));
                list.add(hadithObject);
            }
        }

        if (cursor != null)
            cursor.close();

        return list;
    }

    public int addBookmark(int hadithId)
    {
        ContentValues args = new ContentValues();
        args.put("_bookmarks", "1");
        // Returns the count of rows changed, which is 0 when no row has this id.
        return database.update("hadith_table", args,
                "_id = ?", new String[]{String.valueOf(hadithId)});
    }

    public int removeBookmark(int hadithId)
    {
        ContentValues args = new ContentValues();
        args.put("_bookmarks", "0");
        // Writes "0", which isBookmarked parses as not bookmarked and getBookmarkedHadiths skips.
        return database.update("hadith_table", args,
                "_id = ?", new String[]{String.valueOf(hadithId)});
    }

    public List<HomeObject> getChapterList()
    {
        List<HomeObject> list = new ArrayList<>();
        // There is no ORDER BY, so the chapter order is whatever SQLite returns.
        String sql = "SELECT DISTINCT _chapter_names FROM hadith_table";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null)
        {
            for (int position = 0; position < cursor.getCount(); position++)
            {
                cursor.moveToNext();
                HomeObject homeObject = new HomeObject();
                // Ids are 1-based positions in this result, not database ids: the third distinct
                // chapter gets id 3.
                homeObject.setId(position + 1);
                homeObject.setChapterName(cursor.getString(cursor.getColumnIndex("_chapter_names")));
                list.add(homeObject);
            }
        }

        if (cursor != null)
            cursor.close();

        return list;
    }
}
