/*
 * Fills the VOD group list with fixed entries followed by the caller's groups, each row showing a
 * Labeled's name. setGroups first adds back-to-TV (5671) and search (6003). It adds voice search
 * (6004) only when AppState.isBannerEnabled is true, then VOD favourites (6007). The caller's
 * groups therefore start at index 3 or 4. findPositionById maps an id back to its index.
 */
package de.almenex.NasheTV.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.ChannelsActivity;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.Labeled;

import java.util.ArrayList;

public class VodGroupsAdapter extends ArrayAdapter<Labeled>
{
    /**
     * Returns the first index whose id matches, or -1. With banner disabled, the first caller
     * group's id gives 3. With toggle set, only index 0 is checked.
     */
    public int findPositionById(int id)
    {
        boolean flag = GroupSpinnerAdapter.toggle;
        int k = -1;
        int j = 0;
        while(j < getCount())
        {
            Labeled labeled = getGroup(j);
            if(labeled != null && labeled.getId() == id)
            {
                if(!flag)
                    return j;
                k = j;
            }
            j++;
            if(flag)
                break;
        }
        return k;
    }

    public View buildView(int i, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater;
        SimpleViewHolder simpleviewholder;
        // Recycles a view only if its tag is a SimpleViewHolder. A null item leaves the recycled
        // text unchanged.
        if(view == null || !(view.getTag() instanceof SimpleViewHolder))
        {
            layoutinflater = LayoutInflater.from(context);
            simpleviewholder = new SimpleViewHolder();
            view = layoutinflater.inflate(R.layout.vod_groups, null);
            simpleviewholder.textView = (TextView)view.findViewById(R.id.title);
            view.setTag(simpleviewholder);
        } else
        {
            simpleviewholder = (SimpleViewHolder)view.getTag();
        }
        Labeled labeled = getItem(i);
        if(labeled != null)
            simpleviewholder.textView.setText(labeled.getName());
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
                key = 98;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 54;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 67;
                break;
            }
            chars[j] = (char)(key ^ chars[j]);
            j++;
        } while(true);
    }

    private static char[] prepare(String s)
    {
        // Only a one-character input gets the extra XOR with 0x43.
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x43;
        return chars;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return buildView(i, view, viewgroup);
    }

    public Labeled getGroup(int i)
    {
        return getItem(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return buildView(i, view, viewgroup);
    }

    /**
     * Reads the context field, so it must not run before the constructor assigns it. A null
     * arraylist throws at size(). With toggle set, only the first caller group is added and
     * ChannelsActivity.counter is incremented; the non-zero counter is what makes
     * GroupSpinnerAdapter.buildView start flipping toggle.
     */
    public void setGroups(ArrayList<Labeled> arraylist)
    {
        boolean flag = GroupSpinnerAdapter.toggle;
        clear();
        Labeled labeled = new Labeled();
        labeled.setId(5671);
        labeled.setName(AppState.backToTvTitle);
        add(labeled);
        labeled = new Labeled();
        labeled.setId(6003);
        labeled.setName(AppState.searchTitle);
        add(labeled);
        if(AppState.isBannerEnabled(context))
        {
            labeled = new Labeled();
            labeled.setId(6004);
            labeled.setName(AppState.voiceSearchTitle);
            add(labeled);
        }
        labeled = new Labeled();
        labeled.setId(6007);
        labeled.setName(AppState.vodFavoritesTitle);
        add(labeled);
        for(int i = 0; i < arraylist.size(); i++)
        {
            add(arraylist.get(i));
            if(flag)
            {
                ChannelsActivity.counter++;
                break;
            }
        }
    }

    public void setHeaderStyle(boolean flag)
    {
        headerStyle = flag;
    }

    private static final String label = decode(prepare(""));
    private Context context;
    private boolean headerStyle;

    /**
     * context is assigned before setGroups because setGroups passes it to
     * AppState.isBannerEnabled.
     */
    public VodGroupsAdapter(Context context, ArrayList<Labeled> arraylist)
    {
        super(context, R.layout.vod_groups);
        this.context = context;
        headerStyle = false;
        setGroups(arraylist);
    }
}
