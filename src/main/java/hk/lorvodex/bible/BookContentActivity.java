/*
 * Shows one chapter as a selectable verse list and lets the user move by book, chapter, verse,
 * next and previous. It also offers bookmarks, notes, copy, share and in-app purchases that unlock
 * features. onResume works out the position from the launching intent, either a URI with query
 * parameters or extras, and then calls loadContent. loadContent reads the chapter rows through
 * DataAdapter, fills the ListView and makes one verse Globalvar.clickedBookContentItem. That
 * global selection is the shared state that bookmark, note, copy and the menu icon all read, while
 * Globalvar.eng_chinese picks the text: 0 joins the cht and eng text, 1 uses cht only and 2 uses
 * eng only. Purchase callbacks set the Globalvar unlock flags, and a Wearable client looks for a
 * connected node and listens for its messages.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.adapter.BookContentAdapter;

import java.util.ArrayList;
import java.util.List;

import static hk.lorvodex.bible.GlobalFunction.GetColumnValue;

/**
 * Per-screen position lives in the fields below, while the selected verse, language mode, colours,
 * jump target and purchase flags are static Globalvar fields that other activities also read and
 * write.
 */
public class BookContentActivity extends Activity {

	public ImageLoader imageLoader;
	private String TAG="BookContentActivity";
    private ShareActionProvider actionProvider;
	
	ActionBar bar;
	/**
	 * The activity itself, kept so that anonymous listeners below can pass a Context without
	 * qualifying this.
	 */
	private Context mContext=this;
	Menu menubar;
	
	/**
	 * Container the banner is built into, both in onCreate and again after the upgrade purchase is
	 * acknowledged.
	 */
	private LinearLayout adlayout;
	
    private AdView adView;
 	AlertDialog.Builder builder;
	CharSequence lan[];
	/**
	 * Assigned only in onResume; onOptionsItemSelected opens and closes this same instance, which
	 * works because onResume always runs before a menu item can be chosen.
	 */
	DataAdapter mDbHelper;
	
	LinearLayout layout;
	ImageView ivBanner;


    // Google Wearable Start Here
	public GoogleApiClient mGoogleApiClient;
	
    private View current_item;
    private View customTitle; 
    /**
     * Value of the ZSHORTNAME column for the current book; the values "show_ad" and "" make
     * loadContent skip the display step.
     */
    private String short_name="";
    private String book_name="";
    /**
     * Chapter and 1-based verse number; the verse at section N sits at list position N-1.
     */
    private Integer chapter = 0;
    /**
     * Refreshed by loadContent from the database, then used as the bounds and "(1-max)" hints in
     * the chapter and verse dialogs.
     */
    private int max_chapter; 
    private int max_section;

    
    private Integer section = 0; 
    BookContentAdapter adapter;
    private ArrayList<BookContentItem> bookcontent;
    /**
     * Text of the selected verse, kept in step with the global selection by loadContent and
     * itemClickListener and read by createShareIntent.
     */
    private String content_cht="";
    private String content_eng="";
    /**
     * Set by onStop and cleared at the end of onResume; while it is true, onResume does not
     * re-read the intent, so coming back from another activity keeps the current position unless
     * Globalvar.jump is set.
     */
    boolean isMachine_stop=false;
    
    Button btnBook;
    Button btnChapter;
    Button btnSection;
    
    ImageButton btnNext;
    ImageButton btnPrevious;
    private String is_old_book;
    
    BillingClient billingClient;
    /**
     * Owns the BillingClient setup and starts a purchase flow for a given product id.
     */
    GoogleBillingHelper gb;
    PurchasesUpdatedListener purchasesUpdatedListener;
    BillingClientStateListener billingClientStateListener;
    
