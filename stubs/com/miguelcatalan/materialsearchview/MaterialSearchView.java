// Stand-in for the MaterialSearchView library. Not the real library.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.miguelcatalan.materialsearchview.animation.ViewAnimations;

/**
 * A bar with one text field, hidden until showSearch.
 */
public class MaterialSearchView extends FrameLayout {

    private static final int ANIMATION_DURATION = 400;

    private final EditText searchField;
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        searchField = new EditText(context);
        searchField.setTextColor(Color.BLACK);
        searchField.setHintTextColor(Color.GRAY);
        searchField.setHint("Search");
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                // The listener's return value is ignored and the bar stays open, even for an empty
                // query; the library submits only non-blank text and closes and clears the search
                // when the listener returns false.
                listener.onQueryTextSubmit(searchField.getText().toString());
                return true;
            }
            return false;
        });
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Shows the bar, fading it in when animate is true, and focuses the field. */
    public void showSearch(boolean animate) {
        if (animate) {
            ViewAnimations.fadeIn(this, ANIMATION_DURATION, null);
        } else {
            setVisibility(VISIBLE);
        }
        searchField.requestFocus();
    }

    /** Clears the text, which reports an empty query, and hides the bar. */
    public void closeSearch() {
        searchField.setText(null);
        searchField.clearFocus();
        setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
