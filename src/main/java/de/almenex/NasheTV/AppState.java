/*
 * Groups static helpers for the app's settings, held in the default SharedPreferences: reads go
 * through readPreference with a typed default, and writes go through an Editor that commits
 * synchronously. It also keeps process-wide state in static fields: localized titles that the load
 * methods fill from resources, and a client id cached by getOrCreateClientId. The remaining
 * helpers format times, hash strings, pick a theme style, set the locale and list video players.
 * The theme index from getThemeIndex drives applyTheme, getThemeWrapper and the toast text size,
 * while getLanguageCode drives the language label and name helpers. Preference keys and patterns
 * come from a string table built when the class loads.
 */
package de.almenex.NasheTV;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.rest.ApiClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppState
{
    /**
     * Lookup table read by position across the class for preference keys, format patterns, regex
     * patterns, charset and digest names, and intent values. Inserting or reordering entries
     * shifts every later index. Each entry goes through prepareChars and then decodeChars during
     * static initialization, before any method can run.
     */
    private static final String[]         strings                          = new String[] {decodeChars(prepareChars("")),
            										           decodeChars(prepareChars("")),
            										           decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                                                               decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))
    };
    public static final int               ID_6003                          = 6003;
    public static final int               DAYS_IN_TWO_WEEKS                = 14;
    public static final int               ID_5676                          = 5676;
    final static int               SLOT_5                           = 5;
    public static final int               TWO_SECONDS_MS                   = 2000;
    final static int               SLOT_6                           = 6;
    /**
     * THEME_FACTOR1 through THEME_FACTOR9 are the values getThemeIndex returns and the case labels
     * in applyTheme and getThemeWrapper. showToast adds the index to the text size, so renumbering
     * them also changes toast size.
     */
    final static int               THEME_FACTOR1                    = 1;
    final static int               CODE_33                          = 33;
    public static final int               FIVE_SECONDS_MS                  = 5000;
    /**
     * Cache used by getOrCreateClientId, where an empty string means not yet resolved. A static
     * String starts out null, and only the constructor or resetClientId set it to empty.
     */
    public static String                  clientId;
    public static int                     flag;
    public static int                     controlFlag;
    public static int                     flowFlag;
    public static int                     guard;
    public static int                     singleItem;
    public static final int               TWO_MINUTES_MS                   = 120000;
    final static int               THEME_FACTOR2                    = 2;
    final static int               LEVEL_3                          = 3;
    /**
     * The title fields are shared by all callers and filled from string resources by the matching
     * load methods. They stay null until loaded or until the constructor blanks them.
     */
    public static String                  allGroupsTitle;
    public static String                  favoritesTitle;
    public static String                  vodTitle;
    public static String                  backToTvTitle;
    public static String                  dbText;
    public static String                  infoText;
    public static String                  radioChannelsTitle;
    public static String                  newFilmsTitle;
    final static int               SLOT_7                           = 7;
    final static int               LEVEL_6                          = 6;
    public static final int               FOUR_SECONDS_MS                  = 4000;
    final static int               LEVEL_1                          = 1;
    public static String                  vodFavoritesTitle;
    final static int               SLOT_9                           = 9;
    public static final int               ID_5670                          = 5670;
    /**
     * findChannelIndex maps this number and SPECIAL_CHANNEL_5668 straight to list positions 1 and
     * 0 without searching the list.
     */
    public static final int               SPECIAL_CHANNEL_5669             = 5669;
    final static int               THEME_FACTOR6                    = 6;
    final static int               THEME_FACTOR7                    = 7;
    final static int               LEVEL_2                          = 2;
    public static final int               CODE_35                          = 35;
    final static int               THEME_FACTOR3                    = 3;
    final static int               LEVEL_4                          = 4;
    final static int               LEVEL_5                          = 5;
    public static final int               TEN_SECONDS_MS                   = 10000;
    final static int               THEME_FACTOR9                    = 9;
    public static String                  voiceSearchTitle;
    final static int               SLOT_3                           = 3;
    public static final int               SPECIAL_CHANNEL_5668             = 5668;
    final static int               SLOT_11                          = 11;
    public static final int               ID_6008                          = 6008;
    public static final int               THREE_SECONDS_MS                 = 3000;
    public static final int               ID_5672                          = 5672;
    final static int               THEME_FACTOR8                    = 8;
    public static final long              ZERO_TIME                        = 0;
    final static int               COUNT_5                          = 5;
    public static final int               ID_5671                          = 5671;
    final static int               THEME_FACTOR4                    = 4;
    public static final int               CODE_34                          = 34;
    final static int               THEME_FACTOR5                    = 5;
    final static int               SLOT_8                           = 8;
    public static final int               TWENTY_SECONDS_MS                = 20000;
    public static String                  searchTitle;
    final static int               SLOT_1                           = 1;
    final static int               SLOT_4                           = 4;
    public static final int               ONE_SECOND_MS                    = 1000;
    public static final int               ID_6004                          = 6004;
    final static int               SLOT_10                          = 10;
    public static final int               ID_6007                          = 6007;
    final static int               SLOT_2                           = 2;
    public static final int               ONE_MINUTE_MS                    = 60000;
    final static int               SLOT_12                          = 12;
    /**
     * Color strings parsed by getColorForIndex, where index n uses entry n. The field is public
     * and not final, so other code can swap the whole table.
     */
    public static String[]                colorValues                      = new String[] {decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")), decodeChars(prepareChars("")),
            decodeChars(prepareChars("")) };

    /**
     * Every field set here is static, so creating any instance clears the titles and client id for
     * all callers. getOrCreateClientId then resolves the id again on its next call. searchTitle is
     * not reset here.
     */
    public AppState()
    {
        allGroupsTitle = "";
        favoritesTitle = "";
        vodTitle = "";
        backToTvTitle = "";
        dbText = "";
        infoText = "";
        radioChannelsTitle = "";
        newFilmsTitle = "";
        clientId = "";
        vodFavoritesTitle = "";
        voiceSearchTitle = "";
    }

    public static boolean isAutoStartEnabled(Context context)
    {
    	// Gate first: when isFeatureEnabled is false, the preference is never read.
    	if (!isFeatureEnabled(context)) return false;
    	
        // An unset preference means enabled. getBoolean throws ClassCastException if the key holds
        // another type, unlike readPreference.
        boolean option = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(strings[26], true);
        return option;
    }
    
    public static void loadAllGroupsTitle(Context context)
    {
        allGroupsTitle = getString(context, R.string.all_groups);
    }

    /**
     * Asks PackageManager whether the device reports the system feature named by strings[25].
     * isBannerEnabled uses this result to force the banner off.
     */
    public static boolean hasTvFeature(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        boolean isTv = packageManager.hasSystemFeature(strings[25]);
        return isTv;
    }

    public static boolean isConnectionTypePick(Context context)
    {
        return false;
    }

    /**
     * Starts from strings[39] and replaces it when getLanguageCode matches a branch. The chosen
     * label then fills the format at strings[43]. getLanguageTag makes the same choice but returns
     * the label without formatting.
     */
    public static String getFormattedLabel(Context context)
    {
        String label = strings[39];

        String locale = getLanguageCode(context);
        if (locale.equals(""))
        {
            label = strings[38];

        }
        else if (locale.equals(""))
        {
            label = strings[37];
        }

        return String.format(strings[43], label);
    }

    public static int getStoredIndex(Context context)
    {
        // Returns -1 without touching preferences when the gate is off.
        if (!isFeatureEnabled(context)) return -1;

        // saveQuality stores the index as a decimal string, so this read round-trips:
        // saveQuality(ctx, 2) stores "2" and this method returns 2. A stored non-numeric string
        // makes parseInt throw NumberFormatException.
        String quality = PreferenceManager.getDefaultSharedPreferences(context).getString(strings[23], strings[24]);

        int index = Integer.parseInt(quality);

        return index;
    }

    public static long getLastTimestamp(Context context)
    {
        // Falls back to the current time when no Long is stored under the key. Because
        // readPreference checks the runtime class, a value stored as Integer also counts as
        // missing. saveLastTimestamp writes this key with putLong.
        long timestamp = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[5], System.currentTimeMillis());
        return timestamp;
    }

    public static String getClientId()
    {
        return clientId;
    }

    public static String getWeekdayName(int day, Locale locale)
    {
        // getWeekdays is indexed by Calendar.SUNDAY (1) through Calendar.SATURDAY (7), and its
        // slot 0 holds an empty string. So day should be a Calendar weekday constant; 0 returns ""
        // and 8 throws ArrayIndexOutOfBoundsException.
        String result = new DateFormatSymbols(locale).getWeekdays()[day];
        return result;
    }

    public static String formatDuration(long durationSeconds)
    {
        // Works on the absolute value, so a negative duration formats the same as a positive one.
        long seconds = Math.abs(durationSeconds) % 60;
        long minutes = Math.abs(durationSeconds) / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        hours = hours % 24;
        minutes = minutes % 60;

        String _seconds = String.valueOf(seconds);
        String _minutes = String.valueOf(minutes);
        String _hours = String.valueOf(hours);

        if (seconds < 10)
        {
            _seconds = "" + seconds;
        }
        if (minutes < 10)
        {
            _minutes = "" + minutes;
        }
        if (hours < 10)
        {
            _hours = "" + hours;
        }

        String result = "";
        // The day count with strings[44] appears only when days is positive, and the hours part is
        // skipped when hours is zero. Minutes and seconds are appended in every case.
        if (days > 0)
        {
            result = days + strings[44];
        }
        if (hours > 0)
        {
            result = result + _hours + "";
        }

        result = result + _minutes + "" + _seconds;

        return result;
    }

    public static String getModeName(int mode)
    {
        return String.valueOf(mode);
    }

    public static String formatRemaining(long start, long expire)
    {
        // Offset in milliseconds of the default time zone at the current instant, including
        // daylight saving.
        int offset = TimeZone.getDefault().getOffset(new Date(System.currentTimeMillis()).getTime());

        start = start + offset / 1000L;
        expire = expire + offset / 1000L;

        // Both expire and the current time are shifted by the same offset, so it mostly cancels
        // out; integer division can leave a one-second difference. Example: expire = now/1000 +
        // 600 with a 3600000 ms offset gives expire + 3600 minus (3600 + now/1000), which is 600 s
        // or 10 minutes. A past expiry is clamped to 0.
        long remaining = expire - (offset + System.currentTimeMillis()) / 1000;
        if (remaining < 0)
        {
            remaining = 0;
        }

        long remainingMinutes = remaining / 60;

        String remainingString = String.format(strings[45], remainingMinutes);

        return remainingString;
    }

    /**
     * Hashes with the algorithm named by strings[22], using the platform default charset for the
     * input bytes. Each digest byte becomes two lowercase hex digits, high nibble first; 0x0a
     * becomes "0a", so leading zeros are kept. Returns null if the algorithm is unavailable.
     */
    public static final String digestToHex(String m)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance(strings[22]);
            digest.reset();
            digest.update(m.getBytes());

            byte[] b = digest.digest();
            // Exact capacity: two characters per digest byte.
            StringBuilder hashString = new StringBuilder(b.length << 1);
            for (int i = 0; i < b.length; i++)
            {
                hashString.append(Character.forDigit((b[i] & 0xf0) >> 4, 16));
                hashString.append(Character.forDigit((b[i] & 0x0f), 16));
            }

            return hashString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a name-based UUID (UUID.nameUUIDFromBytes, version 3) from the telephony device id
     * encoded with charset strings[33]. If that id is null or the encoding fails, it falls back to
     * the secure setting named by strings[35].
     */
    private static UUID deviceUuid(Context context)
    {
        UUID uuid = null;
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        String deviceId = tm.getDeviceId();

        if (deviceId != null)
        {
            try
            {
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes(strings[33]));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        if (uuid == null)
        {
            try
            {
                String settingsString = Secure.getString(context.getContentResolver(), strings[35]);
                // String.valueOf turns a missing setting into the text "null", so the fallback
                // still yields a UUID; only an unsupported charset leaves it null.
                uuid = UUID.nameUUIDFromBytes(String.valueOf(settingsString).getBytes(strings[33]));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        return uuid;
    }

    public static void loadNewFilmsTitle(Context context)
    {
        newFilmsTitle = getString(context, R.string.vod_new_films);
    }

    /**
     * Same selection pattern as getFormattedLabel, but with the labels at strings[28] to
     * strings[30] and the format at strings[31].
     */
    public static String getLanguageLabel(Context context)
    {
        String label = strings[28];

        String locale = getLanguageCode(context);
        if (locale.equals(""))
        {
            label = strings[29];

        }
        else if (locale.equals(""))
        {
            label = strings[30];
        }

        return String.format(strings[31], label);
    }

    public static boolean isNotificationEnabled(Context context)
    {
        // Defaults to false; setNotificationEnabled writes the same key.
        boolean option = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[0], false);
        return option;
    }

    public static String getLanguageName(Context context)
    {
        String code = getLanguageCode(context);

        // Any code that matches neither branch, including an empty one, falls through to the
        // German resource.
        if (code.equals(""))
        {
            return context.getResources().getString(R.string.russian);

        }
        else if (code.equals(""))
        {
            return context.getResources().getString(R.string.english);
        }
        else
        {
            return context.getResources().getString(R.string.deutsch);
        }
    }

    public static void loadVodFavoritesTitle(Context context)
    {
        vodFavoritesTitle = getString(context, R.string.vod_favorites);
    }

    public static boolean isBannerEnabled(Context context)
    {
        // The stored choice defaults to true, but on a device with the TV feature the result is
        // false whatever is stored.
        boolean option = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[4], true);
        if (hasTvFeature(context)) option = false;
        return option;
    }

    /**
     * The value saved under the key, or defValue when none of defValue's type is there: the keys are blank
     * here, so values of other types share one entry.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readPreference(SharedPreferences preferences, String key, T defValue)
    {
        // defValue must not be null, since its runtime class decides the match and getClass would
        // throw. Primitives are boxed, so readPreference(p, k, -1) compares against Integer and a
        // Long stored under k yields -1.
        Object value = preferences.getAll().get(key);
        return defValue.getClass().isInstance(value) ? (T) value : defValue;
    }

    public static void setupActionBar(Activity activity)
    {
        ActionBar actionBar = activity.getActionBar();
        // getActionBar returns null when the activity's theme has no action bar, so that is
        // checked before hiding.
        if (actionBar != null && !isBannerEnabled(activity)) actionBar.hide();
    }

    /**
     * Context.setTheme only affects views inflated afterwards, so this must run before an activity
     * sets its content view. The default case uses the same style as index 3.
     */
    public static void applyTheme(Context context)
    {
        switch (getThemeIndex(context))
        {
            case THEME_FACTOR1:
                context.setTheme(R.style.Theme_Factor1);
                break;

            case THEME_FACTOR2:
                context.setTheme(R.style.Theme_Factor2);
                break;

            case THEME_FACTOR3:
                context.setTheme(R.style.Theme_Factor3);
                break;

            case THEME_FACTOR4:
                context.setTheme(R.style.Theme_Factor4);
                break;

            case THEME_FACTOR5:
                context.setTheme(R.style.Theme_Factor5);
                break;

            case THEME_FACTOR6:
                context.setTheme(R.style.Theme_Factor6);
                break;

            case THEME_FACTOR7:
                context.setTheme(R.style.Theme_Factor7);
                break;

            case THEME_FACTOR8:
                context.setTheme(R.style.Theme_Factor8);
                break;

            case THEME_FACTOR9:
                context.setTheme(R.style.Theme_Factor9);
                break;

            default :
                context.setTheme(R.style.Theme_Factor3);
                break;
        }
    }

    public static boolean isConnectionHls(Context context)
    {
        boolean value = getConnectionType(context) == ConnectionType.HLS;
        return value;
    }

    /**
     * isConnectionHls, isUdpConnection and isTsConnection compare against this result. A stored
     * value that matches neither branch yields TS.
     */
    public static ConnectionType getConnectionType(Context context)
    {
        String connection = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[46], "");
        if (connection.equals("")) return ConnectionType.HLS;
        if (connection.equals("")) return ConnectionType.UDP;
        return ConnectionType.TS;
    }

    /**
     * Returns black when the index is past the table or the entry cannot be parsed. Callers must
     * pass number >= 0, because the check guards only the upper bound and
     * ArrayIndexOutOfBoundsException is not caught.
     */
    public static int getColorForIndex(int number)
    {
        int defaultColor = Color.BLACK;
        try
        {
            if (number < colorValues.length)
            {
                defaultColor = Color.parseColor(colorValues[number]);
            }
        }
        catch (IllegalArgumentException e)
        {
            // unparsable color: keep black
        }
        catch (StringIndexOutOfBoundsException e)
        {
            // unparsable color: keep black
        }

        return defaultColor;
    }

    public static int getThemeIndex(Context context)
    {
        // Reads the stored theme choice as a string; readPreference returns the default when a
        // value of another type is stored.
        String selectedTheme = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[36], "");
        // Starts at index 3, so a value that matches no branch gives the same theme as the
        // explicit third choice. The result is only ever in the range 1 to 9.
        int theme = THEME_FACTOR3;
        if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR1;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR2;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR3;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR4;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR5;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR6;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR7;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR8;

        }
        else if (selectedTheme.equals(""))
        {
            theme = THEME_FACTOR9;
        }

        return theme;
    }

    /**
     * Returns a position in channelMap, not a channel number. The two special numbers return 0 or
     * 1 without checking the list size.
     */
    public static int findChannelIndex(ArrayList<ChannelGroup> channelMap, int seekedChannelNumber)
    {
        int index = -1;

        if (seekedChannelNumber == SPECIAL_CHANNEL_5668)
        {
            return 0;
        }

        if (seekedChannelNumber == SPECIAL_CHANNEL_5669)
        {
            return 1;
        }

        // Linear scan that stops at the first match and skips null entries. Example: channel
        // numbers [101, 102, 105] with seekedChannelNumber 105 give 2.
        for (int i = 0; i < channelMap.size(); i++)
        {
            if (channelMap.get(i) != null && channelMap.get(i).getNumber() == seekedChannelNumber)
            {
                index = i;
                break;
            }
        }

        // An unknown number maps to position 0, so callers cannot tell "not found" apart from a
        // match on the first entry.
        if (index == -1)
        {
            index = 0;
        }

        return index;
    }

    public static long sumOf(long timestamp, long start, long length)
    {
        long sum = timestamp + start + length;
        return sum;
    }

    public static void loadFavoritesTitle(Context context)
    {
        favoritesTitle = getString(context, R.string.favorites);
    }

    public static void loadRadioTitle(Context context)
    {
        radioChannelsTitle = getString(context, R.string.radio_channels);
    }

    public static void saveLastGroupIndex(int index, Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Written with putInt; getLastGroupIndex reads it with an Integer default, so the types
        // match. commit writes synchronously on the calling thread.
        editor.putInt(strings[6], index);
        editor.commit();
    }

    public static boolean isAdvancedMode(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean value = readPreference(preferences, strings[42], false);
        return value;
    }

    public static void saveQuality(Context context, int index)
    {
        // Does nothing when the gate is off.
        if (!isFeatureEnabled(context)) return;

        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as a string because getStoredIndex reads it with getString and parses it.
        editor.putString(strings[23], String.valueOf(index));
        editor.commit();
    }

    public static void saveClientId(Context context, String clientId)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Persists the id only; the static cache is updated by getOrCreateClientId, not here.
        editor.putString(strings[16], clientId);
        editor.commit();
    }

    public static long getTimestamp(Context context)
    {
        // A Long default, matching the putLong in saveTimestamp; with nothing stored the result is
        // 0.
        long timestamp = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[27], 0L);
        return timestamp;
    }

    public static void showToast(Context context, String text, int length)
    {
        // Newer Android versions return null from getView for plain text toasts, so the size
        // change is skipped there.
        Toast toast = Toast.makeText(context, text, length);
        if (toast.getView() != null)
            ((TextView)((LinearLayout)toast.getView()).getChildAt(0)).setTextSize(15 + getThemeIndex(context) + 5);
        toast.show();
    }

    public static void setNotificationEnabled(boolean enabled, Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(strings[0], enabled);
        editor.commit();
    }

    public static boolean saveTimestamp(long timestamp, Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putLong(strings[27], timestamp);
        return editor.commit();
    }

    /**
     * All three values go into one commit, so they are persisted together. The return value is
     * commit's success flag. clearServerInfo writes empty strings instead of removing the keys.
     */
    public static boolean saveServerInfo(Context context, String server, String user, String password)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(strings[2], server);
        editor.putString(strings[1], user);
        editor.putString(strings[3], password);
        return editor.commit();
    }

    public static boolean deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.exists())
        {
            File[] filesList = fileOrDirectory.listFiles();
            // listFiles returns null for a plain file (or an unreadable path), which is then
            // deleted directly.
            if (filesList == null) return fileOrDirectory.delete();

            for (int i = 0; i < filesList.length; i++)
            {
                if (filesList[i].isDirectory())
                {
                    deleteRecursive(filesList[i]);
                }
                else
                {
                    filesList[i].delete();
                }
            }
        }

        boolean deleteResult = fileOrDirectory.delete();
        return deleteResult;
    }

    /**
     * Makes the same choice as getLanguageLabel, but for the given code and without formatting.
     */
    public static String getLanguageTitle(Context context, String code)
    {
        String label = strings[28];

        if (code.equals(""))
        {
            label = strings[29];
        }
        else if (code.equals(""))
        {
            label = strings[30];
        }

        return label;
    }

    public static String stripSpaces(String input)
    {
        // Trims first, then removes every match of the regex at strings[20].
        return input.trim().replaceAll(strings[20], "");
    }

    public static int getTimeOffsetMillis()
    {
        // in milliseconds
        TimeZone tz = TimeZone.getDefault();

        // The server-supplied minute offset converted to milliseconds, minus the local zone's raw
        // offset, which excludes daylight saving. Example: 120 minutes and a raw offset of 3600000
        // give 7200000 - 3600000 = 3600000. This needs the ApiClient singleton's settings state to
        // be loaded.
        return ApiClient.getInstance().getSettingsStore().getState().getMinuteOffset() * 60 * 1000 - tz.getRawOffset();
    }

    public static void saveLastTimestamp(long timestamp, Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putLong(strings[5], timestamp);
        editor.commit();
    }

    public static void loadBackToTvTitle(Context context)
    {
        backToTvTitle = getString(context, R.string.back_to_tv);
    }

    public static void saveVoiceKeycode(Context context, int index)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Stored with putInt under strings[18].
        editor.putInt(strings[18], index);
        editor.commit();
    }

    public static void setAdvancedMode(boolean enabled, Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(strings[42], enabled);
        editor.commit();
    }

    public static boolean isRecentTimestamp(long timestamp)
    {
        long now = System.currentTimeMillis();
        // The input is in seconds and is converted to milliseconds before the comparison.
        timestamp = timestamp * 1000;

        // 86400000 * 14 = 1209600000 is computed in int arithmetic and still fits, so the lower
        // bound is 14 days before now. The upper bound is 900 ms before now. Example: one hour ago
        // in seconds, now/1000 - 3600, falls inside the window.
        if (timestamp >= (now - 86400000 * 14) && timestamp <= now - 900)
        {
            return true;
        }

        return false;
    }

    public static boolean isUdpConnection(Context context)
    {
        boolean value = getConnectionType(context) == ConnectionType.UDP;
        return value;
    }

    public static int getDefaultColor()
    {
        // Unlike getColorForIndex, a malformed string throws IllegalArgumentException here.
        return Color.parseColor(strings[17]);
    }

    public static int countVideoPlayers(Context context)
    {
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(strings[7]);
        i.setType(strings[8]);
        // MATCH_DEFAULT_ONLY counts only activities declaring CATEGORY_DEFAULT. showPlayerChooser
        // queries with flags 0, so its list can be longer than this count.
        List<ResolveInfo> list = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size();
    }

    public static String getUserAgent()
    {
        // This is a system property and may be null if it is not set.
        return System.getProperty("http.agent");
    }

    public static String getString(Context context, int idRes)
    {
        return context.getResources().getString(idRes);
    }

    public static String decodeText(String text)
    {
        String result = null;
        // The three pattern removals run in a fixed order before the remaining text goes to
        // Crypter.decode.
        String cleaned = text.replaceAll(strings[13], "");
        cleaned = cleaned.replaceAll(strings[14], "");
        cleaned = cleaned.replaceAll(strings[15], "");

        byte[] bytes;
        try
        {
            bytes = Crypter.decode(cleaned);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            bytes = null;
        }

        try
        {
            // The decoded bytes are read with charset strings[12]; result stays null if that
            // charset is unsupported.
            result = new String(bytes, strings[12]);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static int getLastGroupIndex(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no Integer is stored, meaning no group has been saved yet.
        int index = readPreference(preferences, strings[6], -1);
        return index;
    }

    /**
     * Gate checked by isAutoStartEnabled, getStoredIndex, saveQuality and isOptionEnabled.
     */
    public static boolean isFeatureEnabled(Context context)
    {
        return false;
    }

    public static Locale getLocale(Context context)
    {
        // Reads the same key as getLanguageCode, but through readPreference, so a non-string value
        // gives the default instead of an exception.
        String language = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[9], "");

        String code = strings[28];

        if (language.equals(""))
        {
            code = strings[29];

        }
        else if (language.equals(""))
        {
            code = strings[30];
        }

        // The chosen code builds the Locale directly; the default is strings[28], whereas
        // applyLanguage starts from strings[29].
        return new Locale(code);
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // getActiveNetworkInfo returns null when there is no default network. The call needs the
        // network-state permission.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null)
        {
            if (activeNetwork.isConnected()) return true;
        }

        return false;
    }

    public static int getVoiceKeycode(Context context)
    {
        int result = -1;

        return result;
    }

    /**
     * Returns the value of the first direct child that is not an element, such as a text, CDATA or
     * comment node. Returns "" when every child is an element or there are no children.
     */
    public static String getElementText(String elementName, Element rootElement)
    {
        String result = "";

        NodeList nl = rootElement.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            Node currentNode = nl.item(i);

            if (currentNode.getNodeType() == Node.ELEMENT_NODE) continue;

            result = currentNode.getNodeValue();
            break;
        }

        return result;
    }

    public static Date truncateToDay(Date date)
    {
        TimeZone.getDefault();
        // Truncates in the zone named by strings[32], not the device zone. The result is midnight
        // of the calendar day in that zone, expressed as an absolute Date.
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone(strings[32]));
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    static int indexOfKey(String region)
    {
        // 0 on an exact match with strings[19], otherwise -1; region must not be null.
        if (region.equals(strings[19])) return 0;
        return -1;
    }

    public static String formatDateTime(long timestamp)
    {
        // The input is in seconds and multiplied by 1000 for Date.
        Date date = new Date(timestamp * 1000);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // A new formatter is built on every call; SimpleDateFormat is not thread-safe, so one
        // shared instance could corrupt output. It formats with pattern strings[40] in the default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(strings[40]);
        formatter.setCalendar(calendar);
        String dateFormatted = formatter.format(date);
        return dateFormatted;
    }

    public static ServerInfo getServerInfo(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing or non-string values come back as empty strings, so the returned ServerInfo
        // never holds null fields from this path.
        String server = readPreference(preferences, strings[2], "");
        String user = readPreference(preferences, strings[1], "");
        String pass = readPreference(preferences, strings[3], "");
        return new ServerInfo(server, user, pass);
    }

    public static void resetClientId()
    {
        clientId = "";
    }

    public static void applyLanguage(Context context, String language)
    {
        String code = strings[29];

        if (language.equals(""))
        {
            code = strings[28];
        }
        else if (language.equals(""))
        {
            code = strings[30];
        }

        Configuration configuration = new Configuration();
        // An empty code falls back to the device's default locale rather than building an empty
        // Locale.
        if (TextUtils.isEmpty(code))
        {
            configuration.locale = Locale.getDefault();
        }
        else
        {
            configuration.locale = new Locale(code);
        }
        // Replaces the whole resource configuration, so any other fields already set there are
        // reset to the defaults of a new Configuration.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        // Only these two titles are reloaded in the new language. The other titles keep their old
        // text until their load methods run again.
        loadFavoritesTitle(context);
        loadAllGroupsTitle(context);
    }

    public static void loadSearchTitles(Context context)
    {
        searchTitle = getString(context, R.string.vod_search);
        voiceSearchTitle = getString(context, R.string.vod_search_voice);
    }

    public static void loadVodTitle(Context context)
    {
        vodTitle = getString(context, R.string.vod);
    }

    public static void showPlayerChooser(Context context)
    {
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(strings[7]);
        i.setType(strings[8]);
        List<ResolveInfo> ris = pm.queryIntentActivities(i, 0);
        // Sorted before the array is built, so dialog positions follow LabelComparator's order.
        Collections.sort(ris, new LabelComparator(pm));

        PlayerEntry[] players = new PlayerEntry[ris.size()];

        int index = 0;
        for (ResolveInfo ri : ris)
        {
            String className = ri.activityInfo.name;
            String packageName = ri.activityInfo.applicationInfo.packageName;
            CharSequence name = ri.loadLabel(pm);
            Drawable icon = ri.loadIcon(pm);
            // players is filled in the same order as ris, and the same array goes to both the
            // adapter and the click listener. That keeps each tapped position matched to its
            // entry.
            players[index++] = new PlayerEntry(name.toString(), icon, className, packageName);
        }

        PlayerEntryAdapter entryAdapter = new PlayerEntryAdapter(context, android.R.layout.select_dialog_item, android.R.id.text1,
                players, context, players);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.default_video_player));
        builder.setIcon(R.drawable.playback);

        // Cancelling the dialog saves nothing.
        builder.setOnCancelListener(new NoOpCancelListener());

        builder.setAdapter(entryAdapter, new ItemPickClickListener(context, players));

        builder.create().show();
    }

    public static int getVersionCode(Context context)
    {
        PackageInfo pInfo = null;
        try
        {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // -1 signals that the package lookup failed.
        return pInfo == null ? -1 : pInfo.versionCode;
    }

    public static String getLanguageTag(Context context)
    {
        String label = strings[39];

        String locale = getLanguageCode(context);
        if (locale.equals(""))
        {
            label = strings[38];

        }
        else if (locale.equals(""))
        {
            label = strings[37];
        }

        return label;
    }

    public static String getLanguageCode(Context context)
    {
        String language = "";
        try
        {
            // getString throws ClassCastException when the key holds another type; the catch keeps
            // the empty default.
            language = PreferenceManager.getDefaultSharedPreferences(context).getString(strings[9], "");
        }
        catch (ClassCastException e)
        {
            // stored value is not a string: fall back to no language
        }

        // only known language codes are kept
        if (!language.equals("") && !language.equals("") && !language.equals(""))
        {
            language = "";
        }
        return language;
    }

    public static boolean isOptionEnabled(Context context)
    {
        if (!isFeatureEnabled(context)) return false;

        // Unset means false, and the preference is read only when the gate passes.
        boolean decoder = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(strings[41], false);
        return decoder;
    }

    public static boolean isTsConnection(Context context)
    {
        boolean value = getConnectionType(context) == ConnectionType.TS;
        return value;
    }

    /**
     * Resolves the id from the static cache first, then from preferences, and only then creates
     * one from the device UUID and persists it. Requires clientId to be non-null, set by the
     * constructor or resetClientId, since the static field starts out null.
     */
    public static String getOrCreateClientId(Context context)
    {
        String result = clientId;
        if (result.equals(""))
        {
            result = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[16], "");
            if (result.equals(""))
            {
                // strings[47] formats the UUID text; a null UUID becomes the text "null". Once
                // saved, later calls and later runs return the stored id instead of rebuilding it.
                result = String.format(strings[47], String.valueOf(deviceUuid(context)));
                saveClientId(context, result);
            }

            // Cached even when the value came from preferences, so later calls skip the preference
            // read.
            clientId = result;
        }
        return result;
    }

    public static boolean isDebugMode(Context context)
    {
        return false;
    }

    /**
     * Uses the same index-to-style mapping as applyTheme, but wraps the context instead of
     * changing its theme.
     */
    public static ContextThemeWrapper getThemeWrapper(Context context)
    {
        int themeId = R.style.Theme_Factor3;
        switch (getThemeIndex(context))
        {
            case THEME_FACTOR1:
                themeId = R.style.Theme_Factor1;
                break;

            case THEME_FACTOR2:
                themeId = R.style.Theme_Factor2;
                break;

            case THEME_FACTOR3:
                themeId = R.style.Theme_Factor3;
                break;

            case THEME_FACTOR4:
                themeId = R.style.Theme_Factor4;
                break;

            case THEME_FACTOR5:
                themeId = R.style.Theme_Factor5;
                break;

            case THEME_FACTOR6:
                themeId = R.style.Theme_Factor6;
                break;

            case THEME_FACTOR7:
                themeId = R.style.Theme_Factor7;
                break;

            case THEME_FACTOR8:
                themeId = R.style.Theme_Factor8;
                break;

            case THEME_FACTOR9:
                themeId = R.style.Theme_Factor9;
                break;

            default :
                themeId = R.style.Theme_Factor3;
                break;
        }

        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeId);

        return wrapper;
    }

    public static Date toDate(long then)
    {
        // Seconds are converted to milliseconds, then cut to the start of the day in the zone used
        // by truncateToDay.
        Date date = new Date(then * 1000);
        date = truncateToDay(date);
        return date;
    }

    public static void applyLanguageFromPrefs(Context context)
    {
        // getLanguageCode has already reduced unknown values to an empty code before applyLanguage
        // sees it.
        String language = getLanguageCode(context);
        applyLanguage(context, language);
    }

    public static String getLastSearch(Context context)
    {
        // Empty when nothing is stored; saveLastSearch writes the same key.
        String title = readPreference(PreferenceManager.getDefaultSharedPreferences(context), strings[11], "");
        return title;
    }

    public static void saveLastSearch(Context context, String title)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(strings[11], title);
        editor.commit();
    }

    public static String toBigIntegerHash(String clientHash)
    {
        String result = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance(strings[22]);
            digest.update(clientHash.getBytes());
            // The signum of 1 keeps the number positive. toString(16) drops leading zeros, so a
            // digest starting with 0x0a gives "a..." here but "0a..." from digestToHex.
            result = new BigInteger(1, digest.digest()).toString(16);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Prints the failure with the strings[21] prefix and returns null.
            System.out.println(strings[21] + e.getMessage());
        }
        return result;
    }

    /**
     * Returns an empty string, not null, when the algorithm named by strings[22] is unavailable.
     * The input bytes use the platform default charset.
     */
    public static final String toHex(String s)
    {
        String result = "";

        try
        {
            MessageDigest md = MessageDigest.getInstance(strings[22]);
            md.update(s.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
            {
                // Masking with 0xFF turns negative bytes into 0 to 255 before the hex conversion.
                String hex = Integer.toHexString(0xFF & digest[i]);
                while (hex.length() < 2)
                    hex = "" + hex;

                hexString.append(hex);
            }

            result = hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean clearServerInfo(Context context)
    {
        return saveServerInfo(context, "", "", "");
    }

    /**
     * XORs each char in place with a key chosen by position modulo 5, so position 7 uses the key
     * for 7 % 5 = 2. The result is then interned. The passed array is overwritten.
     */
    private static String decodeChars(char[] source)
    {
        for (int i = 0, len = source.length; i < len; i++)
        {
            char c = source[i];
            char xor;
            switch (i % 5)
            {
                case 0:
                    xor = 51;
                    break;

                case 1:
                    xor = 12;
                    break;

                case 2:
                    xor = 111;
                    break;

                case 3:
                    xor = 126;
                    break;

                default :
                    xor = 11;
                    break;
            }

            c = (char)(c ^ xor);
            source[i] = c;
        }

        return new String(source).intern();
    }

    /**
     * Only a one-character input has that character XORed with 0xb; empty and longer inputs pass
     * through unchanged. toCharArray returns a new array, so the source string is left untouched.
     */
    private static char[] prepareChars(String source)
    {
        char[] chars = source.toCharArray();
        if (chars.length == 1)
        {
            char value = chars[0];
            value ^= 0xb;
            chars[0] = value;
        }
        return chars;
    }

}
