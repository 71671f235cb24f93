/*
 * Drives the login screen by loading saved credentials and an auto-login flag from default shared
 * preferences into the form, then writing the trimmed values back and handing them to the
 * ApiClient singleton, whose replies arrive in onSuccess. A successful login may first send the
 * interface language to the server, then requests favorites, and the favorites reply starts
 * NasheTVActivity for a result. Coming back from that activity sets returnedFromActivity, which
 * stops further automatic logins. Every download, install and receiver path is gated by
 * isDownloadSupported, which returns false. onResume either starts a LoginXmlLoader worker, at
 * most once per two hours, or tries an automatic login.
 */
package de.almenex.NasheTV;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;

@SuppressWarnings("unused")
public class LoginActivity extends Activity implements ResponseListener {

	/**
	 * Lists the interface languages; its position is set in onCreate and changes go to
	 * LoginLanguageSelectListener.
	 */
	private Spinner                   languageSpinner;

	/**
	 * Set when NasheTVActivity returns; while true, tryAutoLogin and onResume skip the automatic
	 * login. It survives activity recreation through onSaveInstanceState and
	 * onRestoreInstanceState under key STRINGS[16].
	 */
	private boolean                   returnedFromActivity;

	/**
	 * Set to true in onCreate and otherwise read or changed by helper classes only through the
	 * static isAutoLogin and setAutoLogin accessors.
	 */
	private boolean                   autoLogin;

	/**
	 * Stays null unless isDownloadSupported is true when onCreate runs.
	 */
	private DownloadManager           downloadManager;

	/**
	 * Replaced by a new Handler on every onResume.
	 */
	private Handler                   resumeHandler;

	/**
	 * What-codes for messages posted to messageHandler; a MSG_DOWNLOAD_TIMEOUT message carries the
	 * download id as its obj.
	 */
	public static final int           MSG_DOWNLOAD_COMPLETE      = 1;
	public static final int           MSG_DOWNLOAD_TIMEOUT       = 2;
	public static final int           MSG_LOGIN_ERROR            = 3;

	/**
	 * 1000 ms × 60 × 2 = 120000 ms, the delay before the timeout message for an enqueued download
	 * fires.
	 */
	private static final int   DOWNLOAD_TIMEOUT_MS        = 1000 * 60 * 2;

	/**
	 * Shared by the PendingIntent built in buildPendingIntentSender and the action check in
	 * onNewIntent, so both sides always compare the same value.
	 */
	private static final String        DOWNLOAD_ACTION            = decodeChars(prepareChars(""));

	/**
	 * Bound to this activity; helper classes reach it through getMessageHandler.
	 */
	private Handler                   messageHandler             = new DownloadMessageHandler(
			this);



	// Download and in-app installation are switched off.
	public static boolean isDownloadSupported() {
		// Every download, install and receiver branch in this class tests this value, so changing
		// the return value switches all of them at once.
		return false;
	}

	/**
	 * The same receiver instances are registered in onResume and unregistered in onPause, which
	 * Android needs in order to match the two calls.
	 */
	private BroadcastReceiver         downloadReceiver           = new DownloadCompleteReceiver(this);

	private BroadcastReceiver         actionReceiver             = new InstallStatusReceiver(this);

	/**
	 * The session id serves as the PendingIntent request code, so each session gets its own
	 * PendingIntent instead of sharing one. The installer fires this sender with the session's
	 * result status.
	 */
	private IntentSender buildPendingIntentSender(final Context context, final int sessionId) {
		final Intent intent = new Intent(DOWNLOAD_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, 0);
		return pendingIntent.getIntentSender();
	}

	/**
	 * Streams the package bytes into a new full-install session and commits it. It returns false
	 * without touching anything when downloads are unsupported, and true once the commit is
	 * requested; the real outcome arrives later as a broadcast. The stream passed in is closed
	 * here. An IOException from any step propagates and leaves the session and both streams open.
	 */
	public boolean installPackage(final Context context, final InputStream in, final String packageName)
			throws IOException {
		if (!isDownloadSupported()) {
			return false;
		}
		PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		params.setAppPackageName(packageName);

		// The same id opens the session and later becomes the PendingIntent request code in
		// commit.
		final int sessionId = packageInstaller.createSession(params);
		final PackageInstaller.Session session = packageInstaller.openSession(sessionId);
		// An offset of 0 and a length of -1 write a single entry of unknown size, named by
		// STRINGS[6].
		final OutputStream out = session.openWrite(STRINGS[6], 0, -1);
		// Copies in 16 KB chunks until read returns -1. For example, a 40000-byte stream takes
		// three writes of 16384, 16384 and 7232 bytes.
		byte[] buffer = new byte[16384];
		int countRead;
		while ((countRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, countRead);
		}
		// fsync needs the stream still open, so it runs before close and flushes the written bytes
		// to disk ahead of the commit.
		session.fsync(out);
		in.close();
		out.close();
		session.commit(buildPendingIntentSender(context, sessionId));
		return true;
	}

