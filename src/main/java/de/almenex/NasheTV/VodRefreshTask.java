package de.almenex.NasheTV;

class VodRefreshTask implements java.lang.Runnable {
  final VODGroupsListView view;
  final android.os.Handler handler;
  
  VodRefreshTask(VODGroupsListView view, android.os.Handler handler) {
    super();
     this.view = view;
     this.handler = handler;
  }

  public void run() {    
    handler.post(new ViewFocusRunnable(this));
  }
}
