/*
 * Pages through the bookmarked hadiths handed over in AppState, starting at the tapped position,
 * with actions to share or remove the page on screen. Removal asks for confirmation, deletes the
 * bookmark through the repository, sets AppState's loaded flag and leaves the screen. The bookmark
 * list reads that flag when it restarts and reloads itself.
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
import com.renlenix.sb.english.dialog.AlertHelper;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.model.AppState;
import com.renlenix.sb.english.prefs.AppSettings;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HadithFavouriteDetailActivity extends BaseToolbarActivity {

    private List<HadithObject> hadiths = new ArrayList<>();
    private HadithPagerAdapter pagerAdapter;
    private LinearLayoutCompat shareButton, deleteButton;
    private ViewPager viewPager;
    private TitlePageIndicator indicator;


    // Share the current hadith as text.
    private void shareHadith() {
        HadithObject hadith = hadiths.get(viewPager.getCurrentItem());
        String title = "Sahih Bukhari\n" + hadith.getChapterNames() + "\n\nHadith No. " + hadith.getHadithNumber();
        // Builds the same text layout as the chapter detail screen: a title block, then Arabic,
        // English and Urdu, separated by blank lines.
        String shareText = title + "\n\n" + hadith.getHadithArabic() + "\n\n" + hadith.getHadithEnglish() + "\n\n" + hadith.getHadithUrdu();
        AppSettings.shareText(shareText);
    }


    @Override
    protected void onSettingClick() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        // The remove action is bound to the view with the llAddToBookMark id, the same id the
        // chapter detail screen uses for its bookmark button.
        deleteButton = findViewById(R.id.llAddToBookMark);
        shareButton = findViewById(R.id.llShareText);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hadith_favourite_detail;
    }

    @Override
    protected void setupAdsAndToolbar() {
        super.setupAdsAndToolbar();
        // Expects the list and index the bookmark list put into AppState; setCurrentItem below
        // opens the tapped entry.
        hadiths = AppState.getHadithList();
        int index = AppState.getIndex();
        pagerAdapter = new HadithPagerAdapter(getSupportFragmentManager(), hadiths);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected int getTitleResId() {
        return R.string.lbl_book_marks;
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            shareHadith();
        } else if(v == deleteButton) {
            // The hadith is captured before the dialog shows, so the removal targets the page that
            // was on screen when the button was tapped.
            final HadithObject bookmark = hadiths.get(viewPager.getCurrentItem());
            AlertHelper.showConfirmDialog(this, "Are you sure, you want to remove this item from Bookmark.",
                    "Remove Bookmark", "Remove", "Cancel", new AlertHelper.ConfirmListener() {
                @Override
                public void onPositive() {
                    int count = AppController.getInstance().getRepository().removeBookmark(bookmark.getId());
                    if (count > 0) {
                        Log.d("TAG", "" + count);
                        AppSettings.showToast("Hadith Removed from the Bookmark.");
                        // Set only after a successful delete; HadithFavouriteActivity.onRestart
                        // reads and clears it to reload, so without it the removed entry would
                        // stay in that list.
                        AppState.setLoaded(true);
                        onBackPressed();
                    }
                }

                @Override
                public void onNegative() {

                }
            });
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onRestart() {
        // Refreshes the pages on return, for example after changing settings.
        pagerAdapter.notifyDataSetChanged();
        super.onRestart();
    }


}
