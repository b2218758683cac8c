/*
 * Dialog button handler that stops playback and then finishes the main activity, with no explicit
 * dismiss of the dialog.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;

	ExitDialogListener(Made4Dancers activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopPlayback();

		activity.finish();
	}

}
