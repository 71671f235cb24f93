/*
 * Runs the main browsing screen: a TV channel list with an EPG panel, a VOD poster grid with
 * genres and paging, and a radio list, chosen by viewMode (1000 TV, 3000 VOD, 5000 radio). Server
 * calls go through the ApiClient from getInstance, whose context and callback are pointed back at
 * this activity at creation, on start and restart, and when the archive, player or settings screen
 * returns. Every answer comes back through onSuccess, which dispatches on the response mode to
 * applyChannelData, showVodGroups or startPlayback. Keys, clicks, voice input and dialogs funnel
 * into switchToMode and loadChannelList, which store the group id before requesting so the later
 * answer is drawn for it. A timestamp in AppState, compared with a two-minute window, decides
 * whether a refresh counts as stale.
 */
package de.almenex.NasheTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.almenex.NasheTV.adapters.ChannelListAdapter;
import de.almenex.NasheTV.adapters.EpgListAdapter;
import de.almenex.NasheTV.adapters.GroupSpinnerAdapter;
import de.almenex.NasheTV.adapters.VodGridAdapter;
import de.almenex.NasheTV.adapters.VodGroupsAdapter;
import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.base.Stream;
import de.almenex.NasheTV.base.Video;
import de.almenex.NasheTV.base.Rating;
import de.almenex.NasheTV.base.Labeled;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import org.psts.psts3client.HTTPServer;

/**
 * Serves as the callback for ApiClient answers and as the shared click, long-click, key and scroll
 * listener for channelsList, vodGrid and vodGenresList, telling them apart mostly by viewMode
 * rather than by which view fired. Many branches test AppState.flag: in the frequent form that
 * returns or breaks when it is zero, a zero flag ends the branch or switch case there, and a
 * non-zero flag lets execution continue into the code or case that follows.
 */
