/*
 * Opens a single-choice dialog of update intervals on click and hands itself to
 * IntervalChoiceListener. The listener's choice then updates this object's button, preference
 * editor and the alarm.
 */
package de.kk.made4dancers.rss;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import de.kk.made4dancers.main.R;

class IntervalClickListener implements View.OnClickListener {
	final RssSettingsActivity activity;
	final CharSequence[] sequences;
	final Button button;
	final SharedPreferences.Editor editor;
	IntervalClickListener(RssSettingsActivity activity, CharSequence[] sequences, Button button, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.sequences = sequences;
		this.button = button;
		this.editor = editor;
	}
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RssSettingsActivity.activeContext);
        builder.setTitle(activity.getString(R.string.update_interval));
        // With -1 no entry starts checked, so any tap, even on the current interval, reaches the
        // choice listener.
        builder.setSingleChoiceItems(sequences, -1, new IntervalChoiceListener(IntervalClickListener.this, v));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
