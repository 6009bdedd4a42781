/*
 * Shows the chapter list of one Bible book, read from the local database through DataAdapter, and
 * starts BookContentActivity with short_name, book_name and chapter extras when a chapter is
 * tapped or typed. load_cha_Content fills the shared fields short_name, book_name, bookchapter and
 * max_chapter, and the list, dialogs and onResume all read them, so it must run before any chapter
 * is picked. A book grid dialog reloads the same screen with another book. The options menu opens
 * search, contact, store and settings screens, and gates bookmarks and notes behind purchases made
 * through GoogleBillingHelper. A Wearable message client listens for a "search" message from a
 * connected device.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import hk.lorvodex.bible.adapter.BookChapterAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookChapterActivity extends Activity {
	private String TAG="BookChapterActivity";
	private Context mContext = BookChapterActivity.this;
	/**
	 * short_name starts empty, and load_cha_Content only takes the intent's short_name while it is
	 * still empty, so a book chosen in the book dialog survives later reloads from onResume.
	 */
	private String short_name ="",book_name ="";
	/**
	 * One item per chapter row, in cursor order. The chapter dialog reads chapter n at index n-1,
	 * so it relies on the rows being in chapter order starting at 1.
	 */
	private ArrayList<BookChapterItem> bookchapter;
	private View customTitle;
	/**
	 * Set from getMaxChapter on each load. It bounds the typed chapter and appears in the input
	 * hint, e.g. "(1-50)".
	 */
	private int max_chapter;
	DataAdapter mDbHelper;
	ActionBar bar;
	Button  btnBook, btnChapter;
	private String is_old_book;

	AlertDialog.Builder builder;
	private AdView adView;
	private LinearLayout adlayout;
	/**
	 * Labels of the upgrade dialog. Their order fixes the item indexes 0, 1 and 2 that its click
	 * handler checks.
	 */
	CharSequence[] lan;

	/**
	 * Opens the tapped chapter. Rows whose short_name is "show_ad" or empty are not chapters and
	 * are ignored. In English mode (eng_chinese 2) the English book name is looked up first, so
	 * the next screen gets that name.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			BookChapterItem bi = bookchapter.get(position);
			if (!bi.short_name.equalsIgnoreCase("show_ad") && !bi.short_name.equalsIgnoreCase("")) {
				Intent i = new Intent(); 
				i.putExtra("short_name", bi.short_name); 
				if (Globalvar.eng_chinese == 2){
					// The helper is closed at the end of load_cha_Content, so it has to be
					// reopened for this one lookup and closed again.
					mDbHelper.open("read");
					bi.book_name =mDbHelper.getBookName_Eng(bi.short_name);
					mDbHelper.close();
				}
				
				i.putExtra("book_name", bi.book_name);

				i.putExtra("chapter", bi.book_chapter); 

				i.setClass(v.getContext(), BookContentActivity.class); 
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}
	};

	GoogleBillingHelper gb;
	BillingClient billingClient;
	BillingClientStateListener billingClientStateListener;
	PurchasesUpdatedListener purchasesUpdatedListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_chapter);
		adlayout =(LinearLayout)findViewById(R.id.adlayout);
		Ad.createAdmobBanner(mContext,adlayout);
		billingClientStateListener = new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				billingResult.getResponseCode();
			}
			@Override
			public void onBillingServiceDisconnected() {
			}
		};

		// For an OK update, each purchase that is PURCHASED but not yet acknowledged gets
		// acknowledged. The feature flags are only set inside the acknowledge callback, so a
		// purchase that arrives already acknowledged sets no flag here.
		purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult,
										   List<Purchase> purchases) {

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
						&& purchases != null) {
					for (Purchase purchase : purchases) {
						if (purchase.getPurchaseState()== Purchase.PurchaseState.PURCHASED) {
							if (!purchase.isAcknowledged()) {
								AcknowledgePurchaseParams acknowledgePurchaseParams =
										AcknowledgePurchaseParams.newBuilder()
												.setPurchaseToken(purchase.getPurchaseToken())
												.build();
								// Uses the client returned at setup, so billingClient must be
								// assigned before any purchase update can arrive.
								billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
									@Override
									public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
									try{
										// The product id picks which Globalvar flag to set. The
										// upgrade id also sets purchased_removal_ad and then runs
										// createAdmobBanner again with that flag now true.
										if (purchase.getSku().equals("hk.itchurch.scenbible.purchased_book_mark")) {
											Globalvar.purchased_book_mark = true;
										} else if (purchase.getSku().equals("hk.itchurch.scenbible.purchased_note")) {
											Globalvar.purchased_note = true;
										} else if (purchase.getSku().equals("hk.itchurch.scenbible.upgrade")) {
											Globalvar.purchased_removal_ad = true;
											Ad.createAdmobBanner(mContext, adlayout);
										}
								}catch(Exception e){
								}
									}

								});
							}
						}
					}
				} else {
					billingResult.getResponseCode();
				}
			}
		};
		// Both listeners go to the helper's constructor and to initGoogleBilling. The returned
		// client is the one used to acknowledge purchases.
		gb = new GoogleBillingHelper(this,this,billingClientStateListener,purchasesUpdatedListener);
		billingClient = gb.initGoogleBilling(billingClientStateListener,purchasesUpdatedListener);
		// The buttons must be found before initButton and load_cha_Content, because both use them.
		btnBook = (Button) findViewById(R.id.btnBook);
		btnChapter = (Button) findViewById(R.id.btnChapter);
		initButton();

		// Empty arguments take the intent path, so the first load shows the book named by the
		// launching intent.
		load_cha_Content("","");
		
		// Once connected, looks up the first connected wearable node and registers
		// mMessageListener. onDestroy removes the listener and disconnects.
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
   // Connecting is asynchronous. The callbacks above run later.
   mGoogleApiClient.connect();
		
	}
	
	
	/**
	 * Picks one of four menu resources by API level (Lollipop and up or not) and by whether
	 * bgColor is dark gray or black. Because onResume calls invalidateOptionsMenu, a colour
	 * changed in settings picks another menu on return.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.activity_book1, menu);
            }else{
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.activity_book, menu);
            }
        }else {
            {
                if(Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                    MenuInflater inflater = getMenuInflater();
                    inflater.inflate(R.menu.activity_book3, menu);
                }else{
                    MenuInflater inflater = getMenuInflater();
                    inflater.inflate(R.menu.activity_book2, menu);
                }

            }
        }

		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("TAG", "onOptionsItemSelected==" +	item.getItemId());
		switch (item.getItemId()) {
		// REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a new
		// one.
		case R.id.menu_search:
			{Intent search1 = new Intent();
			search1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			search1.setClass(this, SearchActivity.class);
			startActivity(search1);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			}
			break;
		case R.id.menuContact:
			{
			// ACTION_SEND with type message/rfc822 makes the chooser offer email apps. The body
			// carries the device model and device id from GlobalFunction.
			Intent i = new Intent(android.content.Intent.ACTION_SEND); 
			i.setType("message/rfc822"); 
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			String bodymsg = "\n\n" + GlobalFunction.device_model() +"\n" + 
	                GlobalFunction.device_id(mContext)
	                +"\n323";
											
			i.putExtra(android.content.Intent.EXTRA_TEXT, bodymsg);
			startActivity(Intent.createChooser(i, getResources().getString(R.string.please_select)));
			break;}
		case R.id.menuComment:
			{
			Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("market://details?id=hk.itchurch.scenbible"));
			startActivity(intent );
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;}
		// Bookmarks open only if ad removal or the bookmark product was bought. Otherwise the
		// purchase flow starts for the bookmark product.
		case R.id.menu_bookmark:
			if (!Globalvar.purchased_removal_ad&& !Globalvar.purchased_book_mark) {
				gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_book_mark");
			}else{

			Intent i = new Intent(); 

			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			i.setClass(this,BookmarkActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);}
			break;
		case R.id.menu_note:
			
			// Same gate as bookmarks, but checked against the note purchase.
			if (!Globalvar.purchased_removal_ad&& !Globalvar.purchased_note) {
				gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_note");
			}else{

			Intent i = new Intent(); 

			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			i.setClass(this,NoteActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);}
			break;
		case R.id.menuUpgrade:
			// Item 0 buys bookmarks, item 1 buys notes and item 2 buys the upgrade. A bought
			// upgrade counts as already bought for all three, so only a toast is shown.
			builder = new AlertDialog.Builder(this);
			lan = new CharSequence[] { getResources().getString(R.string.buybookmark),
					getResources().getString(R.string.buynote),
					getResources().getString(R.string.subad),
					};
			builder.setTitle(getResources().getString(R.string.selectlan));
			builder.setItems(lan, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						if (!Globalvar.purchased_removal_ad&& !Globalvar.purchased_book_mark) {
							gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_book_mark");
						}else{
							Toast.makeText(mContext,mContext.getResources().getString(R.string.buyalready),
									Toast.LENGTH_SHORT).show();
						}
						
						
					}else if(item==1){
						if (!Globalvar.purchased_removal_ad&& !Globalvar.purchased_note) {
							gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.purchased_note");
						}else{
							Toast.makeText(mContext,mContext.getResources().getString(R.string.buyalready),
									Toast.LENGTH_SHORT).show();
						}
					}else if(item==2){
						if (!Globalvar.purchased_removal_ad) {
							gb.queryProductDetailAndPurchase("hk.itchurch.scenbible.upgrade");
						}else{
							Toast.makeText(mContext,mContext.getResources().getString(R.string.buyalready),
									Toast.LENGTH_SHORT).show();
						}

					}
					dialog.dismiss();
				}
			});
			builder.show();

	
			break;
		case R.id.menu_setting:
			
			Intent settingi = new Intent(this,LocalSetting.class);
			settingi.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			startActivity(settingi);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		// Home (the up arrow enabled in actionbarsetup) goes to BookActivity with the reverse
		// slide. It returns true, while the other cases break and fall through to
		// super.onOptionsItemSelected.
		case android.R.id.home:
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		i.setClass(this,BookActivity.class); 
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
				
		
			return true;
		default:
		}
		return super.onOptionsItemSelected(item);

	}
	
	@Override
	public void onResume(){
		 super.onResume();

		// When keeping the screen awake is on and the shared wake lock is not held, it is taken
		// again and release is marked true.
		if(Globalvar.screen != null && Globalvar.has_awake){
			if(!Globalvar.screen.mWakeLock.isHeld()){
				Globalvar.screen.keep_on();
				Globalvar.release = true;
			}
		}
		
		try {
			
		// Reloads the list and menu so changes made in settings, such as language or colours, show
		// after returning.
		load_cha_Content("","");
		invalidateOptionsMenu();
	}
	catch(Exception e){

	}

// Re-reads book_name from the database for the current short_name. load_cha_Content takes
// book_name from the intent, which is stale once a book was picked in the dialog, so this lookup
// has to come after it. Modes 0 and 1 both use getBookName.
mDbHelper.open("read");
if (Globalvar.eng_chinese == 0){
		book_name = mDbHelper.getBookName(short_name);
	}else if (Globalvar.eng_chinese == 1){
		book_name = mDbHelper.getBookName(short_name);
	}else{
		book_name = mDbHelper.getBookName_Eng(short_name);
			}
		 mDbHelper.close();
		 
		 actionbarsetup(book_name);
		 btnBook.setText(book_name);
		
	}
	
	/**
	 * Only runs where CompatibilityManager reports Honeycomb or later. Enabling home-as-up is what
	 * produces the android.R.id.home menu event.
	 */
	public void actionbarsetup(String title){
		ActionBar actionBar;
		if (CompatibilityManager.isHoneycomb()){
			actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(title);
		}
		
	}
	
	/**
	 * When s is "book", str is the short name picked in the book dialog. Any other s reads the
	 * book from the intent. Each call builds a fresh DataAdapter, rebuilds bookchapter and the
	 * list adapter, and closes the helper at the end.
	 */
	public void load_cha_Content(String s,String str){
		UserSetting.loadsetting(mContext);
		mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		if (s.equals("book")){
			short_name =str;
			if (Globalvar.eng_chinese == 2){
		book_name = mDbHelper.getBookName_Eng(short_name);
			}else{
				book_name = mDbHelper.getBookName(short_name);
			}
		}else
		{
		Intent i = getIntent();
		if (short_name.length()<=0){
		short_name = i.getStringExtra("short_name");
		}
		book_name = i.getStringExtra("book_name");
		if (Globalvar.eng_chinese == 2){
			book_name = mDbHelper.getBookName_Eng(short_name);
				}
		}
		actionbarsetup(book_name);
		btnBook.setText(book_name);
		// "ps" takes the chapter2 suffix and every other book takes chapter3. English mode then
		// overwrites the label with chapter1_eng and "1" and no suffix, so after a load the button
		// always names chapter 1.
		if (short_name.equals("ps")){
			btnChapter.setText(getResources().getString(R.string.chapter1) 
					+ "1"
					+getResources().getString(R.string.chapter2));
		}else{
		btnChapter.setText(getResources().getString(R.string.chapter1) 
								+ "1"
								+getResources().getString(R.string.chapter3));
		}
		if (Globalvar.eng_chinese ==2){
			btnChapter.setText(getResources().getString(R.string.chapter1_eng) 
					+ "1");
		}
		
		ListView list_cap;

		bookchapter = new ArrayList<BookChapterItem>();
		ArrayList<String> items = new ArrayList<String>();
		max_chapter = mDbHelper.getMaxChapter(short_name);
		Cursor c =	mDbHelper.getBookChapter(short_name);
		// Each row becomes one BookChapterItem. Integer.valueOf throws NumberFormatException if
		// ZCHAPTER is not a whole number.
		while (c.moveToNext())
		{
			is_old_book = 
					GlobalFunction.GetColumnValue(c,"ZVERSION");
			 BookChapterItem bci = new BookChapterItem(Integer.valueOf(
					 GlobalFunction.GetColumnValue(c,"ZCHAPTER")), 
					 GlobalFunction.GetColumnValue(c,"ZCONTENT"), 
					 GlobalFunction.GetColumnValue(c,"ZCONTENT_ENG"), 
					 GlobalFunction.GetColumnValue(c,"ZSHORTNAME"), 					 
					 GlobalFunction.GetColumnValue(c,"ZINDEX_NAME"), "info");
			 if (GlobalFunction.GetColumnValue(c,"ZSHORTNAME").equals("ps")){
					 items.add(getResources().getString(R.string.chapter1) 
							 +GlobalFunction.GetColumnValue(c,"ZCHAPTER")  + getResources().getString(R.string.chapter2)+ " " +
					 GlobalFunction.GetColumnValue(c,"ZCONTENT"));
			 }else{
			 items.add(getResources().getString(R.string.chapter1) 
			 +GlobalFunction.GetColumnValue(c,"ZCHAPTER")  + getResources().getString(R.string.chapter3)+ " " +
			 GlobalFunction.GetColumnValue(c,"ZCONTENT"));
			 }
			 bookchapter.add(bci);
		}
		c.close();
		list_cap = (ListView) findViewById(R.id.list_cap);

				// The activated layout exists from Honeycomb on. It lets CHOICE_MODE_SINGLE
				// highlight the chosen row.
				int item = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 
		                android.R.layout.simple_list_item_activated_1 : 
		                    android.R.layout.simple_list_item_1;

				BookChapterAdapter listAdapter = new BookChapterAdapter(mContext,item, bookchapter);

				list_cap.setTextFilterEnabled(true);
				list_cap.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				list_cap.setAdapter(listAdapter);
				list_cap.setOnItemClickListener(itemClickListener);
				
				list_cap.setBackgroundColor(Globalvar.bgColor);

				// From Lollipop on, the action bar is repainted with bgColor on every load. Before
				// that it is painted only once, with bgColorbackup, while bar is still null.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					 bar = getActionBar();
					 bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
				}else{
					if (bar == null) {
					bar = getActionBar();
					bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
					}
				}
		
		mDbHelper.close();
	}
	private void initButton() {
		btnBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBookDialog();
				
			}
		});
		
		btnChapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hint shows the valid range, e.g. "(1-50)" when max_chapter is 50.
				showEditDialog(getResources().getString(R.string.input_chapter), 
						"(1-" + String.valueOf(max_chapter) + ")");
				
			}
		});
	}
	/**
	 * There are two ways to jump to a chapter: the OK button checks 1..max_chapter, and the text
	 * watcher jumps early through checkInput without waiting for OK.
	 */
	public void showEditDialog(String title, String sub) {
		
		LayoutInflater li = LayoutInflater.from(mContext);
		
		View promptsView = li.inflate(R.layout.prompts_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		
		alertDialogBuilder.setView(promptsView);
		TextView tvTile = (TextView) promptsView.findViewById(R.id.tvTitle);
		tvTile.setText(title);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.edInput);
		userInput.setHint(sub);
		userInput.requestFocus();

		alertDialogBuilder
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								
								
								String content= userInput.getText().toString();
								if (content != null && !content.equals("")){
									// Integer.valueOf throws NumberFormatException for text that
									// is not a valid int, such as a value past int range.
									int n = Integer.valueOf(content);
									
								// The range check keeps bookchapter.get(n-1) in bounds, provided
								// the list holds max_chapter rows.
								if(n >= 1 && n <= max_chapter){
								BookChapterItem bi = bookchapter.get(n-1);
								

								Intent i = new Intent(); 
								i.putExtra("short_name", bi.short_name); 
								if (Globalvar.eng_chinese == 2){
									mDbHelper.open("read");
									bi.book_name = mDbHelper.getBookName_Eng(bi.short_name);
									mDbHelper.close();
								}

								i.putExtra("book_name", bi.book_name); 
								i.putExtra("chapter", bi.book_chapter); 

								i.setClass((((Dialog) dialog).getContext()), BookContentActivity.class); 
								startActivity(i);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
								}
								}
								// cancel closes the dialog both after a jump and after input out
								// of range.
								dialog.cancel();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Jumps straight to the chapter once the typed digits can only mean one chapter
		userInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole text is parsed again on every keystroke, so "1" and then "12" are
				// checked as 1 and then 12.
				String content= userInput.getText().toString();
				if (content != null && !content.equals("")){
					int n = Integer.valueOf(content);

				if (checkInput(n,max_chapter)){
				BookChapterItem bi = bookchapter.get(n-1);
				

				Intent i = new Intent(); 
				i.putExtra("short_name", bi.short_name); 

				i.putExtra("book_name", bi.book_name); 
				i.putExtra("chapter", bi.book_chapter); 

				i.setClass(alertDialog.getContext(), BookContentActivity.class); 
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				// Dismissed after starting the chapter, so the dialog is not left open behind it.
				alertDialog.dismiss();
				}
}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// SOFT_INPUT_STATE_VISIBLE shows the keyboard as soon as the dialog opens.
		Window window = alertDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		alertDialog.show();

	}
	/**
	 * Fills two grids, old and new testament, from ZBOOK_INDEX sorted by ZDISPLAYORDER. Labels are
	 * English short names in English mode and display short names otherwise. The local mDbHelper
	 * and short_name list shadow the fields in this method, and a grid position indexes the
	 * short-name list built in the same order.
	 */
	public void showBookDialog() {
	LayoutInflater li = LayoutInflater.from(mContext);
	View promptsView = li.inflate(R.layout.prompts_dialog_book, null);
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			mContext);

	alertDialogBuilder.setView(promptsView);
	DataAdapter mDbHelper = new DataAdapter(this);
	mDbHelper.createDatabase();
	mDbHelper.open("read");
	final List<String> short_name = new ArrayList<String>(); 
	List<String> book_name = new ArrayList<String>(); 
	List<String> book_name_long = new ArrayList<String>(); 
	Cursor c =	mDbHelper.getrecord("select * from ZBOOK_INDEX where ZVERSION='old' order by ZDISPLAYORDER");
	while(c.moveToNext()){
		short_name.add(
				GlobalFunction.GetColumnValue(c,"ZSHORTNAME"));
		
		book_name.add("" +  
				GlobalFunction.GetColumnValue(c,"Z_DISPLAY_SHORTNAME_ENG"));
		book_name_long.add("" +  
				GlobalFunction.GetColumnValue(c,"Z_DISPLAY_SHORTNAME"));
		
	}
	GridView gridView = (GridView)promptsView.findViewById(R.id.gridViewOld);
	ButtonGridAdapter buttonGridAdapter;
	if (Globalvar.eng_chinese == 2){
		buttonGridAdapter = new ButtonGridAdapter(mContext,book_name);
	}else{
		buttonGridAdapter = new ButtonGridAdapter(mContext,book_name_long);
	}
	gridView.setAdapter(buttonGridAdapter);
	 final List<String> short_name_new = new ArrayList<String>(); 
	List<String> book_name_new = new ArrayList<String>(); 
	 List<String> book_name_new_long = new ArrayList<String>(); 
	 GridView gridViewNew;
	 ButtonGridAdapter buttonGridAdapterNew;
	Cursor d =	mDbHelper.getrecord("select * from ZBOOK_INDEX where ZVERSION='new' order by ZDISPLAYORDER");
	while(d.moveToNext()){
		short_name_new.add(
				GlobalFunction.GetColumnValue(d,"ZSHORTNAME"));
		book_name_new.add("" +
				GlobalFunction.GetColumnValue(d,"Z_DISPLAY_SHORTNAME_ENG"));
		book_name_new_long.add("" +
				GlobalFunction.GetColumnValue(d,"Z_DISPLAY_SHORTNAME"));
	}
	// The first cursor stays open through the second query. Both are closed before the helper.
	c.close();
	d.close();
	mDbHelper.close();

	gridViewNew = (GridView)promptsView.findViewById(R.id.gridViewNew);
	if (Globalvar.eng_chinese == 2){
		buttonGridAdapterNew = new ButtonGridAdapter(mContext,book_name_new);
	}else{
		buttonGridAdapterNew = new ButtonGridAdapter(mContext,book_name_new_long);
	}

	gridViewNew.setAdapter(buttonGridAdapterNew);
		
	alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,
				int id) {
			dialog.cancel();
		}
		});
	

	final AlertDialog alertDialog = alertDialogBuilder.create();
	// A tap reloads this same screen with the chosen book instead of starting a new activity, then
	// closes the dialog.
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent,
				View v, int position, long id) {
				
			load_cha_Content("book",short_name.get(position));
			
			alertDialog.dismiss();
		}
		
		
	});
				
	gridViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent,
				View v, int position, long id) {
				
			load_cha_Content("book",short_name_new.get(position));
			
			alertDialog.dismiss();
		}
		
		
	});
	Window window = alertDialog.getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	alertDialog.show();
    
    
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
		mGoogleApiClient.disconnect();
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * Returns true only when the typed number cannot be the start of a longer valid chapter
	 * number. The lower bound grows by one for each band of ten in max. Worked example, max 50:
	 * the band below 60 needs chapter above 5, so "5" waits (it could become 50), "6" jumps, and
	 * "12" jumps. Below 10 any of 1..max jumps. For max 180 or more no branch matches and it
	 * returns false.
	 */
	private boolean checkInput(int chapter,int max ){
		if (max < 10){
			if (chapter > 0 && chapter <= max) return true;
		}else if (max < 20){
			if (chapter > 1 && chapter <= max) return true;
		}else if (max < 30){
			if (chapter > 2 && chapter <= max) return true;
		}else if (max < 40){
			if (chapter > 3 && chapter <= max ) return true;
		}else if (max < 50){
			if (chapter > 4 && chapter <= max ) return true;
		}else if (max < 60){
			if (chapter > 5 && chapter <= max ) return true;
		}else if (max < 70){
			if (chapter > 6 && chapter <= max ) return true;
		}else if (max < 80){
			if (chapter > 7 && chapter <= max ) return true;
		}else if (max < 90){
			if (chapter > 8 && chapter <= max ) return true;
		}else if (max < 100){
			if (chapter > 9 && chapter <= max ) return true;
		}else if (max < 110){
			if (chapter > 10 && chapter <= max ) return true;
		}else if (max < 120){
			if (chapter > 11 && chapter <= max ) return true;
		}else if (max < 130){
			if (chapter > 12 && chapter <= max ) return true;
		}else if (max < 140){
			if (chapter > 13 && chapter <= max ) return true;
		}else if (max < 150){
			if (chapter > 14 && chapter <= max ) return true;
		}else if (max < 160){
			if (chapter > 15 && chapter <= max ) return true;
		}else if (max < 170){
			if (chapter > 16 && chapter <= max ) return true;
		}else if (max < 180){
			if (chapter > 17 && chapter <= max ) return true;
		}
		
		return false;
	}


	/**
	 * Only the "search" path is handled, by opening SearchActivity. Messages on any other path are
	 * ignored.
	 */
	public MessageApi.MessageListener mMessageListener =
            new MessageApi.MessageListener() {
        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
			if (messageEvent.getPath().equals("search")){
				{Intent search1 = new Intent();
				search1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
				search1.setClass(mContext, SearchActivity.class);
				mContext.startActivity(search1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				}
			}
        }
    };

	
    public GoogleApiClient mGoogleApiClient;
    public Node mWearableNode = null;
    
    /**
     * The lookup is asynchronous. When it finishes, mWearableNode holds the first connected node,
     * or null if none is connected.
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
}
