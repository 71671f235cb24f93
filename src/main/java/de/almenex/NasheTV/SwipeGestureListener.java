package de.almenex.NasheTV;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base class to support swipe gestures for showing and hiding of UI elements. 
 * Touch events are passed to a {@link GestureDetector}, whose scroll events
 * beyond the paging touch slop trigger {@link #onSwipeUp()} or {@link #onSwipeDown()}.
 * 
 */
public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private final GestureDetector detector;

	private final int touchSlop;

	private boolean suppressed;

	private boolean scrollDown;

	private float lastY;


	public SwipeGestureListener(Context context) {
		super();
		detector = new GestureDetector(context, this);
		touchSlop = computeTouchSlop(context);
	}


	protected int computeTouchSlop(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? 2 * ViewConfiguration.getTouchSlop() : ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}


	public abstract void onSwipeUp();


	/**
	 * Suppresses swipe detection while set.
	 * 
	 * @param doSuppress
	 */
	public void setSuppressed(boolean doSuppress) {
		suppressed = doSuppress;
	}


	public abstract void onSwipeDown();


	@Override
	public boolean onDown(MotionEvent e) {
		lastY = e.getY();
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		if (!suppressed) {
			boolean down = distanceY > 0;
			if (scrollDown != down) {
				scrollDown = !scrollDown;
				lastY = e2.getY();
			}

			float y = lastY - e2.getY();
			if (y < -touchSlop) {
				onSwipeDown();
				if (AppState.flag == 0) {
					return false;
				}
			}

			if (y > touchSlop) {
				onSwipeUp();
			}

		}

		return false;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}

}
