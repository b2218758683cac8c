/*
 * Dialog button handler that closes the dialog and then finishes the main activity, without
 * calling stopPlayback first.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class DismissExitListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;
	
	DismissExitListener(Made4Dancers activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
