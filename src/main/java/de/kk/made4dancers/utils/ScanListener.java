/*
 * Callback that MusicScanTask calls on the UI thread after its scan finishes and the dialog is
 * dismissed.
 */
package de.kk.made4dancers.utils;

public interface ScanListener {
	public void onScanFinished();
}
