/*
 * Item-click handler for the DaysOfWeekDialog day list, which reads each date from its
 * DayDateAdapter.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.widget.AdapterView;

// Stores the clicked date and closes the dialog.
class DayItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DaysOfWeekDialog owner;

    DayItemClickListener(DaysOfWeekDialog owner) {
        this.owner = owner;
    }
    
    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
        DayDateAdapter adapter = (DayDateAdapter) DaysOfWeekDialog
            .getDayList(owner).getAdapter();
        // With no adapter set the date is left unchanged, but the dialog is still flagged and
        // closed.
        if (adapter != null) {
            DaysOfWeekDialog.setSelectedDate(owner, adapter.getItem(position));
        }
        // busy is set before cancel() so that it already holds when the dialog's cancel handling
        // runs.
        owner.busy = true;
        owner.cancel();
    }
}
