/*
 * Prepares a message looper on whichever thread runs it, then blocks in the message loop until
 * that looper is told to quit.
 */
package de.almenex.NasheTV;

import android.os.Looper;

class LooperThread implements Runnable {
    final LoginActivity activity;
    private Looper looper;

    LooperThread(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        Looper.loop();
        looper.quit();
    }
}
