/*
 * Switches between the ballroom and latin families on click, stores the new flag, then refreshes
 * the total time, the play label and the style display.
 */
package de.kk.made4dancers.main;

import android.view.View;

class ToggleStyleListener implements View.OnClickListener {

	final Made4Dancers activity;

	ToggleStyleListener(Made4Dancers activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The current flag is read through getBooleanSetting, so a missing key flips from the
		// ballroom default to latin.
		Settings.preferencesEditor.putBoolean(Settings.ballroomSettingKey, !Settings.getBooleanSetting(Settings.ballroomSettingKey));
		Settings.preferencesEditor.commit();

		Made4Dancers.updateTotalTime();
		
		// The count comes from the new family's selected order, because the order list reads the
		// flag that was just committed.
		Made4Dancers.playButton.setText(String.format(activity.getString(R.string.play),
				Made4Dancers.danceOrderList.getCurrentOrder().getStyleCount()));

		activity.updateStyle();
	}
}
