package de.almenex.NasheTV;

import android.os.Handler;

class ArchivePoster implements Runnable {
    final ArchiveActivity activity;
    final Handler handler;

    ArchivePoster(ArchiveActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        handler.post(new ArchiveFocusRunnable22(this));
    }
}
