/*
 * Passes every touch on the attached view to a GestureDetector, and reports the event as consumed
 * exactly when the detector handled it.
 */
package de.almenex.NasheTV;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final ChannelsActivity activity;
	final GestureDetector detector;

	GestureTouchListener(ChannelsActivity activity, GestureDetector detector) {
		this.activity = activity;
		this.detector = detector;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
