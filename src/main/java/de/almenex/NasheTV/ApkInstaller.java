/*
 * Starts APK downloads through the platform DownloadManager and installs an APK from a stream
 * through a PackageInstaller session. enqueueDownload queues the request and posts a delayed
 * timeout message carrying the download ID to the caller's Handler, which decides what happens
 * when it fires. installPackage copies the stream into a new session, syncs it, closes both
 * streams and commits. The install result comes back as a broadcast for installAction. The string
 * constants are unmasked once, at class initialization, by prepare and decode.
 */
package de.almenex.NasheTV;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ApkInstaller
{
	/**
	 * The "what" code of the timeout message that enqueueDownload posts; the receiving handler has
	 * to match on this value.
	 */
	public static final int downloadTimeoutMessage = 2;
	public static final int messageRetry = 3;
	public static final boolean debugMode = FeatureFlags.debugEnabled;
	public static final int installModeFull = 1;
	/**
	 * 1 * 60 * 1000 * 2 = 120000 ms, i.e. two minutes. Because the value is built from
	 * installModeFull, changing that constant also changes the timeout.
	 */
	private static final int downloadTimeoutMillis = installModeFull * 60 * 1000 * 2;

	/**
	 * The session ID is used as the request code, so each session gets its own PendingIntent
	 * instead of all commits sharing one broadcast target.
	 */
	private static IntentSender buildStatusIntentSender(Context context,
			int id) {
		final Intent broadcastIntent = new Intent(installAction);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				id,
				broadcastIntent,
				0);
		return pendingIntent.getIntentSender();
	}

	public static Long enqueueDownload (final DownloadManager manager, final Handler timeoutHandler, final String apkUrl)
	{
		final Uri			downloadUri = Uri.parse(apkUrl);
		final DownloadManager.Request	request = new DownloadManager.Request(downloadUri);
		final Long downloadId = manager.enqueue(request);
		// The message object is the download ID, so the handler can tell which download timed out.
		// Nothing in this class removes the message, so it fires after two minutes whether or not
		// the download has finished.
		timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(downloadTimeoutMessage, downloadId), downloadTimeoutMillis);
		return downloadId;
	}

	/**
	 * @param context a context providing the package manager to work with
	 * @param in input stream with stored contents of an APK file
	 * @param packageName the package's name
	 * @return always true once the install session has been committed
	 * @throws IOException if reading or writing the package data fails
	 */
	public static boolean installPackage(final Context context,
	                                     final InputStream in,
	                                     final String packageName) throws IOException
	{
		PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
		// installModeFull is 1, the platform's full-install session mode; the same constant also
		// scales the download timeout.
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
				installModeFull);
		params.setAppPackageName(packageName);
		int sessionId = packageInstaller.createSession(params);
		PackageInstaller.Session session = packageInstaller.openSession(sessionId);
		// Offset 0 with length -1 tells the session the total size is not known in advance.
		OutputStream out = session.openWrite(sessionName, 0, -1);
		// 64 KiB copy buffer. read returns -1 only at end of stream, and a partial read writes
		// just its c bytes.
		byte[] buffer = new byte[65536];
		int c;
		while ((c = in.read(buffer)) != -1) {
			try {
				out.write(buffer, 0, c);
			} catch (IOException e) {
				throw e;
			}
		}
		// fsync makes the written bytes durable before the stream is closed. The streams have to
		// be closed before commit, which rejects a session that still has open streams.
		session.fsync(out);
		in.close();
		out.close();
		// commit returns at once; whether the install succeeded arrives later as the installAction
		// broadcast, not through the return value.
		session.commit(buildStatusIntentSender(context, sessionId));
		return true;
	}

	// Strings are stored XOR-masked and decoded when the class is loaded.
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input is XORed with 0x22 here and then with 57 by decode, so it carries both
	 * masks. Longer inputs pass through unchanged.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x22;
		}
		return chars;
	}

	private static final String sessionName = decode(prepare(""));
	public static final String installAction = decode(prepare(""));
	public static final String downloadTag = decode(prepare(""));
}
