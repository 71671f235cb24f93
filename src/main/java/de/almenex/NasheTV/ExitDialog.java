/*
 * Base builder for a confirm/cancel dialog that shows the exit layout, a question icon and a title
 * resource chosen by the caller. The builder registers itself as the listener for both the OK and
 * Cancel buttons. Subclasses supply onConfirm, which runs only for the positive button, and then
 * the dialog is dismissed. A static string is computed once, when the class loads, by passing a
 * literal through toCharArrayKey and then decodeString.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ExitDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private Context context;

    private static final String serviceName = decodeString(toCharArrayKey(""));

    public ExitDialog(Context activity, int message) {
        super(activity);
        Context context0 = activity;
        this.context = context0;
        View exit = context0.getSystemService(LayoutInflater.class).inflate(R.layout.exit, null);
        setTitle(message);
        setIcon(R.drawable.question);
        setView(exit);
        setPositiveButton(android.R.string.ok, this);
        // android strings
        setNegativeButton(android.R.string.cancel, this);
        // android strings
    }

    public abstract void onConfirm();

    /**
     * Cancel, and any button other than OK, skips onConfirm and goes straight to dismissDialog. OK
     * runs onConfirm first and then dismisses.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onConfirm();
            dialog.dismiss();
            if (AppState.controlFlag == 0) {
                return;
            }
        }
        dismissDialog(dialog);
    }

    /**
     * Rewrites the array in place. Each char is XORed with a key picked by its index mod 5, so
     * indices 0, 5, 10… share one key and the pattern repeats every five chars. The result is
     * interned, so equal decoded strings share one instance.
     */
    private static String decodeString(char[] str) {
        char[] chars = str;
        int length = chars.length;
        for (int idx = 0; length > idx; idx++) {
            int xv;
            char c = chars[idx];
            switch (idx % 5) {
                case 0:
                    xv = 73;
                    break;
                case 1:
                    xv = 29;
                    break;
                case 2:
                    xv = 3;
                    break;
                case 3:
                    xv = 3;
                    break;
                default:
                    xv = 85;
                    break;
            }
            chars[idx] = (char) (c ^ xv);
        }
        return new String(chars).intern();
    }

    /**
     * Turns the literal into a char array. Only a one-char input is changed here, by XOR with 85,
     * before decodeString applies its own key.
     */
    private static char[] toCharArrayKey(String data) {
        char[] result = data.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 85);
        }
        return result;
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
