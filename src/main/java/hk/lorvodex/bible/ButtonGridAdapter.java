/*
 * Supplies grid cells that each show one string from the list passed in, using the grid_item
 * layout. getView reuses recycled cells through a ViewHolder stored in each cell's tag, so only
 * new cells are inflated and searched for their label.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.itchurch.scenbible.R;

import java.util.List;

public class ButtonGridAdapter extends BaseAdapter 
{
	private Context mContext;
	/**
	 * The reference is fixed, so the grid always shows the caller's list and its current size.
	 */
	private final List<String> itemlist;
	/**
	 * Caches the label TextView in the cell's tag so that a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		TextView textView;
	}
	public ButtonGridAdapter (Context c, List<String> itemlist) 
    {
        mContext = c;
        this.itemlist = itemlist;
    }
	//---returns the number of labels---
    public int getCount() {
        return itemlist.size();
    }
 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    //---returns a view showing the label text---
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder holder;
    	// A new cell is inflated and its holder attached. A recycled cell already carries a holder
    	// set here.
    	if (convertView == null) {
    		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		holder = new ViewHolder();
    		convertView = inflater.inflate(R.layout.grid_item, null);
    		holder.textView = (TextView)convertView.findViewById(R.id.grid_item_label);
    		convertView.setTag(holder);
    	} else {
    		// view already defined, retrieve view holder
    		holder = (ViewHolder) convertView.getTag();
    	}

    	String item = itemlist.get(position);
    	
    	holder.textView.setText(item);
    	return convertView;
    }
    
   		
}
