/*
 * Handler that hides the overlay through SurfaceNotifier when it gets a message whose what is 4;
 * every other message is ignored.
 */
package de.almenex.NasheTV;

import android.os.Handler;
import android.os.Message;

class SurfaceHideHandler extends Handler {

    final SurfaceNotifier notifier;

    private SurfaceHideHandler(SurfaceNotifier notifier0) {
        this.notifier = notifier0;
    }

    SurfaceHideHandler(SurfaceNotifier notifier0, Placeholder placeholder) {
        this(notifier0);
    }

    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            SurfaceNotifier.hideOverlay();
        }
    }
}
