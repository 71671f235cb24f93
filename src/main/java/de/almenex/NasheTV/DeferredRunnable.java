package de.almenex.NasheTV;

class DeferredRunnable implements Runnable {

	final LoginXmlLoader owner;


	DeferredRunnable(final LoginXmlLoader owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.activity.tryAutoLogin();
	}

}
