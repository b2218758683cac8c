/*
 * Applies a radio choice on the power practise screen: the button's position picks a style of the
 * current family, which is stored and shown together with the chosen duration.
 */
package de.kk.made4dancers.main;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class PowerPractiseCheckListener implements RadioGroup.OnCheckedChangeListener {

	final PowerPractiseActivity activity;
	final RadioButton[] radioButtons;

	PowerPractiseCheckListener(PowerPractiseActivity activity, RadioButton[] radioButtons) {
		this.activity = activity;
		this.radioButtons = radioButtons;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The array position is the style index, so the buttons must follow the current family's
		// style order; an unknown id changes nothing.
		for (int i=0; i < radioButtons.length; i++) {
			if (checkedId == radioButtons[i].getId()) {

				Made4Dancers.powerPractiseStyle = Settings.getCurrentDanceStyles()[i];
				// The summary is the abbreviation, a slash and the duration value, e.g. the first
				// ballroom button gives SW/ followed by that value.
				Made4Dancers.powerPractiseSwitch.setValue(Settings.getCurrentDanceStyles()[i].getAbbreviation() + "/" + Made4Dancers.powerPractiseDuration.getValue());
				break;
			}
		}
	}
}
