/*
 * Robolectric tests for the settings screen, reached from Home, cover the font and size choice
 * rows, the colour pickers, the theme dialog, the switch rows and reset. Each language's sample is
 * checked against a fresh AppCompatTextView styled by the matching AppSettings method, so the
 * tests follow whatever style those methods apply. Choice dialogs are read as the latest shown
 * dialog and clicked by position. Confirmations press the positive button of a framework
 * AlertDialog, and a theme change or a reset is checked to restart the app from the splash screen.
 */
package com.renlenix.sb.english;

import static com.renlenix.sb.english.TestSupport.follow;
import static com.renlenix.sb.english.TestSupport.idle;
import static com.renlenix.sb.english.TestSupport.row;
import static com.renlenix.sb.english.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlenix.sb.english.activities.HadithDetailActivity;
import com.renlenix.sb.english.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Index 0, 1 and 2 stand for Arabic, English and Urdu in both arrays; rows come in font and
     * size pairs, so row i belongs to language i / 2.
     */
    private static final List<Consumer<AppCompatTextView>> STYLES = Arrays.asList(
            AppSettings::applyArabicStyle, AppSettings::applyEnglishStyle, AppSettings::applyUrduStyle);
    private static final int[] SAMPLES = {R.id.tvArabicSample, R.id.tvEnglishSample, R.id.tvUrduSample};

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    /** Starts Home and taps its settings icon. */
    private static SettingsActivity openSettings() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.ivSetting).performClick();
        return follow(home, SettingsActivity.class);
    }

    private static String text(Activity activity, int id) {
        return TestSupport.text(activity.findViewById(id));
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Takes the first match, so the lookup fails with an index error when no view carries the
     * text; the flags choose visible text or content description.
     */
    private static View find(Dialog dialog, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, flags);
        return found.get(0);
    }

    /**
     * The theme and reset confirmations are framework AlertDialogs, unlike the appcompat choice
     * dialogs.
     */
    private static void confirm() {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void assertRestartsFromSplash(SettingsActivity settings) {
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task and opens the splash screen, and the settings screen
        // finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(settings.isFinishing());
    }

    /** The language's sample shows its stored style. */
    private static void assertStyled(SettingsActivity settings, int lang) {
        // The reference view is styled by the same AppSettings method, so typeface, size and
        // colour are compared without fixing their values here.
        AppCompatTextView expected = new AppCompatTextView(settings);
        STYLES.get(lang).accept(expected);
        TextView sample = settings.findViewById(SAMPLES[lang]);
        assertEquals(expected.getTypeface(), sample.getTypeface());
        assertEquals(expected.getTextSize(), sample.getTextSize(), 0f);
        assertEquals(expected.getCurrentTextColor(), sample.getCurrentTextColor());
    }

    @Test
    public void rowsShowStoredValuesAndEachFontOrSizePickRestylesItsSample() {
        AppSettings.putBooleanPref("pref_keep_screen_on", false);
        AppSettings.putIntPref("pref_arabic_font", 0);
        AppSettings.putIntPref("pref_english_size", 3);
        SettingsActivity settings = openSettings();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.swKeepOnScreen)).isChecked());

        int[] rows = {R.id.llArabicFont, R.id.llArabicSize, R.id.llEnglishFont, R.id.llEnglishSize,
                R.id.llUrduFont, R.id.llUrduSize};
        int[] texts = {R.id.tvArabicFont, R.id.tvArabicSize, R.id.tvEnglishFont, R.id.tvEnglishSize,
                R.id.tvUrduFont, R.id.tvUrduSize};
        String[] keys = {"pref_arabic_font", "pref_arabic_size", "pref_english_font", "pref_english_size",
                "pref_urdu_font", "pref_urdu_size"};
        // The Arabic font 0 and the English size 3 are set above; the rest, 14, 1, 1 and 10, are
        // the defaults the reset test expects.
        int[] stored = {0, 14, 1, 3, 1, 10};
        for (int i = 0; i < rows.length; i++) {
            assertStyled(settings, i / 2);
            settings.findViewById(rows[i]).performClick();
            idle();
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The key is the failure message, so a wrong checked position names its preference.
            assertEquals(keys[i], stored[i], choices.getCheckedItemPosition());
            assertEquals(choices.getAdapter().getItem(stored[i]), text(settings, texts[i]));
            // Picks the last entry, passing its adapter view as the clicked view.
            int pick = choices.getCount() - 1;
            choices.performItemClick(choices.getAdapter().getView(pick, null, choices), pick, pick);
            idle();
            // The pick is stored as its index, the row text shows that entry, and the sample is
            // restyled at once.
            assertEquals(pick, AppSettings.getIntPref(keys[i], -1));
            assertEquals(choices.getAdapter().getItem(pick), text(settings, texts[i]));
            assertStyled(settings, i / 2);
        }
    }

    @Test
    public void eachColourRowOpensAtItsOwnColourAndSelectStoresPaintsAndRestyles() {
        String[] keys = {"pref_arabic_color", "pref_english_color", "pref_urdu_color"};
        int[] rows = {R.id.llArabicColor, R.id.llEnglishColor, R.id.llUrduColor};
        int[] swatches = {R.id.tvArabicColor, R.id.tvEnglishColor, R.id.tvUrduColor};
        // A different colour per language shows that each picker opens at its own stored colour.
        int[] stored = {0xFFF44336, 0xFF2196F3, 0xFF9C27B0};
        for (int lang = 0; lang < 3; lang++)
            AppSettings.putIntPref(keys[lang], stored[lang]);
        SettingsActivity settings = openSettings();
        for (int lang = 0; lang < 3; lang++) {
            assertEquals(stored[lang], background(settings.findViewById(swatches[lang])));
            settings.findViewById(rows[lang]).performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            // The checkmark sits on the swatch whose tag equals the stored colour.
            assertEquals(stored[lang], find(picker, "\u2713", View.FIND_VIEWS_WITH_TEXT).getTag());
            // Swatches are found by their hex content description, and green is chosen for all
            // three languages.
            find(picker, "#4CAF50", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(0xFF4CAF50, AppSettings.getIntPref(keys[lang], 0));
            assertEquals(0xFF4CAF50, background(settings.findViewById(swatches[lang])));
            assertStyled(settings, lang);
        }
    }

    @Test
    public void themeDialogMarksTheCurrentOneAndAnotherRestartsTheAppInIt() {
        AppSettings.putIntPref("pref_theme", 2);
        SettingsActivity settings = openSettings();
        // The toolbar takes the theme's colorPrimary.
        assertEquals(settings.getColor(R.color.theme_primary_2), background(settings.findViewById(R.id.toolbar)));
        assertEquals("Theme 2", text(settings, R.id.tvTheme));

        settings.findViewById(R.id.llTheme).performClick();
        idle();
        Dialog themes = ShadowDialog.getLatestDialog();
        RecyclerView list = themes.findViewById(R.id.recyclerView);
        // There are 17 themes, and only the stored theme 2 shows the selected mark.
        assertEquals(17, list.getAdapter().getItemCount());
        for (int p = 0; p < 17; p++)
            assertEquals(p == 2 ? View.VISIBLE : View.GONE, row(list, p).findViewById(R.id.ivSelectedTheme).getVisibility());
        View last = row(list, 16);
        // The last row, position 16, is labelled Theme 16, so labels count from 0.
        assertEquals("Theme 16", TestSupport.text(last.findViewById(R.id.tvTheme)));
        assertEquals(settings.getColor(R.color.theme_dark_16), background(last.findViewById(R.id.tvDark)));

        // The current theme again: the dialog closes and nothing else happens.
        row(list, 2).performClick();
        idle();
        // The theme dialog is still the latest dialog, so no confirmation was opened.
        assertSame(themes, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.llTheme).performClick();
        idle();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 7).performClick();
        idle();
        // Choosing theme 7 waits for confirmation: the stored theme stays 2 until confirm, then
        // becomes 7 and the app restarts.
        assertEquals(2, AppSettings.getIntPref("pref_theme", 0));
        confirm();
        assertEquals(7, AppSettings.getIntPref("pref_theme", 0));
        assertEquals("Theme 7", text(settings, R.id.tvTheme));
        assertRestartsFromSplash(settings);
        // A fresh Home takes the new theme's primary colour on its toolbar.
        View toolbar = start(HomeActivity.class).findViewById(R.id.toolbar);
        assertEquals(settings.getColor(R.color.theme_primary_7), background(toolbar));
    }

    @Test
    public void themeAndChoiceDialogsOpenWhenSettingsIsRebuiltClose() {
        start(HomeActivity.class);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.llTheme).performClick();
        settings.get().findViewById(R.id.llUrduFont).performClick();
        idle();
        settings.recreate();
        idle();
        // After recreate, neither dialog fragment remains under its tag.
        assertNull(settings.get().getSupportFragmentManager().findFragmentByTag("PREF_THEME"));
        assertNull(settings.get().getSupportFragmentManager().findFragmentByTag("PREF_URDU_FONT"));
    }

    @Test
    public void switchRowsFlipKeepScreenOnAtOnceAndStopLastReadSaving() {
        // Last read opens the detail screen at Faith, hadith 0.
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.btnLastRead).performClick();
        idle();
        ActivityController<HadithDetailActivity> controller = Robolectric.buildActivity(
                HadithDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        HadithDetailActivity detail = controller.get();
        // Keep-screen-on defaults to true and is applied to the detail screen's root view.
        assertTrue(detail.findViewById(R.id.llMain).getKeepScreenOn());

        detail.findViewById(R.id.ivSetting).performClick();
        SettingsActivity settings = follow(detail, SettingsActivity.class);
        // The detail screen is paused and stopped as if covered by settings, then restarted later
        // so it reads the preferences again.
        controller.pause().stop();
        settings.findViewById(R.id.llKeepScreenOn).performClick();
        // Each row click flips its switch, and keep-screen-on takes effect on the settings
        // screen's own root at once.
        assertFalse(((SwitchCompat) settings.findViewById(R.id.swKeepOnScreen)).isChecked());
        assertFalse(settings.findViewById(R.id.llMain).getKeepScreenOn());
        settings.findViewById(R.id.llSaveLastRead).performClick();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.swSaveLastRead)).isChecked());

        settings.onBackPressed();
        controller.restart().resume();
        idle();
        assertFalse(detail.findViewById(R.id.llMain).getKeepScreenOn());
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        // Opening through last read stored index 0; with saving off, paging to 2 leaves it at 0.
        assertEquals(0, AppSettings.getIntPref("pref_last_read_item", -1));
    }

    @Test
    public void resetConfirmedWritesEveryDefaultAndRestartsFromTheSplash() {
        Object[][] defaults = {{"pref_theme", 0}, {"pref_translation", 3}, {"pref_keep_screen_on", true},
                {"pref_last_read", true}, {"pref_arabic_font", 2}, {"pref_arabic_size", 14},
                {"pref_arabic_color", 0xFF000000}, {"pref_english_font", 1}, {"pref_english_size", 6},
                {"pref_english_color", 0xFF000000}, {"pref_urdu_font", 1}, {"pref_urdu_size", 10},
                {"pref_urdu_color", 0xFF000000}};
        // Each preference first gets a non-default value: false for booleans, 1 for integers whose
        // default is 0 and 0 for the rest. For example the theme goes to 1 and the Arabic size to
        // 0, so every default found afterwards was written by the reset.
        for (Object[] pref : defaults) {
            if (pref[1] instanceof Boolean)
                AppSettings.putBooleanPref((String) pref[0], false);
            else
                AppSettings.putIntPref((String) pref[0], pref[1].equals(0) ? 1 : 0);
        }
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.tvResetTheme).performClick();
        confirm();
        // The values are read straight from the APP_PREFS file, so the stored type must match as
        // well: an Integer or a Boolean.
        for (Object[] pref : defaults)
            assertEquals((String) pref[0], pref[1], RuntimeEnvironment.getApplication()
                    .getSharedPreferences("APP_PREFS", 0).getAll().get(pref[0]));
        assertRestartsFromSplash(settings);
    }
}
