/*
 * useMode saves the mode with setToDB and restarts the launcher, so its onResume loads the mode
 * back through Z_SETTING. Each test then checks the book list, chapter list, reader buttons, a
 * search result, and the copied, bookmarked and noted verse text.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import hk.itchurch.scenbible.R;

import org.junit.Test;

/** Each screen shows Chinese, English or both as the saved language mode says. */
public class LanguageModeTest extends AppTestBase {

	private BookContentActivity reader;

	/**
	 * Restarting the launcher makes loadsetting read the saved mode back, so the test covers the
	 * database path and not just the field.
	 */
	private void useMode(int mode) throws Exception {
		Globalvar.eng_chinese = mode;
		UserSetting.setToDB(app);
		launcher = start(BookActivity.class, new Intent());
		reader = start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 2));
		// The upgrade product is reported so the reader's bookmark and note items below save rows.
		storeReportsPurchase(reader.purchasesUpdatedListener, "hk.itchurch.scenbible.upgrade");
	}

	private String firstChapterRow() {
		BookChapterActivity chapters = start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
		return row(chapters.findViewById(R.id.list_cap), 0) + " | " + chapters.getActionBar().getTitle();
	}

	/**
	 * Searching "Genesis 2:3," finds that verse as row 0.
	 */
	private String searchRow() throws Exception {
		return row(search(start(SearchActivity.class, new Intent()), "Genesis 2:3,"), 0);
	}

	/**
	 * No verse is tapped, so copy, bookmark and note all act on the reader's first verse, 2:1.
	 */
	private String copiedAndSaved() {
		menu(reader, R.id.menuCopy);
		menu(reader, R.id.menu_addbookmark);
		menu(reader, R.id.menu_addnote);
		// The clipboard, bookmark and note texts are joined with " | " so one assertion checks all
		// three are in the mode's language.
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()
				+ " | " + query("select ZBOOK_VER from ZBOOKMARK") + " | " + query("select ZREMARK from ZMYNOTES");
	}

	@Test
	public void englishModeShowsEnglishOnly() throws Exception {
		useMode(2);
		// The test data lists Matthew first.
		assertEquals("Matthew", row(launcher.findViewById(R.id.list), 0));
		assertEquals("Chapter 1 Sample verse Genesis 1:1, about a song of hope. | Genesis", firstChapterRow());
		ListView verses = reader.findViewById(R.id.list_1);
		assertEquals("1 Sample verse Genesis 2:1, about a memorial of grace.\n", row(verses, 0));
		// Button texts are checked only in English mode.
		assertEquals("Genesis Chapter 2 Verse 1", text(reader, R.id.btnBook) + " " + text(reader, R.id.btnChapter) + " " + text(reader, R.id.btnSection));
		assertEquals("Genesis 2:3\nSample verse Genesis 2:3, about a promise of peace.\n", searchRow());
		String verse = "Sample verse Genesis 2:1, about a memorial of grace.";
		assertEquals(verse + " | " + verse + " | " + verse, copiedAndSaved());
	}

	@Test
	public void chineseModeShowsChineseOnly() throws Exception {
		useMode(1);
		assertEquals("馬太福音", row(launcher.findViewById(R.id.list), 0));
		assertEquals("第1章 創世記第1章第1節示例經文：盼望的歌聲。 | 創世記", firstChapterRow());
		ListView verses = reader.findViewById(R.id.list_1);
		assertEquals("1 創世記第2章第1節示例經文：恩典的記念。\n", row(verses, 0));
		assertEquals("創世記 2:3\n創世記第2章第3節示例經文：平安的應許。\n", searchRow());
		String verse = "創世記第2章第1節示例經文：恩典的記念。";
		assertEquals(verse + " | " + verse + " | " + verse, copiedAndSaved());
	}
}
