/*
 * Tests verse search: typed queries, the scope limited to the Old or New Testament, opening a
 * match in the reader, and the wearable messages that open or run a search and tell a watch to
 * quit. Results arrive asynchronously, so the tests wait for them before reading the list. One
 * test runs tasks inline to catch a tap that lands while newer matches are not yet listed. The
 * listeners, sent messages and connected nodes of Wearable.MessageApi and NodeApi are driven and
 * inspected directly.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.adapter.BookContentAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

public class SearchTest extends AppTestBase {

	private SearchActivity searchFrom(Activity screen) {
		menu(screen, R.id.menu_search);
		return follow(screen, SearchActivity.class);
	}

	/**
	 * Iterates over a copy, so the listener list can change while a message is handled without
	 * breaking the loop.
	 */
	private static void watchSends(String path, byte[] data) {
		for (MessageApi.MessageListener listener : new ArrayList<>(Wearable.MessageApi.listeners))
			listener.onMessageReceived(new MessageEvent(path, data));
		idle();
	}

	private BookChapterActivity chapters() {
		return start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
	}

	@Test
	public void submittedTextListsMatchesOrNoRecord() throws Exception {
		SearchActivity screen = searchFrom(chapters());
		ListView list = search(screen, "Genesis 2:3,");
		assertEquals(1, list.getCount());
		// A match row holds the Chinese reference and text, then the English reference and text,
		// each on its own line.
		assertEquals("創世記 2:3\n創世記第2章第3節示例經文：平安的應許。\nGenesis 2:3\nSample verse Genesis 2:3, about a promise of peace.\n", row(list, 0));
		assertEquals(1, search(screen, "詩篇第12篇第2節").getCount());
		assertEquals(50, search(screen, "Sample").getCount());

		list = search(screen, "no such words");
		assertEquals(1, list.getCount());
		assertEquals("No Record", row(list, 0));
		// Tapping the placeholder row opens nothing.
		click(list, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void scopeNarrowsTheSearchAndRetitles() throws Exception {
		SearchActivity screen = searchFrom(chapters());
		// The title names the current scope, which starts as both testaments.
		assertEquals("搜尋 (新舊約)", screen.getActionBar().getTitle());
		menu(screen, R.id.menuScope);
		chooseItem(1);
		assertEquals("搜尋 (舊約)", screen.getActionBar().getTitle());
		// In the Old Testament scope, Matthew verses do not match, so the placeholder shows.
		assertEquals("No Record", row(search(screen, "Matthew"), 0));
		menu(screen, R.id.menuScope);
		chooseItem(2);
		assertEquals("搜尋 (新約)", screen.getActionBar().getTitle());
		assertEquals(6, search(screen, "Matthew").getCount());

		menu(screen, R.id.menuScope);
		chooseItem(1);
		screen.onResume(); // back from a match: the last search runs again in the new scope
		waitForResults(screen);
		assertEquals("No Record", row(screen.findViewById(R.id.list), 0));
	}

	@Test
	public void tappingAMatchOpensTheReaderAtThatVerse() throws Exception {
		SearchActivity screen = searchFrom(chapters());
		ListView shown = search(screen, "Psalms 7:3,");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the next search has read its matches but not listed them
		((SearchView) screen.findViewById(R.id.search_view)).setQuery("Genesis 2:3,", true);
		click(shown, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		click(search(screen, "Psalms 7:3,"), 0);
		BookContentActivity reader = follow(screen, BookContentActivity.class);
		assertEquals("詩篇", text(reader, R.id.btnBook));
		assertEquals("7篇", text(reader, R.id.btnChapter));
		assertEquals("3節", text(reader, R.id.btnSection));
		ListView verses = reader.findViewById(R.id.list_1);
		// Psalms 7:3 is selected as index 2.
		assertEquals(2, ((BookContentAdapter) verses.getAdapter()).selectedIndex);
	}

	@Test
	public void watchMessagesOpenAndRunTheSearch() throws Exception {
		BookChapterActivity chapters = chapters();
		// A search message without a payload opens the search screen from the screen in front:
		// first the chapter list, then the reader.
		watchSends("search", null);
		next(chapters, SearchActivity.class);

		BookContentActivity reader = start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 1));
		watchSends("search", null);
		SearchActivity screen = follow(reader, SearchActivity.class);

		// A searching message carries the query as bytes and runs it on the open search screen.
		watchSends("searching", "Genesis 3:1,".getBytes());
		waitForResults(screen);
		ListView list = screen.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).startsWith("創世記 3:1\n"));
	}

	@Test
	public void closingTheReaderTellsAConnectedWatchToQuit() {
		// With no connected node, closing the reader sends no message.
		ActivityController<BookContentActivity> alone = Robolectric.buildActivity(BookContentActivity.class,
				new Intent().putExtra("short_name", "gen").putExtra("chapter", 1)).setup();
		alone.pause().stop().destroy();
		assertTrue(Wearable.MessageApi.sent.isEmpty());

		// With one connected node, destroying the reader sends exactly one quit message.
		Wearable.NodeApi.nodes.add(() -> "watch");
		ActivityController<BookContentActivity> paired = Robolectric.buildActivity(BookContentActivity.class,
				new Intent().putExtra("short_name", "gen").putExtra("chapter", 1)).setup();
		paired.pause().stop().destroy();
		assertEquals(1, Wearable.MessageApi.sent.size());
		assertEquals("quit", Wearable.MessageApi.sent.get(0).getPath());
	}
}
