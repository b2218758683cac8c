/*
 * Handles the minus button of a stepper's second value. It changes stepper.value2, refreshes its
 * text, stores it under prefKey2 when that is set, and then has Made4Dancers recompute its total
 * time.
 */
package de.kk.made4dancers.main;

import android.view.View;
import android.widget.Toast;

/*
 * Reduces the second amount by the given step while it is above the minimum. Additional clicks show a hint
 */
class DecrementSecondListener implements View.OnClickListener
{
	final Stepper stepper;
	
	DecrementSecondListener(Stepper stepper) { this.stepper = stepper; }

	@Override
	public void onClick(View v)
	{
		// The second value uses the same minimum as the first; for example min 90 and step 5 turn
		// 95 into 90.
		if( this.stepper.value2 > this.stepper.minValue )
		{
			this.stepper.value2 -= this.stepper.step;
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
			/* minimum reached: signal this */
			Toast.makeText(this.stepper.context, R.string.minimum_already_set, Toast.LENGTH_SHORT).show();
		}
	}
}
