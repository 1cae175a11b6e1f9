/*
 * Carries one hadith between screens as a Parcelable: its id, chapter name, Arabic, English and
 * Urdu text, number and bookmark value. With the no-argument constructor, the strings default to
 * empty and the id to 0. The number is kept as text, which two list adapters parse to an integer
 * for display. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.renlenix.sb.english.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HadithObject implements Parcelable {
    /**
     * Android rebuilds instances from a Parcel through this static CREATOR; without it,
     * unmarshalling this type fails.
     */
    public static final Creator<HadithObject> CREATOR = new Creator<HadithObject>() {
        @Override
        public HadithObject createFromParcel(Parcel in) {
            return new HadithObject(in);
        }

        @Override
        public HadithObject[] newArray(int size) {
            return new HadithObject[size];
        }
    };

    private int id = 0;
    private String chapterNames = "";
    private String hadithArabic = "";
    private String hadithEnglish = "";
    private String hadithUrdu = "";
    private String hadithNumber = "";
    private String bookmarks = "";

    public HadithObject() {
    }

    protected HadithObject(Parcel parcel) {
        // The order must mirror writeToParcel exactly: the int id first, then the six strings, so
        // a new field has to go in at the same place in both. readString returns null when null
        // was written, so the empty defaults do not survive that case.
        id = parcel.readInt();
        chapterNames = parcel.readString();
        hadithArabic = parcel.readString();
        hadithEnglish = parcel.readString();
        hadithUrdu = parcel.readString();
        hadithNumber = parcel.readString();
        bookmarks = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    public String getBookmarks() {
        return bookmarks;
    }

    public String getChapterNames() {
        return chapterNames;
    }

    public String getHadithArabic() {
        return hadithArabic;
    }

    public String getHadithEnglish() {
        return hadithEnglish;
    }

    public String getHadithNumber() {
        return hadithNumber;
    }

    public String getHadithUrdu() {
        return hadithUrdu;
    }

    public int getId() {
        return id;
    }

    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setChapterNames(String chapterNames) {
        this.chapterNames = chapterNames;
    }

    public void setHadithArabic(String hadithArabic) {
        this.hadithArabic = hadithArabic;
    }

    public void setHadithEnglish(String hadithEnglish) {
        this.hadithEnglish = hadithEnglish;
    }

    public void setHadithNumber(String hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public void setHadithUrdu(String hadithUrdu) {
        this.hadithUrdu = hadithUrdu;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.chapterNames);
        dest.writeString(this.hadithArabic);
        dest.writeString(this.hadithEnglish);
        dest.writeString(this.hadithUrdu);
        dest.writeString(this.hadithNumber);
        dest.writeString(this.bookmarks);
    }
}
