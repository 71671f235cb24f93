/*
 * Drives the channel screen's video library mode through menu clicks, keys, swipes and recognizer
 * results. It checks views, toasts, progress messages and whether a background request was queued.
 * setUp holds every request in a paused executor and clears the shared singleton state, and most
 * tests then call enterVod to reach VOD mode with a genre list and a two-poster page. Server
 * answers are never fetched. reply first runs the held requests, then writes a mode and an empty
 * error code into the shared ChannelGuide and passes it to the screen's onSuccess. Any request
 * that onSuccess itself starts therefore stays queued for a hasQueuedTasks check.
 */
package de.almenex.NasheTV;

import static de.almenex.NasheTV.TestHost.channel;
import static de.almenex.NasheTV.TestHost.holdRequests;
import static de.almenex.NasheTV.TestHost.idle;
import static de.almenex.NasheTV.TestHost.listChannels;
import static de.almenex.NasheTV.TestHost.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.base.Labeled;
import de.almenex.NasheTV.base.Video;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

/** Issue 6: the video library (VOD) mode of the channel screen and its voice search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.AndroidShowDialog.class)
public class ChannelsVodTest {
    @Rule
    public final TestRule session = TestHost.session();

    /**
     * Requests the screen submits wait here until finishRequests runs them, so hasQueuedTasks
     * shows whether the last action sent anything.
     */
    private PausedExecutorService background;
    private ChannelsActivity screen;
    /**
     * The parser singleton held by ApiClient; tests write simulated answers into it, so its VOD
     * list must be emptied before each test or the previous test's posters would carry over.
     */
    private ChannelGuide guide;

    @Before
    public void setUp() {
        background = holdRequests();
        guide = ApiClient.getInstance().getResponseParser();
        guide.getVodVideos().clear();
        SelectionRegistry.getInstance().replaceEntries("", ContentType.VOD); // no favourite videos yet
    }

    /** The main menu dialog, button VOD: the channel screen asks the server for the library. */
    private void enterVod() throws Exception {
        openTv();
        screen.showMainMenuDialog();
        // The latest dialog is the main menu just shown; its VOD button switches the screen's
        // mode.
        latestDialog().findViewById(R.id.vod).performClick();
        // After the click's posted work runs, the screen must already be in VOD mode and have
        // queued its library request, which the next two asserts check.
        idle();
        assertTrue(screen.isVodMode());
        assertTrue(background.hasQueuedTasks());
        // the server's answer: one genre ("new films") and a page of posters
        guide.loadCategories(new JSONObject().put("", new JSONObject()));
        // Two plain posters: position 0 is Alpha (id 11, unprotected) and position 1 is Beta (id
        // 12, rating 1); later tests rely on these positions and ids.
        showPage(video(11, "Alpha", 0), video(12, "Beta", 1));
    }

    /** The channel screen in TV mode; its first request has failed. */
    private void openTv() {
        screen = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        // Running the held startup request empties the queue, so later hasQueuedTasks checks see
        // only requests the test itself caused.
        finishRequests();
    }

    private void finishRequests() {
        TestHost.finishRequests(background);
    }

    /** The server's answer to the last request, as ApiClient hands it to the screen. */
    private void reply(RequestType type) {
        // Held requests run before the answer is delivered, so the queue afterwards holds only
        // what onSuccess starts, such as the favourites page reload.
        finishRequests();
        guide.setErrorCode("");
        guide.setMode(type);
        // The answer goes straight to the screen, as ApiClient would deliver it, without any
        // network step.
        screen.onSuccess(guide);
        // Lets the UI work posted by onSuccess run before the caller asserts on views or toasts.
        idle(500);
    }

    private void showPage(Video... videos) {
        // A page answer replaces the whole list, so earlier posters never mix into the new grid.
        guide.getVodVideos().clear();
        Collections.addAll(guide.getVodVideos(), videos);
        // Every page in these tests, whether genre, search or favourites, is delivered with this
        // one mode.
        reply(RequestType.VOD_MOVIES_GENRE);
    }

    /** A video as the server describes it (rating 1 = protected). */
    private static Video video(int id, String title, int rating) {
        // Fields are written in the order Video.CREATOR reads them; the detail test shows where
        // they land: "Drama" as genre, 5400 as length, "1999" as release year, "A story." as
        // description, "USA" as country. Moving one write shifts every later field.
        Parcel p = Parcel.obtain();
        p.writeInt(id);
        p.writeString(title);
        p.writeString("Drama");
        p.writeString("");
        p.writeInt(rating);
        p.writeInt(5400);
        p.writeInt(-1);
        p.writeString("1999");
        p.writeString("A story.");
        p.writeString("USA");
        p.writeString("");
        p.writeByte((byte) 0);
        // Rewinds to the first write so createFromParcel reads from the start and not from the end
        // of the data.
        p.setDataPosition(0);
        Video v = Video.CREATOR.createFromParcel(p);
        p.recycle();
        return v;
    }

    private static Video tile(boolean previous) {
        // A navigation tile rather than a film: true marks the previous-page tile, which the grid
        // labels with prev_page; false marks the next-page tile.
        Video v = new Video();
        if (previous) {
            v.markPreviousPage();
        } else {
            v.markNextPage();
        }
        return v;
    }

    private GridView grid() {
        return (GridView) screen.findViewById(R.id.vod_grid);
    }

    private ListView genres() {
        return (ListView) screen.findViewById(R.id.vod_genres);
    }

    private static void click(AdapterView<?> list, int position) {
        // No item view is passed; position and id are both the index, which is enough for the
        // screen's item-click handlers.
        list.performItemClick(null, position, position);
        idle(500);
    }

    private void clickGenre(int id) {
        // Looks genres up by id, so tests don't depend on list order; an id not in the list fails
        // the test with an AssertionError.
        for (int i = 0; i < genres().getCount(); i++) {
            if (((Labeled) genres().getItemAtPosition(i)).getId() == id) {
                click(genres(), i);
                return;
            }
        }
        throw new AssertionError("no genre " + id);
    }

    private void key(View view, int keyCode) {
        // Focus first, so the key reaches the view that holds it, as it would from a remote.
        view.requestFocus();
        TestHost.press(view::dispatchKeyEvent, keyCode);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle(500);
    }

    private CharSequence progressMessage() {
        // Only valid while a ProgressDialog is the latest dialog; its message tells which kind of
        // request the screen just started.
        return shadowOf((ProgressDialog) latestDialog()).getMessage();
    }

    // Job 1: genre list and poster grid shown, channel list hidden, voice button shown; Back asks, then TV
    @Test
    public void enteringVodShowsGenresAndPostersAndBackAsksFirst() throws Exception {
        enterVod();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vod_main).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.main).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.voice_search).getVisibility());
        assertEquals(2, grid().getCount());
        // Five entries, matching what the next test's clicks do: 5671 back to TV (labelled
        // back_to_tv), 6003 text search, 6004 voice search, 6007 favourites, and 5672 the one
        // genre, which asks for a page.
        assertEquals(Arrays.asList(5671, 6003, 6004, 6007, 5672), genreIds());
        assertEquals(str(R.string.back_to_tv), ((Labeled) genres().getItemAtPosition(0)).getName());

        // Back does not leave at once: the screen stays in VOD mode and shows the vod_leave
        // question; only its positive button returns to TV.
        screen.onBackPressed();
        assertTrue(screen.isVodMode());
        assertEquals(str(R.string.vod_leave), shadowOf((AlertDialog) latestDialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isTvMode());
        assertEquals(View.GONE, screen.findViewById(R.id.vod_main).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main).getVisibility());
    }

    private ArrayList<Integer> genreIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < genres().getCount(); i++) {
            ids.add(((Labeled) genres().getItemAtPosition(i)).getId());
        }
        return ids;
    }

    // Job 2: a genre asks for its first page; the special items: back to TV, search, voice, favourites
    @Test
    public void pickingGenresAndSpecialItems() throws Exception {
        enterVod();
        clickGenre(5672);
        // The vod_get_genres progress message is the sign that a page request was started.
        assertEquals(str(R.string.vod_get_genres), progressMessage().toString());
        showPage(video(13, "Gamma", 0));
        // On a one-poster page with no previous tile, P cannot go back and only toasts the limit.
        key(grid(), KeyEvent.KEYCODE_P);
        assertEquals(str(R.string.prev_film_limit), ShadowToast.getTextOfLatestToast());

        clickGenre(6003);
        assertTrue(latestDialog().findViewById(R.id.search_text) instanceof EditText);
        latestDialog().dismiss();

        clickGenre(6004);
        // The voice entry launches the recognizer with the same request code 1001 as the voice
        // button.
        assertEquals(1001, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        clickGenre(6007);
        // Favourites first sends an init request; only after its answer does the page request
        // follow, with the usual progress message.
        assertTrue(background.hasQueuedTasks());
        reply(RequestType.VOD_FAVORITES_INIT);
        assertEquals(str(R.string.vod_get_genres), progressMessage().toString());

        clickGenre(5671);
        assertTrue(screen.isTvMode());
        assertEquals(View.GONE, screen.findViewById(R.id.vod_main).getVisibility());
    }

    // Job 3 and rule: page tiles, P/N and rewind/fast-forward keys, a swipe; one page: limit toasts only
    @Test
    public void pagesStopAtTheFirstAndLastPage() throws Exception {
        enterVod();
        // Previous tile at 0, Alpha at 1, next tile at 2; because the server sent no further page,
        // every paging action below only toasts its limit.
        showPage(tile(true), video(11, "Alpha", 0), tile(false));
        assertEquals(str(R.string.prev_page), ((TextView) grid().getAdapter().getView(0, null, grid())
                .findViewById(R.id.title)).getText().toString());
        click(grid(), 0);
        assertEquals(str(R.string.prev_film_limit), ShadowToast.getTextOfLatestToast());
        click(grid(), 2);
        assertEquals(str(R.string.next_film_limit), ShadowToast.getTextOfLatestToast());
        key(grid(), KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(str(R.string.prev_film_limit), ShadowToast.getTextOfLatestToast());
        key(grid(), KeyEvent.KEYCODE_N);
        assertEquals(str(R.string.next_film_limit), ShadowToast.getTextOfLatestToast());
        // Cleared so the swipe's toast cannot be confused with the one from N just before.
        ShadowToast.reset();
        // Moving from x 500 to 50 goes to the next page, and 50 to 500 to the previous one, as the
        // toasts show.
        swipe(500, 50);
        assertEquals(str(R.string.next_film_limit), ShadowToast.getTextOfLatestToast());
        swipe(50, 500);
        assertEquals(str(R.string.prev_film_limit), ShadowToast.getTextOfLatestToast());
        // None of the seven paging attempts reached the server.
        assertFalse(background.hasQueuedTasks());
    }

    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, a move at the midpoint and up within 40 ms at the same height; all share downTime
        // t, as MotionEvent.obtain expects for one gesture.
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    // Job 4: the detail dialog shows the video; choosing its file asks for the stream address
    @Test
    public void videoDetailShowsInfoAndPlaysChosenFile() throws Exception {
        enterVod();
        // Position 0 is Alpha, built by video() with the parcel values checked below.
        VodDetailDialog detail = openDetail(0);
        assertEquals(str(R.string.vod_country) + " USA", label(detail, R.id.vod_country));
        assertEquals(str(R.string.vod_release_date) + " 1999", label(detail, R.id.vod_release_year));
        assertEquals("A story.", label(detail, R.id.description));
        assertEquals(String.format(str(R.string.vod_genre), "Drama"), label(detail, R.id.vod_genre));
        // Uses AppState.formatDuration, so the test follows the app's own formatting of the 5400
        // length.
        assertEquals(String.format(str(R.string.vod_length), AppState.formatDuration(5400)),
                label(detail, R.id.vod_length));
        ListView files = (ListView) detail.findViewById(R.id.video_files);
        // The file list shows the film itself at position 1.
        assertEquals("Alpha", ((Video) files.getItemAtPosition(1)).getTitle());

        click(files, 1);
        // Choosing a file closes the detail dialog and starts the stream address request.
        assertFalse(detail.isShowing());
        assertTrue(background.hasQueuedTasks());
        assertEquals(str(R.string.msg_get_url), progressMessage().toString());
    }

    /** Clicks a poster: its detail dialog opens. */
    private VodDetailDialog openDetail(int position) {
        click(grid(), position);
        return (VodDetailDialog) latestDialog();
    }

    private static String label(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // Job 4: a series lists its files first; a protected video asks for the parental code
    @Test
    public void seriesListsFilesAndProtectedVideoAsksForCode() throws Exception {
        enterVod();
        Video series = new Video();
        // A video loaded from JSON with only this one key; the test treats it as a series.
        series.loadFromJson(new JSONObject().put("", 5));
        showPage(series, video(12, "Beta", 1));
        VodDetailDialog detail = openDetail(0);
        ListView files = (ListView) detail.findViewById(R.id.video_files);
        // For a series, the first file click keeps the dialog open and asks for episodes instead
        // of a stream.
        click(files, 1);
        assertTrue(detail.isShowing());
        guide.getVideos().clear();
        guide.getVideos().add(video(21, "Episode 1", 1));
        guide.getVideos().add(video(22, "Episode 2", 1));
        finishRequests();
        guide.setMode(RequestType.VOD_FILM_DATA);
        // The episodes answer is delivered to the dialog itself, not to the screen, in
        // VOD_FILM_DATA mode.
        detail.onSuccess(guide);
        // The list holds one entry beyond the two episodes, so episode 2 sits at position 2.
        assertEquals(2, files.getCount() - 1);
        assertEquals("Episode 2", ((Video) files.getItemAtPosition(2)).getTitle());

        // Both episodes are rated 1, so choosing one asks for the parental code instead of
        // playing.
        click(files, 2);
        AlertDialog code = (AlertDialog) latestDialog();
        assertEquals(str(R.string.protected_video), shadowOf(code).getTitle().toString());
        // Confirming with an empty code only toasts; no request is queued.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.parental_code_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(background.hasQueuedTasks());

        // Position 1 is Beta, also rated 1; with a code entered, the stream request starts.
        detail = openDetail(1);
        click((ListView) detail.findViewById(R.id.video_files), 1);
        ((EditText) latestDialog().findViewById(R.id.password)).setText("1234");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.msg_get_url), progressMessage().toString());
    }

    // Job 5 and rule: Menu on a poster adds it, again removes it (after the warning); each answer toasts
    @Test
    public void menuKeyTogglesFavoriteVideo() throws Exception {
        enterVod();
        grid().setSelection(0);
        key(grid(), KeyEvent.KEYCODE_MENU);
        // The registry changes at once, before the server has answered the add request.
        assertTrue(SelectionRegistry.getInstance().idsFor(ContentType.VOD).contains(11));
        reply(RequestType.VOD_FAVORITES_UPDATE_ADD);
        assertEquals(str(R.string.vod_favorite_added), ShadowToast.getTextOfLatestToast());

        // A second Menu removes the id locally at once, but the delete request waits for the
        // warning dialog's positive button.
        key(grid(), KeyEvent.KEYCODE_MENU);
        assertFalse(SelectionRegistry.getInstance().idsFor(ContentType.VOD).contains(11));
        assertFalse(background.hasQueuedTasks());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(background.hasQueuedTasks());
        reply(RequestType.VOD_FAVORITES_UPDATE_DELETE);
        assertEquals(str(R.string.vod_favorite_deleted), ShadowToast.getTextOfLatestToast());
    }

    // Job 5: on the favourites page an answer reloads the page
    @Test
    public void favoritesPageReloadsAfterChange() throws Exception {
        enterVod();
        clickGenre(6007);
        reply(RequestType.VOD_FAVORITES_INIT);
        showPage(video(11, "Alpha", 0));
        // Once the favourites page is showing, a favourites-change answer queues a reload of that
        // page.
        reply(RequestType.VOD_FAVORITES_UPDATE_ADD);
        assertTrue(background.hasQueuedTasks());
    }

    // Job 6 and rule: the search dialog shows the last search; under 3 characters is refused
    @Test
    public void textSearchNeedsThreeCharacters() throws Exception {
        enterVod();
        clickGenre(6003);
        EditText field = (EditText) latestDialog().findViewById(R.id.search_text);
        field.setText("ab");
        // Two characters are refused with a toast and nothing is sent.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.search_string_short), ShadowToast.getTextOfLatestToast());
        assertFalse(background.hasQueuedTasks());

        clickGenre(6003);
        field = (EditText) latestDialog().findViewById(R.id.search_text);
        field.setText("Matrix");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.vod_get_genres), progressMessage().toString());

        clickGenre(6003);
        // The dialog reopens with the last search, stored in lower case.
        assertEquals("matrix", ((EditText) latestDialog().findViewById(R.id.search_text)).getText().toString());
    }

    // Job 7: the voice button asks the recognizer; its answer runs a command; each error code has a toast
    @Test
    public void voiceButtonSendsRecognizerIntentAndErrorsToast() throws Exception {
        enterVod();
        screen.findViewById(R.id.voice_search).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1001, sent.requestCode);

        int[] codes = { RecognizerIntent.RESULT_AUDIO_ERROR, RecognizerIntent.RESULT_CLIENT_ERROR,
                RecognizerIntent.RESULT_NETWORK_ERROR, RecognizerIntent.RESULT_NO_MATCH,
                RecognizerIntent.RESULT_SERVER_ERROR };
        int[] toasts = { R.string.voice_search_audio_error, R.string.voice_search_client_error,
                R.string.voice_search_network_error, R.string.voice_search_no_match,
                R.string.voice_search_server_error };
        for (int i = 0; i < codes.length; i++) {
            // Each failing result code comes with null data and must map to its own toast.
            shadowOf(screen).receiveResult(sent.intent, codes[i], null);
            assertEquals(str(toasts[i]), ShadowToast.getTextOfLatestToast());
        }

        // The words after the command phrase are searched in lower case and saved as the last
        // search.
        say(sent.intent, "Search film Matrix");
        assertEquals(str(R.string.vod_get_genres), progressMessage().toString());
        assertEquals("matrix", AppState.getLastSearch(screen));

        say(sent.intent, "Search film"); // the phrase alone: an empty title is searched
        assertEquals("", AppState.getLastSearch(screen));
    }

    // Rule: the voice button built in code (no attributes) has its round background, which takes its colour
    @Test
    public void voiceButtonBuiltInCodeTakesItsColour() {
        FloatingActionButton button = new FloatingActionButton(RuntimeEnvironment.getApplication());
        button.setColor(Color.RED);
        assertTrue(button.getBackground() instanceof GradientDrawable);
        // setColor tints the round GradientDrawable that the button makes for itself when no
        // attributes are given.
        assertEquals(ColorStateList.valueOf(Color.RED), ((GradientDrawable) button.getBackground()).getColor());
    }

    private void say(Intent request, String words) {
        // One recognition candidate only, stored under the extra key the screen reads.
        Intent answer = new Intent().putStringArrayListExtra("", new ArrayList<String>(Arrays.asList(words)));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        idle(500);
    }

    // Job 7: in TV mode the answer runs a TV command, such as starting a channel named in it
    @Test
    public void voiceStartsChannelByNameInTvMode() throws Exception {
        openTv();
        listChannels(channel(2, "Sport Two"));
        screen.findViewById(R.id.voice_search).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        say(request, "Select channel"); // the phrase alone names no channel
        assertTrue(screen.isTvMode());
        // The lowercase word "sport" finds the channel "Sport Two", and the screen asks for its
        // stream.
        say(request, "Watch channel sport");
        assertEquals(str(R.string.msg_get_url), progressMessage().toString());
    }

    // Rule: voice commands match whole phrases in any case; anything else is searched as a film title
    @Test
    public void voiceCommandsMatchWholePhrases() throws Exception {
        enterVod();
        screen.findViewById(R.id.voice_search).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;

        grid().requestFocus();
        grid().setSelection(1);
        // The command acts on the selected poster, Beta (id 12), even though it is in upper case.
        say(request, "ADD TO FAVORITES");
        assertTrue(SelectionRegistry.getInstance().idsFor(ContentType.VOD).contains(12));

        // Runs the add request so the next check of the queue sees only new requests.
        finishRequests();
        // An extra word breaks the phrase, so the whole sentence is searched as a title instead.
        say(request, "open favorites please");
        assertEquals("open favorites please", AppState.getLastSearch(screen));
        finishRequests();

        say(request, "Open Favorites");
        assertTrue(background.hasQueuedTasks());
        reply(RequestType.VOD_FAVORITES_INIT);
        assertEquals(str(R.string.vod_get_genres), progressMessage().toString());

        // Unmatched words go to the title search, which refuses fewer than three characters.
        say(request, "ab");
        assertEquals(str(R.string.search_string_short), ShadowToast.getTextOfLatestToast());

        // The voice command returns to TV directly, without the leave question that Back on the
        // screen asks.
        say(request, "Back");
        assertTrue(screen.isTvMode());
    }
}
