/*
 * Starts fetching the update package from the owner's URL when the dialog button is clicked. If
 * the URL does not parse, the stack trace is printed and nothing is fetched. Otherwise the
 * activity's download manager is used when it is supported, and an ApkDownloadTask handles the
 * other case.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

import java.net.MalformedURLException;
import java.net.URL;

class UrlClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogTask owner;

    UrlClickListener(UpdateDialogTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        URL url = null;
        try {
            url = new URL(UpdateDialogTask.getUrl(owner));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            if (LoginActivity.isDownloadSupported()) {
                ApkInstaller.enqueueDownload(LoginActivity.getDownloadManager(owner.activity), LoginActivity.getMessageHandler(owner.activity), UpdateDialogTask.getUrl(owner));
                // With a non-zero flow flag, the ApkDownloadTask below runs as well.
                if (AppState.flowFlag == 0) {
                    return;
                }
            }
            new ApkDownloadTask(owner.activity, null).execute(url);
        }
    }
}
