/*
 * Lists the user's bookmarked hadiths from the repository, shows an empty message when there are
 * none, and lets each entry be opened or removed. setupAdsAndToolbar creates the adapter over the
 * initial empty list, and then loadBookmarks fills it. The adapter calls back into onItemClick and
 * onRemoveBookmark with a row position. Opening an entry passes the whole bookmark list and that
 * position through AppState to the detail screen. When that screen removes a bookmark it sets
 * AppState's loaded flag, and onRestart then clears the flag and reloads the list.
 */
package com.renlenix.sb.english.activities;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenix.sb.english.AppController;
import com.renlenix.sb.english.R;
import com.renlenix.sb.english.adapter.FavouriteAdapter;
import com.renlenix.sb.english.base.BaseToolbarActivity;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.dialog.AlertHelper;
import com.renlenix.sb.english.model.AppState;
import com.renlenix.sb.english.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class HadithFavouriteActivity extends BaseToolbarActivity implements FavouriteAdapter.FavouriteClickListener {

    private LinearLayoutCompat deleteLayout;
    private RecyclerView recyclerView;
    private FavouriteAdapter adapter;
    private List<HadithObject> bookmarks = new ArrayList<>();
    private AppCompatTextView emptyMessage;

    private void hideDeleteLayout() {
        deleteLayout.setVisibility(View.GONE);
    }


    private void loadBookmarks() {
        // Replaces the field with the repository's list; setItems below hands it to the adapter,
        // so later row positions index into this list.
        bookmarks = AppController.getInstance().getRepository().getBookmarkedHadiths();
        if (bookmarks.size() > 0) {
            emptyMessage.setVisibility(View.GONE);
            // Show the delete hint only for the first few times.
            int count = AppSettings.getIntPref("pref_show_count", 0);
            // Counts 0, 1 and 2 pass, so the hint shows on the first three loads that find
            // bookmarks; each showing bumps the stored count, and from 3 on it stays hidden.
            if (count <= 2) {
                deleteLayout.setVisibility(View.VISIBLE);
                AppSettings.putIntPref("pref_show_count", (count + 1));
                // The hint is hidden again 2000 ms after it appears.
                new Handler().postDelayed(() -> hideDeleteLayout(), 2000);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
            adapter.setItems(bookmarks);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
        }
    }


    private void confirmRemove(final int position) {
        // The bookmark is looked up when the dialog opens, and position is kept for the callback,
        // which removes that same index from the list.
        final HadithObject bookmark = bookmarks.get(position);
        AlertHelper.showConfirmDialog(this, "Are you sure, you want to remove this hadith from Bookmark.",
                "Remove Bookmark", "Remove", "Cancel", new AlertHelper.ConfirmListener() {
            @Override
            public void onPositive() {
                int count = AppController.getInstance().getRepository().removeBookmark(bookmark.getId());
                // Only a positive count of deleted rows changes the list; removing the row locally
                // with notifyItemRemoved avoids reloading from the repository.
                if (count > 0) {
                    Log.d("TAG", "" + count);
                    bookmarks.remove(position);
                    adapter.notifyItemRemoved(position);
                    AppSettings.showToast("Hadith Removed from the Bookmark.");
                    if (bookmarks.size() == 0) {
                        emptyMessage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNegative() {

            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        AppState.setIndex(position);
        // The full bookmark list goes to the detail screen so it can page through all bookmarks,
        // starting at the tapped position.
        AppState.setHadithList(bookmarks);
        Intent intent = new Intent(this, HadithFavouriteDetailActivity.class);
        startActivity(intent);
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();
    }


    @Override
    protected void bindViews() {
        super.bindViews();
        recyclerView = findViewById(R.id.recyclerView);
        emptyMessage = findViewById(R.id.tvEmptyMessage);
        deleteLayout = findViewById(R.id.llDeleteItem);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hadith_favourite;
    }

    @Override
    protected void setupAdsAndToolbar() {
        super.setupAdsAndToolbar();
        // Both start hidden; loadBookmarks decides which one to show.
        emptyMessage.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        // The adapter starts on the still-empty field list; loadBookmarks supplies the real items.
        adapter = new FavouriteAdapter(bookmarks, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        loadBookmarks();
    }

    @Override
    protected int getTitleResId() {
        return R.string.lbl_book_marks;
    }

    @Override
    public void onRemoveBookmark(View view, int position) {
        confirmRemove(position);
    }

    @Override
    protected void onRestart() {
        // The flag is set by the detail screen after a removal; resetting it first means the
        // reload runs once per removal, not on every restart.
        if (AppState.isLoaded()) {
            AppState.setLoaded(false);
            bookmarks.clear();
            // The adapter is emptied first because loadBookmarks skips setItems when the reload
            // finds no bookmarks.
            adapter.setItems(bookmarks);
            loadBookmarks();
        }
        super.onRestart();
    }

}
