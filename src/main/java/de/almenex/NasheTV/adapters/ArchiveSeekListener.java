/*
 * Listens to a program row's seek bar and reacts only to changes the user makes. For each change
 * it formats the progress, taken as seconds into the program, as a time string in the row's begin
 * label. It also adds the progress to the program's start time and passes that absolute time to
 * the play button and to the adapter's timestamp map. The adapter reads that map back when the row
 * is rebound.
 */
package de.almenex.NasheTV.adapters;

import android.widget.SeekBar;
import android.widget.TextView;

import de.almenex.NasheTV.ArchivePlayButton;
import de.almenex.NasheTV.base.Program;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class ArchiveSeekListener implements SeekBar.OnSeekBarChangeListener {
  /**
   * Built once when the class loads; index 0 is used as a time zone ID and index 1 as a date
   * pattern in onProgressChanged.
   */
  private static final String[] strings = {
    decryptString(toXorChars("")), 
    decryptString(toXorChars("")) };

  final ProgramListAdapter adapter;
  final TextView timeView;
  final ArchivePlayButton playButton;
  final Program program;

  ArchiveSeekListener(ProgramListAdapter adapter, TextView timeView, ArchivePlayButton playButton, Program program)
  {
    this.adapter = adapter;
    this.timeView = timeView;
    this.playButton = playButton;
    this.program = program;
  }

  /**
   * XORs each character in place with a key picked by its index modulo 5, so index 4, which has no
   * case, takes the default key; for example index 7 gives 7 % 5 = 2 and key 'b'. The result is
   * interned.
   */
  private static String decryptString(char[] srcChars)
  {
    int srcLength = srcChars.length;

    for (int idx = 0; srcLength > idx; idx++) {
      char c = srcChars[idx];
      char d;
      switch (idx % 5) {
      default:
        d = 'f';
        break;
      case 0:
        d = '\031';
        break;
      case 1:
        d = '5';
        break;
      case 2:
        d = 'b';
        break;
      case 3:
        d = '}';
      }

      srcChars[idx] = (char) (c ^ d);
    }
    return new String(srcChars).intern();
  }

  /**
   * Only a one-character input is XORed here, with 102, before decryptString applies its index-0
   * key; inputs of any other length pass through unchanged.
   */
  private static char[] toXorChars(String paramString) {
    char[] srcChars = paramString.toCharArray();
    if (srcChars.length == 1) {
      srcChars[0] ^= 102;
    }
    return srcChars;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Calls to setProgress from code, such as the adapter's rebinding of a recycled row, arrive
    // with fromUser false and are ignored, so they never overwrite the stored timestamp.
    if (!fromUser)
      return;
    // Progress is in seconds, so 90 becomes 90000 ms before it is formatted with the zone in
    // strings[0].
    Date date = new Date(progress * 1000L);
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[0]));
    calendar.setTime(date);
    SimpleDateFormat formatter = new SimpleDateFormat(strings[1]);
    formatter.setCalendar(calendar);
    if (this.timeView != null) {
      this.timeView.setText(formatter.format(date));
    }

    if (this.playButton != null) {
      // For example, start time 1000 plus progress 90 gives 1090. It is stored under the button's
      // index so getView restores the same seek position later.
      this.playButton.setTimestamp(this.program.getStartTime() + progress);
      this.adapter.putTimestamp(this.playButton.getIndex(), this.program.getStartTime() + progress);
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
