package de.almenex.NasheTV;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChannelsActivity activity;

    private ChannelGestureListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public  boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null
                && e2 != null
                && !(Math.abs(e1.getY() - e2.getY()) > ChannelsActivity.getMaxVerticalDrift(activity))) {
            if (e1.getX() - e2.getX() > ChannelsActivity.getMinSwipeDistance(activity) && Math.abs(velocityX) > ChannelsActivity.getMinSwipeVelocity(activity)) {
                ChannelsActivity.moveToNextChannel(activity);
                if (AppUtils.flowFlag == 0) {
                    return false;
                }
            }
            if (e2.getX() - e1.getX() > ChannelsActivity.getMinSwipeDistance(activity) && Math.abs(velocityX) > ChannelsActivity.getMinSwipeVelocity(activity)) {
                ChannelsActivity.moveToPreviousChannel(activity);
            }
        }
        return false;
    }
    public  boolean onSingleTapUp(MotionEvent e) {
        ChannelsActivity.getChannelList(activity).pointToPosition( (int) e.getX(), (int) e.getY() );
        return false;
    }

}
