/*
 * Handles the minus button of a stepper's main value. It changes stepper.value, refreshes its
 * text, stores it under prefKey when that is set, and then has Made4Dancers recompute its total
 * time.
 */
package de.kk.made4dancers.main;

import android.view.View;
import android.widget.Toast;

/*
 * Reduces the amount by the given step while it is above the minimum. Additional clicks show a hint
 */
class DecrementListener implements View.OnClickListener
{
	final Stepper stepper;
	
	DecrementListener(Stepper stepper) { this.stepper = stepper; }

	@Override
	public void onClick(View v)
	{
		// With min 90 and step 5, a value of 95 goes down to 90; at 90 only the hint appears.
		if( this.stepper.value > this.stepper.minValue )
		{
			this.stepper.value -= this.stepper.step;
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
			/* minimum reached: signal this */
			Toast.makeText(this.stepper.context, R.string.minimum_already_set, Toast.LENGTH_SHORT).show();
		}
	}
}
