/*
 * Callback that an import task calls once all songs have been added.
 */
package de.kk.made4dancers.database;

public interface FolderScanListener 
{
	void onImportFinished();
}
