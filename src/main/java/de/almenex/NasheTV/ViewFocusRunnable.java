package de.almenex.NasheTV;

class ViewFocusRunnable implements Runnable {
    final VodRefreshTask owner;

    ViewFocusRunnable(VodRefreshTask owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
    }
}
