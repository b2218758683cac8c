/*
 * Closes the dialog whose button was pressed and does nothing else; it serves as the information
 * dialog's OK action.
 */
package de.kk.made4dancers.rss;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final RssSettingsActivity activity;
	DismissListener(RssSettingsActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
