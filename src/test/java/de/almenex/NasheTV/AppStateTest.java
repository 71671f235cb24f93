/*
 * Robolectric tests of AppState's static helpers and of the fixed group titles. They cover day
 * truncation, the archive window, weekday names, orientation set by the application, recursive
 * delete and toasts, with lightly built activities used mostly as contexts.
 */
package de.almenex.NasheTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.rest.ChannelGuide;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    /** ChannelsActivity.onCreate loads the title statics; the guide's fixed groups carry them. */
    @Test
    public void channelsScreenFillsTheGroupTitles() {
        // create() runs onCreate, which fills the title statics, so the guide must be built after
        // it for the asserts to see them.
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).create().get();

        ChannelGuide guide = new ChannelGuide();
        // With an empty JSON object the checks cover the fixed entries at the start of the list
        // and the last one.
        guide.loadChannelGroups(new JSONObject());
        ArrayList<ChannelGroup> tv = guide.getChannelGroups();
        assertEquals(activity.getString(R.string.all_groups), tv.get(0).getTitle());
        assertEquals(activity.getString(R.string.radio_channels), tv.get(1).getTitle());
        assertEquals(activity.getString(R.string.favorites), tv.get(2).getTitle());
        assertEquals(activity.getString(R.string.vod), tv.get(tv.size() - 1).getTitle());

        ArrayList<ChannelGroup> vod = guide.getAllGroups();
        assertEquals(activity.getString(R.string.back_to_tv), vod.get(0).getTitle());
        assertEquals(activity.getString(R.string.vod_favorites), vod.get(1).getTitle());
        assertEquals(activity.getString(R.string.vod_new_films), AppState.newFilmsTitle);
        assertEquals(activity.getString(R.string.vod_search_voice), AppState.voiceSearchTitle);
    }

    /** Day start (midnight in the zone the code names: blank, so GMT), the 14-day archive window, time left. */
    @Test
    public void dayStartArchiveWindowAndTimeLeft() {
        // 1700000000 s is 80000 s past a multiple of 86400, so truncating gives 1699920000 s, or
        // 1699920000000 ms; toDate takes seconds, truncateToDay a Date in milliseconds, and both
        // must land on the same instant.
        assertEquals(1699920000000L, AppState.toDate(1700000000L).getTime()); // 2023-11-14 22:13:20 -> 00:00
        assertEquals(1699920000000L, AppState.truncateToDay(new Date(1700000000000L)).getTime());

        long now = System.currentTimeMillis() / 1000L;
        // Cases lie well inside and outside the window, one hour back, 13 and 15 days back and one
        // hour ahead, so the exact 14-day edge is not tested.
        assertTrue(AppState.isRecentTimestamp(now - 3600));
        assertTrue(AppState.isRecentTimestamp(now - 13 * 86400));
        assertFalse(AppState.isRecentTimestamp(now - 15 * 86400));
        assertFalse(AppState.isRecentTimestamp(now + 3600));

        // the minutes-left format is a hidden string: running and ended programmes both give blank text
        assertEquals("", AppState.formatRemaining(now - 600, now + 600));
        assertEquals("", AppState.formatRemaining(now - 1200, now - 600));
    }

    @Test
    public void weekdayNames() {
        assertEquals("Monday", AppState.getWeekdayName(Calendar.MONDAY, Locale.ENGLISH));
        assertEquals("Sonntag", AppState.getWeekdayName(Calendar.SUNDAY, Locale.GERMAN));
        // no language chosen: the app's locale has a blank code
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).get();
        // The activity is only built, not created, and serves just as getLocale's context.
        assertEquals("Mon", AppState.getWeekdayName(Calendar.MONDAY, AppState.getLocale(activity)));
    }

    /** Without the sensor setting the screen keeps the orientation it has (portrait here). */
    @Test
    public void orientationKeepsPortrait() {
        // setup() runs the activity to resumed; the cast needs the application Robolectric built
        // from the manifest to be a NasheTVApplication.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((NasheTVApplication) RuntimeEnvironment.getApplication()).applyOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** The update's old download is deleted whether it is a folder or a plain file. */
    @Test
    public void deleteRecursiveDeletesAPlainFile() throws Exception {
        // createTempFile makes the file on disk, so deleteRecursive gets an existing plain file
        // rather than a folder.
        File file = File.createTempFile("update", ".apk");
        assertTrue(AppState.deleteRecursive(file));
        assertFalse(file.exists());
    }

    @Test
    public void toastShowsItsText() {
        // ShadowToast records the last toast shown, so its text can be read back without a screen.
        AppState.showToast(Robolectric.buildActivity(LoginActivity.class).get(), "too short", Toast.LENGTH_LONG);
        assertEquals("too short", ShadowToast.getTextOfLatestToast());
    }
}
