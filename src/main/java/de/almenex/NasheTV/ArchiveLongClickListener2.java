package de.almenex.NasheTV;

import android.view.View;

class ArchiveLongClickListener2 implements View.OnLongClickListener {

    final ArchiveActivity activity;

    ArchiveLongClickListener2(ArchiveActivity activity0) {
        this.activity = activity0;
    }

    public boolean onLongClick(View me) {
        this.activity.showDatePicker();
        return true;
    }
}
