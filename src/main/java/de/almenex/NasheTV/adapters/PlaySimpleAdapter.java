/*
 * Supplies episode rows to a list. setItems replaces the contents and fills any empty summary with
 * a localized default text. getView inflates play_simple_item when no view is recycled and shows
 * the summary, or the summary and subtitle through a format pattern.
 */
package de.almenex.NasheTV.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.EpisodeInfo;

import java.util.ArrayList;

public class PlaySimpleAdapter extends ArrayAdapter<EpisodeInfo> {

  /**
   * Only index 0 is read, as a format pattern that takes the summary and the subtitle.
   */
  private static final String[] strings = {
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")) };

  /**
   * Used in getView to inflate rows.
   */
  private Context context;

  public PlaySimpleAdapter(Context context, ArrayList<EpisodeInfo> items)
  {
    super(context, R.layout.play_simple_item);
    this.context = context;
    setItems(items);
  }

  /**
   * Same per-index XOR scheme as in the other adapters, with its own five keys; index 4 in each
   * group of five uses the default 'd'.
   */
  private static String decryptString(char[] srcChars) {
    int srcLength = srcChars.length;

    for (int idx = 0; srcLength > idx; idx++) {
      char c = srcChars[idx];
      char d;
      switch (idx % 5) {
      default:
        d = 'd';
        break;
      case 0:
        d = '^';
        break;
      case 1:
        d = 'n';
        break;
      case 2:
        d = '\r';
        break;
      case 3:
        d = 'p';
      }

      srcChars[idx] = (char) (c ^ d);
    }
    return new String(srcChars).intern();
  }

  /**
   * A one-character input is XORed with 100 first; longer or empty inputs are returned as they
   * are.
   */
  private static char[] toXorChars(String paramString)
  {
    char[] srcChars = paramString.toCharArray();
    if (srcChars.length == 1) {
      srcChars[0] ^= 100;
    }
    return srcChars;
  }

  /**
   * An out-of-range index yields null instead of throwing, and getView skips binding in that case.
   */
  public EpisodeInfo getItem(int idx)
  {
    EpisodeInfo result=null;
    if ((idx >= 0) && (idx < getCount()))
      result = super.getItem(idx);
    return result;
  }

  /**
   * Always reports non-empty, so an attached AdapterView never switches to its empty view.
   */
  public boolean isEmpty()
  {
    return false;
  }

  /**
   * Clears the current contents, then adds each item in list order; infos must not be null.
   */
  public void setItems(ArrayList<EpisodeInfo> infos) {
    boolean flag = Flags.c;
    int idx = 0;
    clear();
    while (idx < infos.size()) {
      EpisodeInfo episodeInfo = infos.get(idx);
      if (episodeInfo.getSummary().length() == 0)
      {
        // The default text is written into the caller's EpisodeInfo object itself, not into a
        // copy.
        episodeInfo.setSummary(getContext().getResources().getText(R.string.selectVideoFile).toString());
      }
      add(episodeInfo);
      idx++;
      if (flag) {
        break;
      }
    }
  }

  public View getView(int idx, View convertView, ViewGroup parent)
  {
    View result = convertView;
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      result = inflater.inflate(R.layout.play_simple_item, null);
    }
    EpisodeInfo episodeInfo = getItem(idx);
    if (episodeInfo != null)
    {
      TextView nameTextView = (TextView)result.findViewById(R.id.name);
      if (nameTextView != null)
      {
        String summary = episodeInfo.getSummary();
        String subtitle = episodeInfo.getSubtitle();
        String displayStr = strings[0];
        
        // getSubtitle must not return null here. An empty subtitle shows the summary alone, and
        // any other subtitle is combined with the summary through strings[0].
        if(subtitle.equals(""))
        {
        	displayStr = summary;
        
        if(Flags.c)
        {
        	displayStr = String.format(strings[0], 
               summary, subtitle);
        }
        }
        else
        {
        	displayStr = String.format(strings[0], 
                    summary, subtitle);
        }
        
        nameTextView.setText(displayStr);
        // Vertical padding of 15 pixels is set again on every bind, recycled views included.
        nameTextView.setPadding(0, 15, 0, 15);
      }
    }

    return result;
  }
}
