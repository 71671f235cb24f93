/*
 * Click handler that calls ArchiveActivity.moveToPreviousDayOf for its activity. The view argument
 * is ignored.
 */
package de.almenex.NasheTV;

import android.view.View;

class ArchivePrevDayClickListener implements View.OnClickListener {
    final ArchiveActivity activity;
    ArchivePrevDayClickListener(final ArchiveActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public void onClick(final View nextButton) {
      ArchiveActivity.moveToPreviousDayOf(this.activity);
    }
  }
