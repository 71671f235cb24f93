/*
 * Handles the download messages that LoginActivity posts to this Handler. On completion it opens
 * the downloaded file by the id carried in the message and passes its stream, together with a key
 * computed once at class load, to ApkInstaller. If opening or installing throws an IOException, it
 * shows a download error toast and stops the activity's receivers. A timeout message only stops
 * the receivers. When LoginActivity reports downloads as unsupported, every message is ignored.
 */
package de.almenex.NasheTV;

import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;

class DownloadMessageHandler extends Handler {
	
	/**
	 * Key handed to ApkInstaller.installPackage; it is built once in the static initialiser by
	 * running the two helpers below in sequence.
	 */
	private static final String downloadKey;
	
	static {
        downloadKey = decodeString(toCharsForDecode(""));
    }
	
	final LoginActivity loginActivity;
	

    DownloadMessageHandler(LoginActivity loginActivity)
    {
            this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      if (LoginActivity.isDownloadSupported())
        switch (msg.what)
        {
        case LoginActivity.MSG_DOWNLOAD_COMPLETE:
          try
          {
            // msg.obj must hold a Long download id, or the cast fails. An IOException from opening
            // the file or from installPackage is handled by the catch below, so no install is
            // attempted after a failed open.
            ParcelFileDescriptor pfd = LoginActivity.getDownloadManager(this.loginActivity).openDownloadedFile(((Long) msg.obj).longValue());
            FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
            ApkInstaller.installPackage(this.loginActivity, fis, downloadKey);
            return;
          }
          catch (IOException e)
          {
            Toast.makeText(this.loginActivity, this.loginActivity.getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
            // Receivers are stopped on failure as well as on timeout, so no further download
            // messages are expected after either case.
            LoginActivity.stopReceivers(this.loginActivity);
            // only falls through while the control flag is set
            if (AppState.controlFlag == 0)
              return;
          }
        case LoginActivity.MSG_DOWNLOAD_TIMEOUT:
          ((Long) msg.obj).longValue();
          LoginActivity.stopReceivers(this.loginActivity);
          return;
        }
    }

    /**
     * Decode an XOR-encoded string constant
     */
    private static String decodeString(char[] chars) {
        // Rewrites the array in place: each char is XORed with a key picked by its index modulo 5,
        // repeating every five chars, and the result is interned. The labels for remainders 1 and
        // 2 reuse the LoginActivity message constants, so changing those constants changes this
        // mapping.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case LoginActivity.MSG_DOWNLOAD_COMPLETE:
                    key = 76;
                    break;
                case LoginActivity.MSG_DOWNLOAD_TIMEOUT:
                    key = 10;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    private static char[] toCharsForDecode(String s) {
        // A single-char input is XORed once here with the same value as the default key. Empty and
        // longer inputs are returned as they are.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1f;
        }
        return chars;
    }
}
