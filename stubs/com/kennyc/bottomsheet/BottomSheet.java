// Stand-in for the BottomSheet library (com.kennyc.bottomsheet). Not the real library.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A plain dialog at the bottom of the screen listing a title and the visible items of a menu
 * resource.
 */
public class BottomSheet extends Dialog {

    public static final int DISMISS_EVENT_MANUAL = 0;
    public static final int DISMISS_EVENT_ITEM_SELECTED = 1;

    private int dismissEvent = DISMISS_EVENT_MANUAL;

    private BottomSheet(Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final BottomSheetListener listener = builder.listener;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (builder.titleRes != 0) {
            list.addView(row(context.getText(builder.titleRes), 20));
        }
        // PopupMenu is only used to inflate the menu resource; it is never shown.
        PopupMenu popupMenu = new PopupMenu(context, new View(context));
        popupMenu.inflate(builder.menuRes);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            // Rows show only the item title as plain text, so the menu icons are dropped, unlike
            // the library's rows, which show them.
            TextView row = row(item.getTitle(), 16);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The object argument is always null, here and in the shown and dismissed
                    // callbacks below, because this Builder cannot attach one; the library passes
                    // the object set on its builder.
                    listener.onSheetItemSelected(this, item, null);
                }
                dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
        getWindow().setGravity(Gravity.BOTTOM);
        if (listener != null) {
            setOnShowListener(dialog -> listener.onSheetShown(this, null));
            setOnDismissListener(dialog -> listener.onSheetDismissed(this, null, dismissEvent));
        }
    }

    private TextView row(CharSequence text, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(textSizeSp);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public static class Builder {
        private final Context context;
        private int menuRes;
        private int titleRes;
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the sheet, shows it and returns it. */
        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(context, this);
            sheet.show();
            return sheet;
        }
    }
}
