/*
 * Follows reading navigation through the sample Bible data: book list to chapters, chapters to
 * verses, the book, chapter and verse picker buttons, next and previous across books, deep links
 * and the Up button. Chapter and verse numbers are typed into a dialog. The picker acts at once
 * when the typed digits can name only one number in range; otherwise it waits for OK. Both
 * BookContentAdapter.selectedIndex and Globalvar.clickedBookContentItem are checked as the
 * selection state.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import hk.itchurch.scenbible.R;
import hk.lorvodex.bible.adapter.BookContentAdapter;

import org.junit.Test;

public class ReadingTest extends AppTestBase {

	/**
	 * Taps the launcher row whose short_name matches, then returns the chapter screen that the tap
	 * started.
	 */
	private BookChapterActivity chapters(String shortName) {
		ListView books = launcher.findViewById(R.id.list);
		for (int i = 0; i < books.getCount(); i++)
			if (((BookIndexItem) books.getAdapter().getItem(i)).short_name.equals(shortName))
				click(books, i);
		return follow(launcher, BookChapterActivity.class);
	}

	private BookContentActivity reader(String shortName, int chapter) {
		return start(BookContentActivity.class, new Intent().putExtra("short_name", shortName).putExtra("chapter", chapter));
	}

	/**
	 * Sets the dialog's number field. idle lets the text-change handling run, so a chapter or
	 * verse that the digits already name opens without pressing OK.
	 */
	private static void type(String digits) {
		((EditText) dialog().findViewById(R.id.edInput)).setText(digits);
		idle();
	}

	private static void pressOk() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static ListView verses(Activity reader) {
		return reader.findViewById(R.id.list_1);
	}

	/**
	 * selectedIndex is zero-based, so verse 3 is index 2.
	 */
	private static int selected(Activity reader) {
		return ((BookContentAdapter) verses(reader).getAdapter()).selectedIndex;
	}

	@Test
	public void tappingABookListsItsChaptersByFirstVerse() {
		BookChapterActivity gen = chapters("gen");
		ListView list = gen.findViewById(R.id.list_cap);
		// Genesis has 3 chapters in the sample data. Each row shows the chapter label with that
		// chapter's first verse, Chinese and then English.
		assertEquals(3, list.getCount());
		assertEquals("第1章 創世記第1章第1節示例經文：盼望的歌聲。\nChapter 1 Sample verse Genesis 1:1, about a song of hope.", row(list, 0));
		assertEquals("創世記", gen.getActionBar().getTitle());

		ListView psalms = chapters("ps").findViewById(R.id.list_cap);
		// Psalms has 12 chapters here and uses its own chapter word.
		assertEquals(12, psalms.getCount());
		assertTrue(row(psalms, 11).startsWith("第12篇 詩篇第12篇第1節"));
	}

	@Test
	public void bookButtonReloadsThePickedBook() {
		BookChapterActivity screen = chapters("gen");
		screen.findViewById(R.id.btnBook).performClick();
		GridView old = dialog().findViewById(R.id.gridViewOld);
		// The Old Testament grid lists 39 books, and the New Testament grid starts with Matthew's
		// short label.
		assertEquals(39, old.getCount());
		GridView nt = dialog().findViewById(R.id.gridViewNew);
		assertEquals("Mt", row(nt, 0));
		click(nt, 0);
		// Picking Matthew reloads the same chapter screen, which now lists its 2 chapters and
		// shows the new title.
		assertEquals(2, ((ListView) screen.findViewById(R.id.list_cap)).getCount());
		assertEquals("馬太福音", text(screen, R.id.btnBook));
		assertEquals("馬太福音", screen.getActionBar().getTitle());
	}

	@Test
	public void chapterNumberOpensOnlyAChapterInRange() {
		BookChapterActivity psalms = chapters("ps");
		psalms.findViewById(R.id.btnChapter).performClick();
		// Nothing opens before OK, and OK then opens chapter 1.
		type("1"); // could still become 10 to 12
		assertNull(shadowOf(psalms).getNextStartedActivity());
		pressOk();
		assertEquals(1, next(psalms, BookContentActivity.class).getIntExtra("chapter", 0));

		psalms.findViewById(R.id.btnChapter).performClick();
		type("5"); // only chapter 5 starts with 5
		assertEquals(5, next(psalms, BookContentActivity.class).getIntExtra("chapter", 0));

		psalms.findViewById(R.id.btnChapter).performClick();
		// 13 is beyond the 12 chapters, so OK opens nothing. OK on an empty field also opens
		// nothing.
		type("13");
		pressOk();
		psalms.findViewById(R.id.btnChapter).performClick();
		pressOk();
		assertNull(shadowOf(psalms).getNextStartedActivity());
	}

	@Test
	public void tappingAChapterOpensItsVersesAndTappingAVerseSelectsIt() {
		BookChapterActivity gen = chapters("gen");
		click(gen.findViewById(R.id.list_cap), 1);
		BookContentActivity reader = follow(gen, BookContentActivity.class);
		ListView list = verses(reader);
		assertEquals(3, list.getCount());
		// A verse row holds the number and Chinese text, a blank line, then the number and English
		// text with a trailing newline.
		assertEquals("1 創世記第2章第1節示例經文：恩典的記念。\n\n1 Sample verse Genesis 2:1, about a memorial of grace.\n", row(list, 0));
		assertEquals("2章", text(reader, R.id.btnChapter));
		// The first verse is selected when the chapter opens.
		assertEquals(0, selected(reader));

		click(list, 1);
		assertEquals(1, selected(reader));
		assertEquals("2節", text(reader, R.id.btnSection));
		// The global holds the one-based verse number, while the adapter holds the zero-based
		// index.
		assertEquals(2, Globalvar.clickedBookContentItem.section);
		assertEquals(Globalvar.bgColorHighlight, ((android.graphics.drawable.ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
	}

	private static String place(Activity reader) {
		return text(reader, R.id.btnBook) + " " + text(reader, R.id.btnChapter);
	}

	@Test
	public void nextAndPreviousCrossBooksAndWrapAround() {
		// Genesis ends at chapter 3, so the second next crosses into Exodus 1. Previous walks back
		// the same way.
		BookContentActivity reader = reader("gen", 2);
		reader.findViewById(R.id.btnNext).performClick();
		assertEquals("創世記 3章", place(reader));
		reader.findViewById(R.id.btnNext).performClick();
		assertEquals("出埃及記 1章", place(reader));
		assertTrue(row(verses(reader), 0).contains("出埃及記第1章第1節"));
		reader.findViewById(R.id.btnPrevious).performClick();
		assertEquals("創世記 3章", place(reader));
		reader.findViewById(R.id.btnPrevious).performClick();
		assertEquals("創世記 2章", place(reader));

		// From Revelation's last chapter, next wraps to Genesis 1, and previous from there wraps
		// back.
		BookContentActivity last = reader("rev", 2);
		last.findViewById(R.id.btnNext).performClick();
		assertEquals("創世記 1章", place(last));
		last.findViewById(R.id.btnPrevious).performClick();
		assertEquals("啟示錄 2章", place(last));
	}

	@Test
	public void readerButtonsPickBookChapterAndVerse() {
		BookContentActivity reader = reader("gen", 1);
		reader.findViewById(R.id.btnBook).performClick();
		// Grid index 18 is the nineteenth Old Testament book, Psalms.
		click(dialog().findViewById(R.id.gridViewOld), 18);
		assertEquals("詩篇 1篇", place(reader));

		reader.findViewById(R.id.btnChapter).performClick();
		// In the reader, "1" leaves the chapter as it was, because 10 to 12 are still possible.
		// "12" can name only chapter 12, so the reader moves at once.
		type("1");
		assertEquals("詩篇 1篇", place(reader));
		type("12");
		assertEquals("詩篇 12篇", place(reader));

		reader.findViewById(R.id.btnSection).performClick();
		// Verse 4 is beyond this chapter's verses, so OK leaves the selection on verse 1. Typing 3
		// selects verse 3 at once.
		type("4");
		pressOk();
		assertEquals("1節", text(reader, R.id.btnSection));
		reader.findViewById(R.id.btnSection).performClick();
		type("3");
		assertEquals("3節", text(reader, R.id.btnSection));
		assertEquals(3, Globalvar.clickedBookContentItem.section);
	}

	@Test
	public void linkOpensTheReaderAtItsVerse() {
		// The link's query supplies short_name, chapter and section. Section 3 becomes the
		// selected row at index 2.
		BookContentActivity reader = start(BookContentActivity.class, new Intent(app, BookContentActivity.class)
				.setData(Uri.parse("bible://open?short_name=gen&chapter=2&section=3")));
		assertEquals("創世記 2章", place(reader));
		assertEquals("3節", text(reader, R.id.btnSection));
		assertEquals(2, selected(reader));
		assertTrue(row(verses(reader), 2).contains("創世記第2章第3節"));
	}

	@Test
	public void homeGoesUpToChaptersThenBooks() {
		BookContentActivity reader = reader("ps", 3);
		// Up from the reader starts the chapter screen for the same book. Up from that screen
		// starts the book list.
		menu(reader, android.R.id.home);
		Intent up = next(reader, BookChapterActivity.class);
		assertEquals("ps", up.getStringExtra("short_name"));
		BookChapterActivity chapters = start(BookChapterActivity.class, up);
		assertEquals(12, ((ListView) chapters.findViewById(R.id.list_cap)).getCount());
		menu(chapters, android.R.id.home);
		next(chapters, BookActivity.class);
	}
}
