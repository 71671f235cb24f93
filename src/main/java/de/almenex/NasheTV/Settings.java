/*
 * Preference activity that loads the settings screen from XML and fills its server, timezone and
 * timeshift lists from the shared ApiClient's settings store. It attaches change and click
 * listeners that record which groups of settings changed through this class's static setters. A
 * voice search key can be picked in a themed dialog, checked against reserved and navigation or
 * media key codes, then saved or reset through AppState. finish returns RESULT_OK with an extra
 * saying whether any change flag was set. The activity registers itself as the client's context
 * and callback in onCreate and again in onPause.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;

/**
 * Preference screen of the application.
 */
public class Settings extends PreferenceActivity implements ResponseListener {

    /**
     * Encoded preference keys and the key of the result extra
     */
    private final static String[] preferenceKeys = new String[] {
        decodeString(toCharsForDecode("")), decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")), decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")), decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")), decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode(""))
    };
    
    /**
     * Candidate voice search key code, loaded from AppState in onCreate. -1 means unset:
     * resetKeycode writes it and applyKeycode refuses it.
     */
    private int keycode;

    /**
     * Whether the timezone has changed
     */
    private boolean timezoneChanged;
    /**
     * Whether the timeshift has changed
     */
    private boolean timeshiftChanged;
    /**
     * Whether the language has changed
     */
    private boolean languageChanged;

    /**
     * Whether the stream server has changed
     */
    private boolean serverChanged;
    
    /**
     * Whether the video settings have changed
     */
    private boolean videoChanged;
    
    /**
     * Whether the voice search key has changed
     */
    private boolean voiceKeyChanged;
    
    /**
     * Whether the network settings have changed
     */
    private boolean networkChanged;

    private String pendingValue;

    /**
     * Static accessors let the listener classes in this package read and change private state.
     * Each setter returns the value it stored, so it can be used inside an expression.
     */
    static int setKeycode(Settings settings, int keycode) {
        settings.keycode = keycode;
        return keycode;
    }

    static void callResetKeycode(Settings settings) {
        settings.resetKeycode();
    }

    static ApiClient getApiClient(Settings settings) {
        return settings.restClient;
    }

    static boolean callApplyKeycode(Settings settings) {
        return settings.applyKeycode();
    }

    static void callShowKeycodeDialog(Settings settings) {
        settings.showKeycodeDialog();
    }

    static int getKeycode(Settings settings) {
        return settings.keycode;
    }

    /**
     * The change flags set here are cleared in onCreate and read only in finish, so a flag set by
     * a listener affects only the result of this activity instance.
     */
    static boolean setTimeshiftChanged(Settings settings, boolean changed) {
        settings.timeshiftChanged = changed;
        return changed;
    }

    static boolean setLanguageChanged(Settings settings, boolean changed) {
        settings.languageChanged = changed;
        return changed;
    }

    static boolean setTimezoneChanged(Settings settings, boolean changed) {
        settings.timezoneChanged = changed;
        return changed;
    }

    static boolean setServerChanged(Settings settings, boolean changed) {
        settings.serverChanged = changed;
        return changed;
    }

    static boolean setVoiceKeyChanged(Settings settings, boolean changed) {
        settings.voiceKeyChanged = changed;
        return changed;
    }

    /**
     * Builds the voice key dialog around the current keycode. Both keycodeValue consumers, the
     * reset button's ResetKeycodeClickListener and the dialog's KeyBindingKeyListener, receive the
     * same TextView. The OK button calls ApplyKeycodeClickListener.
     */
    private void showKeycodeDialog() {
        final int flag = AppState.controlFlag;
        final View view = getLayoutInflater().inflate(R.layout.voice_search_keycode_dialog, null);
        final TextView keycodeValue = (TextView) view.findViewById(R.id.keycode_value);
        // Shows the stored code as a number, for example "-1" when no key is set.
        keycodeValue.setText(String.valueOf(keycode));
        AlertDialog dialog;
        int resourceId;
        // while the control flag is set, the theme cases fall through
        switch (AppState.getThemeIndex(getApplicationContext())) {
            case 1:
                resourceId = R.style.Theme_Factor1;
                if (flag == 0) break;
            case 2:
                resourceId = R.style.Theme_Factor2;
                if (flag == 0) break;
            case 3:
                resourceId = R.style.Theme_Factor3;
                if (flag == 0) break;
            case 4:
                if (flag == 0) {
                    resourceId = R.style.Theme_Factor4;
                    break;
                }
            case 5:
                resourceId = R.style.Theme_Factor5;
                if (flag == 0) break;
            case 6:
                resourceId = R.style.Theme_Factor6;
                if (flag == 0) break;
            case 7:
                resourceId = R.style.Theme_Factor7;
                if (flag == 0) break;
            case 8:
                resourceId = R.style.Theme_Factor8;
                if (flag == 0) break;
            case 9:
                resourceId = R.style.Theme_Factor9;
                break;
            default:
                resourceId = R.style.Theme_Factor4;
                break;
        }
        // The builder takes its theme from this wrapper rather than from the activity, so the
        // dialog follows the selected theme index.
        final Context contextThemeWrapper = new ContextThemeWrapper(this, resourceId);
        dialog = new AlertDialog.Builder(contextThemeWrapper).setTitle(R.string.voice_search_keycode_dialog_caption).setView(view).setNegativeButton(R.string.reset_keycode, new ResetKeycodeClickListener(this, keycodeValue)).setPositiveButton(R.string.ok, new ApplyKeycodeClickListener(this)).create();
        dialog.setOnKeyListener(new KeyBindingKeyListener(this, keycodeValue));
        dialog.show();
    }

    /**
     * Define an instance of ApiClient to call the REST methods
     */
    private ApiClient restClient = null;

    /**
     * Return true for key codes reserved by the system
     * or by media playback
     */
    public static final boolean isReservedKey(int keyCode) {
        // applyKeycode uses this list to refuse keys the system or playback already handle. For
        // example, KEYCODE_BACK gives true and KEYCODE_A gives false.
        boolean reserved;
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_RECORD:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_BRIGHTNESS_DOWN:
            case KeyEvent.KEYCODE_BRIGHTNESS_UP:
            case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
            case KeyEvent.KEYCODE_SLEEP:
            case KeyEvent.KEYCODE_WAKEUP:
            case KeyEvent.KEYCODE_PAIRING:
                reserved = true;
                break;
            default:
                reserved = false;
                break;
        }
        return reserved;
    }

    /**
     * Return true for D-pad and media key codes
     */
    public static final boolean isNavigationOrMediaKey(int keyCode) {
        // Overlaps isReservedKey for headset and media keys. D-pad keys appear only here, so
        // applyKeycode needs both checks to refuse, for example, KEYCODE_DPAD_CENTER.
        boolean navigation;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                navigation = true;
                break;
            default:
                navigation = false;
                break;
        }
        return navigation;
    }

    /**
     * Empty in this class. It runs at the end of onCreate and on every onPreferenceStorageChanged
     * call.
     */
    protected void refreshPreferences() {
    }

    public void onPreferenceStorageChanged(SharedPreferences sharedPreferences, 
    		String key) {
        refreshPreferences();
    }

    @Override
    protected void onPause() {
        // Registers this activity with the shared client again before pausing. It relies on
        // restClient having been set in onCreate.
        restClient.setContext(this);
        restClient.setCallback(this);
        super.onPause();
    }

    /**
     * Store the chosen keycode as voice search key
     * unless it is unset or already used by the system
     * 
     * @return True if the keycode was stored,
     *      False otherwise
     */
    private boolean applyKeycode() {
        // Example: with keycode -1, or with KEYCODE_VOLUME_UP, nothing is saved and false is
        // returned. With an ordinary key such as KEYCODE_A, the code is saved, a confirmation
        // toast is shown and true is returned.
        boolean applied = true;
        if (keycode != -1 && !isReservedKey(keycode) && !isNavigationOrMediaKey(keycode)) {
            AppState.saveVoiceKeycode(this, keycode);
            Toast.makeText(this, getResources().getString(R.string.voice_search_keycode_set), Toast.LENGTH_LONG).show();
        } else {
            applied = false;
        }
        return applied;
    }

    private void resetKeycode() {
        // The -1 is persisted too, so the unset state survives a restart, and applyKeycode refuses
        // it until a new key is chosen.
        keycode = -1;
        AppState.saveVoiceKeycode(this, keycode);
        Toast.makeText(this, getResources().getString(R.string.voice_search_keycode_reset), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        final int flag = AppState.controlFlag;
        // The theme is applied before super.onCreate so the window content is created with it.
        AppState.applyTheme(this);
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.settings);
        keycode = AppState.getVoiceKeycode(this);
        // All change flags start cleared, so finish reports only changes made while this instance
        // was open.
        videoChanged = false;
        networkChanged = false;
        timezoneChanged = false;
        timeshiftChanged = false;
        serverChanged = false;
        languageChanged = false;
        voiceKeyChanged = false;
        // retrieve a reference to the REST client
        restClient = ApiClient.getInstance();

        // set the context of this object as the context for the REST client
        restClient.setContext(this);

        // set the activity as a listener for the REST call results
        restClient.setCallback(this);

        // The getPreference indexes are top-level positions in R.xml.settings. Reordering that XML
        // changes which preference each index picks and can break the casts below. Outside
        // advanced mode, the preferences at positions 5 and 2 are disabled.
        if (!AppState.isAdvancedMode(this)) {
            Preference connectionPreference = getPreferenceScreen().getPreference(5);
            if (connectionPreference != null) {
            	connectionPreference.setEnabled(false);
            }
            Preference proxyPreference = getPreferenceScreen().getPreference(2);
            if (proxyPreference != null) {
            	proxyPreference.setEnabled(false);
            }
        }

        // Not null-checked, so position 9 must exist.
        final Preference voicePreference = getPreferenceScreen().getPreference(9);
        voicePreference.setOnPreferenceClickListener(new VoiceKeyPreferenceClickListener(this));
        final Preference resetPreference = getPreferenceScreen().getPreference(8);
        if (resetPreference != null)
	        resetPreference.setOnPreferenceClickListener(new ResetPlayerPreferenceListener(this));
        // Captured once, so the click listener sees the parent code as it was when the screen
        // opened.
        final String oldPassword = restClient.getParentCode();
        final CharSequence[] errorEntries = new CharSequence[] { getResources().getString(R.string.error) };
        // Position 6 must be an EditTextPreference. The later casts need ListPreferences at
        // positions 4, 1, 0, 3 and 7.
        final EditTextPreference passwordPreference = (EditTextPreference) getPreferenceScreen().getPreference(6);
        
        if (passwordPreference != null) {
	        passwordPreference.setOnPreferenceClickListener(new ParentCodePreferenceClickListener(this, oldPassword));
	        passwordPreference.setOnPreferenceChangeListener(new ParentCodeChangeListener(this));
        }
        
        final ListPreference timeshiftPreference = (ListPreference) getPreferenceScreen().getPreference(4);

        final ListPreference timezonePreference = (ListPreference) getPreferenceScreen().getPreference(1);
        final ListPreference languagePreference = (ListPreference) getPreferenceScreen().getPreference(0);
        if (languagePreference != null) {
        	languagePreference.setOnPreferenceChangeListener(new LanguageChangeListener(this));
        }
        final ListPreference serverPreference = (ListPreference) getPreferenceScreen().getPreference(3);
        if (serverPreference != null) {
        	// set an on Preference change listener so we can check whether something was changed
            serverPreference.setOnPreferenceChangeListener(new StreamServerChangeListener(this,
                    timezonePreference, timeshiftPreference));
            // Names and ids are parallel lists: entries show names and values hold ids. Only the
            // names list is checked for null or empty; the ids list is used as returned.
            final ArrayList serverNames = restClient.getSettingsStore().getState().getEntryNames();
            if (serverNames != null && serverNames.size() > 0) {
                serverPreference.setEntries((CharSequence[]) serverNames
                        .toArray(new CharSequence[serverNames.size()]));
                final ArrayList serverIds = restClient.getSettingsStore().getState().getEntryIds();

                serverPreference.setEntryValues((CharSequence[]) serverIds
                        .toArray(new CharSequence[serverIds.size()]));
                // The current server is found by matching getHourTo as text among the ids. For
                // example, with 3 and ids "1","3","7", index 1 is selected. With no match,
                // findIndexOfValue gives -1 and the stored value is left alone.
                final int selectedServerIndex = serverPreference.findIndexOfValue(Integer
                        .toString(restClient.getSettingsStore().getState().getHourTo()));
                if (selectedServerIndex != -1) {
                    serverPreference.setValueIndex(selectedServerIndex);
                }
                if (flag != 0) {
                    final CharSequence[] providersList = new CharSequence[] { Settings.this.getResources().getString(
                            R.string.error) };
                    serverPreference.setEntries(providersList);
                    serverPreference.setEntryValues(providersList);
                }
            } else {
                // if the response is empty, show an error entry
                final CharSequence[] providersList = new CharSequence[] { Settings.this.getResources().getString(
                        R.string.error) };
                serverPreference.setEntries(providersList);
                serverPreference.setEntryValues(providersList);
            }
        }
        if (timezonePreference != null) {
        	// set an on Preference change listener so we can check whether something was changed
        	timezonePreference.setOnPreferenceChangeListener(new TimezoneChangeListener(this,
        	        timeshiftPreference, serverPreference));
            // Entries come from the offset-hours list and values from the offset-minutes list.
            // They must have the same length and order for the index below to line up.
            final ArrayList timezoneNames = restClient.getSettingsStore().getState().getOffsetHours();
            if (timezoneNames != null && timezoneNames.size() > 0) {
                timezonePreference.setEntries((CharSequence[]) timezoneNames
                        .toArray(new CharSequence[timezoneNames.size()]));
                final ArrayList timezoneValues = restClient.getSettingsStore().getState().getOffsetMinutes();
                timezonePreference.setEntryValues((CharSequence[]) timezoneValues
                        .toArray(new CharSequence[timezoneValues.size()]));
                // the offset is given in minutes, the entries start at -12 hours
                final int selectedTS = restClient.getSettingsStore().getState().getMinuteOffset() / 60;
                // Example: a 180-minute offset gives 3 and index 15, and -720 gives index 0.
                // Integer division truncates toward zero, so -330 gives -5 and index 7. An offset
                // outside -12..+12 hours gives an index setValueIndex cannot use.
                timezonePreference.setValueIndex(selectedTS + 12);
                if (flag != 0) {
                    final CharSequence[] errorList = new CharSequence[] { Settings.this.getResources().getString(
                            R.string.error) };
                    timezonePreference.setEntries(errorList);
                    timezonePreference.setEntryValues(errorList);
                }
            } else {
                // if the response is empty, show an error entry
                final CharSequence[] errorList = new CharSequence[] { Settings.this.getResources().getString(
                        R.string.error) };
                timezonePreference.setEntries(errorList);
                timezonePreference.setEntryValues(errorList);
            }
        }
        if (timeshiftPreference != null) {
        	// set an on Preference change listener so we can check whether something was changed
        	timeshiftPreference.setOnPreferenceChangeListener(new TimeshiftChangeListener(this,
        	        timezonePreference, serverPreference));
            // getHourFrom is used directly as a position in the timeshift list; -1 leaves the
            // preference's value unchanged.
            final int selectedTimeshiftIndex = restClient.getSettingsStore().getState().getHourFrom();
            if (selectedTimeshiftIndex != -1) {
                timeshiftPreference.setValueIndex(selectedTimeshiftIndex);
            }
        }


        // The listener receives the voice keycode value stored under preferenceKeys[8], or "" when
        // none is stored, as its starting value.
        final ListPreference chosenVoiceKeycodePreference = (ListPreference) getPreferenceScreen().getPreference(7);
        if (chosenVoiceKeycodePreference != null) {
	        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	        final String currentVoiceKeycode = AppState.readPreference(sharedPrefs, preferenceKeys[8], "");
	        chosenVoiceKeycodePreference.setOnPreferenceChangeListener(new VoiceKeyChangeListener(this,
	                currentVoiceKeycode));
        }
        // set the correct values
        refreshPreferences();
        if (ChannelsActivity.controlState != 0)
        	AppState.controlFlag = flag + 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Failed REST calls produce no feedback on this screen.
     */
    @Override
    public void onFailure(ChannelGuide responseResult) {
    }

    @Override
    public void onSuccess(ChannelGuide responseResult) {
        // no response type is handled here
        if (responseResult == null) { onFailure(responseResult); return; }
        switch (responseResult.getMode()) {
            default: {
                return;
            }
        }
    }

    /**
     * Report to the caller whether any setting was changed
     */
    @Override
    public void finish() {
        // The extra is stored under preferenceKeys[0], so the caller must read the same key.
        final Intent data = new Intent();

        // 5: nothing changed, 6: at least one setting changed
        data.putExtra(preferenceKeys[0], 5);
        if (videoChanged || networkChanged || timezoneChanged || timeshiftChanged || serverChanged || languageChanged || voiceKeyChanged) {
            data.putExtra(preferenceKeys[0], 6);
        }

        // The result is set before super.finish so it is delivered to the calling activity.
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Decode an XOR-encoded string constant
     */
    private static String decodeString(char[] chars) {
        // Same in-place scheme as elsewhere: each char is XORed with a key cycling by index modulo
        // 5, and the result is interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    private static char[] toCharsForDecode(String s) {
        // A single-char input is XORed here with the same value as the default key. Other lengths
        // pass through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

}
