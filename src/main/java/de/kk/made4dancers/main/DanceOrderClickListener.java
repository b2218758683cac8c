/*
 * Opens DanceOrderActivity when clicked, using the settings activity it was given both as the
 * intent's context and to start the new screen.
 */
package de.kk.made4dancers.main;

import android.content.Intent;
import android.view.View;

class DanceOrderClickListener implements View.OnClickListener {
	final SettingsActivity settingsActivity;
    DanceOrderClickListener(SettingsActivity settingsActivity) { this.settingsActivity = settingsActivity; }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingsActivity, DanceOrderActivity.class);
        settingsActivity.startActivity(i);
    }
}
