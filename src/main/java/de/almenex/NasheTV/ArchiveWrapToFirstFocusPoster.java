/*
 * When run, posts a new FocusArchiveRunnable, constructed with this poster, to the supplied
 * handler, so it runs later on that handler's thread.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class ArchiveWrapToFirstFocusPoster implements Runnable {
    final ArchiveActivity activity;
    final Handler handler;

    ArchiveWrapToFirstFocusPoster(ArchiveActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        handler.post(new FocusArchiveRunnable(this));
    }
}
