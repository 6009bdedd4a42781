/*
 * Renders each verse of a chapter as one row. The verse text appears in Chinese, English or both,
 * depending on Globalvar.eng_chinese. The row at selectedIndex gets a highlighted background.
 * Bookmark and note icons appear only when the item carries a nonzero key for them, and their tint
 * follows the global background so they stay visible on dark themes. Since selectedIndex is read
 * only while binding, rows already on screen show a new highlight only after they are bound again.
 */
package hk.lorvodex.bible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.BookContentItem;
import hk.lorvodex.bible.Globalvar;
import hk.lorvodex.bible.UserSetting;

import java.util.ArrayList;

public class BookContentAdapter extends ArrayAdapter<BookContentItem> {
    private String TAG = "BookContentAdapter";
    private ArrayList<BookContentItem> bookcontent;

    UserSetting setting_data;



    public BookContentAdapter(Context context, int textViewResourceId,
                              ArrayList<BookContentItem> objects) {
        super(context, textViewResourceId, objects);
        this.bookcontent = objects;
        mContext = context;

    }
    private AdView adView=null;
    private Context mContext;
    /**
     * This is the position of the row drawn with Globalvar.bgColorHighlight, and every other row
     * gets Globalvar.bgColor. It starts at the first row.
     */
    public int selectedIndex = 0;


    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflater.inflate(R.layout.book_content_item, null);


        }
        BookContentItem o = bookcontent.get(i);
        // A null entry leaves the row exactly as it was inflated or recycled, with no rebinding.
        if (o != null) {

            TextView tt = (TextView) view.findViewById(R.id.bookindex);

            // The row layout's icon id must be on a LinearLayout.
            LinearLayout ll=(LinearLayout)view.findViewById(R.id.icon);
            // The icon container and the text are reset to visible because recycled rows move
            // between positions.
            ll.setVisibility(View.VISIBLE);
            tt.setVisibility(View.VISIBLE);
            String cnt="";
            if(Globalvar.eng_chinese==0)
            {
                // Bilingual mode puts the section number before both texts, with a blank line
                // between them, so section 5 gives "5 <cht>\n\n5 <eng>\n". An eng_chinese value
                // other than 0, 1 or 2 leaves cnt empty.
                cnt = o.section+" "+ o.book_content_cht + "\n\n";

                cnt+= o.section+" "+ o.book_content_eng + "\n";

            }
            else if(Globalvar.eng_chinese==1)
            {
                cnt = o.section+" "+ o.book_content_cht + "\n";


            }
            else if(Globalvar.eng_chinese==2)
            {
                cnt= o.section+" "+ o.book_content_eng + "\n";




            }
            tt.setText(cnt);
            tt.setTextColor(Globalvar.fontColor);
            tt.setTextSize(Globalvar.fontSize);

            // Every row sets its background explicitly, so a recycled highlighted row does not
            // carry the highlight to a new position.
            if(i ==selectedIndex)
                view.setBackgroundColor(Globalvar.bgColorHighlight);
            else
                view.setBackgroundColor(Globalvar.bgColor);

            ImageView bm = view.findViewById(R.id.bookmark);
            ImageView nt = view.findViewById(R.id.note);

            // Light icons on dark backgrounds, dark icons otherwise
            if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK)
            {
                int c_white = Color.parseColor("#ffffff");
                bm.setColorFilter(c_white);
                nt.setColorFilter(c_white);

            }else
            {
                int c_black = Color.parseColor("#000000");
                bm.setColorFilter(c_black);
                nt.setColorFilter(c_black);
            }


            // Visibility is set in both branches, so a recycled row never keeps an icon from
            // another verse.
            if(o.note_pkey != 0) {
                nt.setVisibility(View.VISIBLE);
            }else
            {
                nt.setVisibility(View.GONE);
            }
            if(o.bookmark_pkey != 0)
            {
                bm.setVisibility(View.VISIBLE);
            }else
            {
                bm.setVisibility(View.GONE);
            }
        }

        return view;
    }


}
