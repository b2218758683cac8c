/*
 * Counts down the splash delay for SplashScreenActivity and ignores every tick. When it finishes
 * with an active license it opens Made4Dancers and closes the splash screen. Without a license it
 * keeps the splash screen open for five more seconds and then closes it through FinishRunnable.
 */
package de.kk.made4dancers.main;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;

import de.kk.made4dancers.utils.XmlContentParser;

class SplashTimer extends CountDownTimer
{
	final SplashScreenActivity activity;
	
	SplashTimer(SplashScreenActivity activity, long milliseconds, long millisPerStep)
	{
		super(milliseconds, millisPerStep);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) { }
	
	/*
	 * Splash screen timer completed: proceed to the main activity if the license is active,
	 * else close the splash screen after five seconds
	 */
	@Override
	public void onFinish()
	{
		// The license flag is read only when the timer ends, so it may have changed since the
		// configuration loaded.
		if( XmlContentParser.licenseActive )
		{
			Intent intent = new Intent(this.activity, Made4Dancers.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
		else if( !XmlContentParser.licenseActive )
		{
			// The Handler is bound to the looper of the thread that runs onFinish, so the runnable
			// runs there after 5000 ms.
			new Handler().postDelayed(new FinishRunnable(SplashTimer.this), 5000);
		}
	}
}
