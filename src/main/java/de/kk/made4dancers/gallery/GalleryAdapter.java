/*
 * Adapts the static XmlContentParser.couples list to the gallery grid, one cell per Couple showing
 * its bitmap and name. The count and each cell are read straight from that shared list, so it must
 * not change size while the grid is shown.
 */
package de.kk.made4dancers.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.utils.XmlContentParser;

class GalleryAdapter extends BaseAdapter 
{
    LayoutInflater inflater;

    public GalleryAdapter(Context c) 
    {
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() 
    {
        return XmlContentParser.couples.size();
    }

    @Override
    public Object getItem(int position) 
    {
        return XmlContentParser.couples.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {    	
        // The child views are cached as tags keyed by their own ids when a cell is first inflated,
        // so recycled cells skip findViewById.
        if (convertView == null) 
        {
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            convertView.setTag(R.id.image, convertView.findViewById(R.id.image));
            convertView.setTag(R.id.name, convertView.findViewById(R.id.name));
        }
        
        ImageView image = (ImageView) convertView.getTag(R.id.image);
        // getBitmap may return null, which clears whatever image a recycled cell still held.
        image.setImageBitmap(XmlContentParser.couples.get(position).getBitmap());
        
        TextView text = (TextView) convertView.getTag(R.id.name);
        text.setText(XmlContentParser.couples.get(position).getName());
        
        return convertView;
    }
}
