/*
 * Holds the text views of one list row so SourceListAdapter can reuse them from the row's tag;
 * separator rows fill only nameView.
 */
package de.kk.made4dancers.utils;

import android.widget.TextView;

public class ViewHolder {
	public TextView sourceTypeView = null;
	public TextView nameView = null;
	public TextView sourceView = null;
	public TextView counterView = null;
	public TextView dashView = null;
	public TextView songView = null;
}
