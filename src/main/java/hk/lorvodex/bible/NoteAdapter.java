/*
 * Binds Note objects to note_item rows for the notes list. It keeps a reference to the list it was
 * given, so the owner can sort that list in place and just notify the adapter. Rows with section 0
 * show only book_name as the title; other rows show book, chapter:section, note text and date. All
 * rows use the font colour and size from Globalvar.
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

public class NoteAdapter extends ArrayAdapter<Note> {

	private String TAG="NoteAdapter";
	/**
	 * The list object passed to the constructor; getCount, getItem and getView read from it, and
	 * setItemlist replaces it.
	 */
	private ArrayList<Note> itemlist;
	private Context mContext;
	
		// Provide a suitable constructor (depends on the kind of dataset)
		public NoteAdapter(Context ctx, int resource, ArrayList<Note> user_list) {
			super(ctx, resource, user_list);
			itemlist =  user_list;
			mContext=ctx;
		}

		

		public int getCount() {
			  return itemlist.size();
		 }
		public void setItemlist(ArrayList<Note> list) {
			  this.itemlist = list;
		}
		public Note getItem(int position) {
			  return  itemlist.get(position);
		}
		
		/**
		 * The row position doubles as the id.
		 */
		public long getItemId(int position) {
			  return position;
		}

		// Return a view that displays the note at the specified position
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given and inflates note_item only for a new row.
			View v = convertView;
		
			if (v == null) {
				// Inflate a new view to hold each item
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
				v=vi.inflate(R.layout.note_item, null);
				
			}
			
			Note p = itemlist.get(position);
			if (p!= null) {
				 
				TextView text_title = (TextView)v.findViewById(R.id.title);
				TextView text_date = (TextView)v.findViewById(R.id.date);
				TextView text_description = (TextView)v.findViewById(R.id.description);
				// For a real note, the title joins book, chapter and section; for example,
				// book_name X, chapter 3 and section 16 give "X 3:16".
				if(p.section!=0){
					text_title.setText(p.book_name+" "+p.chapter+":"+p.section);
					text_description.setText(p.note);
					text_date.setText(p.date);
				}else{
					text_title.setText(p.book_name);
					text_description.setText("");
					text_date.setText("");
				}
				text_title.setTextColor(Globalvar.fontColor);
				text_title.setTextSize(Globalvar.fontSize);
				text_description.setTextColor(Globalvar.fontColor);
				text_description.setTextSize(Globalvar.fontSize);
			}
			 
			return v;
		}
}
