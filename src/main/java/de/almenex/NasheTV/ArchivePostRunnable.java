package de.almenex.NasheTV;

import android.os.Handler;

class ArchivePostRunnable implements Runnable {
    final ArchiveActivity activity;
    final Handler handler;
    
    ArchivePostRunnable(final ArchiveActivity activity, final Handler handler) {
      this.activity = activity;
      this.handler = handler;
    }
    
    @Override
    public void run() {
      this.handler.post(new ArchiveFocusRunnable(this));
    }
	}
