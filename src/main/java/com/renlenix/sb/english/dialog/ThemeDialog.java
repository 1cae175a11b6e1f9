/*
 * Shows a dialog with one row per theme, each with a name and three color swatches, in a
 * RecyclerView, and marks the current theme with an icon. onCreateDialog builds the ThemeItem
 * list, hands it to ThemeAdapter, and scrolls to the selected row. A row tap goes from the
 * adapter's OnThemeClickListener through handleThemeClick to OnThemeListener.onThemeSelected, and
 * then the dialog closes. The Cancel button reaches OnThemeListener.onCancel through handleCancel.
 */
package com.renlenix.sb.english.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists 17 themes. Tapping one reports its position to listener and closes the dialog. The Cancel
 * button reports onCancel.
 */
public class ThemeDialog extends BaseDialogFragment
{
    /**
     * Null when built with the no-arg constructor; every use checks it first.
     */
    private final OnThemeListener listener;
    /**
     * A position in createThemeList order; it sets the row that shows the check icon and the row
     * scrolled into view.
     */
    private final int selectedTheme;

    public ThemeDialog(int selectedTheme, OnThemeListener onThemeListener)
    {
        this.selectedTheme = selectedTheme;
        this.listener = onThemeListener;
    }

    /**
     * Only for the system rebuilding the dialog, which then closes (see BaseDialogFragment).
     */
    public ThemeDialog()
    {
        // Marks Default as selected; with a null listener a tap only closes the dialog.
        this(0, null);
    }

