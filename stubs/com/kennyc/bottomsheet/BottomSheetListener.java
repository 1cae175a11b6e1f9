// Stand-in for the BottomSheet library (com.kennyc.bottomsheet). Not the real library.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {
    void onSheetShown(BottomSheet bottomSheet, Object object);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object);

    /** dismissEvent is BottomSheet.DISMISS_EVENT_ITEM_SELECTED or DISMISS_EVENT_MANUAL. */
    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}
