/*
 * Dialog button handler that only closes its dialog, so playback stays unstarted and nothing is
 * stored.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final PlayButtonListener owner;

	CancelDialogListener(PlayButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
