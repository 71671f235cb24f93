/*
 * Runnable holding a VOD groups list view and a handler; running it posts a
 * FocusVodGroupsRunnable, built from this object, to that handler.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class VodGroupsWrapToLastFocusPoster implements Runnable {
	final VODGroupsListView view;
	final Handler handler;

	VodGroupsWrapToLastFocusPoster(VODGroupsListView view, Handler handler) {
		
		this.view = view;
		this.handler = handler;

	}

	@Override
	public void run() {
		handler.post(new FocusVodGroupsRunnable(this));
	}
}
