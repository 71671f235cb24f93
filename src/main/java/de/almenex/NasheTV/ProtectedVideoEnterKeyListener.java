/*
 * Editor action listener held for a ProtectedVideoCancelListener. It returns true for Enter, which
 * marks the action as handled.
 */
package de.almenex.NasheTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ProtectedVideoEnterKeyListener implements TextView.OnEditorActionListener {
    final ProtectedVideoCancelListener owner;

    ProtectedVideoEnterKeyListener(ProtectedVideoCancelListener owner) {
        this.owner = owner;
    }

    // only a hardware enter key event is consumed; a null event is not
    public boolean onEditorAction(TextView exampleView, int actionId,
            KeyEvent event) {
        boolean result = false;
        // The nesting tests event for null first, so getKeyCode is only reached with a real event.
        if (event != null) {
            if (actionId == EditorInfo.IME_NULL) {  // if enter key is pressed
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    result = true;
            }
        }
        return result;
    }
}
