/*
 * Opens MusicDefinitionActivity when a view is clicked, building the intent from the context field
 * of the settings activity it was given and launching it from that activity.
 */
package de.kk.made4dancers.main;

import android.content.Intent;
import android.view.View;

import de.kk.made4dancers.utils.MusicDefinitionActivity;

class MusicDefinitionClickListener implements View.OnClickListener {
	final SettingsActivity settingsActivity;
    MusicDefinitionClickListener(SettingsActivity settingsAct) { settingsActivity = settingsAct; }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(settingsActivity.context, MusicDefinitionActivity.class);
        settingsActivity.startActivity(i);
    }
}
