/*
 * Shows a yes/no dialog on the login activity that offers an update, with an optional description
 * worked into the message. The positive UrlClickListener and the negative DialogNoopListener both
 * receive this task, and getUrl lets them read the stored URL. Building and showing the dialog
 * touches views, so run must execute on the activity's UI thread.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;

class UpdateDialogTask implements Runnable {
    final LoginActivity activity;
    private String updateUrl;
    private String updateDescription;
    
    public UpdateDialogTask(LoginActivity loginActivity, String url, String description) {
        this.activity = loginActivity;
        this.updateUrl = "";
        this.updateDescription = "";
        this.updateUrl = url;
        this.updateDescription = description;
    }

    /**
     * Static accessor, so classes given this task, such as the click listener, can read the
     * private URL.
     */
    static String getUrl(UpdateDialogTask task) {
        return task.updateUrl;
    }

    public void run() {
        String message = activity.getResources().getString(R.string.update_description);
        // A non-empty description switches to the fuller template with the description filled in.
        // A null description makes this equals call throw NullPointerException.
        if (!this.updateDescription.equals(""))
            message = String.format(activity.getResources().getString(R.string.update_description_full), this.updateDescription);
        new AlertDialog.Builder(activity)
            .setIcon(R.drawable.icon)
            .setTitle(R.string.update_info)
            .setMessage(message)
            .setPositiveButton(R.string.yes, new UrlClickListener(this))
            .setNegativeButton(R.string.no, new DialogNoopListener(this))
            .show();
    }
}
