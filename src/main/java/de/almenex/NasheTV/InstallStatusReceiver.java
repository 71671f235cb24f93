/*
 * Receives package-installer status broadcasts for LoginActivity. It ignores any intent whose
 * action differs from the first built string, and also ignores all intents while downloads are
 * unsupported. Otherwise it reads the status and acts on it. A pending user action launches the
 * confirmation intent carried in the broadcast, and success forwards the string extra to
 * LoginActivity's handler as message 3. Any other status logs an error and stops LoginActivity's
 * receivers.
 */
package de.almenex.NasheTV;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

class InstallStatusReceiver
		extends BroadcastReceiver {

	private static final String[] STRINGS = { decodeChars(prepareChars("")),
	                                          decodeChars(prepareChars("")),
	                                          decodeChars(prepareChars("")),
	                                          decodeChars(prepareChars("")),
	                                          decodeChars(prepareChars("")),
	                                          decodeChars(prepareChars("")) };

	final LoginActivity activity;

	InstallStatusReceiver(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions. The first case
	 * label is STATUS_SUCCESS, whose value 0 makes it the remainder-0 case.
	 */
	private static String decodeChars(char[] chars)
	{
		int i = chars.length;
		for (int j = 0; i > j; j++)
		{
			int k = -1;
			switch (j % 5)
			{
				case PackageInstaller.STATUS_SUCCESS:
					k = ')';
					break;
				case 1:
					k = '\033';
					break;
				case 2:
					k = 'n';
					break;
				case 3:
					k = '\006';
					break;
				default:
					k = 'w';
			}
			chars[j] = ((char) (chars[j] ^ k));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x77));
		}
		return chars;
	}

	public void onReceive(Context context, Intent intent)
	{
		if ((!STRINGS[0].equals(intent.getAction())) || (!LoginActivity.isDownloadSupported())) {
			return;
		}
		// A missing status defaults to 1, STATUS_FAILURE, so it lands in the error branch.
		int status = intent.getIntExtra(STRINGS[3], 1);
		String str = intent.getStringExtra(STRINGS[5]);
		switch (status)
		{
			case PackageInstaller.STATUS_PENDING_USER_ACTION:
				this.activity.startActivity((Intent) intent.getParcelableExtra(STRINGS[4]));
				break;
			case PackageInstaller.STATUS_SUCCESS:
				LoginActivity.getMessageHandler(this.activity).sendMessage(LoginActivity.getMessageHandler(this.activity).obtainMessage(3, str));
				break;
			default:
				Log.e(STRINGS[2], STRINGS[1]);
				LoginActivity.stopReceivers(this.activity);
		}
	}
}
