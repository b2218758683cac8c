/*
 * Dialog button handler that closes the change log and records the app's current version code as
 * the last one seen.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class ChangeLogDismissListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;

	ChangeLogDismissListener(Made4Dancers activity) {
		this.activity = activity;
	}

	/**
	 * remember that the actual version has been seen
	 * 
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The version code is stored under the change log key, so a later check can compare it
		// with the running version.
		Settings.preferencesEditor.putInt(Settings.changeLogVersionKey, activity.versionCode);
		// putInt only stages the value in the shared editor; commit writes it to the preferences
		// synchronously.
		Settings.preferencesEditor.commit();
	}
}
