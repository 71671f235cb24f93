/*
 * Task that, when run, posts a DialogFocusRunnable to the given handler, so the focus work waits
 * for a later turn of that handler's queue.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class PostToHandlerRunnable implements Runnable {

	final MainMenuDialog owner;

	final Handler handler;
	
	PostToHandlerRunnable(MainMenuDialog owner, Handler handler) {
		
		this.owner = owner;
		this.handler = handler;
		
	}
	
	@Override
	public void run() {
		
		handler.post(new DialogFocusRunnable(this));
		
	}
	
}
