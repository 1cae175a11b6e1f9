/*
 * Holds process-wide app state in static fields (current index, item list, home object and a
 * loaded flag), shared through plain getters and setters.
 */
package com.renlenix.sb.english.model;

import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.entity.HomeObject;

import java.util.List;

public class AppState {
    /**
     * The fields start as 0, null, null and false, and keep their values until a setter changes
     * them or the process ends.
     */
    private static int index;
    private static List<HadithObject> hadithList;
    private static HomeObject homeObject;

    private static boolean loaded;

    public static int getIndex() {
        return index;
    }

    public static List<HadithObject> getHadithList() {
        return hadithList;
    }

    public static HomeObject getHomeObject() {
        return homeObject;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setIndex(int index) {
        AppState.index = index;
    }

    public static void setHadithList(List<HadithObject> hadithList) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getHadithList.
        AppState.hadithList = hadithList;
    }

    public static void setHomeObject(HomeObject homeObject) {
        AppState.homeObject = homeObject;
    }

    public static void setLoaded(boolean loaded) {
        AppState.loaded = loaded;
    }
}
