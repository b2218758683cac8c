/*
 * Dialog button handler that closes the dialog, finishes the main activity and starts the splash
 * screen in its place.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;
import android.content.Intent;

class RestartSplashListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;

	RestartSplashListener(Made4Dancers activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// restart splash screen
		activity.finish();
		Intent splash = new Intent(activity, SplashScreenActivity.class);
		
		// finish only marks the activity for closing, so it can still start the splash screen
		// afterwards.
		activity.startActivity(splash);
	}
}
