package de.almenex.NasheTV;

import android.view.View;

class ArchiveClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ArchiveClickListener(ArchiveActivity activity0) {
        this.activity = activity0;
    }

    public void onClick(View me) {
        ArchiveActivity.moveToNextDayOf(this.activity);
    }
}
