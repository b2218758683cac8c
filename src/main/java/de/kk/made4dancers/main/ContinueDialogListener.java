/*
 * Dialog button handler that closes the playlist hint and starts playback anyway through the
 * owning play button's activity.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class ContinueDialogListener implements DialogInterface.OnClickListener {

	final PlayButtonListener owner;

	ContinueDialogListener(PlayButtonListener owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.startPlaybackWithPermission();
	}

}
