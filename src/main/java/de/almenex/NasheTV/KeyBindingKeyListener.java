/*
 * Lets a dialog capture a key for binding. On each key release that is not cancelled, not
 * reserved, and not a navigation or media key, it stores the key code in Settings and shows it in
 * valueView with formatPattern. Returning false lets the dialog go on handling every key as usual,
 * including ones stored here. formatPattern is unmasked at class load.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

class KeyBindingKeyListener implements DialogInterface.OnKeyListener {
    final Settings settings;
    final TextView valueView;
    
    KeyBindingKeyListener(Settings settings, final TextView valueView) {
      this.settings = settings;
      this.valueView = valueView;
    }

    private static final String formatPattern = decode(prepare(""));

    // Strings are stored XOR-masked and decoded when the class is loaded.
    private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
        char c = chars[i];
        int key;
        switch (i % 5) {
          case 0:
            key = 67;
            break;
          case 1:
            key = 47;
            break;
          case 2:
            key = 10;
            break;
          case 3:
            key = 110;
            break;
          default:
            key = 74;
            break;
        }
        chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
    }

    private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 0x4a;
      }
      return chars;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
      final int action = event.getAction();
      // Only the release is accepted, so one press is recorded once, and a cancelled release is
      // ignored.
      final boolean validKey =
          action == KeyEvent.ACTION_UP &&
          !event.isCanceled() &&
          !Settings.isReservedKey(keyCode) &&
          !Settings.isNavigationOrMediaKey(keyCode);
      if (validKey) {
        Settings.setKeycode(settings, event.getKeyCode());
        // The text is read back from settings, so it shows the value that was actually stored.
        this.valueView.setText(String.format(formatPattern, Settings.getKeycode(settings)));
      }
      return false;
    }
  }
