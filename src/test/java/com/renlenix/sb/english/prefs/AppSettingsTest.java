/*
 * Checks how AppSettings turns stored indexes into fonts, text sizes and theme styles. Each font
 * index picks an asset file, with per-language defaults when nothing is stored and null past the
 * end of the list. Size indexes pick values from sizeArray, and theme values 1 to 16 pick the
 * style Theme_n, while anything else gives AppTheme.
 */
package com.renlenix.sb.english.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.renlenix.sb.english.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * For each language the stored index selects an entry of that language's file list. Storing
     * the list length (5, 5 and 3) is one past the end and gives null.
     */
    @Test
    public void eachFontIndexLoadsItsFileAndOthersGiveNull() {
        String[][] files = {
                {"_PDMS_Saleem_QuranFont", "Muhammadi", "Al_Qalam", "noore-huda", "noorehira"},
                {"arial", "times", "halvetica", "verdana", "tahoma"},
                {"UrduType", "Jameel_Noori_Nastaleeq", "_PDMS_Saleem_QuranFont"}};
        String[] keys = {"pref_arabic_font", "pref_english_font", "pref_urdu_font"};
        // Default indexes, so unset prefs load Al_Qalam, times and Jameel_Noori_Nastaleeq.
        int[] defaults = {2, 1, 1};
        int[] labels = {R.array.arabicFontArray, R.array.englishFontArray, R.array.urduFontArray};
        List<Supplier<Typeface>> fonts = Arrays.asList(
                AppSettings::getArabicFont, AppSettings::getEnglishFont, AppSettings::getUrduFont);
        for (int lang = 0; lang < 3; lang++) {
            Supplier<Typeface> font = fonts.get(lang);
            // The settings row offers one label per font file.
            assertEquals(files[lang].length, res.getStringArray(labels[lang]).length);
            // Checked before this language's pref is first written, so the default applies.
            assertEquals("fonts/" + files[lang][defaults[lang]] + ".ttf", file(font.get()));
            for (int i = 0; i < files[lang].length; i++) {
                AppSettings.putIntPref(keys[lang], i);
                assertEquals("fonts/" + files[lang][i] + ".ttf", file(font.get()));
            }
            // For Urdu this stores 3, one past its last font.
            AppSettings.putIntPref(keys[lang], files[lang].length);
            assertNull(font.get());
        }
    }

    @Test
    public void sizeIndexesPickFromSizeArrayWithEachLanguagesDefault() {
        String[] sizes = res.getStringArray(R.array.sizeArray);
        String[] keys = {"pref_arabic_size", "pref_english_size", "pref_urdu_size"};
        // The unset defaults are point sizes, not indexes into sizeArray.
        int[] defaults = {24, 16, 20};
        List<IntSupplier> getters = Arrays.asList(
                AppSettings::getArabicSize, AppSettings::getEnglishSize, AppSettings::getUrduSize);
        for (int lang = 0; lang < 3; lang++) {
            // Read before any put for this language.
            assertEquals(defaults[lang], getters.get(lang).getAsInt());
            for (int i = 0; i < sizes.length; i++) {
                AppSettings.putIntPref(keys[lang], i);
                assertEquals(Integer.parseInt(sizes[i]), getters.get(lang).getAsInt());
            }
        }
    }

    @Test
    public void themeValuesPickTheirStyleAndOthersTheDefault() {
        // With no stored theme the default style is returned.
        assertEquals(R.style.AppTheme, AppSettings.getThemeResId());
        for (int n = 0; n <= 17; n++) {
            AppSettings.putIntPref("pref_theme", n);
            // For example, 5 gives the style named Theme_5, while 0 and 17 fall back to AppTheme.
            int expected = n == 0 || n == 17 ? R.style.AppTheme
                    : res.getIdentifier("Theme_" + n, "style", "com.renlenix.sb.english");
            assertEquals("theme " + n, expected, AppSettings.getThemeResId());
        }
    }

    /**
     * Robolectric's typeface shadow keeps the asset path it was loaded from as the family name, so
     * this gives "fonts/<name>.ttf".
     */
    private static String file(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }
}
