package de.almenex.NasheTV;

class FocusVodGroupsRunnable implements Runnable {
    final VodGroupsRefreshRunnable owner;

    FocusVodGroupsRunnable(VodGroupsRefreshRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
    }

}