    /**
     * List order defines the position passed to onThemeSelected. Default is 0 and "Theme n" is n,
     * so positions run from 0 to 16. Inserting or reordering entries shifts the meaning of any
     * stored selection. Colors are resolved through activity, which is used as the Context.
     */
    private List<ThemeItem> createThemeList()
    {
        // Each call builds a new list and resolves colors now, so it needs a non-null activity; it
        // is called from onCreateDialog.
        List<ThemeItem> themes = new ArrayList<>();
        // Default reuses the app's own primary, dark and accent colors.
        themes.add(new ThemeItem("Default", ContextCompat.getColor(activity, R.color.colorPrimary),
                ContextCompat.getColor(activity, R.color.colorPrimaryDark),
                ContextCompat.getColor(activity, R.color.colorAccent)));
        // Each "Theme n" row uses the matching theme_primary_n, theme_dark_n and theme_accent_n
        // colors.
        themes.add(new ThemeItem("Theme 1", ContextCompat.getColor(activity, R.color.theme_primary_1),
                ContextCompat.getColor(activity, R.color.theme_dark_1),
                ContextCompat.getColor(activity, R.color.theme_accent_1)));
        themes.add(new ThemeItem("Theme 2", ContextCompat.getColor(activity, R.color.theme_primary_2),
                ContextCompat.getColor(activity, R.color.theme_dark_2),
                ContextCompat.getColor(activity, R.color.theme_accent_2)));
        themes.add(new ThemeItem("Theme 3", ContextCompat.getColor(activity, R.color.theme_primary_3),
                ContextCompat.getColor(activity, R.color.theme_dark_3),
                ContextCompat.getColor(activity, R.color.theme_accent_3)));
        themes.add(new ThemeItem("Theme 4", ContextCompat.getColor(activity, R.color.theme_primary_4),
                ContextCompat.getColor(activity, R.color.theme_dark_4),
                ContextCompat.getColor(activity, R.color.theme_accent_4)));
        themes.add(new ThemeItem("Theme 5", ContextCompat.getColor(activity, R.color.theme_primary_5),
                ContextCompat.getColor(activity, R.color.theme_dark_5),
                ContextCompat.getColor(activity, R.color.theme_accent_5)));
        themes.add(new ThemeItem("Theme 6", ContextCompat.getColor(activity, R.color.theme_primary_6),
                ContextCompat.getColor(activity, R.color.theme_dark_6),
                ContextCompat.getColor(activity, R.color.theme_accent_6)));
        themes.add(new ThemeItem("Theme 7", ContextCompat.getColor(activity, R.color.theme_primary_7),
                ContextCompat.getColor(activity, R.color.theme_dark_7),
                ContextCompat.getColor(activity, R.color.theme_accent_7)));
        themes.add(new ThemeItem("Theme 8", ContextCompat.getColor(activity, R.color.theme_primary_8),
                ContextCompat.getColor(activity, R.color.theme_dark_8),
                ContextCompat.getColor(activity, R.color.theme_accent_8)));
        themes.add(new ThemeItem("Theme 9", ContextCompat.getColor(activity, R.color.theme_primary_9),
                ContextCompat.getColor(activity, R.color.theme_dark_9),
                ContextCompat.getColor(activity, R.color.theme_accent_9)));
        themes.add(new ThemeItem("Theme 10", ContextCompat.getColor(activity, R.color.theme_primary_10),
                ContextCompat.getColor(activity, R.color.theme_dark_10),
                ContextCompat.getColor(activity, R.color.theme_accent_10)));
        themes.add(new ThemeItem("Theme 11", ContextCompat.getColor(activity, R.color.theme_primary_11),
                ContextCompat.getColor(activity, R.color.theme_dark_11),
                ContextCompat.getColor(activity, R.color.theme_accent_11)));
        themes.add(new ThemeItem("Theme 12", ContextCompat.getColor(activity, R.color.theme_primary_12),
                ContextCompat.getColor(activity, R.color.theme_dark_12),
                ContextCompat.getColor(activity, R.color.theme_accent_12)));
        themes.add(new ThemeItem("Theme 13", ContextCompat.getColor(activity, R.color.theme_primary_13),
                ContextCompat.getColor(activity, R.color.theme_dark_13),
                ContextCompat.getColor(activity, R.color.theme_accent_13)));
        themes.add(new ThemeItem("Theme 14", ContextCompat.getColor(activity, R.color.theme_primary_14),
                ContextCompat.getColor(activity, R.color.theme_dark_14),
                ContextCompat.getColor(activity, R.color.theme_accent_14)));
        themes.add(new ThemeItem("Theme 15", ContextCompat.getColor(activity, R.color.theme_primary_15),
                ContextCompat.getColor(activity, R.color.theme_dark_15),
                ContextCompat.getColor(activity, R.color.theme_accent_15)));
        themes.add(new ThemeItem("Theme 16", ContextCompat.getColor(activity, R.color.theme_primary_16),
                ContextCompat.getColor(activity, R.color.theme_dark_16),
                ContextCompat.getColor(activity, R.color.theme_accent_16)));
        return themes;
    }

    /**
     * The listener is told first, then the dialog closes. The position still reaches the listener
     * when getDialog() returns null.
     */
    private void handleThemeClick(View itemView, int position)
    {
        // With a null listener the tap only closes the dialog.
        if (listener != null)
        {
            listener.onThemeSelected(itemView, position);
        }
        if (getDialog() != null)
        {
            getDialog().dismiss();
        }
    }

