package com.renlenix.sb.english.entity;

/**
 * One chapter of the home list: its position-based id and its name.
 */
public class HomeObject {
    private int id = 0;
    private String chapterName = "";

    public String getChapterName() {
        return chapterName;
    }

    public int getId() {
        return id;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
