/*
 * Dialog button handler that closes the playlist hint and opens the music folder definition screen
 * so the folders can be set again.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;
import android.content.Intent;

import de.kk.made4dancers.utils.MusicDefinitionActivity;

class ResetMusicFoldersListener implements DialogInterface.OnClickListener {

	final PlayButtonListener owner;

	ResetMusicFoldersListener(PlayButtonListener owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.startActivity(new Intent(owner.activity.context, MusicDefinitionActivity.class));
	}

}
