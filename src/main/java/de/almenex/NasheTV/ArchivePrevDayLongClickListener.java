/*
 * Long-press handler that opens the activity's date picker and returns true, so the long press is
 * consumed and no plain click follows.
 */
package de.almenex.NasheTV;

import android.view.View;

class ArchivePrevDayLongClickListener implements View.OnLongClickListener {

    final ArchiveActivity activity;

    ArchivePrevDayLongClickListener(ArchiveActivity activity0) {
        this.activity = activity0;
    }

    public boolean onLongClick(View me) {
        this.activity.showDatePicker();
        return true;
    }
}
