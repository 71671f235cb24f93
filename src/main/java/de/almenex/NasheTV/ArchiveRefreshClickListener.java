package de.almenex.NasheTV;

import android.view.View;

class ArchiveRefreshClickListener implements View.OnClickListener {
    final ArchiveActivity activity;
    ArchiveRefreshClickListener(final ArchiveActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public void onClick(final View nextButton) {
      ArchiveActivity.moveToPreviousDayOf(this.activity);
    }
  }
