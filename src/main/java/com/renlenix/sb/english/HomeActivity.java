/*
 * Shows the home screen, which lists chapters from the database and lets the user filter them,
 * open one, jump to bookmarks or resume the last-read hadith. setupAdsAndToolbar attaches the
 * adapter to filteredChapters. LoadHomeTask then loads allChapters in the background and copies it
 * into filteredChapters on the main thread, and the search listener refills filteredChapters from
 * allChapters on each query change. When an interstitial ad object exists, a tap shows it first
 * and keeps the index until onAdDismissed opens the chapter. Purchase state for removing ads is
 * read from the pref_sku_ads preference.
 */
package com.renlenix.sb.english;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kobakei.ratethisapp.RateThisApp;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.renlenix.sb.english.activities.HadithDetailActivity;
import com.renlenix.sb.english.activities.HadithFavouriteActivity;
import com.renlenix.sb.english.activities.HadithListActivity;
import com.renlenix.sb.english.adapter.ChapterListAdapter;
import com.renlenix.sb.english.base.BaseToolbarActivity;
import com.renlenix.sb.english.dialog.RemoveAdsDialog;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.entity.HomeObject;
import com.renlenix.sb.english.model.AppState;
import com.renlenix.sb.english.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeActivity extends BaseToolbarActivity implements RemoveAdsDialog.RemoveAdsListener,
    ChapterListAdapter.ChapterClickListener {

  private ProgressBar progressBar;
  private MaterialSearchView searchView;
  private RecyclerView recyclerView;
  private AppCompatButton btnBookmark;
  private AppCompatButton btnLastRead;

  private ChapterListAdapter adapter;

  /**
   * allChapters is replaced whole by LoadHomeTask. filteredChapters is final and refilled in place,
   * because the adapter is built on this same list.
   */
  private List<HomeObject> allChapters = new ArrayList<>();
  private final List<HomeObject> filteredChapters = new ArrayList<>();

  /**
   * Handles the bottom sheet built in onMenuClick; only item selection does anything.
   */
  private final BottomSheetListener bottomSheetListener = new BottomSheetListener() {
    @Override
    public void onSheetShown(BottomSheet sheet, Object o) {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onSheetItemSelected(BottomSheet sheet, MenuItem menuItem, Object o) {
      switch (menuItem.getItemId()) {
        case R.id.action_more_apps:
          AppSettings.openUrl("https://play.google.com/store/apps/developer?id=Sample+Developer");
          break;
        case R.id.action_rate:
          AppSettings.rateApp();
          break;
        case R.id.action_remove_ads:
          // The remove-ads item opens the dialog only while the ads purchase flag is false;
          // otherwise it just confirms the purchase with a toast.
          if (!AppSettings.getBooleanPref("pref_sku_ads", false)) {
            new RemoveAdsDialog(HomeActivity.this).show(HomeActivity.this.getSupportFragmentManager(), "REMOVE_ADS_DIALOG");
          } else {
            AppSettings.showToast(getString(R.string.item_purchased));
          }
          break;
        case R.id.action_report_problem:
          AppSettings.sendEmail("support@mail.example");
          break;
        case R.id.action_share:
          AppSettings.shareText("I found this beautiful Islamic Application Sahih Al Bukhari In Arabic with English & Urdu Translation. Download this free Islamic application.\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
          break;
      }
    }

    @Override
    public void onSheetDismissed(BottomSheet sheet, Object o, int i) {
    }
  };

  /**
   * Only the chapter name is lowercased, so the query must already be lowercase, as
   * onQueryTextChange makes it; for example "faith" matches "Book of Faith".
   */
  final ItemFilter<HomeObject> itemFilter = (chapter, query) -> chapter.getChapterName().toLowerCase().contains(query);

  /**
   * Returns a new list of the elements the predicate accepts, in the iteration order of target. An
   * empty target gives an empty result.
   */
  public static <T> Collection<T> filterItems(Collection<T> target, ItemFilter<T> predicate, String filter) {
    Collection<T> result = new ArrayList<T>();
    for (T element : target)
      if (predicate.matches(element, filter))
        result.add(element);
    return result;
  }

  /**
   * On the first call without a purchase it clears the first-time flag and shows the dialog. After
   * that, each call without a purchase advances a counter: calls that read 0 through 9 only store
   * the count plus one. The call that reads 10 shows the dialog and resets the counter to 0. With
   * a purchase nothing is shown or stored, and if the purchase already existed on the first call,
   * the first-time flag stays true.
   */
  private void showRemoveAdsDialogIfNeeded() {
    DialogFragment removeAdsDialog = null;
    boolean firstTime = AppSettings.getBooleanPref("remove_ads_first_time", true);
    if (firstTime) {
      boolean bought = AppSettings.getBooleanPref("pref_sku_ads", false);
      if (!bought) {
        AppSettings.putBooleanPref("remove_ads_first_time", false);
        removeAdsDialog = new RemoveAdsDialog(this);
      }
    } else {
      boolean bought = AppSettings.getBooleanPref("pref_sku_ads", false);
      if (!bought) {
        int count = AppSettings.getIntPref("pref_remove_ads_count", 0);
        if (count == 10) {
          removeAdsDialog = new RemoveAdsDialog(this);
          AppSettings.putIntPref("pref_remove_ads_count", 0);
        } else {
          AppSettings.putIntPref("pref_remove_ads_count", ++count);
        }
      }
    }
    if (removeAdsDialog != null) {
      removeAdsDialog.show(getSupportFragmentManager(), "REMOVE_ADS_DIALOG");
    }
  }

  /**
   * Passes this activity to the rating library's onCreate before asking it to show the prompt if
   * the library's own conditions are met.
   */
  private void setupRateDialog() {
    RateThisApp.Config options = new RateThisApp.Config();
    options.setMessage(R.string.my_own_message);
    RateThisApp.init(options);
    RateThisApp.onCreate(this);
    RateThisApp.showRateDialogIfNeeded(this);
  }

  /**
   * selectedItem indexes filteredChapters, the list shown in the adapter, not allChapters.
   */
  private void openChapter(int selectedItem) {
    Intent intent = new Intent(HomeActivity.this, HadithListActivity.class);
    // The chapter is handed over through AppState rather than the Intent, so it must be set before
    // startActivity.
    AppState.setHomeObject(filteredChapters.get(selectedItem));
    startActivity(intent);
  }

  @Override
  protected void onMenuClick() {
    BottomSheet.Builder builder = new BottomSheet.Builder(this);
    builder.setSheet(R.menu.menu_main);
    builder.setTitle(R.string.app_name);
    builder.setListener(bottomSheetListener);
    builder.show();
  }

  @Override
  protected void onSearchClick() {
    searchView.showSearch(true);
  }

  @Override
  protected void onSettingClick() {
    startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
  }

  /**
   * With an interstitial present, the index is saved in selectedIndex and the chapter opens only
   * from onAdDismissed; without one it opens at once.
   */
  @Override
  public void onItemClick(int selectedItem) {
    if (interstitialAd != null) {
      this.selectedIndex = selectedItem;
      interstitialAd.show(this);
    } else {
      openChapter(selectedItem);
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    btnBookmark.setOnClickListener(this);
    btnLastRead.setOnClickListener(this);
    searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String query) {
        // Every change rebuilds filteredChapters from allChapters, so successive queries never
        // narrow each other; an empty query restores the full list.
        synchronized (this) {
          filteredChapters.clear();
          if (query.length() > 0) {
            final String lowerCaseQuery = query.toLowerCase();
            filteredChapters.addAll(filterItems(allChapters, itemFilter, lowerCaseQuery));
          } else {
            filteredChapters.addAll(allChapters);
          }
          adapter.setItems(filteredChapters);
          return false;
        }
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }
    });
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    recyclerView = findViewById(R.id.recyclerView);
    progressBar = findViewById(R.id.loadingView);
    searchView = findViewById(R.id.materialSearchView);
    btnBookmark = findViewById(R.id.btnBookmark);
    btnLastRead = findViewById(R.id.btnLastRead);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_home;
  }

  @Override
  protected int getTitleResId() {
    return R.string.app_name;
  }

  interface ItemFilter<T> {
    boolean matches(T x, String filter);
  }

  @Override
  protected void setupAdsAndToolbar() {
    // Both flags are set before the super call, so they hold when the base setup runs.
    this.billingEnabled = true;
    this.showInterstitialOnLoad = true;
    super.setupAdsAndToolbar();

    // The adapter must exist before LoadHomeTask starts, because the task's onPostExecute calls
    // adapter.setItems.
    adapter = new ChapterListAdapter(filteredChapters, HomeActivity.this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(adapter);
    setupRateDialog();
    showRemoveAdsDialogIfNeeded();
    new LoadHomeTask().execute();
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open search; only a later press leaves the activity.
    if (searchView.isSearchOpen()) {
      searchView.closeSearch();
    } else {
      super.onBackPressed();
    }
  }


  @Override
  public void onClick(View v) {
    if (v == btnBookmark) {
      Intent intent = new Intent(HomeActivity.this, HadithFavouriteActivity.class);
      startActivity(intent);
    } else if (v == btnLastRead) {
      // With nothing stored yet, last read falls back to the chapter named Faith at item 0.
      String lastReadCategory = AppSettings.getStringPref("pref_last_read_category", "Faith");
      int lastReadItem = AppSettings.getIntPref("pref_last_read_item", 0);
      new LastReadTask(lastReadCategory, lastReadItem).execute();
    } else {
      super.onClick(v);
    }
  }

  /**
   * The purchase flag is checked again here, so an existing purchase only shows a toast instead of
   * starting billing.
   */
  @Override
  public void onRemoveAds() {
    boolean purchased = AppSettings.getBooleanPref("pref_sku_ads", false);
    if (purchased) {
      AppSettings.showToast("Item Already Purchased, Thanks.");
    } else {
      launchPurchase();
    }
  }

  @Override
  public void onShowAds() {

  }

  /**
   * Opens the chapter whose index onItemClick saved before showing the interstitial.
   */
  @Override
  public void onAdDismissed() {
    openChapter(selectedIndex);
  }

  /**
   * Shows the progress bar while the chapter list loads, then hides it and publishes the list
   * through filteredChapters. The adapter keeps its previous items until onPostExecute runs.
   */
  @SuppressLint("StaticFieldLeak")
  private class LoadHomeTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // This runs off the main thread. It swaps the allChapters reference; filteredChapters, which
      // the adapter shares, is refilled on the main thread afterwards.
      allChapters = AppController
          .getInstance()
          .getRepository()
          .getChapterList();
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      progressBar.setVisibility(View.GONE);
      // Clearing before adding makes a reload replace the shown list rather than append to it.
      filteredChapters.clear();
      filteredChapters.addAll(allChapters);
      adapter.setItems(filteredChapters);
    }
  }

  /**
   * Loads the hadiths of the stored last-read chapter in the background, then places the chapter,
   * the item index and the hadith list into AppState and opens the detail screen.
   */
  @SuppressLint("StaticFieldLeak")
  private class LastReadTask extends AsyncTask<Void, Void, Void> {

    private final String category;
    private final int itemIndex;
    /**
     * Starts as an empty list and is replaced by the query result in doInBackground; onPostExecute
     * reads it back on the main thread.
     */
    private List<HadithObject> hadiths;

    public LastReadTask(String category, int itemIndex) {
      this.category = category;
      this.itemIndex = itemIndex;
      this.hadiths = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      hadiths = AppController.getInstance().getRepository().getHadithsByChapter(category);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // A null or empty result shows a toast. The chapter is matched by case-insensitive name in
      // allChapters. If no chapter matches, for instance before LoadHomeTask has filled it, nothing
      // opens.
      if (hadiths != null && hadiths.size() > 0) {
        HomeObject homeObject = null;
        for (HomeObject chapter : allChapters) {
          if (chapter.getChapterName().equalsIgnoreCase(category)) {
            homeObject = chapter;
            break;
          }
        }
        if (homeObject != null) {
          // All three AppState values are set before startActivity so the detail screen can read
          // them; itemIndex is passed on as it was stored.
          AppState.setHomeObject(homeObject);
          AppState.setIndex(itemIndex);
          AppState.setHadithList(hadiths);
          Intent intent = new Intent(HomeActivity.this, HadithDetailActivity.class);
          startActivity(intent);
        }
      } else {
        AppSettings.showToast("No Item is found in last read.");
      }
    }
  }
}
