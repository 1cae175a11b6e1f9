/*
 * Shows a cancelable two-button confirmation AlertDialog, forwards each button press to an
 * optional ConfirmListener, then dismisses the dialog.
 */
package com.renlenix.sb.english.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AlertHelper
{

    public static void showConfirmDialog(Context context, String message, String title, String positiveText,
                                         String negativeText, final ConfirmListener listener)
    {
        // Because it is cancelable, a back press closes the dialog without calling either listener
        // method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(positiveText, (dialog, which) ->
                {
                    // The listener may be null; the dialog still closes.
                    if (listener != null)
                        listener.onPositive();

                    dialog.dismiss();
                })
                .setNegativeButton(negativeText, (dialog, which) ->
                {
                    if (listener != null)
                        listener.onNegative();

                    dialog.dismiss();
                });
        builder.show();
    }

    public interface ConfirmListener
    {
        void onPositive();

        void onNegative();
    }

}
