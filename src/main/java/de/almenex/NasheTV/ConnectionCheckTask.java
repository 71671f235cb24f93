/*
 * Checks network connectivity for the loader's activity. When the device is offline it shows a
 * long connection_error toast and, if AppState.guard is 0, stops there; otherwise it calls
 * tryAutoLogin.
 */
package de.almenex.NasheTV;

class ConnectionCheckTask implements java.lang.Runnable {
  final LoginXmlLoader loader;
  
  ConnectionCheckTask(LoginXmlLoader loader) {
    super();
     this.loader = loader;
  }
  
  public void run() {
    if (de.almenex.NasheTV.AppState.isNetworkConnected(loader.activity) == false) {
      android.widget.Toast.makeText(loader.activity, loader.activity.getResources().getString(R.string.connection_error), android.widget.Toast.LENGTH_LONG).show();
      if (de.almenex.NasheTV.AppState.guard == 0)
        return;
    }

    loader.activity.tryAutoLogin();
  }
}
