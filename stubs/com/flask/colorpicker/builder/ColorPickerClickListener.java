// Stand-in for the colour-picker dialog library (com.flask.colorpicker). Not the real library.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Told the picked colour when the positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
