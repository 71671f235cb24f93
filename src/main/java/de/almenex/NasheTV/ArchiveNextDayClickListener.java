/*
 * Click handler that passes its ArchiveActivity to the static moveToNextDayOf. The clicked view
 * plays no part.
 */
package de.almenex.NasheTV;

import android.view.View;

class ArchiveNextDayClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ArchiveNextDayClickListener(ArchiveActivity activity0) {
        this.activity = activity0;
    }

    public void onClick(View me) {
        ArchiveActivity.moveToNextDayOf(this.activity);
    }
}
