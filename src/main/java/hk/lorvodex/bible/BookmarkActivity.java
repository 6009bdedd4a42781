/*
 * Shows the saved bookmarks from the ZBOOKMARK table in a list, filtered by the search text and
 * ordered by date, with colours taken from Globalvar. Every onResume opens the database and calls
 * loadData, which rebuilds my_array and a new BookmarkAdapter; searching and deleting call
 * loadData again. Tapping a row opens a two-choice dialog. The first choice stores the verse in
 * Globalvar, opens BookContentActivity and finishes this screen; the other deletes the bookmark,
 * clears bookmark_pkey on the matching ZBOOK_CONTENT row and reloads. The sort menu items reorder
 * the list in memory and also set the ORDER BY clause used by the next query.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import hk.itchurch.scenbible.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkActivity extends Activity  implements SearchView.OnQueryTextListener {
	private String TAG = "BookmarkActivity";
	Context mContext = this;
	ActionBar bar;
	/**
	 * Empty means no filter. The search callbacks set it and loadData reads it.
	 */
	String searchstr = "";
	ArrayList<Bookmark> my_array;
	BookmarkAdapter adapter;
	/**
	 * ORDER BY clause that loadData appends to its query. It starts as newest first and is
	 * replaced whenever the list is sorted from the menu.
	 */
	String sort = " order by date desc " ;
	/**
	 * Sorts the list in place by the date text, compared case-insensitively, so the order follows
	 * the text of the stored dates. Each compare call also writes the matching clause into sort,
	 * so a later reload keeps the same order. A list with fewer than two items never calls
	 * compare, so sort is left unchanged.
	 */
	public void sortArrayDate(List<Bookmark> my_array,final boolean asc){
		Collections.sort(my_array,new Comparator<Bookmark>(){
	        public int compare(Bookmark a, Bookmark b){
	        	System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
	        	String aa = a.date;
            	String ab = b.date;
	        	if (asc) {
	        		sort = " order by date " ;
            		return aa.compareToIgnoreCase(ab);
            	}
            	else {
            		sort = " order by date desc " ;
            		return ab.compareToIgnoreCase(aa);
            	}
		        	
	        }
	      });
	}
	/**
	 * Recreated on every onResume; loadData opens and closes it for each read.
	 */
	DataAdapter mDbHelper = null;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		
	}
	
	/**
	 * Picks one of four menu resources by API level and by whether the background is dark grey or
	 * black.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK){
				getMenuInflater().inflate(R.menu.menu_activity_bookmark1, menu);
			}else{
				getMenuInflater().inflate(R.menu.menu_activity_bookmark, menu);
			}
		}else{
			if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK){
				getMenuInflater().inflate(R.menu.menu_activity_bookmark3, menu);
			}else{
				getMenuInflater().inflate(R.menu.menu_activity_bookmark2, menu);
			}
		}
	    action_search_setup(menu);
		return true;
	}
	
	/**
	 * The query listener is attached only when CompatibilityManager.isHoneycomb() returns true;
	 * otherwise the search callbacks below never fire.
	 */
	public void action_search_setup(Menu menu) {
		 if (CompatibilityManager.isHoneycomb()) {
			 MenuItem searchItem;
			 searchItem = menu.findItem(R.id.action_search);
		     SearchView searchView = (SearchView) searchItem.getActionView();
		     searchView.setOnQueryTextListener(this);
		 }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuCancel:
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			// Sorting works on the rows already loaded, and notifyDataSetChanged redraws them
			// without querying again.
			case R.id.menu_sort_date:
				sortArrayDate(my_array,true);
				adapter.notifyDataSetChanged();
				break;
			case R.id.menu_sort_date_desc:
				sortArrayDate(my_array,false);
				adapter.notifyDataSetChanged();
				break;
	        default:
	            break;
	    }
		// Every case, including menuCancel, still passes the item on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
    protected void onStart() {
	    super.onStart();
	}
	
	@Override
    protected void onStop() {
	    super.onStop();
	    
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When a screen object exists and has_awake is set but Screen.mWakeLock is not held, the
		// screen is kept on and Globalvar.release is set.
		if (Globalvar.screen != null){
			if (Globalvar.has_awake && !Screen.mWakeLock.isHeld()){
				Screen.keep_on();
				Globalvar.release = true;
			}
		}
		// Reopening and reloading on every resume means bookmarks added or changed elsewhere show
		// up when the user returns here.
		mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase(); 
		loadData();
		LinearLayout bg = (LinearLayout)findViewById(R.id.bg);
		bg.setBackgroundColor(Globalvar.bgColor);
	}
	/**
	 * Opens the database for reading and builds the query from searchstr and sort. It reads every
	 * row into a fresh my_array and closes the database. It then adds a placeholder row if nothing
	 * matched, and installs a new adapter and click listener on the list.
	 */
	public void loadData(){
		mDbHelper.open("read");
		String query;
		Cursor cursor;
 
		ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setBackgroundColor(Globalvar.bgColor);
   	 	my_array = new ArrayList<Bookmark>();
		// On Lollipop and later the action bar is recoloured with bgColor on every load. Earlier
		// versions colour it with bgColorbackup only the first time, while bar is still null.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    bar = getActionBar();
		    bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		}else{
			if (bar == null) {
		        bar = getActionBar();
		        bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
		    }
		}
		// The constant "1=1" condition lets the optional search filter be appended with " and ..."
		// whether or not one is present.
		query = "select * from ZBOOKMARK where 1=1" ;
		if (!searchstr.equals("")) {
			query += " and (ZBOOK_TOPIC LIKE '%"+GlobalFunction.toInputSQL(searchstr)+"%' or ZBOOK_VER LIKE '%"+GlobalFunction.toInputSQL(searchstr)+"%')";
		}

		if (!sort.equals("")){
			query += sort;
		}

		cursor = mDbHelper.getrecord(query);
        while (cursor.moveToNext()){
			Bookmark bm = new Bookmark();
			// The numeric columns are parsed with Integer.valueOf, so a non-numeric value in any
			// of them throws.
			bm.pkey =  Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"Z_PK"));
		 	bm.date = GlobalFunction.GetColumnValue(cursor,"date");
		 	bm.section = Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"ZSECTION"));
		 	bm.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"ZCHAPTER"));
		 	bm.short_name = GlobalFunction.GetColumnValue(cursor,"ZSHORTNAME");
		 	bm.book_name = GlobalFunction.GetColumnValue(cursor,"ZBOOK_TOPIC");
		 	bm.book_verse = GlobalFunction.GetColumnValue(cursor,"ZBOOK_VER");
			my_array.add(bm);
	    }
        mDbHelper.close();
		// The placeholder uses section 0 as its marker. The click handler ignores it and
		// BookmarkAdapter shows only its "No Record" text.
		if (cursor.getCount() == 0){
			Bookmark bm = new Bookmark();
			bm.pkey = 0;
		 	bm.date = "";
		 	bm.section = 0;
		 	bm.chapter = 0;
		 	bm.short_name = "";
		 	bm.book_name = "No Record";
		 	bm.book_verse = "";
			my_array.add(bm);
		}
		cursor.close();
 		// Resource 0 is passed because BookmarkAdapter.getView inflates its own row layout.
 		adapter = new BookmarkAdapter(this, 0, my_array);
	 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
	           	// The position indexes my_array directly. This lines up because my_array and the
	           	// adapter are replaced together on each load.
	           	final Bookmark bookmark = my_array.get(position);
	           	if (bookmark.section == 0){
	           		return;
	           	}
 
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the chosen entry in R.array.bookmarkselect: 0
						// jumps to the verse, and any other index deletes the bookmark.
						switch (which){
						case 0:
							//jump
							Globalvar.jumpItem = new BookContentItem();
							Globalvar.jumpItem.short_name = bookmark.short_name;
							Globalvar.jumpItem.chapter = bookmark.chapter;
							Globalvar.jumpItem.book_name = bookmark.book_name;
							Globalvar.jumpItem.section = bookmark.section;
							
							Intent mIntent = new Intent();
							// REORDER_TO_FRONT brings an existing BookContentActivity in the task
							// forward instead of stacking a new one; finish then removes this
							// screen.
							mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							mIntent.putExtra("short_name", bookmark.short_name);
							mIntent.putExtra("book_name", bookmark.book_name);
							mIntent.putExtra("chapter", bookmark.chapter);
							mIntent.setClass(view.getContext(), BookContentActivity.class);
				            Globalvar.jump = true;
				            Globalvar.findnotemark = true;
							startActivity(mIntent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							finish();
							
							break;
						default:
							//delete bookmark 
							DataAdapter mDbHelper = new DataAdapter(mContext);
							mDbHelper.createDatabase(); 
							mDbHelper.open("write");
							// Deletes the bookmark by primary key. It then resets bookmark_pkey to
							// 0 on the ZBOOK_CONTENT row that has the same short name, chapter and
							// section.
							mDbHelper.deleterecord("ZBOOKMARK","Z_PK="+bookmark.pkey);
							ContentValues remark = new ContentValues();
							remark.put("bookmark_pkey", 0);
							mDbHelper.updaterow("ZBOOK_CONTENT",
									"ZSHORTNAME='"+GlobalFunction.toInputSQL(bookmark.short_name)+"' AND ZCHAPTER='"+bookmark.chapter+"' AND ZSECTION='"+bookmark.section+"'",
									remark);
							mDbHelper.close();
							// Reloading shows the list without the deleted row, or the placeholder
							// if it was the last one.
							loadData();
				       	    break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setItems(R.array.bookmarkselect, dialogClickListener);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				

			}
		});
		
	}
	

	/**
	 * Typing only stores the text. The list reloads here only when the field is cleared, which
	 * restores the unfiltered list.
	 */
	@Override
	public boolean onQueryTextChange(String search) {
		searchstr = search;
		if (search.equals("")){
 			loadData();
		}
		return true;
	}

	/**
	 * Submitting reloads the list with the stored text as the filter.
	 */
	@Override
	public boolean onQueryTextSubmit(String search) {
		searchstr = search;
		loadData();
		return true;
	}
	

	  /**
	   * Plays the same slide-out animation as the menuCancel item.
	   */
	  @Override
	  public void onBackPressed() {
	    super.onBackPressed();
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    return;
	  }
}
