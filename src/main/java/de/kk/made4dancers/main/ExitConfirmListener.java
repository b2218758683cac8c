/*
 * Dialog button handler confirming exit: it stops playback before it finishes the main activity.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;

	ExitConfirmListener(Made4Dancers activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopPlayback();
		activity.finish();
	}
}
