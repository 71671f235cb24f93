/*
 * Editor action listener that consumes only an Enter key event arriving with action id 0
 * (IME_NULL); it starts nothing itself.
 */
package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.widget.TextView;

class VodSearchEnterKeyListener implements TextView.OnEditorActionListener {
    final ChannelsActivity activity;

    VodSearchEnterKeyListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event, as sent for soft-keyboard actions, returns false.
        return event != null && actionId == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
