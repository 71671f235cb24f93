package de.almenex.NasheTV;

class FocusRequestRunnable2 implements Runnable {
    final VodGroupsRefreshRunnable owner;

    FocusRequestRunnable2(VodGroupsRefreshRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
    }

}
