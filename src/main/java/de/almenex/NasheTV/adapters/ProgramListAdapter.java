/*
 * Binds a channel's archive programs to list rows. setPrograms resets the selection state, reads
 * the hour range from the settings state, and loads the programs. It also seeds a
 * position-to-timestamp map with each program's start time. getView shows or hides the seek
 * controls by selectionDisabled, colors the row by selected range or by whether the program has
 * started, and writes the start time, title and duration. It places the seek bar at the stored
 * timestamp. Each bind attaches an ArchiveSeekListener that writes back through putTimestamp, so a
 * user's seek position outlives row recycling until setPrograms runs again.
 */
package de.almenex.NasheTV.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.ArchivePlayButton;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.base.Program;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ProgramListAdapter extends ArrayAdapter<Program> {

  /**
   * Read in getView: 3 is a format for start time and title, 4 placeholder text for the begin and
   * end labels, 5 a duration pattern, 6 a time zone ID, and 7 the start-time pattern.
   */
  private static final String[] strings = {
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")) };
  /**
   * Copied from the settings state, together with hourFrom, on every setPrograms call.
   */
  private int hourTo;
  
  /**
   * Together with selectedStart, in the same seconds as program times; a row whose start and end
   * both match is drawn in the selected color.
   */
  private long selectedEnd;
  /**
   * -1 means no selection; setPrograms and clearSelectedPosition both reset it.
   */
  private int selectedPosition;
  /**
   * When true, every row reports disabled and getView hides the seek bar, labels and play button.
   */
  private boolean selectionDisabled;
  private long selectedStart;
  private int normalColor;
  private int selectedColor;
  private int hourFrom;
  private Context context;
  /**
   * Maps row position to the absolute time in seconds of that row's seek position.
   */
  private HashMap<Integer, Long> timestamps;

  public ProgramListAdapter(Context context, ArrayList<Program> programs,
      long selectedStart, long selectedEnd)
  {
    super(context, R.layout.program_item);
    this.context = context;
    setPrograms(programs, selectedStart, selectedEnd);
  }

  /**
   * A one-character input is XORed with 73 before decryptString; other lengths are untouched.
   */
  private static char[] toXorChars(String src) {
    char[] srcChars = src.toCharArray();
    if (srcChars.length == 1)
      srcChars[0] ^= 73;
    return srcChars;
  }

  /**
   * The order of the switch cases does not matter, because each case breaks; indexes where idx % 5
   * is 4 use the default 'I'.
   */
  private static String decryptString(char[] srcChars) {
    int srcLength = srcChars.length;

    for (int idx = 0; srcLength > idx; idx++) {
      char c = srcChars[idx];
      char d;
      switch (idx % 5) {
      case 0:
        d = '$';
        break;
      case 1:
        d = '\031';
        break;
      case 2:
        d = '\n';
        break;
      default:
        d = 'I';
        break;
      case 3:
        d = '\t';
      }

      srcChars[idx] = (char) (c ^ d);
    }
    return new String(srcChars).intern();
  }

  /**
   * Scans in list order and returns the first position whose program starts at start and ends at
   * end, or -1. For example, with programs (100,200) and (200,300), findPosition(200, 300) returns
   * 1. The int arguments are widened to long, and d is a three-way comparison of start times.
   */
  public int findPosition(int start, int end)
  {
    boolean flag = Flags.c;
    int resultIdx = -1;
    int idx = 0;
    while (idx < getCount()) {
      int d;
      Program localProgram = getItem(idx);
      long l2 = localProgram.getStartTime();
      long l3 = start;

      d = l2 == l3?0:(l2 >= l3?1:-1);
      if (flag) {
        resultIdx = d;
        break;
      }
      if (d == 0 && localProgram.getEndTime() == end) {
        if (!flag) {
          return idx;
        }
        resultIdx = idx;
      }
      idx++;
      if (flag) {
        break;
      }
    }
    return resultIdx;
  }

  public long getTimestamp(int position)
  {
    // Unboxing throws NullPointerException if no timestamp was stored for position; setPrograms
    // fills positions 0 to size-1.
    return this.timestamps.get(Integer.valueOf(position)).longValue();
  }

  public void clearSelectedPosition() {
    this.selectedPosition = -1;
  }

  /**
   * Replaces the contents with the guide's upcoming programs and the given selected range.
   */
  public void loadPrograms(ChannelGuide gd, long begin, long end) {
    setPrograms(gd.getUpcomingPrograms(), begin, end);
  }
  public void putTimestamp(int position, long timestamp)
  {
    // Overwrites any earlier value; ArchiveSeekListener calls it with the absolute seek time.
    this.timestamps.put(Integer.valueOf(position), Long.valueOf(timestamp));
  }

  /**
   * The map is recreated before the loop so that putTimestamp has a fresh map, and any seek
   * positions kept from an earlier list are dropped. Colors are re-read from resources on each
   * call.
   */
  public void setPrograms(ArrayList<Program> programs, long selectedStart, long selectedEnd) {
    boolean flag = Flags.c;
    this.hourFrom = ApiClient.getInstance().getSettingsStore().getState().getHourFrom();
    this.hourTo = ApiClient.getInstance().getSettingsStore().getState().getHourTo();
    this.timestamps = new HashMap<Integer, Long>();
    this.selectionDisabled = false;
    this.selectedPosition = -1;
    this.selectedStart = selectedStart;
    this.selectedEnd = selectedEnd;
    this.selectedColor = context.getResources().getColor(R.color.archive_program_selected);
    this.normalColor = context.getResources().getColor(R.color.archive_program_normal);

    clear();
    int idx = 0;
    while (idx < programs.size()) {
      Program program = programs.get(idx);
      add(program);
      putTimestamp(idx, program.getStartTime());
      idx++;
      if (flag) {
        break;
      }
    }
  }
  public void setDisabled(boolean disabled) {
    this.selectionDisabled = disabled;
  }
  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
  }


  /**
   * Follows selectionDisabled, as isEnabled does, so all rows are enabled or all disabled
   * together.
   */
  public boolean areAllItemsEnabled()
  {
    return !this.selectionDisabled;
  }

  public boolean isEnabled(int position)
  {
    return !this.selectionDisabled;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    boolean flag = Flags.c;
    ProgramItemHolder holder = null;
    // A recycled view is reused only if its tag is a ProgramItemHolder; otherwise a new row is
    // inflated and its holder is stored as the tag.
    if ((convertView != null) && ((convertView.getTag() instanceof ProgramItemHolder))) {
      holder = (ProgramItemHolder)convertView.getTag();
    }
    else
    {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      holder = new ProgramItemHolder();
      convertView = inflater.inflate(R.layout.program_item, null);
      holder.recordInfoView = convertView.findViewById(R.id.program_rec_info);
      holder.rewindBar = ((SeekBar)convertView.findViewById(R.id.RewindBar));
      holder.icon = ((ImageView)convertView.findViewById(R.id.icon));
      holder.timeText = ((TextView)convertView.findViewById(R.id.time));
      holder.descriptionText = ((TextView)convertView.findViewById(R.id.description));
      holder.beginText = ((TextView)convertView.findViewById(R.id.begin));
      // Looked up by the same ID as icon, so the icon image and the play button are one widget.
      holder.playButton = ((ArchivePlayButton)convertView.findViewById(R.id.icon));
      holder.endText = ((TextView)convertView.findViewById(R.id.end));
      convertView.setTag(holder);
    }

    Program program = getItem(position);
    if (null != program) {
      // In seconds, since the start and end times are compared with the current time divided by
      // 1000 below.
      long duration = program.getEndTime() - program.getStartTime();

      // seek controls are hidden while selection is disabled
      visibility:
      {
        // The labeled break leaves the block after hiding, so the code below that shows the
        // controls again is skipped.
        if (this.selectionDisabled) {
          if (holder.rewindBar != null)
            holder.rewindBar.setVisibility(View.GONE);
          if (holder.beginText != null)
            holder.beginText.setVisibility(View.GONE);
          if (holder.endText != null)
            holder.endText.setVisibility(View.GONE);
          if (holder.playButton == null)
            break visibility;
          holder.playButton.setVisibility(View.GONE);
          if (!flag)
            break visibility;
        }
        if (holder.rewindBar != null)
          holder.rewindBar.setVisibility(View.VISIBLE);
        if (holder.beginText != null)
          holder.beginText.setVisibility(View.VISIBLE);
        if (holder.endText != null)
          holder.endText.setVisibility(View.VISIBLE);
        if (holder.playButton != null)
          holder.playButton.setVisibility(View.VISIBLE);
      }

      if (AppState.isDebugMode(this.context))
      {
        if(holder.timeText != null)
          holder.timeText.setTextColor(Color.WHITE);
        if (holder.descriptionText != null)
          holder.descriptionText.setTextColor(Color.WHITE);
        if (holder.beginText != null)
          holder.beginText.setTextColor(Color.WHITE);
        if (holder.endText != null)
          holder.endText.setTextColor(Color.WHITE);
      }
      if (holder.icon != null)
      {
        background:
        {
          // The selected-range color takes priority. Otherwise a program whose start is before now
          // shows the normal color and the play icon, and one not yet started shows the selected
          // color and the info icon.
          if ((this.selectedStart == program.getStartTime()) && (this.selectedEnd == program.getEndTime()))
          {
            holder.recordInfoView.setBackgroundColor(this.selectedColor);
            if(!flag)
              break background;
          }
          // The current time is divided by 1000 into seconds to compare with the program start.
          if (System.currentTimeMillis() / 1000L > program.getStartTime())
          {
            holder.recordInfoView.setBackgroundColor(this.normalColor);
            holder.icon.setImageResource(R.drawable.play_icon);
            if(flag)
            {
              holder.recordInfoView.setBackgroundColor(this.selectedColor);
              holder.icon.setImageResource(R.drawable.epg_info);
            }
          }
          else
          {
            holder.recordInfoView.setBackgroundColor(this.selectedColor);
            holder.icon.setImageResource(R.drawable.epg_info);
          }
        }
        holder.icon.setPadding(10, 10, 10, 10);
      }
      if (holder.timeText != null) {
        int offsetMillis = AppState.getTimeOffsetMillis();
        // For example, start 3600 s with an offset of 7200000 ms gives 3600000 + 7200000 =
        // 10800000 ms, formatted in the device's default zone with strings[7].
        Date date = new Date(program.getStartTime() * 1000L + offsetMillis);
        SimpleDateFormat formatter = new SimpleDateFormat(strings[7]);
        String startTime = formatter.format(Long.valueOf(date.getTime()));
        String title = program.getTitle();
        String favTime = String.format(strings[3], 
            startTime, title);
        holder.timeText.setText(favTime);
      }
      if (holder.descriptionText != null) {
        holder.descriptionText.setText(program.getSubtitle());
      }
      if (holder.beginText != null) {
        // The placeholder is set first; the seek bar block below replaces it with the elapsed time
        // when the duration is positive.
        holder.beginText.setText(strings[4]);
      }
      
	  if (holder.playButton != null) {
		holder.playButton.setProgram(program);
		holder.playButton.setIndex(position);
		holder.playButton.setOnLongClickListener(new ItemLongClickListener(this));
	  }

      if (holder.endText != null) {
        if (duration > 0) {
          // For example, 5400 s becomes 5400000 ms and is rendered with pattern strings[5] in zone
          // strings[6].
          Date date = new Date(1000 * duration);
          Calendar calendar = new GregorianCalendar(
              TimeZone.getTimeZone(strings[6] ));
          calendar.setTime(date);
          SimpleDateFormat formatter = new SimpleDateFormat(strings[5] );
          
          formatter.setCalendar(calendar);
          
          holder.endText.setText(formatter.format(date));
          if(flag)
          {
            holder.endText.setText(strings[4] );
          }
        } else {
          // A zero or negative duration shows the placeholder.
          holder.endText.setText(strings[4] );
        }
      }

	  if (holder.rewindBar != null) {
		if (duration > 0) {
			// The seek bar runs from 0 to the duration in seconds, so its progress is seconds into
			// the program.
			holder.rewindBar.setMax((int)duration);
			// This is 0 until the user seeks, because setPrograms seeds each position with its
			// start time. For example, start 1000 and a stored value of 1090 give 90.
			int elapsed = (int)(getTimestamp(position) - program.getStartTime());
			// Any listener left from a recycled row receives this change with fromUser false and
			// ignores it.
			holder.rewindBar.setProgress(elapsed);

			if (holder.beginText != null) {
				Date date = new Date(elapsed*1000L);
				Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[6]));
				calendar.setTime(date);
				SimpleDateFormat formatter = new SimpleDateFormat(strings[5]);
				formatter.setCalendar(calendar);

				if (holder.beginText != null)
					holder.beginText.setText(formatter.format(date));
			}
			
			if(flag)
			{
			  holder.rewindBar.setMax(0);
			  holder.rewindBar.setProgress(0);
			}

		} else {
			// With no positive duration the bar is collapsed to 0 of 0.
			holder.rewindBar.setMax(0);
			holder.rewindBar.setProgress(0);
		}

		// Replaces the listener on every bind, so seeks update this row's program, begin label and
		// play button rather than a recycled row's.
		holder.rewindBar.setOnSeekBarChangeListener(new ArchiveSeekListener(this, holder.beginText, holder.playButton, program));
	  }
    }

    return convertView;
  }

}
