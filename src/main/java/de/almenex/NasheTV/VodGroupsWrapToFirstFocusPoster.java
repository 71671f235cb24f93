/*
 * Runnable holding a VOD groups list view and a handler; running it posts a ViewFocusRunnable,
 * built from this object, to that handler.
 */
package de.almenex.NasheTV;

class VodGroupsWrapToFirstFocusPoster implements java.lang.Runnable {
  final VODGroupsListView view;
  final android.os.Handler handler;
  
  VodGroupsWrapToFirstFocusPoster(VODGroupsListView view, android.os.Handler handler) {
    super();
     this.view = view;
     this.handler = handler;
  }

  public void run() {    
    handler.post(new ViewFocusRunnable(this));
  }
}
