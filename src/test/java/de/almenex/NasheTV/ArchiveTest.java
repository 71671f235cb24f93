/*
 * Drives the archive screen under Robolectric. Each test starts it with the extras the channel
 * screen sends, answers it by calling onSuccess with the shared ChannelGuide parser, and checks
 * the day strip, the channel gallery, the programme list, the seek controls and the hand-off to
 * the player. Background requests run inline through an overridden AsyncTask executor and are
 * counted, so a test can assert how many the screen sent. Every request URL is blank, so each
 * request fails by itself, and a test produces the server's answer by setting the guide's mode and
 * lists before calling onSuccess. The guide is a singleton, so setUp rebuilds its channel groups
 * before every test.
 */
package de.almenex.NasheTV;

import static de.almenex.NasheTV.TestHost.button;
import static de.almenex.NasheTV.TestHost.idle;
import static de.almenex.NasheTV.TestHost.installPlayer;
import static de.almenex.NasheTV.TestHost.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.base.Program;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

/** Issue 7: the archive screen, opened as the channel screen opens it. Every request's URL is blank, so each ends in the error path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.AndroidShowDialog.class)
public class ArchiveTest {

    /**
     * Seconds in one day; the screen's times are Unix seconds, so day offsets such as 14 * DAY are
     * built from this.
     */
    private static final long DAY = 86400L;
    private ChannelGuide guide;
    /**
     * Unix seconds taken once in setUp; every programme time and every expected day is an offset
     * from it.
     */
    private long now;
    /**
     * Counts every AsyncTask the screen starts; the executor set in setUp increments it.
     */
    private int requests;

    /** Requests run at once and are counted; two favourite channels and one other in the guide. */
    @Before
    public void setUp() {
        // Each task runs on the calling thread as soon as it is executed, so its failure is
        // already handled when the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(r -> { requests++; r.run(); });
        now = System.currentTimeMillis() / 1000L;
        // ApiClient's parser is shared across tests, so its groups are cleared before the three
        // channels are added; only Seven and Eight are favourites, which is why the channel
        // gallery later holds two entries.
        guide = ApiClient.getInstance().getResponseParser();
        guide.getChannelGroups().clear();
        ChannelGroup group = new ChannelGroup();
        group.setNumber(1);
        group.getChannels().add(channel(7, "Seven", true));
        group.getChannels().add(channel(8, "Eight", true));
        group.getChannels().add(channel(9, "Nine", false));
        guide.getChannelGroups().add(group);
    }

    private static Channel channel(int number, String name, boolean favorite) {
        Channel c = TestHost.channel(number, name);
        c.setFavorite(favorite);
        c.setArchive(true); // the flag the archive reads as "has an archive"
        return c;
    }

    private static Program program(long start, long end, String title) {
        Program p = new Program();
        p.setStartTime(start);
        p.setEndTime(end);
        p.setTitle(title);
        p.setSubtitle(title + " info");
        return p;
    }

    /** ChannelsActivity.openArchive's intent: its extras under its own (blank) keys, in its order. */
    private ArchiveActivity open() throws Exception {
        // Reads the extra keys from the channel screen's static array, so the intent matches what
        // openArchive builds, key for key.
        Field f = ChannelsActivity.class.getDeclaredField("encodedStrings");
        f.setAccessible(true);
        String[] k = (String[]) f.get(null);
        // The channel number and current programme times come from the guide's first other
        // channel, as the channel screen would pass them.
        Channel c = guide.getOtherChannels().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class);
        intent.putExtra(k[4], c.getNumber());
        intent.putExtra(k[9], c.getCurrentStart());
        intent.putExtra(k[6], c.getCurrentEnd());
        // The requested day is today's midnight in Unix seconds, which is why the strip opens on
        // today.
        intent.putExtra(k[8], AppState.truncateToDay(new Date(System.currentTimeMillis())).getTime() / 1000L);
        intent.putExtra(k[5], !c.hasArchive());
        intent.putExtra(k[7], true);
        // setup() runs create, start and resume; idle() then lets queued main-looper work, such as
        // the first day request, finish.
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** Opens the archive and picks channel "Eight" in the gallery; its EPG answer then arrives. */
    private ArchiveActivity openWithPrograms() throws Exception {
        ArchiveActivity a = open();
        ((Gallery) a.findViewById(R.id.channels_gallery)).performItemClick(null, 1, 1);
        respondEpg(a);
        return a;
    }

    /** The server's EPG answer, as ApiClient hands its parser to the screen. */
    private void respondEpg(ArchiveActivity a) {
        // The mode is set first so that onSuccess reads the programme list rather than a URL.
        guide.setMode(RequestType.EPG);
        guide.getUpcomingPrograms().clear();
        // Four programmes at hour offsets from now: Morning and Noon have ended, Live runs from
        // now-1h to now+1h, and Later has not aired, so rows 0 and 1 are recorded and row 3 is
        // not.
        guide.getUpcomingPrograms().add(program(now - 3 * 3600, now - 2 * 3600, "Morning"));
        guide.getUpcomingPrograms().add(program(now - 2 * 3600, now - 3600, "Noon"));
        guide.getUpcomingPrograms().add(program(now - 3600, now + 3600, "Live"));
        guide.getUpcomingPrograms().add(program(now + 3600, now + 7200, "Later"));
        a.onSuccess(guide);
        idle();
    }

    /** The server's answer to a recording's URL request (the parser's stream URL). */
    private void respondUrl(ArchiveActivity a, String url) throws Exception {
        // The stream URL has no public setter, so the field is written directly before the parser
        // is handed back in URL mode.
        Field f = ChannelGuide.class.getDeclaredField("streamUrl");
        f.setAccessible(true);
        f.set(guide, url);
        guide.setMode(RequestType.URL);
        a.onSuccess(guide);
        idle();
    }

    private static void key(Activity a, int code) {
        // The press goes to the activity's dispatchKeyEvent, so the screen's own key handling sees
        // it as it would a remote.
        press(a::dispatchKeyEvent, code);
    }

    private static ListView list(ArchiveActivity a) {
        return a.findViewById(R.id.programs_list);
    }

    private static View row(ArchiveActivity a, int position) {
        // A ListView only has children for visible rows, so the adapter position becomes a child
        // index by subtracting the first visible position; a row scrolled out of view gives null.
        return list(a).getChildAt(position - list(a).getFirstVisiblePosition());
    }

    private static void select(ArchiveActivity a, int position) {
        // setSelection leaves layout work on the looper, so the looper is idled before the row is
        // read.
        list(a).setSelection(position);
        idle();
    }

    private static long timestamp(ArchiveActivity a, int position) {
        // The row's play button holds that row's seek position in Unix seconds.
        return ((ArchivePlayButton) row(a, position).findViewById(R.id.icon)).getTimestamp();
    }

    private static int progress(ArchiveActivity a, int position) {
        // The seek bar's progress is seconds since the programme's start, as the seek test shows:
        // start + 60 gives 60.
        return ((SeekBar) row(a, position).findViewById(R.id.RewindBar)).getProgress();
    }

    private static Gallery days(ArchiveActivity a) {
        return a.findViewById(R.id.days_gallery);
    }

    /** A tap on a day of the strip: the gallery centres it and reports the click. */
    private static void pickDay(Gallery days, int position) {
        // The day is selected first, so getSelectedView is the tapped day when the click is
        // reported.
        days.setSelection(position);
        days.performItemClick(days.getSelectedView(), position, position);
        idle();
    }

    private static long dayOf(Gallery days) {
        // Strip items are Date values; dividing by 1000 gives Unix seconds to compare with
        // AppState.toDate results.
        return ((Date) days.getSelectedItem()).getTime() / 1000L;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first and returns the first match in pre-order, or null if the tree holds
        // none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the PieMenu's first slice (+2 minutes): the half circle opens to the right, slices run from the top. */
    private static void tapFirstSlice(PieMenu pie) {
        // Worked point: r is 77 dp and the angle is 72 degrees above horizontal, so x = r·cos72 ≈
        // 0.31r to the right of the left edge and y = h/2 − r·sin72 ≈ h/2 − 0.95r, near the top of
        // the half circle.
        float density = pie.getResources().getDisplayMetrics().density;
        double r = 77 * density, angle = Math.toRadians(72);
        float x = (float) (r * Math.cos(angle)), y = (float) (pie.getHeight() / 2f - r * Math.sin(angle));
        // A down and an up at the same point make a tap; no move events are needed.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The recording went to the saved player (its preference keys are blank, so it reads back its last value). */
    private static void assertVideoIntent(ArchiveActivity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The player is started for a result with request code 3, the result that the
        // return-from-player test later feeds back.
        assertEquals(3, started.requestCode);
        assertEquals("http://127.0.0.1/rec.ts", started.intent.getDataString());
        assertEquals(AppState.getServerInfo(a).getActivityName(), started.intent.getComponent().getClassName());
    }

    // --- jobs ---

    @Test
    public void opensWithDayStripFavouritesAndAsksTheServerWhenTheCacheIsEmpty() throws Exception {
        ArchiveActivity a = open();
        Gallery days = days(a);
        // 17 days: index 0 is 14 days back, index 14 is today, and indices 15 and 16 run two days
        // ahead.
        assertEquals(17, days.getCount());
        assertEquals(AppState.toDate(now).getTime() / 1000L, dayOf(days));
        assertEquals(AppState.toDate(now - 14 * DAY).getTime(), ((Date) days.getItemAtPosition(0)).getTime());
        Gallery channels = a.findViewById(R.id.channels_gallery);
        // Only the two favourites, Seven and Eight, are offered; Nine is left out.
        assertEquals(2, channels.getCount());
        assertEquals("Eight", ((Channel) channels.getItemAtPosition(1)).getName());
        // nothing cached: the day was asked of the server, whose request ended in the error path
        assertEquals(1, requests);
        // There is no adapter until an EPG answer arrives, since the only request failed.
        assertNull(list(a).getAdapter());
        assertFalse(a.isFinishing());

        respondEpg(a);
        assertEquals(4, list(a).getCount());
        assertEquals("Morning info", ((TextView) row(a, 0).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void changesDayByStripButtonsAndDayDialog() throws Exception {
        ArchiveActivity a = open();
        Gallery days = days(a);
        // Index 12 is two days back; next moves to index 13, one day back, and the media-previous
        // key steps back again to two days back.
        pickDay(days, 12);
        a.findViewById(R.id.next_day).performClick();
        assertEquals(AppState.toDate(now - DAY).getTime() / 1000L, dayOf(days));
        key(a, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(AppState.toDate(now - 2 * DAY).getTime() / 1000L, dayOf(days));
        assertEquals(4, requests); // open, strip pick, next, previous

        // A long press on the back button opens the day dialog instead of stepping one day.
        assertTrue(a.findViewById(R.id.prev_day).performLongClick());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DaysOfWeekDialog && dialog.isShowing());
        ListView dayList = dialog.findViewById(R.id.days);
        assertEquals(15, dayList.getCount()); // today back to 14 days ago
        // Item 5 of the dialog is five days back, and picking it also sends one request.
        dayList.performItemClick(null, 5, 5);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(AppState.toDate(now - 5 * DAY).getTime() / 1000L, dayOf(days));
        assertEquals(5, requests);

        // Menu item 8 opens the same dialog from the options menu.
        assertTrue(shadowOf(a).clickMenuItem(8));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchesChannelInTheGalleryAndShowsOrHidesIt() throws Exception {
        ArchiveActivity a = open();
        Gallery channels = a.findViewById(R.id.channels_gallery);
        // The expander is found by type anywhere in the window's view tree.
        ExpanderButton expander = find(a.getWindow().getDecorView(), ExpanderButton.class);
        // One click shows the channel gallery; the click on the channel label at the end hides it
        // again.
        expander.performClick();
        assertEquals(View.VISIBLE, channels.getVisibility());

        // Position 1 is Eight; choosing it asks for its EPG, the second request after the one sent
        // on opening.
        channels.performItemClick(null, 1, 1);
        assertEquals(2, requests);
        respondEpg(a);
        assertEquals("Eight", ((TextView) a.findViewById(R.id.channel)).getText().toString());
        assertEquals(4, list(a).getCount());

        a.findViewById(R.id.channel).performClick();
        assertEquals(View.GONE, channels.getVisibility());
    }

    @Test
    public void seeksByKeysAndByThePieMenu() throws Exception {
        ArchiveActivity a = openWithPrograms();
        long start = now - 2 * 3600;
        // Row 1 is Noon, which began two hours ago and ended one hour ago, so every step here
        // stays inside its recording.
        select(a, 1);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT); // a step back stops at the programme's start
        assertEquals(start, timestamp(a, 1));
        // Right, right, left nets one step forward, and the assertion shows that one step is 60 s.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(start + 60, timestamp(a, 1));
        assertEquals(60, progress(a, 1));

        list(a).performItemClick(row(a, 1), 1, 1); // a click on the row
        idle();
        // The click opens the PieMenu in a popup; the first slice adds two minutes, so the
        // position becomes 60 + 120 = 180 s past the start.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tapFirstSlice(popup.getContentView().findViewById(R.id.swipe));
        assertEquals(start + 180, timestamp(a, 1));
        assertEquals(180, progress(a, 1));
    }

    @Test
    public void playsARecordingThroughChooserOrSavedPlayerAndRefusesOutsideTheArchive() throws Exception {
        ArchiveActivity a = openWithPrograms();
        // Requests are counted from here, so the EPG request sent while opening does not skew the
        // checks.
        int before = requests;
        select(a, 1);
        key(a, KeyEvent.KEYCODE_ENTER);
        assertEquals(before + 1, requests); // the URL request
        // An empty URL is refused with url_failed and starts nothing.
        respondUrl(a, "");
        assertEquals(a.getString(R.string.url_failed), ShadowToast.getTextOfLatestToast());

        // With one player installed and none saved yet, a usable URL brings up the chooser titled
        // default_video_player.
        installPlayer();
        respondUrl(a, "http://127.0.0.1/rec.ts");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.default_video_player), shadowOf(chooser).getTitle().toString());
        // Picking the first entry saves that player and starts the recording.
        chooser.getListView().performItemClick(null, 0, 0);
        idle();
        assertVideoIntent(a);

        respondUrl(a, "http://127.0.0.1/rec.ts"); // the player is saved now: no chooser
        assertVideoIntent(a);

        select(a, 3); // not yet broadcast
        key(a, KeyEvent.KEYCODE_ENTER);
        assertEquals(a.getString(R.string.no_archive), ShadowToast.getTextOfLatestToast());
        // No new request: the screen refuses before it asks for a URL.
        assertEquals(before + 1, requests);
    }

    @Test
    public void refreshEpgDropsTheDayAndAsksAgain() throws Exception {
        ArchiveActivity a = openWithPrograms();
        int before = requests;
        // Menu item 6 drops the cached day and asks again, which is one more request; the screen
        // stays open.
        assertTrue(shadowOf(a).clickMenuItem(6));
        assertEquals(before + 1, requests);
        assertFalse(a.isFinishing());
        // The new answer lacks Later, so the list shrinking to three rows shows that the old day
        // was not kept.
        guide.getUpcomingPrograms().remove(3);
        guide.setMode(RequestType.EPG);
        a.onSuccess(guide);
        idle();
        assertEquals(3, list(a).getCount());
    }

    @Test
    public void returnFromPlayerMovesThePositionAndBackAsksBeforeLeaving() throws Exception {
        ArchiveActivity a = openWithPrograms();
        long start = now - 2 * 3600;
        // With a player already saved, the URL answer starts it directly, without a chooser.
        AppState.saveServerInfo(a, "org.example.player", "org.example.player.Play", "Player"); // picked before
        select(a, 1);
        key(a, KeyEvent.KEYCODE_ENTER);
        respondUrl(a, "http://127.0.0.1/rec.ts");
        Intent player = shadowOf(a).getNextStartedActivity();
        // The real wall clock is used: about 1.1 s pass before the result, so the position should
        // move by one or two seconds; the bound of 1 to 3 leaves room for rounding and slow runs.
        Thread.sleep(1100); // watched for a little over a second
        shadowOf(a).receiveResult(player, Activity.RESULT_OK, null);
        idle();
        long played = timestamp(a, 1) - start;
        assertTrue("played " + played, played >= 1 && played <= 3);
        // The progress follows the moved position, in the same seconds.
        assertEquals(played, progress(a, 1));

        select(a, 0);
        // Up from the first row wraps to the last, and Down from the last wraps back to the first.
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(3, list(a).getSelectedItemPosition());
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, list(a).getSelectedItemPosition());
        select(a, 3);
        key(a, KeyEvent.KEYCODE_DPAD_UP); // up from the last one moves up, it does not wrap
        assertEquals(2, list(a).getSelectedItemPosition());

        // Back asks first; only the positive button finishes the screen, with result code 1.
        a.onBackPressed();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(a.isFinishing());
        button(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
    }

    // --- rules ---

    // On every edge a tap in the middle slice picks it, and the centre of the half circle stays clear
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pieMenuPicksTheMiddleSliceAndClearsItsCentreOnEveryEdge() {
        // Each edge gets a fresh PieMenu, so no state from one edge carries over to the next.
        for (EdgeSide edge : EdgeSide.values()) {
            PieMenu pie = new PieMenu(RuntimeEnvironment.getApplication());
            pie.setPosition(edge);
            // Three equal slices drawn in green, so a hit point should read green and the middle
            // slice has index 1.
            CachedChannel slice = new CachedChannel("", Color.GREEN, Color.RED, null, null);
            pie.setAdapter(new ChannelListAdapterModel(new CachedChannel[] { slice, slice, slice }));
            int[] picked = { -1 };
            pie.setListener((item, index) -> picked[0] = index);
            // Unspecified specs let the menu choose its own size; it is then laid out at the
            // origin, so view and bitmap coordinates match.
            pie.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = pie.getMeasuredWidth(), h = pie.getMeasuredHeight();
            pie.layout(0, 0, w, h);

            // the middle slice points away from the edge; the pivot is the middle of the edge
            double away = EdgeSide.startRadians(edge) - Math.PI / 2, cos = Math.cos(away), sin = Math.sin(away);
            // Worked case: when away is 0, cos is 1 and sin is 0, so the pivot is (0, h/2) and the
            // tap lands 77 dp to its right; when away is π, the pivot is (w, h/2).
            float pivotX = (float) (w / 2.0 * (1 - cos)), pivotY = (float) (h / 2.0 * (1 + sin));
            float density = pie.getResources().getDisplayMetrics().density;
            float x = (float) (pivotX + 77 * density * cos), y = (float) (pivotY - 77 * density * sin);
            pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(edge.name(), 1, picked[0]);

            // Native graphics mode makes draw produce real pixels here, so colours can be read
            // back from the bitmap.
            Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            pie.draw(new Canvas(drawn));
            assertEquals(edge.name(), Color.GREEN, drawn.getPixel((int) x, (int) y));
            int holeX = (int) (pivotX + 17 * density * cos), holeY = (int) (pivotY - 17 * density * sin);
            // A point 17 dp out from the pivot must be fully transparent; clamping to w−1 and h−1
            // keeps it inside the bitmap when the pivot lies on the right or bottom edge, where
            // its coordinate equals w or h.
            assertEquals(edge.name(), 0, Color.alpha(drawn.getPixel(Math.min(holeX, w - 1), Math.min(holeY, h - 1))));
        }
    }

    @Test
    public void dayWindowRunsFrom13DaysBackToTwoAhead() throws Exception {
        ArchiveActivity a = open();
        Gallery days = days(a);
        // Index 16 is the last day of the strip; next is refused with no_archive and the day
        // stays.
        pickDay(days, 16); // two days ahead
        a.findViewById(R.id.next_day).performClick();
        assertEquals(a.getString(R.string.no_archive), ShadowToast.getTextOfLatestToast());
        assertEquals(AppState.toDate(now + 2 * DAY).getTime() / 1000L, dayOf(days));

        ShadowToast.reset();
        // Index 2 is 12 days back; one step back to 13 days back is allowed without a toast.
        pickDay(days, 2); // 12 days back
        a.findViewById(R.id.prev_day).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(AppState.toDate(now - 13 * DAY).getTime() / 1000L, dayOf(days));
        a.findViewById(R.id.prev_day).performClick(); // its midnight lies before now minus 14 days
        assertEquals(a.getString(R.string.no_archive), ShadowToast.getTextOfLatestToast());
        assertEquals(AppState.toDate(now - 13 * DAY).getTime() / 1000L, dayOf(days));
    }

    @Test
    public void archiveWindowOfATimestampDecidesTheSeekMenu() throws Exception {
        ArchiveActivity a = open();
        ((Gallery) a.findViewById(R.id.channels_gallery)).performItemClick(null, 1, 1);
        guide.setMode(RequestType.EPG);
        guide.getUpcomingPrograms().clear();
        // The three programmes straddle the window: one 15 days old, one starting ten minutes
        // inside the 14-day limit, and one a minute in the future; only the middle one may be
        // sought.
        guide.getUpcomingPrograms().add(program(now - 15 * DAY, now - 15 * DAY + 3600, "Too old"));
        guide.getUpcomingPrograms().add(program(now - 14 * DAY + 600, now - 14 * DAY + 4200, "Oldest kept"));
        guide.getUpcomingPrograms().add(program(now + 60, now + 3600, "Coming"));
        a.onSuccess(guide);
        idle();
        boolean[] expected = { false, true, false };
        for (int i = 0; i < expected.length; i++) {
            ShadowToast.reset();
            // A click on the play icon opens the seek popup for a time inside the archive and
            // otherwise shows a toast; the toast is reset first, so each row is judged on its own.
            row(a, i).findViewById(R.id.icon).performClick();
            idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("row " + i, expected[i], popup != null && popup.isShowing());
            assertEquals("row " + i, !expected[i], ShadowToast.getTextOfLatestToast() != null);
            // The popup is dismissed so the next row's check does not find it still showing.
            if (popup != null) popup.dismiss();
        }
    }
}
