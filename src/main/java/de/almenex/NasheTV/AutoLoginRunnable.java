/*
 * When run, calls tryAutoLogin on the activity of the LoginXmlLoader it was built with.
 */
package de.almenex.NasheTV;

class AutoLoginRunnable implements Runnable {

	final LoginXmlLoader owner;


	AutoLoginRunnable(final LoginXmlLoader owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.activity.tryAutoLogin();
	}

}
