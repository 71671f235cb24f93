/*
 * Gives focus to the group list of the GroupsDialog held by the given PostFocusRunnable.
 */
package de.almenex.NasheTV;

class GroupFocusRunnable implements Runnable {
	@Override
	public void run() {
		GroupsDialog.getGroupList(host.owner).requestFocus();
	}

	final PostFocusRunnable host;

	GroupFocusRunnable(PostFocusRunnable host) {
		this.host = host;
	}
}
