/*
 * Turns a ToggleItem on when its enable button is clicked, or shows a hint if it is already on.
 * Switching on updates the text, enables the linked stepper, starts the item's activity when one
 * is set, recomputes the total time and stores the state.
 */
package de.kk.made4dancers.main;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/*
 * Enables the toggle item and starts its activity if one is set; shows a hint if it is already enabled
 */
class EnableClickListener implements View.OnClickListener
{
	final ToggleItem toggle;
	
	EnableClickListener(ToggleItem toggle) { this.toggle = toggle; }
	
	@Override
	public void onClick(View v)
	{
		// The hint appears only when there is no activity; with an Intent every click goes on and
		// opens the activity again.
		if( this.toggle.enabled == true && this.toggle.intent == null )
		{
			Toast.makeText(this.toggle.context, R.string.already_enabled, Toast.LENGTH_SHORT).show();
		}
		else
		{
			this.toggle.enabled = true;
			// This overwrites the count/duration text that setView shows for items with an
			// activity.
			this.toggle.stateText.setText(R.string.on);
			
			if( this.toggle.stepper != null )
				this.toggle.stepper.setEnabled(true);

			// The context must be an Activity, which the cast assumes.
			if( this.toggle.intent != null )
				((Activity)this.toggle.context).startActivity(this.toggle.intent);
			
			/* recompute values */
			Made4Dancers.updateTotalTime();
			
			// The state is stored after the activity is started and the total is recomputed.
			if( this.toggle.prefKey != null )
			{
				/* store new value */
				Settings.preferencesEditor.putBoolean(this.toggle.prefKey, this.toggle.enabled);
				Settings.preferencesEditor.commit();
			}
		}
	}
}
