/*
 * Touch listener that consumes outside touches by dismissing the popup.
 */
package de.almenex.NasheTV.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the popup when the user touches outside it.
 */
class TouchInterceptor implements View.OnTouchListener {

	final BasePopup popup;

	TouchInterceptor(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			return true;
		}
		// Every other touch returns false, so the popup's own views still handle it.
		return false;
	}
}
