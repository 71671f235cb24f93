/*
 * Feeds a video grid with one cell per Video, showing its cover, title and genre. Items flagged as
 * previous or next page act as paging cells: they show no cover, and their title is the localised
 * previous or next label loaded once in the constructor. Covers load asynchronously through the
 * shared ImageLoader with memory and disc caching. getVideos copies the items out and clearVideos
 * empties the grid. GroupSpinnerAdapter.toggle, read on entry, cuts the constructor and getVideos
 * loops short and swaps titles in getView.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.Video;

import java.util.ArrayList;

public class VodGridAdapter extends ArrayAdapter<Video>
{
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * Read from string resources once, so each adapter keeps the labels of the locale in effect
     * when it was built.
     */
    private String nextPageLabel;
    private String prevPageLabel;

    public VodGridAdapter(Context context, ArrayList<Video> videos)
    {
        super(context, R.layout.vod_grid_item);
        boolean toggle = GroupSpinnerAdapter.toggle;
        this.context = context;
        prevPageLabel = context.getResources().getString(R.string.prev_page);
        nextPageLabel = context.getResources().getString(R.string.next_page);
        displayOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).resetViewBeforeLoading().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // Adds each video in order. With toggle set, only the first is added.
        for(int i = 0; i < videos.size(); i++)
        {
            add(videos.get(i));
            if(toggle)
                break;
        }

    }

    // XORs each character with a repeating five-value key
    private static String decode(char chars[])
    {
        // The same in-place positional XOR as the other adapters, with its own five keys.
        int i = chars.length;
        int j = 0;
        do
        {
            if(i <= j)
                return (new String(chars)).intern();
            int key;
            switch(j % 5)
            {
            case 0:
                key = 33;
                break;
            case 1:
                key = 48;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 59;
                break;
            }
            chars[j] = (char)(key ^ chars[j]);
            j++;
        } while(true);
    }

    private static char[] prepare(String s)
    {
        // Only a one-character input gets the extra XOR with 0x3b.
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x3b;
        return chars;
    }

    /**
     * Paging cells are included. If toggle is set on entry, the list comes back empty.
     */
    public ArrayList<Video> getVideos() {
        boolean toggle = GroupSpinnerAdapter.toggle;
        ArrayList<Video> videos = new ArrayList<Video>();

        for (int i = 0; i < getCount() && !toggle; i++) {
            videos.add(getItem(i));
            if(toggle)
            {
                break;
            }
        }

        return videos;

    }
    public void clearVideos() {
        clear();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        boolean flag = GroupSpinnerAdapter.toggle;
        Video video;

        getItemViewType(position);
        ItemViewHolder holder = null;
        // Reuses a view only when its tag is an ItemViewHolder, so views from another adapter are
        // inflated afresh.
        if(convertView == null || !(convertView.getTag() instanceof ItemViewHolder))
        {
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            holder = new ItemViewHolder();
            convertView = layoutinflater.inflate(R.layout.vod_grid_item, null);
            holder.image = (ImageView)convertView.findViewById(R.id.cover);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.genre = (TextView)convertView.findViewById(R.id.genre);
            convertView.setTag(holder);
        } else
        {
            holder = (ItemViewHolder)convertView.getTag();
        }
        video = getItem(position);
        if(video != null)
        {
            if(holder.image != null)
            {

                // Paging cells clear the image so a recycled cell does not keep an old cover. Real
                // videos rely on resetViewBeforeLoading to clear it while loading.
                if(video.isPreviousPage() || video.isNextPage()) {
                    holder.image.setImageDrawable(null);
                } else {
                    ImageLoader.getInstance().displayImage(video.getCoverUrl(), holder.image, displayOptions);
                    if(flag) {
                        holder.image.setImageDrawable(null);
                    }
                }
            }
            if(holder.title != null) {
                if(video.isPreviousPage() || video.isNextPage()) {
                    // A previous-page cell gets prevPageLabel, or nextPageLabel when toggle is
                    // set. A next-page cell always gets nextPageLabel.
                    if(video.isPreviousPage()) {
                        holder.title.setText(prevPageLabel);
                        if(flag)
                            holder.title.setText(nextPageLabel);
                    } else {
                        holder.title.setText(nextPageLabel);
                    }
                } else {
                    holder.title.setText(video.getDisplayTitle());
                    // Watched videos use the vod_favorite_title colour and the others use white.
                    // With toggle set, the title text is then replaced with a paging label.
                    holder.title.setTextColor(video.isWatched() ? context.getResources().getColor(R.color.vod_favorite_title) : Color.WHITE);
                    if(flag) {
                        holder.title.setText(nextPageLabel);
                        if(video.isPreviousPage()) {
                            holder.title.setText(prevPageLabel);
                            if(flag)
                                holder.title.setText(nextPageLabel);
                        }
                    }
                }
            }
            // Genre is set for every item, paging cells included.
            if(holder.genre != null)
                holder.genre.setText(video.getGenre());
        }
        return convertView;
    }

    private static final String encodedStrings[] = {
            decode(prepare("")), decode(prepare(""))
    };

}
