/*
 * Dismisses the information dialog and opens a chooser to compose an email proposing a new feed,
 * with the subject taken from a string resource.
 */
package de.kk.made4dancers.rss;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.kk.made4dancers.main.R;

class FeedRequestListener implements DialogInterface.OnClickListener {
	final RssSettingsActivity activity;
	FeedRequestListener(RssSettingsActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
		// ACTION_SENDTO with a mailto URI limits the chooser to email apps.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto","contact@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.proposal_for_new_rss_feed));
		activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
