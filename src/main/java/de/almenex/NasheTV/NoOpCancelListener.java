/*
 * Cancel listener whose onCancel does nothing, so cancelling causes no side effects.
 */
package de.almenex.NasheTV;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	
}
