/*
 * Checks how the three in-app products gate features: the bookmark list, the note list and removal
 * of the ad banner. Unpaid actions ask the billing helper for the matching product and open no
 * screen. Purchases are delivered by calling the screen's purchase listener directly. The
 * Globalvar purchase flags and the child count of adlayout are the state the checks observe.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import hk.itchurch.scenbible.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurchaseTest extends AppTestBase {
	private static final String BOOKMARK = "hk.itchurch.scenbible.purchased_book_mark";
	private static final String NOTE = "hk.itchurch.scenbible.purchased_note";
	private static final String NO_ADS = "hk.itchurch.scenbible.upgrade";

	private BookChapterActivity chapters() {
		return start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
	}

	private BookContentActivity reader() {
		return start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 1));
	}

	@Test
	public void unpaidItemsAskTheStoreAndUnlockNothing() {
		BookChapterActivity screen = chapters();
		List<String> asked = new ArrayList<>();
		// Replaces the screen's billing helper with a subclass that records each requested product
		// id before passing the request on. This shows which product every menu action asks for.
		screen.gb = new GoogleBillingHelper(screen, screen, screen.billingClientStateListener, screen.purchasesUpdatedListener) {
			@Override
			public void queryProductDetailAndPurchase(String sku) {
				asked.add(sku);
				super.queryProductDetailAndPurchase(sku);
			}
		};
		// The replacement is initialised with the screen's own listeners before any menu action
		// uses it.
		screen.gb.initGoogleBilling(screen.billingClientStateListener, screen.purchasesUpdatedListener);
		menu(screen, R.id.menu_bookmark);
		menu(screen, R.id.menu_note);
		// The upgrade dialog's three items map in order to bookmark, note and ad removal. They
		// produce the last three entries of the expected list.
		for (int item = 0; item < 3; item++) {
			menu(screen, R.id.menuUpgrade);
			chooseItem(item);
		}
		assertEquals(Arrays.asList(BOOKMARK, NOTE, BOOKMARK, NOTE, NO_ADS), asked);
		// Nothing was reported as bought, so no screen opened and every flag stays false.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(Globalvar.purchased_book_mark || Globalvar.purchased_note || Globalvar.purchased_removal_ad);
	}

	@Test
	public void aReportedPurchaseUnlocksItsFeature() throws Exception {
		BookChapterActivity screen = chapters();
		// Only the bookmark product is reported, and the note flag stays false: each product
		// unlocks only its own feature.
		storeReportsPurchase(screen.purchasesUpdatedListener, BOOKMARK);
		assertTrue(Globalvar.purchased_book_mark);
		assertFalse(Globalvar.purchased_note);
		menu(screen, R.id.menu_bookmark);
		next(screen, BookmarkActivity.class);
		// Asking to buy a product already owned shows the already-bought toast.
		menu(screen, R.id.menuUpgrade);
		chooseItem(0);
		assertEquals("已經購買", ShadowToast.getTextOfLatestToast());

		BookContentActivity reader = reader();
		storeReportsPurchase(reader.purchasesUpdatedListener, NOTE);
		assertTrue(Globalvar.purchased_note);
		menu(reader, R.id.menu_note);
		next(reader, NoteActivity.class);
	}

	@Test
	public void aPendingPurchaseUnlocksNothing() throws Exception {
		BookChapterActivity screen = chapters();
		// The purchase JSON has purchaseState 2, the billing library's pending state. Even with an
		// OK response it sets no flag, and the banner keeps its single child.
		screen.purchasesUpdatedListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
				Collections.singletonList(new Purchase("{\"productId\":\"" + NO_ADS + "\",\"purchaseState\":2}", "signature")));
		assertFalse(Globalvar.purchased_removal_ad);
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.adlayout)).getChildCount());
	}

	@Test
	public void adBannerGoesOnceAdRemovalIsBought() throws Exception {
		BookContentActivity reader = reader();
		LinearLayout banner = reader.findViewById(R.id.adlayout);
		// Before the purchase, the reader's banner holds an AdView and a newly started chapter
		// screen's banner has one child.
		assertTrue(banner.getChildAt(0) instanceof AdView);
		LinearLayout chapterBanner = chapters().findViewById(R.id.adlayout);
		assertEquals(1, chapterBanner.getChildCount());

		// Buying ad removal empties the banner of the reader already open, and a chapter screen
		// started afterwards shows no ad.
		storeReportsPurchase(reader.purchasesUpdatedListener, NO_ADS);
		assertEquals(0, banner.getChildCount());
		assertEquals(0, ((LinearLayout) chapters().findViewById(R.id.adlayout)).getChildCount());
		// After only the ad-removal purchase, the bookmark menu item opens the bookmark list.
		menu(reader, R.id.menu_bookmark);
		next(reader, BookmarkActivity.class);
	}
}