    private boolean network_error=false;
    /**
     * Builds the banner, billing and Wearable client and wires the buttons; the verse list is
     * filled later by onResume, which always follows onCreate.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_content);
		adlayout = (LinearLayout) findViewById(R.id.adlayout);
		Ad.createAdmobBanner(mContext,adlayout);
		
		billingClientStateListener =new BillingClientStateListener() {
		    @Override
		    public void onBillingSetupFinished(BillingResult billingResult) {
	            billingResult.getResponseCode();
		    }
		    @Override
		    public void onBillingServiceDisconnected() {
		    }
		};

		// Receives each purchase update. Only PURCHASED entries that are not yet acknowledged are
		// handled: each is acknowledged, and the acknowledgement callback sets the unlock flag for
		// its product id. An already acknowledged purchase sets no flag on this path.
		purchasesUpdatedListener  = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
	            int responseCode=billingResult.getResponseCode();
	            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
	                for (Purchase purchase : purchases) {
	                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
	                       if (!purchase.isAcknowledged()) {
	                    	AcknowledgePurchaseParams acknowledgePurchaseParams =
	                                      AcknowledgePurchaseParams.newBuilder()
	                                               .setPurchaseToken(purchase.getPurchaseToken())
	                                               .build();
	                    	billingClient.acknowledgePurchase(acknowledgePurchaseParams,
		                            new AcknowledgePurchaseResponseListener() {
		                                @Override
		                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		                	            	try{
		                	            		// The note product sets purchased_note, the bookmark
		                	            		// product sets purchased_book_mark and the upgrade
		                	            		// sets purchased_removal_ad; the menu code treats
		                	            		// purchased_removal_ad as unlocking notes and
		                	            		// bookmarks as well.
		                	            		if (purchase.getSku().equals("hk.itchurch.scenbible.purchased_note")){
		                	            			Globalvar.purchased_note=true;
		                	            		}
		                	            		else if (purchase.getSku().equals("hk.itchurch.scenbible.purchased_book_mark")){
		                	            			Globalvar.purchased_book_mark=true;
		                	            		}		
		                	            		else if (purchase.getSku().equals("hk.itchurch.scenbible.upgrade")){
		                	            			Globalvar.purchased_removal_ad=true;
		                                            // Runs Ad.createAdmobBanner again so it sees the
		                                            // flag that was just set.
		                                            Ad.createAdmobBanner(mContext,adlayout);
		                	            		}

		                	            	}
		                	            	catch (Exception e){
		                	            		
		                	            	}

		                                }	
		                            });
		                       }
		                    }

	                 }
	            }

		    }
		};
		
		
		// The helper gets both listeners, and initGoogleBilling returns the BillingClient that the
		// purchase listener above uses to acknowledge, so this assignment has to happen before any
		// purchase update arrives.
		gb=new GoogleBillingHelper(this,this,billingClientStateListener,purchasesUpdatedListener);
		billingClient=gb.initGoogleBilling(billingClientStateListener,purchasesUpdatedListener);        
		
		imageLoader=new ImageLoader(mContext);

	    btnBook= (Button)findViewById(R.id.btnBook);
	    btnChapter =  (Button)findViewById(R.id.btnChapter);
	    btnSection= (Button)findViewById(R.id.btnSection);
	    btnNext= (ImageButton)findViewById(R.id.btnNext);
	    btnPrevious = (ImageButton)findViewById(R.id.btnPrevious);

	    // Needs the five button fields found just above, because it attaches their click
	    // listeners.
	    initButton();
        // Google Wearable Start Here
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
			    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			        @Override
			        public void onConnected(Bundle connectionHint) {
			            findWearableNode();
			            Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
			        }
			        @Override
			        public void onConnectionSuspended(int cause) {
			            findWearableNode();
			            Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
			        }
			    })
			    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
			        @Override
			        public void onConnectionFailed(ConnectionResult result) {
			            findWearableNode();
			            Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
			        }
			    })
			    .addApi(Wearable.API)
			    .build();	
		mGoogleApiClient.connect();
 
		
	}
	
	/**
	 * Acts only where CompatibilityManager.isHoneycomb() holds; the up arrow it enables comes back
	 * as android.R.id.home in onOptionsItemSelected.
	 */
	public void actionbarsetup(String title){
		if (CompatibilityManager.isHoneycomb()) {
			ActionBar actionbar = getActionBar();
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowTitleEnabled(true);
			actionbar.setTitle(title);			
		}

	}

    
	/**
	 * The action picks how the position changes. "prev" and "next" ask DataAdapter for the
	 * neighbouring chapter, which may lie in another book. "chapter" treats the argument as a
	 * chapter number and starts at verse 1. "book" treats it as a short name and starts at chapter
	 * 1, verse 1. "jump" copies Globalvar.jumpItem. Any other action, such as "", reloads the
	 * current short_name and chapter. The rows are then read, the list is filled and the verse is
	 * clamped and selected.
	 */
	private void loadContent(String action,String short_name_or_chapter) {
		Log.d(TAG,"loadContent");
		// Settings are reloaded first so that eng_chinese and bgColor are current for the labels
		// and list colour below.
		UserSetting.loadsetting(mContext);
		// This local helper hides the mDbHelper field for the rest of the method.
		DataAdapter mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open("read");

		if (action.equals("prev")){
			String newShortname_chapter=mDbHelper.getPrevContent(this.short_name,chapter,book_name);
			
			// The result holds three parts joined by the delimiter: part 0 is the short name, part
			// 1 the chapter number and part 2 the book name, as the assignments below read them.
			String tmp1[]=newShortname_chapter.split("ooxxxxoo");
			
			Log.d("BookContentActivity","newShortname_chapter="+newShortname_chapter+" tmp1[0]"+tmp1[0]+" tmp1[1]"+tmp1[1]+" tmp1[2]"+tmp1[2]);
			try{
				this.short_name=tmp1[0];
				chapter=Integer.valueOf(tmp1[1]);
				book_name=tmp1[2];
				if (Globalvar.eng_chinese==2){
					book_name=mDbHelper.getBookName_Eng(short_name);
				}
			}
			catch (Exception e){
				mDbHelper.close();
				return;
			}		
		}
		else if(action.equals("next")){
			// Same parsing as the "prev" branch, for the following chapter.
			String newShortname_chapter=mDbHelper.getNextContent(this.short_name,chapter,book_name);
			Log.d("BookContentActivity","newShortname_chapter="+newShortname_chapter);			
			String tmp1[]=newShortname_chapter.split("ooxxxxoo");
			try{
				this.short_name=tmp1[0];
				chapter=Integer.valueOf(tmp1[1]);
				book_name=tmp1[2];
				if (Globalvar.eng_chinese==2){
					book_name=mDbHelper.getBookName_Eng(short_name);
				}
			}
			catch (Exception e){
				mDbHelper.close();
				return;
			}			
		}
		else if(action.equals("chapter")){
			// Integer.valueOf throws on text that is not a number; the dialogs only pass a value
			// already checked against max_chapter.
			chapter = Integer.valueOf(short_name_or_chapter);
			section = 1;
		}
		else if(action.equals("book")){
			short_name = short_name_or_chapter;
			chapter = 1;
			if (Globalvar.eng_chinese==2){
				book_name=mDbHelper.getBookName_Eng(short_name);
			}
			else{
				book_name=mDbHelper.getBookName(short_name);
			}
			section = 1;
		}
		else if (action.equals("jump")){
			// Clearing Globalvar.jump here stops onResume from applying the same jump again.
			short_name=Globalvar.jumpItem.short_name;
			chapter=Globalvar.jumpItem.chapter;			
			if (Globalvar.eng_chinese==2){
				book_name=mDbHelper.getBookName_Eng(short_name);
			}
			else{
				book_name=Globalvar.jumpItem.book_name;
			}
			section = Globalvar.jumpItem.section;
			Globalvar.jump=false;
		}
        
		// For the "show_ad" and empty short names, the query, list and buttons are all left as
		// they were.
		if (short_name.equalsIgnoreCase("show_ad")) {
            
		}
		else if(short_name.equalsIgnoreCase("")){
			
		}
		else{
	        actionbarsetup(book_name);

	        btnBook.setText(book_name);
	        // The "ps" book uses the chapter2 suffix and other books the chapter3 suffix; mode 2
	        // then replaces either with the chapter1_eng prefix, so chapter 3 reads "3" plus a
	        // suffix, or a prefix plus "3".
	        if (short_name.equals("ps")){
	        	btnChapter.setText(chapter+getResources().getString(R.string.chapter2));
	        }
	        else{
	        	btnChapter.setText(chapter+getResources().getString(R.string.chapter3));
	        }
			if (Globalvar.eng_chinese==2 ){
	        	btnChapter.setText(getResources().getString(R.string.chapter1_eng)+chapter);
	        }
	        
			
	        // The dialog bounds are refreshed for the newly chosen book and chapter.
	        max_chapter = mDbHelper.getMaxChapter(short_name);
	        max_section = mDbHelper.getMaxSection(short_name, this.chapter);
	
	        // Each cursor row becomes one BookContentItem, including the keys of any linked
	        // bookmark and note.
	        Cursor cursor = mDbHelper.getBookContent(short_name, this.chapter);
	        bookcontent = new ArrayList<BookContentItem>();
	
	        
			int index=0;
			while (cursor.moveToNext()) {
				
				index++;
	
				BookContentItem item = new BookContentItem();
				is_old_book=GetColumnValue(cursor,"ZVERSION");
				
				item.pkey=Integer.valueOf(GetColumnValue(cursor,"Z_PK"));
				item.chapter = Integer.valueOf(GetColumnValue(cursor, "ZCHAPTER"));
				item.section = Integer.valueOf(GetColumnValue(cursor, "ZSECTION"));
				item.book_content_cht = GetColumnValue(cursor, "ZCONTENT");
				item.book_content_eng = GetColumnValue(cursor, "ZCONTENT_ENG");
				item.short_name = GetColumnValue(cursor, "ZSHORTNAME");
				item.book_name = GetColumnValue(cursor, "ZINDEX_NAME");
				
				// In mode 2 each row's book name is replaced by the eng name, looked up one row at
				// a time.
				if (Globalvar.eng_chinese==2){
					mDbHelper.open("read");
					item.book_name=mDbHelper.getBookName_Eng(item.short_name);
					mDbHelper.close();
				}

				// The link columns can come back as Java null or as the text "null"; both leave
				// the key at 0, which the rest of the class reads as "no bookmark" or "no note".
				item.bookmark_pkey = 0;
				if (GetColumnValue(cursor, "bookmark_pkey")!=null){
					if (!GetColumnValue(cursor, "bookmark_pkey").equals("null")){
						item.bookmark_pkey = Integer.valueOf(GetColumnValue(cursor, "bookmark_pkey"));
					}
				}
				
				item.note_pkey = 0;
				if (GetColumnValue(cursor, "note_pkey")!=null){
					if (!GetColumnValue(cursor, "note_pkey").equals("null")){
						item.note_pkey = Integer.valueOf(GetColumnValue(cursor, "note_pkey"));
					}
				}
	
				if (Globalvar.eng_chinese == 0) {
					String cht = GetColumnValue(cursor, "ZSECTION") + ". "
							+ GetColumnValue(cursor, "ZCONTENT");
	
					String eng = GetColumnValue(cursor, "ZSECTION") + ". "
							+ GetColumnValue(cursor, "ZCONTENT_ENG");
				} else if (Globalvar.eng_chinese == 1) {
					String cht = GetColumnValue(cursor, "ZSECTION") + ". "
							+ GetColumnValue(cursor, "ZCONTENT");
	
				}
				else if (Globalvar.eng_chinese == 2) {
					String eng = GetColumnValue(cursor, "ZSECTION") + ". "
							+ GetColumnValue(cursor, "ZCONTENT_ENG");
				}
	
				bookcontent.add(item);
				// With a non-empty action, the first row becomes the selection at once, so
				// update_menubar shows that verse's bookmark state; the lines after the loop then
				// select by section anyway.
				if (index==1&& !action.equals("")){
					Globalvar.clickedBookContentItem=item;
					update_menubar();
				}
			}
			cursor.close();
	        
	        final ListView list_1 = (ListView)findViewById(R.id.list_1);
	        adapter = new BookContentAdapter(this,0,bookcontent);
	        list_1.setAdapter(adapter);

	        
	        list_1.setOnItemClickListener(itemClickListener);
	        
	        // Clamps the wanted verse to the chapter length, e.g. a jump to section 30 in a
	        // chapter of 25 rows selects section 25, which is list position 24.
	        if (bookcontent.size()<section){
	        	section=bookcontent.size();
	        }

	        list_1.setItemChecked(section-1, true);
	        // The chosen row becomes the global selection, and chapter, section, both texts and
	        // book_name are copied from it, so later bookmark, note, copy and share actions
	        // describe this verse.
	        Globalvar.clickedBookContentItem=bookcontent.get(section-1);
	        chapter=Globalvar.clickedBookContentItem.chapter;
	        section=Globalvar.clickedBookContentItem.section;
	        content_cht=Globalvar.clickedBookContentItem.book_content_cht;
			content_eng=Globalvar.clickedBookContentItem.book_content_eng;
			book_name=Globalvar.clickedBookContentItem.book_name;
			
			
			list_1.setBackgroundColor(Globalvar.bgColor);
	        
	        adapter.notifyDataSetChanged();
	        mDbHelper.close();
			// adapter.selectedIndex and the list selection both get position section-1, and the
			// adapter is told to redraw.
			if (section!=null){
				adapter.selectedIndex = section-1;
				list_1.setSelection(section-1);
				adapter.notifyDataSetChanged();
				  
	            // re-apply the selection once the list has been laid out
	            list_1.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	        			adapter.selectedIndex = section-1;
	        			list_1.setSelection(section-1);
	        			adapter.notifyDataSetChanged();
	                }
	            }, 100);	        
			}
	        // The verse button shows the number followed by the chapter4 suffix, or in mode 2 the
	        // chapter2_eng prefix followed by the number.
	        btnSection.setText(section+getResources().getString(R.string.chapter4));
	        if (Globalvar.eng_chinese == 2 ){
	        	btnSection.setText(getResources().getString(R.string.chapter2_eng)+section);
		    }
		}

	}

	

	
	/**
	 * Picks one of four menu resources by API level (Lollipop and later, or earlier) and by
	 * whether the background is DKGRAY or BLACK. The menu is kept in menubar so that
	 * update_menubar can later change the first item's icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        if (Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK) {
	    		MenuInflater inflater = getMenuInflater();
	    		inflater.inflate(R.menu.action_bar_share_action_provider1, menu);
	        }
	        else{
	    		MenuInflater inflater = getMenuInflater();
	    		inflater.inflate(R.menu.action_bar_share_action_provider, menu);
	        }		}
		else{
	        if (Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK) {
	    		MenuInflater inflater = getMenuInflater();
	    		inflater.inflate(R.menu.action_bar_share_action_provider3, menu);
	        }
	        else{
	    		MenuInflater inflater = getMenuInflater();
	    		inflater.inflate(R.menu.action_bar_share_action_provider2, menu);
	        }
		}

		
		menubar = menu;
		update_menubar();
		return true;
	}
	
	
	/**
	 * Toggles the bookmark of the selected verse: an existing one is removed, otherwise a new one
	 * is created and linked.
	 */
	public void addbookmark(){ 
		
		DataAdapter dbHelper_bookmark = new DataAdapter(this);
		dbHelper_bookmark.createDatabase();
		dbHelper_bookmark.open("write");		
		if (Globalvar.clickedBookContentItem.bookmark_pkey!=0){
			// Removal deletes the ZBOOKMARK row and clears the link in the ZBOOK_CONTENT row
			// matched by short name, chapter and section; the short name goes through toInputSQL
			// because it sits inside quotes in the WHERE text.
			dbHelper_bookmark.deleterecord("ZBOOKMARK","Z_PK="+Globalvar.clickedBookContentItem.bookmark_pkey);
			ContentValues values = new ContentValues();
			values.put("bookmark_pkey", 0);
			
			dbHelper_bookmark.updaterow("ZBOOK_CONTENT","ZSHORTNAME='"+
			GlobalFunction.toInputSQL(Globalvar.clickedBookContentItem.short_name)+
			"' AND ZCHAPTER='"+Globalvar.clickedBookContentItem.chapter+
			"' AND ZSECTION='"+Globalvar.clickedBookContentItem.section+"'"
			, values);
			Globalvar.clickedBookContentItem.bookmark_pkey=0;
		}
		else{
			// A new bookmark stores the position, the book name and the verse text for the current
			// language mode, with a local timestamp in the form year-month-day hour:minute:second.
			Time now = new Time(Time.getCurrentTimezone());
			now.setToNow();
			
			ContentValues values = new ContentValues();
			values.put("ZSECTION", Globalvar.clickedBookContentItem.section);
			values.put("ZCHAPTER", Globalvar.clickedBookContentItem.chapter);
			values.put("ZSHORTNAME", Globalvar.clickedBookContentItem.short_name);
			values.put("ZBOOK_TOPIC",Globalvar.clickedBookContentItem.book_name);
			
			if (Globalvar.eng_chinese == 0) {
				values.put("ZBOOK_VER", Globalvar.clickedBookContentItem.book_content_cht+"\n"+Globalvar.clickedBookContentItem.book_content_eng);
			} else if (Globalvar.eng_chinese == 1) {
				values.put("ZBOOK_VER", Globalvar.clickedBookContentItem.book_content_cht);
			}
			else{
				values.put("ZBOOK_VER", Globalvar.clickedBookContentItem.book_content_eng);
			}
			
			values.put("date", now.format("%Y-%m-%d %H:%M:%S"));
			// The row id returned by addnew is stored both on the item and in the ZBOOK_CONTENT
			// row keyed by Z_PK, so the next call sees a nonzero key and takes the removal branch.
			int pkey=(int)dbHelper_bookmark.addnew("ZBOOKMARK", values);
			 
			Globalvar.clickedBookContentItem.bookmark_pkey=pkey;

			values = new ContentValues();
			values.put("bookmark_pkey", pkey);
			dbHelper_bookmark.updaterow("ZBOOK_CONTENT","Z_PK="+Globalvar.clickedBookContentItem.pkey, values);

		}
		dbHelper_bookmark.close();
		// Redraws the list and swaps the menu icon to match the new bookmark state.
		adapter.notifyDataSetChanged();
	    update_menubar();

	}
	
	/**
	 * With an existing note, a dialog offers to open it or delete it; otherwise a note row is
	 * created from the verse text and the editor is opened on it.
	 */
	public void addnote(){ 
		DataAdapter dbHelper_note = new DataAdapter(this);
		dbHelper_note.createDatabase();
		if (Globalvar.clickedBookContentItem.note_pkey!=0){
			new AlertDialog.Builder( mContext )
			.setItems(R.array.notearray,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Option 0 loads the linked ZMYNOTES row into Globalvar.clickedNote before
						// NoteEditActivity is started.
						if (which==0){
							DataAdapter dbHelper_note = new DataAdapter(mContext);
							dbHelper_note.createDatabase();
							dbHelper_note.open("read");
							Cursor cursor = dbHelper_note.getrecord("select * from ZMYNOTES where Z_PK="+Globalvar.clickedBookContentItem.note_pkey);
						
							if (cursor.moveToFirst()) {
								Note item = new Note();
								item.pkey =  Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "Z_PK"));
								item.date = GlobalFunction.GetColumnValue(cursor, "date");
								item.section = Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "ZSECTION"));
								item.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "ZCHAPTER"));
								item.short_name = GlobalFunction.GetColumnValue(cursor, "ZSHORTNAME");
								item.book_name = GlobalFunction.GetColumnValue(cursor, "ZMYNOTES_TOPIC");
								item.note = GlobalFunction.GetColumnValue(cursor, "ZREMARK");
								Globalvar.clickedNote = item;
							}
							cursor.close();
							dbHelper_note.close();
							
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.setClass(getBaseContext(), NoteEditActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);					
						}
						else if (which==1){
							
							DataAdapter dbHelper_note = new DataAdapter(mContext);
							dbHelper_note.createDatabase();
							dbHelper_note.open("write");
							dbHelper_note.deleterecord("ZMYNOTES","Z_PK="+Globalvar.clickedBookContentItem.note_pkey);
							ContentValues values = new ContentValues();
							values.put("note_pkey", 0);
							dbHelper_note.updaterow("ZBOOK_CONTENT","Z_PK="+Globalvar.clickedBookContentItem.pkey, values);
							dbHelper_note.close();
							Globalvar.clickedBookContentItem.note_pkey=0;					
							adapter.notifyDataSetChanged();
						}
					}
				}).create().show();
		}
		else{
			dbHelper_note.open("write");
			Time now = new Time(Time.getCurrentTimezone());
			now.setToNow();
			
			// The note's first remark text is the verse text for the current language mode; its
			// row id is linked back to ZBOOK_CONTENT the same way as for bookmarks.
			ContentValues values = new ContentValues();
			values.put("ZSECTION", Globalvar.clickedBookContentItem.section);
			values.put("ZCHAPTER", Globalvar.clickedBookContentItem.chapter);
			values.put("ZSHORTNAME", Globalvar.clickedBookContentItem.short_name);
			values.put("ZMYNOTES_TOPIC",Globalvar.clickedBookContentItem.book_name);
			if (Globalvar.eng_chinese == 0) {
				values.put("ZREMARK", Globalvar.clickedBookContentItem.book_content_cht+"\n"+Globalvar.clickedBookContentItem.book_content_eng);
			} else if (Globalvar.eng_chinese == 1) {
				values.put("ZREMARK", Globalvar.clickedBookContentItem.book_content_cht);
			}
			else{
				values.put("ZREMARK", Globalvar.clickedBookContentItem.book_content_eng);
			}
			values.put("date", now.format("%Y-%m-%d %H:%M:%S"));
			int pkey=(int)dbHelper_note.addnew("ZMYNOTES", values);
			Globalvar.clickedBookContentItem.note_pkey=pkey;

			values = new ContentValues();
			values.put("note_pkey", pkey);
			dbHelper_note.updaterow("ZBOOK_CONTENT","Z_PK="+Globalvar.clickedBookContentItem.pkey, values);


			// This Note mirrors the row just inserted and is placed in Globalvar.clickedNote
			// before NoteEditActivity is started.
			Note item = new Note();
			item.pkey=pkey;
			item.section=Globalvar.clickedBookContentItem.section;
			item.chapter=Globalvar.clickedBookContentItem.chapter;
			item.short_name=Globalvar.clickedBookContentItem.short_name;
			item.book_name=Globalvar.clickedBookContentItem.book_name;
	        item.note=Globalvar.clickedBookContentItem.book_content_cht;
			if (Globalvar.eng_chinese == 0) {
				item.note = Globalvar.clickedBookContentItem.book_content_cht+"\n"+Globalvar.clickedBookContentItem.book_content_eng;
			} else if (Globalvar.eng_chinese == 1) {
				item.note = Globalvar.clickedBookContentItem.book_content_cht;
			}
			else{
				item.note = Globalvar.clickedBookContentItem.book_content_eng;
			}
			item.date = now.format("%Y-%m-%d %H:%M:%S");
			Globalvar.clickedNote=item;
	        
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(getBaseContext(), NoteEditActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);					
		    
		}
		
		dbHelper_note.close();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Uses android.text.ClipboardManager; menuCopy chooses this path below Honeycomb.
	 */
	public void copytextOldApi(String s) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(s);
    }
	
	@SuppressWarnings("deprecation")
    public void copytextNewApi(String s) {
		  android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		  ClipData clip = ClipData.newPlainText("Copied Text", s); 
		  clipboard.setPrimaryClip(clip);  
    }	

	
	/**
	 * The first switch handles only the up arrow and returns. Every other item goes through the
	 * second switch and then the book-name refresh and the super call at the end.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("BookContentActivity","onOptionsItemSelected=="+item.getItemId());
		
		switch (item.getItemId()) { 
		 case android.R.id.home: { 
				// Up opens BookChapterActivity for the current book; REORDER_TO_FRONT brings an
				// existing instance forward in the task instead of stacking a new one.
				Intent intent = new Intent(this, BookChapterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("short_name", short_name);
				if (Globalvar.eng_chinese==2){
					mDbHelper.open("read");
					book_name=mDbHelper.getBookName_Eng(short_name);
					mDbHelper.close();
				}
				intent.putExtra("book_name", book_name);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				return true; 
		 } 
		}
		
		switch (item.getItemId()) { 
		case R.id.menu_search: { 
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            intent.setClass(this, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			    break; 
		} 
		case R.id.menu_bookmark:{ 
			// Bookmarks open only if the upgrade or the bookmark product is owned; otherwise a
			// purchase flow starts, and the unlock happens later in purchasesUpdatedListener.
			if (!Globalvar.purchased_removal_ad  && !Globalvar.purchased_book_mark){ 
				gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_book_mark");
			}
			else{
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            intent.setClass(this, BookmarkActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break; 				
		} 
		case R.id.menu_note:{
			if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_note){ 
				gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_note");
			}
			else{
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            intent.setClass(this, NoteActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		    break; 
		} 
		case R.id.menu_setting:{
			Intent intent = new Intent(this, LocalSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break; 
		} 
		case R.id.menuContact: { 
	            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	            emailIntent.setType("message/rfc822");
	            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app-support.example"});
	            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
	            // The mail body starts with two blank lines, then the device model and id from
	            // GlobalFunction, then a fixed trailing value.
	            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n"+GlobalFunction.device_model()+"\n"+GlobalFunction.device_id(mContext)+"\n323");
	            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.please_select)));
			break; 
			} 
		case R.id.menuCopy: { 
			String copred_text="";
			// With no selection yet, the first verse is copied, which needs bookcontent to be
			// non-empty.
			if (Globalvar.clickedBookContentItem==null){ 
				Globalvar.clickedBookContentItem=bookcontent.get(0);
			}
			if (Globalvar.eng_chinese == 0) {
				copred_text = Globalvar.clickedBookContentItem.book_content_cht+"\n"+Globalvar.clickedBookContentItem.book_content_eng;
			} else if (Globalvar.eng_chinese == 1) {
				copred_text = Globalvar.clickedBookContentItem.book_content_cht;
			}
			else if (Globalvar.eng_chinese == 2) {
				copred_text += Globalvar.clickedBookContentItem.book_content_eng;
			}
			
			// Honeycomb is the API level that selects the ClipData clipboard over the older text
			// clipboard.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				copytextOldApi(copred_text);
			} else {
				copytextNewApi(copred_text);
			}
		
			GlobalFunction.ShowMessageBox(mContext, getResources().getString(R.string.copied));
		    
		    break; 
		} 
		case R.id.menuComment:{
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("market://details?id=hk.itchurch.scenbible"));
		    startActivity(intent);			
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break; 
		} 
		case R.id.menuUpgrade:{
			  // The dialog lists bookmark, note and ad removal in that order. Each option starts a
			  // purchase only while its feature is still locked, and shows the buyalready toast
			  // otherwise; ad removal checks only its own flag.
			  builder = new AlertDialog.Builder(this);
			  lan = new CharSequence[] {
					  getResources().getString(R.string.buybookmark), 
					  getResources().getString(R.string.buynote), 
					  getResources().getString(R.string.subad) 
					  };
			  builder.setTitle(getResources().getString(R.string.selectlan));
			  builder.setItems(lan, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {

			    switch (which) {
			    case 0:
			    	if (
			    			!Globalvar.purchased_removal_ad && !Globalvar.purchased_book_mark
			    	){ 
						gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_book_mark");
			    	}
			    	else{
			    		Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
			    	}
			    	break;
			    case 1:
			    	if (
			    			!Globalvar.purchased_removal_ad && !Globalvar.purchased_note
			    	){ 
						gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_note");
			    	}			    	
			    	else{
			    		Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
			    	}
			    	
			    	break;
			    case 2:
			    	if (!Globalvar.purchased_removal_ad ){ 
						gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.upgrade");
			    	}			    	
			    	else{
			    		Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
			    	}
			    	break;
			    
			    } 
			    dialog.dismiss(); 
			   } 
			  }); 
			  builder.show();
			break; 
		} 
		// Adding a note or a bookmark is gated by the same flags as opening the lists.
		case R.id.menu_addnote:{
			if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_note){ 
				gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_note");
			}
			else{
				addnote();
			}			
			break;
		}
		case R.id.menu_addbookmark:{
			if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_book_mark){ 
				gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_book_mark");
			}
			else{
				addbookmark();
			}
			break;
		}
		
		
		// The share text is built from the selection at the moment of the click.
		case R.id.menu_item_share_action_provider_action_bar: {
            startActivity(Intent.createChooser(createShareIntent(), "Share"));
            break;
        }

		}

		
	    // After any item other than up, mode 2 re-reads book_name from short_name.
	    if (Globalvar.eng_chinese==2){
			mDbHelper.open("read");
			book_name=mDbHelper.getBookName_Eng(short_name);
			mDbHelper.close();
		}

		
		return super.onOptionsItemSelected(item);
	}
	
	
	 
	/**
	 * Sets the icon of menu item 0 to remove or add according to whether the selected verse has a
	 * bookmark, using the variant 1 drawables on a dark background. Any exception is swallowed,
	 * such as when menubar is still null because onCreateOptionsMenu has not run yet, or when
	 * nothing is selected.
	 */
	public void update_menubar(){
		if (CompatibilityManager.isHoneycomb()) {
			try{
				if (
						Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK ){

					if (Globalvar.clickedBookContentItem.bookmark_pkey!=0){ 
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.remove_bookmark1));
					}
					else{
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.add_bookmark1));
					}
				}
				else{
					if (Globalvar.clickedBookContentItem.bookmark_pkey!=0){ 
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.remove_bookmark));
						
					}
					else{
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.add_bookmark));
					}
				}
			}
			catch (Exception e){
				
			}


		}
	}
	

	/**
	 * Rows whose short name is "show_ad" ignore taps. Any other row becomes the highlighted and
	 * global selection, and the fields and verse button are updated from it. showEditDialog also
	 * reaches this method through performItemClick.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BookContentItem item=(BookContentItem) bookcontent.get(position);
			
			if (item.short_name.equalsIgnoreCase("show_ad")) {
				
			}
			else{
				adapter.selectedIndex = position;
				adapter.notifyDataSetChanged();	
				ListView list_1 = (ListView)findViewById(R.id.list_1);
				list_1.setItemChecked(position, true);
				Globalvar.clickedBookContentItem=item;
				update_menubar();
				chapter=item.chapter;
				section=item.section;
				content_cht=item.book_content_cht;
				content_eng=item.book_content_eng;
				book_name=item.book_name;
				btnSection.setText(section+getResources().getString(R.string.chapter4));
				if (Globalvar.eng_chinese == 2 ){
					btnSection.setText(getResources().getString(R.string.chapter2_eng)+section);
				}
			}         
	      }	        
	};
	

	
	/**
	 * The subject is the book name, chapter:section and the sharetext string, e.g. book_name
	 * "John", chapter 3, section 16 gives "John 3:16 " followed by that string; the body puts the
	 * verse text for the language mode before it.
	 */
	private Intent createShareIntent() {
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    Log.d("BookContentActivity","XXXXX==="+book_name+" "+chapter+":"+section);
	    
	    String note=book_name+" "+chapter+":"+section+" "+getResources().getString(R.string.sharetext);
	    String msg="";
	    if (Globalvar.eng_chinese == 0) {
	    	msg = content_cht + "\n\n" + content_eng+"\n\n"+note;
	    } else if (Globalvar.eng_chinese == 1) {
	    	msg = content_cht +"\n\n"+note;
	    }
		else if (Globalvar.eng_chinese == 2) {
			msg = content_eng +"\n\n"+note;
		}
	    
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, note);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
	    return shareIntent;
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Marks that the activity left the screen, so the next onResume keeps the current position
		// instead of re-reading the intent.
		isMachine_stop=true;
	}

	
    /**
     * Sends "quit" to the node, if one was found, before removing the message listener and
     * disconnecting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Google Wearable
        sendToWearable("quit", null,null);
        Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
        mGoogleApiClient.disconnect();
    }
    
	/**
	 * Reloads settings, rebuilds the menu, keeps the screen awake if that is configured, works out
	 * the position when needed, loads the chapter and colours the action bar.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		UserSetting.loadsetting(mContext);
		
		invalidateOptionsMenu();
		// When Globalvar.screen is set and has_awake is on, the wake lock is taken if it is not
		// held yet, and release is flagged.
		if (Globalvar.screen != null){
			if (Globalvar.has_awake){
				  if (!Screen.mWakeLock.isHeld()) { 
					  Screen.keep_on();
					  Globalvar.release=true;
				  } 
			}
		}	
		
		// The intent is read only on the first resume, or after another screen requested a jump.
		if (!isMachine_stop || Globalvar.jump) {
			  if (Globalvar.purchased_removal_ad) {
				  if (adView != null){
					  adView.setVisibility(View.GONE);
				  }
			  }

			Intent in_data = getIntent();
			Uri uri_data = in_data.getData();
	        mDbHelper = new DataAdapter(this);
	        mDbHelper.createDatabase();

	        mDbHelper.open("read");

	        // A URI supplies short_name, chapter and section as query parameters. A parse failure
	        // keeps the old values for whichever of chapter and section was not yet assigned.
	        if (uri_data != null){
	            short_name=uri_data.getQueryParameter("short_name");
	            
	            try{
	            	chapter=Integer.parseInt(uri_data.getQueryParameter("chapter"));
	            	section=Integer.parseInt(uri_data.getQueryParameter("section"));
	            }
	            catch (Exception e){
	            	e.printStackTrace();
	            }
	            
	        }
	        else{
	            short_name=in_data.getStringExtra("short_name");
	            book_name=in_data.getStringExtra("book_name");
				if (Globalvar.eng_chinese==2){
					book_name=mDbHelper.getBookName_Eng(short_name);
				}

				
	            // Extras default to chapter 0 and section 1 when absent.
	            chapter=in_data.getIntExtra("chapter", 0);
	            section=in_data.getIntExtra("section", 1);
	        }
			if (Globalvar.eng_chinese==2){
				book_name=mDbHelper.getBookName_Eng(short_name);
			}
			
			mDbHelper.close();
			
			// A pending jump overrides only the section here; a jump with findnotemark set goes
			// fully through loadContent("jump") below.
			if (Globalvar.jump){
				section=Globalvar.jumpItem.section;
			}
			


			if (Globalvar.eng_chinese==2){
				mDbHelper.open("read");
				book_name=mDbHelper.getBookName_Eng(short_name);
				mDbHelper.close();
			}	

			
			actionbarsetup(book_name);
	        Globalvar.jump=false;

		}

		// findnotemark first loads the current chapter and then moves to Globalvar.jumpItem,
		// clearing the flag so this happens once.
		if (Globalvar.findnotemark){
			
			loadContent("","");
			loadContent("jump","");
			Globalvar.findnotemark=false;
		}
		else{
			loadContent("","");
		}

		// After the load, the book name is re-read in the display language and shown in the action
		// bar and on the book button.
		mDbHelper.open("read");
		if (Globalvar.eng_chinese == 0) {
			book_name=mDbHelper.getBookName(short_name);
		} else if (Globalvar.eng_chinese == 1) {
			book_name=mDbHelper.getBookName(short_name);
		}
		else{
			book_name=mDbHelper.getBookName_Eng(short_name);
		}
		mDbHelper.close();
		actionbarsetup(book_name);
		btnBook.setText(book_name);
		isMachine_stop=false;
		
		 // From Lollipop on, the action bar colour follows bgColor on every resume; earlier
		 // versions set it once from bgColorbackup, while bar is still null.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			 bar = getActionBar();
			 bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		 }	
		 else{
			if (bar==null){
				 bar = getActionBar();
				 bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
			}
		 }	 


	}
	
	/**
	 * The book button opens the book grid, the chapter and verse buttons open the number dialog
	 * with a hint such as "(1-50)" when the maximum is 50, and the arrows load the neighbouring
	 * chapter.
	 */
	private void initButton() {
 

		btnBook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showBookDialog();
			}
		});
		
		btnChapter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  String title=getResources().getString(R.string.input_chapter);
				  String hint="(1-"+String.valueOf(max_chapter)+")";
				  showEditDialog(true,title,hint);
			}
		});
		
		btnSection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  String title=getResources().getString(R.string.input_section);
				  String hint="(1-"+String.valueOf(max_section)+")";
				  showEditDialog(false,title,hint);
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadContent("next","");
			}
		});
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadContent("prev","");
			}
		});
		
	}

	/**
	 * Decides whether a number typed so far can be accepted at once. For a max between 10k and
	 * 10k+9, the value must be above k and at most max, so a digit that could still begin a longer
	 * valid number waits. E.g. max 50 falls in the max<60 band, so "5" waits and "50" is accepted,
	 * while "6" is accepted at once. Below 10, any value from 1 to max passes.
	 */
	private boolean checkInput(int value,int max){
		if (max<10){
			if (value>0 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<20){
			if (value>1 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<30){
			if (value>2 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<40){
			if (value>3 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<50 ){
			if (value>4 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<60){
			if (value>5 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<70){
			if (value>6 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<80){
			if (value>7 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<90){
			if (value>8 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<100){
			if (value>9 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<110){
			if (value>10 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<120){
			if (value>11 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<130){
			if (value>12 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<140){
			if (value>13 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<150){
			if (value>14 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<160){
			if (value>15 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<170){
			if (value>16 && value<=max)
			  return true;
			else
			  return false;
		}
		else if (max<180){
			if (value>17 && value<=max)
			  return true;
			else
			  return false;
		}		
		else{
			// For a max of 180 or more nothing passes here, so only the OK button can accept the
			// value.
			return false;
		}

	}
	
	/**
	 * A value is accepted either by the OK button, with a plain 1..max check, or while typing,
	 * when checkInput passes. A chapter reloads the content, and a verse only moves the selection
	 * within the list.
	 */
	public void showEditDialog(boolean is_chapter,String title,String hint) {
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mContext);
		View mView = layoutInflaterAndroid.inflate(
				R.layout.prompts_dialog, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(mContext);
		alertDialogBuilderUserInput.setView(mView);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		

		
		final EditText userInput = (EditText) mView
				.findViewById(R.id.edInput);
		userInput.setHint(hint);
		userInput.requestFocus();
		
		
		alertDialogBuilderUserInput
		.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogBox, int id) {
				
				String input=userInput.getText().toString();
				
		        // A value outside 1..max closes the dialog without changing anything.
		        if (input!=null){
		            if (!input.equals("")){
		            	 Integer tmpvalue = Integer.valueOf(input);
		            	   if (is_chapter){
		            		   if (tmpvalue>=1 && tmpvalue<=max_chapter){
									loadContent("chapter",String.valueOf(tmpvalue));
		            		   }
		            	   }
		            	   else{
		            		   if (tmpvalue>=1 && tmpvalue<=max_section){
		            				ListView list_1 = (ListView)findViewById(R.id.list_1);
		            				section=tmpvalue;
		            				list_1.setSelection(section-1);
		            				// performItemClick runs itemClickListener for that position,
		            				// which updates the global selection, the highlight, the
		            				// fields and the menu icon; no row view is passed.
		            				list_1.performItemClick(null, section-1, section-1);
		    			            btnSection.setText(String.valueOf(section)+getResources().getString(R.string.chapter4));
		    			            if (Globalvar.eng_chinese == 2 ){
		    			            	btnSection.setText(getResources().getString(R.string.chapter2_eng)+String.valueOf(section));
		    			            }		            				
		            		   }
		            	   }
		            }
		        }

				dialogBox.cancel();

			}
		})
		
		.setNegativeButton(getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogBox, int id) {
					dialogBox.cancel();
				}
			});
		
		final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

		// Runs on every edit and dismisses the dialog as soon as checkInput accepts the typed
		// number, without waiting for OK.
		userInput.addTextChangedListener(new TextWatcher(){
			   public void onTextChanged(CharSequence s, int start, int before, int count){
				   
					String input=userInput.getText().toString();
					
			        if (input!=null){
			            if (!input.equals("")){
			            	 Integer tmpvalue = Integer.valueOf(input);

			            	   if (is_chapter){
			            		   if (checkInput(tmpvalue,max_chapter)){
										loadContent("chapter",String.valueOf(tmpvalue));
										alertDialogAndroid.dismiss();
			            		   }
			            	   }
			            	   else{
			            		   if (checkInput(tmpvalue,max_section)){
			            				ListView list_1 = (ListView)findViewById(R.id.list_1);
			            				section=tmpvalue;
			            				list_1.setSelection(section-1);
			            				list_1.performItemClick(null, section-1, section-1);
					    			    btnSection.setText(String.valueOf(section)+getResources().getString(R.string.chapter4));
					    			    if (Globalvar.eng_chinese == 2 ){
					    			    	btnSection.setText(getResources().getString(R.string.chapter2_eng)+String.valueOf(section));
					    			    }	
											alertDialogAndroid.dismiss();
			            		   }
			            	   }
			            }
			        }
			   }
			   public void beforeTextChanged(CharSequence s, int start, 
			     int count, int after){
				   
			   }
			   public void afterTextChanged(Editable s) { 


			   }
			});
		
		// Asks for the soft keyboard to be visible when the dialog opens.
		alertDialogAndroid.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		alertDialogAndroid.show();
	}
	
	/**
	 * Fills two grids from ZBOOK_INDEX, one for the 'old' rows and one for the 'new' rows, each in
	 * ZDISPLAYORDER. A tap loads chapter 1 of the chosen book and closes the dialog.
	 */
	public void showBookDialog(){
	    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mContext);
	    View mView = layoutInflaterAndroid.inflate(R.layout.prompts_dialog_book, null);
	    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(mContext);

	    alertDialogBuilderUserInput.setView(mView);
	    DataAdapter dbHelper_bookmark = new DataAdapter(this);
	    dbHelper_bookmark.createDatabase();
	    dbHelper_bookmark.open("read");	
	   
		List<String> old_cht = new ArrayList<String>();
	    List<String> old = new ArrayList<String>();
	    List<String> old_eng = new ArrayList<String>();
	    
	    // Three lists are filled in step from the same rows: the short names used for loading, and
	    // the eng and cht display names; concatenating with "" turns a null name into the text
	    // "null".
	    Cursor record = dbHelper_bookmark.getrecord("select * from ZBOOK_INDEX where ZVERSION='old' order by ZDISPLAYORDER");
	    
	    while (record.moveToNext()) {
	    	old.add(GetColumnValue(record,"ZSHORTNAME"));
	    	old_eng.add(""+GetColumnValue(record,"Z_DISPLAY_SHORTNAME_ENG"));
	    	old_cht.add(""+GetColumnValue(record,"Z_DISPLAY_SHORTNAME"));
	    }
	    
	    
	    GridView gridViewOld = (GridView) mView.findViewById(R.id.gridViewOld);
	    if (Globalvar.eng_chinese == 2){
	    	gridViewOld.setAdapter(new ButtonGridAdapter(mContext, old_eng));
	    }
	    else{
	    	gridViewOld.setAdapter(new ButtonGridAdapter(mContext, old_cht));
	    }
	    
		List<String> new_cht = new ArrayList<String>(); 
	    List<String> new_ = new ArrayList<String>();
	    List<String> new_eng = new ArrayList<String>();
	    record.close();
	    record = dbHelper_bookmark.getrecord("select * from ZBOOK_INDEX where ZVERSION='new' order by ZDISPLAYORDER");
	    
	    while (record.moveToNext()) {
	    	new_.add(GetColumnValue(record,"ZSHORTNAME"));
	    	new_eng.add(""+GetColumnValue(record,"Z_DISPLAY_SHORTNAME_ENG"));	    	
	    	new_cht.add(""+GetColumnValue(record,"Z_DISPLAY_SHORTNAME"));
	    }
	    record.close();
	    dbHelper_bookmark.close();
	    
	    GridView gridViewNew = (GridView) mView.findViewById(R.id.gridViewNew);
	    if (Globalvar.eng_chinese == 2){
	    	gridViewNew.setAdapter(new ButtonGridAdapter(mContext, new_eng));
	    }
	    else{
	    	gridViewNew.setAdapter(new ButtonGridAdapter(mContext, new_cht));
	    }

	    
	    
	    alertDialogBuilderUserInput.setNeutralButton(getResources().getString(R.string.cancel),
	    		new DialogInterface.OnClickListener() {

	    				public void onClick(DialogInterface dialog, int id) {
	    					dialog.cancel();
	    				}
	    });	 	    
	    
	    final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
	    
	    gridViewOld.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        public void onItemClick(AdapterView<?> parent, View v, int visualPosition, long id) 
	        {
	        	// The tapped grid position indexes the short-name list, which matches the
	        	// displayed list because both were filled from the same rows in the same order.
	        	loadContent("book",old.get(visualPosition));
	    	    alertDialogAndroid.dismiss();		        
	        }

	    });	    
	    
	    gridViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        public void onItemClick(AdapterView<?> parent, View v, int visualPosition, long id) 
	        {
	        	loadContent("book",new_.get(visualPosition));
	    	    alertDialogAndroid.dismiss();		        
	        }

	    });

	    alertDialogAndroid.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	    alertDialogAndroid.show();
	}	
    
    /**
     * Sends a message on the given path to the node found by findWearableNode and hands the result
     * to callback if one was given; with no node, nothing is sent.
     */
    private void sendToWearable(String path, byte[] data, final ResultCallback<MessageApi.SendMessageResult> callback) {
    	if (mWearableNode != null) {
	        Wearable.MessageApi.sendMessage(mGoogleApiClient, mWearableNode.getId(), path, data)
	        .setResultCallback(
	                new ResultCallback<MessageApi.SendMessageResult>() {
	                    @Override
	                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
	                        if (callback != null) {
	                            callback.onResult(sendMessageResult);
	                        }
	                    }
	                }
	        );	    	
    	}
    }

    /**
     * Keeps the first connected node, or null when there is none, which stops sendToWearable from
     * sending.
     */
    public void findWearableNode() {
        PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);
        nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult result) {
                if (result.getNodes().size() > 0) {
                    mWearableNode = result.getNodes().get(0);
                } else {
                    mWearableNode = null;
                }
            }
        });
    }    
    
    public Node mWearableNode = null;
    /**
     * A message on the "search" path opens SearchActivity; other paths are ignored.
     */
    public MessageApi.MessageListener mMessageListener = new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
            	if (messageEvent.getPath().equals("search")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SearchActivity.class);
                    startActivity(intent);
    	            overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);                	
                    
                }               	
            }
    };
	
	/**
	 * Plays the slide-back animation, the reverse of the one used when opening screens from here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);	
	}
	
}
