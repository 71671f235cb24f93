package de.almenex.NasheTV.popup;

import android.os.Handler;
import android.os.Looper;

/**
 * Dismisses the popup's window on the main thread.
 */
class DismissTask implements Runnable {

	final BasePopup popup;

	DismissTask(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		// Posting to a main-looper Handler lets run() be called from any thread; the dismissal
		// happens later, not before run() returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				popup.popupWindow.dismiss();
			}
		});
	}
}
