/*
 * When run, posts a new ArchiveFocusRunnable, constructed with this poster, to the stored handler,
 * so it runs later on that handler's thread.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class ArchiveWrapToLastFocusPoster implements Runnable {
    final ArchiveActivity activity;
    final Handler handler;
    
    ArchiveWrapToLastFocusPoster(final ArchiveActivity activity, final Handler handler) {
      this.activity = activity;
      this.handler = handler;
    }
    
    @Override
    public void run() {
      this.handler.post(new ArchiveFocusRunnable(this));
    }
	}
