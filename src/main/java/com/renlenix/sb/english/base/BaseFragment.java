/*
 * Inflates getLayoutResId in onCreateView and then calls the subclass hooks in a fixed order:
 * readArguments, initViews, setupListeners, observeData.
 */
package com.renlenix.sb.english.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract int getLayoutResId();

    protected abstract void initViews(View rootView);

    protected abstract void setupListeners();

    protected abstract void readArguments(Bundle arguments);

    protected abstract void observeData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // Arguments are read before the views are set up so initViews can use them; getArguments
        // returns null when none were set, so readArguments must accept null.
        readArguments(getArguments());
        initViews(rootView);
        setupListeners();
        observeData();

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

}
