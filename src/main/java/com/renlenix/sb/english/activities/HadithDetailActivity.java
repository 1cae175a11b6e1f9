/*
 * Shows one chapter's hadiths as swipeable pages and lets the user share or bookmark the page on
 * screen. The chapter, its hadith list and the starting position come from AppState, which the
 * list screen fills before starting this activity. setupAdsAndToolbar builds the pager from them
 * and jumps to that position. While the last-read preference is on (it defaults to true), the
 * opened position and each later selected page are stored with the chapter name, so the last-read
 * spot follows the user's swipes. Share and bookmark both act on viewPager's current item, an
 * index into the same list the adapter shows.
 */
package com.renlenix.sb.english.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.SettingsActivity;
import com.renlenix.sb.english.adapter.pager.HadithPagerAdapter;
import com.renlenix.sb.english.base.BaseToolbarActivity;
import com.renlenix.sb.english.dialog.ChoiceDialog;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.entity.HomeObject;
import com.renlenix.sb.english.model.AppState;
import com.renlenix.sb.english.prefs.AppSettings;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HadithDetailActivity extends BaseToolbarActivity {

    private LinearLayoutCompat shareButton, bookmarkButton;
    /**
     * Starts empty and is replaced by the list from AppState in setupAdsAndToolbar; the pager
     * adapter and the share and bookmark actions all index into this one list.
     */
    private List<HadithObject> hadiths = new ArrayList<>();
    private HomeObject chapter;
    private HadithPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TitlePageIndicator indicator;

    // Store the translation chosen in the ChoiceDialog and refresh the pages.
    private void setTranslation(final String tag, final int item) {
        AppSettings.putIntPref("pref_translation", item);
        // Asks the pager to refresh only after the new index is stored, so pages that read the
        // preference see the chosen translation.
        pagerAdapter.notifyDataSetChanged();
    }


    // Share the current hadith as text.
    private void shareHadith() {
        // getCurrentItem is the page index in hadiths, so the shared text matches the page on
        // screen.
        HadithObject hadith = hadiths.get(viewPager.getCurrentItem());
        String title = "Sahih Al-Bukhari\n" + hadith.getChapterNames() + "\n\nHadith No. " + hadith.getHadithNumber();
        // All three texts are included, separated by blank lines, whatever translation is selected
        // for display.
        String shareText = title + "\n\n" + hadith.getHadithArabic() + "\n\n" + hadith.getHadithEnglish() + "\n\n" + hadith.getHadithUrdu();
        AppSettings.shareText(shareText);
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        shareButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        // Listen to page changes to remember the selected hadith
        // as the last read one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageSelected(int position) {
                // Position is the index within this chapter's list; together with the chapter name
                // it identifies the last-read hadith.
                if (AppSettings.getBooleanPref("pref_last_read", true)) {
                    AppSettings.putIntPref("pref_last_read_item", position);
                    AppSettings.putStringPref("pref_last_read_category", chapter.getChapterName());
                }
            }
        });
    }


    @Override
    protected void bindViews() {
        super.bindViews();
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        bookmarkButton = findViewById(R.id.llAddToBookMark);
        shareButton = findViewById(R.id.llShareText);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hadith_detail;
    }

    @Override
    protected void setupAdsAndToolbar() {
        super.setupAdsAndToolbar();
        // These three AppState values must be set before this activity starts, since chapter is
        // dereferenced right away and index picks the opening page.
        chapter = AppState.getHomeObject();
        hadiths = AppState.getHadithList();
        int index = AppState.getIndex();

        setToolbarTitle(chapter.getChapterName());
        pagerAdapter = new HadithPagerAdapter(getSupportFragmentManager(), hadiths);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The opening position is stored here directly rather than through a page-selected
        // callback, which ViewPager does not send when the index equals its current item, for
        // example 0.
        if (AppSettings.getBooleanPref("pref_last_read", true)) {
            AppSettings.putIntPref("pref_last_read_item", index);
            AppSettings.putStringPref("pref_last_read_category", chapter.getChapterName());
        }
        viewPager.setCurrentItem(index);
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            shareHadith();
        } else if (v == bookmarkButton) {
            HadithObject hadith = hadiths.get(viewPager.getCurrentItem());
            // The repository check keeps a hadith from being added twice; a second tap only shows
            // a toast.
            if (!AppController.getInstance().getRepository().isBookmarked(hadith.getId())) {
                long id = AppController.getInstance().getRepository().addBookmark(hadith.getId());
                // Only a positive id from addBookmark counts as success; any other value shows no
                // message.
                if (id > 0) {
                    AppSettings.showToast("Added to Bookmark");
                    Log.d("TAG", "Added");
                }
            } else {
                AppSettings.showToast("Already Added in the Bookmark");
            }
        } else {
            super.onClick(v);
        }

    }

    @Override
    protected void onSettingClick() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onTranslationClick() {
        final String[] items = getResources().getStringArray(R.array.translationArray);
        // Falls back to 3 when no translation has been stored, and that index is pre-selected in
        // the dialog.
        int selected = AppSettings.getIntPref("pref_translation", 3);
        // The same tag string is passed to the dialog and to show.
        final ChoiceDialog dialog = new ChoiceDialog("PREF_TRANSLATION",
                "Select Translation", selected, items, (tag, item) -> setTranslation(tag, item));
        dialog.show(getSupportFragmentManager(), "PREF_TRANSLATION");
    }

    @Override
    protected void onRestart() {
        // Refreshes the pages on return, for example from SettingsActivity, so changed settings
        // show without rebuilding the pager.
        pagerAdapter.notifyDataSetChanged();
        super.onRestart();
    }

}
