/*
 * Applies a picked interval: labels the button, stores the hours and replaces the alarm.
 */
package de.kk.made4dancers.rss;

import android.content.DialogInterface;
import android.view.View;

import de.kk.made4dancers.main.Settings;

class IntervalChoiceListener implements DialogInterface.OnClickListener {
	final IntervalClickListener parent; 
	final View view;
	IntervalChoiceListener(IntervalClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int number = 0;
		// Maps the dialog index to hours, e.g. index 3 gives 6; index 0 leaves 0, which
		// scheduleAlarm treats as off, so the cancel alone stops updates.
		switch(which) {
		case 1: number = 24; break;
		case 2: number = 12; break;
		case 3: number = 6; break;
		case 4: number = 3; break;
		case 5: number = 1; break;
		}
    	dialog.cancel();
        parent.button.setText(parent.sequences[which]);
        parent.editor.putInt(Settings.rssUpdateKey, number);
        parent.editor.commit();	
        //cancel existing alarm
        parent.activity.cancelAlarm(view);
        //create new alarm
        RssSettingsActivity.scheduleAlarm(RssSettingsActivity.activeContext);
	}
}
