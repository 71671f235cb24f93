package de.almenex.NasheTV;

class FocusRequestRunnable2 implements Runnable {
    final VodGroupsWrapToLastFocusPoster owner;

    FocusRequestRunnable2(VodGroupsWrapToLastFocusPoster owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
    }

}
