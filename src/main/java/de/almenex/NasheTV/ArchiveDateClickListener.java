/*
 * Reacts to a tap in the archive's day gallery. It takes the Date at that position, stores a
 * day-start value in seconds on ArchiveActivity, and then reloads that day's programs.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;
import java.util.Date;

class ArchiveDateClickListener implements AdapterView.OnItemClickListener {
    final ArchiveActivity activity;
    
    ArchiveDateClickListener(final ArchiveActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
      final Date date = (Date) ArchiveActivity.getDaysGallery(this.activity).getAdapter().getItem(position);
      final Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(date.getTime());
      final int day = calendar.get(Calendar.DAY_OF_MONTH);
      final int month = calendar.get(Calendar.MONTH);
      // set(year, month, day) changes only those three fields and leaves the time of day as it
      // was, so the result keeps the tapped Date's own time.
      calendar.set(calendar.get(Calendar.YEAR), month, day);
      // Dividing by 1000 turns milliseconds into whole seconds, e.g. 1700000000123 becomes
      // 1700000000.
      ArchiveActivity.setDayStart(this.activity, calendar.getTimeInMillis() / 1000 );
      ArchiveActivity.loadProgramsOf(this.activity);
    }
  }
