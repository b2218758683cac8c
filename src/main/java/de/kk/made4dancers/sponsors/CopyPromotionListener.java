/*
 * Copies the selected sponsor's promotion code to the clipboard when PromotionActivity's button is
 * pressed, then confirms the copy with a short toast.
 */
package de.kk.made4dancers.sponsors;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import de.kk.made4dancers.main.R;

class CopyPromotionListener implements View.OnClickListener {

	/**
	 * Uses the deprecated text-only setText of android.content.ClipboardManager, so the
	 * deprecation warning is suppressed for this method.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard
				.setText(SponsorListActivity.selectedSponsor.getPromotionCode());
		Toast.makeText(activity,
				activity.getString(R.string.promotion_code_copied),
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Supplies the clipboard system service and the toast's context and string.
	 */
	final PromotionActivity activity;
	
	CopyPromotionListener(PromotionActivity activity) {
		this.activity = activity;
	}

}
