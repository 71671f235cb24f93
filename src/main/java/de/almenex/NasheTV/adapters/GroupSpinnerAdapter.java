/*
 * Supplies the channel-group spinner, building the closed view and the drop-down rows the same way
 * from each ChannelGroup's display name and a coloured mark. setGroups replaces the contents, and
 * findPositionByCode maps a group number back to a spinner position. The class also owns the
 * public static toggle that the other adapters read on entry. buildView inverts that toggle on
 * every call while ChannelsActivity.counter is non-zero.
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

import de.almenex.NasheTV.ChannelsActivity;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.ChannelGroup;

import java.util.ArrayList;

public class GroupSpinnerAdapter extends ArrayAdapter<ChannelGroup>
{
    private Context context;
    /**
     * When true, group names are drawn in tv_group_header_text; when false, the text colour is
     * left as it is.
     */
    private boolean headerStyle;

    public GroupSpinnerAdapter(Context context, ArrayList<ChannelGroup> list)
    {
        super(context, R.layout.groups_spinner);
        this.context = context;
        headerStyle = false;
        setGroups(list);
    }

    /**
     * Any non-null view is reused without checking its tag, since this adapter only ever inflates
     * groups_spinner. Inflating against the parent with attachToRoot false applies the parent's
     * layout params.
     */
    public View buildView(int i, View view, ViewGroup viewGroup)
    {
        int color;
        LayoutInflater layoutinflater;
        ChannelGroup channelgroup;
        boolean flag;
        TextView textview;
        ImageView imageview;
        flag = toggle;
        layoutinflater = context.getSystemService(LayoutInflater.class);
        if(view == null)
            view = layoutinflater.inflate(R.layout.groups_spinner, viewGroup, false);
        channelgroup = getItem(i);
        textview = (TextView)view.findViewById(R.id.group_name);
        if(headerStyle)
            textview.setTextColor(context.getResources().getColor(R.color.tv_group_header_text));
        textview.setPadding(5, 7, 5, 7);
        textview.setText(channelgroup.getDisplayName());
        imageview = (ImageView)view.findViewById(R.id.group_mark);
        color = channelgroup.getColor();
        // cases fall through to the next one while the toggle is set
        switch(channelgroup.getNumber())
        {
        case 5668:
            color = context.getResources().getColor(R.color.tv_group_all);
            if(!flag)
                break;
        case 5669:
            color = context.getResources().getColor(R.color.tv_group_favorites);
            if(!flag)
                break;
        case 5670:
            color = context.getResources().getColor(R.color.tv_group_vod);
            break;
        default:
            break;
        }
        imageview.setBackgroundColor(color);
        // Each build while counter is non-zero inverts the shared toggle. This changes the flow of
        // the next method in any adapter that reads it.
        if(ChannelsActivity.counter != 0)
            toggle = !flag;
        return view;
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
                key = 126;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 101;
                break;
            }
            chars[j] = (char)(key ^ chars[j]);
            j++;
        } while(true);
    }

    private static char[] prepare(String s)
    {
        // Only a one-character input gets the extra XOR with 0x65.
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x65;
        return chars;
    }

    /**
     * With toggle clear, 5668 returns 0 and 5669 returns 1 without a scan. Other numbers return
     * the first index whose group number matches, or 0 if none does. For groups [5668, 5669, 12,
     * 40], n=40 gives 3 and n=99 gives 0. With toggle set and a non-empty adapter, the loop
     * returns on its first pass: 0 for 5668, 1 for 5669 and -1 for anything else.
     */
    public int findPositionByCode(int n)
    {
        int k = 0;
        boolean flag = toggle;
        int i;
        if(n == 5668)
        {
            if(!flag)
                return 0;
            i = 0;
        } else
        {
            i = -1;
        }
        if(n == 5669)
        {
            i = 1;
            if(!flag)
                return 1;
        }
        int l = 0;
        while(l < getCount())
        {
            if(flag)
                return i;
            if(getItem(l) != null && getItem(l).getNumber() == n)
            {
                i = l;
                if(!flag)
                    break;
            }
            l++;
            if(flag)
                break;
        }
        if(i != -1)
            k = i;
        return k;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return buildView(i, view, viewgroup);
    }

    public ChannelGroup getGroup(int i)
    {
        return getItem(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return buildView(i, view, viewgroup);
    }

    public void setGroups(ArrayList<ChannelGroup> list)
    {
        boolean flag = toggle;
        // A null list leaves the spinner empty. With toggle set, only the first group is added.
        clear();
        if(list != null)
        {
            int i = 0;
            do
            {
                if(i >= list.size())
                    return;
                add(list.get(i));
                i++;
            } while(!flag);
        }
    }

    public void setHeaderStyle(boolean flag)
    {
        headerStyle = flag;
    }

    /**
     * Mutable shared flag read by every adapter here. Each method copies it on entry, so a flip
     * during a call does not affect that call.
     */
    public static boolean toggle = false;
    private static final String encodedStrings[] = {
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
    };

}
