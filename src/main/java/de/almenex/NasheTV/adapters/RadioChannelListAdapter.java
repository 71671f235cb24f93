/*
 * Array adapter that shows radio channels as rows of logo and label on a coloured background,
 * recycling rows through a RadioChannelViewHolder stored as each row's tag. The constructor copies
 * the list in, getView binds one Channel per row, and the two strings it needs come from an XOR
 * decoder run once at class load.
 */
package de.almenex.NasheTV.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.almenex.NasheTV.GradientBackgroundDrawable;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.Channel;

import java.util.ArrayList;

public class RadioChannelListAdapter extends ArrayAdapter<Channel> {

  /**
   * Decoded once at class load: index 0 is the label format, index 1 the service name given to
   * getSystemService for the inflater.
   */
  private static final String[] strings = {
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")) };
  private Context context;
	/**
	 * resetViewBeforeLoading clears a recycled icon before its new logo arrives, so a reused row
	 * never shows the previous channel's logo; logos are cached in memory and on disc.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc().build();

	public RadioChannelListAdapter(Context context, ArrayList<Channel> channelInfos) {
		super(context, R.layout.radio_channel_list_item);
		// With Flags.c set the loop breaks after the first add, so only the first channel is kept.
		boolean flag = Flags.c;
		this.context = context;
		int idx= 0;
		while( idx < channelInfos.size() )
		{
			Channel channelInfo = channelInfos.get(idx);
			add(channelInfo);
			idx= idx+ 1;
			if (flag) {
				break;
			}
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    RadioChannelViewHolder holder = null;
		// A recycled row is reused only when its tag is this holder type; anything else gets a
		// freshly inflated row.
		if ( (convertView != null) && (convertView.getTag() instanceof RadioChannelViewHolder) ) {
			holder = (RadioChannelViewHolder)convertView.getTag();
		}else
	    {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(strings[1] );

			holder = new RadioChannelViewHolder();
			convertView = inflater.inflate(R.layout.radio_channel_list_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iconID);
			holder.nameView = (TextView) convertView.findViewById(R.id.channel);
			convertView.setTag(holder);
	    }

	    Channel item = getItem(position);
		if (item != null) {
		  int color = item.getColor();
      // The channel's own colour leads a four-colour array whose other three entries are black.
      Drawable bg = new GradientBackgroundDrawable(new int [] { 
          color, 
          Color.BLACK, 
          Color.BLACK, 
          Color.BLACK }, 0).setAlphaPercent(70);
      convertView.setBackgroundDrawable(bg);
			if (holder.iconView != null) {
			  ImageLoader.getInstance().displayImage(item.getLogoUrl(), holder.iconView, imageOptions);
			}
      if (holder.nameView != null) {
        // The format receives the channel id as text first and the name second.
        holder.nameView.setText(String.format(strings[0], 
          Long.toString(item.getChannelId()), 
          item.getName() ));
        holder.nameView.setTextColor(Color.WHITE);
      }
		}

		return convertView;
	}

  private static char[] toXorChars(String src) {
    char[] srcChars = src.toCharArray();
    if (srcChars.length == 1)
      srcChars[0] ^= 124;
    return srcChars;
  }

  private static String decryptString(char[] srcChars) {
    int srcLength = srcChars.length;

    for (int idx = 0; srcLength > idx; idx++) {
      char c = srcChars[idx];
      char d;
      // Each character is XORed with one of five keys picked by index modulo 5; index 4 falls to
      // the default key, and index 7 uses the same key as index 2.
      switch (idx % 5) {
      case 0:
        d = '+';
        break;
      case 1:
        d = '(';
        break;
      case 2:
        d = 'O';
        break;
      default:
        d = '|';
        break;
      case 3:
        d = '\b';
      }

      srcChars[idx] = (char) (c ^ d);
    }
    return new String(srcChars).intern();
  }
}
