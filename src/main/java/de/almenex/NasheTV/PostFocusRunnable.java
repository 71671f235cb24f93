/*
 * Task that, when run, posts a GroupFocusRunnable to the given handler, so the focus work waits
 * for a later turn of that handler's queue.
 */
package de.almenex.NasheTV;

import android.os.Handler;

class PostFocusRunnable implements Runnable {
	
	final GroupsDialog owner;
	
	final Handler handler;
	
	PostFocusRunnable(GroupsDialog owner, Handler handler) {
		
		this.owner = owner;
		this.handler = handler;
		
	}
	
	@Override
	public void run() {
		
		handler.post(new GroupFocusRunnable(this));
		
	}
	
}
