package de.almenex.NasheTV;

import android.os.Handler;

class VodGroupsRefreshRunnable implements Runnable {
	final VODGroupsListView view;
	final Handler handler;

	VodGroupsRefreshRunnable(VODGroupsListView view, Handler handler) {
		
		this.view = view;
		this.handler = handler;

	}

	@Override
	public void run() {
		handler.post(new FocusVodGroupsRunnable(this));
	}
}
