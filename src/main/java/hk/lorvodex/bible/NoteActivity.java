/*
 * Lists the user's notes from ZMYNOTES and acts on them. onResume reacquires the wake lock when
 * keep-awake is on and creates the DataAdapter; loadData then queries, fills my_array and binds it
 * to a NoteAdapter. The SearchView narrows the query by ZREMARK, and the two sort items reorder
 * the list in memory while also setting the ORDER BY used by later reloads. Tapping a real note
 * opens a dialog to edit, copy, jump to the verse or delete it, with the tapped note shared
 * through Globalvar.clickedNote.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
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

public class NoteActivity extends Activity implements SearchView.OnQueryTextListener{
	private String TAG="NoteActivity";
	Context mContext=this;
	NoteAdapter my_adapter;
	ArrayList<Note> my_array; 	
	String searchstr="";
	/**
	 * Appended to the notes query; it starts as newest first and is rewritten by sortArrayDate.
	 */
	String sort=" order by date desc ";
	ActionBar actionbar;
	DataAdapter mDbHelper = null;
	public NoteActivity() {
		super();
	}
	/**
	 * Sorts the list in place by its date strings, compared case-insensitively, ascending when asc
	 * is true. The comparator also stores the matching ORDER BY in sort, so a later loadData after
	 * a search or delete keeps the chosen order; sorting ascending, for example, sets sort to "
	 * order by date ".
	 */
	public void sortArrayDate(List<Note> n,final boolean asc){
		Collections.sort(n,new Comparator<Note>(){
			@Override
			public int compare(Note a, Note b) {
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				int result = 0;
				String date1 = a.date;
				String date2 = b.date;
				if(asc==true){
					sort=" order by date ";
					result = date1.compareToIgnoreCase(date2);
				}else{
					sort=" order by date desc ";
					result = date2.compareToIgnoreCase(date1);
				}
				return result;
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// There are four menu variants: the API level (21 and up, or older) picks a pair, and a
		// DKGRAY or BLACK background picks the dark member of that pair.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			if(Globalvar.bgColor==Color.DKGRAY||Globalvar.bgColor==Color.BLACK)
				getMenuInflater().inflate(R.menu.menu_activity_note1, menu);
			else 
				getMenuInflater().inflate(R.menu.menu_activity_note, menu);
		}else{
			if(Globalvar.bgColor==Color.DKGRAY||Globalvar.bgColor==Color.BLACK)
				getMenuInflater().inflate(R.menu.menu_activity_note3, menu);
			else
				getMenuInflater().inflate(R.menu.menu_activity_note2, menu);
		}
		// This must run after inflation, because it looks up R.id.action_search in the inflated
		// menu.
		action_search_setup(menu);
		return true;
	}
	
	/**
	 * Registers this activity as the query listener only when CompatibilityManager.isHoneycomb()
	 * is true; otherwise onQueryTextChange and onQueryTextSubmit are never called.
	 */
	public void action_search_setup(Menu menu){
		if(CompatibilityManager.isHoneycomb()==true){
			MenuItem searchItem = menu.findItem(R.id.action_search);
			SearchView searchView = (SearchView) searchItem.getActionView();
			searchView.setOnQueryTextListener(this);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuCancel:
			finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.menu_sort_date:
			// Both sort items reorder my_array in place and notify the adapter, which holds that
			// same list, instead of querying again.
			sortArrayDate(my_array,true);
			my_adapter.notifyDataSetChanged();
			break;
		case R.id.menu_sort_date_desc:
			sortArrayDate(my_array,false);
			my_adapter.notifyDataSetChanged();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void onStart() {
		super.onStart();
	}
	protected void onStop() {
		super.onStop();
	}
	protected void onDestroy() {
        super.onDestroy();
    }
	protected void onResume() {
		super.onResume();
		// When keep-awake is on and the static wake lock is not held, keep_on is called and
		// Globalvar.release is set.
		if(Globalvar.screen!=null){
			if(Globalvar.has_awake==true){
				if(Screen.mWakeLock.isHeld()==false){
					Globalvar.screen.keep_on();
					Globalvar.release=true;
				}
			}
		}
		// A fresh DataAdapter is made on each resume. loadData, the search callbacks and the
		// reload after delete all open it, so loadData cannot run before this line.
		mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		loadData();
		LinearLayout bg=(LinearLayout)findViewById(R.id.bg);
		bg.setBackgroundColor(Globalvar.bgColor);
	}
	/**
	 * Puts the note text on the clipboard and shows the copied message; below Honeycomb nothing is
	 * copied and no message appears.
	 */
	public void copytext(String content){
		if(CompatibilityManager.isHoneycomb()==true){
			ClipboardManager clipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(content);
			GlobalFunction.ShowMessageBox(mContext, getResources().getString(R.string.copied));
		}
	}
	/**
	 * Rebuilds the whole list on each call: it builds the SQL from searchstr and sort, turns each
	 * row into a Note, then attaches a new NoteAdapter and click listener. Z_PK, ZSECTION and
	 * ZCHAPTER go through Integer.valueOf, so those columns must hold integer text.
	 */
	public void loadData(){
		mDbHelper.open("read");
		final ListView list_view=(ListView)findViewById(R.id.list_view);
		list_view.setBackgroundColor(Globalvar.bgColor);
		my_array=new ArrayList<Note>();		
		// From API 21 the action bar colour is refreshed on every load; older versions colour it
		// once, from bgColorbackup, while actionbar is still null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			actionbar=getActionBar();
			actionbar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		}else{
			if(actionbar==null){
				actionbar=getActionBar();
				actionbar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
			}
		}
		// The 1=1 condition lets the search filter be appended with "and". For example, searchstr
		// love, if toInputSQL leaves it unchanged, with the default sort gives: select * from
		// ZMYNOTES where 1=1 and (ZREMARK LIKE '%love%') order by date desc.
		String sql="select * from ZMYNOTES where 1=1";
		if(!searchstr.equals("")){
			sql+=" and " +
					"(ZREMARK LIKE '%"+GlobalFunction.toInputSQL(searchstr)+"%')";
		}
		if(!sort.equals("")){
			sql+=sort;
		}
		Cursor record=mDbHelper.getrecord(sql);
		Note tmp_data;
		while (record.moveToNext()) {
			 tmp_data=new Note();
			 tmp_data.pkey=Integer.valueOf(GlobalFunction.GetColumnValue(record ,"Z_PK"));
			 tmp_data.date=GlobalFunction.GetColumnValue(record ,"date");
			 tmp_data.section=Integer.valueOf(GlobalFunction.GetColumnValue(record ,"ZSECTION"));
			 tmp_data.chapter=Integer.valueOf(GlobalFunction.GetColumnValue(record ,"ZCHAPTER"));
			 tmp_data.short_name=GlobalFunction.GetColumnValue(record ,"ZSHORTNAME");
			 tmp_data.book_name=GlobalFunction.GetColumnValue(record ,"ZMYNOTES_TOPIC");
			 tmp_data.note=GlobalFunction.GetColumnValue(record ,"ZREMARK");		 
			 my_array.add(tmp_data);
		}
		mDbHelper.close();
		// Placeholder row shown when there are no notes
		if(record.getCount()==0){
			// The placeholder has section 0, which the click listener ignores and NoteAdapter
			// shows as a title only.
			tmp_data=new Note();
			 tmp_data.pkey=0;
			 tmp_data.date="";
			 tmp_data.section=0;
			 tmp_data.chapter=0;
			 tmp_data.short_name="";
			 tmp_data.book_name="No Record";
			 tmp_data.note="";
			 my_array.add(tmp_data);
		}
		record.close();
		my_adapter=new NoteAdapter(this, 0, my_array);
		list_view.setAdapter(my_adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position indexes my_array, which remains the list the adapter shows, even after
				// in-memory sorts.
				Globalvar.clickedNote=my_array.get(position);
				// Section 0 marks the placeholder row, so tapping it opens no dialog.
				if(Globalvar.clickedNote.section!=0){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setItems(R.array.noteselect, new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
							   // Choices are taken by index: 0 opens NoteEditActivity, 1 copies
							   // the note text, 2 jumps to the verse and 3 deletes.
							   // REORDER_TO_FRONT brings an existing NoteEditActivity forward
							   // rather than stacking a new one.
							   if(which==0){
								   Intent mIntent = new Intent();
									mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									mIntent.setClass(getBaseContext(), NoteEditActivity.class);							
									startActivity(mIntent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							
							   }else{
								   if(which==1){
									   copytext(Globalvar.clickedNote.note);
								   }else{
									   if(which==2){
										   // The target verse goes both into the extras and into
										   // Globalvar.jumpItem, with jump and findnotemark set,
										   // before BookContentActivity starts. This activity then
										   // finishes, so Back does not return to the list.
										   Intent jump = new Intent();
											jump.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											jump.putExtra("short_name", Globalvar.clickedNote.short_name);
											jump.putExtra("book_name",Globalvar.clickedNote.book_name);
											jump.putExtra("chapter",Globalvar.clickedNote.chapter);
											jump.putExtra("section",Globalvar.clickedNote.section);
											jump.setClass(mContext,BookContentActivity.class);
											Globalvar.jumpItem=new BookContentItem();
											Globalvar.jumpItem.short_name = Globalvar.clickedNote.short_name;
											Globalvar.jumpItem.book_name = Globalvar.clickedNote.book_name;
											Globalvar.jumpItem.chapter = Globalvar.clickedNote.chapter;
											Globalvar.jumpItem.section = Globalvar.clickedNote.section;									
											Globalvar.jump=true;
											Globalvar.findnotemark=true;
											startActivity(jump);
											overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
											finish();
									   }else{
										   if(which==3){											
											   // Delete uses its own write connection. It removes
											   // the ZMYNOTES row by Z_PK and sets note_pkey to 0
											   // on the ZBOOK_CONTENT row with the same book,
											   // chapter and section. It then reloads, so the list,
											   // or the placeholder, reflects the change.
											   DataAdapter n_mDbHelper=new DataAdapter(mContext);
											   n_mDbHelper.createDatabase();
											   n_mDbHelper.open("write");
											   n_mDbHelper.deleterecord("ZMYNOTES", "Z_PK="+Globalvar.clickedNote.pkey);
											   ContentValues val=new ContentValues();
											   val.put("note_pkey", 0);
											   n_mDbHelper.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='"+GlobalFunction.toInputSQL(Globalvar.clickedNote.short_name)+"' AND ZCHAPTER='"+Globalvar.clickedNote.chapter+"' AND ZSECTION='"+Globalvar.clickedNote.section+"'", val);
											   n_mDbHelper.close();
											   loadData();
										   }
									   }
								   }
							   }
						   }
					});
					AlertDialog dlg = builder.create();
					dlg.show();
				}
			}
		  });
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		searchstr=newText;
		if(newText.equals(""))
			loadData();
		return true;
	}
	@Override
	public boolean onQueryTextSubmit(String searchText) {
		searchstr=searchText;
		loadData();
		return true;
	}
	/**
	 * Adds the same slide transition that Cancel uses.
	 */
	public void onBackPressed() {
		super.onBackPressed();
	    this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
