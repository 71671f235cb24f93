/*
 * Runnable that, when run, posts an ArchiveCurrentFocusRunnable to the given handler, so the
 * program list's focus request happens later on that handler's thread.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class ArchiveCurrentFocusPoster implements Runnable {
    final ArchiveActivity activity;
    final Handler handler;

    ArchiveCurrentFocusPoster(ArchiveActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        handler.post(new ArchiveCurrentFocusRunnable(this));
    }
}
