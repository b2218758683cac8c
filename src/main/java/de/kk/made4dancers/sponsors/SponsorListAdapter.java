/*
 * Feeds the sponsor list screen with one row per sponsor, or a single no-data row when the list is
 * empty. Rows are recycled through a SponsorViewHolder kept in the view's tag. Each real row gets
 * a SponsorItemListener that passes its position back to SponsorListActivity.openSponsor.
 */
package de.kk.made4dancers.sponsors;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.kk.made4dancers.main.R;

import java.util.List;

public class SponsorListAdapter extends BaseAdapter {

	/**
	 * Row clicks need activity to be a SponsorListActivity, because SponsorItemListener casts it.
	 */
	public SponsorListAdapter(Activity activity, List sponsors) {
		super();
		this.activity = activity;
		this.sponsors = sponsors;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	Activity activity;

	private List sponsors;

	/**
	 * Static, so all adapter instances share it, and each new adapter replaces it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;

	@Override
	public int getCount() {
		// Reports one row for an empty list so the no-data text has a place. For example, size 0
		// gives 1 and size 3 gives 3.
		return sponsors.size() <= 0 ? 1 : sponsors.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the sponsor.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SponsorViewHolder viewHolder;
		// Only new views are inflated and searched for children. Recycled views bring their holder
		// along in the tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.sponsor_list_item, null);
			viewHolder = new SponsorViewHolder();
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.textViewName);
			viewHolder.infoView = (TextView) view
					.findViewById(R.id.textViewInfo);
			viewHolder.logoView = (ImageView) view
					.findViewById(R.id.imageViewSponsorLogo);
			viewHolder.promotionIcon = (ImageView) view.findViewById(R.id.imageViewPromotion);
			viewHolder.arrowView = (TextView) view.findViewById(R.id.textViewArrow);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SponsorViewHolder) view.getTag();
		}
		// Placeholder row: only the name text is set, and no click listener is attached.
		if (sponsors.size() <= 0) {
			viewHolder.nameView.setText(R.string.no_data);
		} else {
			Sponsor sponsor = (Sponsor) sponsors.get(position);
			viewHolder.nameView.setText(sponsor.getName());
			// An empty info string hides the info view; a recycled row shows it again for the next.
			if (!sponsor.getInfo().equals("")) {
				viewHolder.infoView.setText(sponsor.getInfo());
				viewHolder.infoView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.infoView.setVisibility(View.GONE);
			}
			// When no logo is set, for example before the download callback has stored one, the
			// row falls back to the app drawable.
			if (sponsor.getLogo() != null) {
				viewHolder.logoView.setImageBitmap(sponsor.getLogo());
			} else {
				viewHolder.logoView.setImageResource(R.drawable.made4dancers_big);
			}
			// The promotion icon replaces the arrow only when both the code and the label survived
			// the Sponsor constructor.
			if (sponsor.getPromotionCode() != null && sponsor.getPromotionLabel() != null) {
				viewHolder.promotionIcon.setVisibility(View.VISIBLE);
				viewHolder.arrowView.setVisibility(View.GONE);
			} else {
				viewHolder.promotionIcon.setVisibility(View.GONE);
				viewHolder.arrowView.setVisibility(View.VISIBLE);
			}
			// A fresh listener on every bind carries the current position, so a recycled row never
			// opens the sponsor of its earlier position.
			view.setOnClickListener(new SponsorItemListener(this,position));
		}
		return view;
	}
}
