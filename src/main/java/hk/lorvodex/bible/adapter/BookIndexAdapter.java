/*
 * Lists the books as rows, each with a Chinese and an English name. One or both names are shown
 * according to Globalvar.eng_chinese, and both are styled with the global font colour and size.
 */
package hk.lorvodex.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.BookIndexItem;
import hk.lorvodex.bible.Globalvar;

import java.util.ArrayList;

public class BookIndexAdapter extends ArrayAdapter<BookIndexItem> {

    int size ;
    private String TAG = "BookIndexAdapter";
    private ArrayList<BookIndexItem> bookindex;
    LinearLayout adLayout;



    public BookIndexAdapter(Context context, int textViewResourceId,
                            ArrayList<BookIndexItem> objects) {
        super(context, textViewResourceId, objects);
        this.bookindex = objects;


        // This is one more than the item count at construction, and it is not updated if the list
        // changes afterwards.
        size = this.bookindex.size()+1;

    }


    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with a null parent, so its root layout attributes are not
            // resolved against the list.
            view = layoutinflater.inflate(R.layout.book_index_item, null);
        }
        BookIndexItem o = bookindex.get(i);
        if (o != null) {
            TextView tt = (TextView) view.findViewById(R.id.bookindex);
            TextView tt2 = (TextView) view.findViewById(R.id.bookindex_eng);


            // Both names are always set and styled, so switching language only changes which line
            // is visible.
            tt.setText(o.book_name);
            tt2.setText(o.book_name_eng);

            tt.setTextColor(Globalvar.fontColor);
            tt.setTextSize(Globalvar.fontSize);

            tt2.setTextColor(Globalvar.fontColor);
            tt2.setTextSize(Globalvar.fontSize);


            // Visibility is set only for modes 0, 1 and 2, so any other value leaves a recycled
            // row's lines as they were.
            if(Globalvar.eng_chinese==0)
            {
                tt.setVisibility(View.VISIBLE);
                tt2.setVisibility(View.VISIBLE);
            }
            else if(Globalvar.eng_chinese==1)
            {
                tt.setVisibility(View.VISIBLE);
                tt2.setVisibility(View.GONE);
            }
            else if(Globalvar.eng_chinese==2)
            {
                tt.setVisibility(View.GONE);
                tt2.setVisibility(View.VISIBLE);
            }
        }

        return view;

    }
}
