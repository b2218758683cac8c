/*
 * Makes the tournament screen's dance toggles behave as a single choice, and enables the start
 * button only while some dance is selected.
 */
package de.kk.made4dancers.main;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TournamentPlayerActivity activity;

	ExclusiveCheckListener(TournamentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// All ten toggles are cleared, the clicked one included, and the clicked one is then
			// checked again.
			for (int i=0; i < 10; i++) {
				activity.danceToggles[i].setChecked(false);
			}
			buttonView.setChecked(true);
		}

		TournamentPlayerActivity.startStopButton.setEnabled(!activity.getSelectedDance().isEmpty());
	}
}
