/*
 * Opening the database takes a fixed order: createDatabase, a write-mode open for create_setting
 * and checkupgrade, close, then a read-mode open for getBookIndex. onCreate also stores a Screen
 * in Globalvar, which later screens reach through that shared field. onResume reloads the reading
 * settings into Globalvar on every return to this screen. It then takes the keep-awake lock if
 * that setting is on, and repaints the colours.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.adapter.BookIndexAdapter;

import java.util.ArrayList;

/**
 * The launcher: makes the database and its settings table on first start, then lists the books.
 * Tapping a book opens its chapters.
 */
public class BookActivity extends Activity {
	/**
	 * Filled once in onCreate and handed to the adapter; a list position is an index into it.
	 */
	private ArrayList<BookIndexItem> bookindex = new ArrayList<BookIndexItem>();
	private BookIndexAdapter adapter;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_index);
		Globalvar.screen = new Screen(this);

		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		// Writes happen on their own connection, which is closed before the read-mode open below.
		mDbHelper.open("write");
		mDbHelper.create_setting();
		mDbHelper.checkupgrade();
		mDbHelper.close();

		mDbHelper.open("read");
		Cursor c = mDbHelper.getBookIndex();
		while (c.moveToNext()) {
			bookindex.add(new BookIndexItem(GlobalFunction.GetColumnValue(c, "ZSHORTNAME"),
					GlobalFunction.GetColumnValue(c, "ZNAME"),
					GlobalFunction.GetColumnValue(c, "ZNAME_ENG")));
		}
		c.close();
		mDbHelper.close();

		list = (ListView) findViewById(R.id.list);
		adapter = new BookIndexAdapter(this, android.R.layout.simple_list_item_1, bookindex);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Works only because the adapter shows bookindex in its own order, one row per
				// item.
				BookIndexItem bi = bookindex.get(position);
				Intent i = new Intent();
				i.putExtra("short_name", bi.short_name);
				i.putExtra("book_name", bi.book_name);
				i.setClass(v.getContext(), BookChapterActivity.class);
				startActivity(i);
				// Must follow startActivity so the slide animation applies to this transition.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		UserSetting.loadsetting(this);
		// Takes the lock only if it is not already held, so returning from another screen does not
		// take it twice. release records that it was taken.
		if (Globalvar.screen != null && Globalvar.has_awake && !Screen.mWakeLock.isHeld()) {
			Screen.keep_on();
			Globalvar.release = true;
		}
		list.setBackgroundColor(Globalvar.bgColor);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		// Rebuilds the rows after loadsetting, so a language mode or colour saved elsewhere shows
		// here.
		adapter.notifyDataSetChanged();
	}
}
