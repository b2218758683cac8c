/*
 * Callback that the playlist import task calls once all members have been added.
 */
package de.kk.made4dancers.database;

public interface PlaylistScanListener 
{
	void onImportFinished();
}
