/*
 * Turns a ToggleItem off when its disable button is clicked, or shows a hint if it is already off.
 * Switching off updates the text, disables the linked stepper, recomputes the total time and
 * stores the state.
 */
package de.kk.made4dancers.main;

import android.view.View;
import android.widget.Toast;

/*
 * Disables the toggle item; shows a hint if it is already disabled
 */
class DisableClickListener implements View.OnClickListener
{
	final ToggleItem toggle;
	
	DisableClickListener(ToggleItem toggle) { this.toggle = toggle; }
	
	@Override
	public void onClick(View v)
	{
		// A second click changes nothing and stores nothing.
		if( this.toggle.enabled == false )
		{
			Toast.makeText(this.toggle.context, R.string.already_disabled, Toast.LENGTH_SHORT).show();
		}
		else
		{
			this.toggle.enabled = false;
			this.toggle.stateText.setText(R.string.off);
			// The stepper is disabled before the recomputation, so the new total sees the final
			// state.
			if( this.toggle.stepper != null )
				this.toggle.stepper.setEnabled(false);
			
			/* recompute values */
			Made4Dancers.updateTotalTime();
			
			if( this.toggle.prefKey != null )
			{
				/* store new value */
				Settings.preferencesEditor.putBoolean(this.toggle.prefKey, this.toggle.enabled);
				// commit stores false at once.
				Settings.preferencesEditor.commit();
			}
		}
	}
}
