package de.almenex.NasheTV;

class ArchiveFocusRunnable2 implements Runnable {
    final ArchiveScrollTask owner;

    ArchiveFocusRunnable2(ArchiveScrollTask owner) {
        this.owner = owner;
    }

    public void run() {
        ArchiveActivity.getProgramList(owner.activity).requestFocus();
    }
}
