/*
 * Reads display settings from the "APP_PREFS" preferences through SharedPrefs and turns them into
 * fonts, text sizes, colours and theme ids. It also wraps a few system intents (open a link, rate,
 * email, share) and a toast. Stored ints are indices: font choices map to asset file names, sizes
 * index the sizeArray string resource, and theme choices map to style resources. The apply*Style
 * methods combine the three lookups for one script, so a text view gets font, size and colour
 * together. Every method works through AppController's application context, so none needs an
 * Activity.
 */
package com.renlenix.sb.english.prefs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.R;

public class AppSettings {

    public static int getArabicColor() {
        // Colours are stored as colour ints, like the Color.BLACK default, and returned unchanged.
        return getIntPref("pref_arabic_color", Color.BLACK);
    }

    public static Typeface getArabicFont() {
        String fileName = null;

        // Font choices 0 to 4 map to an asset file, with 2 as the default when unset. Any other
        // stored value leaves fileName null, and the method returns null instead of loading a
        // file.
        switch (getIntPref("pref_arabic_font", 2)) {
            case 0:
                fileName = "fonts/_PDMS_Saleem_QuranFont.ttf";
                break;
            case 1:
                fileName = "fonts/Muhammadi.ttf";
                break;
            case 2:
                fileName = "fonts/Al_Qalam.ttf";
                break;
            case 3:
                fileName = "fonts/noore-huda.ttf";
                break;
            case 4:
                fileName = "fonts/noorehira.ttf";
                break;
        }

        // A new Typeface lookup happens on every call; nothing is cached in this class.
        return fileName == null ? null : Typeface.createFromAsset(AppController.getInstance().getAppContext().getAssets(), fileName);
    }

    public static int getArabicSize() {
        // The stored value is an index into R.array.sizeArray, not a size: the default 14 picks
        // the fifteenth entry, whose string is parsed to an int. An index past the array end
        // throws ArrayIndexOutOfBoundsException, and a non-numeric entry throws
        // NumberFormatException.
        return Integer.parseInt(AppController.getInstance().getAppContext().getResources().getStringArray(R.array.sizeArray)[getIntPref("pref_arabic_size", 14)]);
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return SharedPrefs.getBoolean("APP_PREFS", key, defValue);
    }

    public static int getEnglishColor() {
        return getIntPref("pref_english_color", Color.BLACK);
    }

    public static Typeface getEnglishFont() {
        String fileName = null;

        // English font choices 0 to 4, default 1; other values return null.
        switch (getIntPref("pref_english_font", 1)) {
            case 0:
                fileName = "fonts/arial.ttf";
                break;
            case 1:
                fileName = "fonts/times.ttf";
                break;
            case 2:
                fileName = "fonts/halvetica.ttf";
                break;
            case 3:
                fileName = "fonts/verdana.ttf";
                break;
            case 4:
                fileName = "fonts/tahoma.ttf";
                break;
        }

        return fileName == null ? null : Typeface.createFromAsset(AppController.getInstance().getAppContext().getAssets(), fileName);
    }

    public static int getEnglishSize() {
        // Same index scheme as getArabicSize; the default index 6 selects the seventh entry of
        // sizeArray.
        return Integer.parseInt(AppController.getInstance().getAppContext().getResources().getStringArray(R.array.sizeArray)[getIntPref("pref_english_size", 6)]);
    }

    public static int getIntPref(String key, int defValue) {
        return SharedPrefs.getInt("APP_PREFS", key, defValue);
    }

    public static String getStringPref(String key, String defValue) {
        return SharedPrefs.getString("APP_PREFS", key, defValue);
    }

