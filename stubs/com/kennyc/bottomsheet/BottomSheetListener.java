package com.kennyc.bottomsheet;

import android.view.MenuItem;

/**
 * Stand-in for the BottomSheet library's listener. Not the real library.
 */
public interface BottomSheetListener {
    void onSheetShown(BottomSheet bottomSheet, Object object);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object);

    /** dismissEvent is BottomSheet.DISMISS_EVENT_ITEM_SELECTED or DISMISS_EVENT_MANUAL. */
    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}
