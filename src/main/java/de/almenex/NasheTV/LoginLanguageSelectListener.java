/*
 * Handles a choice in the login screen's language list. It saves a language preference, applies
 * the language and relaunches LoginActivity. While the activity's auto-login flag is set, a
 * selection event does none of this and only clears the flag, so the next selection is handled
 * normally.
 */
package de.almenex.NasheTV;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

public class LoginLanguageSelectListener implements AdapterView.OnItemSelectedListener {

    private LoginActivity loginActivity;

    final LoginActivity activity;

    private static final String prefKey = decodeString(toCharArrayKey(""));

    public LoginLanguageSelectListener(LoginActivity activity0, LoginActivity loginActivity0) {
        this.activity = activity0;
        this.loginActivity = loginActivity0;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int i = AppState.controlFlag;
        if (!LoginActivity.isAutoLogin(this.activity)) {
            // A null item at the chosen position skips saving and relaunching.
            if (parent.getItemAtPosition(position) != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                String language = "";
                // Stores the language preference for the chosen list position
                stored: {
                    other: {
                        // With controlFlag 0, exactly one putString runs. Position 0 uses the
                        // first write and leaves the labelled block. Position 2 breaks out of the
                        // switch to the second write. Any other position jumps past both to the
                        // third write. The language variable is reassigned only for positions 0
                        // and 2.
                        switch (position) {
                            case 0:
                                language = "";
                                editor.putString(prefKey, "");
                                if (i != 0) {
                                    break;
                                }
                                break stored;
                            case 2:
                                break;
                            default:
                                break other;
                        }
                        language = "";
                        editor.putString(prefKey, "");
                        if (i == 0) {
                            break stored;
                        }
                    }
                    editor.putString(prefKey, "");
                }
                // commit writes synchronously, so the preference is on disk before applyLanguage
                // and the restart run.
                editor.commit();
                AppState.applyLanguage(this.activity, language);
                Intent intent = new Intent(this.activity.getApplicationContext(), LoginActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. An existing LoginActivity on the
                // back stack is brought forward and the activities above it are closed, rather
                // than a second login screen being stacked.
                intent.setFlags(67108864);
                this.activity.startActivity(intent);
            }
            if (i == 0) {
                return;
            }
        }
        LoginActivity.setAutoLogin(this.activity, false);
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    private static String decodeString(char[] str) {
        char[] chars = str;
        int length = chars.length;
        for (int idx = 0; length > idx; idx++) {
            int xv;
            char c = chars[idx];
            switch (idx % 5) {
                case 0:
                    xv = 70;
                    break;
                case 1:
                    xv = 71;
                    break;
                case 2:
                    xv = 59;
                    break;
                case 3:
                    xv = 97;
                    break;
                default:
                    xv = 63;
                    break;
            }
            chars[idx] = (char) (c ^ xv);
        }
        return new String(chars).intern();
    }

    private static char[] toCharArrayKey(String data) {
        char[] result = data.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 63);
        }
        return result;
    }
}
