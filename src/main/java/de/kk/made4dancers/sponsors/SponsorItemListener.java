/*
 * Opens the sponsor at a fixed list position by calling openSponsor on the adapter's activity. The
 * cast holds only if that activity is a SponsorListActivity.
 */
package de.kk.made4dancers.sponsors;

import android.view.View;

class SponsorItemListener implements View.OnClickListener {

		final SponsorListAdapter adapter;
		
		private int position;

		SponsorItemListener(SponsorListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			((SponsorListActivity) adapter.activity).openSponsor(position);
		}
	};
