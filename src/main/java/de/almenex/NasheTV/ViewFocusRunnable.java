/*
 * When run, gives input focus to the view held by the owning poster.
 */
package de.almenex.NasheTV;

class ViewFocusRunnable implements Runnable {
    final VodGroupsWrapToFirstFocusPoster owner;

    ViewFocusRunnable(VodGroupsWrapToFirstFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
    }
}
