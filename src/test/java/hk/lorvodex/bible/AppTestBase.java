package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.wearable.Wearable;

import hk.itchurch.scenbible.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts each test as a user starts the app, from the launcher, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected BookActivity launcher;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		// The host's part of binding the keep-awake service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenAliveService.class),
				Robolectric.setupService(ScreenAliveService.class).onBind(null));
		// Reading settings as a new install has them, whatever an earlier test left behind.
		Globalvar.eng_chinese = 0;
		Globalvar.fontSize = 30;
		UserSetting.setFontColorByIndex(0);
		UserSetting.setBgColorByIndex(10);
		Globalvar.has_awake = Globalvar.release = false;
		Globalvar.purchased_book_mark = Globalvar.purchased_note = Globalvar.purchased_removal_ad = false;
		Globalvar.jump = Globalvar.findnotemark = false;
		Globalvar.jumpItem = Globalvar.clickedBookContentItem = null;
		Globalvar.clickedNote = null;
		Screen.mWakeLock = null;
		Wearable.MessageApi.listeners.clear();
		Wearable.MessageApi.sent.clear();
		Wearable.NodeApi.nodes.clear();
		launcher = start(BookActivity.class, new Intent());
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity asked to open next, checked for its class. */
	protected static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the activity asked for, as the system would. */
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		return start(expected, next(from, expected));
	}

	/** The intent that the activity offered in a chooser. */
	protected static Intent chosen(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	protected static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void chooseItem(int index) {
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	protected static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Submits the text on the search screen and waits for the background search to list its matches. */
	protected static ListView search(SearchActivity screen, String text) throws InterruptedException {
		((SearchView) screen.findViewById(R.id.search_view)).setQuery(text, true);
		waitForResults(screen);
		return screen.findViewById(R.id.list);
	}

	protected static void waitForResults(SearchActivity screen) throws InterruptedException {
		for (int i = 0; i < 500 && screen.progressDialog != null; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** The visible texts of a list's row, joined by new lines. */
	protected static String row(AdapterView<?> list, int position) {
		List<String> texts = new ArrayList<>();
		collect(list.getAdapter().getView(position, null, list), texts);
		return String.join("\n", texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** One value from the app's database. */
	protected String query(String sql) {
		DataAdapter db = new DataAdapter(app);
		db.open("read");
		Cursor c = db.getrecord(sql);
		String value = c.moveToFirst() ? GlobalFunction.GetColumnValue(c, c.getColumnName(0)) : null;
		c.close();
		db.close();
		return value;
	}

	/** Adds a bookmark or note row for a verse and marks the verse with it, as the reader does. */
	protected void addMarked(String table, String markColumn, String shortName, int chapter, int section, ContentValues values) {
		DataAdapter db = new DataAdapter(app);
		db.open("write");
		values.put("ZSHORTNAME", shortName);
		values.put("ZCHAPTER", chapter);
		values.put("ZSECTION", section);
		ContentValues mark = new ContentValues();
		mark.put(markColumn, db.addnew(table, values));
		db.updaterow("ZBOOK_CONTENT", "ZSHORTNAME='" + shortName + "' AND ZCHAPTER=" + chapter + " AND ZSECTION=" + section, mark);
		db.close();
	}

	/** The store reports a paid purchase of the product to a screen: test code alone does this. */
	protected static void storeReportsPurchase(PurchasesUpdatedListener listener, String sku) throws Exception {
		Purchase purchase = new Purchase("{\"productId\":\"" + sku
				+ "\",\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"token\"}", "signature");
		listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
				Collections.singletonList(purchase));
		idle();
	}
}
