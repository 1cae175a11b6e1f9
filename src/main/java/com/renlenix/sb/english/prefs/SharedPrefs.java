/*
 * Package-private helpers that read or write one typed value in a named SharedPreferences file
 * through the application context. They are visible only within this package, where AppSettings
 * calls them.
 */
package com.renlenix.sb.english.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlenix.sb.english.AppController;

class SharedPrefs {
    static boolean getBoolean(String prefName, String key, boolean defVal) {
        // The file is opened in MODE_PRIVATE on every call. Reading a key stored with another type
        // throws ClassCastException rather than returning defVal.
        return AppController.getInstance().getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defVal);
    }

    static int getInt(String prefName, String key, int defVal) {
        return AppController.getInstance().getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defVal);
    }

    static String getString(String prefName, String key, String defVal) {
        return AppController.getInstance().getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defVal);
    }

    static void putBoolean(String prefName, String key, boolean val) {
        SharedPreferences.Editor editor = AppController.getInstance().getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but a write failure is not reported.
        editor.apply();
    }

    static void putInt(String prefName, String key, int val) {
        SharedPreferences.Editor editor = AppController.getInstance().getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    static void putString(String prefName, String key, String val) {
        SharedPreferences.Editor editor = AppController.getInstance().getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.apply();
    }
}
