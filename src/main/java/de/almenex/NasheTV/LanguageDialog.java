/*
 * Builder for a language picker that inflates the change_language layout. It preselects a radio
 * button from the stored language code. On OK, it passes the checked button's position to the
 * subclass. OK and Cancel both go to this object's onClick, and only OK calls onLanguageSelected
 * before the dialog is dismissed.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public abstract class LanguageDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private RadioGroup languageGroup;

    private View view;

    private int languageIndex = 4;

    private Context context;

    private static final String serviceName = decodeString(toCharArrayKey(""));

    public LanguageDialog(Context activity) {
        super(activity);
        int i = AppState.controlFlag;
        Context context0 = activity;
        this.context = context0;
        this.languageIndex = 3;
        this.view = context0.getSystemService(LayoutInflater.class).inflate(R.layout.change_language, null);
        setTitle(R.string.change_language);
        setView(this.view);
        this.languageGroup = (RadioGroup) this.view.findViewById(R.id.radiogroup);
        setPositiveButton(android.R.string.ok, this);
        // android strings
        setNegativeButton(android.R.string.cancel, this);
        // android strings
        String language = AppState.getLanguageCode(this.context);
        // Preselection runs in order. A code equal to the first literal checks opt_ru, and a code
        // equal to the second checks opt_en. Anything else reaches opt_deu. When controlFlag is 0,
        // each match returns at once, so exactly one button ends up checked.
        if (language.equals("")) {
            this.languageGroup.check(R.id.opt_ru);
            if (i == 0) {
                return;
            }
        }
        if (language.equals("")) {
            this.languageGroup.check(R.id.opt_en);
            if (i == 0) {
                return;
            }
        }
        this.languageGroup.check(R.id.opt_deu);
    }

    public abstract void onLanguageSelected(int i);

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The value passed on is the checked button's child index inside the radio group, so
            // it follows the child order in the layout; the first child gives 0. The constructor
            // always checks a button, so a selection normally exists.
            onLanguageSelected(this.languageGroup.indexOfChild(this.view.findViewById(this.languageGroup.getCheckedRadioButtonId())));
            dialog.dismiss();
            if (AppState.controlFlag == 0) {
                return;
            }
        }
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
                    xv = 98;
                    break;
                case 1:
                    xv = 2;
                    break;
                case 2:
                    xv = 39;
                    break;
                case 3:
                    xv = 35;
                    break;
                default:
                    xv = 118;
                    break;
            }
            chars[idx] = (char) (c ^ xv);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char literal is XORed with 118 here; longer literals pass through unchanged before
     * decoding.
     */
    private static char[] toCharArrayKey(String data) {
        char[] result = data.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 118);
        }
        return result;
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