    public static int getThemeResId() {
        // Theme choices 0 to 16 map to styles. Choice 0 and any value outside that range give
        // AppTheme.
        switch (getIntPref("pref_theme", 0)) {
            case 0:
                return R.style.AppTheme;
            case 1:
                return R.style.Theme_1;
            case 2:
                return R.style.Theme_2;
            case 3:
                return R.style.Theme_3;
            case 4:
                return R.style.Theme_4;
            case 5:
                return R.style.Theme_5;
            case 6:
                return R.style.Theme_6;
            case 7:
                return R.style.Theme_7;
            case 8:
                return R.style.Theme_8;
            case 9:
                return R.style.Theme_9;
            case 10:
                return R.style.Theme_10;
            case 11:
                return R.style.Theme_11;
            case 12:
                return R.style.Theme_12;
            case 13:
                return R.style.Theme_13;
            case 14:
                return R.style.Theme_14;
            case 15:
                return R.style.Theme_15;
            case 16:
                return R.style.Theme_16;
            default:
                return R.style.AppTheme;
        }
    }

    public static int getUrduColor() {
        return getIntPref("pref_urdu_color", Color.BLACK);
    }

    public static Typeface getUrduFont() {
        String fileName = null;

        // Urdu offers only choices 0 to 2, default 1; a value of 3 or more returns null, unlike
        // the 0 to 4 range of the other scripts.
        switch (getIntPref("pref_urdu_font", 1)) {
            case 0:
                fileName = "fonts/UrduType.ttf";
                break;
            case 1:
                fileName = "fonts/Jameel_Noori_Nastaleeq.ttf";
                break;
            case 2:
                fileName = "fonts/_PDMS_Saleem_QuranFont.ttf";
                break;
        }

        return fileName == null ? null : Typeface.createFromAsset(AppController.getInstance().getAppContext().getAssets(), fileName);
    }

    public static int getUrduSize() {
        // The default index 10 selects the eleventh entry of sizeArray.
        return Integer.parseInt(AppController.getInstance().getAppContext().getResources().getStringArray(R.array.sizeArray)[getIntPref("pref_urdu_size", 10)]);
    }

    public static boolean isKeepScreenOn() {
        return getBooleanPref("pref_keep_screen_on", true);
    }

    public static void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The activity is started from the application context, not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required. Any failure, including no app for the URL, is
            // caught and only printed.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().getAppContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putIntPref(String key, int value) {
        SharedPrefs.putInt("APP_PREFS", key, value);
    }

    public static void putStringPref(String key, String value) {
        SharedPrefs.putString("APP_PREFS", key, value);
    }

    public static void putBooleanPref(String key, boolean value) {
        SharedPrefs.putBoolean("APP_PREFS", key, value);
    }

    public static void rateApp() {
        String appPackageName = AppController.getInstance().getAppContext().getPackageName();
        // Tries the Play Store app's market: link first. On ActivityNotFoundException it retries
        // with the web URL, and that second start is outside the try, so its failure reaches the
        // caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().getAppContext().startActivity(intent);
        }
    }

    public static void sendEmail(String email) {
        try {
            String[] to = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The message/rfc822 type limits the chooser to apps that handle email messages. The
            // subject is the app name, and the address goes in as a one-element array.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppController.getInstance().getAppContext().getResources().getString(R.string.app_name));
            Intent chooserIntent = Intent.createChooser(emailIntent, "Sending email...");
            // The chooser is also started from the application context, so it needs
            // FLAG_ACTIVITY_NEW_TASK too.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().getAppContext().startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyArabicStyle(AppCompatTextView view) {
        view.setTypeface(getArabicFont());
        // setTextSize with a plain number uses scaled pixels, so the sizeArray entries act as sp
        // values.
        view.setTextSize(getArabicSize());
        view.setTextColor(getArabicColor());
    }

    public static void applyEnglishStyle(AppCompatTextView view) {
        view.setTypeface(getEnglishFont());
        view.setTextSize(getEnglishSize());
        view.setTextColor(getEnglishColor());
    }

    public static void applyUrduStyle(AppCompatTextView view) {
        view.setTypeface(getUrduFont());
        view.setTextSize(getUrduSize());
        view.setTextColor(getUrduColor());
    }

    public static void shareText(String text) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

            Intent chooserIntent = Intent.createChooser(sharingIntent, AppController.getInstance().getAppContext().getResources().getString(R.string.app_name));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().getAppContext().startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String msg) {
        // Uses the application context, so it can be called without an Activity at hand.
        Toast.makeText(AppController.getInstance().getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
