/*
 * Adds a custom toolbar to the ad-enabled base activity. bindViews finds the toolbar along with
 * its title and icon views. setupAdsAndToolbar installs it as the action bar with the built-in
 * title hidden and puts getTitleResId in the custom title. setupListeners routes icon taps to
 * overridable hooks. Every view is optional: any that is missing from the layout stays null and is
 * skipped.
 */
package com.renlenix.sb.english.base;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.renlenix.sb.english.R;

public abstract class BaseToolbarActivity extends BaseAdActivity {
    protected Toolbar toolbar;
    protected ActionBar actionBar;
    protected AppCompatTextView titleText;
    protected AppCompatImageView menuIcon;
    protected AppCompatImageView settingIcon;
    protected AppCompatImageView searchIcon;
    protected AppCompatImageView backIcon;
    protected AppCompatImageView translationIcon;

    protected abstract int getTitleResId();

    /**
     * Each handler drops the clicked view and calls a hook; the back icon goes to onBackPressed,
     * and the others go to empty methods that subclasses override.
     */
    private void handleMenuClick(View view) {
        onMenuClick();
    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    private void handleSettingClick(View view) {
        onSettingClick();
    }

    private void handleSearchClick(View view) {
        onSearchClick();
    }

    private void handleTranslationClick(View view) {
        onTranslationClick();
    }

    protected void onMenuClick() {
    }

    protected void onSettingClick() {
    }

    protected void onSearchClick() {
    }

    protected void onTranslationClick() {
    }

    /**
     * Replaces the resource title set in setupAdsAndToolbar, and does nothing if the layout has no
     * tvToolbarTitle.
     */
    public void setToolbarTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    protected void setupListeners() {
        if (menuIcon != null)
            menuIcon.setOnClickListener(this::handleMenuClick);

        if (searchIcon != null)
            searchIcon.setOnClickListener(this::handleSearchClick);

        if (backIcon != null)
            backIcon.setOnClickListener(this::handleBackClick);

        if (settingIcon != null)
            settingIcon.setOnClickListener(this::handleSettingClick);

        if (translationIcon != null)
            translationIcon.setOnClickListener(this::handleTranslationClick);
    }

    @Override
    protected void bindViews() {
        // Super runs first so the ad container is bound along with the toolbar views.
        super.bindViews();
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            titleText = toolbar.findViewById(R.id.tvToolbarTitle);
            menuIcon = toolbar.findViewById(R.id.ivMenu);
            searchIcon = toolbar.findViewById(R.id.ivSearch);
            backIcon = toolbar.findViewById(R.id.ivBack);
            settingIcon = toolbar.findViewById(R.id.ivSetting);
            translationIcon = toolbar.findViewById(R.id.ivTranslation);
        }
    }

    @Override
    protected void setupAdsAndToolbar() {
        // Super runs first, loading or hiding the banner before the toolbar is installed.
        super.setupAdsAndToolbar();
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The built-in title is hidden so that only the custom title view shows text.
                actionBar.setDisplayShowTitleEnabled(false);
            }

            if (titleText != null)
                titleText.setText(getTitleResId());
        }
    }

}
