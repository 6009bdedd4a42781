/*
 * Shows the note held in Globalvar.clickedNote and lets the user edit, save, delete, copy, share
 * it or jump to its verse. Each resume calls loadData, which fills the title and editor from that
 * shared note, so clickedNote must be set before this screen resumes. Menu actions work on the
 * same note through a DataAdapter that each action opens for writing and closes itself. Colours
 * come from Globalvar.bgColor and fontColor, and the menu layout is picked by SDK level and by
 * whether the background is dark.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import hk.itchurch.scenbible.R;

public class NoteEditActivity extends Activity {
	ActionBar bar;
	private String TAG="NoteEditActivity";
	EditText txt_edit;
	TextView title;
	/**
	 * The note whose text was last put into the editor; loadData compares it by reference with
	 * Globalvar.clickedNote.
	 */
	Note loaded;
	/**
	 * Used as the Context for DataAdapter and GlobalFunction message boxes.
	 */
	Context mContext=this;
	private ShareActionProvider actionProvider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_edit);
		actionbarsetup();
	}

    private Intent createShareIntent() {
        // The subject is the verse title and the body is the editor text followed by the sharetext
        // string; title and txt_edit are only assigned in loadData, so this relies on a prior
        // resume.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String t=(String)title.getText();
        String s=txt_edit.getText().toString()+this.getResources().getString(R.string.sharetext);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,t);
        shareIntent.putExtra(Intent.EXTRA_TEXT,s );
        return shareIntent;
    }
	public void actionbarsetup() {
		if (CompatibilityManager.isHoneycomb()) {
			// On Lollipop and later the bar is fetched on every call and tinted with bgColor;
			// below that it is fetched once and tinted with bgColorbackup, though onResume
			// repaints it with bgColor.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
				bar = getActionBar();
				bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
			}
			else {
				if(bar==null) {
					bar = getActionBar();
					bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
				}
			}
			
			
			bar.setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			// DKGRAY or BLACK backgrounds get the dark menu variants; for example, bgColor BLACK
			// on Lollipop inflates menu_activity_note_edit1, and on an older SDK
			// menu_activity_note_edit3.
			if(Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK) {
				getMenuInflater().inflate(R.menu.menu_activity_note_edit1, menu);
			}
			else {
				getMenuInflater().inflate(R.menu.menu_activity_note_edit, menu);
			}
		}
		else {
			if(Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK) {
				getMenuInflater().inflate(R.menu.menu_activity_note_edit3, menu);
			}
			else {
				getMenuInflater().inflate(R.menu.menu_activity_note_edit2, menu);
			}
		}
		return true;

	}
	public void copytext(String text){
	    // Nothing is copied and no message is shown unless CompatibilityManager.isHoneycomb() is
	    // true.
	    if (CompatibilityManager.isHoneycomb())
	    {
	        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	        clipboard.setText(text);
			GlobalFunction.ShowMessageBox(mContext,this.getResources().getString(R.string.copied));
	    }
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		switch (item.getItemId()) {
		// Only this case returns directly; every other case breaks and ends in the superclass
		// handler.
		case android.R.id.home:
			finish();
			return true;
		case R.id.menuCancel:
			finish();
			break;
		case R.id.menuDelete:
			// The note row is removed by its key, then note_pkey on the matching verse row in
			// ZBOOK_CONTENT is set to 0 so the verse no longer points at it.
			DataAdapter mDataAdapter=new DataAdapter(mContext);
			mDataAdapter.createDatabase();
			mDataAdapter.open("write");
			mDataAdapter.deleterecord("ZMYNOTES", "Z_PK="+Globalvar.clickedNote.pkey);
			ContentValues cv2=new ContentValues();
			cv2.put("note_pkey", 0);
			mDataAdapter.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='"+GlobalFunction.toInputSQL(Globalvar.clickedNote.short_name)+"' AND ZCHAPTER='"+Globalvar.clickedNote.chapter+"' AND ZSECTION='"+Globalvar.clickedNote.section+"'", cv2);
			mDataAdapter.close();
			Globalvar.clickedNote=null;
			finish();
			break;
		case R.id.menuCopy:
			 // Copying happens before saving, so the clipboard and the stored note get the same
			 // text.
			 copytext(txt_edit.getText().toString());
			 save();
			 finish();
			 break;
		case R.id.menuSave:
			 save();
			 finish();
			 break;
		case R.id.menuJump:
			Intent mIntent = new Intent();
			// REORDER_TO_FRONT brings an existing BookContentActivity forward instead of stacking
			// a new one.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    mIntent.putExtra("short_name",Globalvar.clickedNote.short_name);
		    mIntent.putExtra("book_name",Globalvar.clickedNote.book_name);
		    mIntent.putExtra("chapter",Globalvar.clickedNote.chapter);
	    	mIntent.putExtra("section",Globalvar.clickedNote.section);
		    mIntent.setClass(mContext, BookContentActivity.class);
			Globalvar.jumpItem = new BookContentItem();
			Globalvar.jumpItem.short_name = Globalvar.clickedNote.short_name;
			Globalvar.jumpItem.book_name = Globalvar.clickedNote.book_name;
			Globalvar.jumpItem.chapter = Globalvar.clickedNote.chapter;
			Globalvar.jumpItem.section = Globalvar.clickedNote.section;
			
			// The jump globals are set before startActivity so they are already in place when the
			// target activity runs.
			Globalvar.jump = true;
			Globalvar.findnotemark=true;
		    startActivity(mIntent); 
		    finish();
			break;
		case R.id.menu_item_share_action_provider_action_bar:
			 startActivity(Intent.createChooser(createShareIntent(), "Share"));
			 break;
		}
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
	public void save(){
		// Overwrites ZREMARK with the editor text and stamps the row with the current local time
		// as year-month-day hour:minute:second.
		DataAdapter mDataAdapter=new DataAdapter(mContext);
		mDataAdapter.createDatabase();
		Time mTime= new Time(Time.getCurrentTimezone());
		mTime.setToNow();
		mDataAdapter.open("write");
		ContentValues cv2=new ContentValues();
		cv2.put("ZREMARK", txt_edit.getText().toString());
		cv2.put("date", mTime.format("%Y-%m-%d %H:%M:%S"));
		mDataAdapter.updaterow("ZMYNOTES","Z_PK="+Globalvar.clickedNote.pkey, cv2);
		mDataAdapter.close();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is taken only when a Screen exists, has_awake is set and the lock is not
		// already held; release records that it was taken here.
		if(Globalvar.screen!=null) {
			if(Globalvar.has_awake) {
				if(!Globalvar.screen.mWakeLock.isHeld()) {
					Globalvar.screen.keep_on();
					Globalvar.release=true;
				}
			}
		}
		loadData();
		// Both branches give the bar bgColor; at or below Lollipop a short alert toast is also
		// shown on every resume.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
			Toast.makeText(this, getResources().getString(R.string.alert), Toast.LENGTH_SHORT).show();
		}
		else {
			getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		}
		RelativeLayout layout =(RelativeLayout) findViewById (R.id.bg);
		layout.setBackgroundColor(Globalvar.bgColor);
	}

	public void loadData(){
		
		// The views are looked up on every resume, but the note text is set only when another
		// note has been handed over, so unsaved edits survive a return to the screen.
		title = (TextView) findViewById(R.id.title);
		txt_edit = (EditText) findViewById(R.id.txt_edit);
		
		title.setTextColor(Globalvar.fontColor);
		txt_edit.setTextColor(Globalvar.fontColor);
		
		
		title.setText(Globalvar.clickedNote.book_name+" "+Globalvar.clickedNote.chapter+":"+Globalvar.clickedNote.section);
		if (loaded != Globalvar.clickedNote)
			txt_edit.setText(Globalvar.clickedNote.note);
		// Recording the note here makes later resumes with the same note keep the editor's current
		// text.
		loaded = Globalvar.clickedNote;
		// The watcher's callbacks are empty, so typing triggers nothing; edits reach the database
		// only through save.
		txt_edit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}});
	}
}