public class ChannelsActivity extends Activity implements ResponseListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, View.OnKeyListener,
        AbsListView.OnScrollListener, HTTPServer.PositionUpdatedListener, HTTPServer.DurationChangedListener,
        HTTPServer.StateChangedListener, HTTPServer.StopListener {
    /**
     * String table built once at class load: each literal goes through toChars and then
     * decodeChars, and the results are used by index as preference keys, intent actions and extra
     * names, MIME types, a reflection method name, a resource lookup and a format pattern. The
     * index is the only link between a call site and its text, so inserting or reordering entries
     * changes what every later index refers to.
     */
    private static final String[] encodedStrings = { decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")),
            decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")) };
    private boolean channelsLoaded;
    /**
     * Stays true until the first applyChannelData, which runs its start-group block only while
     * this is set and clears it afterwards; accessSetGenresVisible lets other classes arm that
     * block again.
     */
    private boolean genresVisible;
    private boolean stayOnline;
    /**
     * Number of the TV group currently listed; -1 means none chosen yet, which applyChannelData
     * treats as listing every TV channel. loadChannelList writes it before sending the request, so
     * the answer is drawn for this group.
     */
    private int channelGroupId;
    /**
     * Counterpart of channelGroupId for mode 5000; loadChannelList maps a request for group 5000
     * back to -1 here.
     */
    private int radioGroupId;
    private FloatingActionButton voiceSearchButton;
    private VODGroupsListView vodGenresList;
    /**
     * Swipe thresholds in pixels, derived from screen density in onCreate and read by the gesture
     * listener through the static accessors.
     */
    private int minSwipeDistance;
    private int minSwipeVelocity;
    private int maxVerticalDrift;
    /**
     * Mirrors the boolean preference under encodedStrings[2]; when true, refreshFavoritesList
     * re-sorts the channel rows with ChannelNameComparator after each list update.
     */
    private boolean favoritesOnly;
    private GridView vodGrid;
    private RelativeLayout vodPager;
    private Spinner genreSpinner;
    private ListView channelsList;
    private ListView epgList;
    /**
     * Current section: 1000 lists TV channels, 3000 shows the VOD grid, 5000 lists the radio
     * entries. It is the only field saved across recreation, and most switches in this class
     * branch on it.
     */
    private int viewMode;
    /**
     * These ids mirror the literal values that showDialog, onCreateDialog and onPrepareDialog
     * switch on (1 group list, 2 video info, 3 main menu, 4 speech), so changing one of these
     * fields alone does not change which dialog is built.
     */
    final int channelListDialogId;
    private GroupsDialog channelListDialog;
    final int vodInfoDialogId;
    private LinearLayout epgRight;
    public ImageView epgIcon;
    public TextView epgChannelName;
    private VodDetailDialog vodInfoDialog;
    final int mainMenuDialogId;
    /**
     * Set when a stream URL is handed on for playback; when STREAM_REQUEST returns in TV mode, the
     * time since then is compared with two minutes and the field is reset to 0.
     */
    private long lastActivityTime;
    /**
     * Set at creation and whenever ArchiveActivity is started; an ARCHIVE_REQUEST result compares
     * the elapsed time with two minutes.
     */
    private long archiveStartTime;
    private MainMenuDialog mainMenuDialog;
    private ApiClient restClient;
    private DisplayImageOptions imageOptions;
    private SpeechRecognizer speechRecognizer;
    private Handler handler;
    /**
     * Number of the channel shown in the EPG header or last played; -1 means none, which
     * reselectChannel turns into selecting row 0.
     */
    private int currentChannelId;
    /**
     * 1-based VOD page. loadVodPage resets it to 1, and goToNextPage and goToPreviousPage keep it
     * between 1 and the parser's page count, moving it before the request is sent.
     */
    private int vodPage;
    /**
     * Category or search kind sent with every VOD request: 5670 at first, 6003 for a typed search
     * and 6004 for a voice search. For the two search kinds, paging re-sends the saved search text
     * instead of a genre request.
     */
    private int searchType;
    /**
     * Local relay server, non-null only between a successful startStreamServer and the next
     * stopStreamServer; a new start stops the old instance first, so at most one is held.
     */
    protected HTTPServer server;
    /**
     * Created in onCreate; pstsStop acquires and releases it, which waits for any thread currently
     * holding it.
     */
    private ReentrantLock playerLock;
    /**
     * Id of the video whose playback URL was last requested by playVodAt.
     */
    private int currentPosition;
    final int speechDialogId;
    private Video selectedVideo;
    private SpeechRecognitionDialog speechDialog;
    /**
     * Value put into the result intent, through setResult, when TV mode is left without
     * confirmation.
     */
    private static final int EXIT_CODE = 4;
    /**
     * Request codes for startActivityForResult. SETTINGS_REQUEST, ARCHIVE_REQUEST and
     * STREAM_REQUEST share the client re-registration in onActivityResult; VOICE_SEARCH_REQUEST is
     * handled on its own.
     */
    private static final int SETTINGS_REQUEST = 100;
    private static final int ARCHIVE_REQUEST = 1;
    private static final int STREAM_REQUEST = 3;
    private static final int VOICE_SEARCH_REQUEST = 1001;
    public static int savedMode;
    public static int controlFlag;
    public static int controlState;
    public static int counter;
    public static int launchCount;
    private static final int VOD_INFO_DIALOG = 2;
    private LinearLayout vodMain;
    private boolean loggedIn;
    /**
     * Delays in milliseconds before the VOD search field requests focus and before the search
     * dialog is shown.
     */
    private static final int DELAY_MS = 200;
    private static final int POST_DELAY_MS = 200;

    /**
     * Only the dialog ids and null handles are set here. Views, the API client and the lock are
     * prepared in onCreate, since an Activity has no window and no usable context before then.
     */
    public ChannelsActivity() {
        channelListDialogId = 1;
        channelListDialog = null;
        vodInfoDialogId = 2;
        vodInfoDialog = null;
        mainMenuDialogId = 3;
        mainMenuDialog = null;
        server = null;
        playerLock = null;
        speechDialogId = 4;
        speechDialog = null;
    }

    /**
     * The static accessors below let the listener, dialog and runnable classes of this package
     * reach private members. Each one forwards to one method, or reads or writes one field, with
     * no checks of its own.
     */
    static void accessGoToPreviousPage(final ChannelsActivity activity) {
        activity.goToPreviousPage();
    }

    static void accessSelectChannelById(final ChannelsActivity activity, final int channelId) {
        activity.selectChannelById(channelId);
    }

    static void accessOpenChannelById(final ChannelsActivity activity, final long channelId) {
        activity.openChannelById(channelId);
    }

    static void accessToggleVideoFavorite(final ChannelsActivity activity, final Video video) {
        activity.toggleVideoFavorite(video);
    }

    static void accessPlayVodAt(final ChannelsActivity activity, final Video video, final String linkUrl) {
        activity.playVodAt(video, linkUrl);
    }

    static void accessStartPlayback(final ChannelsActivity activity, final String linkUri,
            final boolean protocolUrl) {
        activity.startPlayback(linkUri, protocolUrl);
    }

    /**
     * Returns the value it stores, so a caller can set and test in one expression;
     * accessSetChannelsLoaded works the same way.
     */
    static boolean accessSetGenresVisible(final ChannelsActivity activity, final boolean visible) {
        activity.genresVisible = visible;
        return visible;
    }

    static void accessRemoveFavoriteNumber(final ChannelsActivity activity, final int number) {
        activity.removeFavoriteNumber(number);
    }

    static void accessHandleVoiceCommand(final ChannelsActivity activity, final String command,
            final boolean isVoiceCommand) {
        activity.handleVoiceCommand(command, isVoiceCommand);
    }

    static boolean accessGenresVisible(final ChannelsActivity activity) {
        return activity.genresVisible;
    }

    static boolean accessSetChannelsLoaded(final ChannelsActivity activity, final boolean loaded) {
        activity.channelsLoaded = loaded;
        return loaded;
    }

    static void accessSwitchToMode(final ChannelsActivity activity, final int modeId) {
        activity.switchToMode(modeId);
    }

    static boolean accessChannelsLoaded(final ChannelsActivity activity) {
        return activity.channelsLoaded;
    }

    static void accessRefreshVodSelection(final ChannelsActivity activity) {
        activity.refreshVodSelection();
    }

    static void accessLoadVodPage(final ChannelsActivity activity, final int searchTypeInt) {
        activity.loadVodPage(searchTypeInt);
    }

    static int accessMaxVerticalDrift(final ChannelsActivity activity) {
        return activity.maxVerticalDrift;
    }

    static int accessMinSwipeVelocity(final ChannelsActivity activity) {
        return activity.minSwipeVelocity;
    }

    static GroupsDialog accessChannelListDialog(final ChannelsActivity activity) {
        return activity.channelListDialog;
    }

    static VODGroupsListView accessVodGenresList(final ChannelsActivity activity) {
        return activity.vodGenresList;
    }

    static ListView accessChannelsList(final ChannelsActivity activity) {
        return activity.channelsList;
    }

    static int accessViewMode(final ChannelsActivity activity) {
        return activity.viewMode;
    }

    static ApiClient accessRestClient(final ChannelsActivity activity) {
        return activity.restClient;
    }

    static Handler accessHandler(final ChannelsActivity activity) {
        return activity.handler;
    }

    static GridView accessVodGrid(final ChannelsActivity activity) {
        return activity.vodGrid;
    }

    static void accessGoToNextPage(final ChannelsActivity activity) {
        activity.goToNextPage();
    }

    static ContextThemeWrapper accessDialogThemeContext(final ChannelsActivity activity) {
        return activity.getDialogThemeContext();
    }

    static int accessMinSwipeDistance(final ChannelsActivity activity) {
        return activity.minSwipeDistance;
    }

    static MainMenuDialog accessMainMenuDialog(final ChannelsActivity activity) {
        return activity.mainMenuDialog;
    }

    /**
     * Asks the hosting parent to show its menu. It does nothing when the activity is not embedded;
     * when it is, the parent must be a NasheTVActivity or the cast throws ClassCastException.
     */
    private void goBackToParent() {
        if (this.getParent() == null)
            return;

        final NasheTVActivity nasheParent = (NasheTVActivity) getParent();
        if (nasheParent != null)
            nasheParent.showMenu();
    }

    /**
     * Opens the group spinner's popup as if the user had tapped it; does nothing while no spinner
     * is attached.
     */
    public void clickGenreSpinner() {
        if (genreSpinner != null)
            genreSpinner.performClick();
    }

    /**
     * Picks the group list that matches the section: TV groups for 1000, all groups for 3000, the
     * extra categories for 5000, and null for any other mode. GroupsDialog is built and refreshed
     * from this list.
     */
    private ArrayList<ChannelGroup> getChannelGroups() {
        ArrayList<ChannelGroup> groups = null;

        switch (viewMode) {
        case 1000: {
            groups = restClient.getResponseParser().getChannelGroups();
            break;
        }
        case 3000: {
            groups = restClient.getResponseParser().getAllGroups();
            break;
        }
        case 5000: {
            groups = restClient.getResponseParser().getExtraCategories();
            break;
        }
        default: {
            break;
        }
        }

        return groups;
    }

    private ContextThemeWrapper getDialogThemeContext() {
        return AppState.getThemeWrapper(this);
    }

    public void hideKeyboard(final View view) {
        // getSystemService(Class) needs API level 23; the flags value 0 hides the keyboard without
        // restricting the call to implicitly opened keyboards.
        InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // True when the raw display height (read via reflection) exceeds the usable height.
    private boolean isTabletScreen() {
        final Display display = getWindowManager().getDefaultDisplay();
        int realHeight = 0;

        try {
            // The method name comes from the string table and is called by reflection; any failure
            // leaves realHeight at 0, which makes the check below false.
            realHeight = (Integer) Display.class.getMethod(encodedStrings[3]).invoke(display);
        } catch (Exception e) {
        }

        // Example: a raw height of 1920 with a usable height of 1776 gives 144 > 0, so true; equal
        // heights give false.
        return (realHeight - display.getHeight()) > 0;
    }

    private void reselectChannel() {
        selectChannelById(currentChannelId);
    }

    /**
     * Steps one page back. On page 1 only a toast appears. For the search types 6003 and 6004 the
     * saved search text is re-sent for the previous page; an empty saved text sends nothing but,
     * with a zero flag, still ends here. Every other type sends a genre request, so page 3 of type
     * 5670 becomes a request for page 2. The page number changes before the request, so a failed
     * request leaves it moved.
     */
    private void goToPreviousPage() {
        if (vodGrid != null) {
            if (vodPage - 1 < 1) {
                AppState.showToast(this, getResources().getString(R.string.prev_film_limit), Toast.LENGTH_SHORT);
                return;
            }

            if ((searchType == 6003) || (searchType == 6004)) {
                final String searchKey = AppState.getLastSearch(this);
                if (!searchKey.equals("")) {
                    --vodPage;
                    restClient.requestVodSearch(searchType, vodPage, searchKey);
                }
                if (AppState.flag == 0)
                    return;
            }

            --vodPage;
            restClient.requestVodGenre(searchType, vodPage);
        }
    }

    /**
     * Returns local midnight, in epoch milliseconds, of the day containing date. The zone offset
     * is added, the sum is floored to whole days of 86,400,000 ms, and the offset is removed.
     * Example with an offset of 3,600,000: a time of 90,000,000 gives 93,600,000, which floors to
     * 86,400,000 and yields 82,800,000, the local 00:00 of that day.
     */
    public static long startOfDay(final Date date) {
        final TimeZone tz = TimeZone.getDefault();
        final long delta = tz.getOffset(date.getTime());

        final long oneDay = 24L * 3600L * 1000L; // one day
        final long result = ((date.getTime() + delta) / oneDay) * oneDay - delta;

        return new Date(result).getTime();
    }

    /**
     * Shows or hides the right-hand EPG panel to match the boolean preference under
     * encodedStrings[29], touching the view only when its visibility differs; it runs at creation
     * and after the settings screen returns.
     */
    private void updateEpgVisibility() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean epgEnabled = AppState.readPreference(prefs, encodedStrings[29], false);

        if (epgEnabled) {
            if (epgRight.getVisibility() == View.GONE) {
                epgRight.setVisibility(View.VISIBLE);
                if (AppState.flag == 0)
                    return;
            } else
                return;
        }

        if (!epgEnabled && (epgRight.getVisibility() == View.VISIBLE)) {
            epgRight.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the row whose channel number equals channelId, checks and scrolls to it, then shows
     * that channel in the EPG header and panel. When the id is -1, the list is empty or no number
     * matches, row 0 is used. Example: numbers [5, 12, 30] with id 12 give row 1, while id 99
     * gives row 0. An empty list instead clears and hides the header and empties the EPG panel.
     */
    private void selectChannelById(final int channelId) {
        final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();

        int position = 0;

        if ((channelId != -1) && (channelsList.getCount() > 0)) {
            if (adapter != null) {
                final ArrayList<Channel> channels = adapter.getChannels();
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i) != null) {
                        if (channels.get(i).getNumber() == channelId) {
                            position = i;
                            if (AppState.flag == 0)
                                break;
                        }
                    }
                    if (AppState.flag != 0)
                        break;
                }
            }
        }

        // Both calls are needed: setItemChecked marks the row in choice mode, and setSelection
        // moves the list and its selector there.
        channelsList.setItemChecked(position, true);
        channelsList.setSelection(position);

        if ((adapter != null) && (adapter.getCount() > 0)) {

            // The focus work runs in ChannelSelectFocusPoster on a new thread, started only when
            // the adapter has rows.
            final ChannelSelectFocusPoster runnableTask = new ChannelSelectFocusPoster(this);
            final Thread thread = new Thread(runnableTask);
            thread.start();
        }

        if (channelsList.getCount() > 0) {
            final Channel channel = (Channel) channelsList.getItemAtPosition(position);

            showChannelAt(position);
            showChannelDetails(channel);
            if (AppState.flag == 0)
                return;
        }

        if (epgIcon != null) {
            epgIcon.setVisibility(View.INVISIBLE);
        }
        if (epgChannelName != null) {
            epgChannelName.setText("");
            epgChannelName.setVisibility(View.INVISIBLE);
        }
        showChannelDetails(null);
    }

    /**
     * Managed dialog 1: onCreateDialog builds it the first time, and onPrepareDialog refreshes it
     * with the current groups on every show.
     */
    public void showChannelDialog() {
        this.showDialog(1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The archive, player and settings screens can re-point the shared ApiClient, so its
        // context and callback are restored before anything else, together with the voice button
        // visibility.
        if ((requestCode == ARCHIVE_REQUEST) || (requestCode == STREAM_REQUEST)
                || (requestCode == SETTINGS_REQUEST)) {
            restClient.setCallback(this);
            restClient.setContext(this);
            setFloatingButtonVisible(AppState.isBannerEnabled(this));

            // Each case ends when AppState.flag is zero; with a non-zero flag SETTINGS falls into
            // STREAM and STREAM falls into ARCHIVE.
            switch (requestCode) {
            case SETTINGS_REQUEST: {
                updateEpgVisibility();
                if (AppState.flag == 0)
                    break;
            }
            case STREAM_REQUEST: {
                // The external player has returned, so any relay server started for it is shut
                // down.
                stopStreamServer();
                if (viewMode != 1000)
                    break;

                final long currentTime = System.currentTimeMillis();
                // Milliseconds since the URL was handed to the player; more than 2 * 60000, i.e.
                // two minutes, records now as the last timestamp. Example: 150,000 ms elapsed
                // saves the timestamp, 90,000 ms does not.
                final long diffInSeconds = (currentTime - lastActivityTime);
                lastActivityTime = 0;

                final boolean refresh = diffInSeconds > 2 * 60000;
                if (refresh) {
                    AppState.saveLastTimestamp(System.currentTimeMillis(), this);
                }

                if (data != null) {
                    final Bundle res = data.getExtras();
                    if (res != null) {
                        // The player result may name a channel under encodedStrings[37], where -1
                        // means none. A missing key reads as 0 from Bundle.getInt, not -1, and is
                        // looked up like any other number. A found favorite channel is checked and
                        // selected again, and focus work is started on a new thread.
                        final int number = res.getInt(encodedStrings[37]);

                        if (number != (-1)) {
                            final Channel channel = restClient.getResponseParser().findFavoriteChannel(number);
                            if (channel != null) {
                                if (channelsList != null) {
                                    final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
                                    if (adapter != null) {
                                        final int position = adapter.indexOfChannel(channel);

                                        if (position != -1) {
                                            channelsList.setItemChecked(position, true);
                                            channelsList.setSelection(position);

                                            final ChannelReturnFocusPoster postRunnableTask = new ChannelReturnFocusPoster(this);
                                            final Thread thread = new Thread(postRunnableTask);
                                            thread.start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (AppState.flag == 0)
                    break;
            }
            case ARCHIVE_REQUEST: {
                if (data != null) {
                    final Bundle res = data.getExtras();
                    if (res != null) {
                        // Result code 34 under encodedStrings[36] closes this activity after
                        // showing the server's message from encodedStrings[35], or login_failed
                        // when that message is empty.
                        final int code = res.getInt(encodedStrings[36]);
                        if (code == 34) {
                            final String msg = res.getString(encodedStrings[35]);
                            Toast.makeText(
                                    this,
                                    msg.equals("") ? getResources().getString(R.string.login_failed)
                                            : msg, Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                    }
                }

                final long currentTime = System.currentTimeMillis();
                // The same two-minute rule as above, measured from when ArchiveActivity was
                // started.
                final boolean refresh = (currentTime - archiveStartTime) > 2 * 60000;
                if (refresh) {
                    AppState.saveLastTimestamp(System.currentTimeMillis(), this);

                }
                break;
            }
            default:
                break;
            }
        }

        if (requestCode == VOICE_SEARCH_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Recognizer results arrive best match first, and only the first entry is used
                // below.
                final ArrayList<String> matches = data
                        .getStringArrayListExtra(encodedStrings[34]);
                if (!matches.isEmpty()) {
                    // When the keyword entry is non-empty and occurs in the best match, it is
                    // replaced by a space and the text is sent to another activity using the
                    // action in encodedStrings[38], with the text stored under encodedStrings[39].
                    final boolean hasKeyword = !encodedStrings[33].isEmpty() && matches.get(0).contains(encodedStrings[33]);
                    if (hasKeyword) {
                        final String query = matches.get(0).replace(encodedStrings[33], " ");

                        final Intent queryIntent = new Intent(encodedStrings[38]);
                        queryIntent.putExtra(encodedStrings[39], query);
                        startActivity(queryIntent);
                    }

                    // Without the keyword, the text becomes a VOD search in mode 3000 or a channel
                    // command in mode 1000; other modes ignore it.
                    if ((!hasKeyword || (AppState.flag != 0)) && (matches.size() > 0)) {
                        final String command = matches.get(0);
                        if (isVodMode()) {
                            handleVoiceCommand(command, true);
                            if ((AppState.flag != 0) && isTvMode()) {
                                handleVoiceChannel(command);
                            }
                        } else if (isTvMode()) {
                            handleVoiceChannel(command);
                        }
                    }
                }
                if (AppState.flag == 0)
                    return;
            }

            // Each standard RecognizerIntent error code gets its own toast; RESULT_CANCELED and
            // any other code show nothing.
            if (resultCode == RecognizerIntent.RESULT_AUDIO_ERROR) {
                AppState.showToast(this,
                        getResources().getString(R.string.voice_search_audio_error), Toast.LENGTH_SHORT);
                if (AppState.flag == 0)
                    return;
            }
            if (resultCode == RecognizerIntent.RESULT_CLIENT_ERROR) {
                AppState.showToast(this,
                        getResources().getString(R.string.voice_search_client_error), Toast.LENGTH_SHORT);
                if (AppState.flag == 0)
                    return;
            }
            if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
                AppState.showToast(this,
                        getResources().getString(R.string.voice_search_network_error), Toast.LENGTH_SHORT);
                if (AppState.flag == 0)
                    return;
            }
            if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
                AppState.showToast(this,
                        getResources().getString(R.string.voice_search_no_match), Toast.LENGTH_SHORT);
                if (AppState.flag == 0)
                    return;
            }
            if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
                AppState.showToast(this,
                        getResources().getString(R.string.voice_search_server_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shows the channel at a list row in the EPG header; showChannelInEpg deals with a null item.
     */
    private void showChannelAt(final int position) {
        final Channel channel = (Channel) channelsList.getItemAtPosition(position);
        showChannelInEpg(channel);
    }

    private void showChannelInEpg(final Channel channel) {
        // Reset first, so that a null channel or a missing view leaves no stale id;
        // reselectChannel then falls back to row 0.
        currentChannelId = -1;

        if ((channel == null) || (epgIcon == null)) {
            return;
        }

        if (epgChannelName == null)
            return;

        epgIcon.setVisibility(View.VISIBLE);

        epgChannelName.setVisibility(View.VISIBLE);
        currentChannelId = channel.getNumber();
        final String thumb_link = channel.getLogoUrl();

        // Universal Image Loader fetches the logo asynchronously into epgIcon using imageOptions,
        // which clear the view first and cache in memory and on disk.
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(thumb_link, epgIcon, imageOptions);

        epgChannelName.setText(channel.getName());
    }

    /**
     * Plays a channel picked by number, in TV mode only. In group 5668 the number is resolved by
     * the parser's getFavoriteChannelAt, otherwise by the current adapter's getChannelByNumber. In
     * any other mode, or when nothing matches, a not-found toast appears instead.
     */
    private void openChannelById(final long channelId) {
        if (channelId == -1) {
            return;
        }

        Channel channel = null;
        if (viewMode == 1000) {
            if (channelGroupId == 5668) {
                channel = restClient.getResponseParser().getFavoriteChannelAt(channelId);
            } else {
                final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();

                if (adapter != null) {
                    channel = adapter.getChannelByNumber(channelId);
                }
            }
        }

        if (channel == null) {
            Toast.makeText(this, getResources().getString(R.string.channel_not_found),
                    Toast.LENGTH_LONG).show();
            return;
        }

        playChannel(channel);
    }

    /**
     * Opens ArchiveActivity for a channel, in TV mode only. It passes the channel number, the
     * current programme's start and end, the start of that programme's day, whether the channel
     * lacks an archive, and a fixed true flag. A null channel shows the no-archive toast instead.
     */
    private void openArchive(final Channel channel) {
        if (viewMode == 1000) {
            if (channel != null) {

                final Intent intent = new Intent(this, ArchiveActivity.class);
                intent.putExtra(encodedStrings[4], channel.getNumber());
                intent.putExtra(encodedStrings[9], channel.getCurrentStart());
                intent.putExtra(encodedStrings[6], channel.getCurrentEnd());

                // Programme times are in seconds and become milliseconds here; a start of 0 or
                // less falls back to now. Example: a start of 90,000 s gives 90,000,000 ms, which
                // is truncated to its day and divided back to seconds for the extra.
                long startDate = channel.getCurrentStart() * 1000L;
                if (startDate <= 0) {
                    startDate = System.currentTimeMillis();
                }
                final long startDateAtMidnight = AppState.truncateToDay(new Date(startDate)).getTime() / 1000L;

                intent.putExtra(encodedStrings[8], startDateAtMidnight);
                intent.putExtra(encodedStrings[5], !channel.hasArchive());
                intent.putExtra(encodedStrings[7], true);
                archiveStartTime = System.currentTimeMillis();

                startActivityForResult(intent, ARCHIVE_REQUEST);
                if (AppState.flag == 0)
                    return;
            }

            Toast.makeText(this, getResources().getString(R.string.no_archive), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Linear scan of the current adapter for the first channel with that number. Nothing happens
     * when the id is -1, the list is empty or no row matches.
     */
    private void openArchiveForNumber(final int channelId) {
        final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
        Channel channel = null;

        if ((channelId != -1) && (channelsList.getCount() > 0) && (adapter != null)) {
            final ArrayList<Channel> channels = adapter.getChannels();
            for (int i = 0; i < channels.size(); i++) {
                final Channel current = channels.get(i);
                if ((current != null) && (current.getNumber() == channelId)) {
                    channel = current;
                    break;
                }
            }
        }

        if (channel != null) {
            openArchive(channel);
        }
    }

    /**
     * The requested visibility applies only when AppState.isBannerEnabled is true; otherwise the
     * voice button is always hidden.
     */
    public void setFloatingButtonVisible(final boolean visibility) {
        if (voiceSearchButton != null) {
            if (AppState.isBannerEnabled(this)) {
                voiceSearchButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (AppState.flag == 0)
                    return;
            }
            voiceSearchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the first channel-list request. The list comes back through onSuccess as
     * CHANNEL_LIST_FIRST_TIME, which also runs the autostart playback. The timestamp is written
     * after the request, and only when the previous one is older than two minutes.
     */
    public void reloadChannelData() {
        if (!restClient.isLoggedIn()) {
            Toast.makeText(this, getResources().getString(R.string.login_failed),
                    Toast.LENGTH_LONG).show();
            if (AppState.flag == 0)
                return;
        }

        boolean refresh = (System.currentTimeMillis() - AppState.getLastTimestamp(this)) > 2 * 60000;

        restClient.setContext(this);
        restClient.setCallback(this);
        restClient.requestFirstChannelList();

        if (refresh)
            AppState.saveLastTimestamp(System.currentTimeMillis(), this);
    }

    /**
     * Reloads the current section: TV channels with the staleness flag, the VOD page for the
     * current searchType, or the radio list. When the client is not logged in, the activity
     * finishes instead. Example: a timestamp 150,000 ms old, or forceRefresh, makes refresh true,
     * and the timestamp is then saved as now.
     */
    public void refreshData(final boolean forceRefresh) {
        if (!restClient.isLoggedIn()) {
            Toast.makeText(this, getResources().getString(R.string.login_failed),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        restClient.setContext(this);
        restClient.setCallback(this);

        boolean refresh = (System.currentTimeMillis() - AppState.getLastTimestamp(this)) > 2 * 60000;
        if (forceRefresh)
            refresh = true;

        // With a zero flag only the case for the current mode runs; a non-zero flag lets 1000 fall
        // into the VOD and radio requests as well.
        switch (viewMode) {
        case 1000: {
            restClient.updateChannels(refresh);
            if (AppState.flag == 0)
                break;
        }
        case 3000: {
            loadVodPage(searchType);
            if (AppState.flag == 0)
                break;
        }
        case 5000: {
            restClient.requestRadioList();
            break;
        }
        default:
            break;
        }

        if (refresh)
            AppState.saveLastTimestamp(System.currentTimeMillis(), this);
    }

    /**
     * Handles a typed or spoken phrase. Spoken phrases are first compared, in order, with the
     * string resources for open favorites (switchToMode 6007), back, and add or remove favorite
     * (toggles the focused VOD grid tile in mode 3000). Otherwise the phrase becomes a VOD search:
     * a leading 'search film' word is cut off, the text is saved as the last search, and page 1 is
     * requested as type 6004 when spoken or 6003 when typed.
     */
    private void handleVoiceCommand(final String voiceCommand, final boolean isVoiceCommand) {
        String searchString = voiceCommand.toLowerCase();
        if (searchString == "") {
            AppState.showToast(this, getResources().getString(R.string.search_string_short), Toast.LENGTH_LONG);
            return;
        }

        // the separator patterns are blank; (?!) matches nothing, so the text stays as spoken
        searchString = searchString.replaceAll("(?!)", " ");
        searchString = searchString.replaceAll("(?!)", " ");

        // At least three characters are needed: 'ab' only shows the too-short toast, while 'abc'
        // is searched.
        if (searchString.length() > 2) {
            if (isVoiceCommand) {
                if (searchString.equalsIgnoreCase(
                        getResources().getString(R.string.voice_search_open_favorites))) {
                    switchToMode(6007);
                    if (AppState.flag == 0)
                        return;
                }
            }
            if (isVoiceCommand) {
                if (searchString
                        .equalsIgnoreCase(getResources().getString(R.string.voice_search_back))) {
                    exitCurrentMode(false);
                    if (AppState.flag == 0)
                        return;
                }
            }
            if (isVoiceCommand) {
                if (searchString.equalsIgnoreCase(
                        getResources().getString(R.string.voice_search_remove_favorite))
                        || searchString.equalsIgnoreCase(
                                getResources().getString(R.string.voice_search_add_favorite))) {
                    switch (viewMode) {
                    case 3000:
                        if (isVodVisible()) {
                            if (vodGrid != null) {
                                if (vodGrid.isFocused()) {
                                    if (vodGrid.getSelectedItem() instanceof Video) {
                                        final Video video = (Video) vodGrid.getSelectedItem();
                                        if (video != null) {
                                            toggleVideoFavorite(video);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default: {
                        break;
                    }
                    }
                    if (AppState.flag == 0)
                        return;
                }
            }
            if (isVoiceCommand) {
                if (searchString.startsWith(
                        getResources().getString(R.string.voice_search_search_film))) {
                    // Skips the prefix and the one separator after it; Math.min keeps the start
                    // index within the string. Example: a 5-character prefix on 'xxxxx abc' starts
                    // at index 6 and gives 'abc', while the bare prefix alone gives an empty
                    // string.
                    searchString = searchString.substring(Math.min(getResources()
                            .getString(R.string.voice_search_search_film).length() + 1,
                            searchString.length()), searchString.length());
                }
            }

            AppState.saveLastSearch(this, searchString);
            if (!isVoiceCommand) {
                searchType = 6003;
                if (AppState.flag != 0)
                    searchType = 6004;
            } else {
                searchType = 6004;
            }

            // Always page 1; later pages come from goToNextPage, which re-sends the saved search
            // text.
            restClient.requestVodSearch(searchType, 1, searchString);
            return;
        }

        AppState.showToast(this, getResources().getString(R.string.search_string_short), Toast.LENGTH_LONG);
    }

    /**
     * Interprets a spoken phrase in TV mode: open archive for currentChannelId, back, open
     * favorites (the first group numbered 5669), a start or select prefix followed by part of a
     * channel name, or a group title. A start phrase also plays the found channel; a select phrase
     * only switches to group 5668 if needed and selects the channel.
     */
    private void handleVoiceChannel(final String voiceCommand) {
        String searchString = voiceCommand.toLowerCase();
        searchString = searchString.replaceAll("(?!)", " ");
        searchString = searchString.replaceAll("(?!)", " ");
        searchString = searchString.replaceAll("(?!)", " ");

        if (isTvMode()) {
            final boolean watchChannel = searchString.startsWith(
                    getResources().getString(R.string.voice_search_start_channel));
            final boolean streamDirectly = searchString.startsWith(
                    getResources().getString(R.string.voice_search_select_channel));

            if (searchString.equalsIgnoreCase(
                    getResources().getString(R.string.voice_search_open_archive))) {
                openArchiveForNumber(currentChannelId);
                if (AppState.flag == 0)
                    return;
            }

            if (searchString.equalsIgnoreCase(getResources().getString(R.string.voice_search_back))) {
                exitCurrentMode(false);
                if (AppState.flag == 0)
                    return;
            }

            if (searchString.equalsIgnoreCase(
                    getResources().getString(R.string.voice_search_open_favorites))) {
                // Scans the TV groups for number 5669 and switches to the first one found.
                final ArrayList<ChannelGroup> channelGroups = restClient.getResponseParser().getChannelGroups();
                for (int i = 0; i < channelGroups.size(); i++) {
                    final ChannelGroup channelGroup = channelGroups.get(i);

                    if (AppState.flag != 0)
                        return;
                    if (channelGroup.getNumber() == 5669) {
                        switchToMode(channelGroup.getNumber());
                        break;
                    }
                }
                if (AppState.flag == 0)
                    return;
            }

            if (watchChannel || streamDirectly) {
                // The prefix length plus one separator character gives the index where the channel
                // name begins; the select prefix's length is used whenever that prefix matched.
                int length = getResources().getString(R.string.voice_search_start_channel).length();
                if (streamDirectly) {
                    length = getResources().getString(R.string.voice_search_select_channel).length();
                }
                length++;

                final String channelNamePattern = searchString.substring(Math.min(length, searchString.length()), searchString.length());
                channelNamePattern.replaceAll("", " ");

                final ArrayList<Channel> channelList = restClient.getResponseParser().getTvChannels();
                for (int i = 0; i < channelList.size(); i++) {
                    final Channel channel = channelList.get(i);

                    if (AppState.flag != 0)
                        return;
                    if (channel != null) {
                        String tvChannelName = channel.getName();
                        tvChannelName = tvChannelName.toLowerCase();
                        tvChannelName = tvChannelName.replaceAll("(?!)", " ");
                        tvChannelName = tvChannelName.replaceAll("(?!)", " ");
                        tvChannelName = tvChannelName.replaceAll("(?!)", " ");

                        // The spoken text only has to be contained in the lowercased channel name,
                        // so the first channel in list order that contains it is taken; for
                        // example, 'one' matches 'channel one hd'.
                        if (tvChannelName.contains(channelNamePattern)) {
                            if (channelGroupId != 5668) {
                                switchToMode(5668);
                            }

                            selectChannelById(channel.getNumber());
                            if (watchChannel) {
                                playChannel(channel);
                                if (AppState.flag != 0)
                                    continue;
                            }

                            break;
                        }
                    }
                }
                if (AppState.flag == 0)
                    return;
            }

            // Last resort: a phrase equal to a TV group's title, ignoring case, switches to that
            // group.
            final ArrayList<ChannelGroup> allGroups = restClient.getResponseParser().getChannelGroups();
            for (int i = 0; i < allGroups.size(); i++) {
                final ChannelGroup group = allGroups.get(i);
                if (searchString.equalsIgnoreCase(group.getTitle())) {
                    switchToMode(group.getNumber());
                    if (AppState.flag == 0)
                        return;
                }
                if (AppState.flag != 0)
                    return;
            }
        }
    }

    /**
     * Back passes true, so exitCurrentMode asks for confirmation before leaving.
     */
    @Override
    public void onBackPressed() {
        exitCurrentMode(true);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppState.applyTheme(this);

        // Window features must be requested before setContentView. From API 11 the action bar is
        // requested; on older versions the window is made full screen without a title.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR);
            if (AppState.flag != 0) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.channels_main_layout);

        AppState.setupActionBar(this);

        try {
            // If the relay library cannot be initialised, the activity closes at once and the
            // return skips all view setup.
            HTTPServer.init(this);
        } catch (final Exception ex) {
            this.finish();
            return;
        }

        playerLock = new ReentrantLock();

        selectedVideo = null;

        epgRight = (LinearLayout) findViewById(R.id.epg_right);
        updateEpgVisibility();

        epgIcon = (ImageView) findViewById(R.id.epg_icon_id);
        epgChannelName = (TextView) findViewById(R.id.epg_channel_name);

        // Shared options for channel logos: reset the view before loading, cache in memory and on
        // disk, and stretch the image to the view's exact size.
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        currentChannelId = -1;
        handler = new Handler();

        stayOnline = false;
        channelGroupId = -1;
        radioGroupId = -1;
        genresVisible = true;
        channelsLoaded = true;

        // The client from getInstance keeps one context and callback, so it is pointed at this
        // activity here and again in onStart, onRestart and onActivityResult, whenever this screen
        // comes back to the front.
        restClient = ApiClient.getInstance();
        restClient.setContext(this);
        restClient.setCallback(this);

        channelsList = (ListView) findViewById(R.id.channels_list);
        channelsList.setOnItemClickListener(this);
        channelsList.setOnItemLongClickListener(this);
        channelsList.setClickable(true);
        channelsList.setOnKeyListener(this);

        // ARGB 0xAA7B7B7B draws a one-pixel, partly transparent grey divider between rows.
        channelsList.setDivider(new ColorDrawable(0xAA7B7B7B));
        channelsList.setDividerHeight(1);
        channelsList.setFocusable(true);
        channelsList.setFocusableInTouchMode(true);
        channelsList.setOnScrollListener(this);

        currentPosition = -1;

        vodGrid = (GridView) findViewById(R.id.vod_grid);
        vodGrid.setOnItemClickListener(this);
        vodGrid.setClickable(true);
        vodGrid.setOnKeyListener(this);
        vodGrid.setFocusable(true);

        if (AppState.hasTvFeature(this)) {
            vodGrid.setDrawSelectorOnTop(false);
        }

        // The grid has its own focus, long-click and touch handlers, so long presses on tiles go
        // to VodFavoriteLongClickListener rather than onItemLongClick.
        vodGrid.setOnFocusChangeListener(new VodGridFocusListener(this));

        vodGrid.setLongClickable(true);
        vodGrid.setOnItemLongClickListener(new VodFavoriteLongClickListener(this));

        vodMain = (LinearLayout) findViewById(R.id.vod_main);

        voiceSearchButton = (FloatingActionButton) findViewById(R.id.voice_search);
        voiceSearchButton.setColor(Color.TRANSPARENT);

        final int[][] states = new int[][] { new int[] { android.R.attr.state_enabled }, // enabled
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] { android.R.attr.state_pressed } // pressed
        };

        // ColorStateList uses the first row whose states match, so the order of these rows decides
        // the tint when several states apply at once.
        final ColorStateList myColorList = new ColorStateList(states, new int[] { 0xFF1E88E5, 0xFF9E9E9E, 0xFF1E88E5, 0xFF0D47A1 });

        voiceSearchButton.setBackgroundTint(myColorList);

        vodGenresList = (VODGroupsListView) findViewById(R.id.vod_genres);
        if (vodGenresList != null) {
            vodGenresList.setOnItemClickListener(this);
            vodGenresList.setClickable(true);
            vodGenresList.setOnKeyListener(this);
            vodGenresList.setFocusable(true);
            vodGenresList.setFocusableInTouchMode(true);

            vodGenresList.setDivider(new ColorDrawable(0xAA7B7B7B));
            vodGenresList.setDividerHeight(1);
        }

        vodPage = 1;

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels as dp * densityDpi / 160, rounded by adding 0.5 before truncation.
        // At 240 dpi the 120 dp distance gives 180.5 and becomes 180 px; the 250 dp drift becomes
        // 375 px and the 200 dp velocity 300.
        minSwipeDistance = (int) ((120.0f * dm.densityDpi / 160.0f) + 0.5);

        maxVerticalDrift = (int) ((250.0f * dm.densityDpi / 160.0f) + 0.5);
        minSwipeVelocity = (int) ((dm.densityDpi * 200.0f / 160.0f) + 0.5);

        // The gesture detector feeds only vodGrid; ChannelGestureListener reads the three
        // thresholds above through the accessors.
        final GestureDetector detector = new GestureDetector(new ChannelGestureListener(this));
        final GestureTouchListener listener = new GestureTouchListener(this, detector);

        vodGrid.setOnTouchListener(listener);

        epgList = (ListView) findViewById(R.id.current_epg_list);
        if (epgList != null) {
            epgList.setDividerHeight(0);
            epgList.setClickable(false);
        }

        genreSpinner = null;
        if (genreSpinner != null) {
            genreSpinner.setOnItemSelectedListener(
                    new GroupSelectedListener(this, this, restClient));

            final GroupSpinnerAdapter groupsAdapter = new GroupSpinnerAdapter(this, new ArrayList<ChannelGroup>());
            genreSpinner.setAdapter(groupsAdapter);
        }

        // Empty adapters are installed up front, so code that casts getAdapter() to
        // ChannelListAdapter or EpgListAdapter works before any data arrives.
        final ChannelListAdapter adapter = new ChannelListAdapter(this, new ArrayList<Channel>());
        channelsList.setAdapter(adapter);

        if (epgList != null) {
            final EpgListAdapter adapterEpg = new EpgListAdapter(this, "",
                    new ArrayList<Stream>());
            epgList.setAdapter(adapterEpg);
        }

        // Localised titles are loaded into AppState before the first request is sent.
        AppState.loadAllGroupsTitle(this);

        AppState.loadVodTitle(this);
        AppState.loadVodFavoritesTitle(this);
        AppState.applyLanguageFromPrefs(this);
        AppState.loadRadioTitle(this);
        AppState.loadSearchTitles(this);
        AppState.loadBackToTvTitle(this);
        AppState.loadNewFilmsTitle(this);

        final Context context = this.getBaseContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        favoritesOnly = AppState.readPreference(prefs, encodedStrings[2], false);

        currentChannelId = -1;
        // Starting with searchType 5670 puts the first VOD request, and getVodSelectedPosition, on
        // the genre path.
        searchType = 5670;
        archiveStartTime = System.currentTimeMillis();
        lastActivityTime = System.currentTimeMillis();

        // Backdating the timestamp by exactly two minutes means the next strict 'older than two
        // minutes' check treats the data as stale once any time has passed.
        AppState.saveLastTimestamp((System.currentTimeMillis() - (2 * 60000)), this);

        loggedIn = false;
        viewMode = 1000;

        vodPager = null;
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        // With autostart, reloadChannelData requests the first list, whose answer plays the stored
        // channel. Without autostart, or with a non-zero flag, refreshData forces a refresh of the
        // current section.
        final boolean autoStart = AppState.isAutoStartEnabled(this);
        if (autoStart) {
            reloadChannelData();
            if (AppState.flag == 0)
                return;
        }

        refreshData(true);
    }

    /**
     * Activity's managed dialogs call this once per id and cache the result, so data that changes
     * between shows is applied in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        final ContextThemeWrapper contextWrapper = getDialogThemeContext();
        Dialog dialog = null;

        switch (id) {
        case 1:
            channelListDialog = new GroupsDialog(contextWrapper, this,
                    getChannelGroups(), getCurrentGroupId());
            channelListDialog.setOnCancelListener(new ChannelsDialogCancelListener(this));
            dialog = channelListDialog;
            break;
        case 3:
            mainMenuDialog = new MainMenuDialog(this);
            mainMenuDialog.setOnCancelListener(new CancelDialogListener(this, contextWrapper));
            dialog = mainMenuDialog;
            break;
        case VOD_INFO_DIALOG:
            // selectedVideo must be set before showDialog(VOD_INFO_DIALOG) is called; onItemClick
            // does that.
            vodInfoDialog = new VodDetailDialog(contextWrapper, this, selectedVideo);
            vodInfoDialog.setVideo(selectedVideo);
            vodInfoDialog.setOnCancelListener(new ProtectedVideoCancelListener(this, this));
            dialog = vodInfoDialog;
            break;
        case 4:
            speechDialog = new SpeechRecognitionDialog(this, speechRecognizer);
            speechDialog.setOnCancelListener(new SpeechDialogCancelListener(this));
            dialog = speechDialog;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The recognizer and any relay server are released before the activity is torn down.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        stopStreamServer();

        super.onDestroy();
    }

    public void setSelectedVideo(final Video video) {
        selectedVideo = video;
    }

    /**
     * One handler for the channel list, VOD grid and genre list. Modes 1000 and 5000 read the
     * clicked row from channelsList and play it as TV or radio. In mode 3000 a genre row switches
     * to that genre, a page-marker tile turns the page, and any other tile opens the info dialog.
     * Other modes ignore clicks.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position,
            final long id) {
        switch (viewMode) {
        case 5000: {
            final Channel channel = (Channel) channelsList.getItemAtPosition(position);
            if (channel != null) {
                playRadioChannel(channel);
            }
            if (AppState.flag == 0)
                return;
        }
        case 1000: {
            final Channel channel = (Channel) channelsList.getItemAtPosition(position);
            if (channel != null) {
                playChannel(channel);
            }
            if (AppState.flag == 0)
                return;
        }
        case 3000:
            break;
        default:
            return;
        }

        if (parent != null) {

            if (parent == vodGenresList) {
                if (vodGenresList == null)
                    return;
                if (vodGenresList.getAdapter() == null)
                    return;

                final Labeled group = (Labeled) vodGenresList.getItemAtPosition(position);
                if (group != null) {
                    switchToMode(group.getId());
                }
                if (AppState.flag == 0)
                    return;
            }

            // In mode 3000, anything that is not the genre list is treated as a grid click.
            final Video video = (Video) vodGrid.getItemAtPosition(position);

            if (video != null) {
                if (!video.isPreviousPage() && !video.isNextPage()) {
                    selectedVideo = video;
                    showDialog(VOD_INFO_DIALOG);
                    if (AppState.flag == 0)
                        return;
                }

                if (video.isPreviousPage()) {
                    PrevVODPage(null);
                    if (AppState.flag == 0)
                        return;
                }
                NextVODPage(null);
            }
        }
    }

    /**
     * Registered only on channelsList, so the adapter cast holds. Returning true for a real
     * channel consumes the press so no click follows; a null row returns false and lets the normal
     * click happen.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View v, final int position,
            final long id) {
        boolean interceptEvent = false;

        final ListView listView = (ListView) parent;
        final ChannelListAdapter adapter = (ChannelListAdapter) listView.getAdapter();

        final Channel channel = adapter.getItem(position);

        if (channel != null) {
            openArchive(channel);
            interceptEvent = true;
        }
        return interceptEvent;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos,
            final long id) {
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }

    /**
     * Shared key handler. In any mode, the voice key configured in AppState starts a voice search
     * on key down. Key up in list modes refreshes the EPG, opens the group dialog, toggles a
     * favorite, reloads, or returns to the parent. Key down handles digits, archive, wrap-around
     * and VOD paging. Returning false lets the view run its default navigation.
     */
    @SuppressWarnings("deprecation")
	@Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean processed = false;

        final int voiceSearchKeyCode = AppState.getVoiceKeycode(this);
        if (voiceSearchKeyCode != -1) {
            if (keyCode == voiceSearchKeyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    VoiceSearch(null);
                    return true;
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if ((viewMode != 1000) && (viewMode != 5000))
                    break;

                // On key up the list has already moved, so the newly selected channel is shown.
                final Channel channel = (Channel) channelsList.getSelectedItem();

                if (channel != null) {
                    showChannelInEpg(channel);
                    showChannelDetails(channel);
                }
                if (AppState.flag == 0)
                    break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if ((viewMode != 1000) && (viewMode != 5000))
                    break;

                if (channelsList.getSelectedItem() != null) {
                    showChannelDialog();
                    return true;
                }
                if (AppState.flag == 0)
                    break;
            }
            case KeyEvent.KEYCODE_F:
            case KeyEvent.KEYCODE_PROG_YELLOW: {
                if (viewMode != 1000)
                    break;

                final Channel channel = (Channel) channelsList.getSelectedItem();
                if (channel != null) {
                    toggleChannelFavorite(channel);
                    return true;
                }
                if (AppState.flag == 0)
                    break;
            }
            case KeyEvent.KEYCODE_R: {
                final Channel channel1 = channelsList.getSelectedItem() instanceof Channel
                        ? (Channel) channelsList.getSelectedItem() : null;

                final Video video = channelsList.getSelectedItem() instanceof Video
                        ? (Video) channelsList.getSelectedItem() : null;

                if ((channel1 != null) || (video != null)) {
                    refreshData(true);
                    return true;
                }
                if (AppState.flag == 0)
                    break;
            }
            case KeyEvent.KEYCODE_S: {
                if (channelsList.getSelectedItem() != null) {
                    goBackToParent();
                    return true;
                }
                break;
            }
            default:
                break;
            }

            if (AppState.flag == 0)
                return processed;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((viewMode == 1000) || (viewMode == 5000)) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // In mode 5000 a digit falls into the next case, whose mode check ends the
                    // switch, so digits do nothing for radio.
                    if (viewMode == 1000) {
                        showChannelNumberDialog(keyCode);
                        return true;
                    }

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_A: {
                    if (viewMode != 1000)
                        break;

                    final Channel channel = (Channel) channelsList.getSelectedItem();
                    if (channel != null) {
                        openArchive(channel);
                        return true;
                    }
                    if (AppState.flag == 0)
                        break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Wrap from the first entry to the last one.
                    final int selectedPosition = channelsList.getSelectedItemPosition();
                    if (selectedPosition != -1) {
                        if (selectedPosition != 0) {
                            return processed;
                        }

                        // The last index of the list, floored at 0; a list of 10 rows wraps to row
                        // 9.
                        final int lastPosition = (channelsList.getCount() - 1) >= 0
                                ? (channelsList.getCount() - 1) : 0;
                        channelsList.setItemChecked(lastPosition, true);
                        channelsList.setSelection(lastPosition);

                        if (channelsList.getAdapter() == null)
                            return processed;
                        if (channelsList.getAdapter().getCount() <= 0)
                            return processed;

                        final ChannelWrapToLastFocusPoster runnableTask = new ChannelWrapToLastFocusPoster(
                                this);
                        final Thread thread = new Thread(runnableTask);
                        thread.start();
                    }
                    return processed;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Wrap from the last entry to the first one.
                    final int currentSelectedPosition = channelsList.getSelectedItemPosition();
                    // Only the last row wraps: with 10 rows, a press on row 9 selects row 0, while
                    // rows 0 to 8 keep the default move.
                    if ((currentSelectedPosition != -1) && (channelsList.getCount() > 0)
                            && (currentSelectedPosition == channelsList.getCount() - 1)) {

                        channelsList.setItemChecked(0, true);
                        channelsList.setSelection(0);

                        if (channelsList.getAdapter() != null) {
                            final ChannelWrapToFirstFocusPoster runnableTask = new ChannelWrapToFirstFocusPoster(
                                    this);
                            final Thread thread = new Thread(runnableTask);
                            thread.start();
                        }
                    }
                    break;
                }
                default:
                    break;
                }

                if (AppState.flag == 0)
                    return processed;
            }

            if (viewMode == 3000) {
                switch (keyCode) {
                // In VOD mode, rewind or P go back a page and fast forward or N go forward. MENU
                // toggles the favorite of the focused grid tile, and with a non-zero flag it falls
                // into the next-page case.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_P:
                    goToPreviousPage();
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    if ((viewMode == 3000) && isVodVisible()) {
                        if (vodGrid != null) {
                            if (vodGrid.isFocused()) {
                                if (vodGrid.getSelectedItem() instanceof Video) {
                                    final Video video = (Video) vodGrid.getSelectedItem();
                                    if (video != null) {
                                        toggleVideoFavorite(video);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    if (AppState.flag == 0)
                        return processed;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_N:
                    goToNextPage();
                    return true;
                default:
                    return processed;
                }
            }
        }

        return processed;
    }

    /**
     * Steps one page forward within the parser's page count. Example: with 4 pages, page 4 shows
     * the limit toast, while page 3 requests page 4. Search types re-send the saved text; every
     * other type sends a genre request.
     */
    private void goToNextPage() {
        if (vodGrid != null) {
            final int pageCount = restClient.getResponseParser().getPageCount();
            if (vodPage + 1 > pageCount) {
                AppState.showToast(this, getResources().getString(R.string.next_film_limit), Toast.LENGTH_SHORT);
                return;
            }

            if ((searchType == 6003) || (searchType == 6004)) {
                final String searchKey = AppState.getLastSearch(this);
                if (!searchKey.equals("")) {
                    ++vodPage;
                    restClient.requestVodSearch(searchType, vodPage, searchKey);
                }
                if (AppState.flag == 0)
                    return;
            }

            ++vodPage;
            restClient.requestVodGenre(searchType, vodPage);
        }
    }

    /**
     * Runs on every showDialog after the dialog has been created. The speech dialog starts
     * listening after a delay, the main menu refreshes itself, the group dialog gets the current
     * TV groups and selected TV group, and the info dialog gets selectedVideo. With a non-zero
     * flag the cases fall through in that order.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
        case 4: {
            if (speechDialog == null)
                return;
            speechDialog.startListeningDelayed();
            if (AppState.flag == 0)
                return;
        }
        case 3: {
            if (mainMenuDialog == null)
                return;
            mainMenuDialog.display();
            if (AppState.flag == 0)
                return;
        }
        case 1: {
            if (channelListDialog == null) {
                return;
            }

            final ArrayList<ChannelGroup> groups = getChannelGroups();
            channelListDialog.setGroups(groups, getChannelGroupId());
            if (AppState.flag == 0)
                return;
        }
        case VOD_INFO_DIALOG:
            if (vodInfoDialog != null) {
                vodInfoDialog.updateVideo(selectedVideo);
            }
            return;
        default:
            return;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Re-pointing the client in onRestart and onStart reclaims it after another screen has
        // used it.
        restClient.setContext(this);
        restClient.setCallback(this);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only viewMode is restored; every other field comes from onCreate. On recreation onCreate
        // runs first and has already sent its request for mode 1000 before this line changes the
        // mode.
        viewMode = savedInstanceState.getInt(encodedStrings[26]);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same table key that onRestoreInstanceState reads.
        outState.putInt(encodedStrings[26], viewMode);
    }

    public boolean isVodMode() {
        return (viewMode == 3000);
    }

    /**
     * Finds the genre-list row to highlight. For the genre types 5670 and -1, when categories
     * exist, it uses the level of the first category, cast to Rating; every other type, or an
     * empty category list, uses id 0. Returns -1 when the genre list has no adapter or the id is
     * absent. vodGenresList must be non-null.
     */
    private int getVodSelectedPosition() {
        int selected = -1;

        int groupId;
        if (((searchType != 5670) && (searchType != -1))
                || (restClient.getResponseParser().getCategoryIndex().getCategories().size() <= 0)) {
            groupId = 0;
        } else {
            groupId = ((Rating) restClient.getResponseParser().getCategoryIndex().getCategories().get(0))
                    .getLevel();
        }

        final VodGroupsAdapter vodGenresAdapter = (VodGroupsAdapter) vodGenresList.getAdapter();
        if (vodGenresAdapter != null) {
            selected = vodGenresAdapter.findPositionById(groupId);
        }

        return selected;
    }

    /**
     * In TV mode, collects the visible channels whose EPG was last refreshed more than 60,000 ms
     * ago and asks for their current programme in one request. The timestamps are set before the
     * request, so scroll callbacks in the next minute skip those channels. Example: with rows 10
     * to 15 visible and two of them stale, one request covers those two.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        if (viewMode != 1000)
            return;

        int fc = channelsList.getFirstVisiblePosition();
        final int lc = channelsList.getLastVisiblePosition();

        ArrayList<Integer> channelNumbers = new ArrayList<Integer>();

        for (int i = fc; i <= lc; i++) {
            final Channel channel = (Channel) channelsList.getItemAtPosition(i);

            if (AppState.flag != 0)
                return;
            if (channel != null) {
                // Rows with channel number -1 are skipped.
                if (channel.getNumber() != -1) {
                    final long lastUpdateTime = restClient.getResponseParser()
                            .getChannelOffset(channel.getNumber());

                    final boolean needsRefresh = (System.currentTimeMillis()
                            - lastUpdateTime) > 60000;

                    if (needsRefresh) {
                        channelNumbers.add(channel.getNumber());
                    }
                }
            }
        }

        if (channelNumbers.size() > 0) {
            restClient.getResponseParser().setTimestampForChannels(channelNumbers,
                    System.currentTimeMillis());
            restClient.requestEpgCurrent(channelNumbers);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        restClient.setContext(this);
        restClient.setCallback(this);
    }

    /**
     * Opens a number-entry dialog seeded with the pressed digit and previews the name of the
     * channel with that number. ChannelSearchWatcher updates the preview as digits are added,
     * ChannelNumberKeyListener receives the dialog so it can act on it, the Start button is wired
     * to ChannelNumberListener, and in TV mode a second button goes to
     * ChannelSearchConfirmListener.
     */
    private void showChannelNumberDialog(final int keyCode) {
        LayoutInflater factory = null;
        View textEntryView = null;
        EditText channelNumberEditText = null;
        TextView preSelectedTextView = null;

        factory = getLayoutInflater();
        textEntryView = factory.inflate(R.layout.channel_select_dlg, null);
        channelNumberEditText = (EditText) textEntryView.findViewById(R.id.channel);
        // Input type 0 is TYPE_NULL, so no soft keyboard opens and digits arrive as key events.
        channelNumberEditText.setInputType(0);

        preSelectedTextView = (TextView) textEntryView.findViewById(R.id.preselected_channel);
        preSelectedTextView.setText("");
        // KEYCODE_0 is 7, so this yields the pressed digit
        final int number = keyCode - KeyEvent.KEYCODE_0;

        channelNumberEditText.append(String.valueOf(number));
        final Channel channel = findChannelByName(String.valueOf(number));
        if ((channelNumberEditText != null) && (channel != null)) {
            preSelectedTextView.setText(channel.getName());
        }

        final ContextThemeWrapper contextWrapper = AppState.getThemeWrapper(this);
        final AlertDialog.Builder alert = new AlertDialog.Builder(contextWrapper)
                .setTitle(R.string.channel_number)
                .setIcon(R.drawable.channels_unselected).setView(textEntryView)
                .setPositiveButton(R.string.start,
                        new ChannelNumberListener(this, channelNumberEditText));

        if (viewMode == 1000) {
            alert.setNegativeButton(R.string.select_channel,
                    new ChannelSearchConfirmListener(this, channelNumberEditText));
        }

        final AlertDialog alertDialog = alert.create();

        channelNumberEditText.addTextChangedListener(new ChannelSearchWatcher(this,
                preSelectedTextView, channelNumberEditText));

        channelNumberEditText
                .setOnKeyListener(new ChannelNumberKeyListener(this, channelNumberEditText, alertDialog));

        alertDialog.show();
    }

    public void NextVODPage(final View v) {
        goToNextPage();
    }

    public void PrevVODPage(final View v) {
        goToPreviousPage();
    }

    /**
     * Starts a fresh VOD listing for a category or search kind at page 1. With a zero flag, 6003
     * opens the text search dialog and 6004 the voice search instead of loading; any other value
     * requests page 1 of that category. The value stays in searchType for paging and favorites.
     */
    private void loadVodPage(final int searchTypeInt) {
        if (vodPager != null) {
            vodPager.setVisibility(View.GONE);
        }

        searchType = searchTypeInt;

        vodPage = 1;

        if (searchTypeInt == 6003) {
            showVodSearchDialog();
            if (AppState.flag == 0)
                return;
        }

        if (searchTypeInt == 6004) {
            VoiceSearch(null);
            if (AppState.flag == 0)
                return;
        }

        restClient.requestMovies(searchType, vodPage);
    }

    /**
     * Builds the VOD search dialog prefilled with the last search. Focus and display are posted to
     * the main thread with 200 ms delays, and the soft keyboard is kept hidden. The OK button and
     * the editor action go to VodSearchConfirmListener and VodSearchEnterKeyListener.
     */
    public void showVodSearchDialog() {
        final ContextThemeWrapper contextWrapper = AppState.getThemeWrapper(this);
        final LayoutInflater factory = getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.search_vod_dialog, null);

        final String messageString = getResources().getString(R.string.search_msg);

        final TextView prompt = (TextView) textEntryView.findViewById(R.id.search_msg);
        prompt.setText(messageString);

        final EditText name = (EditText) textEntryView.findViewById(R.id.search_text);
        name.setText(AppState.getLastSearch(this));

        name.setOnEditorActionListener(new VodSearchEnterKeyListener(this));

        new Handler().postDelayed(new FocusRequest(this, name), DELAY_MS);

        final ChannelAlertDialogBuilder alert = new ChannelAlertDialogBuilder(this, contextWrapper);

        alert.setTitle(R.string.search_vod);
        alert.setView(textEntryView);

        alert.setNegativeButton(android.R.string.cancel, new VodSearchCancelListener(this));

        alert.setPositiveButton(android.R.string.ok, new VodSearchConfirmListener(this, name));

        final AlertDialog quitDialog = alert.create();
        quitDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Handler handler = new Handler();
        handler.postDelayed(new ShowDialogRunnable(this, quitDialog), POST_DELAY_MS);
    }

    void clearSearch() {
    }

    /**
     * Starts the system recognizer as an activity, using the action and extras from the string
     * table and asking for one result; the answer comes back through onActivityResult with
     * VOICE_SEARCH_REQUEST.
     */
    public void VoiceSearch(View v) {
        final Intent intent = new Intent(encodedStrings[21]);
        intent.putExtra(encodedStrings[12], getClass().getPackage().getName());
        intent.putExtra(encodedStrings[19], getResources().getString(R.string.voice_search));
        intent.putExtra(encodedStrings[20], encodedStrings[15]);
        intent.putExtra(encodedStrings[11], encodedStrings[16]);
        intent.putExtra(encodedStrings[18], new String[] { });
        intent.putExtra(encodedStrings[13], encodedStrings[14]);
        intent.putExtra(encodedStrings[17], 1);

        startActivityForResult(intent, VOICE_SEARCH_REQUEST);
    }

    /**
     * Stores the video id and asks for its playback URL. The answer arrives as VOD_FILM_URL in
     * onSuccess and goes to startPlayback with protocolUrl false. A null video does nothing.
     */
    private void playVodAt(final Video video, final String linkUrl) {
        if (video != null) {
            currentPosition = video.getId();

            restClient.requestVodFilmUrl(currentPosition, linkUrl);
        }
    }

    /**
     * Returns the pixel size of a system dimension named by the string table. The result is 0 on a
     * tablet screen, or when getIdentifier finds no such resource and returns 0.
     */
    public int getSystemDimensionSize() {
        int result = 0;
        if (!isTabletScreen()) {

            final int resourceId = getResources().getIdentifier(encodedStrings[23], encodedStrings[25],
                    encodedStrings[24]);
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * Rebuilds the EPG panel with a new adapter: two rows for the current and next programme of
     * the channel, or an empty list for null. epgList must exist, since it is used here without a
     * null check.
     */
    private void showChannelDetails(final Channel channel) {
        final ArrayList<Stream> epgItems = new ArrayList<Stream>();

        if (channel == null) {
            final EpgListAdapter adapter = new EpgListAdapter(this, "", epgItems);
            epgList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            final String name = channel.getName();
            epgItems.add(new Stream(name, channel.getCurrentTitle(), channel.getCurrentInfo(),
                    channel.getCurrentStart(), channel.getCurrentEnd(), channel.getLogoUrl()));
            epgItems.add(new Stream(name, channel.getNextTitle(), channel.getNextInfo(),
                    channel.getNextStart(), channel.getNextEnd(), channel.getLogoUrl()));

            final EpgListAdapter adapter = new EpgListAdapter(this, name, epgItems);
            epgList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * viewMode is set first, so switchToMode takes its VOD branch and loads category 5670.
     */
    public void showVodMode() {
        viewMode = 3000;
        switchToMode(5670);
    }

    /**
     * Sets mode 5000 before switching, so switchToMode passes 5668 to loadChannelList as the radio
     * group.
     */
    public void showFavoritesMode() {
        viewMode = 5000;
        switchToMode(5668);
    }

    public boolean isFavoritesOnly() {
        return favoritesOnly;
    }

    public int getChannelGroupId() {
        return channelGroupId;
    }

    /**
     * Group of the active list: channelGroupId in TV mode, radioGroupId in mode 5000, -1
     * otherwise. A non-zero flag makes TV mode fall through and return radioGroupId.
     */
    private int getCurrentGroupId() {
        int groupId = -1;
        switch (viewMode) {
        case 1000: {
            groupId = channelGroupId;
            if (AppState.flag == 0)
                return groupId;
        }
        case 5000: {
            groupId = radioGroupId;
            break;
        }
        default: {
            break;
        }
        }
        return groupId;
    }

    public boolean isTvMode() {
        return (viewMode == 1000);
    }

    private boolean isArchiveMode() {
        return getCurrentGroupId() == 5669;
    }

    public boolean isChannelMode() {
        return getChannelGroupId() == 5668;
    }

    public boolean isRadioMode() {
        return getChannelGroupId() == 5669;
    }

    /**
     * Turning it on also points the shared client back at this activity; turning it off changes
     * only the field.
     */
    public void setStayOnline(final boolean xStayOnline) {
        stayOnline = xStayOnline;

        if (stayOnline) {
            restClient.setContext(this);
            restClient.setCallback(this);
        }
    }

    /**
     * Returns 1 when there is no EPG list view, 0 when the list has no adapter, and otherwise the
     * adapter's row count.
     */
    public int getEpgItemCount() {
        int count;
        if (epgList == null) {
            count = 1;
        } else {
            final EpgListAdapter adapter = (EpgListAdapter) epgList.getAdapter();
            count = (adapter == null) ? 0 : adapter.getCount();
        }
        return count;
    }

    public boolean isVodVisible() {
        return (vodMain != null) && (vodMain.getVisibility() == View.VISIBLE);
    }

    /**
     * With no spinner attached, loads group 5669 directly.
     */
    public void showGenreSelection() {
        if (genreSpinner != null) {
            genreSpinner.setSelection(1);
            if (AppState.flag == 0)
                return;
        }

        loadChannelList(5669);
    }

    /**
     * Stores the requested group and asks the server for the matching list. applyChannelData later
     * reads the stored id, so it must be written before the request. For radio, group 5000 stands
     * for the full list and resets radioGroupId to -1. Nothing happens when the client has no
     * parser.
     */
    public void loadChannelList(final int group) {
        final ChannelGuide channelResponse = restClient.getResponseParser();
        if (channelResponse != null) {
            final boolean refresh = (System.currentTimeMillis()
                    - AppState.getLastTimestamp(this)) > 2 * 60000;

            switch (viewMode) {
            case 1000: {
                channelGroupId = group;
                restClient.refreshChannelList(false);
                if (AppState.flag == 0)
                    break;
            }
            case 5000: {
                radioGroupId = group;
                if (group == 5000) {
                    radioGroupId = -1;
                    restClient.updateRadioList(true);
                    if (AppState.flag != 0)
                        restClient.updateRadioList(false);
                } else {
                    restClient.updateRadioList(false);
                }
                break;
            }
            default:
                break;
            }

            if (refresh)
                AppState.saveLastTimestamp(System.currentTimeMillis(), this);

        }
    }

    /**
     * Fills the channel list from a list answer. On the first call it picks a start group. The
     * current group id then decides what is shown: -1 lists every channel of the mode, 5669 in TV
     * mode lists favorites in stored order, 5668 refills the existing adapter with every channel,
     * and any other id lists the channels of the group with that number. The paths end by
     * re-sorting favorites and reselecting currentChannelId.
     */
    public void applyChannelData(final ChannelGuide response) {
        int groupIndex = 1;
        ArrayList<ChannelGroup> groupList = null;

        ArrayList<ChannelGroup> groups;
        int groupId;
        switch (viewMode) {
        case 1000: {
            groups = response.getChannelGroups();
            groupId = channelGroupId;
            break;
        }
        case 5000: {
            groups = response.getExtraCategories();
            groupId = radioGroupId;
            break;
        }
        default: {
            groupId = -1;
            groups = null;
            break;
        }
        }

        // The start-group block runs only while genresVisible is set and the mode has at least one
        // group.
        if (genresVisible && (groups.size() > 0)) {
            GroupSpinnerAdapter adapter = null;

            if (genreSpinner != null) {
                adapter = (GroupSpinnerAdapter) genreSpinner.getAdapter();
            }

            if (adapter != null) {
                adapter.setGroups(response.getChannelGroups());
            }

            if (genreSpinner != null) {
                genreSpinner.setAdapter(adapter);
            }

            // Start-group rule: with the connection-type-pick option, the group at index 1; else
            // with the notification option, the last saved group looked up in groups; else index
            // 0. Example: groups numbered [100, 200, 300] with index 1 give channelGroupId 200.
            // groups must have more entries than the chosen index.
            boolean checkLastGroup = true;
            if (genresVisible && (viewMode == 1000)
                    && AppState.isConnectionTypePick(this.getApplicationContext())) {
                if (genreSpinner != null) {
                    genreSpinner.setSelection(1);
                }
                if (AppState.flag == 0)
                    checkLastGroup = false;

                groupIndex = 1;
            } else {
                groupIndex = 0;
            }

            if (checkLastGroup && genresVisible && (viewMode == 1000)
                    && AppState.isNotificationEnabled(this.getApplicationContext())) {
                groupIndex = AppState.findChannelIndex(groups,
                        AppState.getLastGroupIndex(this.getApplicationContext()));

                if (genreSpinner != null) {
                    genreSpinner.setSelection(groupIndex);
                }
            }

            switch (viewMode) {
            case 1000: {
                channelGroupId = groups.get(groupIndex).getNumber();
                groupId = channelGroupId;

                if (AppState.flag != 0) {
                    radioGroupId = groups.get(groupIndex).getNumber();
                    groupId = radioGroupId;
                }
                break;
            }
            case 5000: {
                radioGroupId = groups.get(groupIndex).getNumber();
                groupId = radioGroupId;
                break;
            }
            default: {
                break;
            }
            }

            if (adapter != null) {
                if (viewMode == 1000) {
                    if (!AppState.isConnectionTypePick(this.getApplicationContext())
                            && !AppState.isNotificationEnabled(this.getApplicationContext())) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Cleared so the start-group selection above runs only once.
        genresVisible = false;

        if (groupId == -1) {
            ArrayList<Channel> channels = null;

            switch (viewMode) {
            case 1000: {
                channels = response.getTvChannels();
                break;
            }
            case 5000: {
                channels = response.getExtraChannels();
                break;
            }
            default: {
                break;
            }
            }

            final ChannelListAdapter adapter = new ChannelListAdapter(this, channels);
            channelsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if ((genreSpinner != null) && (genreSpinner.getAdapter() == null)) {
                final ArrayList<ChannelGroup> channelGroups = response.getChannelGroups();
                final GroupSpinnerAdapter adapterGenres = new GroupSpinnerAdapter(this, channelGroups);
                genreSpinner.setAdapter(adapterGenres);
                adapterGenres.notifyDataSetChanged();
            }

            refreshFavoritesList();
            reselectChannel();
            if (AppState.flag == 0)
                return;
        }

        if ((viewMode == 1000) && (groupId == 5669)) {
            final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
            final ArrayList<ChannelGroup> favoriteGroups = response.getChannelGroups();
            // Favorites come from the first TV group, filtered by isInFavorites, and are ordered
            // by the TV ids in SelectionRegistry. Example: registry [30, 5, 12] with favorites [5,
            // 12, 30] gives rows 30, 5, 12. Registry ids without a favorite channel are skipped,
            // and favorites absent from the registry are left out.
            if ((0 < favoriteGroups.size()) && (favoriteGroups.get(0).getChannels().size() > 0)) {
                adapter.clearAll();
                final ArrayList<Channel> favoriteChannels = new ArrayList<Channel>();
                if (AppState.flag == 0) {
                    for (final Channel channel : favoriteGroups.get(0).getChannels()) {
                        if (channel.isInFavorites()) {
                            favoriteChannels.add(channel);
                        }
                    }

                    // Keep the order in which the favorites were stored.
                    final ArrayList<Channel> preferredChannels = new ArrayList<Channel>();
                    final Iterator<Integer> entries = SelectionRegistry.getInstance()
                            .idsFor(ContentType.TV).iterator();

                    while (entries.hasNext()) {
                        final Integer entry = entries.next();
                        for (final Channel favorite : favoriteChannels) {
                            if (favorite.getNumber() == entry) {
                                preferredChannels.add(favorite);
                                break;
                            }
                        }
                    }

                    adapter.addAll(preferredChannels);
                    adapter.notifyDataSetChanged();
                }
            }
            if (AppState.flag == 0) {
                refreshFavoritesList();
                reselectChannel();
                return;
            }
        }

        if (genresVisible) {
            if (viewMode == 1000) {
                if (AppState.isConnectionTypePick(getApplicationContext())) {
                    refreshFavoritesList();
                    reselectChannel();
                    return;
                }
            }
        }

        if (groupId == 5668) {
            ArrayList<Channel> channels = null;
            switch (viewMode) {
            case 1000: {
                channels = response.getTvChannels();
                break;
            }
            case 5000: {
                channels = response.getExtraChannels();
                break;
            }
            default: {
                break;
            }
            }

            final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
            adapter.clearAll();
            for (int i = 0; i < channels.size(); i++) {
                final Channel channel = channels.get(i);

                adapter.add(channel);

                if (AppState.flag != 0)
                    break;
            }
            adapter.notifyDataSetChanged();

            if (AppState.flag == 0) {
                refreshFavoritesList();
                reselectChannel();
                return;
            }
        }

        switch (viewMode) {
        case 1000: {
            groupList = response.getChannelGroups();
            break;
        }
        case 5000: {
            groupList = response.getExtraCategories();
            break;
        }
        default: {
            break;
        }
        }

        String header = "";

        // Finds the group with the current id and refills the list with its channels; a group with
        // no channels leaves the list as it was.
        for (int i = 0; i < groupList.size(); i++) {
            if (AppState.flag != 0) {
                reselectChannel();
                return;
            }
            final int number = groupList.get(i).getNumber();
            if (number == groupId) {
                final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();

                if (groupList.get(i).getChannels().size() <= 0)
                    break;
                adapter.clearAll();
                final ArrayList<Channel> groupChannels = groupList.get(i).getChannels();
                for (int j = 0; j < groupChannels.size(); j++) {
                    final Channel channel = groupChannels.get(j);

                    if (AppState.flag != 0)
                        break;
                    if ((header != channel.getCategory())
                            && (groupId == 5668)) {
                        adapter.addHeader(channel.getCategory());
                        header = channel.getCategory();
                    }

                    adapter.add(groupChannels.get(j));
                }
                adapter.notifyDataSetChanged();

                if (AppState.flag == 0)
                    break;
            }
        }

        refreshFavoritesList();
        reselectChannel();
    }

    /**
     * Only in favorites-only mode: sorts the current rows with ChannelNameComparator and adds them
     * back in that order.
     */
    public void refreshFavoritesList() {
        if (favoritesOnly) {
            ChannelListAdapter adapter;

            adapter = (ChannelListAdapter) channelsList.getAdapter();

            if (adapter != null) {

                final ArrayList<Channel> items = adapter.getChannels();

                Collections.sort(items, new ChannelNameComparator(this));

                adapter.clear();
                for (int i = 0; i < items.size(); i++) {
                    adapter.add(items.get(i));
                    if (AppState.flag != 0) {
                        return;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Re-binds one on-screen row in place by passing its current view to getView. The child index
     * is relative to the first visible row: position 12 with row 10 first visible uses child 2,
     * and a row off screen gives a null child.
     */
    private void refreshChannelRow(final int position) {
        final int firstVisiblePosition = channelsList.getFirstVisiblePosition();
        final View row = channelsList.getChildAt(position - firstVisiblePosition);
        channelsList.getAdapter().getView(position, row, channelsList);
    }

    /**
     * Shows a VOD page. It installs the genre adapter only once, installs a new grid adapter with
     * this page's videos every time, highlights the current genre, selects the first tile, and
     * starts focus work on a new thread.
     */
    private void showVodGroups(final ChannelGuide response) {
        channelsLoaded = false;
        showChannelDetails(null);

        if ((vodGenresList != null) && (vodGenresList.getAdapter() == null)) {
            vodGenresList.setAdapter(new VodGroupsAdapter(this, response.getCategories()));
        }

        final VodGridAdapter vodAdapter = new VodGridAdapter(this, response.getVodVideos());
        vodGrid.setAdapter(vodAdapter);

        if (response.getVodVideos().size() > 0) {
            if (vodPager != null) {

                vodPager.setVisibility(View.VISIBLE);
            }
        }

        refreshVodSelection();

        if (vodGrid.getAdapter() != null) {
            if (vodAdapter.getCount() > 0) {
                vodGrid.setItemChecked(0, true);
                vodGrid.setSelection(0);
            }

            final VodGridFocusPoster runnableTask = new VodGridFocusPoster(this);
            final Thread thread = new Thread(runnableTask);
            thread.start();
        }
    }

    /**
     * Highlights the genre row for the current searchType when one is found, then starts focus
     * work on a new thread if the list has rows.
     */
    private void refreshVodSelection() {
        if (vodGenresList != null) {
            final int position = getVodSelectedPosition();
            if (position != -1) {
                vodGenresList.setItemChecked(position, true);
                vodGenresList.setSelection(position);
            }

            if (vodGenresList.getAdapter() == null)
                return;
            if (vodGenresList.getAdapter().getCount() <= 0)
                return;
            final VodGenresFocusPoster runnableTask = new VodGenresFocusPoster(this);
            final Thread thread = new Thread(runnableTask);
            thread.start();
        }
    }

    /**
     * Flips the favorites-only setting and saves it with a synchronous commit; the list is not
     * re-sorted here.
     */
    public void toggleFavoritesOnly() {
        favoritesOnly = !favoritesOnly;
        final Context context = this.getBaseContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(encodedStrings[2], favoritesOnly);
        editor.commit();
    }

    /**
     * Dispatches a server answer by its mode. VOD answers chain requests: VOD_GET_MOVIES_DATA asks
     * for VOD_INIT, VOD_INIT asks for genre -1, and VOD_MOVIES_GENRE finally shows the grid.
     * Channel and radio lists go to applyChannelData, EPG updates re-bind changed rows, and URL
     * answers go to the player. With a zero flag each case returns at its end; with a non-zero
     * flag it falls into the next case.
     */
    @Override
    public void onSuccess(final ChannelGuide response) {
        if (response == null) {
            Toast.makeText(this, getResources().getString(R.string.internal_error),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // A non-empty error code always shows a toast: the server's message, or login_failed when
        // it sent none. The activity then finishes when the message was empty or NameFilter blocks
        // the code; otherwise the answer is still dispatched below.
        if (!response.getErrorCode().equals("")) {
            String message = response.getErrorMessage();
            boolean finish = false;

            if (message.equals("")) {
                message = getResources().getString(R.string.login_failed);
                finish = true;
            }

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

            final NameFilter masking = new NameFilter();
            if (masking.isBlocked(response.getErrorCode()) || finish) {
                finish();
                return;
            }
        }

        switch (response.getMode()) {
        case FAVORITES_UPDATE: {
            refreshData(false);
            if (AppState.flag == 0)
                return;
        }
        case EPG_CURRENT: {
            // Maps each updated channel to its row and re-binds only rows present in the current
            // adapter; -1 means the channel is not listed.
            final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
            if (adapter != null) {
                final ArrayList<Integer> positions = new ArrayList<Integer>();
                final ArrayList<Channel> updatedChannels = response.getChannelsForIds();
                if ((updatedChannels != null) && (updatedChannels.size() > 0)) {
                    for (final Channel channel : updatedChannels) {
                        positions.add(adapter.indexOfChannel(channel));
                    }
                }

                for (final Integer position : positions) {
                    if (AppState.flag != 0)
                        return;
                    if (position != -1) {
                        refreshChannelRow(position);
                    }
                }
            }
            if (AppState.flag == 0)
                return;
        }
        case CHANNEL_LIST_FIRST_TIME:
        case CHANNEL_LIST:
        case RADIO_LIST:
        case UPDATE_CHANNEL_LIST:
        case UPDATE_RADIO_LIST: {
            applyChannelData(response);

            // Only the first channel list also runs the autostart playback of the stored channel.
            if (response.getMode() != RequestType.CHANNEL_LIST_FIRST_TIME) {
                return;
            }

            reselectChannelGroupOrFirst();
            if (AppState.flag == 0)
                return;
        }
        case URL_RADIO: {
            // An answer whose error code equals table entry 1, when that entry is non-empty, is
            // dropped without a message.
            if (response.getErrorCode().equals(encodedStrings[1]) && encodedStrings[1].length() > 0) {
                return;
            }

            final String streamUrl = response.getRadioUrl();
            if (streamUrl.length() != 0) {
                lastActivityTime = System.currentTimeMillis();

                // Without a configured player, the chooser dialog takes the URL; with one,
                // playback starts directly. Radio URLs always use the protocol MIME type.
                final boolean playerSelected = AppState.getServerInfo(this).isConfigured();
                if (!playerSelected) {
                    final PlayerChooserDialog channelInputDlg = new ChannelsPlayerChooser(this, this, streamUrl);
                    channelInputDlg.show();
                }
                if (playerSelected || (AppState.flag != 0)) {
                    startPlayback(streamUrl, true);
                }
            }
            if ((streamUrl.length() == 0) || (AppState.flag != 0)) {
                Toast.makeText(this, getResources().getString(R.string.url_failed),
                        Toast.LENGTH_LONG).show();
            }
            if (AppState.flag == 0)
                return;
        }
        case URL:
        case VOD_FILM_URL: {
            if (response.getErrorCode().equals(encodedStrings[1]) && encodedStrings[1].length() > 0) {
                return;
            }

            // protocolUrl is true only for URL answers and picks the MIME type in startPlayback;
            // film URLs use the other type.
            final boolean protocolUrl = response.getMode() == RequestType.URL;

            String url = "";
            switch (response.getMode()) {
            case URL: {
                url = response.getStreamUrl();
                if (AppState.flag != 0) {
                    url = response.getVodUrl();
                }
                break;
            }
            case VOD_FILM_URL: {
                url = response.getVodUrl();
                break;
            }
            default:
                break;
            }

            if (url.length() != 0) {
                lastActivityTime = System.currentTimeMillis();

                final boolean playerSelected = AppState.getServerInfo(this).isConfigured();
                if (!playerSelected) {
                    final PlayerChooserDialog channelInputDlg = new UrlPlayerChooser(this, this, url, protocolUrl);
                    channelInputDlg.show();
                }
                if (playerSelected || (AppState.flag != 0)) {
                    startPlayback(url, protocolUrl);
                }
            }
            if ((url.length() == 0) || (AppState.flag != 0)) {
                Toast.makeText(this, getResources().getString(R.string.url_failed),
                        Toast.LENGTH_LONG).show();
            }
            if (AppState.flag == 0)
                return;
        }
        case VOD_GET_MOVIES_DATA: {
            // Each VOD step switches to mode 3000 before asking for the next part.
            viewMode = 3000;
            restClient.requestVodInit();
            if (AppState.flag == 0)
                return;
        }
        case VOD_INIT: {
            viewMode = 3000;
            restClient.requestVodGenre(-1, vodPage);
            if (AppState.flag == 0)
                return;
        }
        case VOD_MOVIES_GENRE: {
            if (vodMain != null) {
                vodMain.setVisibility(View.VISIBLE);
            }

            // Hides the channel layout and shows the VOD grid and the voice button.
            vodGrid.setVisibility(View.VISIBLE);
            setFloatingButtonVisible(true);
            final LinearLayout mainContent = (LinearLayout) findViewById(R.id.main);
            if (mainContent != null) {
                mainContent.setVisibility(View.GONE);
            }

            showVodGroups(response);
            if (AppState.flag == 0)
                return;
        }
        case VOD_FAVORITES_INIT: {
            viewMode = 3000;
            restClient.requestVodGenre(6008, vodPage);
            if (AppState.flag == 0)
                return;
        }
        case VOD_FAVORITES_UPDATE_DELETE:
        case VOD_FAVORITES_UPDATE_ADD: {
            String toastMessage = "";
            if (response.getMode() == RequestType.VOD_FAVORITES_UPDATE_ADD) {
                toastMessage = getResources().getString(R.string.vod_favorite_added);
            } else {
                toastMessage = getResources().getString(R.string.vod_favorite_deleted);
            }

            AppState.showToast(this, toastMessage, Toast.LENGTH_SHORT);

            // In category 6007 the page is reloaded after a change; in other categories the grid
            // only redraws.
            if (searchType == 6007) {
                restClient.requestVodGenre(6007, vodPage);
                if (AppState.flag == 0)
                    return;
            }

            final VodGridAdapter vodAdapter = (VodGridAdapter) vodGrid.getAdapter();
            if (vodAdapter != null) {
                vodAdapter.notifyDataSetChanged();
            }
            return;
        }
        default:
            return;
        }
    }

    /**
     * Hands a URL to the configured external player. The URL first passes through
     * resolveStreamUrl, which may start the relay server and point the URL at it. The intent uses
     * the table's action and one of two MIME types, and names the player's package and activity
     * from ServerInfo. If no such activity exists, the relay is stopped and a toast is shown;
     * otherwise the result returns to onActivityResult as STREAM_REQUEST.
     */
    private void startPlayback(final String linkUri, final boolean protocolUrl) {
        final ServerInfo serverInfo = AppState.getServerInfo(this);

        final Uri videoUri = Uri.parse(resolveStreamUrl(linkUri, false));

        final Intent intent = new Intent(encodedStrings[31]);
        intent.setDataAndType(videoUri, protocolUrl ? encodedStrings[30] : encodedStrings[32]);
        intent.setPackage(serverInfo.getPackageName());
        intent.setClassName(serverInfo.getPackageName(), serverInfo.getActivityName());

        try {
            startActivityForResult(intent, STREAM_REQUEST);
        } catch (final ActivityNotFoundException ex) {
            stopStreamServer();
            Toast.makeText(this, getResources().getString(R.string.url_failed), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Starts the relay server for URLs that begin with table entry 0. Returns -1 when the option
     * is off, 0 without starting anything for other URLs, and otherwise the server's start result;
     * a non-zero result stops the new server again. Port 5000 and the cache directory are passed
     * to the HTTPServer constructor.
     */
    public int startStreamServer(final Uri videoUri) {
        int result = 0;
        if (!AppState.isOptionEnabled(this)) {
            result = -1;
        } else {
            if (videoUri.toString().startsWith(encodedStrings[0])) {
                stopStreamServer();

                server = new HTTPServer(5000, getCacheDir().getAbsolutePath());

                server.setPositionUpdatedListener(this);
                server.setDurationChangedListener(this);
                server.setStateChangedListener(this);
                server.setStopListener(this);

                result = server.start();

                if (result != 0) {
                    stopStreamServer();
                }
            }
        }
        return result;
    }

    public void stopStreamServer() {
        // Can be called repeatedly: with no server it only leaves the field null.
        if (server != null) {
            server.stop();
            server.close();
        }
        server = null;
    }

    /**
     * Rewrites a URL for the relay server when the option is on and the URL has the table prefix.
     * A new server is started unless the call comes from the archive and a server is already
     * running, in which case that server is reused. After a failed start the URL is returned
     * unchanged; otherwise the table's format pattern is filled with the URL's host, port and
     * query. Uri.getPort gives -1 when the URL has no port.
     */
    private String resolveStreamUrl(final String m3uUrl, final boolean fromArchive) {
        String streamUrl = m3uUrl;

        if (AppState.isOptionEnabled(this)) {
            if (streamUrl.startsWith(encodedStrings[0])) {
                final Uri videoUri = Uri.parse(streamUrl);

                if (((fromArchive && (server == null)) || !fromArchive) && startStreamServer(videoUri) != 0) {
                    return streamUrl;
                }

                final String host = videoUri.getHost();
                final int port = videoUri.getPort();
                final String query = videoUri.getQuery();

                streamUrl = String.format(encodedStrings[28], host, port, query);
            }
        }

        return streamUrl;
    }

    /**
     * The View must be a FavoriteButton; the channel it carries is toggled like any other
     * favorite.
     */
    public void FavoriteAddRemove(final View v) {
        final FavoriteButton favoriteButton = (FavoriteButton) v;
        if (favoriteButton != null) {
            final Channel channel = favoriteButton.getChannel();
            toggleChannelFavorite(channel);
        }
    }

    public void OpenArchive(final View v) {
        final EpgButton epgButton = (EpgButton) v;
        if (epgButton != null) {
            final Channel channel = epgButton.getChannel();
            openArchive(channel);
        }
    }

    /**
     * Sets the favorite state on every channel with that number, first in each group of the parsed
     * guide, then in each row of the channel list, so every place showing that number agrees.
     */
    private void setChannelFavorite(final int number, final boolean favorite) {
        final ArrayList<ChannelGroup> channelGroups = restClient.getResponseParser().getChannelGroups();
        for (final ChannelGroup channelGroup : channelGroups) {
            for (final Channel channel : channelGroup.getChannels()) {
                if (AppState.flag != 0)
                    break;

                if (channel != null) {
                    if (channel.getNumber() == number) {
                        channel.setInFavorites(favorite);
                    }
                }
            }
            if (AppState.flag != 0)
                break;
        }

        final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final Channel channel = adapter.getItem(i);

                if (channel != null) {
                    if (channel.getNumber() == number) {
                        channel.setInFavorites(favorite);
                    }
                }

                if (AppState.flag != 0)
                    return;
            }
        }
    }

    /**
     * Leaves the current section. In TV mode with confirm, ChannelsExitDialog asks first; without
     * confirm, the activity finishes with RESULT_OK and EXIT_CODE under table key 27. VOD and
     * radio show a leave dialog when confirming, or otherwise return to the TV list through
     * switchToMode(5671).
     */
    public void exitCurrentMode(final boolean confirm) {
        switch (viewMode) {
        case 1000: {
            if (confirm) {
                new ChannelsExitDialog(this, this, R.string.exit).show();
                if (AppState.flag == 0)
                    return;
            }

            final Intent intent = new Intent();
            intent.putExtra(encodedStrings[27], EXIT_CODE);
            setResult(RESULT_OK, intent);

            finish();
            if (AppState.flag == 0)
                return;
        }
        case 3000: {
            if (confirm) {
                final ExitDialog leaveDialog = new VodLeaveDialog(this, this, R.string.vod_leave);

                leaveDialog.show();
                if (AppState.flag == 0)
                    return;
            }

            switchToMode(5671);
            if (AppState.flag == 0)
                return;
        }
        case 5000: {
            if (confirm) {
                final ExitDialog leaveDialog = new RadioLeaveDialog(this, this, R.string.radio_leave);

                leaveDialog.show();
                if (AppState.flag == 0)
                    return;
            }

            switchToMode(5671);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Builds the same request as VoiceSearch but feeds it to the in-app SpeechRecognizer, so
     * results reach that recognizer's listener instead of onActivityResult; the package extra here
     * comes from getPackageName().
     */
    public void startVoiceRecognition() {
        final Intent intent = new Intent(encodedStrings[21]);
        intent.putExtra(encodedStrings[12], getPackageName());
        intent.putExtra(encodedStrings[19], getResources().getString(R.string.voice_search));
        intent.putExtra(encodedStrings[20], encodedStrings[15]);
        intent.putExtra(encodedStrings[11], encodedStrings[16]);
        intent.putExtra(encodedStrings[18], new String[] { });
        intent.putExtra(encodedStrings[13], encodedStrings[14]);
        intent.putExtra(encodedStrings[17], 1);

        speechRecognizer.startListening(intent);
    }

    public void showMainMenuDialog() {
        showDialog(3);
    }

    // 5670 opens the VOD section, 5671 returns to the channel list.
    private void switchToMode(final int modeId) {
        // Any id other than 5671 while in VOD mode, or 5670 from any mode, reloads the VOD grid
        // with that id as the category; for example, switchToMode(6007) in VOD mode requests
        // category 6007 at page 1.
        if ((modeId == 5670) || (viewMode == 3000)) {
            if (modeId != 5671) {
                viewMode = 3000;

                loadVodPage(modeId);
                if (AppState.flag == 0)
                    return;
            }
        }

        // In radio mode, any id other than 5671 is loaded as the radio group.
        if ((viewMode == 5000) && (modeId != 5671)) {
            loadChannelList(modeId);
            if (AppState.flag == 0)
                return;
        }

        switch (viewMode) {
        case 1000: {
            viewMode = 1000;

            // In TV mode the id is saved as the last group, which applyChannelData can restore as
            // the start group on a later first load.
            AppState.saveLastGroupIndex(modeId, getApplicationContext());
            if (AppState.flag == 0)
                break;
        }
        case 5000: {
            viewMode = 5000;
            break;
        }
        default: {
            break;
        }
        }

        // Returning to TV: hide the VOD views, show the channel layout, install an empty adapter
        // and reload the last TV group.
        if (modeId == 5671) {
            viewMode = 1000;
            if (vodMain != null) {
                vodMain.setVisibility(View.GONE);
            }

            vodGrid.setVisibility(View.GONE);
            setFloatingButtonVisible(false);

            if (vodPager != null) {
                vodPager.setVisibility(View.GONE);
            }

            final LinearLayout mainContent = (LinearLayout) findViewById(R.id.main);
            if (mainContent != null) {
                mainContent.setVisibility(View.VISIBLE);
            }

            final ChannelListAdapter adapter = new ChannelListAdapter(this,
                    new ArrayList<Channel>());
            channelsList.setAdapter(adapter);

            loadChannelList(channelGroupId);
            return;
        }

        // Any other id in TV mode is loaded as the TV group; for example, 200 sets channelGroupId
        // to 200 and refreshes the list.
        loadChannelList(modeId);
    }

    @Override
    public void positionUpdated(final HTTPServer server, final long position) {
    }

    @Override
    public void durationChanged(final HTTPServer server, final long duration) {
    }

    @Override
    public void pstsStateChanged(final HTTPServer server, final int newState) {
    }

    @Override
    public void pstsStop(final HTTPServer server, final int reason) {
        // Acquiring and releasing the lock makes this callback wait until any thread currently
        // holding playerLock lets go.
        playerLock.lock();
        playerLock.unlock();
    }

    @Override
    public void onFailure(final ChannelGuide response) {
    }

    /**
     * Resolves a digit string to a channel in TV mode; text that is not a number, the number -1,
     * or any other mode gives null. In group 5668 the number is resolved through the parser, in
     * other groups through the current adapter. Example: '7' finds channel number 7, while 'abc'
     * gives null.
     */
    public Channel findChannelByName(final String channelName) {
        long channelNumberParsed;

        channelNumberParsed = -1;
        try {
            channelNumberParsed = Long.valueOf(channelName);
        } catch (final NumberFormatException e) {
        }

        if ((channelNumberParsed == -1) || (viewMode != 1000)) {
            return null;
        }

        if (channelGroupId == 5668) {
            return restClient.getResponseParser().getFavoriteChannelAt(channelNumberParsed);
        }

        final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
        if (adapter != null) {
            return adapter.getChannelByNumber(channelNumberParsed);
        }

        return null;
    }

    private void playRadioChannel(final Channel channel) {
        // The URL arrives as URL_RADIO in onSuccess.
        restClient.requestRadioUrl(channel.getNumber());
    }

    /**
     * Plays a TV channel. A locked channel needs a stored parental code: with none, a toast
     * explains this; with one, a code dialog asks and ProtectedChannelClickListener takes over. An
     * unlocked channel requests its stream URL for the current time in seconds, and the answer
     * returns as URL.
     */
    private void playChannel(final Channel channel) {
        currentChannelId = channel.getNumber();

        if (channel.isLocked()) {
            if (restClient.getParentCode().equals("")) {
                Toast.makeText(this, getResources().getString(R.string.parental_code_empty),
                        Toast.LENGTH_LONG).show();
                return;
            }

            final LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.protected_channel, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getResources().getString(R.string.protected_channel));
            builder.setMessage(getResources().getString(R.string.enter_code));
            builder.setView(textEntryView);

            builder.setPositiveButton(getResources().getString(android.R.string.ok),
                    new ProtectedChannelClickListener(this, textEntryView, channel));

            builder.setNegativeButton(getResources().getString(android.R.string.cancel),
                    new ParentalCodeCancelListener(this));
            builder.show();
            if (AppState.flag == 0)
                return;
        }

        restClient.requestStreamUrl(channel.getNumber(), System.currentTimeMillis() / 1000, false, "");
    }

    /**
     * Adds or removes a TV favorite. Adding records the number in SelectionRegistry, tells the
     * server, updates every channel with that number and redraws. Removing first shows a warning
     * unless the preference under table key 22 is false, passing the number to
     * ChannelFavoriteRemoveListener; without the warning it removes the favorite directly.
     */
    public void toggleChannelFavorite(final Channel channel) {
        if (channel != null) {
            final boolean favorite = channel.isInFavorites();
            final int number = channel.getNumber();

            if (!favorite) {
                SelectionRegistry.getInstance().addEntry(number, ContentType.TV);
                channel.setInFavorites(true);
                restClient.requestFavoritesUpdate();
                setChannelFavorite(number, true);

                final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (AppState.flag == 0)
                    return;
            }

            final Context context = this.getBaseContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final boolean showFavoriteWarningAgain = AppState.readPreference(prefs, encodedStrings[22], true);
            if (showFavoriteWarningAgain) {

                final LayoutInflater factory = getLayoutInflater();
                final View textEntryView = factory.inflate(R.layout.delete_favorite_warning,
                        null);

                final CheckBox dontShowAgain = (CheckBox) textEntryView
                        .findViewById(R.id.delete_favorite_check_not_show_again);
                dontShowAgain.setText(getResources().getString(R.string.check_not_show_again));

                final String infoMessage = getResources()
                        .getString(R.string.delete_favorite_warning_msg);

                final TextView message = (TextView) textEntryView
                        .findViewById(R.id.delete_favorite_warning_message);
                message.setText(infoMessage);

                dontShowAgain.setOnCheckedChangeListener(new ChannelFavoriteCheckListener(this));

                final AlertDialog quitDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setIcon(android.R.drawable.ic_dialog_alert).setView(textEntryView)
                        .setNegativeButton(android.R.string.cancel, new ChannelFavoriteCancelListener(this))
                        .setPositiveButton(android.R.string.ok,
                                new ChannelFavoriteRemoveListener(this, dontShowAgain, number))
                        .create();
                quitDialog.show();
                if (AppState.flag == 0)
                    return;
            }

            removeChannelFromFavorites(channel);
        }
    }

    /**
     * Removes a favorite given the channel object: the registry entry, the server update, the
     * object's own flag, and the flag on every channel with the same number.
     */
    private void removeChannelFromFavorites(final Channel channel) {
        SelectionRegistry.getInstance().removeEntry(channel.getNumber(), ContentType.TV);
        restClient.requestFavoritesUpdate();
        channel.setInFavorites(false);
        setChannelFavorite(channel.getNumber(), false);
        final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The same removal done by number alone, for callers that hold only the number, such as
     * through accessRemoveFavoriteNumber.
     */
    private void removeFavoriteNumber(final int number) {
        SelectionRegistry.getInstance().removeEntry(number, ContentType.TV);
        restClient.requestFavoritesUpdate();
        setChannelFavorite(number, false);
        final ChannelListAdapter adapter = (ChannelListAdapter) channelsList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles a VOD favorite, whose state is kept in video.isWatched(); page-marker tiles are
     * ignored. Adding records the id and sends an add update, answered as
     * VOD_FAVORITES_UPDATE_ADD. Removing clears the flag and the registry entry at once; when the
     * warning dialog is shown, this method returns there without sending the delete update, and
     * otherwise it sends it.
     */
    private void toggleVideoFavorite(final Video video) {
        if (video == null) {
            return;
        }

        if (video.isPreviousPage() || video.isNextPage()) {
            return;
        }

        final boolean favorite = video.isWatched();
        final int videoId = video.getId();

        if (!favorite) {
            SelectionRegistry.getInstance().addEntry(videoId, ContentType.VOD);
            video.setWatched(true);
            restClient.requestVodFavoritesUpdate(true);
            if (AppState.flag == 0)
                return;
        }

        video.setWatched(false);
        SelectionRegistry.getInstance().removeEntry(video.getId(), ContentType.VOD);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (AppState.readPreference(prefs, encodedStrings[22], true)) {
            final View textEntryView = getLayoutInflater().inflate(R.layout.delete_favorite_warning, null);

            final CheckBox dontShowAgain = (CheckBox) textEntryView
                    .findViewById(R.id.delete_favorite_check_not_show_again);
            dontShowAgain.setText(getResources().getString(R.string.check_not_show_again));

            final String infoMessage = getResources()
                    .getString(R.string.vod_delete_favorite_warning_msg);

            final TextView message = (TextView) textEntryView
                    .findViewById(R.id.delete_favorite_warning_message);
            message.setText(infoMessage);

            dontShowAgain.setOnCheckedChangeListener(new VodFavoriteCheckListener(this));

            final AlertDialog quitDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setIcon(android.R.drawable.ic_dialog_alert).setView(textEntryView)
                    .setNegativeButton(android.R.string.cancel, new VodFavoriteCancelListener(this))
                    .setPositiveButton(android.R.string.ok,
                            new CheckBoxSaveListener(this, dontShowAgain))
                    .create();
            quitDialog.show();
            if (AppState.flag == 0)
                return;
        }

        restClient.requestVodFavoritesUpdate(false);
    }

    /**
     * For a protected video, asks for the code through PasswordConfirmListener; otherwise plays
     * the video with an empty link.
     */
    private void confirmProtectedVideo(final Video video) {
        if (video.isProtected()) {
            final StringBuffer code = new StringBuffer();
            final View textEntryView = LayoutInflater.from(this).inflate(R.layout.protected_channel, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getResources().getString(R.string.protected_video));
            builder.setMessage(getResources().getString(R.string.enter_code));

            final TextView info = (TextView) textEntryView.findViewById(R.id.info);
            info.setText("");
            builder.setView(textEntryView);

            builder.setPositiveButton(getResources().getString(android.R.string.ok),
                    new PasswordConfirmListener(this, textEntryView, code, video));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel),
                    new ParentalCodeCancelListener(this));
            builder.show();
            if (AppState.flag == 0)
                return;
        }

        playVodAt(video, "");
    }

    /**
     * With autostart on, plays the channel that findFavoriteChannel resolves for the stored index;
     * without a match, or with autostart off, nothing happens.
     */
    public void reselectChannelGroupOrFirst() {
        if (AppState.isAutoStartEnabled(this)) {
            final int lastChannel = AppState.getStoredIndex(this);
            final Channel channel = restClient.getResponseParser().findFavoriteChannel(lastChannel);
            if (channel != null) {
                playChannel(channel);
            }
        }
    }

    // Decodes a string constant masked with a repeating five-value XOR key.
    private static String decodeChars(final char[] chars) {
        // Each character is XORed in place with the key chosen by its index modulo 5, so the key
        // pattern repeats every five characters; index 7 uses the key for 7 % 5 = 2. intern()
        // returns the pooled instance, so equal results share one String.
        final int length = chars.length;
        for (int i = 0; length > i; i++) {
            final char c = chars[i];
            int key;
            switch (i % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 60;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 56;
                break;
            default:
                key = 114;
                break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character input gets an extra XOR with 0x72 before decodeChars applies its own key at
     * index 0; longer inputs pass through unchanged.
     */
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

}
