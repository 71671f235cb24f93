/*
 * Shows a channel's programme archive one day at a time and launches archived recordings in an
 * external player. Programme lists come from the local ProgramDatabase cache when present,
 * otherwise from ApiClient.requestEpg. The ApiClient answer arrives in onSuccess, which either
 * stores and shows a programme guide or starts playback of a returned stream URL. Each row's play
 * button carries a seconds timestamp that the pie seek menu, the arrow keys and the player's
 * return move forward or back. ApiClient must have this activity set as context and callback
 * before a request, so onCreate, onRestoreInstanceState and the player's return all set them
 * again.
 */
package de.almenex.NasheTV;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.Program;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;
import de.almenex.NasheTV.adapters.ProgramListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import org.psts.psts3client.HTTPServer;

/**
 * Receives ApiClient answers through ResponseListener, list clicks through the adapter listeners,
 * and events from the local HTTPServer proxy through its four listener interfaces.
 */
public class ArchiveActivity extends Activity implements ResponseListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnKeyListener, HTTPServer.PositionUpdatedListener,
        HTTPServer.DurationChangedListener, HTTPServer.StateChangedListener, HTTPServer.StopListener {
    /**
     * Created by refocusProgramList on the calling thread and read through getHandler, so it must
     * be assigned before the focus poster thread starts.
     */
    private Handler handler;
    /**
     * Start and end, in seconds, of the programme to highlight when the list is shown; -1 when the
     * launching intent gave none.
     */
    long programStart;
    long programEnd;
    /**
     * Start of the day being shown, in seconds; together with channelId it keys the cache and the
     * EPG request. It is -1 until the intent or saved state sets it.
     */
    private long dayStart;
    private ApiClient dataManager;
    /**
     * Number of the channel whose archive is shown; -1 means no channel, and playback and row
     * clicks are then ignored.
     */
    private int channelId;
    private ListView programList;
    private ExpanderButton channelsExpander;
    /**
     * Toggled by ExpandCollapseArchiveChannels to show or hide the channel gallery; starts
     * collapsed.
     */
    private boolean channelsExpanded;
    private Gallery channelsGallery;
    private ImageButton prevDayButton;
    private ImageButton nextDayButton;
    /**
     * List position of the row that the seek menu or the external player is acting on; -1 when
     * none.
     */
    private int selectedPosition;
    private Gallery daysGallery;
    private PieMenu swipeMenu;
    private DisplayImageOptions imageOptions;
    private Channel selectedChannel;
    private DaysOfWeekDialog datePickerDialog;
    /**
     * Only read from the intent and saved state and written back on save in this class.
     */
    private boolean keepPlaying;
    /**
     * True when the current channel has no archive; the program adapter is then disabled and row
     * clicks are ignored.
     */
    private boolean channelHidden;
    private PopupWindow popupWindow;
    /**
     * Wall-clock milliseconds at which a stream URL arrived in onSuccess, used on the player's
     * return to work out how long it played.
     */
    private long playbackStartTime;
    /**
     * Request code that tells onActivityResult a voice recognition result has arrived, as opposed
     * to request 3 from the external player.
     */
    private static final int VOICE_SEARCH_REQUEST = 1002;
    /**
     * Always 1; set in the constructor.
     */
    final int defaultMode;
    /**
     * Local HTTPServer proxy on port 5000, or null when none is running; startStreamServer and
     * stopStreamServer keep at most one alive.
     */
    protected HTTPServer streamServer;
    /**
     * Created in onCreate; pstsStop takes and releases it.
     */
    private ReentrantLock stateLock;

	/**
	 * Turns s into a char array; a one-character input is first XORed with a fixed key, and the
	 * array is then handed to decodeChars.
	 */
	private static char[] decodeString(String s) {
		char[] data = s.toCharArray();
		// one-character strings get an extra XOR
		if (data.length == 1) {
			data[0] = (char) (data[0] ^ 75);
		}
		return data;
	}

	/**
	 * XORs each character in place with one of five keys picked by its index modulo 5, so the key
	 * sequence repeats every five characters, then returns the interned string.
	 */
	private static String decodeChars(char c[]) {
		int x;
		int length = c.length;
		for (x = 0; length > x; x++) {
			int v;
			switch (x % 5) {
			case 0:
				v = 62;
				break;
			case 1:
				v = 85;
				break;
			case 2:
				v = 102;
				break;
			case 3:
				v = 84;
				break;
			default:
				v = 75;
			}
			c[x] = (char) (c[x] ^ v);
		}
		return new String(c).intern();
	}

	/**
	 * Built once when the class loads; every entry goes through decodeString and then decodeChars.
	 * The rest of the class reads entries by index as intent actions, extra and bundle keys, a
	 * time zone id and format patterns, so indices must stay stable.
	 */
	private static final String encodedStrings[] = {
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString("")),
		decodeChars(decodeString(""))
	};

    /**
     * Fields that onCreate sets up are given null or false here; defaultMode is fixed at 1.
     */
    public ArchiveActivity() {
    	defaultMode = 1;
    	datePickerDialog = null;
        channelsExpanded = false;
        channelsExpander = null;
        streamServer = null;
        stateLock = null;
    }

    /**
     * Static access to private state that takes the activity as a parameter; the setter returns
     * the value it assigned.
     */
    static long setDayStart(final ArchiveActivity activity, final long dayStart) {
        return activity.dayStart = dayStart;
    }

    /**
     * Static read of the seek menu popup, which is null until showSeekMenu first runs.
     */
    static PopupWindow getPopupWindow(final ArchiveActivity activity) {
        return activity.popupWindow;
    }

    /**
     * Static write of the popup field; returns the value stored.
     */
    static PopupWindow setPopupWindow(final ArchiveActivity activity, final PopupWindow popupWindow) {
        return activity.popupWindow = popupWindow;
    }

    /**
     * Only rewrites when the option in AppState is on and the URL starts with the proxy prefix at
     * index 26. It makes sure the local server runs, restarting it unless fromArchive is true and
     * one exists, then formats a proxy URL from the original host, port and query with pattern 31.
     * If the server fails to start, the original URL is returned so playback can still try it
     * directly. Uri.getPort gives -1 for a URL without an explicit port.
     */
    private String resolveUrl(String streamUrl, final boolean fromArchive) {
        final boolean proxyEnabled = AppState.isOptionEnabled(this);
        if (proxyEnabled) {
            final String proxyPrefix = encodedStrings[26];
            if (streamUrl.startsWith(proxyPrefix)) {
                final Uri videoUri = Uri.parse(streamUrl);
                if ((!fromArchive || this.streamServer == null) && this.startStreamServer(videoUri) != 0) {
                    return streamUrl;
                }
                final String host = videoUri.getHost();
                final int port = videoUri.getPort();
                final String query = videoUri.getQuery();
                final Object[] args = new Object[3];
                args[0] = host;
                args[1] = port;
                args[2] = query;
                final String s = encodedStrings[31];
                streamUrl = String.format(s, args);
            }
        }
        return streamUrl;
    }

    /**
     * Drops the cached rows for this channel and day first, so the fresh EPG answer saved in
     * onSuccess does not sit beside old data.
     */
    private void reloadPrograms() {
        final ProgramDatabase database = new ProgramDatabase(this).open();
        database.deleteRange(this.channelId, this.dayStart);
        database.close();
        ApiClient.getInstance().requestEpg(this.channelId, this.dayStart);
    }

    /**
     * Moves the given row's play position by a number of minutes. Timestamps are in seconds and
     * are never set earlier than the programme start.
     */
    private void seekProgram(final int minutes, final int position) {
        final ProgramListAdapter adapter = (ProgramListAdapter) this.programList.getAdapter();
        if (null != adapter && -1 != position && adapter.getItem(position) != null) {
            // Converts the adapter position to an index among the rows on screen; a row scrolled
            // off screen has no child view and nothing is changed.
            final int j = position - this.programList.getFirstVisiblePosition();
            View child;
            if (j >= 0 && j <= this.programList.getChildCount()) {
                child = this.programList.getChildAt(j);
            }
            else {
                child = null;
            }
            if (child != null) {
                final ArchivePlayButton archivePlayButton = (ArchivePlayButton) child.findViewById(R.id.icon);
                final SeekBar seekBar = (SeekBar) child.findViewById(R.id.RewindBar);
                if (archivePlayButton != null && seekBar != null) {
                    final long startTime = archivePlayButton.getProgram().getStartTime();
                    // A zero timestamp means the row was never seeked, so seeking starts from the
                    // programme start.
                    if (archivePlayButton.getTimestamp() == 0L) {
                        archivePlayButton.setTimestamp(startTime);
                    }
                    // Example: start 36000 with a fresh row gives 36000; minutes = 2 gives 36120,
                    // which is later than the start and is stored; minutes = -1 gives 35940, which
                    // falls back to 36000.
                    final long timestamp = archivePlayButton.getTimestamp() + minutes * 60;
                    if (timestamp > archivePlayButton.getProgram().getStartTime()) {
                        archivePlayButton.setTimestamp(timestamp);
                        // Stores the new timestamp in the adapter as well as on the button so the
                        // value survives the row view being recycled.
                        adapter.putTimestamp(position, timestamp);
                        if (0 != AppState.flag) {
                            archivePlayButton.setTimestamp(archivePlayButton.getProgram().getStartTime());
                        }
                    }
                    else {
                        archivePlayButton.setTimestamp(archivePlayButton.getProgram().getStartTime());
                    }
                    // The seek bar moves by the full shift even when the timestamp was clamped;
                    // SeekBar clamps progress to the range 0 to its maximum.
                    seekBar.setProgress(seekBar.getProgress() + minutes * 60);
                    final TextView beginView = (TextView) child.findViewById(R.id.begin);
                    if (beginView != null) {
                        final String timeZoneId = encodedStrings[12];
                        // Treats the bar progress as seconds, formats it in the time zone at index
                        // 12 with the pattern at index 16, and shows it as the row's begin label.
                        final long progressMillis = seekBar.getProgress() * 1000L;
                        final Date time = new Date(progressMillis);
                        final GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
                        gregorianCalendar.setTime(time);
                        final String timePattern = encodedStrings[16];
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern);
                        simpleDateFormat.setCalendar(gregorianCalendar);
                        if (beginView != null) {
                            beginView.setText(simpleDateFormat.format(time));
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the gallery entry whose Date equals dayMillis exactly, so callers must pass the same
     * millisecond values setupDays generated. With AppState.flag zero it stops at the first match;
     * otherwise it stops after the first entry.
     */
    private void selectDay(final long dayMillis) {
        final boolean b = 0 != AppState.flag;
        final DayDateAdapter dayDateAdapter = (DayDateAdapter) this.daysGallery.getAdapter();
        if (null != dayDateAdapter) {
            for (int index = 0; index < dayDateAdapter.getCount(); index++) {
                final Date item = dayDateAdapter.getItem(index);
                if (item != null && item.getTime() == dayMillis) {
                    this.daysGallery.setSelection(index);
                    if (!b) {
                        break;
                    }
                }
                if (b) {
                    break;
                }
            }
        }
    }

    /**
     * Static bridge to seekProgram for code that holds the activity.
     */
    static void seekProgramOf(final ArchiveActivity activity, final int minutes, final int position) {
        activity.seekProgram(minutes, position);
    }

    /**
     * Static bridge to openUrlExternal.
     */
    static void openUrlOf(final ArchiveActivity activity, final String url) {
        activity.openUrlExternal(url);
    }

    /**
     * Shows a five-slice pie menu beside the play button, or a toast when the programme start is
     * too old for the archive according to AppState.isRecentTimestamp.
     */
    private void showSeekMenu(final ArchivePlayButton archivePlayButton) {
        if (null != archivePlayButton) {
            if (!AppState.isRecentTimestamp(archivePlayButton.getProgram().getStartTime())) {
                Toast.makeText(this, this.getResources().getString(R.string.no_archive), Toast.LENGTH_SHORT).show();
            }
            else {
                // Filled with the button's screen x and y so the popup can be placed next to it.
                final int[] array = new int[2];
                archivePlayButton.getLocationOnScreen(array);
                final View inflate = this.getLayoutInflater().inflate(R.layout.swipe, null);
                (this.swipeMenu = (PieMenu)inflate.findViewById(R.id.swipe)).setPosition(EdgeSide.LEFT);
                // Captured now so the click listener keeps the row that opened the menu even if
                // selectedPosition changes later.
                final int selectedPosition = this.selectedPosition;
                // Slices in order use the plus-two, plus-one, play, minus-one and minus-two icons;
                // each has the same normal and highlight colours, and the same bitmap serves both
                // states.
                final ChannelListAdapterModel adapter = new ChannelListAdapterModel(new CachedChannel[] { new CachedChannel(encodedStrings[32], this.getResources().getColor(R.color.archive_pie_normal),
                        this.getResources().getColor(R.color.archive_pie_highlight), BitmapFactory.decodeResource(this.getResources(), R.drawable.play_plus2),
                        BitmapFactory.decodeResource(this.getResources(), R.drawable.play_plus2)),
                        new CachedChannel(encodedStrings[36], this.getResources().getColor(R.color.archive_pie_normal), this.getResources().getColor(R.color.archive_pie_highlight),
                                BitmapFactory.decodeResource(this.getResources(), R.drawable.play_plus1), BitmapFactory.decodeResource(this.getResources(), R.drawable.play_plus1)),
                                new CachedChannel(encodedStrings[34], this.getResources().getColor(R.color.archive_pie_normal), this.getResources().getColor(R.color.archive_pie_highlight),
                                        BitmapFactory.decodeResource(this.getResources(), R.drawable.play_play), BitmapFactory.decodeResource(this.getResources(), R.drawable.play_play)),
                                        new CachedChannel(encodedStrings[38], this.getResources().getColor(R.color.archive_pie_normal), this.getResources().getColor(R.color.archive_pie_highlight),
                                                BitmapFactory.decodeResource(this.getResources(), R.drawable.play_minus1), BitmapFactory.decodeResource(this.getResources(), R.drawable.play_minus1)),
                                                new CachedChannel(encodedStrings[37], this.getResources().getColor(R.color.archive_pie_normal), this.getResources().getColor(R.color.archive_pie_highlight),
                                                        BitmapFactory.decodeResource(this.getResources(), R.drawable.play_minus2), BitmapFactory.decodeResource(this.getResources(), R.drawable.play_minus2)) });
                // Clicks in the menu go to ArchiveButtonClickListener, which gets the activity,
                // the captured row and the button.
                this.swipeMenu.setAdapter(adapter);
                this.swipeMenu.setListener(new ArchiveButtonClickListener(this, selectedPosition, archivePlayButton));
                (this.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)).setBackgroundDrawable(new BitmapDrawable(this.getResources()));
                // The popup is focusable and has a background drawable; older platform releases
                // only dismiss a PopupWindow on an outside touch when it has a background.
                this.popupWindow.setOnDismissListener(new ArchivePopupDismissListener(this));
                // Places the menu at the button's right edge and centres it vertically on the
                // button: top 400, menu height 300 and button height 60 give y = 400 - 150 + 30 =
                // 280.
                this.popupWindow.showAtLocation(archivePlayButton, Gravity.NO_GRAVITY, array[0] + archivePlayButton.getWidth(), array[1] - (int)this.swipeMenu.getFullBounds().height() / 2 + archivePlayButton.getHeight() / 2);
            }
        }
    }

    /**
     * Leaves the archive without asking when the spoken text equals the localized back command,
     * ignoring case.
     */
    private void handleBackCommand(final String command) {
        if (command.equalsIgnoreCase(this.getResources().getString(R.string.voice_search_back))) {
            this.exitArchive(false);
        }
    }

    /**
     * Binds the channel header and fills the list from a cached programme list. This mirrors the
     * guide branch of onSuccess, apart from saving to the database.
     */
    private void showPrograms(final ArrayList<Program> list) {
        final boolean b = 0 != AppState.flag;
        // Looks up the full channel record for channelId to show its logo and underlined name; if
        // none matches, the header keeps its previous contents.
        for (final Channel channel : ApiClient.getInstance().getResponseParser().getAllChannels()) {
            if (b) {
                break;
            }
            if (-1 != this.channelId && channel != null && channel.getNumber() == this.channelId) {
                this.selectedChannel = channel;
                final ImageView channelIcon = (ImageView) this.findViewById(R.id.channel_icon);
                if (channelIcon != null) {
                    ImageLoader.getInstance().displayImage(channel.getLogoUrl(), channelIcon, this.imageOptions);
                }
                final TextView channelName = (TextView) this.findViewById(R.id.channel);
                if (channelName != null) {
                    final SpannableString text = new SpannableString(channel.getName());
                    text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                    channelName.setText(text);
                }
                this.onChannelBound();
                break;
            }
        }
        // Reuses the current adapter when there is one, so only its data changes; a new one is
        // built when none exists or AppState.flag is set.
        ProgramListAdapter programListAdapter = (ProgramListAdapter)this.programList.getAdapter();
        if (null != programListAdapter) {
            programListAdapter.setPrograms(list, this.programStart, this.programEnd);
        }
        if (null == programListAdapter || b) {
            programListAdapter = new ProgramListAdapter(this, list, this.programStart, this.programEnd);
        }
        programListAdapter.setDisabled(this.channelHidden);
        // setAdapter resets the list position, so scrollToCurrentProgram must run after it to
        // restore the selection.
        this.programList.setAdapter(programListAdapter);
        programListAdapter.notifyDataSetChanged();
        this.scrollToCurrentProgram();
    }

    static ListView getProgramList(final ArchiveActivity activity) {
        return activity.programList;
    }

    /**
     * Selects the row whose start and end equal programStart and programEnd, falling back to the
     * first row, then lets a worker thread post focus back through a Handler tied to the calling
     * thread.
     */
    private void scrollToCurrentProgram() {
        int position = -1;
        final boolean b = 0 != AppState.flag;
        final TimeZone default1 = TimeZone.getDefault();
        final Date time = new Date(System.currentTimeMillis());
        default1.getOffset(time.getTime());
        final long programStart = this.programStart;
        final long programEnd = this.programEnd;
        final ProgramListAdapter adapter = (ProgramListAdapter) this.programList.getAdapter();
        if (null != adapter) {
            // Clears the adapter's previous selection before a new one is chosen.
            adapter.clearSelectedPosition();
            final long startOffset = ApiClient.getInstance().getSettingsStore().getState().getHourFrom();
            final long duration = ApiClient.getInstance().getSettingsStore().getState().getMinuteOffset();
            for (int index = 0; index < adapter.getCount(); index++) {
                final Program item = adapter.getItem(index);
                if (b) {
                    break;
                }
                if (item != null) {
                    AppState.sumOf(item.getStartTime() * 1000L, 60L * duration * 1000L, 60L * startOffset * 60L * 1000L);
                    AppState.sumOf(item.getEndTime() * 1000L, 60L * duration * 1000L, 60L * startOffset * 60L * 1000L);
                    // Matches only on exact equality of both bounds in seconds, so a programme
                    // whose times changed in the guide is not found and the first row is used
                    // instead.
                    if (programStart == item.getStartTime() && programEnd == item.getEndTime()) {
                        position = index;
                        break;
                    }
                }
            }
        }
        if (-1 == position && !b && this.programList.getAdapter().getCount() > 0) {
            position = 0;
        }
        // Created here on the UI thread so the poster's messages run there.
        final Handler handler = new Handler();
        if (-1 != position) {
            this.programList.setItemChecked(position, true);
            this.programList.setSelection(position);
        }
        // The focus poster is only started when there is at least one row to focus.
        if (null != this.programList.getAdapter() && this.programList.getAdapter().getCount() > 0) {
            new Thread(new ArchiveCurrentFocusPoster(this, handler)).start();
        }
    }

    /**
     * Selects the gallery entry for the channel number; a channelId of -1 selects nothing unless a
     * channel has that number. The stop rules follow AppState.flag as in selectDay.
     */
    private void selectChannel(final int channelId) {
        final boolean b = 0 != AppState.flag;
        final ChannelGalleryAdapter channelGalleryAdapter = (ChannelGalleryAdapter)this.channelsGallery.getAdapter();
        if (null != channelGalleryAdapter) {
            for (int index = 0; index < channelGalleryAdapter.getCount(); index++) {
                final Channel channel = (Channel)channelGalleryAdapter.getItem(index);
                if (channel != null && channel.getNumber() == channelId) {
                    this.channelsGallery.setSelection(index);
                    if (!b) {
                        break;
                    }
                }
                if (b) {
                    break;
                }
            }
        }
    }

    /**
     * Static bridge to selectDay.
     */
    static void selectDayOf(final ArchiveActivity activity, final long dayMillis) {
        activity.selectDay(dayMillis);
    }

    /**
     * Starts the configured external player for the URL, passing it through the proxy first.
     * Request code 3 makes onActivityResult advance the played row's timestamp on return.
     */
    private void openUrlExternal(String url) {
        final ServerInfo player = AppState.getServerInfo(this);
        url = this.resolveUrl(url, false);
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(encodedStrings[10]);
        intent.setDataAndType(uri, encodedStrings[11]);
        // Targets the player's package and activity explicitly, so only that app is launched; if
        // it is not installed a toast replaces the launch.
        intent.setPackage(player.getPackageName());
        intent.setClassName(player.getPackageName(), player.getActivityName());
		try {
			this.startActivityForResult(intent, 3);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, this.getResources().getString(R.string.url_failed), Toast.LENGTH_LONG).show();
		}
    }

    /**
     * Static read of the day gallery, which is set in setupDays.
     */
    static Gallery getDaysGallery(final ArchiveActivity activity) {
        return activity.daysGallery;
    }

    /**
     * Static read of the channel gallery, which is set in onCreate.
     */
    static Gallery getChannelsGallery(final ArchiveActivity activity) {
        return activity.channelsGallery;
    }

    /**
     * Static read of the current channel number.
     */
    static int getChannelId(final ArchiveActivity activity) {
        return activity.channelId;
    }

    /**
     * Uses the cache when it has rows for this channel and day; otherwise it asks ApiClient, whose
     * answer comes back through onSuccess.
     */
    private void loadPrograms() {
        final ProgramDatabase database = new ProgramDatabase(this).open();
        // Prunes cached entries older than now, in seconds, before the lookup so stale days are
        // not shown.
        database.deleteOlderThan(System.currentTimeMillis() / 1000L);
        if (database.hasPrograms(this.channelId, this.dayStart)) {
            final ArrayList<Program> programs = database.loadPrograms(this.channelId, this.dayStart);
            database.close();
            this.showPrograms(programs);
            // With AppState.flag zero a cache hit ends here; otherwise the database is closed
            // again and an EPG request is still made.
            if (0 == AppState.flag) {
                return;
            }
        }
        database.close();
        ApiClient.getInstance().requestEpg(this.channelId, this.dayStart);
    }

    /**
     * Static bridge to loadPrograms.
     */
    static void loadProgramsOf(final ArchiveActivity activity) {
        activity.loadPrograms();
    }

    /**
     * Fills the day gallery with one Date per 86400-second step from 14 days back (1209600 s) to 2
     * days ahead (172800 s), both ends passed through AppState.toDate. Then it selects today,
     * which only matches when today lies on that 86400-second grid from firstDay. If AppState.flag
     * is set, the method returns after the first day without touching the gallery.
     */
    private void setupDays() {
        final boolean b = 0 != AppState.flag;
        final long today = AppState.toDate(System.currentTimeMillis() / 1000L).getTime() / 1000L;
        // from 14 days back to 2 days ahead
        final long firstDay = AppState.toDate(System.currentTimeMillis() / 1000L - 1209600L).getTime() / 1000L;
        final long lastDay = AppState.toDate(System.currentTimeMillis() / 1000L + 172800L).getTime() / 1000L;
        final ArrayList<Date> list = new ArrayList<>();
        long day = firstDay;
        while (day <= lastDay) {
            list.add(new Date(day * 1000L));
            day += 86400L;
            if (b) {
                return;
            }
        }
        this.daysGallery = (Gallery)this.findViewById(R.id.days_gallery);
        this.daysGallery.setAdapter(new DayDateAdapter(this, R.layout.day_gallery_item, list));
        this.daysGallery.setOnItemClickListener(new ArchiveDateClickListener(this));
        this.selectDay(today * 1000L);
    }

    /**
     * Steps dayStart forward one calendar day, up to two days ahead of now; beyond that a
     * no_archive toast is shown and nothing changes.
     */
    private void moveToNextDay() {
        final long lastDay = AppState.toDate(System.currentTimeMillis() / 1000L + 172800L).getTime() / 1000L;
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(this.dayStart * 1000L);
        // Calendar.add rolls over month and year ends, so 31 January becomes 1 February; setting
        // year, month and day afterwards leaves the time-of-day fields unchanged.
        instance.add(Calendar.DAY_OF_MONTH, 1);
        final int day = instance.get(Calendar.DAY_OF_MONTH);
        final int month = instance.get(Calendar.MONTH);
        final int year = instance.get(Calendar.YEAR);
        instance.set(year, month, day);
        final long nextDay = instance.getTimeInMillis() / 1000L;
        // Both values are in seconds; the day is accepted only when it is not after the limit.
        if (lastDay >= nextDay) {
            this.dayStart = nextDay;
            this.selectDay(instance.getTimeInMillis());
            this.loadPrograms();
            if (0 == AppState.flag) {
                return;
            }
        }
        Toast.makeText(this, this.getResources().getString(R.string.no_archive), Toast.LENGTH_SHORT).show();
    }

    /**
     * Static read of the date picker dialog, which is null until onCreateDialog has built it.
     */
    static DaysOfWeekDialog getDatePickerDialog(final ArchiveActivity activity) {
        return activity.datePickerDialog;
    }

    /**
     * Static bridge to moveToNextDay.
     */
    static void moveToNextDayOf(final ArchiveActivity activity) {
        activity.moveToNextDay();
    }

    /**
     * Steps dayStart back one calendar day, down to 14 days before now; earlier days show a
     * no_archive toast.
     */
    private void moveToPreviousDay() {
        // the archive reaches back 14 days
        final long firstDay = System.currentTimeMillis() / 1000L - 1209600L;
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(this.dayStart * 1000L);
        instance.add(Calendar.DAY_OF_MONTH, -1);
        final int day = instance.get(Calendar.DAY_OF_MONTH);
        final int month = instance.get(Calendar.MONTH);
        final int year = instance.get(Calendar.YEAR);
        instance.set(year, month, day);
        final long previousDay = instance.getTimeInMillis() / 1000L;
        // The limit is the exact instant 14 days ago, not a day start, so at 15:00 the day that
        // began at 00:00 fourteen days back is refused even though the gallery lists it.
        if (previousDay >= firstDay) {
            this.dayStart = previousDay;
            this.selectDay(instance.getTimeInMillis());
            this.loadPrograms();
            if (0 == AppState.flag) {
                return;
            }
        }
        Toast.makeText(this, this.getResources().getString(R.string.no_archive), Toast.LENGTH_SHORT).show();
    }

    /**
     * Static bridge to moveToPreviousDay.
     */
    static void moveToPreviousDayOf(final ArchiveActivity activity) {
        activity.moveToPreviousDay();
    }

    /**
     * Static read of the handler that refocusProgramList created.
     */
    static Handler getHandler(final ArchiveActivity activity) {
        return activity.handler;
    }

    /**
     * Toggles the channel gallery between GONE and VISIBLE and swaps the expander icon when an
     * expander exists. Its public single-View signature is the form layout onClick handlers use.
     */
    public void ExpandCollapseArchiveChannels(final View view) {
        boolean channelsExpanded = false;
        if (!this.channelsExpanded) {
            channelsExpanded = true;
        }
        // Flips the stored state first; the branches below then act on the new value.
        this.channelsExpanded = channelsExpanded;
        if (!this.channelsExpanded) {
            this.channelsGallery.setVisibility(View.GONE);
            if (this.channelsExpander == null) {
                return;
            }
            this.channelsExpander.showNormalIcon();
            // With AppState.flag zero collapsing ends here; otherwise the gallery is shown again.
            if (0 == AppState.flag) {
                return;
            }
        }
        this.channelsGallery.setVisibility(View.VISIBLE);
        if (null != this.channelsExpander) {
            this.channelsExpander.showPressedIcon();
        }
    }

    /**
     * Same toggle, for a second view.
     */
    public void ExpandCollapseArchiveChannelsName(final View view) {
        this.ExpandCollapseArchiveChannels(view);
    }

    /**
     * Records the clicked button's row and opens the seek menu for it, but only once a channel is
     * chosen. The view must be an ArchivePlayButton.
     */
    public void ProgramSelected(final View view) {
        this.selectedPosition = -1;
        if (null != this.programList) {
            final ArchivePlayButton archivePlayButton = (ArchivePlayButton)view;
            if (null != archivePlayButton) {
                this.selectedPosition = archivePlayButton.getIndex();
                if (this.channelId != -1) {
                    this.showSeekMenu(archivePlayButton);
                }
            }
        }
    }

    /**
     * Starts speech recognition with extras taken from the string table; the result comes back in
     * onActivityResult under VOICE_SEARCH_REQUEST.
     */
    public void VoiceSearch(final View view) {
        final Intent intent = new Intent(encodedStrings[1]);
        intent.putExtra(encodedStrings[5], this.getClass().getPackage().getName());
        intent.putExtra(encodedStrings[6], encodedStrings[4]);
        intent.putExtra(encodedStrings[0], encodedStrings[3]);
        intent.putExtra(encodedStrings[2], 1);
        this.startActivityForResult(intent, VOICE_SEARCH_REQUEST);
    }

    /**
     * Returns -1 when the proxy option is off, 0 when the URI does not use the proxy prefix, and
     * otherwise the server's start result, where 0 is success. Any running server is stopped
     * first, so only one holds port 5000. A failed start tears the new server down again.
     */
    public int startStreamServer(final Uri uri) {
        int start = -1;
        final boolean proxyEnabled = AppState.isOptionEnabled(this);
        if (proxyEnabled) {
            final String decrypted = encodedStrings[26];
            if (uri.toString().startsWith(decrypted)) {
                this.stopStreamServer();
                (this.streamServer = new HTTPServer(5000, this.getCacheDir().getAbsolutePath())).setPositionUpdatedListener(this);
                this.streamServer.setDurationChangedListener(this);
                this.streamServer.setStateChangedListener(this);
                this.streamServer.setStopListener(this);
                start = this.streamServer.start();
                if (0 != start) {
                    this.stopStreamServer();
                }
            }
            else {
                start = 0;
            }
        }
        return start;
    }

    /**
     * Empty hook called each time the channel header is bound; subclasses can override it.
     */
    public void onChannelBound() {
    }

    /**
     * Ignores null and the already-shown channel. Otherwise it switches, marks channels without an
     * archive as hidden, and loads the same day for the new channel.
     */
    public void switchChannel(final Channel channel) {
        if (channel != null && this.channelId != channel.getNumber()) {
            this.channelId = channel.getNumber();
            this.channelHidden = false;
            if (!channel.hasArchive()) {
                this.channelHidden = true;
            }
            this.loadPrograms();
        }
    }

    /**
     * A startTime of 0 means the row was never seeked, so the programme start is used. When the
     * time is recent enough, a stream URL is requested and the answer goes through onSuccess,
     * which opens the player.
     */
    public void playProgram(final Program program, long startTime) {
        if (null != program && 0L == startTime) {
            startTime = program.getStartTime();
        }
        if (AppState.isRecentTimestamp(startTime)) {
            ApiClient.getInstance().requestUrl(this.channelId, startTime);
            if (0 == AppState.flag) {
                return;
            }
        }
        Toast.makeText(this, this.getResources().getString(R.string.no_archive), Toast.LENGTH_SHORT).show();
    }

    /**
     * Like ProgramSelected but does not check channelId; onItemClick checks it before calling.
     */
    public void selectPlayButton(final ArchivePlayButton archivePlayButton) {
        this.selectedPosition = -1;
        if (null != this.programList) {
            this.selectedPosition = archivePlayButton.getIndex();
            this.showSeekMenu(archivePlayButton);
        }
    }

    /**
     * Returns the play button of the selected row, or null when there is no adapter, no selection,
     * or the row is off screen.
     */
    public ArchivePlayButton getSelectedPlayButton() {
        final ProgramListAdapter adapter = (ProgramListAdapter) this.programList.getAdapter();
        if (null != adapter) {
            final int selectedPosition = this.selectedPosition;
            if (-1 != selectedPosition && adapter.getItem(selectedPosition) != null) {
                final int j = selectedPosition - this.programList.getFirstVisiblePosition();
                View child;
                if (j >= 0 && j <= this.programList.getChildCount()) {
                    child = this.programList.getChildAt(j);
                }
                else {
                    child = null;
                }
                if (child != null) {
                    return (ArchivePlayButton) child.findViewById(R.id.icon);
                }
            }
        }
        return null;
    }

    /**
     * Requests the stream from the programme's start, not from any seeked timestamp on its row.
     */
    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (this.channelId != -1) {
            final Program program = (Program)this.programList.getAdapter().getItem(selectedPosition);
            if (program != null) {
                ApiClient.getInstance().requestUrl(this.channelId, program.getStartTime());
            }
        }
    }

    /**
     * The handler must exist before the thread starts, because ArchiveReturnFocusPoster reads it
     * through getHandler.
     */
    public void refocusProgramList() {
        this.handler = new Handler();
        new Thread(new ArchiveReturnFocusPoster(this)).start();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        final boolean b = 0 != AppState.flag;
        // Request 3 is the external player returning. The proxy is stopped and ApiClient is
        // pointed back at this activity so later answers reach it.
        if (3 == requestCode) {
            this.stopStreamServer();
            ApiClient.getInstance().setContext(this);
            ApiClient.getInstance().setCallback(this);
            // Example: the URL arrived at 10:00:00 and the player returned at 10:25:30, so
            // elapsedMillis is 1530000 and the row moves on by 1530 seconds. The start time is
            // reset so a second return does not count the same span again.
            final long elapsedMillis = System.currentTimeMillis() - this.playbackStartTime;
            this.playbackStartTime = 0L;
            final ProgramListAdapter adapter = (ProgramListAdapter) this.programList.getAdapter();
            if (null != adapter) {
                final int selectedPosition = this.selectedPosition;
                if (selectedPosition != -1 && adapter.getItem(selectedPosition) != null) {
                    final int j = selectedPosition - this.programList.getFirstVisiblePosition();
                    View child;
                    if (j >= 0 && j <= this.programList.getChildCount()) {
                        child = this.programList.getChildAt(j);
                    }
                    else {
                        child = null;
                    }
                    if (child != null) {
                        final ArchivePlayButton archivePlayButton = (ArchivePlayButton) child.findViewById(R.id.icon);
                        final SeekBar seekBar = (SeekBar) child.findViewById(R.id.RewindBar);
                        if (archivePlayButton != null && seekBar != null) {
                            long timestamp;
                            if ((timestamp = archivePlayButton.getTimestamp()) == 0L) {
                                timestamp = archivePlayButton.getProgram().getStartTime();
                            }
                            final long newTimestamp = timestamp + elapsedMillis / 1000L;
                            archivePlayButton.setTimestamp(newTimestamp);
                            seekBar.setProgress(seekBar.getProgress() + (int)(elapsedMillis / 1000L));
                            // Stores the advanced timestamp in the adapter so it survives row
                            // recycling and notifyDataSetChanged below.
                            adapter.putTimestamp(selectedPosition, newTimestamp);
                            final TextView beginView = (TextView) child.findViewById(R.id.begin);
                            if (beginView != null) {
                                // Same begin-label formatting as seekProgram: progress as seconds
                                // in the time zone at index 12 with the pattern at index 16.
                                final String timeZoneId = encodedStrings[12];
                                final long progressMillis = seekBar.getProgress() * 1000L;
                                final Date time = new Date(progressMillis);
                                final GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
                                gregorianCalendar.setTime(time);
                                final String timePattern = encodedStrings[16];
                                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern);
                                simpleDateFormat.setCalendar(gregorianCalendar);
                                if (beginView != null) {
                                    beginView.setText(simpleDateFormat.format(time));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            if (intent != null) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The player may report the programme it ended on; -1 in either bound means
                    // none, and otherwise that row is selected and focused.
                    final int startTime = (int)extras.getLong(encodedStrings[17]);
                    final int endTime = (int)extras.getLong(encodedStrings[18]);
                    if (startTime != -1 && endTime != -1) {
                        final int position = adapter.findPosition(startTime, endTime);
                        if (position != -1) {
                            this.programList.setItemChecked(position, true);
                            this.programList.setSelection(position);
                            this.refocusProgramList();
                        }
                    }
                }
            }
        }
        // Any result other than voice search stops here, including request 3 after the handling
        // above.
        if (requestCode != VOICE_SEARCH_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Only the first and most likely match is used: text containing the marker at index 14
            // starts a query activity with that marker replaced by a space, and any other text is
            // checked as a back command.
            final ArrayList<String> matches = intent.getStringArrayListExtra(encodedStrings[15]);
            if (!matches.isEmpty()) {
                if (matches.get(0).contains(encodedStrings[14])) {
                    final Intent queryIntent = new Intent(encodedStrings[19]);
                    queryIntent.putExtra(encodedStrings[13], matches.get(0).replace(encodedStrings[14], " "));
                    this.startActivity(queryIntent);
                    if (!b) {
                        return;
                    }
                }
                if (matches.size() > 0) {
                    this.handleBackCommand(matches.get(0));
                }
            }
            if (!b) {
                return;
            }
        }
        // Each recognizer error code shows its own localized toast; with AppState.flag zero the
        // first matching branch returns.
        if (resultCode == RecognizerIntent.RESULT_AUDIO_ERROR) {
            AppState.showToast(this, this.getResources().getString(R.string.voice_search_audio_error), Toast.LENGTH_SHORT);
            if (!b) {
                return;
            }
        }
        if (resultCode == RecognizerIntent.RESULT_CLIENT_ERROR) {
            AppState.showToast(this, this.getResources().getString(R.string.voice_search_client_error), Toast.LENGTH_SHORT);
            if (!b) {
                return;
            }
        }
        if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
            AppState.showToast(this, this.getResources().getString(R.string.voice_search_network_error), Toast.LENGTH_SHORT);
            if (!b) {
                return;
            }
        }
        if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
            AppState.showToast(this, this.getResources().getString(R.string.voice_search_no_match), Toast.LENGTH_SHORT);
            if (!b) {
                return;
            }
        }
        if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
            AppState.showToast(this, this.getResources().getString(R.string.voice_search_server_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * With confirm an ArchiveExitDialog asks first; without it the activity finishes at once, as
     * for the spoken back command.
     */
    public void exitArchive(final boolean confirm) {
        if (confirm) {
            new ArchiveExitDialog(this, this, R.string.exit_archive).show();
            if (0 == AppState.flag) {
                return;
            }
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.exitArchive(true);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // A configurable voice key starts voice search; -1 means none is set.
        final int voiceKey = AppState.getVoiceKeycode(this);
        if (voiceKey != -1 && keyEvent.getKeyCode() == voiceKey && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.VoiceSearch(null);
            return true;
        }
        // Only key-down events are handled here; anything not consumed goes on to the default
        // dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_P:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND: {
                    this.moveToPreviousDay();
                    return true;
                }
                case KeyEvent.KEYCODE_N:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    this.moveToNextDay();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS: {
                    // Left or minus moves the selected row back one minute; right or equals moves
                    // it forward one minute.
                    this.seekProgram(-1, this.programList.getSelectedItemPosition());
                    return true;
                }
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY: {
                    // Play keys start the selected row from its seeked timestamp. If no visible
                    // row has a play button, the event is passed on when AppState.flag is zero.
                    this.selectedPosition = -1;
                    final ProgramListAdapter adapter = (ProgramListAdapter) this.programList.getAdapter();
                    if (null != adapter) {
                        final int selectedItemPosition = this.programList.getSelectedItemPosition();
                        if (-1 != selectedItemPosition && adapter.getItem(selectedItemPosition) != null) {
                            final int k = selectedItemPosition - this.programList.getFirstVisiblePosition();
                            View child;
                            if (k >= 0 && k <= this.programList.getChildCount()) {
                                child = this.programList.getChildAt(k);
                            }
                            else {
                                child = null;
                            }
                            if (child != null) {
                                final ArchivePlayButton archivePlayButton = (ArchivePlayButton) child.findViewById(R.id.icon);
                                if (archivePlayButton != null) {
                                    this.selectedPosition = selectedItemPosition;
                                    this.playProgram(archivePlayButton.getProgram(), archivePlayButton.getTimestamp());
                                    return true;
                                }
                            }
                        }
                    }
                    if (0 == AppState.flag) {
                        break;
                    }
                }
                // only reached from the play keys when the flag is set
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS: {
                    this.seekProgram(1, this.programList.getSelectedItemPosition());
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // wrap from the first item to the last one
                    final int selectedItemPosition = this.programList.getSelectedItemPosition();
                    // Moves focus to the last row only when the first row is selected; otherwise
                    // default focus movement handles the key.
                    if (-1 != selectedItemPosition && this.programList.getCount() > 0 && selectedItemPosition == 0) {
                        final int last = this.programList.getCount() - 1;
                        this.programList.setItemChecked(last, true);
                        this.programList.setSelection(last);
                        if (this.programList.getAdapter() != null && this.programList.getAdapter().getCount() > 0) {
                            final Handler scrollHandler = new Handler();
                            new Thread(new ArchiveWrapToLastFocusPoster(this, scrollHandler)).start();
                            return true;
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // wrap from the last item to the first one
                    final int pos = this.programList.getSelectedItemPosition();
                    // Moves focus to the first row only when the last row is selected; otherwise
                    // default handling moves down.
                    if (-1 != pos && this.programList.getCount() > 0 && pos == this.programList.getCount() - 1) {
                        this.programList.setItemChecked(0, true);
                        this.programList.setSelection(0);
                        if (this.programList.getAdapter() != null && this.programList.getAdapter().getCount() > 0) {
                            final Handler scrollHandler = new Handler();
                            new Thread(new ArchiveWrapToFirstFocusPoster(this, scrollHandler)).start();
                            return true;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        if (id == 1) {
            AppState.applyTheme(this);
            this.datePickerDialog = new DaysOfWeekDialog(this, this.dayStart);
            this.datePickerDialog.setOnCancelListener(new ArchiveDateCancelListener(this));
            dialog = this.datePickerDialog;
        }
        else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        final boolean b = 0 != AppState.flag;
        AppState.applyTheme(this);
        // The window feature must be requested before setContentView, so it comes ahead of the
        // layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.setContentView(R.layout.archive_layout);
        this.dataManager = ApiClient.getInstance();
        this.stateLock = new ReentrantLock();
        this.imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        this.selectedChannel = null;
        this.datePickerDialog = null;
        this.keepPlaying = false;
        this.channelHidden = false;
        this.playbackStartTime = 0L;
        // No row is selected until the user picks one.
        this.selectedPosition = -1;
        (this.programList = (ListView)this.findViewById(R.id.programs_list)).setOnItemClickListener(this);
        this.programList.setClickable(true);
        this.programList.setOnKeyListener(this);
        this.programList.setDivider(new ColorDrawable(0xAA7B7B7B));
        this.programList.setDividerHeight(1);
        this.prevDayButton = (ImageButton)this.findViewById(R.id.prev_day);
        if (this.prevDayButton != null) {
            this.prevDayButton.setOnLongClickListener(new ArchivePrevDayLongClickListener(this));
        }
        this.nextDayButton = (ImageButton)this.findViewById(R.id.next_day);
        if (this.nextDayButton != null) {
            this.nextDayButton.setOnLongClickListener(new ArchiveNextDayLongClickListener(this));
        }
        // Marks channel and times as unset before the extras are read; the extras and saved-state
        // reads below override these values.
        this.channelId = -1;
        this.programStart = -1L;
        this.programEnd = -1L;
        this.dayStart = -1L;
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.channelId = extras.getInt(encodedStrings[29]);
            this.programStart = extras.getLong(encodedStrings[27]);
            this.programEnd = extras.getLong(encodedStrings[30]);
            this.dayStart = extras.getLong(encodedStrings[28]);
            this.keepPlaying = extras.getBoolean(encodedStrings[23]);
            this.channelHidden = extras.getBoolean(encodedStrings[21]);
        }
        ApiClient.getInstance().setContext(this);
        ApiClient.getInstance().setCallback(this);
        ((ImageButton)this.findViewById(R.id.prev_day)).setOnClickListener(new ArchivePrevDayClickListener(this));
        ((ImageButton)this.findViewById(R.id.next_day)).setOnClickListener(new ArchiveNextDayClickListener(this));
        // True only when the bundle was written by onSaveInstanceState; programmes are then loaded
        // by onRestoreInstanceState, so onCreate skips its own load.
        boolean restoredState = false;
        if (bundle != null) {
            restoredState = bundle.getBoolean(encodedStrings[25]);
            this.channelId = bundle.getInt(encodedStrings[20]);
            this.programStart = bundle.getLong(encodedStrings[22]);
            this.programEnd = bundle.getLong(encodedStrings[24]);
            this.dayStart = bundle.getLong(encodedStrings[12]);
            this.keepPlaying = bundle.getBoolean(encodedStrings[23]);
            this.channelHidden = bundle.getBoolean(encodedStrings[21]);
        }
        this.channelsExpanded = false;
        this.channelsGallery = (Gallery)this.findViewById(R.id.channels_gallery);
        // The gallery lists ApiClient's other channels; clicks on it go to
        // ArchiveChannelClickListener.
        this.channelsGallery.setAdapter(new ChannelGalleryAdapter(this, this, ApiClient.getInstance().getResponseParser().getOtherChannels()));
        this.channelsGallery.setOnItemClickListener(new ArchiveChannelClickListener(this));
        // Gallery selection and day setup need channelId and dayStart, so they run after the
        // extras and bundle are read.
        this.selectChannel(this.channelId);
        this.setupDays();
        if (!restoredState) {
            this.loadPrograms();
        }
        if (b) {
            // Increments the counter in ChannelsActivity only when AppState.flag is set.
            ++ChannelsActivity.launchCount;
        }
    }

    @Override
    protected void onDestroy() {
        this.stopStreamServer();
        this.setResult(RESULT_OK, null);
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
            case 1: {
                if (this.datePickerDialog != null) {
                    this.datePickerDialog.setDayTimestamp(this.dayStart);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        if (this.channelHidden) {
            return;
        }
        if (adapterView != this.programList || this.channelId == -1) {
            return;
        }
        final ArchivePlayButton archivePlayButton = (ArchivePlayButton)view.findViewById(R.id.icon);
        if (archivePlayButton != null) {
            this.selectPlayButton(archivePlayButton);
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }

    @Override
    public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean onOptionsItemSelected = true;
        switch (menuItem.getItemId()) {
            case 8: {
                this.showDatePicker();
                break;
            }
            case 6: {
                this.reloadPrograms();
                break;
            }
            default: {
                onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
                break;
            }
        }
        return onOptionsItemSelected;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.clear();
        menu.add(0, 8, 0, this.getResources().getString(R.string.day_in_archive));
        menu.add(0, 6, 0, this.getResources().getString(R.string.refresh_epg)).setIcon(R.drawable.refresh);
        return super.onCreateOptionsMenu(menu);
    }

    public void showDatePicker() {
        // The first call builds the picker through onCreateDialog; every call goes through
        // onPrepareDialog.
        this.showDialog(1);
    }

    public void openMenu() {
        // Public so other code can open the same menu as the menu key.
        this.openOptionsMenu();
    }

    @Override
    public void finish() {
        this.setResult(1, new Intent());
        super.finish();
    }

    /**
     * Returns the seconds position of the selected row, its programme start when never seeked, or
     * programStart when no selected row is visible.
     */
    public long getCurrentPlaybackTime() {
        long startTime = this.programStart;
        final ArchivePlayButton selectedPlayButton = this.getSelectedPlayButton();
        if (selectedPlayButton != null) {
            long timestamp;
            if ((timestamp = selectedPlayButton.getTimestamp()) == 0L) {
                timestamp = selectedPlayButton.getProgram().getStartTime();
            }
            startTime = timestamp;
        }
        return startTime;
    }

    @Override
    public void pstsStateChanged(final HTTPServer httpserver, final int n) {
    }

    @Override
    public void durationChanged(final HTTPServer httpserver, final long n) {
    }

    @Override
    public void pstsStop(final HTTPServer httpserver, final int n) {
        this.stateLock.lock();
        this.stateLock.unlock();
    }

    /**
     * Stops and closes a running proxy; with no server it only leaves the field null, so repeated
     * calls do nothing more.
     */
    public void stopStreamServer() {
        if (this.streamServer != null) {
            this.streamServer.stop();
            this.streamServer.close();
        }
        this.streamServer = null;
    }

    @Override
    public void positionUpdated(final HTTPServer httpserver, final long n) {
    }

    @Override
    public void onFailure(final ChannelGuide response) {
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.channelId = bundle.getInt(encodedStrings[20]);
        this.programStart = bundle.getLong(encodedStrings[22]);
        this.programEnd = bundle.getLong(encodedStrings[24]);
        this.dayStart = bundle.getLong(encodedStrings[12]);
        ApiClient.getInstance().setContext(this);
        ApiClient.getInstance().setCallback(this);
        this.loadPrograms();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        bundle.putInt(encodedStrings[20], this.channelId);
        bundle.putLong(encodedStrings[22], this.programStart);
        bundle.putLong(encodedStrings[24], this.programEnd);
        bundle.putLong(encodedStrings[12], this.dayStart);
        bundle.putBoolean(encodedStrings[25], true);
        bundle.putBoolean(encodedStrings[23], this.keepPlaying);
        bundle.putBoolean(encodedStrings[21], this.channelHidden);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onSuccess(final ChannelGuide channelGuide) {
        final boolean b = 0 != AppState.flag;
        if (channelGuide == null) { this.onFailure(channelGuide); return; }
        // The result carries code 34 plus the error code and message. super.finish is used so the
        // overridden finish does not replace it.
        if (!channelGuide.getErrorCode().equals("") && new NameFilter().isBlocked(channelGuide.getErrorCode())) {
            final Intent setResult = new Intent();
            setResult.putExtra(encodedStrings[9], 34);
            setResult.putExtra(encodedStrings[8], channelGuide.getErrorCode());
            setResult.putExtra(encodedStrings[7], channelGuide.getErrorMessage());
            this.setResult(1, setResult);
            super.finish();
            return;
        }
        // Maps the answer's mode through SourceTypeSwitchMap: 1 is a programme guide, 2 falls
        // through to playback, and anything else is ignored.
        switch (SourceTypeSwitchMap.ordinalMap[channelGuide.getMode().ordinal()]) {
            case 1: {
                for (final Channel channel : channelGuide.getAllChannels()) {
                    if (b) {
                        return;
                    }
                    if (-1 != this.channelId && channel != null && channel.getNumber() == this.channelId) {
                        this.selectedChannel = channel;
                        final ImageView channelIcon = (ImageView) this.findViewById(R.id.channel_icon);
                        if (channelIcon != null) {
                            ImageLoader.getInstance().displayImage(channel.getLogoUrl(), channelIcon, this.imageOptions);
                        }
                        final TextView channelName = (TextView) this.findViewById(R.id.channel);
                        if (channelName != null) {
                            final SpannableString text = new SpannableString(channel.getName());
                            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                            channelName.setText(text);
                        }
                        this.onChannelBound();
                        break;
                    }
                }
                // Saves the guide under this channel and day so the next loadPrograms finds it in
                // the cache.
                final ProgramDatabase database = new ProgramDatabase(this).open();
                database.savePrograms(this.channelId, this.dayStart, channelGuide.getUpcomingPrograms());
                database.close();
                // An existing adapter is refilled from the guide; a new one is built from its
                // upcoming programmes when none exists or AppState.flag is set.
                ProgramListAdapter programListAdapter = (ProgramListAdapter) this.programList.getAdapter();
                if (null != programListAdapter) {
                    programListAdapter.loadPrograms(channelGuide, this.programStart, this.programEnd);
                }
                if (null == programListAdapter || b) {
                    programListAdapter = new ProgramListAdapter(this, channelGuide.getUpcomingPrograms(), this.programStart, this.programEnd);
                }
                programListAdapter.setDisabled(this.channelHidden);
                this.programList.setAdapter(programListAdapter);
                programListAdapter.notifyDataSetChanged();
                this.scrollToCurrentProgram();
                if (!b) {
                    return;
                }
                break;
            }
            case 2: {
                break;
            }
            default: {
                return;
            }
        }
        // Records when playback was handed off so onActivityResult can add the played time to the
        // row.
        this.playbackStartTime = System.currentTimeMillis();
        final String streamUrl = channelGuide.getStreamUrl();
        if (streamUrl.length() != 0) {
            // With no player configured a chooser gets the URL; otherwise the configured player
            // opens it. An empty URL shows url_failed.
            if (!AppState.getServerInfo(this).isConfigured()) {
                new ArchivePlayerChooser(this, this, streamUrl).show();
                if (!b) {
                    return;
                }
            }
            this.openUrlExternal(streamUrl);
            if (!b) {
                return;
            }
        }
        Toast.makeText(this, this.getResources().getString(R.string.url_failed), Toast.LENGTH_LONG).show();
    }
}
