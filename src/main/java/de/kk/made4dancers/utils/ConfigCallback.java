/*
 * Notified once parsing of the configuration has been attempted.
 */
package de.kk.made4dancers.utils;

public interface ConfigCallback {
	
	public void onConfigReady();
}
