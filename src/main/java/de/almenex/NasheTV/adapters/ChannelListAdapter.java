/*
 * Backs a channel list in which category header rows sit between channel rows in one ArrayAdapter.
 * The constructor walks the incoming channels and inserts a header item each time the category
 * changes. It records each header's position in a sorted set, which getItemViewType and isEnabled
 * consult. getView binds one shared layout for both row kinds: for headers it hides the channel
 * widgets, and for channels it hides the separator, then fills in the logo, numbered title,
 * programme progress, time range and buttons. The static GroupSpinnerAdapter.toggle is copied into
 * a local at the start of most methods and changes their loops and branches when set.
 */
package de.almenex.NasheTV.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.EpgButton;
import de.almenex.NasheTV.FavoriteButton;
import de.almenex.NasheTV.GradientBackgroundDrawable;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.Channel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TreeSet;

public class ChannelListAdapter extends ArrayAdapter<Channel> {
    /**
     * View type values returned by getItemViewType. Only 0 and 1 are ever returned, which matches
     * getViewTypeCount returning 2.
     */
    private static final int ITEM_TYPE_CHANNEL = 0;
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_RESERVED = 2;
    /**
     * Built once at class load, each entry passed through prepare and then decode. getView uses
     * entry 4 as the SimpleDateFormat pattern, entries 2 and 3 as String.format templates, and
     * entry 1 as the text placed before the programme title.
     */
    private static final String[] encodedStrings = {decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * Adapter positions that hold header items. It must stay in step with the adapter's contents,
     * which is why clearAll empties both. A plain clear() would leave stale positions that mark
     * later channels as headers.
     */
    private TreeSet<Integer> headerPositions = new TreeSet<>();

    /**
     * Items are added one at a time rather than handed to super, so headers can be interleaved.
     * Input is expected to be grouped by category: categories A, A, B, A give header A, ch, ch,
     * header B, ch, header A, ch.
     */
    public ChannelListAdapter(Context context, ArrayList<Channel> channels) {
        super(context, R.layout.channel_list_item);
        boolean flag = GroupSpinnerAdapter.toggle;
        this.context = context;
        // Resetting the view before loading keeps a recycled row from showing the previous
        // channel's logo while the new one loads. Logos are cached in memory and on disc.
        this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        String lastHeading = "";
        int i = 0;
        while (i < channels.size()) {
            Channel item = channels.get(i);
            if (!lastHeading.equals(item.getCategory())) {
                addHeader(item.getCategory());
                lastHeading = item.getCategory();
            }
            add(item);
            i++;
            // When toggle is set, the constructor returns after the first channel and its header.
            if (flag) {
                return;
            }
        }
    }

    // XORs each character with a repeating five-value key
    private static String decode(char[] chars) {
        // j runs from 0 to length-1 and overwrites the caller's array in place. The key is chosen
        // by j % 5, so position 7 uses the case-2 key. An empty array returns at once.
        int i = chars.length;
        int j = 0;
        while (true) {
            if (i <= j) {
                return new String(chars).intern();
            }
            char ch = chars[j];
            int key;
            switch (j % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[j] = (char) (key ^ ch);
            j++;
        }
    }

    private static char[] prepare(String s) {
        // Only a one-character input gets an extra XOR before decode. Longer inputs pass through
        // as the fresh array from toCharArray.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (110 ^ chars[0]);
        }
        return chars;
    }

    /**
     * Matches by Channel.getNumber among channel rows only. On a match it copies the argument's
     * current title, start and end into the stored channel, so the row shows fresh programme data
     * on the next bind. Returns the adapter position, which counts headers, or -1 when nothing
     * matches.
     */
    public int indexOfChannel(Channel channel) {
        boolean flag = GroupSpinnerAdapter.toggle;
        int index = -1;
        int i = 0;
        while (i < getCount()) {
            int itemViewType = getItemViewType(i);
            // With toggle set, the first pass returns the view type of position 0 (0 or 1) instead
            // of an index.
            if (flag) {
                return itemViewType;
            }
            if (itemViewType == ITEM_TYPE_CHANNEL) {
                Channel localChannel = getItem(i);
                if (localChannel.getNumber() == channel.getNumber()) {
                    localChannel.setCurrentTitle(channel.getCurrentTitle());
                    localChannel.setCurrentStart(channel.getCurrentStart());
                    localChannel.setCurrentEnd(channel.getCurrentEnd());
                    if (!flag) {
                        return i;
                    }
                    index = i;
                }
            }
            i++;
            if (flag) {
                return index;
            }
        }
        return index;
    }

    /**
     * Matches by position, not by the channel's own number: it returns the item at index n-1 if
     * that index is a channel row, otherwise null. Headers take up indexes too, so with headers at
     * 0 and 3, n=2 gives the first channel and n=4 gives null. For n of 0 or less it returns null.
     */
    public Channel getChannelByNumber(long n) {
        for (int i = 0; i < getCount(); i++) {
            if (getItemViewType(i) == ITEM_TYPE_CHANNEL) {
                Channel item = getItem(i);
                if (item != null && i == n - 1) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Copies every item in adapter order, header placeholders included. If toggle is set on entry,
     * the list comes back empty.
     */
    public ArrayList<Channel> getChannels() {
        boolean flag = GroupSpinnerAdapter.toggle;
        ArrayList<Channel> arrayList = new ArrayList<>();
        int i = 0;
        while (i < getCount() && !flag) {
            arrayList.add(getItem(i));
            i++;
            if (flag) {
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * A header is a bare Channel with only its category set.
     */
    public void addHeader(String name) {
        Channel header = new Channel();
        header.setCategory(name);
        add(header);
        // The new item's index is getCount()-1 only after add, so the position must be recorded
        // after adding.
        this.headerPositions.add(getCount() - 1);
    }

    /**
     * Use this instead of clear() so headerPositions is emptied along with the items.
     */
    public void clearAll() {
        clear();
        this.headerPositions.clear();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header status comes only from the position set, never from the Channel object.
        return this.headerPositions.contains(position) ? ITEM_TYPE_HEADER : ITEM_TYPE_CHANNEL;
    }

    /**
     * A recycled view is reused only if its tag is a ChannelItemHolder. Because headers and
     * channels share one layout, every bind must set the visibility of every widget again.
     * Otherwise a recycled header would come back as a channel with its widgets hidden.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater;
        ChannelItemHolder holder;
        boolean flag = GroupSpinnerAdapter.toggle;
        int itemViewType = getItemViewType(i);
        if (view == null || !(view.getTag() instanceof ChannelItemHolder)) {
            inflater = this.context.getSystemService(LayoutInflater.class);
            holder = new ChannelItemHolder();
            view = inflater.inflate(R.layout.channel_list_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iconID);
            holder.channelName = (TextView) view.findViewById(R.id.channel);
            holder.description = (TextView) view.findViewById(R.id.description);
            holder.descriptionInfo = (TextView) view.findViewById(R.id.description_info);
            holder.timeLeftBar = (ProgressBar) view.findViewById(R.id.prgTimeLeft);
            // Set to null when the holder is built, so the timeLeftText branches below do nothing
            // for holders made here.
            holder.timeLeftText = null;
            holder.epgButton = (EpgButton) view.findViewById(R.id.epg_button);
            holder.favoriteButton = (FavoriteButton) view.findViewById(R.id.favorite_button);
            holder.separator = (TextView) view.findViewById(R.id.textSeparator);
            view.setTag(holder);
        } else {
            holder = (ChannelItemHolder) view.getTag();
        }
        Channel channel = getItem(i);
        if (channel != null) {
            // Channel rows break out to the shared binding below. Header rows are styled and
            // return, unless toggle is set, in which case they fall through to the channel
            // binding.
            switch (itemViewType) {
                case ITEM_TYPE_CHANNEL:
                    break;
                case ITEM_TYPE_HEADER:
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.separator.setText("");
                    if (channel != null) {
                        holder.separator.setText(channel.getCategory());
                    }
                    holder.icon.setVisibility(View.GONE);
                    holder.channelName.setVisibility(View.GONE);
                    holder.description.setVisibility(View.GONE);
                    if (holder.descriptionInfo != null) {
                        holder.descriptionInfo.setVisibility(View.GONE);
                    }
                    if (holder.timeLeftBar != null) {
                        holder.timeLeftBar.setVisibility(View.GONE);
                    }
                    if (holder.timeLeftText != null) {
                        holder.timeLeftText.setVisibility(View.GONE);
                    }
                    holder.epgButton.setVisibility(View.GONE);
                    if (holder.favoriteButton != null) {
                        holder.favoriteButton.setVisibility(View.GONE);
                    }
                    // The header background is rebuilt on every bind from the tv_channel_header
                    // colour and black, with setAlphaPercent(70).
                    GradientBackgroundDrawable localGradientBackgroundDrawable = new GradientBackgroundDrawable(new int[]{this.context.getResources().getColor(R.color.tv_channel_header), Color.BLACK}, 0).setAlphaPercent(70);
                    localGradientBackgroundDrawable.setShape(0);
                    localGradientBackgroundDrawable.setGradientType(0);
                    holder.separator.setBackgroundDrawable(localGradientBackgroundDrawable);
                    // setPadding takes pixels, so this spacing does not scale with screen density.
                    holder.separator.setPadding(0, 4, 0, 4);
                    // header rows end here unless the toggle is set
                    if (flag) {
                        break;
                    }
                    return view;
                default:
                    return view;
            }
            // Restores the widgets a header bind may have hidden on this recycled view.
            holder.separator.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.channelName.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.VISIBLE);
            if (holder.descriptionInfo != null) {
                holder.descriptionInfo.setVisibility(View.VISIBLE);
            }
            if (holder.timeLeftBar != null) {
                holder.timeLeftBar.setVisibility(View.VISIBLE);
            }
            if (holder.timeLeftText != null) {
                holder.timeLeftText.setVisibility(View.VISIBLE);
            }
            holder.epgButton.setVisibility(View.VISIBLE);
            if (holder.favoriteButton != null) {
                holder.favoriteButton.setVisibility(View.VISIBLE);
            }
            if (channel != null) {
                int color = channel.getColor();
                view.setBackgroundDrawable(new GradientBackgroundDrawable(new int[]{color, Color.BLACK, Color.BLACK, Color.BLACK}, 0).setAlphaPercent(70));
                if (holder.icon != null) {
                    ImageLoader.getInstance().displayImage(channel.getLogoUrl(), holder.icon, this.displayOptions);
                }
                if (holder.channelName != null) {
                    // The number passed is position+1, which counts header rows. If there is a
                    // header at 0, the first channel gets 2.
                    holder.channelName.setText(channel.formatTitle(i + 1));
                }
                String str = "";
                // Progress is shown only when the bar exists and start and end are both non-zero
                // with start before end.
                boolean hasProgress = holder.timeLeftBar != null && channel.getCurrentStart() != 0 && channel.getCurrentEnd() != 0 && channel.getCurrentStart() < channel.getCurrentEnd();
                if (hasProgress) {
                    // start and end are in seconds and now is in milliseconds. The same zone
                    // offset is added to all three, so it cancels out in the ratio below.
                    int offset = TimeZone.getDefault().getOffset(new Date(System.currentTimeMillis()).getTime());
                    long startSeconds = channel.getCurrentStart() + offset / 1000L;
                    long endSeconds = channel.getCurrentEnd() + offset / 1000L;
                    long nowSeconds = (offset + System.currentTimeMillis()) / 1000L;
                    // Progress is 100 minus the share of the slot still remaining. For start 1000,
                    // end 2000 and now 1750 that gives 100 - 25 = 75. A now outside the slot
                    // yields a value below 0 or above 100, which ProgressBar clamps.
                    holder.timeLeftBar.setProgress(100 - (int) ((((double) endSeconds) - nowSeconds) / (((double) endSeconds) - startSeconds) * 100.0));
                    // A non-empty str later selects the three-argument template for the
                    // description.
                    str = AppState.formatRemaining(channel.getCurrentStart(), channel.getCurrentEnd());
                    if (holder.timeLeftText != null) {
                        holder.timeLeftText.setText(str);
                    }
                }
                // Hides and zeroes the bar when there are no valid times, or whenever toggle is
                // set. A recycled row would otherwise keep the previous channel's progress.
                if (!hasProgress || flag) {
                    if (holder.timeLeftBar != null) {
                        holder.timeLeftBar.setVisibility(View.INVISIBLE);
                        holder.timeLeftBar.setProgress(0);
                    }
                    if (holder.timeLeftText != null) {
                        holder.timeLeftText.setText("");
                    }
                }
                String startEnd = "";
                // Unlike the progress check, this only needs both times non-zero; start need not
                // come before end. The times are shifted by AppState's offset and then formatted
                // in the device's default zone.
                if (!(channel.getCurrentStart() == 0 || channel.getCurrentEnd() == 0)) {
                    int offsetMillis = AppState.getTimeOffsetMillis();
                    Date startDate = new Date(channel.getCurrentStart() * 1000L + offsetMillis);
                    Date endDate = new Date(channel.getCurrentEnd() * 1000L + offsetMillis);
                    SimpleDateFormat sdf = new SimpleDateFormat(encodedStrings[4]);
                    // Template 2 takes start and end. Template 3 also takes the remaining-time
                    // text.
                    startEnd = String.format(encodedStrings[2], sdf.format(startDate), sdf.format(endDate));
                    if (!str.equals("")) {
                        startEnd = String.format(encodedStrings[3], sdf.format(startDate), sdf.format(endDate), str);
                    }
                    if (flag) {
                        startEnd = "";
                    }
                }
                if (holder.description != null) {
                    // Cleared first so a recycled row does not keep the old text. getCurrentTitle
                    // must not return null here.
                    holder.description.setText("");
                    if (!startEnd.equals("")) {
                        holder.description.setText(startEnd);
                        if (channel.getCurrentTitle().length() != 0) {
                            holder.description.setText(new StringBuilder().append(startEnd).append(encodedStrings[1]).append(channel.getCurrentTitle()).toString());
                        }
                    }
                }
                if (holder.descriptionInfo != null) {
                    // Hidden when there is no info. The earlier VISIBLE call restores it on reuse.
                    if (channel.getCurrentInfo().length() != 0) {
                        holder.descriptionInfo.setText(channel.getCurrentInfo());
                        if (flag) {
                            holder.descriptionInfo.setVisibility(View.GONE);
                        }
                    } else {
                        holder.descriptionInfo.setVisibility(View.GONE);
                    }
                }
                if (holder.epgButton != null) {
                    // updateIcon runs for channels without an archive; resetIcon runs for channels
                    // with one, or whenever toggle is set.
                    holder.epgButton.setChannel(channel);
                    if (!channel.hasArchive()) {
                        holder.epgButton.updateIcon();
                        if (flag) {
                            holder.epgButton.resetIcon();
                        }
                    } else {
                        holder.epgButton.resetIcon();
                    }
                }
                if (holder.favoriteButton != null) {
                    holder.favoriteButton.setChannel(channel);
                    // For favourites it shows the on icon and returns. With toggle set, the code
                    // continues, so the off icon replaces it.
                    if (channel.isInFavorites()) {
                        holder.favoriteButton.showOnIcon();
                        if (!flag) {
                            return view;
                        }
                    }
                    holder.favoriteButton.showOffIcon();
                }
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching ITEM_TYPE_CHANNEL and ITEM_TYPE_HEADER.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !this.headerPositions.contains(position);
    }
}
