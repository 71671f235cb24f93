package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.almenex.NasheTV.rest.ApiClient;

public class AboutDialog extends AlertDialog.Builder implements
		android.content.DialogInterface.OnClickListener {

	/**
	 * Decoded once, when the class loads. Only index 1 is read, as a format taking the app name
	 * and then the version.
	 */
	private final static String[] OBFUCATED_LAYOUT_STRINGS_DECODED = {
			decode(toKeyChars("")),
			decode(toKeyChars("")) };
	private Context context;
	private TextView nameView;
	private TextView copyrightView;
	private TextView titleView;

	public AboutDialog(final Context context) {
		super(context);
		this.context = context;
		final LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
		final View layout = inflater.inflate(R.layout.about_layout, null);
		setTitle(R.string.about);
		setIcon(R.drawable.info);
		setView(layout);
		final String appName = context.getResources().getString(
				R.string.app_name);
		nameView = (TextView) layout.findViewById(R.id.prgName);
		if (nameView != null) {
			// Stays empty if the package manager cannot find this package, so the name line then
			// shows no version.
			String version = "";
			try {
				final PackageInfo pkgInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				version = pkgInfo.versionName;
			} catch (final PackageManager.NameNotFoundException e) {

			}
			nameView.setText(String.format(OBFUCATED_LAYOUT_STRINGS_DECODED[1], appName,
					version));
		}
		copyrightView = (TextView) layout.findViewById(R.id.copyright_text);
		copyrightView.setText("");

		titleView = (TextView) layout.findViewById(R.id.wndTitle);
		// ApiClient.getInstance() must be usable at the time the dialog is built.
		titleView.setText(ApiClient.getInstance().getInfoText());
		setPositiveButton(android.R.string.ok, this);

	}
	
	/**
	 * XORs each char in place with a key picked by its index modulo 5; for example, index 7 gives
	 * 7 % 5 = 2 and key '\n'. The caller's array is overwritten, and the interned string is
	 * returned.
	 */
	private static String decode (final char[] chars)
	{
	    int i = chars.length;
	    int j = 0;
	    for (int k = 0; i > k; k++)
	    {
	      switch (k % 5)
	      {
	      default: 
	        j = 99;
	        break;
	      case 0: 
	        j = 107;
	        break;
	      case 1: 
	        j = 5;
	        break;
	      case 2: 
	        j = '\n';
	        break;
	      case 3: 
	        j = 30;
	        break;
	      }
	      chars[k] = ((char)(chars[k] ^ j));
	    }
	    return new String(chars).intern();
	  }
	
	/**
	 * Only a one-char string changes, its char XORed with 0x63; other lengths pass through
	 * unchanged.
	 */
	private static char[] toKeyChars(final String s)
	  {
	    final char[] chars = s.toCharArray();
	    if (chars.length == 1) {
	      chars[0] = ((char)(chars[0] ^ 0x63));
	    }
	    return chars;
	  }
	
	public void dismissDialog(final DialogInterface dialog) {
		dialog.dismiss();
	}

	/**
	 * The positive button dismisses the dialog and returns when controlFlag is 0; otherwise
	 * dismissDialog also runs, as it does for every other button.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dialog.dismiss();
			if (AppState.controlFlag == 0)
				return;
		}
		dismissDialog(dialog);
	}

}
