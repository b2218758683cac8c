/*
 * Handles the plus button of a stepper's main value. It changes stepper.value, refreshes its text,
 * stores it under prefKey when that is set, and then has Made4Dancers recompute its total time.
 */
package de.kk.made4dancers.main;

import android.view.View;
import android.widget.Toast;

/*
 * Increases the amount by the given step while it is below the maximum. Additional clicks show a hint
 */
class IncrementListener implements View.OnClickListener
{
	final Stepper stepper;
	
	IncrementListener(Stepper stepper) { this.stepper = stepper; }
	
	@Override
	public void onClick(View v)
	{
		// With max 120 and step 5, a value of 115 goes up to 120; at 120 only the hint appears.
		if( this.stepper.value < this.stepper.maxValue )
		{
			this.stepper.value += this.stepper.step;
			this.stepper.valueText.setText(String.valueOf(this.stepper.value) + this.stepper.unit);
			
			if( this.stepper.prefKey != null )
			{
				/* store new value */
				Settings.preferencesEditor.putInt(this.stepper.prefKey, this.stepper.value);
				// commit writes the preferences at once, on the calling thread.
				Settings.preferencesEditor.commit();
			}
			
			/* recompute values */
			Made4Dancers.updateTotalTime();
		}
		else
		{
			/* maximum reached: signal this */
			Toast.makeText(this.stepper.context, R.string.maximum_already_set, Toast.LENGTH_SHORT).show();
		}
	}
}
