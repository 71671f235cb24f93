package de.almenex.NasheTV;

class ArchiveFocusRunnable22 implements Runnable {
    final ArchivePoster owner;

    ArchiveFocusRunnable22(ArchivePoster owner) {
        this.owner = owner;
    }

    public void run() {
        ArchiveActivity.getProgramList(owner.activity).requestFocus();
    }
}
