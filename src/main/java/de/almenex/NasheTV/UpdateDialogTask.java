package de.almenex.NasheTV;

import android.app.AlertDialog;

class UpdateDialogTask implements Runnable {
    final LoginActivity activity;
    private String updateVersion;
    private String updateDescription;
    
    public UpdateDialogTask(LoginActivity loginActivity, String version, String description) {
        this.activity = loginActivity;
        this.updateVersion = "";
        this.updateDescription = "";
        this.updateVersion = version;
        this.updateDescription = description;
    }

    static String getVersion(UpdateDialogTask task) {
        return task.updateVersion;
    }

    public void run() {
        String message = activity.getResources().getString(R.string.update_description);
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
