/*
 * Turns a checked radio button on the dance order screen into its position and stores that
 * position as the selected order.
 */
package de.kk.made4dancers.main;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class DanceOrderCheckListener implements RadioGroup.OnCheckedChangeListener {

	final DanceOrderActivity activity;
	final RadioButton[] radioButtons;

	DanceOrderCheckListener(DanceOrderActivity activity, RadioButton[] radioButtons) {
		this.activity = activity;
		this.radioButtons = radioButtons;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The button's array position, not its view id, is the order index, so the array must be
		// in the same order as the order list; an unknown id changes nothing.
		for (int i=0; i < radioButtons.length; i++) {
			if (checkedId == radioButtons[i].getId()) {
				Made4Dancers.danceOrderList.selectOrder(i);
				break;
			}
		}
	}
}
