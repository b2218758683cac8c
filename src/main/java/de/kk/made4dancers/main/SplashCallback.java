/*
 * Forwards the configuration-ready notification from the config loader to the splash screen, which
 * then continues in proceedAfterLoad.
 */
package de.kk.made4dancers.main;

import de.kk.made4dancers.utils.ConfigCallback;

class SplashCallback implements ConfigCallback
{
	final SplashScreenActivity activity;
	
	SplashCallback(SplashScreenActivity activity) { this.activity = activity; }
	
	@Override
	public void onConfigReady()
	{
		this.activity.proceedAfterLoad();
	}
}
