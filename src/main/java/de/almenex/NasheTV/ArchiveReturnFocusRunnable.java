/*
 * Requests focus on the ArchiveActivity program list. ArchiveReturnFocusPoster posts it through
 * the activity's handler instead of running it directly.
 */
package de.almenex.NasheTV;

class ArchiveReturnFocusRunnable implements Runnable {
    final ArchiveReturnFocusPoster owner;

    ArchiveReturnFocusRunnable(ArchiveReturnFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        ArchiveActivity.getProgramList(owner.activity).requestFocus();
    }
}
