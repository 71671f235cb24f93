/*
 * Clears the activity's popup window reference when the popup is dismissed.
 */
package de.almenex.NasheTV;

import android.widget.PopupWindow;

class ArchivePopupDismissListener implements PopupWindow.OnDismissListener {

	final ArchiveActivity activity;


	ArchivePopupDismissListener(final ArchiveActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onDismiss() {
		ArchiveActivity.setPopupWindow(activity, null);
	}

}
