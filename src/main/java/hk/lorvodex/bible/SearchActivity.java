/*
 * Runs a text search over the ZBOOK_CONTENT table and lists up to 50 matching verses. Tapping a
 * verse opens BookContentActivity at its chapter and section. A query arrives in one of three
 * ways: a SearchView submit, a wearable message on the path "searching", or onResume repeating the
 * last query. onQueryTextSubmit starts an aTask unless one is already running. The task runs
 * searchContent off the UI thread to fill the parallel lists strar_bookcontent and bookcontent,
 * then onPostExecute binds a fresh adapter over the text list. The scope field, chosen from the
 * options menu, limits rows by ZVERSION and appears in the action bar title.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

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

import java.util.ArrayList;

public class SearchActivity extends Activity implements
		SearchView.OnQueryTextListener {

	private String TAG = "SearchActivity";

	private Context mContext = this;

	/**
	 * Empty means every version, while "old" or "new" adds a ZVERSION filter in searchContent and
	 * picks the title suffix in actionbarsetup. It is set by the scope dialog in
	 * onOptionsItemSelected.
	 */
	private String scope = "";

	private String short_name = "";

	/**
	 * book_name, content_cht, content_eng, chapter and section take the values of the first
	 * matching row each time searchContent runs. A search with no match leaves them as they were.
	 */
	private String book_name = "";

	private String content_cht = "";

	private String content_eng = "";

	private Integer chapter = 0;

	private Integer section = 0;

	/**
	 * Created and shown in aTask.onPreExecute, then dismissed and reset to null in onPostExecute.
	 */
	ProgressDialog progressDialog = null;

	private AdView adView;

	UserSetting setting_data;

	private SearchView mSearchView;

	/**
	 * Holds the last submitted query. searchContent reads it to build the LIKE clause, and
	 * onResume submits it again when it is non-empty.
	 */
	private String searchstr = "";

	private boolean network_error = false;

	ListView list1;

	private View current_item;

	/**
	 * Display strings, index-aligned with bookcontent: list row i shows strar_bookcontent.get(i),
	 * and a click on row i reads bookcontent.get(i).
	 */
	ArrayList<String> strar_bookcontent;

	private ArrayList<BookContentItem> bookcontent;

	private ArrayAdapter<String> adapter1;

	private View customTitle;

	ActionBar bar;

	TextView current_title;

	/**
	 * True from aTask.onPreExecute until onPostExecute. While true, a submit starts no new task
	 * and item clicks do nothing.
	 */
	private boolean isLoadingATask = false;

	public ImageLoader imageLoader; // Initialize loader image

	public GoogleApiClient mGoogleApiClient;

	public MessageApi.MessageListener mMessageListener;

	/**
	 * The first connected node found by findWearableNode, or null when none was reported.
	 */
	public Node mWearableNode = null;

	boolean cancelButton = false;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the listener registration and connection made in onCreate.
		Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
		mGoogleApiClient.disconnect();
	}

	/**
	 * Asks the Wearable node API for connected nodes asynchronously. The callback keeps only the
	 * first node in the result, so with several wearables attached the others are ignored.
	 */
	public void findWearableNode() {
		PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi
				.getConnectedNodes(mGoogleApiClient);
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// Only messages on the path "searching" are handled. Their payload bytes, decoded with the
		// platform default charset, fill the search box and become the query.
		mMessageListener = new MessageApi.MessageListener() {

			@Override
			public void onMessageReceived(MessageEvent messageEvent) {
				if (messageEvent.getPath().equals("searching")) {
					final byte[] datareceived = messageEvent.getData();
					mSearchView.setQuery(new String(datareceived), false);
					searchstr = new String(datareceived);
					// Submitting the text makes a non-empty query start the background search,
					// which builds the result list.
					onQueryTextSubmit(new String(datareceived)); 
				}
			}
		};

		imageLoader = new ImageLoader(mContext);

		mSearchView = (SearchView) findViewById(R.id.search_view);

		actionbarsetup();

		UserSetting.loadsetting(mContext);

		// Each of the three connection callbacks looks up the node and registers mMessageListener.
		// The listener is therefore added whether the connection succeeds, is suspended or fails.
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

					@Override
					public void onConnected(Bundle connectionHint) {
						findWearableNode();
						Wearable.MessageApi.addListener(mGoogleApiClient,
								mMessageListener);
					}

					@Override
					public void onConnectionSuspended(int cause) {
						findWearableNode();
						Wearable.MessageApi.addListener(mGoogleApiClient,
								mMessageListener);
					}
				})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(
									ConnectionResult result) {
								findWearableNode();
								Wearable.MessageApi.addListener(mGoogleApiClient,
										mMessageListener);
							}
						}).addApi(Wearable.API).build();

		// Connecting is asynchronous, so the callbacks above run later, not before onCreate
		// returns.
		mGoogleApiClient.connect();

	}

	/**
	 * When CompatibilityManager.isHoneycomb() is true, colours the action bar and titles it with
	 * the search label plus the scope in parentheses. On Lollipop and later the bar is fetched and
	 * coloured with bgColor on every call. On older releases only the first call, while bar is
	 * still null, fetches it and applies bgColorbackup. The method runs from onCreate and again
	 * after each scope choice so the title follows the scope.
	 */
	public void actionbarsetup() {
		if (CompatibilityManager.isHoneycomb()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				bar = getActionBar();
				bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
			} else {

				if (bar == null) {
					bar = getActionBar();
					bar.setBackgroundDrawable(new ColorDrawable(
							Globalvar.bgColorbackup));
				}
			}
			// Any scope other than "old" or "new", including the empty default, gets the bnewold
			// label.
			if (scope.equals("old"))
				bar.setTitle(getResources().getString(R.string.menu_search)
						+ " ("
						+ getResources().getString(R.string.bold).toString()
						+ ")");
			else if (scope.equals("new"))
				bar.setTitle(getResources().getString(R.string.menu_search)
						+ " ("
						+ getResources().getString(R.string.bnew).toString()
						+ ")");
			else
				bar.setTitle(getResources().getString(R.string.menu_search)
						+ " (" + getResources().getString(R.string.bnewold)
						+ ")");
		}
	}

	/**
	 * Called from onResume, so the listener, hint and styling are applied each time the activity
	 * returns to the front. Registering this as the query listener is what routes keyboard and
	 * submit-button submits to onQueryTextSubmit.
	 */
	private void setupSearchView() {
		Log.d(TAG, "setupSearchView");
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setSubmitButtonEnabled(true);
		mSearchView.setQueryHint(getResources().getString(R.string.search_hint));
		mSearchView.setFocusable(true);
		mSearchView.requestFocusFromTouch();
		mSearchView.setBackgroundColor(Color.parseColor("#ffffff"));

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Log.d(TAG, "onQueryTextChange " + newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Log.d(TAG, "onQueryTextSubmit " + query);
		searchstr = query;
		// An empty query clears the shown list and runs no database search.
		if (query.equals(""))
		{
			adapter1.clear(); 
			adapter1.notifyDataSetChanged();
		}
		else
		{
		// A query submitted while a search is still running is stored in searchstr but starts no
		// new task.
		if (isLoadingATask == false)
		{
			new aTask().execute();  
		}
		}
		// Hides the keyboard after every submit, whether or not a search started.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
		return true;
	}

	/**
	 * Runs on the aTask background thread. Builds the SQL from scope and searchstr, walks the
	 * cursor, and replaces both lists with fresh ones holding one entry per row, stopping after 50
	 * rows. When nothing matches, each list gets a single "No Record" placeholder whose section 0
	 * makes the click handler ignore it.
	 */
	private void searchContent() {

		DataAdapter bookData = new DataAdapter(this);
		bookData.createDatabase();
		bookData.open("read"); 
		// The always-true 1=1 lets each optional filter be appended with a leading "and". The
		// query text, after GlobalFunction.toInputSQL, must appear as a substring of either
		// ZCONTENT or ZCONTENT_ENG.
		String sql="select * from ZBOOK_CONTENT where 1=1";
		if (scope != "")
			sql="select * from ZBOOK_CONTENT where 1=1 and ZVERSION='" 
							+ scope + "'";
		if (!searchstr.equals("")) {
				sql = sql
				+ " and (ZCONTENT LIKE '%"
				+ GlobalFunction.toInputSQL(searchstr)
				+ "%' or ZCONTENT_ENG LIKE '%"
				+ GlobalFunction.toInputSQL(searchstr) + "%')";
		}
		
		Cursor rowBookContent = bookData.getrecord(sql);

		bookcontent = new ArrayList<BookContentItem>();
 
		strar_bookcontent = new ArrayList<String>(); 
		Log.d(TAG, "rowBookContent total:" + rowBookContent.getCount());

		// Counts rows read so far; it drives the first-row capture and the 50-row limit below.
		int counter = 0;
		while (rowBookContent.moveToNext()) {
			counter++;
			BookContentItem bkitem = new BookContentItem();
			bkitem.chapter = Integer.valueOf(GlobalFunction
					.GetColumnValue(rowBookContent, "ZCHAPTER"));
			bkitem.section = Integer.valueOf(GlobalFunction
					.GetColumnValue(rowBookContent, "ZSECTION"));

			bkitem.book_content_cht = GlobalFunction.GetColumnValue(
					rowBookContent, "ZCONTENT");
			bkitem.book_content_eng = GlobalFunction.GetColumnValue(
					rowBookContent, "ZCONTENT_ENG");
			bkitem.short_name = GlobalFunction.GetColumnValue(rowBookContent,
					"ZSHORTNAME");
			bkitem.book_name = GlobalFunction.GetColumnValue(rowBookContent,
					"ZINDEX_NAME");
			bkitem.bookmark_pkey = 0;
			// A key is parsed only when GetColumnValue returns neither null nor the string "null";
			// otherwise it stays 0.
			if (GlobalFunction.GetColumnValue(rowBookContent, "bookmark_pkey") != null)
				if (!GlobalFunction.GetColumnValue(rowBookContent,
						"bookmark_pkey").equals("null"))
					bkitem.bookmark_pkey = Integer.valueOf(GlobalFunction
							.GetColumnValue(rowBookContent, "bookmark_pkey"));
			bkitem.note_pkey = 0;
			if (GlobalFunction.GetColumnValue(rowBookContent, "note_pkey") != null)
				if (!GlobalFunction.GetColumnValue(rowBookContent, "note_pkey")
						.equals("null"))
					bkitem.note_pkey = Integer.valueOf(GlobalFunction
							.GetColumnValue(rowBookContent, "note_pkey"));

			// Globalvar.eng_chinese picks the layout. 0 gives two blocks, ZINDEX_NAME with
			// ZCONTENT and then the getBookName_Eng name with ZCONTENT_ENG. 1 gives only the first
			// block and 2 only the second. Any other value leaves the text empty, so the entry is
			// just a newline. For example, with 1 a row with chapter 3 and section 16 becomes
			// "<ZINDEX_NAME> 3:16\n<ZCONTENT>\n".
			String onechapter = "";
			if (Globalvar.eng_chinese == 0) { 
				onechapter = GlobalFunction.GetColumnValue(rowBookContent,
								"ZINDEX_NAME")
						+ " "
						+ GlobalFunction.GetColumnValue(rowBookContent,
								"ZCHAPTER") + ":"
						+ GlobalFunction.GetColumnValue(rowBookContent,
								"ZSECTION") + "\n"

						+ GlobalFunction.GetColumnValue(rowBookContent,
								"ZCONTENT");
				onechapter = onechapter
						+ "\n"
						+ bookData.getBookName_Eng(GlobalFunction
								.GetColumnValue(rowBookContent, "ZSHORTNAME"))
						+ " "
						+ GlobalFunction.GetColumnValue(rowBookContent,
								"ZCHAPTER") + ":"
						+ GlobalFunction.GetColumnValue(rowBookContent,
								"ZSECTION") + "\n"

						+ GlobalFunction.GetColumnValue(rowBookContent,
								"ZCONTENT_ENG");
			} else {
				if (Globalvar.eng_chinese == 1) {
					onechapter = GlobalFunction.GetColumnValue(rowBookContent,
							"ZINDEX_NAME")
							+ " "
							+ GlobalFunction.GetColumnValue(rowBookContent,
									"ZCHAPTER")
							+ ":"
							+ GlobalFunction.GetColumnValue(rowBookContent,
									"ZSECTION") + "\n"

							+ GlobalFunction.GetColumnValue(rowBookContent,
									"ZCONTENT");
				} else if (Globalvar.eng_chinese == 2) {
					onechapter = bookData.getBookName_Eng(GlobalFunction
							.GetColumnValue(rowBookContent, "ZSHORTNAME"))
							+ " "
							+ GlobalFunction.GetColumnValue(rowBookContent,
									"ZCHAPTER")
							+ ":"
							+ GlobalFunction.GetColumnValue(rowBookContent,
									"ZSECTION") + "\n"

							+ GlobalFunction.GetColumnValue(rowBookContent,
									"ZCONTENT_ENG");
				}
			}
			onechapter = onechapter + "\n";
			strar_bookcontent.add(onechapter);
			bookcontent.add(bkitem);
			// Only the first matching row fills the activity-level chapter, section, content and
			// book_name fields.
			if (counter == 1) { 
				chapter = Integer.valueOf(GlobalFunction.GetColumnValue(
						rowBookContent, "ZCHAPTER"));
				section = Integer.valueOf(GlobalFunction.GetColumnValue(
						rowBookContent, "ZSECTION"));
				content_cht = GlobalFunction.GetColumnValue(rowBookContent,
						"ZCONTENT");
				content_eng = GlobalFunction.GetColumnValue(rowBookContent,
						"ZCONTENT_ENG");
				book_name = GlobalFunction.GetColumnValue(rowBookContent,
						"ZINDEX_NAME");
			}
			// The check comes after the row is added, so the 50th row is kept and no more than 50
			// entries are built even when the cursor holds more.
			if (counter == 50)
				break;
		} 
		bookData.close();   
		// The placeholder depends on the cursor's full count rather than counter.
		if (rowBookContent.getCount() == 0) {

			strar_bookcontent.add("No Record");
			BookContentItem bkitem = new BookContentItem();
			bkitem.section = 0;
			bkitem.chapter = 0;
			bkitem.short_name = "";
			bkitem.book_name = "No Record";

			bookcontent.add(bkitem); 
		}
		rowBookContent.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The two dark backgrounds (DKGRAY and BLACK) get the search1 menu. Every other
		// background gets the search menu.
		if (Globalvar.bgColor != Color.DKGRAY
				&& Globalvar.bgColor != Color.BLACK)
			getMenuInflater().inflate(R.menu.search, menu);
		else {
			getMenuInflater().inflate(R.menu.search1, menu);
		}
		return true;
	}

	/**
	 * The scope item opens a single-choice dialog that starts with item 0 checked. A tap sets
	 * scope and refreshes the title at once, and the confirm button only closes the dialog. The
	 * new scope applies to the next submit or onResume, not to the list already shown. The close
	 * item finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("TAG", "onOptionsItemSelected=="+item.getItemId());
		switch (item.getItemId()) {
		case R.id.menuScope:
			new AlertDialog.Builder(this)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle(getResources().getString(R.string.search_title))
					.setSingleChoiceItems(R.array.searchscopear, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									Log.d(TAG, "whichbutton=" + i);
									if (i == 0)
										scope = "";
									else if (i == 1)
										scope = "old";
									else if (i == 2)
										scope = "new";
									actionbarsetup();
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).create().show();
			break;
		case R.id.menuClose:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Maps a tapped row to bookcontent by the same index, which relies on the two lists staying
	 * aligned.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) { 
			// While a search runs, the lists are being replaced and no longer match the shown rows.
			if (isLoadingATask)
				return;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard's visibility rather than only hiding it.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

			BookContentItem cbookContentItem = bookcontent.get(index);
			// Section 0 marks the "No Record" placeholder, so tapping it does nothing.
			if (cbookContentItem.section != 0) {
				Intent intent = new Intent();
				// With REORDER_TO_FRONT, an existing BookContentActivity in the task is brought
				// forward instead of a second one being created.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("short_name", cbookContentItem.short_name);
				intent.putExtra("book_name", cbookContentItem.book_name);
				intent.putExtra("chapter", cbookContentItem.chapter);

				intent.putExtra("section", cbookContentItem.section);
				// The same target is also placed in Globalvar.jumpItem, along with the jump and
				// findnotemark flags, for readers of Globalvar.
				Globalvar.jump = true;
				Globalvar.findnotemark = true;
				Globalvar.jumpItem = new BookContentItem();
				Globalvar.jumpItem.section = cbookContentItem.section;
				Globalvar.jumpItem.short_name = cbookContentItem.short_name;
				Globalvar.jumpItem.book_name = cbookContentItem.book_name;
				Globalvar.jumpItem.chapter = cbookContentItem.chapter;
				Globalvar.jumpItem.section = cbookContentItem.section;
				intent.setClass(v.getContext(), BookContentActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Takes the screen wake lock again when has_awake is set but the lock is not currently
		// held, and records that in Globalvar.release.
		if (Globalvar.screen != null && Globalvar.has_awake == true
				&& !Globalvar.screen.mWakeLock.isHeld()) {
			Globalvar.screen.keep_on();
			Globalvar.release = true;
		}

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		} else {
			getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		}

		// The search view is looked up and configured again on every resume.
		mSearchView = (SearchView) findViewById(R.id.search_view);
		setupSearchView();

		// Creates and opens the DataAdapter once and closes it straight away, without reading any
		// rows.
		DataAdapter bookData = new DataAdapter(this);
		bookData.createDatabase();
		bookData.open("read");
		bookData.close();
		
		// Returning to the activity submits the last search again, so the list is rebuilt with
		// results that reflect any scope or data change made meanwhile.
		if (!searchstr.equals(""))
			onQueryTextSubmit(searchstr);
		((RelativeLayout) findViewById(R.id.bg)).setBackgroundColor(Globalvar.bgColor);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The background search task. Its String type parameters carry nothing: it takes no arguments
	 * and returns null.
	 */
	class aTask extends AsyncTask<String, String, String> { 

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingATask = true;
			progressDialog = new ProgressDialog(SearchActivity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.loading));
			progressDialog.setIndeterminate(false);
			// Cancelling only closes the dialog, since no cancel listener stops the task.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override  
		protected String doInBackground(String... args) { 
			// Runs on the worker thread. The lists it fills are read only after onPostExecute,
			// back on the UI thread.
			searchContent();   
			runOnUiThread(new Runnable() { 
				public void run() {
				} 
			});

			return null;
		}  

		@Override  
		protected void onPostExecute(String file_url) {  
			// The flag is cleared before the new list is bound, so clicks work again as soon as it
			// appears.
			isLoadingATask = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Log.d(TAG, "searchContent 888");
			
			
			list1 = (ListView) findViewById(R.id.list); 
			Log.d(TAG, "searchContent 9999");

			// A new adapter wraps the freshly built list on each search. getView restyles each row
			// from Globalvar's font colour, font size and background, so setting changes show the
			// next time rows are drawn.
			adapter1 = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_activated_1,
					strar_bookcontent) {
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					Log.d(TAG, "searchContent 11111xxx");

					
					TextView tv = (TextView) v
							.findViewById(android.R.id.text1);
					tv.setTextColor(Globalvar.fontColor);

					tv.setTextSize(Globalvar.fontSize);
					
					v.setBackgroundColor(Globalvar.bgColor);
					
					return v;
				}
			};

			list1.setAdapter(adapter1);
			list1.setTextFilterEnabled(true);
			
			list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			list1.setOnItemClickListener(itemClickListener);
			// Single-choice mode marks the first row as checked, which highlights it through the
			// activated list layout.
			list1.setItemChecked(0, true);

			list1.setBackgroundColor(Globalvar.bgColor); 
			adapter1.notifyDataSetChanged();   
			list1.setOnItemClickListener(itemClickListener);
		}
	}

}
