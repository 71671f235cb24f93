/*
 * When run, requests focus for the file list of the owner's detail dialog.
 */
package de.almenex.NasheTV;

class FocusRunnable implements Runnable {
    final DelayedPost owner;

    FocusRunnable(DelayedPost owner) {
        this.owner = owner;
    }

    public void run() {
        VodDetailDialog.getFileList(owner.owner).requestFocus();
    }
}
