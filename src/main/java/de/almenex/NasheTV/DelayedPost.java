/*
 * Runnable that posts a FocusRunnable, built with itself, onto the given handler, so that work
 * runs later on the handler's thread.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class DelayedPost implements Runnable {

	final VodDetailDialog owner;

	final Handler handler;


	DelayedPost(final VodDetailDialog owner, final Handler handler) {
		super();
		this.owner = owner;
		this.handler = handler;
	}


	@Override
	public void run() {
		handler.post(new FocusRunnable(this));
	}

}
