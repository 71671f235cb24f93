/*
 * Feeds a list view with EPG program rows that follow one heading row holding the supplied text.
 * setItems, called from the constructor, clears both the list and the set of heading positions,
 * appends a heading Stream, then appends the programs. getItemViewType checks that set, so getView
 * can bind heading rows and program rows differently. A program row shows the item's icon loaded
 * by Universal Image Loader, a start–end time line joined with the title, and the description.
 */
package de.almenex.NasheTV.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.Stream;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Adapter for a short EPG program list that starts with a separator row
 */

public class EpgListAdapter extends ArrayAdapter<Stream> {
    /**
     * Format strings that getView reads by index: 3 is the date pattern, 2 the start–end pattern,
     * 4 the same pattern with the remaining time, and 1 the text placed before the title. They are
     * built once when the class loads.
     */
    private static final String[] labels = {decodeString(toKeyChars("")),
            decodeString(toKeyChars("")), decodeString(toKeyChars("")),
            decodeString(toKeyChars("")), decodeString(toKeyChars("")),
            decodeString(toKeyChars(""))};
    /**
     * Background color for heading rows, read once from resources in the constructor.
     */
    private int highlightColor;
    private static final int TYPE_PROGRAM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_SEPARATOR_TWO = 2;

    /**
     * Positions of heading rows; these must be cleared together with the list, as clearItems does,
     * or stale positions would make program rows render as headings.
     */
    private TreeSet<Integer> separatorPositions  = new TreeSet<>();
    private Context context;
    /**
     * Shared by every icon load: the view is reset before loading, and images are cached in memory
     * and on disk.
     */
    private DisplayImageOptions imageOptions;

    /**
     * info becomes the text of the first heading row, and data becomes the program rows after it.
     */
    public EpgListAdapter(Context context , String info, ArrayList<Stream> data) {
        super(context , R.layout.epg_short_list_item);
        this.context = context;
        highlightColor = context.getResources().getColor(R.color.tv_epg_separator);
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        setItems(info, data);
    }

    /**
     * Changes each char in place by XOR with a key picked by its index modulo 5, in the order 16,
     * 33, 73, 124, 74, then returns the interned String of the changed array.
     */
    private static String decodeString(char[] source) {
        int length = source.length;
        for (int index = 0; length > index; ++index) {
            switch (index % 5) {
                case 0: {
                    source[index] = (char) (16 ^ source[index]);
                    break;
                }
                case 1: {
                    source[index] = (char) (33 ^ source[index]);
                    break;
                }
                case 2: {
                    source[index] = (char) (73 ^ source[index]);
                    break;
                }
                case 3: {
                    source[index] = (char) (124 ^ source[index]);
                    break;
                }
                default: {
                    source[index] = (char) (74 ^ source[index]);
                    break;
                }
            }
        }
        return new String(source).intern();
    }

    /**
     * toCharArray returns a new array; only a one-character input has its char XORed with 74 here,
     * before decodeString runs.
     */
    private static char[] toKeyChars(String input) {
        char[] keyChars = input.toCharArray();
        if (keyChars.length == 1) {
            keyChars[0] = (char) (keyChars[0] ^ 74);
        }
        return keyChars;
    }

    /**
     * While Flags.enabled is false, copies the adapter's items into a new list in display order,
     * heading row first.
     */
    public ArrayList<Stream> getItems() {
        boolean flag = Flags.enabled;
        ArrayList<Stream> list = new ArrayList<>();
        int index = 0;
        while (index < getCount()) {
            if (flag) break;
            list.add(getItem(index));
            index = index + 1;
            if (flag) break;
        }
        return list;
    }

    /**
     * Records getCount() - 1 after add, which is the index of the row just appended; on an empty
     * list, for example, it records 0.
     */
    public void addSeparator(String day) {
        Stream program = new Stream();
        program.setHeading(day);
        add(program);
        separatorPositions.add(getCount() - 1);
    }

    /**
     * Rebuilds the list as one heading at position 0 followed by the programs in list order, or
     * only the first program when Flags.enabled is set. A null list throws NullPointerException
     * after the old items have already been cleared.
     */
    public void setItems(String description, ArrayList<Stream> list) {
        boolean flag = Flags.enabled;
        clearItems();
        addSeparator(description);
        for (Stream object : list) {
            add(object);
            if (flag) break;
        }
    }

    public void clearItems() {
        clear();
        separatorPositions.clear();
    }

    /**
     * No row is clickable or selectable, whether it is a heading or a program.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * The count of two matches the values getItemViewType returns, 0 and 1; ListView requires
     * every returned type to be below this count.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A position is a heading only if addSeparator recorded it; when setItems is used alone, that
     * is only position 0.
     */
    public int getItemViewType(int position) {
        return separatorPositions.contains(position) ? TYPE_SEPARATOR : TYPE_PROGRAM;
    }

