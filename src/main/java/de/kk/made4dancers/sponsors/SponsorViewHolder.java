/*
 * Caches the five child views of one sponsor row so a recycled row needs no new lookups. The
 * holder is stored in the row's tag.
 */
package de.kk.made4dancers.sponsors;

import android.widget.ImageView;
import android.widget.TextView;

public class SponsorViewHolder {

	public TextView nameView;

	public TextView infoView;

	public ImageView logoView;

	public ImageView promotionIcon;

	public TextView arrowView;

}
