/*
 * Click handler that sets the main menu to VOD mode and marks it loading before cancel(), so the
 * cancel already sees both.
 */
package de.almenex.NasheTV;

import android.view.View;

class VodButtonClickListener implements View.OnClickListener {

    final MainMenuDialog dialog;

    VodButtonClickListener(MainMenuDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        MainMenuDialog.setMenuMode(dialog, ChannelMode.eVOD);
        dialog.loading = true;
        dialog.cancel();
    }

}
