/*
 * Runnable that defers a FocusRequestRunnable by posting it to the activity's handler for a later
 * loop pass.
 */
package de.almenex.NasheTV;

class VodGenresFocusPoster implements Runnable {
    final ChannelsActivity activity;

    VodGenresFocusPoster(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ChannelsActivity.accessHandler(activity).post(new FocusRequestRunnable(this));
    }
}
