/*
 * Click handler that sets the main menu to TV mode and marks it loading before cancel(), so
 * whatever the cancel triggers already sees both.
 */
package de.almenex.NasheTV;

import android.view.View;

class TvButtonClickListener implements View.OnClickListener {

    final MainMenuDialog owner;

    TvButtonClickListener(MainMenuDialog mainMenuDialog) {
        this.owner = mainMenuDialog;
    }

    public void onClick(View me) {
        MainMenuDialog.setMenuMode(owner, ChannelMode.eTV);
        owner.loading = true;
        owner.cancel();
    }
}
