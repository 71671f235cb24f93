/*
 * Exercises the channel list screen under Robolectric. Each test opens the screen, fills it by
 * placing channels in ApiClient's shared parser, then drives it with clicks and key presses and
 * checks toasts, dialogs, started activities and how many requests were sent. Requests wait on a
 * paused executor and run only when a test calls finishRequests, so a count can be taken after
 * each action. Every request has a blank URL and fails with internal_error. Server replies are
 * produced by passing an empty JSON object through ApiClient.handleResponse.
 */
package de.almenex.NasheTV;

import static de.almenex.NasheTV.TestHost.button;
import static de.almenex.NasheTV.TestHost.channel;
import static de.almenex.NasheTV.TestHost.holdRequests;
import static de.almenex.NasheTV.TestHost.idle;
import static de.almenex.NasheTV.TestHost.installPlayer;
import static de.almenex.NasheTV.TestHost.listChannels;
import static de.almenex.NasheTV.TestHost.press;
import static de.almenex.NasheTV.TestHost.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.adapters.ChannelListAdapter;
import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.JsonRequestTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.AndroidShowDialog.class)
public class ChannelsTvTest {
    @Rule
    public final TestRule session = TestHost.session();

    /**
     * Collects the requests the screen submits; none of them runs until finishRequests.
     */
    private PausedExecutorService background;
    private ChannelsActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        background = holdRequests();
    }

    /**
     * Runs the held requests; the tests compare its result with the number of requests they expect
     * the last action to have sent.
     */
    private int finishRequests() {
        return TestHost.finishRequests(background);
    }

    /** Starts the screen as NasheTVActivity's tab 0 does; its first request fails (blank URL). */
    private void open() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), ChannelsActivity.class);
        // setup() creates, starts and resumes the activity, which submits the channel request.
        screen = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        list = (ListView) screen.findViewById(R.id.channels_list);
        // Running the request now makes its failure toast appear before any test checks.
        finishRequests();
    }

    /** The screen with these channels listed, as after the channel list reply: ChannelGuide.loadChannelGroups puts
     *  a copy of each in the all-channels group (5668) and each in a group of its own. */
    private void openWith(Channel... channels) {
        open();
        // The group gets the channels themselves while their copies go to the list, so the group's
        // entries and the listed ones are separate objects.
        ChannelGroup news = new ChannelGroup();
        news.setNumber(1);
        news.setTitle("News");
        Channel[] copies = new Channel[channels.length];
        for (int i = 0; i < channels.length; i++) {
            channels[i].setCategory(news.getTitle());
            news.getChannels().add(channels[i]);
            copies[i] = new Channel(channels[i]);
        }
        listChannels(copies);
        // The group is inserted at position 3 of the guide's groups; the group test picks that
        // position.
        ApiClient.getInstance().getResponseParser().getChannelGroups().add(3, news);
    }

    private void openWithChannels() {
        openWith(channel(1, "One"), channel(2, "Two"), channel(3, "Three"));
    }

    /** A reply to a request of this type, through ApiClient's handler and the guide's parser. */
    private static void reply(RequestType type) throws Exception {
        ApiClient api = ApiClient.getInstance();
        // The task carries only the type; the empty JSON gives the reply no data, so a URL reply
        // has no URL.
        api.handleResponse(new JsonRequestTask(api, type, ""), new JSONObject());
    }

    private void key(int action, int keyCode) {
        // Sent straight to the list as a single event of the given action, not a full press; the
        // looper is then idled for posted work.
        list.dispatchKeyEvent(new KeyEvent(action, keyCode));
        idle();
    }

    /** A digit on the list opens the number dialog. */
    private AlertDialog numberEntry(int digitKey) {
        key(KeyEvent.ACTION_DOWN, digitKey);
        // The latest alert dialog is taken to be the number entry, so no other alert may open in
        // between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Channel selected() {
        return (Channel) list.getSelectedItem();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Job 1: the screen opens, its channel request fails with the error toast and it stays; the list reply fills
    // the list and the EPG pane shows the first channel
    @Test
    public void opensLoadsChannelsAndShowsListAndEpgPane() {
        openWith(channel(1, "One"), channel(2, "Two"));
        // The toast comes from the first, failed request; the screen stays open.
        assertEquals(str(R.string.internal_error), toast());
        assertFalse(screen.isFinishing());
        assertEquals(2, list.getCount());
        assertEquals("One", selected().getName());
        assertEquals("One", ((TextView) screen.findViewById(R.id.epg_channel_name)).getText().toString());
        assertEquals(3, ((ListView) screen.findViewById(R.id.current_epg_list)).getCount());
    }

    // Job 2: a click asks the stream URL; the reply's URL (blank key, so empty) ends in url_failed
    @Test
    public void clickOnChannelRequestsItsStreamUrl() throws Exception {
        openWithChannels();
        // Clicking row 1 sends one URL request, which runs and fails like every request here.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, finishRequests());
        assertEquals(str(R.string.internal_error), toast());

        // The reply's URL is empty, so url_failed is shown and no player is started.
        reply(RequestType.URL);
        assertEquals(str(R.string.url_failed), toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // Job 2 and rule: the chooser lists the installed players; the pick is saved and started with a VIEW intent;
    // the next playback goes straight to the saved player
    @Test
    public void chooserSavesPickedPlayerAndNextPlaybackUsesIt() {
        installPlayer();
        openWithChannels();
        // no reply can carry a URL (its key is blank): the chooser opens as onSuccess opens it for a URL reply
        new UrlPlayerChooser(screen, screen, "http://127.0.0.1/live", true).show();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Only the one installed player is listed, under its label.
        assertEquals(1, chooser.getListView().getCount());
        assertEquals("Player", chooser.getListView().getAdapter().getItem(0).toString());

        // Choosing it saves the player, so the server info counts as configured, and starts it
        // with the URL as the intent's data.
        shadowOf(chooser).clickOnItem(0);
        idle();
        assertTrue(AppState.getServerInfo(screen).isConfigured());
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://127.0.0.1/live", play.getDataString());

        // Dialogs are reset, so the null check below shows that no chooser opened for the second
        // playback.
        ShadowDialog.reset();
        ChannelsActivity.accessStartPlayback(screen, "http://127.0.0.1/live", true);
        assertEquals(AppState.getServerInfo(screen).getPackageName(), shadowOf(screen).getNextStartedActivity().getPackage());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Rule: the chooser sorts the players by label, a styled label too
    @Test
    public void chooserSortsPlayersWithStyledLabels() {
        installPlayer();
        // A SpannedString label must sort by its text: Alpha comes before Player.
        installPlayer(new SpannedString("Alpha"), "org.example.alpha");
        openWithChannels();
        new UrlPlayerChooser(screen, screen, "http://127.0.0.1/live", true).show();
        ListView players = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("Alpha", players.getAdapter().getItem(0).toString());
        assertEquals("Player", players.getAdapter().getItem(1).toString());
    }

    // Rule: the list shows one header per category, however its name was made; a channel without archive has the
    // no-archive guide icon, one with archive the guide icon
    @Test
    public void channelRowsHeadersAndGuideIcons() {
        openWith(channel(1, "One"), channel(2, "Two"));
        Channel one = channel(1, "One"), two = channel(2, "Two");
        one.setCategory(new String("News"));
        two.setCategory(new String("News"));
        // Two channels with equal but separate category strings give one header and two rows, 3
        // items in all, so categories are compared by content.
        assertEquals(3, new ChannelListAdapter(screen, new ArrayList<Channel>(Arrays.asList(one, two))).getCount());

        // Only Two is given an archive here, and only its row shows the plain guide icon.
        one.setFavorite(false);
        two.setArchive(true);
        listChannels(one, two);
        assertEquals(R.drawable.epg_icon_no_archive, guideIcon(0));
        assertEquals(R.drawable.epg_icon, guideIcon(1));
    }

    private int guideIcon(int row) {
        EpgButton button = (EpgButton) list.getChildAt(row).findViewById(R.id.epg_button);
        // The drawable is matched by the resource id it was created from, read through its shadow.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    // Job 3 and rule: a protected channel needs the parental code; a wrong PIN is refused, the right one asks the URL
    @Test
    public void protectedChannelAsksPinRightPinPlaysWrongPinRefused() {
        Channel locked = channel(1, "Locked");
        locked.setLocked(true);
        openWith(locked);

        // With no parental code set, a click on a locked channel only shows parental_code_empty.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(str(R.string.parental_code_empty), toast());

        ApiClient.getInstance().setParentCode("1234");
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pin.findViewById(R.id.password)).setText("0000");
        // A wrong PIN is refused with a toast and sends nothing.
        button(pin, DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.protected_password_incorrect), toast());
        assertEquals(0, finishRequests());

        list.performItemClick(list.getChildAt(0), 0, 0);
        pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pin.findViewById(R.id.password)).setText("1234");
        // The right PIN sends the URL request, which fails like every request here.
        button(pin, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, finishRequests());
        assertEquals(str(R.string.internal_error), toast());
    }

    // Job 4: a digit opens the number dialog with the matching name; Enter plays; "select" only highlights;
    // an unknown number says channel_not_found
    @Test
    public void digitKeysOpenNumberEntry() {
        openWithChannels();
        // Digit 2 fills in 2 and shows the second channel's name; the name follows later edits of
        // the number.
        AlertDialog entry = numberEntry(KeyEvent.KEYCODE_2);
        EditText number = (EditText) entry.findViewById(R.id.channel);
        TextView name = (TextView) entry.findViewById(R.id.preselected_channel);
        assertEquals("2", number.getText().toString());
        assertEquals("Two", name.getText().toString());

        number.setText("3");
        assertEquals("Three", name.getText().toString());
        // The negative button only selects the channel and sends no request.
        button(entry, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Three", selected().getName());
        assertEquals(0, finishRequests());

        entry = numberEntry(KeyEvent.KEYCODE_1);
        // Enter in the number field closes the dialog and plays the channel, which is one request.
        press(entry.findViewById(R.id.channel)::dispatchKeyEvent, KeyEvent.KEYCODE_ENTER);
        assertFalse(entry.isShowing());
        assertEquals(1, finishRequests());

        // 9 matches no channel, so the positive button shows channel_not_found.
        button(numberEntry(KeyEvent.KEYCODE_9), DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.channel_not_found), toast());
    }

    // Rule: Left/Right step the number within 1-999; Up on the first channel wraps to the last, Down on the last
    // to the first
    @Test
    public void numberStepsStayWithinBoundsAndListWraps() {
        openWithChannels();
        AlertDialog entry = numberEntry(KeyEvent.KEYCODE_1);
        EditText number = (EditText) entry.findViewById(R.id.channel);
        // Left at 1 stays at 1 and Right at 999 stays at 999; in between, each press steps by one.
        press(number::dispatchKeyEvent, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("1", number.getText().toString());
        press(number::dispatchKeyEvent, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2", number.getText().toString());
        number.setText("999");
        press(number::dispatchKeyEvent, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("999", number.getText().toString());
        entry.dismiss();

        // The list wraps: Up from One, the first row, goes to Three, and Down from Three goes back
        // to One.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Three", selected().getName());
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("One", selected().getName());
    }

    // Rule: a number names the channel at that place of the list; anything else names none
    @Test
    public void numberMatchesChannelName() {
        openWithChannels();
        // The number is a list position counted from 1, so 4 lies past three channels, and text
        // that is not a number finds nothing.
        assertEquals("Two", screen.findChannelByName("2").getName());
        assertNull(screen.findChannelByName("4"));
        assertNull(screen.findChannelByName("two"));
    }

    // Job 5 and rule: the star adds the channel to the favourites and sends the list; removing asks first, and
    // with "don't show again" the next removal asks no more
    @Test
    public void starAddsFavoriteAndRemovalAsksFirst() {
        openWithChannels();
        SelectionRegistry favorites = SelectionRegistry.getInstance();
        // The registry is shared across tests, so channel 1 is removed first to start from a known
        // state.
        favorites.removeEntry(1, ContentType.TV);
        View star = list.getChildAt(0).findViewById(R.id.favorite_button);

        // Adding needs no confirmation and sends the favourites list at once.
        star.performClick();
        assertTrue(favorites.containsEntry(1, ContentType.TV));
        assertEquals(1, finishRequests());

        ShadowDialog.reset();
        star.performClick();
        // Removal waits for the dialog; the entry stays present until the positive button is
        // pressed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(favorites.containsEntry(1, ContentType.TV));
        ((CheckBox) ask.findViewById(R.id.delete_favorite_check_not_show_again)).setChecked(true);
        button(ask, DialogInterface.BUTTON_POSITIVE);
        assertFalse(favorites.containsEntry(1, ContentType.TV));
        assertEquals(1, finishRequests());

        // Once don't show again is ticked, the re-added favourite is removed on the next click
        // with no dialog.
        star.performClick();
        ShadowDialog.reset();
        star.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(favorites.containsEntry(1, ContentType.TV));
    }

    // Job 6: Left opens the groups; a pick lists that group and is saved for the next start; Menu in the groups
    // opens the main menu
    @Test
    public void leftOpensGroupsAndPickSwitchesList() {
        openWithChannels();
        // The groups dialog opens on the key's up event; its list reuses the days id.
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        GroupsDialog groups = (GroupsDialog) ShadowDialog.getLatestDialog();
        ListView groupList = (ListView) groups.findViewById(R.id.days);
        assertEquals(ApiClient.getInstance().getResponseParser().getChannelGroups().size(), groupList.getCount());

        // Position 3 is the News group from openWith; the list then starts with its first channel,
        // and the saved index reads 1.
        groupList.performItemClick(groupList.getChildAt(3), 3, 3);
        idle();
        assertFalse(groups.isShowing());
        assertEquals(ApiClient.getInstance().getResponseParser().getChannelGroups().get(3).getChannels().get(0), list.getItemAtPosition(0));
        assertEquals(1, AppState.getLastGroupIndex(screen.getApplicationContext()));

        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        // Menu inside the group list opens the main menu dialog.
        press(groupList::dispatchKeyEvent, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MainMenuDialog);
    }

    // Job 7: the main menu's Settings starts Settings, VOD and TV switch the mode, Information shows the about
    // dialog, Exit asks; Back asks before leaving TV mode, OK leaves
    @Test
    public void mainMenuActionsAndBackAsksBeforeLeaving() {
        openWithChannels();
        // Each choice reopens the main menu first, so an earlier choice that closed it does not
        // matter.
        chooseInMainMenu(R.id.settings);
        assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        chooseInMainMenu(R.id.vod);
        assertTrue(screen.isVodMode());
        chooseInMainMenu(R.id.tv);
        assertTrue(screen.isTvMode());
        chooseInMainMenu(R.id.information);
        assertEquals(str(R.string.about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        chooseInMainMenu(R.id.exit);
        assertEquals(str(R.string.exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Back in TV mode shows the exit dialog, and the screen stays until the positive button is
        // pressed.
        screen.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.exit), shadowOf(leave).getTitle().toString());
        assertFalse(screen.isFinishing());
        button(leave, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    /** Opens the main menu dialog and clicks one of its buttons. */
    private void chooseInMainMenu(int button) {
        screen.showMainMenuDialog();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    // Job 8: Up/Down update the EPG pane for the focused channel; scrolling asks EPG for the visible channels
    // whose EPG is older than 60 s
    @Test
    public void upDownUpdateEpgPaneAndScrollAsksOldEpg() {
        openWithChannels();
        press(list::dispatchKeyEvent, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Two", ((TextView) screen.findViewById(R.id.epg_channel_name)).getText().toString());

        // The timestamps from the list reply are fresh, so no channel's EPG is older than 60 s and
        // scrolling sends nothing.
        screen.onScroll(list, 0, list.getChildCount(), list.getCount());
        assertEquals(0, finishRequests());

        // Zeroing the timestamps makes every visible channel's EPG old; one request is sent for
        // them, and channel 1's offset becomes positive.
        ApiClient.getInstance().getResponseParser().setAllChannelTimestamps(0);
        screen.onScroll(list, 0, list.getChildCount(), list.getCount());
        assertEquals(1, finishRequests());
        assertTrue(ApiClient.getInstance().getResponseParser().getChannelOffset(1) > 0);
    }

    // Job 9: long press, the EPG button and Right open the archive for the channel
    @Test
    public void longPressEpgButtonAndRightOpenArchive() {
        openWithChannels();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(ArchiveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        list.getChildAt(1).findViewById(R.id.epg_button).performClick();
        assertEquals(ArchiveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(ArchiveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 10: the radio lists its stations; a click asks the station's URL, whose reply (blank key) says url_failed
    @Test
    public void radioListsStationsAndClickAsksUrl() throws Exception {
        openWithChannels();
        ChannelGuide guide = ApiClient.getInstance().getResponseParser();
        // An empty JSON still builds the extra groups; a station is added to the one at index 1.
        guide.loadExtraGroups(new JSONObject());
        guide.getExtraCategories().get(1).getChannels().add(channel(7, "Radio One"));

        // showFavoritesMode then lists that single station.
        screen.showFavoritesMode();
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Radio One", ((Channel) list.getItemAtPosition(0)).getName());

        // A click sends one URL request; the URL_RADIO reply has no URL, so url_failed follows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, finishRequests());
        reply(RequestType.URL_RADIO);
        assertEquals(str(R.string.url_failed), toast());
    }
}
