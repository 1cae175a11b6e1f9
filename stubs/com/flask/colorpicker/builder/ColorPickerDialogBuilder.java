// Stand-in for the colour-picker dialog library (com.flask.colorpicker). Not the real library.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog with a grid of solid swatches from PALETTE (plus the initial colour if it is not
 * in it). The picked swatch shows a check mark; each swatch's contentDescription is its "#RRGGBB".
 */
public class ColorPickerDialogBuilder {
    /**
     * This stub shows a fixed grid of swatches, where the library picks from a colour wheel with a
     * lightness slider.
     */
    private static final int[] PALETTE = {
            Color.BLACK, Color.WHITE, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548};

    private final Context context;
    private String title;
    private CharSequence positiveText;
    private ColorPickerClickListener listener;
    private int selected = Color.WHITE;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selected = color;
        return this;
    }

    public AlertDialog build() {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        int margin = Math.round(6 * density);
        List<Integer> colors = new ArrayList<>();
        for (int c : PALETTE)
            colors.add(c);
        if (!colors.contains(selected))
            colors.add(selected);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin * 3, margin * 2, margin * 3, 0);
        List<TextView> swatches = new ArrayList<>();
        for (int color : colors) {
            TextView swatch = new TextView(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            shape.setStroke(Math.max(1, Math.round(density)), Color.GRAY);
            swatch.setBackground(shape);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextSize(20);
            // Black text on light colours, white on dark ones, so the mark stays readable.
            int light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            swatch.setTextColor(light > 150 ? Color.BLACK : Color.WHITE);
            swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                selected = (Integer) v.getTag();
                mark(swatches);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            swatches.add(swatch);
        }
        mark(swatches);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(grid);
        if (listener != null)
            builder.setPositiveButton(positiveText,
                    (d, which) -> listener.onClick(d, selected, new Integer[]{selected}));
        return builder.create();
    }

    /** Puts a check mark on the selected swatch only. */
    private void mark(List<TextView> swatches) {
        for (TextView swatch : swatches)
            swatch.setText((Integer) swatch.getTag() == selected ? "\u2713" : "");
    }
}
