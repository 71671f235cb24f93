/*
 * Shows the favourite channels from a given list as gallery items, each with a logo image and a
 * name. The constructor filters the favourites once into a private list, so adding to or removing
 * from the caller's list later does not change the adapter. getCount, getItem and getView all
 * index that private list by position. getView reuses recycled rows through a ViewHolder tag and
 * hands logo loading to the shared ImageLoader.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.almenex.NasheTV.base.Channel;

import java.util.ArrayList;

/**
 * Adapter class for channel gallery.
 **/
class ChannelGalleryAdapter extends BaseAdapter {
    private Context context;
    final ArchiveActivity activity;
    /**
     * Options shared by every logo load. resetViewBeforeLoading clears a recycled ImageView before
     * its new logo arrives, so a row does not briefly show the logo it displayed before.
     * cacheInMemory keeps decoded logos in memory.
     */
    private DisplayImageOptions imageOptions;
    private ArrayList<Channel> channels;
    private static final String layoutInflaterName = decode(toChars(""));

    ChannelGalleryAdapter(ArchiveActivity activity, Context context, ArrayList<Channel>
            arrayList) {
        // AppState.guard is read once here. When it is nonzero, the loop below stops after the
        // first element, whether or not that element was kept.
        int iter = AppState.guard;
        this.activity = activity;
        this.context = context;
        this.imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .build();
        this.channels = new ArrayList<Channel>();
        // Null entries and non-favourites are dropped, and each kept channel is added as a new
        // Channel built from the original, in the same order. An empty input gives an adapter with
        // a count of zero.
        for (int n = 0; n < arrayList.size(); ++n) {
            Channel channel = arrayList.get(n);
            if (channel != null) {
                if (channel.isFavorite())
                    this.channels.add(new Channel(channel));
            }
            if (iter != 0)
                break;
        }
    }

    /**
     * Turns the literal into a mutable array for decode. A single-character input also has its one
     * char XORed with 0x5B before decode runs.
     */
    private static char[] toChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x5B;
        return result;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, so the char at index 7
     * uses case 2, then interns the result. Because XOR is its own inverse, applying the same key
     * cycle again restores the input.
     */
    private static String decode(char[] results)
    {
        int ilin = results.length;
        for (int i = 0; ilin > i; ++i) {
            char original;
            switch (i % 5) {
                case 0:
                    original = 't';
                    break;
                case 1:
                    original = '/';
                    break;
                case 2:
                    original = '^';
                    break;
                case 3:
                    original = 0x07;
                    break;
                default:
                    original = 0x5B;
                    break;
            }

            results[i] ^= original;
        }

        return new String(results).intern();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so position 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only if its tag is a ViewHolder. Otherwise a fresh row is
        // inflated, and its child views are looked up once and stored in the tag, so later reuse
        // skips findViewById.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder(this);
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.channel_gallery_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.channel_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        }
        Channel channel = channels.get(position);
        // Each child view is filled only if the layout provided it, so a row lacking channel_icon
        // or channel_name still binds without failing.
        if (channel != null) {
            if (holder.iconView != null)
                ImageLoader.getInstance().displayImage(channel.getLogoUrl(), holder.iconView, imageOptions);
            if (holder.titleView != null)
                holder.titleView.setText(channel.getName());
        }
        return convertView;
    }
}
