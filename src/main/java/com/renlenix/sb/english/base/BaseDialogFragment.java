package com.renlenix.sb.english.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class BaseDialogFragment extends androidx.fragment.app.DialogFragment {

    protected androidx.fragment.app.FragmentActivity listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // listener is set only when attached to an Activity, and otherwise stays null.
        if (context instanceof Activity) {
            listener = (androidx.fragment.app.FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog the system rebuilds, after a rotation say, has lost what its caller handed in,
        // so it closes instead of showing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

}
