/*
 * Handles the plus button of a stepper's second value. It changes stepper.value2, refreshes its
 * text, stores it under prefKey2 when that is set, and then has Made4Dancers recompute its total
 * time.
 */
package de.kk.made4dancers.main;

import android.view.View;
import android.widget.Toast;

/*
 * Increases the second amount by the given step while it is below the maximum. Additional clicks show a hint
 */
class IncrementSecondListener implements View.OnClickListener
{
	final Stepper stepper;
	
	IncrementSecondListener(Stepper stepper) { this.stepper = stepper; }
	
	@Override
	public void onClick(View v)
	{
		// The second value uses the same maximum as the first; for example max 120 and step 5 turn
		// 115 into 120.
		if( this.stepper.value2 < this.stepper.maxValue )
		{
			this.stepper.value2 += this.stepper.step;
			this.stepper.valueText2.setText(String.valueOf(this.stepper.value2) + this.stepper.unit);
			if( this.stepper.prefKey2 != null )
			{
				/* store new value */
				Settings.preferencesEditor.putInt(this.stepper.prefKey2, this.stepper.value2);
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
