/*
 * Robolectric tests for ApiClient and the model classes its parsers fill, run against a real
 * Activity used as the context. setUp builds that Activity and takes a paused executor from
 * TestHost, so requests queued in a test only run when the test releases them and the Recorder
 * then shows what reached the listener. partsResetBy seeds one entry in each list of a fresh
 * client's guide, feeds it an empty reply of one request type and reports which lists the parser
 * cleared; replyReachesTheParserOfItsType checks that report for every RequestType. The other
 * tests check the favourites registry, parsing of odd input, the favourites channel order, a
 * Parcel round trip and the error-reply path.
 */
package de.almenex.NasheTV.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import de.almenex.NasheTV.ChannelInfo;
import de.almenex.NasheTV.ContentType;
import de.almenex.NasheTV.RequestType;
import de.almenex.NasheTV.SelectionRegistry;
import de.almenex.NasheTV.TestHost;
import de.almenex.NasheTV.base.Badge;
import de.almenex.NasheTV.base.Category;
import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.base.Program;
import de.almenex.NasheTV.base.Video;

/**
 * The Robolectric runner supplies working Android classes such as Activity and Parcel on the plain
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Records what reaches the screen's listener. */
    private static class Recorder implements ResponseListener {
        /**
         * Only onSuccess appends, so the size of this list counts onSuccess calls in arrival
         * order; onFailure calls leave no trace in it.
         */
        final List<ChannelGuide> results = new ArrayList<ChannelGuide>();

        @Override
        public void onSuccess(ChannelGuide channelGuide) {
            results.add(channelGuide);
        }

        @Override
        public void onFailure(ChannelGuide channelGuide) {
        }
    }

    private Activity screen;
    private PausedExecutorService background;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is a fully started
        // Activity when handed to the client as its context.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A PausedExecutorService runs queued tasks only when told to; the test hands it back to
        // TestHost.finishRequests once every request is queued.
        background = TestHost.holdRequests();
    }

    // Job: every URL is blank, so each request fails; the failure reaches the listener as a null result
    @Test
    public void failedRequestOfEachFamilyReachesListenerWithNull() {
        // Unlike the other tests, this one uses the shared instance from getInstance rather than a
        // new ApiClient.
        ApiClient client = ApiClient.getInstance();
        Recorder listener = new Recorder();
        client.setContext(screen);
        client.setCallback(listener);
        // Seconds since the epoch, since currentTimeMillis is in milliseconds; the EPG and
        // stream-URL calls below take this as their time.
        long now = System.currentTimeMillis() / 1000;

        // login (LoginActivity)
        client.setUsername("user");
        client.setPassword("secret");
        client.login();
        // channel lists (ChannelsActivity)
        client.requestFirstChannelList();
        client.updateChannels(true);
        client.updateRadioList(true);
        // EPG (ArchiveActivity, ChannelsActivity)
        client.requestEpg(7, now);
        client.requestEpgCurrent(new ArrayList<Integer>(Arrays.asList(7, 8)));
        // VOD (ChannelsActivity, VideoItemClickListener)
        client.requestMovies(5670, 1);
        client.requestVodGenre(-1, 1);
        client.requestVodFilmData(11, 1);
        // favourites (LoginActivity, ChannelsActivity)
        client.requestFavorites();
        client.requestFavoritesUpdate();
        client.requestVodFavoritesUpdate(true);
        // stream URLs (ChannelsActivity, ArchiveActivity)
        client.requestStreamUrl(7, now, false, "");
        client.requestUrl(7, now);
        client.requestRadioUrl(9);
        client.requestVodFilmUrl(11, "");
        // settings (Settings and its listeners)
        client.updateSettings("60", "1", "2");
        client.updateParentCode("1234");

        // Requests queued so far: login 1, channel lists 3, EPG 2, VOD 3, favourites 3, stream
        // URLs 4, settings 2.
        TestHost.finishRequests(background);

        // 1 + 3 + 2 + 3 + 3 + 4 + 2 = 18, one null result for each request above.
        assertEquals(18, listener.results.size());
        for (ChannelGuide result : listener.results) {
            assertNull(result);
        }
        // The failed login must leave the client logged out.
        assertEquals(false, client.isLoggedIn());
    }

    /** What each parser leaves behind for an empty reply, as the names of the parts it reset. */
    private static TreeSet<String> partsResetBy(RequestType type, Activity context) throws Exception {
        ApiClient.getInstance().setContext(context); // the guide takes its colours from the app's client
        // A new client on each call, so each request type starts from the seeding below rather
        // than from what an earlier type's parser left.
        ApiClient client = new ApiClient();
        client.setContext(context);
        client.setCallback(new Recorder());
        ChannelGuide guide = client.getResponseParser();

        // data put in as the parsers put it
        guide.getUpcomingPrograms().add(new Program());
        guide.getChannelIds().add(7);
        guide.getVodVideos().add(new Video());
        guide.getVideos().add(new Video());
        guide.getCategoryIndex().getPrograms().add(new Badge(5, "genre"));
        guide.getChannelGroups().add(new ChannelGroup());
        // Kept by reference and compared by identity below, so a parser that installs a new
        // settings state counts as resetting settings.
        ChannelInfo settings = client.getSettingsStore().getState();

        // An empty JSONObject stands for a reply with no data and no error.
        client.handleResponse(new JsonRequestTask(client, type, ""), new JSONObject());
        // The mode is set even for types that expect "[]", that is, types whose parser clears none
        // of the seeded lists.
        assertSame(type, guide.getMode());

        TreeSet<String> reset = new TreeSet<String>();
        if (guide.getUpcomingPrograms().isEmpty()) reset.add("programs");
        if (guide.getChannelIds().isEmpty()) reset.add("epgNow");
        if (guide.getVodVideos().isEmpty()) reset.add("vodPage");
        if (guide.getVideos().isEmpty()) reset.add("videoFiles");
        if (guide.getCategoryIndex().getPrograms().isEmpty()) reset.add("genres");
        // These two lists are checked by size, not emptiness: one channel group was seeded, and
        // the expectations assume the guide starts with exactly one extra category, so a parser
        // that clears or refills either one shows up.
        if (guide.getChannelGroups().size() != 1) reset.add("channels");
        if (guide.getExtraCategories().size() != 1) reset.add("radio");
        if (client.getSettingsStore().getState() != settings) reset.add("settings");
        // TreeSet keeps the names sorted, so toString gives a stable form such as "[channels]" to
        // compare with the expected strings.
        return reset;
    }

    // Rule: a reply reaches the parser of its request type, and the guide carries that type as its mode
    @Test
    public void replyReachesTheParserOfItsType() throws Exception {
        // Types missing from this map must clear none of the seeded lists.
        Map<RequestType, String> expected = new EnumMap<RequestType, String>(RequestType.class);
        expected.put(RequestType.LOGIN, "[settings]");
        expected.put(RequestType.SETTINGS_GET, "[settings]");
        expected.put(RequestType.CHANNEL_LIST, "[channels]");
        expected.put(RequestType.UPDATE_CHANNEL_LIST, "[channels]");
        expected.put(RequestType.CHANNEL_LIST_FIRST_TIME, "[channels]");
        expected.put(RequestType.RADIO_LIST, "[radio]");
        expected.put(RequestType.UPDATE_RADIO_LIST, "[radio]");
        expected.put(RequestType.EPG, "[programs]");
        expected.put(RequestType.EPG_CURRENT, "[epgNow]");
        expected.put(RequestType.VOD_GET_MOVIES_DATA, "[vodPage]");
        expected.put(RequestType.VOD_MOVIES_GENRE, "[vodPage]");
        expected.put(RequestType.VOD_FILM_DATA, "[videoFiles]");
        expected.put(RequestType.VOD_INIT, "[genres]");

        for (RequestType type : RequestType.values()) {
            String want = expected.containsKey(type) ? expected.get(type) : "[]";
            // The type name is the assertion message, so a failure names the request type.
            assertEquals(type.name(), want, partsResetBy(type, screen).toString());
        }
    }

    // Rule: favourites (the ids a favourites reply registers) are kept apart per content type
    @Test
    public void favouritesAreKeptPerContentType() {
        SelectionRegistry registry = SelectionRegistry.getInstance();
        registry.addEntry(501, ContentType.TV);
        registry.addEntry(502, ContentType.VOD);
        // Replacing the VOD entries with "503" drops 502, while 501, held under TV, is untouched.
        registry.replaceEntries("503", ContentType.VOD);

        assertEquals(true, registry.containsEntry(501, ContentType.TV));
        assertEquals(false, registry.containsEntry(501, ContentType.VOD));
        assertEquals(false, registry.containsEntry(502, ContentType.VOD));
        assertEquals(Arrays.asList(503), registry.idsFor(ContentType.VOD));
    }

    // Rule: a settings item with a number that is no number (or has a leading zero) and a group with an empty colour
    // still parse: the item is kept, the group is black
    @Test
    public void oddNumbersAndEmptyColoursParse() throws Exception {
        Category settings = new Category();
        // "08" has a leading zero and "none" is no number; both items must still be kept, titles
        // as given.
        JSONArray items = new JSONArray().put(new JSONObject().put("", "08")).put(new JSONObject().put("", "none"));
        settings.parse(new JSONObject().put("", new JSONObject().put("", items)));
        assertEquals(2, settings.getItems().size());
        assertEquals("08", settings.getItems().get(0).getTitle());

        ChannelGroup group = new ChannelGroup();
        group.load(new JSONObject().put("", ""));
        // 0xFF000000 is opaque black in ARGB.
        assertEquals(0xFF000000, group.getColor());
    }

    // Rule: the favourites order puts the channels after the marker channel (219) first, the last one too
    @Test
    public void favouritesOrderKeepsTheLastChannel() {
        ChannelGuide guide = new ChannelGuide();
        ChannelGroup tv = new ChannelGroup();
        tv.setNumber(5668);
        for (int number : new int[] { 1, 219, 300, 400 }) {
            Channel channel = new Channel();
            channel.setNumber(number);
            tv.getChannels().add(channel);
        }
        guide.getChannelGroups().add(tv);
        List<Integer> numbers = new ArrayList<Integer>();
        for (Channel channel : guide.getFilteredChannels("")) {
            numbers.add(channel.getNumber());
        }
        // From [1, 219, 300, 400]: the channels after 219 come first (300, 400), then the one
        // before it (1); 219 itself is left out.
        assertEquals(Arrays.asList(300, 400, 1), numbers);
    }

    // Rule: a video handed on in a parcel keeps its progress
    @Test
    public void videoKeepsItsProgressInAParcel() throws Exception {
        Video video = new Video();
        // The loaded value 5 must come back as the progress after the parcel round trip.
        video.loadFromJson(new JSONObject().put("", 5));
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        assertEquals(5, Video.CREATOR.createFromParcel(parcel).getProgress());
        // Returns the parcel to Android's pool once read.
        parcel.recycle();
    }

    // Rule: a reply that carries an error object runs no parser but still reaches the listener
    @Test
    public void errorReplyRunsNoParser() throws Exception {
        ApiClient client = new ApiClient();
        Recorder listener = new Recorder();
        client.setCallback(listener);
        // One seeded program: an empty EPG reply would clear it, so it only survives if the EPG
        // parser is skipped.
        client.getResponseParser().getUpcomingPrograms().add(new Program());

        // A reply holding a nested object is what this test treats as carrying an error.
        client.handleResponse(new JsonRequestTask(client, RequestType.EPG, ""), new JSONObject().put("", new JSONObject()));

        assertEquals(1, client.getResponseParser().getUpcomingPrograms().size());
        // The listener gets the client's own guide object, with mode EPG and the error flag set.
        assertSame(client.getResponseParser(), listener.results.get(0));
        assertSame(RequestType.EPG, listener.results.get(0).getMode());
        assertEquals(true, listener.results.get(0).hasError());
    }
}
