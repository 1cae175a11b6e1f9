/*
 * Shows a single-choice list as a dialog fragment. A tap passes the caller's key and the tapped
 * index to ChoiceListener and then closes the dialog at once, without an OK button.
 */
package com.renlenix.sb.english.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.base.BaseDialogFragment;

public class ChoiceDialog extends BaseDialogFragment
{
    /**
     * Passed back unchanged, so one listener can tell which of several choice dialogs answered.
     */
    private final String key;
    private final String title;
    private final String[] items;
    /**
     * Index preselected in items; -1 preselects nothing.
     */
    private final int checkedItem;
    private final ChoiceListener listener;

    public ChoiceDialog(String key, String title, int checkedItem, String[] items, ChoiceListener listener)
    {
        this.key = key;
        this.title = title;
        this.checkedItem = checkedItem;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only for the system rebuilding the dialog, which then closes (see BaseDialogFragment).
     */
    public ChoiceDialog()
    {
        this(null, null, -1, null, null);
    }

    private void handleChoice(DialogInterface dialog, int which)
    {
        // which is the index into items, for example 2 for the third entry.
        if (listener != null)
            listener.onChoice(key, which);

        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // activity is inherited from BaseDialogFragment and is used as the Context for the builder
        // and the style.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, checkedItem, (dialog, which) -> handleChoice(dialog, which));
        return builder.create();
    }

    public interface ChoiceListener
    {
        void onChoice(String key, int selectedIndex);
    }

}
