/*
 * Lets the user view and change the app's display preferences: the theme, the keep-screen-on and
 * save-last-read switches, and the font, size and colour for Arabic, English and Urdu text. Each
 * value is read and written through AppSettings under a "pref_..." key, and string arrays loaded
 * from resources turn stored indices into labels. Tapping a row in onClick opens a ChoiceDialog,
 * ThemeDialog or colour picker. The picked value is then stored, the row label is updated and the
 * matching sample text is restyled. Changing the theme or resetting all settings stores the new
 * values and relaunches SplashActivity in a cleared task.
 */
package com.renlenix.sb.english;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import com.renlenix.sb.english.base.BaseToolbarActivity;
import com.renlenix.sb.english.dialog.AlertHelper;
import com.renlenix.sb.english.dialog.ChoiceDialog;
import com.renlenix.sb.english.dialog.ThemeDialog;
import com.renlenix.sb.english.prefs.AppSettings;

public class SettingsActivity extends BaseToolbarActivity
        implements ChoiceDialog.ChoiceListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Clickable rows. onClick decides what to do by comparing the clicked view by reference
     * against these fields, so each must hold the exact view registered in setupListeners.
     */
    private LinearLayoutCompat themeRow;
    private LinearLayoutCompat keepScreenOnRow;
    private LinearLayoutCompat lastReadRow;
    private LinearLayoutCompat arabicFontRow;
    private LinearLayoutCompat arabicSizeRow;
    private LinearLayoutCompat arabicColorRow;
    private LinearLayoutCompat englishFontRow;
    private LinearLayoutCompat englishSizeRow;
    private LinearLayoutCompat englishColorRow;
    private LinearLayoutCompat urduFontRow;
    private LinearLayoutCompat urduSizeRow;
    private LinearLayoutCompat urduColorRow;

    private SwitchCompat keepScreenOnSwitch;
    private SwitchCompat lastReadSwitch;

    /**
     * Value labels for each row. The colour labels show the stored colour as their background, and
     * the sample texts preview the current style through the AppSettings apply*Style methods.
     */
    private AppCompatTextView themeText;
    private AppCompatTextView arabicFontText;
    private AppCompatTextView arabicSizeText;
    private AppCompatTextView arabicColorText;
    private AppCompatTextView arabicSampleText;
    private AppCompatTextView englishFontText;
    private AppCompatTextView englishSizeText;
    private AppCompatTextView englishColorText;
    private AppCompatTextView englishSampleText;
    private AppCompatTextView urduFontText;
    private AppCompatTextView urduSizeText;
    private AppCompatTextView urduColorText;
    private AppCompatTextView urduSampleText;
    private AppCompatTextView resetThemeText;

    /**
     * Label arrays loaded from resources. Stored font and size prefs are indices into these, so a
     * stored index outside an array's bounds makes the lookup throw
     * ArrayIndexOutOfBoundsException. The sizes array is shared by all three languages.
     */
    private String[] themes;
    private String[] arabicFonts;
    private String[] englishFonts;
    private String[] urduFonts;
    private String[] sizes;

    /**
     * Positive-button callback of the Arabic colour picker. It stores the chosen ARGB int, paints
     * the swatch with it and restyles the sample; the dialog and integers arguments are ignored.
     * The sample is restyled only after the colour is stored, and applyArabicStyle is given only
     * the view.
     */
    private void onArabicColorPicked(DialogInterface dialog, int color, Integer[] integers) {
        AppSettings.putIntPref("pref_arabic_color", color);
        arabicColorText.setBackgroundColor(color);

        AppSettings.applyArabicStyle(arabicSampleText);
    }

    /**
     * Same steps as the Arabic callback, but for the English colour key, swatch and sample.
     */
    private void onEnglishColorPicked(DialogInterface dialog, int color, Integer[] integers) {
        AppSettings.putIntPref("pref_english_color", color);
        englishColorText.setBackgroundColor(color);

        AppSettings.applyEnglishStyle(englishSampleText);
    }

    /**
     * Same steps as the Arabic callback, but for the Urdu colour key, swatch and sample.
     */
    private void onUrduColorPicked(DialogInterface dialog, int color, Integer[] integers) {
        AppSettings.putIntPref("pref_urdu_color", color);
        urduColorText.setBackgroundColor(color);

        AppSettings.applyUrduStyle(urduSampleText);
    }

    /**
     * Reads every preference using the same defaults that onClick and showResetDialog use, then
     * fills the labels, switches and swatches. For example, with nothing stored, arabicSize is 14
     * and sizes[14] is shown. So sizeArray needs at least 15 entries, arabicFontArray at least 3,
     * and themesArray at least 1. The arrays must already be loaded when this runs.
     */
    private void loadPreferences() {
        int themePosition = AppSettings.getIntPref("pref_theme", 0);
        boolean keepScreenOn = AppSettings.getBooleanPref("pref_keep_screen_on", true);
        boolean saveLastRead = AppSettings.getBooleanPref("pref_last_read", true);

        int arabicFont = AppSettings.getIntPref("pref_arabic_font", 2);
        int arabicSize = AppSettings.getIntPref("pref_arabic_size", 14);
        int arabicColor = AppSettings.getIntPref("pref_arabic_color", Color.BLACK);
        int englishFont = AppSettings.getIntPref("pref_english_font", 1);
        int englishSize = AppSettings.getIntPref("pref_english_size", 6);
        int englishColor = AppSettings.getIntPref("pref_english_color", Color.BLACK);
        int urduFont = AppSettings.getIntPref("pref_urdu_font", 1);
        int urduSize = AppSettings.getIntPref("pref_urdu_size", 10);
        int urduColor = AppSettings.getIntPref("pref_urdu_color", Color.BLACK);

        themeText.setText(themes[themePosition]);
        // If the switch state changes and its listener is already registered, onCheckedChanged
        // fires and writes the same value back. For this switch it also calls updateKeepScreenOn.
        keepScreenOnSwitch.setChecked(keepScreenOn);
        lastReadSwitch.setChecked(saveLastRead);

        arabicFontText.setText(arabicFonts[arabicFont]);
        arabicSizeText.setText(sizes[arabicSize]);
        arabicColorText.setBackgroundColor(arabicColor);

        AppSettings.applyArabicStyle(arabicSampleText);

        englishFontText.setText(englishFonts[englishFont]);
        englishSizeText.setText(sizes[englishSize]);
        englishColorText.setBackgroundColor(englishColor);

        AppSettings.applyEnglishStyle(englishSampleText);

        urduFontText.setText(urduFonts[urduFont]);
        urduSizeText.setText(sizes[urduSize]);
        urduColorText.setBackgroundColor(urduColor);

        AppSettings.applyUrduStyle(urduSampleText);
    }

    /**
     * On YES, overwrites every preference with its default and restarts the app; on NO, nothing
     * changes. The defaults match the ones loadPreferences reads, plus pref_translation set to 3,
     * which this screen does not display.
     */
    private void showResetDialog() {
        AlertHelper.showConfirmDialog(this, "Are you sure, you want to reset application settings.", "Reset", "YES", "NO", new AlertHelper.ConfirmListener() {
            @Override
            public void onPositive() {
                AppSettings.putIntPref("pref_theme", 0);
                AppSettings.putIntPref("pref_translation", 3);
                AppSettings.putBooleanPref("pref_keep_screen_on", true);
                AppSettings.putBooleanPref("pref_last_read", true);
                AppSettings.putIntPref("pref_arabic_font", 2);
                AppSettings.putIntPref("pref_arabic_size", 14);
                AppSettings.putIntPref("pref_arabic_color", Color.BLACK);
                AppSettings.putIntPref("pref_english_font", 1);
                AppSettings.putIntPref("pref_english_size", 6);
                AppSettings.putIntPref("pref_english_color", Color.BLACK);
                AppSettings.putIntPref("pref_urdu_font", 1);
                AppSettings.putIntPref("pref_urdu_size", 10);
                AppSettings.putIntPref("pref_urdu_color", Color.BLACK);
                // Restart the app from the splash screen in a fresh task
                Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the existing task,
                // so all screens are rebuilt from the reset values; finish() also ends this
                // activity explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            @Override
            public void onNegative() { }
        });
    }

    /**
     * Registers this activity as the click listener for every row and the reset text, and as the
     * checked-change listener for both switches. The views must already be bound, because a null
     * field here throws.
     */
    @Override
    protected void setupListeners() {
        super.setupListeners();

        themeRow.setOnClickListener(this);
        keepScreenOnRow.setOnClickListener(this);
        lastReadRow.setOnClickListener(this);
        arabicFontRow.setOnClickListener(this);
        arabicSizeRow.setOnClickListener(this);
        arabicColorRow.setOnClickListener(this);
        englishFontRow.setOnClickListener(this);
        englishSizeRow.setOnClickListener(this);
        englishColorRow.setOnClickListener(this);
        urduFontRow.setOnClickListener(this);
        urduSizeRow.setOnClickListener(this);
        urduColorRow.setOnClickListener(this);
        resetThemeText.setOnClickListener(this);

        keepScreenOnSwitch.setOnCheckedChangeListener(SettingsActivity.this);
        lastReadSwitch.setOnCheckedChangeListener(SettingsActivity.this);
    }

    /**
     * Looks up every view used by this screen. This must run before setupListeners and
     * loadPreferences, because both dereference these fields.
     */
    @Override
    protected void bindViews() {
        super.bindViews();

        themeRow = findViewById(R.id.llTheme);
        keepScreenOnRow = findViewById(R.id.llKeepScreenOn);
        lastReadRow = findViewById(R.id.llSaveLastRead);
        arabicFontRow = findViewById(R.id.llArabicFont);
        arabicSizeRow = findViewById(R.id.llArabicSize);
        arabicColorRow = findViewById(R.id.llArabicColor);
        englishFontRow = findViewById(R.id.llEnglishFont);
        englishSizeRow = findViewById(R.id.llEnglishSize);
        englishColorRow = findViewById(R.id.llEnglishColor);
        urduFontRow = findViewById(R.id.llUrduFont);
        urduSizeRow = findViewById(R.id.llUrduSize);
        urduColorRow = findViewById(R.id.llUrduColor);

        themeText = findViewById(R.id.tvTheme);
        keepScreenOnSwitch = findViewById(R.id.swKeepOnScreen);
        lastReadSwitch = findViewById(R.id.swSaveLastRead);

        arabicFontText = findViewById(R.id.tvArabicFont);
        arabicSizeText = findViewById(R.id.tvArabicSize);
        arabicColorText = findViewById(R.id.tvArabicColor);
        arabicSampleText = findViewById(R.id.tvArabicSample);
        englishFontText = findViewById(R.id.tvEnglishFont);
        englishSizeText = findViewById(R.id.tvEnglishSize);
        englishColorText = findViewById(R.id.tvEnglishColor);
        englishSampleText = findViewById(R.id.tvEnglishSample);
        urduFontText = findViewById(R.id.tvUrduFont);
        urduSizeText = findViewById(R.id.tvUrduSize);
        urduColorText = findViewById(R.id.tvUrduColor);
        urduSampleText = findViewById(R.id.tvUrduSample);
        resetThemeText = findViewById(R.id.tvResetTheme);
    }

    /**
     * Callback for every ChoiceDialog opened in onClick. The tag is the first constructor argument
     * given there and is matched ignoring case. The position is stored as the pref index, the
     * label is read from the matching array and the sample is restyled. For example, choosing the
     * third English size stores 2 and shows sizes[2]. A tag that matches no branch is ignored.
     */
    @Override
    public void onChoice(String tag, int position) {
        if (tag.equalsIgnoreCase("PREF_ARABIC_FONT")) {
            AppSettings.putIntPref("pref_arabic_font", position);
            arabicFontText.setText(arabicFonts[position]);

            AppSettings.applyArabicStyle(arabicSampleText);
        } else if (tag.equalsIgnoreCase("PREF_ARABIC_SIZE")) {
            AppSettings.putIntPref("pref_arabic_size", position);
            arabicSizeText.setText(sizes[position]);

            AppSettings.applyArabicStyle(arabicSampleText);
        } else if (tag.equalsIgnoreCase("PREF_ENGLISH_FONT")) {
            AppSettings.putIntPref("pref_english_font", position);
            englishFontText.setText(englishFonts[position]);

            AppSettings.applyEnglishStyle(englishSampleText);
        } else if (tag.equalsIgnoreCase("PREF_ENGLISH_SIZE")) {
            AppSettings.putIntPref("pref_english_size", position);
            englishSizeText.setText(sizes[position]);

            AppSettings.applyEnglishStyle(englishSampleText);
        } else if (tag.equalsIgnoreCase("PREF_URDU_FONT")) {
            AppSettings.putIntPref("pref_urdu_font", position);
            urduFontText.setText(urduFonts[position]);

            AppSettings.applyUrduStyle(urduSampleText);
        } else if (tag.equalsIgnoreCase("PREF_URDU_SIZE")) {
            AppSettings.putIntPref("pref_urdu_size", position);
            urduSizeText.setText(sizes[position]);

            AppSettings.applyUrduStyle(urduSampleText);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    /**
     * Loads the label arrays before calling loadPreferences, which indexes into them; changing
     * this order would hit null arrays.
     */
    @Override
    protected void setupAdsAndToolbar() {
        super.setupAdsAndToolbar();

        themes = getResources().getStringArray(R.array.themesArray);
        arabicFonts = getResources().getStringArray(R.array.arabicFontArray);
        englishFonts = getResources().getStringArray(R.array.englishFontArray);
        urduFonts = getResources().getStringArray(R.array.urduFontArray);
        sizes = getResources().getStringArray(R.array.sizeArray);

        loadPreferences();
    }

    /**
     * Only the save-last-read switch is identified by its id. Any other switch that reaches this
     * method is treated as keep-screen-on, and the inherited updateKeepScreenOn applies that
     * change at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.swSaveLastRead) {
            AppSettings.putBooleanPref("pref_last_read", isChecked);
        } else {
            AppSettings.putBooleanPref("pref_keep_screen_on", isChecked);
            updateKeepScreenOn();
        }
    }

    /**
     * Chooses an action by view reference against the bound fields. A view that matches none of
     * them is passed to the base class's onClick.
     */
    @Override
    public void onClick(View v) {
        if (v == themeRow) {
            int themePosition = AppSettings.getIntPref("pref_theme", 0);
            new ThemeDialog(themePosition, new ThemeDialog.OnThemeListener() {
                @Override
                public void onThemeSelected(View view, final int position) {
                    // Compares theme labels ignoring case rather than comparing positions. Picking
                    // the active theme, or any theme with an equal label, therefore shows no
                    // dialog and changes nothing.
                    final int currentThemePosition = AppSettings.getIntPref("pref_theme", 0);
                    if (!themes[currentThemePosition].equalsIgnoreCase(themes[position])) {
                        AlertHelper.showConfirmDialog(SettingsActivity.this, "Changing theme will restart the application, Are you sure you want to change the application theme?", "Change Theme", "YES", "NO", new AlertHelper.ConfirmListener() {
                            @Override
                            public void onPositive() {
                                // The new theme index is stored before the task is cleared and the
                                // app is relaunched from SplashActivity.
                                AppSettings.putIntPref("pref_theme", position);
                                themeText.setText(themes[position]);
                                Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }
                }

                @Override
                public void onCancel() {

                }
            }).show(getSupportFragmentManager(), "PREF_THEME");
        } else if (v == keepScreenOnRow) {
            // Tapping the row flips the switch; the preference is then written in
            // onCheckedChanged, not here.
            keepScreenOnSwitch.setChecked(!keepScreenOnSwitch.isChecked());
        } else if (v == lastReadRow) {
            lastReadSwitch.setChecked(!lastReadSwitch.isChecked());
        } else if (v == arabicFontRow) {
            int arabicFont = AppSettings.getIntPref("pref_arabic_font", 2);
            // Opens the dialog with the stored index preselected. The first tag routes the result
            // to the matching branch of onChoice, and the second is the fragment tag.
            new ChoiceDialog("PREF_ARABIC_FONT", "Select Text Style", arabicFont, arabicFonts, this).show(getSupportFragmentManager(), "PREF_ARABIC_FONT");
        } else if (v == arabicSizeRow) {
            int arabicSize = AppSettings.getIntPref("pref_arabic_size", 14);
            new ChoiceDialog("PREF_ARABIC_SIZE", "Select Text Size", arabicSize, sizes, this).show(getSupportFragmentManager(), "PREF_ARABIC_SIZE");
        } else if (v == arabicColorRow) {
            // The colour picker starts at the current Arabic colour. Only the "Select" button
            // stores a value, so dismissing the dialog leaves the preference unchanged.
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
            builder.setTitle("Change Text Color");
            builder.setPositiveButton("Select", (dialog, color, integers) -> onArabicColorPicked(dialog, color, integers));
            builder.initialColor(AppSettings.getArabicColor());
            builder.build().show();
        } else if (v == englishFontRow) {
            int englishFont = AppSettings.getIntPref("pref_english_font", 1);
            new ChoiceDialog("PREF_ENGLISH_FONT", "Select Text Style", englishFont, englishFonts, this).show(getSupportFragmentManager(), "PREF_ENGLISH_FONT");
        } else if (v == englishSizeRow) {
            int englishSize = AppSettings.getIntPref("pref_english_size", 6);
            new ChoiceDialog("PREF_ENGLISH_SIZE", "Select Text Size", englishSize, sizes, this).show(getSupportFragmentManager(), "PREF_ENGLISH_SIZE");
        } else if (v == englishColorRow) {
            // Same as the Arabic picker, but seeded with the English colour and routed to
            // onEnglishColorPicked.
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
            builder.setTitle("Change Text Color");
            builder.setPositiveButton("Select", (dialog, color, integers) -> onEnglishColorPicked(dialog, color, integers));
            builder.initialColor(AppSettings.getEnglishColor());
            builder.build().show();
        } else if (v == urduFontRow) {
            int urduFont = AppSettings.getIntPref("pref_urdu_font", 1);
            new ChoiceDialog("PREF_URDU_FONT", "Select Text Style", urduFont, urduFonts, this).show(getSupportFragmentManager(), "PREF_URDU_FONT");
        } else if (v == urduSizeRow) {
            int urduSize = AppSettings.getIntPref("pref_urdu_size", 10);
            new ChoiceDialog("PREF_URDU_SIZE", "Select Text Size", urduSize, sizes, this).show(getSupportFragmentManager(), "PREF_URDU_SIZE");
        } else if (v == urduColorRow) {
            // Same as the Arabic picker, but seeded with the Urdu colour and routed to
            // onUrduColorPicked.
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
            builder.setTitle("Change Text Color");
            builder.setPositiveButton("Select", (dialog, color, integers) -> onUrduColorPicked(dialog, color, integers));
            builder.initialColor(AppSettings.getUrduColor());
            builder.build().show();
        } else if (v == resetThemeText) {
            showResetDialog();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.lbl_setting;
    }
}
