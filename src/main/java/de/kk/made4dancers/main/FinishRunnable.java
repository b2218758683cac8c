/*
 * Closes the splash screen of the SplashTimer that posted it.
 */
package de.kk.made4dancers.main;

class FinishRunnable implements Runnable
{
	final SplashTimer timer;
	
	FinishRunnable(SplashTimer timer) { this.timer = timer; }
	
	@Override
	public void run()
	{
		/* close the splash screen */
		this.timer.activity.finish();
	}
}
