/*
 * Reacts to the archive date picker being cancelled. Only while the picker reports itself busy,
 * its selected date becomes the activity's day start and that day's programs are loaded.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

class ArchiveDateCancelListener implements DialogInterface.OnCancelListener {

	final ArchiveActivity activity;


	ArchiveDateCancelListener(final ArchiveActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onCancel(final DialogInterface dialog) {

		if (ArchiveActivity.getDatePickerDialog(activity).isBusy()) {
			Date result = ArchiveActivity.getDatePickerDialog(activity).getSelectedDate();

			final Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(result.getTime());

			final int dom = cal.get(Calendar.DAY_OF_MONTH);
			final int mon = cal.get(Calendar.MONTH);

			// Sets the same year, month and day that were just read, while hour, minute and second
			// keep their values.
			cal.set(cal.get(Calendar.YEAR), mon, dom);

			final long ms = cal.getTimeInMillis();

			// The day start is stored in seconds, but selectDayOf gets milliseconds; for example
			// 1500 ms becomes 1 s by integer division.
			ArchiveActivity.setDayStart(activity, ms / 1000);

			ArchiveActivity.selectDayOf(activity, ms);
			ArchiveActivity.loadProgramsOf(activity);
		}

	}

}
