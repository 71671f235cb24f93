/*
 * Shows a dialog listing the recent calendar days as dates the user can pick. onCreate inflates
 * rewind_days_of_week, installs a DayDateAdapter with an empty list and a DayItemClickListener,
 * and then calls populateDays to fill it. setDayTimestamp stores a new timestamp and refills the
 * list. The static accessors expose dayList and write selectedDate for code outside the instance.
 */
package de.almenex.NasheTV;

import android.view.View;

public class DaysOfWeekDialog extends android.app.AlertDialog {
	private static final String inflaterServiceName = decodeChars(toCharArray(""));
	/**
	 * Set only to false in the code here; isBusy reads it.
	 */
	boolean busy;
  private android.widget.ListView dayList;
  /**
   * The value -1 makes populateDays do nothing; any other value only switches the list on, and the
   * dates are always counted from the current time.
   */
  private long dayTimestamp;
  private java.util.Date selectedDate;
  
  public DaysOfWeekDialog(android.content.Context context, int theme) {
    super(context, theme);
    this.busy = false;
    this.dayTimestamp = -1;
    this.dayList = null;
  }
  
  public DaysOfWeekDialog(android.content.Context context, long dayTimestamp) {
    super(context);
    this.dayList = null;
    this.dayTimestamp = dayTimestamp;
    busy = false;
  }

  static android.widget.ListView getDayList(DaysOfWeekDialog dialog) {
    return dialog.dayList;
  }

  static java.util.Date setSelectedDate(DaysOfWeekDialog dialog, java.util.Date date) {
    dialog.selectedDate = date;
    return date;
  }

	/**
	 * Walks back from now in steps of 86400 seconds down to 1209600 seconds (14 days) earlier,
	 * inclusive, and collects the dates newest first. When the two ends are exactly 14 days apart
	 * this yields 15 dates.
	 */
	private void populateDays() {
	  final int e = AppState.guard;
	  
		if (this.dayTimestamp != -1) {
			java.util.Date latestDate = AppState.toDate(System.currentTimeMillis() / 1000L);
			java.util.Date earliestDate = AppState.toDate(System.currentTimeMillis() / 1000L - 1209600);
      
			long runningDate = latestDate.getTime() / 1000L;
			long earliestEpoch = earliestDate.getTime() / 1000L;
			java.util.ArrayList<java.util.Date> dates = new java.util.ArrayList<java.util.Date>();
			while (runningDate >= earliestEpoch) {
				dates.add(new java.util.Date(runningDate * 1000L));
			  runningDate = runningDate - 24 * 60 * 60;

			  // With a nonzero guard the method returns after the first date and never touches the
			  // adapter.
			  if (e != 0)
			    return;
				if (e != 0)
				  break;
			}
      // The adapter is replaced only if one is attached; dayList itself exists only after
      // onCreate.
      DayDateAdapter dateAdapter = (DayDateAdapter) this.dayList.getAdapter();
      if (dateAdapter != null) {
        dateAdapter.setDates(dates);
        dateAdapter.notifyDataSetChanged();
      }
		}
	}
  
	// XOR-decodes the obfuscated string constants
	private static String decodeChars(char[] cArr) {
		int length = cArr.length;
		for(int i=0;length>i;i++) {
			char c = cArr[i];
			int c2 = 0;
			switch(i % 5) {
	    case 0:
	      c2 = 35;
	      break;
	    case 1:
	      c2 = 121;
	      break;
	    case 2:
	      c2 = 33;
	      break;
	    case 3:
	      c2 = 25;
	      break;
	    case 4:
	      c2 = 85;
	      break;
			}
			cArr[i] = (char)(c2 ^ c);
		}
		return (new String(cArr)).intern();
	}
  
	private static char[] toCharArray(String str) {
		char[] arr = str.toCharArray();
		if(arr.length==1) arr[0] = (char)(arr[0] ^ 85);
		return arr;
	}
  
	/**
	 * The view, title and window feature are set before super.onCreate because AlertDialog builds
	 * its content there, and a window feature must be requested before the content is set.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
	  
		android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this.getContext());
		View layout = inflater.inflate(R.layout.rewind_days_of_week, null);
		this.setView(layout);
		this.setCancelable(true);
		this.setTitle(R.string.selectDay);

		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// The list is looked up on the inflated layout, not on the dialog, so it is found before
		// the dialog is shown.
		this.dayList = (android.widget.ListView) layout.findViewById(R.id.days);
		DayDateAdapter dateAdapter = new DayDateAdapter(this.getContext(), R.layout.day, new java.util.ArrayList<java.util.Date>());
    
    this.dayList.setAdapter(dateAdapter);
    this.dayList.setOnItemClickListener(new DayItemClickListener(this));

		populateDays();
	}
  
	/**
	 * @return the selectedDate
	 */
	public java.util.Date getSelectedDate() {
		return selectedDate;
	}

	/**
	 * @param dayTimestamp the dayTimestamp to set
	 */
	public void setDayTimestamp(long dayTimestamp) {
		this.dayTimestamp = dayTimestamp;
		populateDays();
		
	}
	/**
	 * @return the busy
	 */
	public boolean isBusy() {
		return busy;
	}
	

}
