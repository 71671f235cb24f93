/*
 * Works the login screen as a user would: field checks, saved credentials, request outcomes,
 * leaving the app, switching language and the update check. Requests wait in a paused executor, so
 * a test can check whether a login was sent and run it when it chooses. Server answers are
 * simulated by passing a ChannelGuide with a chosen mode and error code to onSuccess. Values saved
 * by one start() are read by the next start() in the same test. The update check runs on its own
 * thread from resume, so settle alternates real sleeps with idling until that thread's result is
 * posted.
 */
package de.almenex.NasheTV;

import static de.almenex.NasheTV.TestHost.button;
import static de.almenex.NasheTV.TestHost.finishRequests;
import static de.almenex.NasheTV.TestHost.idle;
import static de.almenex.NasheTV.TestHost.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.rest.ChannelGuide;

/** The login screen (the launcher activity), as a user works it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private PausedExecutorService requests;

	@Before
	public void setUp() {
		requests = TestHost.holdRequests();
	}

	/** Lets the update check's thread (LoginXmlLoader, started at resume) end and post its result. */
	static void settle() throws InterruptedException {
		// A condition that is never true makes all 50 steps run, about one second.
		settle(50, () -> false);
	}

	/** As settle(), until done or for at most that many 20 ms steps. */
	static void settle(int steps, java.util.function.BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each sleep, so an early result ends the wait at once.
		for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
			// A real sleep, because the update thread runs outside the Robolectric looper; idle
			// then runs whatever it has posted.
			Thread.sleep(20);
			idle();
		}
	}

	static LoginActivity start() {
		// setup runs the whole create, start and resume sequence, so the update check starts here.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		return login;
	}

	static void logIn(Activity login, String user, String password) {
		((TextView) login.findViewById(R.id.editText1)).setText(user);
		((TextView) login.findViewById(R.id.editText2)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		idle();
	}

	private static String loginError(int field) {
		// login_error is formatted with the name of the empty field, which the test reads from the
		// same string resource.
		return String.format(str(R.string.login_error), str(field));
	}

	@Test
	public void nextStartShowsSavedPasswordAndRememberBox() {
		logIn(start(), "anna", "secret");
		// A fresh start fills in the saved password but leaves the box unticked, since it was
		// never clicked.
		LoginActivity next = start();
		assertEquals("secret", ((TextView) next.findViewById(R.id.editText2)).getText().toString());
		assertFalse(((CheckBox) next.findViewById(R.id.checkBox1)).isChecked());

		next.findViewById(R.id.checkBox1).performClick(); // OnClickCheckbox saves the box
		assertTrue(((CheckBox) start().findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void emptyUserOrPasswordIsNamedAndNothingIsSent() {
		LoginActivity login = start();
		logIn(login, "", "secret");
		assertEquals(loginError(R.string.str_login), ShadowToast.getTextOfLatestToast());
		logIn(login, "anna", "");
		assertEquals(loginError(R.string.str_password), ShadowToast.getTextOfLatestToast());
		// Neither empty-field attempt reached the request queue.
		assertFalse(requests.hasQueuedTasks());
	}

	@Test
	public void offlineLoginShowsConnectionError() {
		// No active network, so the login is stopped before any request.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		logIn(start(), "anna", "secret");
		assertEquals(str(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		assertFalse(requests.hasQueuedTasks());
	}

	@Test
	public void loginRequestEndsInTheServerErrorToast() {
		LoginActivity login = start();
		logIn(login, "anna", "secret");
		assertTrue(requests.hasQueuedTasks());
		finishRequests(requests); // the blank URL reaches no server: a null result comes back
		assertEquals(str(R.string.internal_error), ShadowToast.getTextOfLatestToast());
		// The screen stays open after the error, so the user can try again.
		assertFalse(login.isFinishing());
	}

	@Test
	public void refusedLoginToastsAndFavoritesOpenTheMainScreen() {
		LoginActivity login = start();
		ChannelGuide guide = new ChannelGuide();
		guide.setErrorCode("1"); // the server's error answer, as ApiClient copies it into the guide
		guide.setMode(RequestType.LOGIN);
		// Error code "1" in LOGIN mode yields the login_failed toast.
		login.onSuccess(guide);
		assertEquals(str(R.string.login_failed), ShadowToast.getTextOfLatestToast());

		guide.setMode(RequestType.FAVORITES_GET); // the last answer of a successful login
		login.onSuccess(guide);
		ShadowActivity.IntentForResult main = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(NasheTVActivity.class.getName(), main.intent.getComponent().getClassName());
		// The main screen is started for a result, with request code 5.
		assertEquals(5, main.requestCode);
	}

	@Test
	public void noAutoLoginWithoutRememberedCredentials() throws InterruptedException {
		logIn(start(), "anna", "secret"); // saved, box not ticked
		// Runs the first login's request, so the queue is empty before the later starts are
		// checked.
		requests.runAll();
		start();
		settle();
		// Without the ticked box, a new start sends no login.
		assertFalse(requests.hasQueuedTasks());

		start().findViewById(R.id.checkBox1).performClick(); // ticked: the blank keys hold one value, the box wins
		start();
		settle();
		assertFalse(requests.hasQueuedTasks());
	}

	/** The main screen as LoginActivity's success branch starts it (request code 5). */
	static Intent openMainScreen(LoginActivity login) {
		ChannelGuide guide = new ChannelGuide();
		guide.setMode(RequestType.FAVORITES_GET);
		login.onSuccess(guide);
		// Peek leaves the intent queued; it serves as the request that receiveResult answers.
		return shadowOf(login).peekNextStartedActivity();
	}

	@Test
	public void mainScreenExitEndsTheAppAndBackOnlyReturns() {
		LoginActivity login = start();
		Intent main = openMainScreen(login);
		// A cancelled result just returns to the login screen and keeps the process alive.
		shadowOf(login).receiveResult(main, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		shadowOf(login).receiveResult(openMainScreen(login), 33, null); // NasheTVActivity's Exit item
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void choosingALanguageRestartsTheLoginScreen() {
		LoginActivity login = start();
		assertNull(shadowOf(login).getNextStartedActivity()); // the first, programmatic selection is skipped

		((Spinner) login.findViewById(R.id.language_select)).setSelection(2);
		idle();
		Intent restart = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void updateCheckWithoutNetworkShowsConnectionError() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start(); // onResume starts the update check (LoginXmlLoader); its blank URL fetches nothing
		// Polls for up to 500 steps, about ten seconds, and stops at the first toast.
		settle(500, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(str(R.string.connection_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateDialogYesDownloadsAndReportsTheFailure() {
		LoginActivity login = start();
		// The dialog task runs directly on the test thread with a local URL, so the download that
		// follows fails.
		new UpdateDialogTask(login, "http://127.0.0.1:9/update.apk", "").run(); // as LoginXmlLoader posts it
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.update_info), shadowOf(dialog).getTitle());
		assertEquals(str(R.string.update_description), shadowOf(dialog).getMessage());

		// The positive button queues the download on the held executor; it runs on the next line.
		button(dialog, DialogInterface.BUTTON_POSITIVE);
		finishRequests(requests); // ApkDownloadTask: no installer is started, the download fails
		assertEquals(str(R.string.download_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnTheLoginScreenEndsTheApp() {
		LoginActivity login = start();
		// Back finishes the screen and also kills the process.
		login.onBackPressed();
		assertTrue(login.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
