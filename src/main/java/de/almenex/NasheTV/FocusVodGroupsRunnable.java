/*
 * Requests focus on the view field of its VodGroupsWrapToLastFocusPoster owner when run.
 */
package de.almenex.NasheTV;

class FocusVodGroupsRunnable implements Runnable {
    final VodGroupsWrapToLastFocusPoster owner;

    FocusVodGroupsRunnable(VodGroupsWrapToLastFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
    }

}
