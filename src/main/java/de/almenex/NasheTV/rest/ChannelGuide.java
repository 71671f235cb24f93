/*
 * Turns JSON responses into the state behind a TV guide: stream, radio and VOD addresses, channel
 * groups with a built-in group of all channels, paged VOD video lists, categories, upcoming
 * programs and now/next program data. Each load or parse method clears or resets the fields it
 * owns and refills them from its response, and the getters and finder methods then read that
 * shared state. Methods that look up channels by number depend on `loadChannelGroups` having
 * filled `channelGroups` first. JSON keys are read from `stringTable`, which is built once when
 * the class loads. Fixed group numbers such as 5668 mark the built-in groups, so other code tells
 * them apart by number.
 */
package de.almenex.NasheTV.rest;

import android.graphics.Color;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.ContentType;
import de.almenex.NasheTV.RequestType;
import de.almenex.NasheTV.SelectionRegistry;
import de.almenex.NasheTV.base.Badge;
import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.base.Labeled;
import de.almenex.NasheTV.base.Program;
import de.almenex.NasheTV.base.ScheduleData;
import de.almenex.NasheTV.base.Video;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGuide {

    /**
     * JSON keys used by every parse method, referred to by index. Each entry is built once at
     * class load by `prepareChars` and then `decodeChars`, so the array contents are fixed for the
     * process lifetime.
     */
    private static final String[] stringTable = {
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars("")),
            decodeChars(prepareChars(""))
    };

    /**
     * Set by `parseStreamUrl`. It stays empty until a response is parsed and is reset to empty at
     * the start of each parse.
     */
    private String streamUrl = "";
    private String vodUrl = "";
    /**
     * Filled by `loadChannelGroups` in a fixed order: group 5668, then 5669, then 5670, then the
     * groups from the response, then group 5000. Number-based finders search this list and stop at
     * the first group numbered 5668.
     */
    private ArrayList<ChannelGroup> channelGroups = new ArrayList<ChannelGroup>();
    private ArrayList<Program> programs = new ArrayList<Program>();
    /**
     * Filled by `loadExtraGroups`. It has its own group numbered 5668 in front and never shares
     * channel objects with `channelGroups`.
     */
    private ArrayList<ChannelGroup> extraGroups = new ArrayList<ChannelGroup>();
    private RequestType mode = RequestType.NONE;
    /**
     * Kept between calls. A response without the logo key leaves the previous template in place.
     */
    private String logoUrlTemplate = "";
    private String extraLogoUrlTemplate = "";
    private boolean error = false;
    private String errorCode = "";
    private String errorMessage = "";
    private ArrayList<Program> upcomingPrograms = new ArrayList<Program>();
    private ArrayList<Video> videos = new ArrayList<Video>();
    private ArrayList<Video> vodVideos = new ArrayList<Video>();
    private String radioUrl = "";
    /**
     * Number of VOD pages worked out by `loadVODVideos`. It falls back to 1 when the response has
     * no usable totals.
     */
    private int pageCount = 1;
    /**
     * Channel numbers in the order the now/next response listed them. Entries whose number is -1
     * are left out.
     */
    private ArrayList<Integer> channelIds = new ArrayList<Integer>();
    /**
     * Parsed category data. `categories` holds one id/label pair for each of its badges, and
     * `loadCategories` keeps the two in step.
     */
    private ScheduleData categoryIndex = new ScheduleData();
    private ArrayList<Labeled> categories = new ArrayList<Labeled>();

    public ChannelGuide() {
    }

    /**
     * Clears `streamUrl`, reads it from the object unless the key at index 15 is present, and then
     * rewrites and trims it. A null object leaves the field empty and returns the empty string.
     */
    public String parseStreamUrl(JSONObject obj) {
        streamUrl = "";
        if (obj != null) {
            if (!obj.has(stringTable[15])) {
                try {
                    // A missing or non-string value throws here, and the catch leaves the field
                    // empty so the steps below still run on an empty string.
                    streamUrl = obj.getString(stringTable[13]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The replacement runs before the split, so the separator is searched for in the
            // already rewritten text.
            streamUrl = streamUrl.replace(stringTable[11], stringTable[14]);
            // `String.split` treats its argument as a regular expression. Keeping `frags[0]` drops
            // everything from the first separator match onward. Even an empty string splits into
            // one element, so index 0 always exists.
            String[] frags = streamUrl.split(stringTable[12]);
            streamUrl = frags[0];
        }
        return streamUrl;
    }

    /**
     * Follows the same steps as `parseStreamUrl` but stores the result in `radioUrl` and returns
     * nothing. Callers read the result through `getRadioUrl`.
     */
    public void parseRadioUrl(JSONObject obj) throws JSONException {
        radioUrl = "";
        if (obj != null) {
            if (!obj.has(stringTable[15])) {
                try {
                    radioUrl = obj.getString(stringTable[13]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            radioUrl = radioUrl.replace(stringTable[11], stringTable[14]);
            String[] frags = radioUrl.split(stringTable[12]);
            radioUrl = frags[0];
        }
    }

    /**
     * Follows the same steps as `parseStreamUrl` but stores and returns `vodUrl`.
     */
    public String parseVodUrl(JSONObject obj) {
        vodUrl = "";
        if (obj != null) {
            if (!obj.has(stringTable[15])) {
                try {
                    vodUrl = obj.getString(stringTable[13]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            vodUrl = vodUrl.replace(stringTable[11], stringTable[14]);
            String[] frags = vodUrl.split(stringTable[12]);
            vodUrl = frags[0];
        }
        return vodUrl;
    }

    /**
     * Replaces the registry's TV entries with the string under the key at index 10. Without that
     * key the registry is left unchanged.
     */
    public void registerTvEntry(JSONObject obj) throws JSONException {
        if (obj.has(stringTable[10])) {
            SelectionRegistry.getInstance().replaceEntries(obj.getString(stringTable[10]), ContentType.TV);
        }
    }

    /**
     * Same as `registerTvEntry`, but it replaces the VOD entries instead.
     */
    public void registerVodEntry(JSONObject obj) throws JSONException {
        if (obj.has(stringTable[10])) {
            SelectionRegistry.getInstance().replaceEntries(obj.getString(stringTable[10]), ContentType.VOD);
        }
    }

    /**
     * Rebuilds `vodVideos` for one page. It adds a previous-page marker video in front and a
     * next-page marker at the end when the paging data calls for them. `pageCount` is reset to 1
     * first, so a response without paging data reports a single page.
     */
    public void loadVODVideos(JSONObject obj) throws JSONException {
        vodVideos.clear();
        pageCount = 1;
        if (obj != null) {
            boolean hasPrevious = false;
            boolean hasNext = false;
            if (obj.has(stringTable[19])) {
                JSONObject pageObject = obj.getJSONObject(stringTable[19]);
                // Both the page size and the total must be present; otherwise `pageCount` stays at
                // 1.
                if (pageObject.has(stringTable[18]) && pageObject.has(stringTable[20])) {
                    int count = pageObject.getInt(stringTable[18]);
                    int total = pageObject.getInt(stringTable[20]);
                    if (total != 0) {
                        // This is a ceiling division. For example, a total of 45 with a page size
                        // of 20 gives 45 / 20 = 2 with a remainder of 5, so `pageCount` becomes 3.
                        pageCount = total / count;
                        if (total % count != 0) {
                            pageCount = pageCount + 1;
                        }
                    }
                }
                // The current page is 1-based. With `pageCount` 3 and current page 3,
                // `hasPrevious` is true and 3 + 1 = 4 exceeds 3, so no next marker is added.
                // Without the current-page key neither marker is added.
                if (pageObject.has(stringTable[21])) {
                    int current = pageObject.getInt(stringTable[21]);
                    if (current > 1) {
                        hasPrevious = true;
                    }
                    current += 1;
                    if (current <= pageCount) {
                        hasNext = true;
                    }
                }
            }
            JSONArray array = null;
            try {
                // A missing or non-array value is caught and leaves `array` null, so the result
                // can hold only the page markers.
                array = obj.getJSONArray(stringTable[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (hasPrevious) {
                Video video = new Video();
                video.markPreviousPage();
                vodVideos.add(video);
            }


            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Video v = new Video();
                    try {
                        // A video whose JSON fails to load is still added below, in whatever state
                        // `loadFromJson` left it.
                        v.loadFromJson(array.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    vodVideos.add(v);
                }
            }


            if (hasNext) {
                Video video = new Video();
                video.markNextPage();
                vodVideos.add(video);
            }
        }
    }

    /**
     * Unlike `loadVODVideos`, this has no catch. A bad entry throws out of the method and leaves
     * `videos` holding only the entries loaded before it. It also expects a non-null object.
     */
    public void loadVideos(JSONObject obj) throws JSONException {
        videos.clear();
        if (obj.has(stringTable[1])) {
            JSONArray array = obj.getJSONArray(stringTable[1]);
            for (int i = 0; i < array.length(); i++) {
                Video v = new Video();
                v.loadFromJson(array.getJSONObject(i));
                videos.add(v);
            }
        }
    }

    /**
     * Clears both category stores and rebuilds them from the object under the key at index 1. A
     * null argument leaves both empty.
     */
    public void loadCategories(JSONObject obj) throws JSONException {
        categoryIndex.clear();
        categories.clear();
        if (obj != null) {
            JSONObject item = null;
            try {
                // If the key is missing, the exception is caught and `item` stays null, and that
                // null is still passed to `categoryIndex.load`.
                item = obj.getJSONObject(stringTable[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            categoryIndex.load(item);

            // One `Labeled` is built per badge, in the order `getPrograms` returns them, so
            // `categories` mirrors the index.
            for (Badge group : categoryIndex.getPrograms()) {
                categories.add(new Labeled(group.getId(), group.getLabel()));
            }
        }
    }

    /**
     * Returns a new list holding the same `Labeled` objects. Callers can reorder or shrink the
     * list without touching `categories`, but the elements themselves are shared.
     */
    public ArrayList<Labeled> getCategories() {
        ArrayList<Labeled> copyArray = new ArrayList<Labeled>();
        for (int i = 0; i < categories.size(); i++) {
            Labeled badge = categories.get(i);
            copyArray.add(badge);
        }
        return copyArray;
    }

    /**
     * Rebuilds `upcomingPrograms` from the child array of only the first element of the array
     * under the key at index 9. Later elements are ignored.
     */
    public void loadUpcomingPrograms(JSONObject obj) throws JSONException {
        upcomingPrograms.clear();

        if (obj.has(stringTable[9])) {
            JSONArray array = null;
            try {
                array = obj.getJSONArray(stringTable[9]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null) {
                JSONObject objFirst = array.getJSONObject(0);
                if (objFirst != null) {
                    JSONArray childarray = objFirst.getJSONArray(stringTable[16]);
                    if (childarray != null && childarray.length() > 0) {
                        for (int i = 0; i < childarray.length(); i++) {
                            try {
                                // A program whose constructor throws is skipped, because the add
                                // below is never reached.
                                Program pr = new Program(childarray.getJSONObject(i));
                                upcomingPrograms.add(pr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Rebuilds `extraGroups`: a group numbered 5668 first, then one group per entry of the
     * response array. Copies of the loaded groups' channels are then appended to the 5668 group.
     */
    public void loadExtraGroups(JSONObject obj) {
        extraGroups.clear();
        JSONObject user = null;
        try {
            if (obj.has(stringTable[0])) {
                user = obj.getJSONObject(stringTable[0]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (user != null) {
            try {
                if (user.has(stringTable[2])) {
                    // The template is kept across calls, like `logoUrlTemplate`, so a response
                    // without it reuses the last one.
                    extraLogoUrlTemplate = user.getString(stringTable[2]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ChannelGroup tvGroup = new ChannelGroup(); //TV
        tvGroup.setNumber(5668);
        tvGroup.setTitle(AppState.allGroupsTitle);
        extraGroups.add(tvGroup);


        JSONArray array = null; //Groups
        try {
            array = obj.getJSONArray(stringTable[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                ChannelGroup group = new ChannelGroup();
                try {
                    // A group whose load throws is still added, with whatever state it reached.
                    group.load(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                extraGroups.add(group);
            }
        }

        for (int i = 0; i < extraGroups.size(); i++) {
            // Channels of any group numbered 5668 are skipped, including a loaded group that
            // happens to carry that number. Every other group's channels get the extra logo
            // template before they are copied, so each copy carries it too.
            if (extraGroups.get(i).getNumber() != 5668) {
                ArrayList<Channel> chms = extraGroups.get(i).getChannels();
                for (int j = 0; j < chms.size(); j++) {
                    Channel c = chms.get(j);
                    c.setLogoUrl(extraLogoUrlTemplate);
                    Channel copyChannel = new Channel(c);
                    tvGroup.getChannels().add(copyChannel);
                }
            }
        }
    }

    /**
     * Rebuilds `channelGroups` and fills group 5668 with coloured, favourite-marked copies of
     * every channel in the other groups except group 5670. It then orders those copies.
     * `loadChannelIds`, the finders and the timestamp setters all search the groups built here.
     */
    public void loadChannelGroups(JSONObject obj) {
        channelGroups.clear();

        JSONObject user = null;
        try {
            if (obj.has(stringTable[0])) {
                user = obj.getJSONObject(stringTable[0]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (user != null) {
            try {
                if (user.has(stringTable[2])) {
                    logoUrlTemplate = user.getString(stringTable[2]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Group 5668 must be created and added first. Finders stop at the first group with this
        // number, and the copy loop below appends to this same object.
        ChannelGroup tvGroup = new ChannelGroup(); //TV
        tvGroup.setNumber(5668);
        tvGroup.setTitle(AppState.allGroupsTitle);
        channelGroups.add(tvGroup);

        ChannelGroup radioGroup = new ChannelGroup(); //RADIO
        radioGroup.setNumber(5669);
        radioGroup.setTitle(AppState.radioChannelsTitle);
        channelGroups.add(radioGroup);

        ChannelGroup favoriteGroup = new ChannelGroup(); //Favorites
        favoriteGroup.setNumber(5670);
        favoriteGroup.setTitle(AppState.favoritesTitle);
        favoriteGroup.setColor(Color.WHITE);
        favoriteGroup.setLogo(AppState.favoritesTitle);
        channelGroups.add(favoriteGroup);

        JSONArray array = null; //Groups
        try {
            array = obj.getJSONArray(stringTable[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                ChannelGroup group = new ChannelGroup();
                try {
                    group.load(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The title is set from `getDisplayName`, and the copy loop later writes it into
                // each channel's category.
                group.setTitle(group.getDisplayName());
                channelGroups.add(group);
            }
        }
        ChannelGroup otherGroup = new ChannelGroup(); //OTHER
        otherGroup.setNumber(5000);
        otherGroup.setTitle(AppState.vodTitle);
        otherGroup.setColor(Color.WHITE);
        otherGroup.setLogo(AppState.vodTitle);
        channelGroups.add(otherGroup);


        // Every copy placed in group 5668 gets this single resource colour, while the original
        // channel keeps its own group's colour.
        int color = ApiClient.getInstance().getContext().getResources().getColor(de.almenex.NasheTV.R.color.guide_all_channels);
        for (int i = 0; i < channelGroups.size(); i++) {
            ChannelGroup chgroup = channelGroups.get(i);
            if (chgroup != null && chgroup.getNumber() != 5668) {
                // The favourites group is skipped so its channels are not copied into group 5668.
                if (chgroup.getNumber() == 5670) {
                    continue;
                }
                ArrayList<Channel> chms = chgroup.getChannels();
                for (int j = 0; j < chms.size(); j++) {
                    Channel c = chms.get(j);
                    // The original channel is updated before it is copied, so the copy inherits
                    // the logo template and category. The colour and favourite flag are then set
                    // separately on each of the two objects.
                    c.setLogoUrl(logoUrlTemplate);
                    c.setCategory(chgroup.getTitle());
                    int gColor = chgroup.getColor();
                    chms.get(j).setColor(gColor);
                    Channel copyChannel = new Channel(c);
                    copyChannel.setColor(color);
                    chms.get(j).setInFavorites(false);
                    copyChannel.setInFavorites(false);
                    // The favourite flag comes from the registry's TV entries. Both objects are
                    // reset to false first, so a channel that has been removed from the registry
                    // loses its flag on reload.
                    boolean inFavorites = SelectionRegistry.getInstance().containsEntry(copyChannel.getNumber(), ContentType.TV);
                    if (inFavorites) {
                        chms.get(j).setInFavorites(true);
                        copyChannel.setInFavorites(true);
                    }
                    tvGroup.getChannels().add(copyChannel);
                }
            }
        }
        // channels carrying the default list's tag are moved to the front
        ArrayList<Channel> chms = tvGroup.getChannels();
        // The sort runs before the tagged channels are moved. Tagged channels therefore keep the
        // comparator's relative order at the front, and so do the untagged ones after them.
        Collections.sort(chms, new ChannelIndexComparator(this));
        String languageTag = AppState.getLanguageTag(ApiClient.getInstance().getContext());
        ArrayList<Channel> tempchns = new ArrayList<Channel>();
        for (int j = 0; j < chms.size(); j++) {
            Channel chn = chms.get(j);
            boolean found = chn.hasTag(languageTag);
            if (found) {
                chms.remove(j);
                tempchns.add(chn);
                // Stepping back compensates for the removal shifting the next channel into index
                // `j`, so no channel is skipped.
                j = j - 1;
            }
        }
        // For example, `[A tagged, B, C tagged]` becomes `tempchns = [A, C]` and `chms = [B]`, and
        // the insert gives `[A, C, B]`.
        chms.addAll(0, tempchns);
    }

    /**
     * For each entry of the array under the key at index 9, it reads the channel number and
     * optional current and next program data. It writes them into every matching channel via
     * `updateChannel` and records the number in `channelIds`.
     */
    public void loadChannelIds(JSONObject obj) throws JSONException {
        channelIds.clear();
        if (obj.has(stringTable[9])) {
            JSONArray array = obj.getJSONArray(stringTable[9]);


            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject items = array.getJSONObject(i);
                    if (items != null) {
                        // A missing number key throws out of the method, leaving `channelIds`
                        // holding only the numbers read so far.
                        int number = items.getInt(stringTable[8]);
                        // Entries with number -1 are skipped entirely: no channel is updated and
                        // nothing is recorded.
                        if (number != -1) {
                            // If the current or next sub-object is absent, the title stays empty
                            // and the start and end values stay 0 when passed on.
                            String currentTitle = "";
                            int currentStart = 0;
                            int currentEnd = 0;
                            if (items.has(stringTable[5])) {
                                JSONObject sub1 = items.getJSONObject(stringTable[5]);
                                if (sub1 != null) {
                                    currentTitle = sub1.getString(stringTable[4]);
                                    currentStart = sub1.getInt(stringTable[7]);
                                    currentEnd = sub1.getInt(stringTable[3]);
                                }
                            }
                            String nextTitle = "";
                            int nextStart = 0;
                            int nextEnd = 0;
                            if (items.has(stringTable[6])) {
                                JSONObject sub2 = items.getJSONObject(stringTable[6]);
                                if (sub2 != null) {
                                    nextTitle = sub2.getString(stringTable[4]);
                                    nextStart = sub2.getInt(stringTable[7]);
                                    nextEnd = sub2.getInt(stringTable[3]);
                                }
                            }
                            updateChannel(number, currentTitle, currentStart, currentEnd, nextTitle, nextStart, nextEnd);
                            channelIds.add(number);
                        }

                    }
                }
            }
        }
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMode(RequestType mode) {
        this.mode = mode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Collects the channels of group 5668 and sorts them with `ChannelNumberComparator`. The
     * filter text is only checked for being empty; any non-empty filter returns the sorted list as
     * it is.
     */
    public ArrayList<Channel> getFilteredChannels(String filter) {
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        for (ChannelGroup cg : channelGroups) {
            if (cg.getNumber() == 5668) { //TV
                ArrayList<Channel> chs = cg.getChannels();
                for (Channel ch : chs) {
                    allChannels.add(ch);
                }
                break;
            }
        }
        Collections.sort(allChannels, new ChannelNumberComparator(this));

        boolean favoriteMode = filter.equals("");
        if (favoriteMode) {
            // channels after number 219 come first, followed by the ones before it
            ArrayList<Channel> channels = new ArrayList<Channel>();
            int i = 0;
            for (i = 0; i < allChannels.size(); i++) {
                Channel c = allChannels.get(i);
                // If no channel has number 219, the loop ends with `i` equal to the size, and the
                // result is the whole sorted list in its original order.
                if (c.getNumber() == 219) {
                    break;
                }
            }
            // When 219 is found, the channel itself is in neither part and is dropped. For
            // example, numbers `[100, 219, 300, 400]` give `i = 1`, and the result is `[300, 400,
            // 100]`.
            ArrayList<Channel> tempchns = new ArrayList<Channel>(allChannels.subList(0, i));

            if ((i + 1) < allChannels.size()) {
                ArrayList<Channel> laterChns = new ArrayList<Channel>(allChannels.subList(i + 1, allChannels.size()));

                for (Channel ch : laterChns) {
                    if (ch != null) {
                        channels.add(ch);
                    }
                }
            }

            for (Channel c : tempchns) {
                if (c != null) {
                    channels.add(c);
                }
            }
            return channels;
        }

        return allChannels;


    }

    /**
     * Maps each recorded id to its channel in group 5668, keeping the order of `channelIds`. Ids
     * with no matching channel are dropped.
     */
    public ArrayList<Channel> getChannelsForIds() {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        if (channelIds != null) {
            for (Integer id : channelIds) {
                Channel ch = findFavoriteChannel(id.intValue());
                if (ch != null) {
                    channels.add(ch);
                }
            }
        }
        return channels;
    }

    /**
     * Returns a new list holding the same channel objects as the first group numbered 5668. It is
     * empty if no such group exists.
     */
    public ArrayList<Channel> getTvChannels() {
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        for (ChannelGroup cg : channelGroups) {
            if (cg.getNumber() == 5668) { //TV
                ArrayList<Channel> chs = cg.getChannels();
                for (Channel ch : chs) {
                    allChannels.add(ch);
                }
                break;
            }
        }
        return allChannels;
    }

    /**
     * Flattens every group except 5670. After `loadChannelGroups`, each channel therefore appears
     * twice: once as its copy in group 5668 and once as its original in its own group.
     */
    public ArrayList<Channel> getAllChannels() {
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        for (int j = 0; j < channelGroups.size(); j++) {
            boolean shouldFilter = channelGroups.get(j).getNumber() == 5670;
            if (!shouldFilter) {
                ArrayList<Channel> chs = channelGroups.get(j).getChannels();
                boolean inFavorites = false;
                for (int k = 0; k < chs.size(); k++) {
                    Channel chn = chs.get(k);
                    // This overwrites the category on shared channel objects. The copies in group
                    // 5668 take that group's title here, replacing the category set during
                    // loading.
                    chn.setCategory(channelGroups.get(j).getTitle());
                    chn.setInFavorites(false);
                    inFavorites = SelectionRegistry.getInstance().containsEntry(chn.getNumber(), ContentType.TV);
                    if (inFavorites) {
                        chn.setInFavorites(true);
                    }
                    allChannels.add(chn);
                }
            }
        }
        return allChannels;
    }

    /**
     * Searches only the first group numbered 5668. It does not stop at a match, so if numbers
     * repeat, the last matching channel is returned; it returns null if none matches.
     */
    public Channel findFavoriteChannel(long number) {
        Channel result = null;
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        for (int i = 0; i < channelGroups.size(); i++) {
            ChannelGroup cg = channelGroups.get(i);
            if (cg.getNumber() == 5668) { //TV
                allChannels = cg.getChannels();
                for (int j = 0; j < allChannels.size(); j++) {
                    long chNumber = allChannels.get(j).getNumber();
                    if (chNumber == number) {
                        result = allChannels.get(j);
                    }

                }
                break;
            }
        }
        return result;
    }

    /**
     * The index is 1-based over group 5668: index 1 gives the first channel. An index of 0 or
     * less, or one past the end, returns null.
     */
    public Channel getFavoriteChannelAt(long index) {
        Channel result = null;
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        long counter = 1;
        for (int i = 0; i < channelGroups.size(); i++) {
            ChannelGroup cg = channelGroups.get(i);
            if (cg.getNumber() == 5668) { //TV
                allChannels = cg.getChannels();
                for (int j = 0; j < allChannels.size(); j++) {
                    if (counter == index) {
                        result = allChannels.get(j);
                        break;
                    }
                    counter = counter + 1;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Returns the timestamp of the first channel with this number, searching groups in list order.
     * Because group 5668 comes first after loading, that is normally the copy's timestamp. It
     * returns 0 when no channel matches.
     */
    public long getChannelOffset(int number) {
        long offset = 0L;
        if (channelGroups != null) {
            for (int i = 0; i < channelGroups.size(); i++) {
                ChannelGroup cg = channelGroups.get(i);
                ArrayList<Channel> channels = cg.getChannels();
                boolean isFound = false;
                if (channels != null) {
                    for (int j = 0; j < channels.size(); j++) {
                        Channel ch = channels.get(j);
                        if (ch != null && ch.getNumber() == number) {
                            offset = ch.getTimestamp();
                            isFound = true;
                            break;
                        }
                    }
                }
                if (isFound) {
                    return offset;
                }
            }
        }
        return offset;
    }

    /**
     * Flattens all extra groups, including their group 5668. Each loaded extra channel therefore
     * appears once as its copy and once as its original.
     */
    public ArrayList<Channel> getExtraChannels() {
        ArrayList<Channel> allChannels = new ArrayList<Channel>();

        for (int i = 0; i < extraGroups.size(); i++) {
            ArrayList<Channel> chs = extraGroups.get(i).getChannels();
            for (int j = 0; j < chs.size(); j++) {
                allChannels.add(chs.get(j));
            }
        }

        return allChannels;
    }

    /**
     * Covers the loaded groups and group 5000, leaving out the three built-in groups numbered 5668
     * to 5670.
     */
    public ArrayList<Channel> getOtherChannels() {
        ArrayList<Channel> allChannels = new ArrayList<Channel>();
        for (int i = 0; i < channelGroups.size(); i++) {
            if (channelGroups.get(i).getNumber() != 5668 && channelGroups.get(i).getNumber() != 5669 && channelGroups.get(i).getNumber() != 5670) {
                ArrayList<Channel> chs = channelGroups.get(i).getChannels();
                for (int j = 0; j < chs.size(); j++) {
                    allChannels.add(chs.get(j));
                }
            }
        }

        return allChannels;
    }

    /**
     * Stamps every channel in every group, so originals and their copies in group 5668 get the
     * same value.
     */
    public void setAllChannelTimestamps(long timestamp) {
        if (channelGroups != null) {
            for (int i = 0; i < channelGroups.size(); i++) {
                ChannelGroup cg = channelGroups.get(i);
                ArrayList<Channel> channels = cg.getChannels();
                if (channels != null) {
                    for (int j = 0; j < channels.size(); j++) {
                        Channel ch = channels.get(j);
                        if (ch != null) {
                            ch.setTimestamp(timestamp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates every channel with this number in every group, so both the original and its copy in
     * group 5668 receive the same now/next data.
     */
    public void updateChannel(int number, String currentTitle, int currentStart, int currentEnd, String nextTitle, int nextStart, int nextEnd) {
        if (channelGroups != null) {
            for (int i = 0; i < channelGroups.size(); i++) {
                ChannelGroup cg = channelGroups.get(i);
                ArrayList<Channel> channels = cg.getChannels();
                if (channels != null) {
                    for (int j = 0; j < channels.size(); j++) {
                        Channel ch = channels.get(j);
                        if (ch != null) {
                            if (ch.getNumber() == number) {
                                ch.setCurrentTitle(currentTitle);
                                ch.setCurrentStart(currentStart);
                                ch.setCurrentEnd(currentEnd);
                                ch.setNextTitle(nextTitle);
                                ch.setNextStart(nextStart);
                                ch.setNextEnd(nextEnd);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty list changes nothing.
     */
    public void setTimestampForChannels(ArrayList<Integer> tvChannels, long timeStamp) {
        if (tvChannels != null && tvChannels.size() != 0) {
            if (channelGroups != null) {
                for (int i = 0; i < channelGroups.size(); i++) {
                    ChannelGroup cg = channelGroups.get(i);
                    ArrayList<Channel> channels = cg.getChannels();
                    if (channels != null) {
                        for (int j = 0; j < channels.size(); j++) {
                            Channel ch = channels.get(j);
                            if (ch != null) {
                                int number = ch.getNumber();
                                // `number` is boxed to an `Integer`, so `contains` matches by
                                // value and not by list index.
                                boolean exists = tvChannels.contains(number);
                                if (exists) {
                                    ch.setTimestamp(timeStamp);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh list with a group numbered 5671 first and a copy of each extra group after
     * it, so changes to the returned groups do not replace entries in `extraGroups`.
     */
    public ArrayList<ChannelGroup> getExtraCategories() {
        ArrayList<ChannelGroup> allCategories = new ArrayList<ChannelGroup>();

        ChannelGroup cgExt = new ChannelGroup();
        cgExt.setNumber(5671);
        cgExt.setTitle(AppState.backToTvTitle);
        cgExt.setColor(Color.WHITE);
        cgExt.setLogo(AppState.backToTvTitle);
        allCategories.add(cgExt);

        for (ChannelGroup group : extraGroups) {
            ChannelGroup copyGroup = new ChannelGroup(group);
            allCategories.add(copyGroup);
        }
        return allCategories;
    }

    /**
     * Builds a fresh list with groups 5671 and 6007 first, then one white group per badge in
     * `categoryIndex`. Each of these groups takes the badge id as its number and the badge label
     * as both title and logo.
     */
    public ArrayList<ChannelGroup> getAllGroups() {
        ArrayList<ChannelGroup> allCategories = new ArrayList<ChannelGroup>();

        ChannelGroup cgExt = new ChannelGroup();
        cgExt.setNumber(5671);
        cgExt.setTitle(AppState.backToTvTitle);
        cgExt.setColor(Color.WHITE);
        cgExt.setLogo(AppState.backToTvTitle);
        allCategories.add(cgExt);

        ChannelGroup cgExtRec = new ChannelGroup();
        cgExtRec.setNumber(6007);
        cgExtRec.setTitle(AppState.vodFavoritesTitle);
        cgExtRec.setColor(Color.WHITE);
        cgExtRec.setLogo(AppState.vodFavoritesTitle);
        allCategories.add(cgExtRec);

        for (Badge badge : categoryIndex.getPrograms()) {
            ChannelGroup cg = new ChannelGroup();
            cg.setNumber(badge.getId());
            cg.setTitle(badge.getLabel());
            cg.setColor(Color.WHITE);
            cg.setLogo(badge.getLabel());
            allCategories.add(cg);
        }
        return allCategories;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes this list changes the guide's
     * state. The same holds for every list getter below.
     */
    public ArrayList<ChannelGroup> getChannelGroups() {
        return channelGroups;
    }

    public ArrayList<Program> getPrograms() {
        return programs;
    }

    public RequestType getMode() {
        return mode;
    }

    public ArrayList<Integer> getChannelIds() {
        return channelIds;
    }

    public ArrayList<Video> getVodVideos() {
        return vodVideos;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public ScheduleData getCategoryIndex() {
        return categoryIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public ArrayList<Program> getUpcomingPrograms() {
        return upcomingPrograms;
    }

    public boolean hasError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }


    /**
     * XORs each character in place with a mask chosen by its position modulo 5: 70, 3, 19 and 107
     * for remainders 0 to 3, and 56 for remainder 4. For example, position 7 has remainder 2 and
     * is XORed with 19. The result is interned, so equal entries share one `String` instance.
     */
    private static String decodeChars(char[] array) {
        int size = array.length;
        for (int i = 0; size > i; i++) {
            int mask = 56;
            switch (i % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 107;
                    break;
            }
            array[i] = (char) (array[i] ^ mask);

        }
        return new String(array).intern();
    }

    /**
     * Only a one-character input is changed, by XOR with the character '8'. Any other length is
     * returned as plain characters for `decodeChars` to process.
     */
    private static char[] prepareChars(String input) {
        char[] output = input.toCharArray();
        if (output.length == 1) {
            output[0] = (char) (output[0] ^ '8');
        }
        return output;
    }

}
