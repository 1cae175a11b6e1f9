package com.renlenix.sb.english.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.base.BaseDialogFragment;

/**
 * The lint check is suppressed because the constructor callers use takes a listener.
 */
@SuppressLint("ValidFragment")
public class RemoveAdsDialog extends BaseDialogFragment
{
    /**
     * Must not be null: both click handlers call it without a check.
     */
    private final RemoveAdsListener listener;

    public RemoveAdsDialog(RemoveAdsListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only for the system rebuilding the dialog, which then closes (see BaseDialogFragment).
     */
    public RemoveAdsDialog()
    {
        this(null);
    }

    /**
     * The listener is told before dismissal. Dismissal is skipped when getDialog() returns null.
     */
    private void handleRemoveAdsClick(View view)
    {
        listener.onRemoveAds();
        if (getDialog() != null)
            getDialog().dismiss();
    }

    private void handleShowAdsClick(View view)
    {
        listener.onShowAds();
        if (getDialog() != null)
            getDialog().dismiss();
    }

    /**
     * The only actions are the two buttons from the layout. Each one notifies listener and then
     * closes the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_remove_ads, null);
        Button btnRemoveAds = dialogView.findViewById(R.id.btnRemoveAds);
        Button btnShowAds = dialogView.findViewById(R.id.btnShowAds);
        builder.setView(dialogView);
        btnRemoveAds.setOnClickListener(view -> handleRemoveAdsClick(view));
        btnShowAds.setOnClickListener(view -> handleShowAdsClick(view));
        return builder.create();
    }

    public interface RemoveAdsListener
    {
        void onRemoveAds();

        void onShowAds();
    }
}
