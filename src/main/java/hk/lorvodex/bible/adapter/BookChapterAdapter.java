/*
 * Builds list rows for a book's chapters using the two-line book_index_item layout. Each row holds
 * a chapter label. Globalvar.eng_chinese decides whether the Chinese line, the English line or
 * both are shown. Colour and size are read from Globalvar.fontColor and Globalvar.fontSize every
 * time a row is bound.
 */
package hk.lorvodex.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.BookChapterItem;
import hk.lorvodex.bible.Globalvar;

import java.util.ArrayList;

public class BookChapterAdapter extends ArrayAdapter<BookChapterItem> {
    private String TAG = "BookChapterAdapter";
    /**
     * This is the same list passed to the superclass, and getView indexes it directly by position.
     */
    private ArrayList<BookChapterItem> bookchapter;

    public BookChapterAdapter(Context context, int textViewResourceId,
                              ArrayList<BookChapterItem> objects) {
        super(context, textViewResourceId, objects);
        this.bookchapter = objects;
    }

    /**
     * Binds position i into a recycled or newly inflated row. The resource id given to the
     * constructor is not used for rows here, because this method inflates book_index_item itself.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflater.inflate(R.layout.book_index_item, null);
        }

        BookChapterItem o = bookchapter.get(i);
        TextView tt = (TextView) view.findViewById(R.id.bookindex);
        TextView tt2 = (TextView) view.findViewById(R.id.bookindex_eng);


        // Both lines are made visible first because a recycled row may still have one set GONE
        // from an earlier language mode.
        tt2.setVisibility(View.VISIBLE);
        tt.setVisibility(View.VISIBLE);

        if(Globalvar.eng_chinese==0)
        {
            // The Chinese label joins chapter1, the chapter number, a suffix, a space and the
            // Chinese chapter text. Rows whose short_name is "ps" take chapter2 as the suffix, and
            // all others take chapter3. For book_chapter 3 outside "ps" the result is chapter1 +
            // "3" + chapter3 + " " + book_chapter_cht.
            if(o.short_name.equals("ps"))
                tt.setText(view.getResources().getString(R.string.chapter1)+o.book_chapter+view.getResources().getString(R.string.chapter2)+" "+o.book_chapter_cht);
            else
                tt.setText(view.getResources().getString(R.string.chapter1)+o.book_chapter+view.getResources().getString(R.string.chapter3)+" "+o.book_chapter_cht);
            // The English label is chapter1_eng, the number, a space and book_chapter_eng, built
            // the same way in either branch.
            if(o.short_name.equals("ps"))
                tt2.setText(view.getResources().getString(R.string.chapter1_eng)+o.book_chapter+" "+o.book_chapter_eng);
            else
                tt2.setText(view.getResources().getString(R.string.chapter1_eng)+o.book_chapter+" "+o.book_chapter_eng);

            tt2.setTextColor(Globalvar.fontColor);
            tt2.setTextSize(Globalvar.fontSize);
            tt2.setSingleLine(true);

            tt.setTextColor(Globalvar.fontColor);
            tt.setTextSize(Globalvar.fontSize);
            tt.setSingleLine(true);
        }
        else if(Globalvar.eng_chinese==1)
        {
            // Chinese-only mode hides the English line, and GONE also removes the space it took in
            // the row.
            tt2.setVisibility(View.GONE);

            if(o.short_name.equals("ps"))
                tt.setText(view.getResources().getString(R.string.chapter1)+o.book_chapter+view.getResources().getString(R.string.chapter2)+" "+o.book_chapter_cht);
            else
                tt.setText(view.getResources().getString(R.string.chapter1)+o.book_chapter+view.getResources().getString(R.string.chapter3)+" "+o.book_chapter_cht);

            tt.setTextColor(Globalvar.fontColor);
            tt.setTextSize(Globalvar.fontSize);
            tt.setSingleLine(true);

        }
        else if(Globalvar.eng_chinese==2)
        {
            // English-only mode hides the Chinese line and fills only the English one.
            tt.setVisibility(View.GONE);
            if(o.short_name.equals("ps"))
                tt2.setText(view.getResources().getString(R.string.chapter1_eng)+o.book_chapter+" "+o.book_chapter_eng);
            else
                tt2.setText(view.getResources().getString(R.string.chapter1_eng)+o.book_chapter+" "+o.book_chapter_eng);

            tt2.setTextColor(Globalvar.fontColor);
            tt2.setTextSize(Globalvar.fontSize);
            tt2.setSingleLine(true);
        }


        return view;
    }
}
