/*
 * Broadcast receiver that, for one expected action and only while
 * LoginActivity.isDownloadSupported is true, reads a download id from the intent and forwards it
 * as MSG_DOWNLOAD_COMPLETE to LoginActivity's message handler. The action and the extra key it
 * uses are both built at class load.
 */
package de.almenex.NasheTV;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver
		extends BroadcastReceiver {

	private static final String[] STRINGS = { decodeChars(prepareChars("")),
	                                          decodeChars(prepareChars("")) };

	final LoginActivity activity;

	DownloadCompleteReceiver(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * result.
	 */
	private static String decodeChars(char[] chars)
	{
		int i = chars.length;
		for (int j = 0; i > j; j++)
		{
			int k = -1;
			switch (j % 5)
			{
				case 0:
					k = '\177';
					break;
				case 1:
					k = '-';
					break;
				case 2:
					k = '$';
					break;
				case 3:
					k = '\\';
					break;
				default:
					k = '\t';
			}
			chars[j] = ((char) (chars[j] ^ k));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x9));
		}
		return chars;
	}

	public void onReceive(Context context, Intent intent)
	{
		if ((LoginActivity.isDownloadSupported()) && (STRINGS[1].equals(intent.getAction())))
		{
			// A missing extra yields id 0, which is still forwarded.
			long downloadId = intent.getLongExtra(STRINGS[0], 0L);
			LoginActivity.getMessageHandler(this.activity).sendMessage(LoginActivity.getMessageHandler(this.activity).obtainMessage(LoginActivity.MSG_DOWNLOAD_COMPLETE, new Long(downloadId)));
		}
	}
}