    public int getCount() {
        return super.getCount();
    }

    /**
     Binds a separator row or a program row with its time and description
     */

    public View getView(int position, View row, ViewGroup parent) {
        EpgItemHolder holder;
        boolean flag = Flags.enabled;
        int viewType = getItemViewType(position);
        // A recycled row is reused only if its tag is an EpgItemHolder; otherwise a new row is
        // inflated, and its views are looked up once and stored in the tag.
        if (row != null && row.getTag() instanceof EpgItemHolder) {
            holder = (EpgItemHolder) row.getTag();
        } else {
            LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
            holder = new EpgItemHolder();
            row = inflater.inflate(R.layout.epg_short_list_item, null);
            holder.iconView = (ImageView) row.findViewById(R.id.iconID);
            holder.timeView = (TextView) row.findViewById(R.id.description);
            holder.titleView = (TextView) row.findViewById(R.id.description_info);
            holder.separatorView = (TextView) row.findViewById(R.id.textSeparator);
            row.setTag(holder);
        }
        Stream item = getItem(position);
        if (item != null) {
            // Heading rows show the icon and separator views and hide the time and title, while
            // program rows break out to the binding code below.
            switch (viewType) {
                case TYPE_PROGRAM : {
                    break;
                }
                case TYPE_SEPARATOR : {
                    if (holder.iconView != null) holder.iconView.setVisibility(View.VISIBLE);
                    if (holder.separatorView != null) {
                        holder.separatorView.setVisibility(View.VISIBLE);
                        holder.separatorView.setText(item.getHeading());
                        holder.separatorView.setBackgroundColor(highlightColor);
                        holder.separatorView.setPadding(0, 4, 0, 4);
                    }
                    if (holder.timeView != null) holder.timeView.setVisibility(View.GONE);
                    if (holder.titleView != null) {
                        holder.titleView.setVisibility(View.GONE);
                        if (flag) break;
                    }
                    return row;
                }
                default:
                    return row;
            }
            // Rows are recycled across both types, so the views a heading row showed are hidden
            // again here, and the time and title views it hid are shown again.
            if (holder.iconView != null) holder.iconView.setVisibility(View.GONE);
            if (holder.separatorView != null) holder.separatorView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            if (holder.iconView != null) {
                String imageUrl = item.getIconUrl();
                // Loads the item's icon URL asynchronously; resetViewBeforeLoading clears the old
                // image of a recycled row first.
                ImageLoader.getInstance().displayImage(imageUrl, holder.iconView, imageOptions);
            }
            String time = "";
            if (holder.timeView != null) {
                // A zero start or end means the row shows no time.
                if (0L == item.getStart() || 0L == item.getEnd()) {
                    time = "";
                } else {
                    int timeZoneOffset = AppState.getTimeOffsetMillis();
                    // Start and end are in seconds, so they are scaled to milliseconds and shifted
                    // by the app's offset; for example, start 3600 with an offset of 7200000 gives
                    // 10800000 ms. java.sql.Date works here because SimpleDateFormat accepts any
                    // java.util.Date.
                    Date start = new Date(item.getStart() * 1000L + timeZoneOffset);
                    Date end = new Date(item.getEnd() * 1000L + timeZoneOffset);
                    SimpleDateFormat format = new SimpleDateFormat(labels[3]);
                    String info = AppState.formatRemaining(item.getStart(), item.getEnd());
                    time = String.format(labels[2], format.format(start), format.format(end));
                    // The variant with the remaining time is used on every row except position 0,
                    // and only when formatRemaining returns non-empty text.
                    if (position != 0 && !info.equals("")) {
                        time = String.format(labels[4], format.format(start), format.format(end), info);
                    }
                    if (flag) time = "";
                }
            }
            if (holder.timeView != null) {
                // Cleared first so that a recycled row never keeps the previous item's text when
                // no time applies.
                holder.timeView.setText("");
                if (!time.equals("")) {
                    // A non-empty title is appended after labels[1]; an empty title leaves only
                    // the time.
                    if (item.getTitle().length() == 0) {
                        holder.timeView.setText(time);
                    } else {
                        holder.timeView.setText(time + labels[1] + item.getTitle());
                        if (flag) holder.timeView.setText(time);
                    }
                }
            }
            if (holder.titleView != null) {
                // A non-empty description is shown; otherwise the title view is hidden, and the
                // row collapses to the time line.
                if (item.getDescription().length() != 0) {
                    holder.titleView.setText(item.getDescription());
                    if (!flag) return row;
                }
                holder.titleView.setVisibility(View.GONE);
            }
        }
        return row;
    }
}
