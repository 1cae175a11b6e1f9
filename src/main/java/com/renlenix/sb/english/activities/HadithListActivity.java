/*
 * Loads every hadith of the chapter held in AppState on a background task and lists them, with a
 * search view that narrows the list by English text. hadiths holds the full chapter list and
 * filteredHadiths the subset on screen. The adapter is built once loading ends and shows
 * filteredHadiths. Each query rebuilds filteredHadiths from hadiths, and a tap maps the on-screen
 * position back to the full list before both go through AppState to the detail pager. Back closes
 * an open search before leaving.
 */
package com.renlenix.sb.english.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.adapter.HadithListAdapter;
import com.renlenix.sb.english.base.BaseToolbarActivity;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.entity.HomeObject;
import com.renlenix.sb.english.model.AppState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HadithListActivity extends BaseToolbarActivity implements HadithListAdapter.HadithClickListener{

    /**
     * A predicate deciding whether an item matches a search string; filterHadiths applies it to
     * each element in turn.
     */
    interface SearchFilter<T> {
        boolean matches(T item, String constraint);
    }

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private HomeObject chapter;
    private List<HadithObject> hadiths = new ArrayList<>();
    private final List<HadithObject> filteredHadiths = new ArrayList<>();
    private HadithListAdapter adapter;
    private MaterialSearchView searchView;

    /**
     * Only English text is searched. The caller lowercases the query and the text is lowercased
     * here too, so matching ignores case: "Prayer" becomes "prayer" and matches text containing
     * "PRAYER".
     */
    private final SearchFilter<HadithObject> filter = (item, constraint) -> item.getHadithEnglish().toLowerCase()
            .contains(constraint);

    @SuppressLint("StaticFieldLeak")
    private class LoadHadithsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. filteredHadiths is filled on the main thread afterwards.
            hadiths = AppController.getInstance().getRepository().getHadithsByChapter(chapter.getChapterName());
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            progressBar.setVisibility(View.GONE);
            // filteredHadiths starts as a full copy of the chapter list. The adapter is created
            // only once loading finishes, and it shows filteredHadiths itself.
            filteredHadiths.clear();
            filteredHadiths.addAll(hadiths);
            adapter = new HadithListAdapter(filteredHadiths, HadithListActivity.this);
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns a new list of the matches in their original order; an empty input gives an empty
     * result.
     */
    private static <T> Collection<T> filterHadiths(Collection<T> objects, SearchFilter<T> filter, String constraint) {
        Collection<T> result = new ArrayList<>();
        for (T object : objects) {
            if (filter.matches(object, constraint)) {
                result.add(object);
            }
        }
        return result;
    }


    @Override
    protected void onSearchClick() {
        searchView.showSearch(true);
    }


    @Override
    public void onItemClick(int position) {
        // The adapter shows the filtered list; map the position back to the full chapter list.
        AppState.setIndex(hadiths.indexOf(filteredHadiths.get(position)));
        // The full list, not the filtered one, is passed on, so the detail screen can swipe across
        // the whole chapter.
        AppState.setHadithList(hadiths);
        Intent intent = new Intent(this, HadithDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                synchronized (this) {
                    filteredHadiths.clear();
                    // An empty query restores the full list instead of filtering, so clearing the
                    // search shows every hadith again.
                    filteredHadiths.addAll(query.length() > 0 ? filterHadiths(hadiths,
                            filter, query.toLowerCase()) : hadiths);
                    // Before loading finishes there is no adapter; the loaded list then shows.
                    if (adapter != null)
                        adapter.setItems(filteredHadiths);
                }
                // Returning false leaves the search view's own handling of the query in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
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
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hadith_list;
    }

    @Override
    protected void setupAdsAndToolbar() {
        super.setupAdsAndToolbar();
        chapter = AppState.getHomeObject();
        // Requires AppState to hold the chapter; its name titles the toolbar and selects which
        // hadiths to load.
        setToolbarTitle(chapter.getChapterName());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // No adapter is set here; onPostExecute attaches one when the list arrives.
        new LoadHadithsTask().execute();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, and only a second press leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }


}
