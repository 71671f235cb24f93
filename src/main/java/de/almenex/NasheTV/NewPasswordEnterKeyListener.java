/*
 * Editor action listener for PasswordChangeDialog that consumes only a hardware Enter key event.
 */
package de.almenex.NasheTV;

import android.widget.TextView;

class NewPasswordEnterKeyListener implements android.widget.TextView.OnEditorActionListener {
  final PasswordChangeDialog owner;
  
  NewPasswordEnterKeyListener(PasswordChangeDialog owner) {
    super();
    this.owner = owner;
  }
  
  public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
    boolean result = false;
    // && stops at the null test, so getKeyCode is never called on a null event. Soft-keyboard
    // actions without an event return false.
    if ((event != null) && (actionId == android.view.inputmethod.EditorInfo.IME_NULL) && (event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {
      result = true;
    }

    return result;
  }
}
