/*
 * Dialog button handler whose only action is closing the dialog it is attached to.
 */
package de.kk.made4dancers.main;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final Made4Dancers activity;

	DismissListener(Made4Dancers activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
