/*
 * Backs a list view of MusicSource entries in which some rows are section separators. items holds
 * the entries in display order, and separatorPositions records which positions were added through
 * addSeparator. getItemViewType maps those positions to type 1 and all others to type 0. getView
 * inflates the matching layout, caches its text views in a ViewHolder stored as the view's tag,
 * and fills them from the entry.
 */
package de.kk.made4dancers.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.kk.made4dancers.main.R;

import java.util.ArrayList;
import java.util.TreeSet;

class SourceListAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	/**
	 * Holds indexes into items; they stay valid because entries are only appended and clear
	 * empties both collections together.
	 */
	private TreeSet separatorPositions = new TreeSet();
	private LayoutInflater inflater;
	final MusicDefinitionActivity activity;

	public SourceListAdapter(MusicDefinitionActivity activity) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getTitle(int position) {
		return ((MusicSource) items.get(position)).getPath();
	}

	public void clear() {
		items.clear();
		separatorPositions.clear();
		notifyDataSetChanged();
	}

	public void addItem(final MusicSource item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addSeparator(final MusicSource item) {
		items.add(item);
		// Example: after addItem, addItem, addSeparator the separator sits at position 2, so row 2
		// gets view type 1.
		separatorPositions.add(items.size()-1); // set as last position
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's path string, not the MusicSource itself.
		return getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return separatorPositions.contains(position) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so the list recycles a view only into
		// a row of the same type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.list_element, null);
				holder.sourceTypeView =  (TextView) convertView.findViewById(R.id.textViewSourceType);
				holder.nameView = (TextView) convertView.findViewById(R.id.musicSourceNameId);
				holder.sourceView = (TextView) convertView.findViewById(R.id.musicSourceId);
				holder.dashView = (TextView) convertView.findViewById(R.id.dashId);
				holder.counterView = (TextView) convertView.findViewById(R.id.counterId);
				holder.songView = (TextView) convertView.findViewById(R.id.songId);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.list_separator, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.text);
				break;				
			}
			convertView.setTag(holder);
		}
		else {
			// A recycled view comes from a row of the same type, so its holder already has the
			// text views this type needs.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both layouts set nameView, so every row shows the path; the other views exist only for
		// type 0.
		holder.nameView.setText(((MusicSource) items.get(position)).getPath());
		if (type == 0) {
			holder.sourceTypeView.setText(((MusicSource) items.get(position)).getTypeLabel());
			// counterView shows the entry count and sourceView shows the index value, not the
			// other way round.
			holder.counterView.setText(String.valueOf(((MusicSource) items.get(position)).getCount()));
			holder.sourceView.setText(String.valueOf(((MusicSource) items.get(position)).getIndex()));
		}
		return convertView;
	}
}
