package com.renlenix.sb.english.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class BaseDialogFragment extends androidx.fragment.app.d {

    protected androidx.fragment.app.e listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // listener is set only when attached to an Activity, and otherwise stays null.
        if (context instanceof Activity) {
            listener = (androidx.fragment.app.e) context;
        }
    }

}
