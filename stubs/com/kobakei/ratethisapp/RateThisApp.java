// Stand-in for the RateThisApp rate-prompt library. Not the real library.
/*
 * onCreate counts launches and keeps the first launch's time (millis) in the SharedPreferences file
 * PREF_NAME ("RateThisApp"), keys KEY_LAUNCH_TIMES ("rta_launch_times", int), KEY_INSTALL_DATE
 * ("rta_install_date", long) and KEY_OPT_OUT ("rta_opt_out", boolean). Tests may set the date back.
 * showRateDialogIfNeeded shows the prompt once there were at least LAUNCH_TIMES (10) launches AND
 * at least INSTALL_DAYS (7) days passed since the first launch, unless the user opted out.
 * "Rate Now" opens the store page and "No, Thanks" stop future prompts; "Later" restarts the count
 * and the date.
 */
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public final class RateThisApp {
    public static final String PREF_NAME = "RateThisApp";
    public static final String KEY_INSTALL_DATE = "rta_install_date";
    public static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    public static final String KEY_OPT_OUT = "rta_opt_out";
    public static final int LAUNCH_TIMES = 10;
    public static final int INSTALL_DAYS = 7;

    private static Config config = new Config();

    private RateThisApp() {
    }

    /** Options of the prompt. */
    public static class Config {
        private int messageId;

        public void setMessage(int resId) {
            messageId = resId;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Counts this launch; the first launch also stores the date. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE))
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the prompt when due; returns whether it did. */
    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        long days = (System.currentTimeMillis()
                - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / 86_400_000L;
        if (prefs.getBoolean(KEY_OPT_OUT, false) || prefs.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES
                || days < INSTALL_DAYS)
            return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Rate this app");
        if (config.messageId != 0)
            builder.setMessage(config.messageId);
        else
            builder.setMessage("If you enjoy this app, please take a moment to rate it.");
        builder.setPositiveButton("Rate Now", (dialog, which) -> {
            openStore(context);
            optOut(context);
        });
        builder.setNeutralButton("Later", (dialog, which) -> prefs(context).edit()
                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply());
        builder.setNegativeButton("No, Thanks", (dialog, which) -> optOut(context));
        builder.show();
        return true;
    }

    private static void openStore(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
