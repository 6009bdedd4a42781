/*
 * Covers the bookmark feature from the user's side. The reader's menu item adds and removes a
 * bookmark only after a purchase. The list screen sorts and filters, and shows a "No Record"
 * placeholder that ignores taps. A tap's dialog either jumps to the verse or deletes the bookmark.
 * Each test starts from the freshly launched app that AppTestBase sets up.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import hk.itchurch.scenbible.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class BookmarkTest extends AppTestBase {

	private BookContentActivity reader;
	private RoboMenu readerMenu;

	/**
	 * Builds the menu into a RoboMenu so the bookmark item's icon, item 0, can be checked.
	 */
	private void openReader() {
		reader = start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 1));
		readerMenu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(readerMenu);
	}

	/**
	 * Writes the row and links the verse directly, like the reader. ZBOOK_VER reads e.g. "創世記
	 * verse 1", so filtering has text to match.
	 */
	private void bookmark(String shortName, int chapter, int section, String topic, String date) {
		ContentValues v = new ContentValues();
		v.put("ZBOOK_TOPIC", topic);
		v.put("ZBOOK_VER", topic + " verse " + section);
		v.put("date", date);
		addMarked("ZBOOKMARK", "bookmark_pkey", shortName, chapter, section, v);
	}

	/**
	 * The list is reached the user's way: the purchase is reported on the chapters screen, then
	 * its bookmark menu item opens it.
	 */
	private BookmarkActivity bookmarks() throws Exception {
		BookChapterActivity chapters = start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
		storeReportsPurchase(chapters.purchasesUpdatedListener, "hk.itchurch.scenbible.purchased_book_mark");
		menu(chapters, R.id.menu_bookmark);
		return follow(chapters, BookmarkActivity.class);
	}

	private static ListView list(BookmarkActivity screen) {
		return screen.findViewById(R.id.list_view);
	}

	@Test
	public void menuItemAddsThenRemovesTheSelectedVersesBookmark() throws Exception {
		openReader();
		// Without the purchase, the menu item saves nothing.
		menu(reader, R.id.menu_addbookmark);
		assertEquals("0", query("select count(*) from ZBOOKMARK"));

		storeReportsPurchase(reader.purchasesUpdatedListener, "hk.itchurch.scenbible.purchased_book_mark");
		ListView verses = reader.findViewById(R.id.list_1);
		// Position 1 is verse 2, which the saved row and the checks below refer to.
		click(verses, 1);
		menu(reader, R.id.menu_addbookmark);
		// In the default mode 0, the saved text is the Chinese and English verse joined by a new
		// line.
		assertEquals("創世記第1章第2節示例經文：恩典的記念。\nSample verse Genesis 1:2, about a memorial of grace.",
				query("select ZBOOK_VER from ZBOOKMARK where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=2"));
		assertTrue(query("select date from ZBOOKMARK").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The verse row points at the bookmark through bookmark_pkey.
		assertEquals(query("select Z_PK from ZBOOKMARK"), query("select bookmark_pkey from ZBOOK_CONTENT where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=2"));
		assertEquals(View.VISIBLE, verses.getAdapter().getView(1, null, verses).findViewById(R.id.bookmark).getVisibility());
		assertEquals(R.drawable.remove_bookmark, shadowOf(readerMenu.getItem(0).getIcon()).getCreatedFromResId());

		// The same item now removes the bookmark and resets bookmark_pkey to 0.
		menu(reader, R.id.menu_addbookmark);
		assertEquals("0", query("select count(*) from ZBOOKMARK"));
		assertEquals("0", query("select bookmark_pkey from ZBOOK_CONTENT where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=2"));
		assertEquals(View.GONE, verses.getAdapter().getView(1, null, verses).findViewById(R.id.bookmark).getVisibility());
		assertEquals(R.drawable.add_bookmark, shadowOf(readerMenu.getItem(0).getIcon()).getCreatedFromResId());
	}

	@Test
	public void listShowsNewestFirstAndFiltersAndSorts() throws Exception {
		// Matthew's bookmark is a month newer, so newest-first puts it in row 0.
		bookmark("gen", 1, 1, "創世記", "2026-01-01 10:00:00");
		bookmark("mat", 1, 2, "馬太福音", "2026-02-01 10:00:00");
		BookmarkActivity screen = bookmarks();
		assertEquals(2, list(screen).getCount());
		// Each row shows the topic with chapter:section, then the verse text, then the date.
		assertEquals("馬太福音 1:2\n 馬太福音 verse 2\n2026-02-01 10:00:00", row(list(screen), 0));

		menu(screen, R.id.menu_sort_date);
		assertTrue(row(list(screen), 0).startsWith("創世記 1:1"));
		menu(screen, R.id.menu_sort_date_desc);
		assertTrue(row(list(screen), 0).startsWith("馬太福音 1:2"));

		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// "verse 1" matches "創世記 verse 1" but not "馬太福音 verse 2".
		search.setQuery("verse 1", true);
		assertEquals(1, list(screen).getCount());
		assertTrue(row(list(screen), 0).startsWith("創世記 1:1"));
		// A query with a quote mark still runs, finds nothing, and the placeholder row opens no
		// dialog.
		search.setQuery("it's", true);
		assertEquals("No Record\n", row(list(screen), 0));
		click(list(screen), 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		search.setQuery("", false);
		assertEquals(2, list(screen).getCount());
	}

	@Test
	public void tappingABookmarkJumpsToItsVerseOrDeletesIt() throws Exception {
		bookmark("gen", 1, 1, "創世記", "2026-01-01 10:00:00");
		bookmark("ps", 3, 2, "詩篇", "2026-02-01 10:00:00");
		BookmarkActivity screen = bookmarks();
		// Row 1 is the older Genesis bookmark. Dialog choice 1 deletes it and resets its verse's
		// bookmark_pkey.
		click(list(screen), 1);
		chooseItem(1);
		assertEquals(1, list(screen).getCount());
		assertEquals("1", query("select count(*) from ZBOOKMARK"));
		assertEquals("0", query("select bookmark_pkey from ZBOOK_CONTENT where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=1"));

		click(list(screen), 0);
		// Choice 0 on the remaining Psalm bookmark closes the list and opens the reader at Psalm
		// 3:2.
		chooseItem(0);
		assertTrue(screen.isFinishing());
		BookContentActivity reader = follow(screen, BookContentActivity.class);
		assertEquals("詩篇 3篇 2節", text(reader, R.id.btnBook) + " " + text(reader, R.id.btnChapter) + " " + text(reader, R.id.btnSection));
		ListView verses = reader.findViewById(R.id.list_1);
		// Position 1 is verse 2, which keeps its bookmark marker after the jump.
		assertEquals(View.VISIBLE, verses.getAdapter().getView(1, null, verses).findViewById(R.id.bookmark).getVisibility());
		RoboMenu menu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		assertEquals(R.drawable.remove_bookmark, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
	}
}
