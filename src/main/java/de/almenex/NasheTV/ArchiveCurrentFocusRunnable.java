/*
 * Requests focus on the ArchiveActivity program list, reached through its poster owner.
 * ArchiveCurrentFocusPoster posts it to a handler.
 */
package de.almenex.NasheTV;

class ArchiveCurrentFocusRunnable implements Runnable {
    final ArchiveCurrentFocusPoster owner;

    ArchiveCurrentFocusRunnable(ArchiveCurrentFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        ArchiveActivity.getProgramList(owner.activity).requestFocus();
    }
}