	/**
	 * Returns -1 when downloads are unsupported. Otherwise it enqueues the URL and schedules
	 * MSG_DOWNLOAD_TIMEOUT with the new id two minutes later; unregisterReceivers clears such
	 * pending timeouts.
	 */
	public static Long enqueueDownload(final DownloadManager downloadManager,
	                                   final Handler messageHandler, final String url) {
		Long id = -1L;
		if (isDownloadSupported()) {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			id = downloadManager.enqueue(request);
			messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_DOWNLOAD_TIMEOUT, id), DOWNLOAD_TIMEOUT_MS);
		}
		return id;
	}

	/**
	 * The Handler is created on the calling thread, the UI thread when called from onResume, so
	 * anything LoginXmlLoader posts to it runs there.
	 */
	private void startWorker() {
		Handler messageHandler = new Handler();
		new LoginXmlLoader(this, messageHandler).start();
	}

	/**
	 * These static accessors give helper classes that hold this activity access to its private
	 * state.
	 */
	static void stopReceivers(LoginActivity activity) {
		activity.unregisterReceivers();
	}

	static boolean setAutoLogin(LoginActivity activity, boolean value) {
		activity.autoLogin = value;
		return value;
	}

	static Handler getMessageHandler(LoginActivity activity) {
		return activity.messageHandler;
	}

	static DownloadManager getDownloadManager(LoginActivity activity) {
		return activity.downloadManager;
	}

	static boolean isAutoLogin(LoginActivity activity) {
		return activity.autoLogin;
	}

	/**
	 * removeMessages drops every pending timeout, whatever download id it carries.
	 */
	private void unregisterReceivers() {
		if (isDownloadSupported()) {
			unregisterReceiver(actionReceiver);
			unregisterReceiver(downloadReceiver);
			messageHandler.removeMessages(MSG_DOWNLOAD_TIMEOUT);
		}
	}

	/**
	 * Points the ApiClient singleton's context and callback at this instance. It runs in onStart,
	 * onRestart, onResume and before each login, so replies reach the current activity object.
	 */
	private void attachCallbacks() {
		ApiClient.getInstance().setContext(this);
		ApiClient.getInstance().setCallback(this);
	}

	/**
	 * Stores the trimmed name and password before checking them, so blank values also overwrite
	 * the stored ones. With a network connection and both fields non-empty, it starts a
	 * LooperThread and calls login; otherwise it shows a toast.
	 */
	private void attemptLogin() {
		SharedPreferences pref = PreferenceManager
		                                          .getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = pref.edit();

		TextView loginName = (TextView) findViewById(R.id.editText1);
		String loginNameString = AppState.stripSpaces(String.valueOf(loginName.getText()));

		TextView LoginPassword = (TextView) findViewById(R.id.editText2);
		String LoginPasswordString = AppState.stripSpaces(String.valueOf(LoginPassword
				.getText()));

		editor.putString(STRINGS[2], loginNameString);
		editor.putString(STRINGS[3], LoginPasswordString);

		// commit writes synchronously, so the values are stored before any login request goes out.
		editor.commit();

		attachCallbacks();
		if (AppState.isNetworkConnected(this)) {
			if (loginNameString.length() > 0 && LoginPasswordString.length() > 0) {

				// The LooperThread is started before the credentials are set and login is called.
				Thread t = new Thread(new LooperThread(this));
				t.start();
				ApiClient.getInstance().setUsername(loginNameString);
				ApiClient.getInstance().setPassword(LoginPasswordString);

				ApiClient.getInstance().login();
			} else {

				// The login_error placeholder gets str_login when the name is empty and
				// str_password otherwise, so when both are empty only the name is reported.
				Toast.makeText(
						LoginActivity.this,
						String.format(getResources().getString(R.string.login_error),
								loginNameString.length() == 0 ? getResources().getString(R.string.str_login) : getResources().getString(R.string.str_password)),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.connection_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * XORs each char in place with a key that cycles through five values by index mod 5, then
	 * returns the result as an interned String.
	 */
	private static String decodeChars(char[] c) {
		int pArr = c.length;
		for (int n = 0; pArr > n; n = n + 1) {
			int p = -1;
			switch (n % 5) {
			case 0:
				p = 0x73;
				break;
			case 1:
				p = 0x7d;
				break;
			case 2:
				p = 0x68;
				break;
			case 3:
				p = 0x1e;
				break;
			default:
				p = 0x60;
			}
			// The compound ^= narrows the int result back to char implicitly.
			c[n] ^= p;
		}
		// intern returns the canonical instance, so equal results share one String object.
		return new String(c).intern();
	}

	/**
	 * Only a one-character input gets an extra XOR of its single char with 0x60; empty and longer
	 * arrays pass through unchanged.
	 */
	private static char[] prepareChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x60;
		}
		return c;
	}

	/**
	 * Indexed by position throughout the class: for example, 0 is the auto-login preference key, 2
	 * and 3 are the stored name and password keys, and 16 is the saved-state key. Reordering the
	 * entries breaks every lookup.
	 */
	private static final String[] STRINGS = { decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                            decodeChars(prepareChars("")),
	                                          };

	/**
	 * Stores the checkbox state under STRINGS[0], the flag that onCreate, onResume and
	 * tryAutoLogin read.
	 */
	public void OnClickCheckbox(View view) {
		SharedPreferences pref = PreferenceManager
		                                          .getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = pref.edit();

		CheckBox checkbox_cb = (CheckBox) findViewById(R.id.checkBox1);

		editor.putBoolean(STRINGS[0], checkbox_cb.isChecked());
		editor.commit();
	}

	public void OnLogin(View view) {
		attemptLogin();
	}

	/**
	 * Performs a blocking HTTP GET and parses the body as XML, so Android requires it to run off
	 * the main thread. It returns null for a null or empty URL, an invalid URI, a transport
	 * failure, a missing entity or stream, or a parse error; each of these errors is only printed.
	 */
	public Document fetchXml(String url) {
		Document doc = null;
		if (url == null || url.equals("")) {
			return doc;
		}

		// Spaces are replaced first because java.net.URI rejects a literal space.
		url = url.replace(" ", STRINGS[18]);

		HttpClient client = new DefaultHttpClient();
		HttpGet header_check = null;

		try {
			header_check = new HttpGet();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		boolean failedClientProtocolException = false;
		boolean failedIOException = false;

		if (header_check != null) {
			try {
				header_check.setURI(new URI(url));
			} catch (URISyntaxException e) {
				// A bad URI reuses this flag so that the method returns null before any request is
				// sent.
				failedClientProtocolException = true;
				e.printStackTrace();
			}

			if (failedClientProtocolException) {
				return doc;
			}

			HttpResponse get_response = null;
			HttpEntity get_response_entity = null;
			try {
				get_response = client.execute(header_check);
			} catch (ClientProtocolException e) {
				failedClientProtocolException = true;
				e.printStackTrace();
			} catch (IOException e) {
				failedIOException = true;
				e.printStackTrace();
			}

			// The entity is read only when execute finished without an exception.
			if (!failedClientProtocolException && !failedIOException) {
				if (get_response != null) {
					get_response_entity = get_response.getEntity();
				}
			}

			if (!failedClientProtocolException && !failedIOException && get_response_entity != null) {

				InputStream xis = null;

				try {
					xis = get_response_entity.getContent();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				DocumentBuilderFactory dbf;
				DocumentBuilder db = null;
				try {
					dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (FactoryConfigurationError e) {
					e.printStackTrace();
				}

				if (db != null && xis != null) {
					try {
						doc = db.parse(xis);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The stream is closed whether or not parsing succeeded.
				if (xis != null) {
					try {
						xis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return doc;
	}

	/**
	 * Calls attemptLogin only when both stored credentials are non-empty after trimming, the
	 * auto-login preference is set, and the user has not come back from NasheTVActivity.
	 */
	public void tryAutoLogin() {
		SharedPreferences pref = PreferenceManager
		                                          .getDefaultSharedPreferences(getBaseContext());
		String user = AppState.stripSpaces(AppState.readPreference(pref, STRINGS[2], ""));
		String pass = AppState.stripSpaces(AppState.readPreference(pref, STRINGS[3], ""));

		boolean autoLoginEnabled = false;
		if (java.lang.Boolean.valueOf(AppState.readPreference(pref, STRINGS[0], false))) {
			autoLoginEnabled = true && !returnedFromActivity;
		}

		if (user.length() > 0 && pass.length() > 0 && autoLoginEnabled) {
			attemptLogin();
		}
	}

	/**
	 * Failure callbacks give no user feedback here; errors are reported only through onSuccess.
	 */
	@Override
	public void onFailure(ChannelGuide msg) {
	}

	/**
	 * A login counts as successful only when ApiClient reports being logged in and the error code
	 * is empty. If the server's stored language label differs from the current interface language
	 * title, setInterfaceLanguage is sent first and its reply requests favorites; if they match,
	 * favorites are requested directly. Any FAVORITES_GET reply then opens NasheTVActivity with
	 * request code 5.
	 */
	@Override
	public void onSuccess(ChannelGuide msg) {
		if (msg != null) {

			switch (msg.getMode()) {
			case LOGIN:

				if (ApiClient.getInstance().isLoggedIn() && msg.getErrorCode().equals("")) {

					String interfaceLanguage = AppState.getLanguageTitle(this, AppState.getLanguageCode(this));
					String storedLanguage = null;
					// Either the settings store or its state may be null; storedLanguage then
					// stays null, which counts as a mismatch below.
					if (ApiClient.getInstance().getSettingsStore() != null && ApiClient
							                                 .getInstance()
							                                 .getSettingsStore()
							                                 .getState() != null)
						storedLanguage = ApiClient
								            .getInstance()
								            .getSettingsStore()
								            .getState()
								            .getLabel();

					if (storedLanguage == null || !storedLanguage.equals(interfaceLanguage)) {
						ApiClient.getInstance().setInterfaceLanguage(interfaceLanguage);
					} else {
						ApiClient.getInstance().requestFavorites();
					}
				} else {
					String error = msg.getErrorMessage();
					// The server's message is shown when present, and the generic login_failed
					// text otherwise.
					if (error.equals("")) {
						error = getResources().getString(R.string.login_failed);
					}

					Toast.makeText(this, error, Toast.LENGTH_LONG).show();
				}
				break;
			case SETTINGS_SET_INTERFACE_LANGUAGE:

				if (ApiClient.getInstance().isLoggedIn() && msg.getErrorCode().equals("")) {
					ApiClient.getInstance().requestFavorites();
				} else {
					String error = msg.getErrorMessage();
					if (error.equals("")) {
						error = getResources().getString(R.string.login_failed);
					}

					Toast.makeText(this, error, Toast.LENGTH_LONG).show();
				}
				break;
			case FAVORITES_GET:
				startActivityForResult(new Intent(this,
						NasheTVActivity.class), 5);
				break;
			default:
				break;
			}
		} else {
			// A null reply produces only the internal_error toast.
			Toast.makeText(
					this,
					getResources().getString(R.string.internal_error),
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Result code 33 ends the process whatever the request. Request code 5 with any other
		// result only marks the return, so the next resume does not log in automatically again.
		if (resultCode == 33) {
			returnedFromActivity = true;
			killProcess();
		} else if (requestCode == 5) {
			returnedFromActivity = true;
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Once the default back handling has run, the whole process is killed rather than left in
		// memory.
		killProcess();
	}

	public void onCreate(Bundle bundle) {
		// The theme, the no-title window feature and the language are applied before
		// super.onCreate and setContentView, because window features must be requested before any
		// content is set.
		AppState.applyTheme(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppState.applyLanguageFromPrefs(this);

		super.onCreate(bundle);

		setContentView(R.layout.login_layout);

		downloadManager = null;
		if (isDownloadSupported()) {
			// STRINGS[4] is passed as the system service name.
			downloadManager = (DownloadManager) getSystemService(STRINGS[4]);
		}

		returnedFromActivity = false;
		autoLogin = true;

		try {

			// The decoded result is discarded; only an unsupported charset name reaches the catch.
			URLDecoder.decode(STRINGS[5], STRINGS[1]);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		languageSpinner = (Spinner) findViewById(R.id.language_select);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.language_select, R.layout.language_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(adapter);

		String language = AppState.getLanguageCode(this);
		// idx stays 0 unless one of the code comparisons below picks position 1 or 2, and these
		// positions follow the order of R.array.language_select.
		int idx = 0;
		if (language.equals("")) {
			idx = 1;
		} else if (language.equals("")) {
			idx = 2;
		}
		languageSpinner.setSelection(idx);
		languageSpinner
				.setOnItemSelectedListener(new LoginLanguageSelectListener(this, this));

		SharedPreferences pref = PreferenceManager
		                                          .getDefaultSharedPreferences(getBaseContext());
		String user = AppState.stripSpaces(AppState.readPreference(pref, STRINGS[2],
				""));
		String pass = AppState.stripSpaces(AppState.readPreference(pref, STRINGS[3],
				""));

		TextView loginName = (TextView) findViewById(R.id.editText1);
		if (loginName != null) {
			loginName.setText(user);
		}
		// The Enter key on the name field goes to LoginEnterKeyListener, and on the password field
		// to LoginEditorActionListener.
		loginName
		        .setOnEditorActionListener(new LoginEnterKeyListener(this));

		TextView LoginPassword = (TextView) findViewById(R.id.editText2);
		if (LoginPassword != null) {
			LoginPassword.setText(pass);
		}
		LoginPassword
		             .setOnEditorActionListener(new LoginEditorActionListener(this));

		CheckBox cb = (CheckBox) findViewById(R.id.checkBox1);
		if (cb != null) {
			// Restores the checkbox from STRINGS[0] so the UI matches the stored auto-login flag.
			cb.setChecked(AppState.readPreference(pref, STRINGS[0],
					false));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the same receivers that onResume registered, under the same condition, so
		// the two calls stay paired.
		if (isDownloadSupported()) {
			unregisterReceiver(actionReceiver);
			unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Returns early unless downloads are supported and the action equals DOWNLOAD_ACTION. It
		// then reads the installer status and message from the extras: a pending user action
		// launches the confirmation Intent from the extras, and success or failure codes show a
		// toast.
		Bundle extras = intent.getExtras();
		if (!isDownloadSupported()) {
			return;
		}
		if (!DOWNLOAD_ACTION.equals(intent.getAction())) {
			return;
		}
		int status = extras.getInt(STRINGS[13]);
		String message = extras.getString(STRINGS[9]);
		switch (status) {
		case PackageInstaller.STATUS_PENDING_USER_ACTION:
			Intent confirmIntent = (Intent) extras.get(STRINGS[10]);
			startActivity(confirmIntent);
			break;
		case PackageInstaller.STATUS_SUCCESS:
			Toast.makeText(this, STRINGS[7], Toast.LENGTH_SHORT).show();
			break;
		case PackageInstaller.STATUS_FAILURE:
		case PackageInstaller.STATUS_FAILURE_BLOCKED:
		case PackageInstaller.STATUS_FAILURE_ABORTED:
		case PackageInstaller.STATUS_FAILURE_INVALID:
		case PackageInstaller.STATUS_FAILURE_CONFLICT:
		case PackageInstaller.STATUS_FAILURE_STORAGE:
		case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
			Toast.makeText(this, STRINGS[12] + status + STRINGS[8] + message, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, STRINGS[11] + status, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-attaches the ApiClient callbacks to this instance.
		attachCallbacks();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getBoolean returns false when the key is absent.
		returnedFromActivity = savedInstanceState
				                         .getBoolean(STRINGS[16]);
	}

	protected void onResume() {
		// Registers the download and install receivers only when downloads are supported, then
		// re-attaches the callbacks before choosing between a refresh and an automatic login.
		super.onResume();
		if (isDownloadSupported()) {
			registerReceiver(downloadReceiver, new IntentFilter(STRINGS[14]));
			registerReceiver(actionReceiver, new IntentFilter(STRINGS[15]));
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String user = AppState.stripSpaces(AppState.readPreference(pref, STRINGS[2], ""));
		String pass = AppState.stripSpaces(AppState.readPreference(pref, STRINGS[3], ""));

		attachCallbacks();

		resumeHandler = new Handler();

		// Refresh at most every two hours.
		long minDelay = AppState.getTimestamp(this) + 2 * 60 * 60 * 1000L;
		// minDelay is the stored timestamp plus 7200000 ms. A timestamp three hours old puts
		// minDelay one hour in the past, so the worker runs; a timestamp one hour old leads to the
		// auto-login branch instead, and the two branches never both run.
		if (minDelay < System.currentTimeMillis()) {
			long now = System.currentTimeMillis();
			// The timestamp is saved before the worker starts, so any resume within the next two
			// hours takes the auto-login branch.
			AppState.saveTimestamp(now, this);
			startWorker();
		} else {
			boolean autoLoginEnabled = false;
			if (java.lang.Boolean.valueOf(AppState.readPreference(pref, STRINGS[0], false))) {
				autoLoginEnabled = true && !returnedFromActivity;
			}

			if (user.length() > 0 && pass.length() > 0 && autoLoginEnabled) {
				attemptLogin();
			}
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Saves the flag so that a recreated activity still skips the automatic login after coming
		// back.
		outState.putBoolean(STRINGS[16], returnedFromActivity);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		attachCallbacks();
	}

	private void killProcess() {
		// Kills this app's whole process, including other activities and threads, not just this
		// screen.
		android.os.Process.killProcess(android.os.Process.myPid());
	}



}
