/*
 * Checks the preference screen that the main menu's Settings item starts: which rows are enabled,
 * the dialogs and list choices behind given row positions, the values they save, the toasts they
 * show, and the result handed back on finish. Each test reaches Settings as the app does. It takes
 * the intent the main screen fired and builds the activity from it, so the same intent can later
 * be returned through receiveResult. AsyncTasks run inline by default. The last test holds them
 * instead, so it can count the channel request the main screen sends once it gets the result of a
 * change.
 */
package de.almenex.NasheTV;

import static de.almenex.NasheTV.TestHost.button;
import static de.almenex.NasheTV.TestHost.finishRequests;
import static de.almenex.NasheTV.TestHost.holdRequests;
import static de.almenex.NasheTV.TestHost.idle;
import static de.almenex.NasheTV.TestHost.press;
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
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.rest.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Gives each test a session and clears it, together with any parental code, afterwards.
     */
    @Rule
    public final TestRule session = TestHost.session();

    /**
     * Kept so a test can reopen Settings from the same main screen or deliver Settings' result to
     * it.
     */
    private NasheTVActivity main;
    /**
     * The intent the main screen fired; receiveResult needs it as the request so that the result
     * is matched to this start.
     */
    private Intent settingsIntent;

    /** Requests run at once, so each ends (in the app's error path: blank URL) within its test. */
    @Before
    public void setUp() {
        // With Runnable::run, each AsyncTask's background work runs on the calling thread during
        // execute, and its posted completion runs when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The main screen, its menu, option 1 ("Settings"): Settings starts with the intent it fires. */
    private Settings openSettings() {
        openMainScreen();
        return openSettingsFromMenu();
    }

    private void openMainScreen() {
        // Built with no intent; the session rule alone keeps its channels tab from closing.
        main = Robolectric.buildActivity(NasheTVActivity.class).setup().get();
    }

    private Settings openSettingsFromMenu() {
        shadowOf((Activity) main).clickMenuItem(1);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call of this
        // helper reads the intent it just fired.
        settingsIntent = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settingsIntent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, settingsIntent).setup().get();
        // Clears toasts from opening the screens, so tests see only toasts from their own steps.
        ShadowToast.reset();
        return settings;
    }

    /** Taps the row at this position of the preference list. */
    private static void tap(Settings settings, int position) {
        // Clicking by position goes through the preference list's item click, which opens that
        // row's dialog or runs its action, so the test positions follow the row order of the
        // screen.
        settings.getListView().performItemClick(null, position, position);
        idle();
    }

    /** Picks this entry of the list dialog a ListPreference shows. */
    private static void pick(int item) {
        // Clicks an entry in the list dialog a ListPreference opens, which sets and saves that
        // entry's value.
        shadowOf(latestDialog()).clickOnItem(item);
        idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** What the app last saved: its preference keys are blank, so every value is saved under "". */
    private static Object saved(Settings settings) {
        // Returns null if nothing has been saved yet, since getAll() holds only stored entries.
        return PreferenceManager.getDefaultSharedPreferences(settings).getAll().get("");
    }

    /** The user leaves Settings; returns the extra of the result the main screen reads. */
    private static int leave(Settings settings) {
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Yields -1 when the extra is missing, a value that no assertion here accepts.
        return shadowOf(settings).getResultIntent().getIntExtra("", -1);
    }

    // Job 1: the screen shows its preferences; the advanced ones are disabled unless advanced mode is on
    @Test
    public void opensFromMainMenuWithAdvancedPreferencesDisabledUnlessAdvancedMode() {
        Settings settings = openSettings();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Ten rows, with the parental code row at position 6.
        assertEquals(10, screen.getPreferenceCount());
        assertEquals(str(R.string.pref_parent_code_title), screen.getPreference(6).getTitle());
        assertFalse(screen.getPreference(2).isEnabled());
        assertFalse(screen.getPreference(5).isEnabled());
        assertTrue(screen.getPreference(0).isEnabled());

        // The screen already open is not checked again; only a new Settings built from the menu
        // reads the flag as it starts.
        AppState.setAdvancedMode(true, main);
        screen = openSettingsFromMenu().getPreferenceScreen();
        assertTrue(screen.getPreference(2).isEnabled());
        assertTrue(screen.getPreference(5).isEnabled());
    }

    // Job 2 and its rule: reserved (volume) and navigation (D-pad) keys are refused; another key is taken, OK
    // keeps it; Reset sets -1
    @Test
    public void voiceSearchKeyRefusesReservedKeysTakesAnotherAndResets() {
        Settings settings = openSettings();
        // Row 9 opens the key dialog, which shows -1 while no key is set.
        tap(settings, 9);
        AlertDialog dialog = latestDialog();
        assertEquals("-1", ((TextView) dialog.findViewById(R.id.keycode_value)).getText().toString());
        press(dialog::dispatchKeyEvent, KeyEvent.KEYCODE_VOLUME_UP);
        press(dialog::dispatchKeyEvent, KeyEvent.KEYCODE_DPAD_UP);
        // Neither refused key reached the stored keycode, which is still -1.
        assertEquals(-1, Settings.getKeycode(settings));
        // An accepted key is saved only when OK is pressed, and a toast confirms it.
        press(dialog::dispatchKeyEvent, KeyEvent.KEYCODE_PROG_RED);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(KeyEvent.KEYCODE_PROG_RED, saved(settings));
        assertEquals(str(R.string.voice_search_keycode_set), ShadowToast.getTextOfLatestToast());

        tap(settings, 9);
        // The negative button resets the stored key to -1 with its own toast.
        button(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, saved(settings));
        assertEquals(str(R.string.voice_search_keycode_reset), ShadowToast.getTextOfLatestToast());
    }

    // Job 3: reset default player
    @Test
    public void resetDefaultPlayerShowsToast() {
        Settings settings = openSettings();
        // The tap alone resets the player, with no dialog to confirm.
        tap(settings, 8);
        assertEquals("", saved(settings));
        assertEquals(str(R.string.default_player_reset), ShadowToast.getTextOfLatestToast());
    }

    private static void enterCodes(Settings settings, String old, String one, String two) {
        // Row 6 opens the dialog with the old code and the new code entered twice.
        tap(settings, 6);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editOldPassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.editText1)).setText(one);
        ((EditText) dialog.findViewById(R.id.editText2)).setText(two);
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    // Job 4 and its rule: new codes that differ, or a wrong old code, are refused with their toasts; else the new
    // code goes to the ApiClient
    @Test
    public void parentalCodeRefusesMismatchAndWrongOldCodeElseChanges() {
        // Set before the screen opens; the session rule clears it after the test.
        ApiClient.getInstance().setParentCode("1111");
        Settings settings = openSettings();
        // A new code that differs from its repeat is refused even though the old code is right.
        enterCodes(settings, "1111", "2222", "3333");
        assertEquals(str(R.string.err_password_match), ShadowToast.getTextOfLatestToast());
        // A wrong old code is refused even though both new codes match.
        enterCodes(settings, "9999", "2222", "2222");
        assertEquals(str(R.string.err_old_password_match), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt changed the stored code.
        assertEquals("1111", ApiClient.getInstance().getParentCode());

        ShadowToast.reset();
        enterCodes(settings, "1111", "2222", "2222");
        assertEquals("2222", ApiClient.getInstance().getParentCode());
        // A successful change shows no toast at all, which the earlier reset makes visible.
        assertNull(ShadowToast.getLatestToast());
    }

    // Job 5: a new stream server goes to ApiClient.updateSettings with time zone, timeshift and server
    @Test
    public void streamServerChangeUpdatesSettings() {
        // The store's state is what the stream-server row lists and what the update reads, so it
        // is set before Settings opens.
        ChannelInfo state = ApiClient.getInstance().getSettingsStore().getState();
        // Two servers, with server ids and display names in matching order; the current selection
        // is entry 0.
        state.setEntries(new ArrayList<>(Arrays.asList("1", "2")), new ArrayList<>(Arrays.asList("Server 1", "Server 2")), 0);
        state.setHourTo("1");
        state.setHourFrom("3");
        state.setMinuteOffset("120");
        Settings settings = openSettings();
        tap(settings, 3);
        // Row 3 is the stream-server list, and entry 1 picks the second server.
        pick(1);
        // After the pick, the offset and hour-from keep the values set above, while hour-to moves
        // from 1 to 2.
        assertEquals(120, state.getMinuteOffset());
        assertEquals(3, state.getHourFrom());
        assertEquals(2, state.getHourTo());
        assertFalse(settings.isFinishing());
        // The change keeps Settings open, and leaving it then reports 6.
        assertEquals(6, leave(settings));
    }

    // Job 6: interface language is applied to the locale
    @Test
    public void interfaceLanguageIsApplied() {
        Settings settings = openSettings();
        // Switches the configuration to Japanese first, so the assertion can pass only if picking
        // entry 2 really updates the locale.
        Configuration config = new Configuration(settings.getResources().getConfiguration());
        config.setLocale(Locale.JAPANESE);
        settings.getResources().updateConfiguration(config, null);
        // Row 0 is the interface language list.
        tap(settings, 0);
        pick(2);
        assertEquals(Locale.getDefault(), settings.getResources().getConfiguration().locale);
        // A language change also counts as a change, so leaving reports 6.
        assertEquals(6, leave(settings));
    }

    // Job 7 and its rule: leaving unchanged returns 5 and the main screen does nothing; after a change 6, and the
    // main screen refreshes its channels tab: a channel list request goes out (it ends in the error toast)
    @Test
    @Config(shadows = {TestHost.AndroidTabActivity.class, TestHost.AndroidTabHost.class, TestHost.AndroidTabSpec.class,
            TestHost.NoSdkSandbox.class, TestHost.AndroidShowDialog.class})
    public void leavingReturnsFiveUnchangedAndSixAfterChangeThatRefreshesTheChannels() {
        // Held before the main screen is built, so its channels tab's request and the later
        // refresh can each be counted.
        PausedExecutorService requests = holdRequests();
        Settings settings = openSettings();
        finishRequests(requests); // the channels tab's first request
        assertEquals(5, leave(settings));
        // Delivering the unchanged result sends nothing, so no request waits in the executor.
        shadowOf((Activity) main).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(0, finishRequests(requests));

        settings = openSettingsFromMenu();
        // Row 4, entry 1, makes a change, so leaving reports 6.
        tap(settings, 4);
        pick(1);
        assertEquals(6, leave(settings));
        // Drains anything the change itself sent, so the next count holds only what the result
        // handling sends.
        finishRequests(requests);
        ShadowToast.reset();
        shadowOf((Activity) main).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        // Exactly one channel request follows the result; it fails on its blank URL, which gives
        // the error toast while the main screen stays open.
        assertEquals(1, finishRequests(requests));
        assertEquals(str(R.string.internal_error), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
