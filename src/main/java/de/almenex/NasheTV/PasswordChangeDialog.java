/*
 * Builder for a password change dialog where the user types the current password and the new one
 * twice. On OK, the entries are checked against the password passed to the constructor. On
 * success, the new value goes to the subclass through onPasswordChanged. On failure, a long toast
 * names the first check that failed. Each of the three fields gets its own editor action listener
 * built with this builder.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public abstract class PasswordChangeDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    final EditText editTextOne;

    final EditText editTextTwo;

    final EditText editOldPassword;

    Context context;

    /**
     * The old-password field must equal this value exactly. The comparison uses equals, so case
     * and surrounding spaces count.
     */
    private String password;

    private static final String serviceName = decodeString(toCharArrayKey(""));

    public PasswordChangeDialog(Context activity, String password0) {
        super(activity);
        Context context0 = activity;
        this.password = password0;
        this.context = context0;
        View dialogView = LayoutInflater.from(context0).inflate(R.layout.change_password, null);
        setTitle(R.string.parent_password_change);
        setMessage(R.string.msg_change_password);
        setIcon(android.R.drawable.ic_dialog_alert);
        setView(dialogView);
        this.editTextOne = (EditText) dialogView.findViewById(R.id.editText1);
        this.editTextOne.setOnEditorActionListener(new NewPasswordEnterKeyListener(this));
        this.editTextTwo = (EditText) dialogView.findViewById(R.id.editText2);
        this.editTextTwo.setOnEditorActionListener(new EnterKeyEditorListener(this));
        this.editOldPassword = (EditText) dialogView.findViewById(R.id.editOldPassword);
        this.editOldPassword.setOnEditorActionListener(new EnterKeyListener(this));
        setPositiveButton(android.R.string.ok, this);
        // android strings
        setNegativeButton(android.R.string.cancel, this);
        // android strings
    }

    public abstract void onPasswordChanged(String str);

    public void onClick(DialogInterface dialog, int which) {
        int i = AppState.controlFlag;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Entries are taken as typed, with no trimming or length check. Two identical new
            // entries always match, whatever they contain.
            String password1 = this.editTextOne.getText().toString();
            String password2 = this.editTextTwo.getText().toString();
            String oldpassword = this.editOldPassword.getText().toString();
            // With controlFlag 0, the checks run in order and stop at the first that applies. If
            // both pass, the new value is saved and the dialog dismissed. If the new entries
            // differ, only the mismatch toast shows. Otherwise, a wrong old password gets its own
            // toast. Example: new entries "a" and "b" with a wrong old password show only the
            // mismatch message.
            checks: {
                if (password1.equals(password2) && oldpassword.equals(this.password)) {
                    onPasswordChanged(password1);
                    dialog.dismiss();
                    if (i == 0) {
                        break checks;
                    }
                }
                if (!password1.equals(password2)) {
                    Toast.makeText(this.context, this.context.getString(R.string.err_password_match), Toast.LENGTH_LONG).show();
                    if (i == 0) {
                        break checks;
                    }
                }
                if (!oldpassword.equals(this.password)) {
                    Toast.makeText(this.context, this.context.getString(R.string.err_old_password_match), Toast.LENGTH_LONG).show();
                }
            }
            if (i == 0) {
                return;
            }
        }
        // Cancel skips every check and only dismisses.
        dismissDialog(dialog);
    }

    /**
     * Decodes in place by XORing each char with a key chosen by index mod 5, repeating every five
     * chars, and returns the interned string.
     */
    private static String decodeString(char[] str) {
        char[] chars = str;
        int length = chars.length;
        for (int idx = 0; length > idx; idx++) {
            int xv;
            char c = chars[idx];
            switch (idx % 5) {
                case 0:
                    xv = 66;
                    break;
                case 1:
                    xv = 37;
                    break;
                case 2:
                    xv = 38;
                    break;
                case 3:
                    xv = 110;
                    break;
                default:
                    xv = 15;
                    break;
            }
            chars[idx] = (char) (c ^ xv);
        }
        return new String(chars).intern();
    }

    private static char[] toCharArrayKey(String data) {
        char[] result = data.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 15);
        }
        return result;
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
