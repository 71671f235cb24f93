/*
 * Builds an alert dialog that lists quality labels as radio buttons and reports the chosen
 * position to subclasses through onQualitySelected. The constructor inflates the layout, sets the
 * title, icon, OK and Cancel buttons, and fills the radio group from the given list. On OK, the
 * position of the checked button is passed on and the dialog is dismissed; Cancel only dismisses.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.almenex.NasheTV.base.Rating;

import java.util.ArrayList;

public abstract class VodQualityDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	/**
	 * Built once at class load by toChars and then decode.
	 */
	private static final String qualityTag = decode(toChars(""));

	private Context context;

	private RadioGroup radioGroup;

	private ArrayList<Rating> qualities;

	private View contentView;

	
	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5. The array is
	 * changed in place and the result is interned.
	 */
	private static String decode(final char[] ca) {
		for (int i = 0; i < ca.length;) {
			int xor;
			switch(i++ % 5) {
			case 0:
				xor = 96;
				break;
			case 1:
				xor = 47;
				break;
			case 2:
				xor = 83;
				break;
			case 3:
				xor = 43;
				break;
			default:
				xor = 1;
				break;
			}
			ca[i - 1] = (char)(ca[i - 1] ^ xor);
		}
		return new String(ca).intern();
	}


	private static char[] toChars(final String s) {
		char[] tmp = s.toCharArray();
		if (tmp.length == 1) {
			tmp[0] ^= 1;
		}
		return tmp;
	}


	/**
	 * Called upon quality selection.
	 * 
	 * @param index
	 */
	public abstract void onQualitySelected(int index);


	public VodQualityDialog(Context ctx, ArrayList<Rating> qualities) {

		super(ctx);

		this.context = ctx;
		this.qualities = qualities;
		// Inflated without a parent and then set as the dialog's custom view; the radio group is
		// looked up inside it.
		this.contentView = LayoutInflater.from(ctx).inflate(R.layout.vod_quality, null);

		setTitle(R.string.vod_quality);
		setIcon(R.drawable.settings);
		setView(contentView);

		radioGroup = (RadioGroup) contentView.findViewById(R.id.radiogroup);
		setPositiveButton(android.R.string.ok, this);
		setNegativeButton(android.R.string.cancel, this);

		// Adds one radio button per quality in list order, so a button's child position equals its
		// list index. With a nonzero AppState.flag, only the first button is added.
		for (int i = 0; i < this.qualities.size(); ++i) {
			final RadioButton rb = new RadioButton(this.context);
			rb.setText(this.qualities.get(i).getLabel());
			radioGroup.addView(rb);
			if (AppState.flag != 0) {
				break;
			}
		}
	}


	/**
	 * Dismiss the exposed dialog instance.
	 * 
	 * @param dialog
	 */
	public void dismissDialog(DialogInterface dialog) {
		dialog.dismiss();
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (which == DialogInterface.BUTTON_POSITIVE) {
			// If no button is checked, the checked id is -1, findViewById finds no view and
			// indexOfChild returns -1, which is passed on as the index.
			int index = radioGroup.indexOfChild(contentView.findViewById(radioGroup.getCheckedRadioButtonId()));
			onQualitySelected(index);
			dialog.dismiss();
			// With flag zero the method returns here; otherwise the dialog is dismissed a second
			// time through dismissDialog.
			if (AppState.flag == 0) {
				return;
			}
		}

		// Reached for Cancel and any other button, and after OK when the flag is nonzero.
		dismissDialog(dialog);
	}

}
