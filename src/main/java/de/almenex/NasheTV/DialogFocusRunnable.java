/*
 * When run, gives focus to the TV button of the MainMenuDialog held by the host runnable.
 */
package de.almenex.NasheTV;

class DialogFocusRunnable implements Runnable {
    final PostToHandlerRunnable host;
    DialogFocusRunnable(final PostToHandlerRunnable host) {
      this.host = host;
    }
    
    @Override
    public void run() {
      MainMenuDialog.getTvButton(this.host.owner).requestFocus();
    }
  }