    private void handleCancel(DialogInterface dialog, int which)
    {
        // which is ignored; AlertDialog closes the dialog by itself after a button click.
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Select Theme");
        // Inflated with a null parent because the builder attaches the view through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_theme, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        List<ThemeItem> themesList = createThemeList();
        // The adapter gets selectedTheme only to draw the check icon; row clicks are routed to
        // handleThemeClick.
        recyclerView.setAdapter(new ThemeAdapter(activity, themesList, selectedTheme,
                (itemView, position) -> handleThemeClick(itemView, position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // bring the currently selected theme into view
        recyclerView.scrollToPosition(selectedTheme);
        // There is only a negative button, because tapping a row is the confirmation.
        builder.setNegativeButton("Cancel", (dialog, which) -> handleCancel(dialog, which));
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * An adapter-level callback; the lambda in onCreateDialog bridges it to OnThemeListener.
     */
    public interface OnThemeClickListener
    {
        void onItemClick(View itemView, int position);
    }

    /**
     * Binds ThemeItem rows from a fixed list; the list and the selected index are given once at
     * construction and never change.
     */
    private static class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>
    {
        private final Context context;
        private final List<ThemeItem> themes;
        /**
         * Fixed for the adapter's lifetime, so a tap does not move the check icon before the
         * dialog closes.
         */
        private final int selectedIndex;
        private final OnThemeClickListener listener;

        public ThemeAdapter(Context context, List<ThemeItem> themes, int selectedTheme, OnThemeClickListener listener)
        {
            this.context = context;
            this.themes = themes;
            this.selectedIndex = selectedTheme;
            this.listener = listener;
        }

        /**
         * Reads the position at click time instead of capturing the bound position, so it follows
         * the holder; RecyclerView.NO_POSITION (-1) would be passed on unchanged.
         */
        private void handleItemClick(ThemeViewHolder holder, View itemView)
        {
            if (listener != null)
            {
                listener.onItemClick(itemView, holder.getAdapterPosition());
            }
        }

        @Override
        public int getItemCount()
        {
            // Seventeen rows, one per entry that createThemeList adds.
            return themes.size();
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder themeViewHolder, int position)
        {
            ThemeItem theme = themes.get(position);
            themeViewHolder.bind(theme, position);
            // Set on every bind because holders are recycled across positions; the lambda captures
            // the holder, not the position.
            themeViewHolder.itemView.setOnClickListener(itemView -> handleItemClick(themeViewHolder, itemView));
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View themeView = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
            return new ThemeViewHolder(themeView);
        }

        /**
         * Inner rather than static so that bind can read the adapter's selectedIndex.
         */
        class ThemeViewHolder extends RecyclerView.ViewHolder
        {
            private final AppCompatTextView themeNameView;
            private final AppCompatTextView primaryView;
            private final AppCompatTextView darkView;
            private final AppCompatTextView accentView;
            private final AppCompatImageView selectedIcon;

            /**
             * Looks up the child views once per holder instead of on every bind.
             */
            public ThemeViewHolder(View itemView)
            {
                super(itemView);
                themeNameView = itemView.findViewById(R.id.tvTheme);
                primaryView = itemView.findViewById(R.id.tvPrimary);
                darkView = itemView.findViewById(R.id.tvDark);
                accentView = itemView.findViewById(R.id.tvAccent);
                selectedIcon = itemView.findViewById(R.id.ivSelectedTheme);
            }

            public void bind(ThemeItem theme, int position)
            {
                // The three swatch views only get a background color; no text is set on them.
                this.primaryView.setBackgroundColor(theme.getPrimaryColor());
                this.darkView.setBackgroundColor(theme.getDarkColor());
                this.accentView.setBackgroundColor(theme.getAccentColor());
                this.themeNameView.setText(theme.getName());
                // GONE removes the icon's space as well: with selectedTheme 3, only the "Theme 3"
                // row shows the icon.
                this.selectedIcon.setVisibility((selectedIndex == position) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * position follows createThemeList order, so 0 is Default and n is "Theme n".
     */
    public interface OnThemeListener
    {
        void onThemeSelected(View itemView, int position);

        void onCancel();
    }

    /**
     * Holds a name and three resolved ARGB color ints from ContextCompat.getColor, not resource
     * ids; its fields are final and have no setters.
     */
    private static class ThemeItem
    {
        private final String name;
        private final int primaryColor;
        private final int darkColor;
        private final int accentColor;

        public ThemeItem(String name, int primaryColor, int darkColor, int accentColor)
        {
            this.name = name;
            this.primaryColor = primaryColor;
            this.darkColor = darkColor;
            this.accentColor = accentColor;
        }

        public int getAccentColor()
        {
            return accentColor;
        }

        public String getName()
        {
            return name;
        }

        public int getPrimaryColor()
        {
            return primaryColor;
        }

        public int getDarkColor()
        {
            return darkColor;
        }
    }

}
