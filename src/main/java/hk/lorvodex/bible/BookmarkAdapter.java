/*
 * Turns Bookmark objects into rows of the bookmark_item layout for the bookmark list. It keeps its
 * own reference to the list it was given, and getCount, getItem and getView all read that
 * reference rather than the superclass's storage. setItemlist swaps the reference without calling
 * notifyDataSetChanged.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hk.itchurch.scenbible.R;

import java.util.ArrayList;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {
	
	private ArrayList<Bookmark> itemlist;
	private Context mContext;
	private String TAG = "BookmarkAdapter";
	public BookmarkAdapter(Context context, int resource, ArrayList<Bookmark> alist) {
		super(context, resource,alist);
		itemlist = alist;
		mContext = context;
	}

	/**
	 * The count comes from the list reference held here, so in-place changes to the caller's list
	 * appear after notifyDataSetChanged.
	 */
	public int getCount(){
		return this.itemlist.size();
	}
	 
	public void setItemlist(ArrayList<Bookmark> itemlist){
		this.itemlist = itemlist;
	}
	
	public Bookmark getItem(int i){
		return itemlist.get(i);
	}
	
	public long getItemId(int i){
		return i;
	}


    @Override
    public View getView(int c, View convertView, ViewGroup parent){
    	View v = convertView;
        // A recycled row is reused as it is; only a missing view is inflated.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.bookmark_item, null);
        }
        Bookmark m = itemlist.get(c);
        if (m != null) {
        	TextView secLabel = (TextView) v.findViewById(R.id.title);
        	TextView secText = (TextView) v.findViewById(R.id.date);
        	// A real bookmark shows "book chapter:section", then the verse on a new line, plus its
        	// date. For example, book_name X, chapter 3 and section 16 give "X 3:16". The
        	// section-0 placeholder shows only its book_name.
        	if (m.section != 0){
        		secLabel.setText(m.book_name+" "+m.chapter+":"+m.section+"\n "+m.book_verse);
            	secText.setText(m.date);
        	}else{
        		secLabel.setText(m.book_name);
        		secText.setText("");
        	}
        	// Colour and size are read from Globalvar on every bind, so settings changes apply to
        	// rows as they are drawn.
        	secLabel.setTextColor(Globalvar.fontColor);
        	secLabel.setTextSize(Globalvar.fontSize);
        }
        return v;
    }
}
