/*
 * Dialog button listener that saves a flag taken from a checkbox to the default preferences, then
 * asks ChannelsActivity to remove the favorite at a fixed index. The flag's key is built once at
 * class load by toCharArrayKey and then decodeString.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class ChannelFavoriteRemoveListener implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;

    final int index;

    final CheckBox checkBox;

    private static final String prefKey = decodeString(toCharArrayKey(""));

    ChannelFavoriteRemoveListener(ChannelsActivity activity0, CheckBox checkDefaultGroup, int index0) {
        this.activity = activity0;
        this.checkBox = checkDefaultGroup;
        this.index = index0;
    }

    public void onClick(DialogInterface dialog, int which) {
        boolean checked = this.checkBox.isChecked();
        SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
        // Saves the inverse of the box: unchecked saves true, and checked saves false.
        prefEdit.putBoolean(prefKey, !checked);
        // commit writes synchronously, so the flag is stored before the removal call below.
        prefEdit.commit();
        ChannelsActivity.accessRemoveFavoriteNumber(this.activity, this.index);
    }

    /**
     * XORs each character in place with a key that repeats every five positions: index 7 uses 7 %
     * 5 = 2, so key 69. The result is interned.
     */
    private static String decodeString(char[] str) {
        char[] chars = str;
        int length = chars.length;
        for (int idx = 0; length > idx; idx++) {
            int xv;
            char c = chars[idx];
            switch (idx % 5) {
                case 0:
                    xv = 89;
                    break;
                case 1:
                    xv = 37;
                    break;
                case 2:
                    xv = 69;
                    break;
                case 3:
                    xv = 95;
                    break;
                default:
                    xv = 24;
                    break;
            }
            chars[idx] = (char) (c ^ xv);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input changes, by an extra XOR with 24. Longer input passes through as
     * it is.
     */
    private static char[] toCharArrayKey(String data) {
        char[] result = data.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 24);
        }
        return result;
    }
}
