/*
 * Turns horizontal flings into page changes on the channels activity and passes single taps to the
 * position lookup of its grid. The distance, velocity and drift limits all come from the activity
 * through static accessors. Both callbacks return false, so the events are never reported as
 * consumed.
 */
package de.almenex.NasheTV;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChannelsActivity activity;

    ChannelGestureListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public  boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling with a missing event, or one that drifts vertically past the limit, changes no
        // page; for example, 120 pixels of drift against a limit of 100 is ignored.
        if (e1 != null
                && e2 != null
                && !(Math.abs(e1.getY() - e2.getY()) > ChannelsActivity.accessMaxVerticalDrift(activity))) {
            // A right-to-left swipe: the start X exceeds the end X by more than the minimum
            // distance, and the swipe is fast enough.
            if (e1.getX() - e2.getX() > ChannelsActivity.accessMinSwipeDistance(activity) && Math.abs(velocityX) > ChannelsActivity.accessMinSwipeVelocity(activity)) {
                ChannelsActivity.accessGoToNextPage(activity);
                if (AppState.flowFlag == 0) {
                    return false;
                }
            }
            if (e2.getX() - e1.getX() > ChannelsActivity.accessMinSwipeDistance(activity) && Math.abs(velocityX) > ChannelsActivity.accessMinSwipeVelocity(activity)) {
                ChannelsActivity.accessGoToPreviousPage(activity);
            }
        }
        return false;
    }
    public  boolean onSingleTapUp(MotionEvent e) {
        ChannelsActivity.accessVodGrid(activity).pointToPosition( (int) e.getX(), (int) e.getY() );
        return false;
    }

}
