/*
 * Covers the paid note feature: adding a note from the reader, the note list with its sort, search
 * and row actions, and the note editor. Notes are seeded into ZMYNOTES together with a matching
 * note_pkey mark on the verse row in ZBOOK_CONTENT. Most checks read both tables back through SQL,
 * so they show that each add or delete keeps the note row and the verse mark in step. A screen can
 * open the note list only after the note purchase has been reported to its purchase listener.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import hk.itchurch.scenbible.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class NoteTest extends AppTestBase {
	/**
	 * Product id that must be reported as purchased before the note menu items do anything.
	 */
	private static final String NOTE = "hk.itchurch.scenbible.purchased_note";

	/**
	 * Seeds one note. The note_pkey column name goes to addMarked so that the verse row points at
	 * the note, the same link that adding a note through the reader creates.
	 */
	private void note(String shortName, int chapter, int section, String topic, String remark, String date) {
		ContentValues v = new ContentValues();
		v.put("ZMYNOTES_TOPIC", topic);
		v.put("ZREMARK", remark);
		v.put("date", date);
		addMarked("ZMYNOTES", "note_pkey", shortName, chapter, section, v);
	}

	/**
	 * Returns the verse's note_pkey as text; "0" means that no note is attached.
	 */
	private String noteMark(String where) {
		return query("select note_pkey from ZBOOK_CONTENT where " + where);
	}

	/**
	 * Opens the note list the way a user would: the note purchase is reported to the chapter
	 * screen, then its note menu item starts NoteActivity.
	 */
	private NoteActivity notes() throws Exception {
		BookChapterActivity chapters = start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
		storeReportsPurchase(chapters.purchasesUpdatedListener, NOTE);
		menu(chapters, R.id.menu_note);
		return follow(chapters, NoteActivity.class);
	}

	private String clipboard() {
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/**
	 * With no purchase reported, add-note must save nothing. After the note purchase, adding a
	 * note must store the verse and mark it.
	 */
	@Test
	public void addNoteSavesTheVerseAndOpensTheEditor() throws Exception {
		BookContentActivity reader = start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 1));
		// Before the purchase is reported, the add-note item leaves ZMYNOTES empty.
		menu(reader, R.id.menu_addnote);
		assertEquals("0", query("select count(*) from ZMYNOTES"));

		storeReportsPurchase(reader.purchasesUpdatedListener, NOTE);
		// Index 2 selects verse 3, the verse the note is made for.
		click(reader.findViewById(R.id.list_1), 2);
		menu(reader, R.id.menu_addnote);
		// A new note's remark starts as the verse text, Chinese and English on two lines.
		String remark = "創世記第1章第3節示例經文：起初的話語。\nSample verse Genesis 1:3, about the first words.";
		assertEquals(remark, query("select ZREMARK from ZMYNOTES where ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=3"));
		// The verse's note_pkey equals the new note's Z_PK. This is the link that the later delete
		// resets to 0.
		assertEquals(query("select Z_PK from ZMYNOTES"), noteMark("ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=3"));
		ListView verses = reader.findViewById(R.id.list_1);
		// Passing null as the convert view builds a new row from the adapter data, so the visible
		// note icon reflects the saved mark.
		assertEquals(View.VISIBLE, verses.getAdapter().getView(2, null, verses).findViewById(R.id.note).getVisibility());
		NoteEditActivity editor = follow(reader, NoteEditActivity.class);
		assertEquals("創世記 1:3", text(editor, R.id.title));
		assertEquals(remark, text(editor, R.id.txt_edit));

		// Once the verse has a note, add-note offers a choice instead of creating a second note:
		// item 0 opens the editor on the existing note, and item 1 deletes it.
		menu(reader, R.id.menu_addnote);
		chooseItem(0);
		next(reader, NoteEditActivity.class);
		assertEquals(remark, Globalvar.clickedNote.note);
		menu(reader, R.id.menu_addnote);
		chooseItem(1);
		assertEquals("0", query("select count(*) from ZMYNOTES"));
		assertEquals("0", noteMark("ZSHORTNAME='gen' and ZCHAPTER=1 and ZSECTION=3"));
		// Child views are indexed from the top of the visible part of the list, so the row
		// position is offset by getFirstVisiblePosition.
		assertEquals(View.GONE, verses.getChildAt(2 - verses.getFirstVisiblePosition()).findViewById(R.id.note).getVisibility());
	}

	/**
	 * Notes are seeded in two different books with different dates, so the default order and the
	 * date order disagree.
	 */
	@Test
	public void listFiltersSortsAndOffersEditCopyJumpDelete() throws Exception {
		note("gen", 2, 1, "創世記", "first thought", "2026-01-01 10:00:00");
		note("ps", 4, 3, "詩篇", "second thought", "2026-03-01 10:00:00");
		NoteActivity screen = notes();
		ListView list = screen.findViewById(R.id.list_view);
		// A row shows the reference, the remark and the date on three lines. By default the note
		// with the later date comes first.
		assertEquals("詩篇 4:3\nsecond thought\n2026-03-01 10:00:00", row(list, 0));
		// After the date sort, the Genesis note with the earlier date leads.
		menu(screen, R.id.menu_sort_date);
		assertTrue(row(list, 0).startsWith("創世記 2:1"));

		// The search view sits in the options menu, so the menu is built into a RoboMenu to reach
		// its action view.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
		search.setQuery("second", true);
		assertEquals(1, list.getCount());
		// A query with no match leaves one placeholder row rather than an empty list. Clearing the
		// query without submitting brings both notes back.
		search.setQuery("nothing", true);
		assertTrue(row(list, 0).startsWith("No Record"));
		search.setQuery("", false);
		assertEquals(2, list.getCount());

		// The row dialog's items are, in order, edit, copy, jump and delete. Row 0 is still the
		// Genesis note here.
		click(list, 0);
		chooseItem(0);
		next(screen, NoteEditActivity.class);
		click(list, 0);
		chooseItem(1);
		assertEquals("first thought", clipboard());
		assertEquals("已複製", ShadowToast.getTextOfLatestToast());
		// Deleting removes the Genesis note and clears its verse mark, which leaves the Psalms
		// note at row 0 for the jump.
		click(list, 0);
		chooseItem(3);
		assertEquals("1", query("select count(*) from ZMYNOTES"));
		assertEquals("0", noteMark("ZSHORTNAME='gen' and ZCHAPTER=2 and ZSECTION=1"));

		click(list, 0);
		chooseItem(2);
		// The jump intent carries the verse number as section. Starting the reader with it opens
		// Psalms 4:3.
		Intent jump = next(screen, BookContentActivity.class);
		assertEquals(3, jump.getIntExtra("section", 0));
		BookContentActivity reader = start(BookContentActivity.class, jump);
		assertEquals("詩篇 4篇 3節", text(reader, R.id.btnBook) + " " + text(reader, R.id.btnChapter) + " " + text(reader, R.id.btnSection));
	}

	/**
	 * Each call builds a fresh chapter screen and note list, so the editor loads the note as the
	 * database now holds it.
	 */
	private NoteEditActivity editorFromList() throws Exception {
		NoteActivity screen = notes();
		click(screen.findViewById(R.id.list_view), 0);
		chooseItem(0);
		return follow(screen, NoteEditActivity.class);
	}

	@Test
	public void editorSavesCopiesSharesJumpsAndDeletes() throws Exception {
		note("gen", 3, 2, "創世記", "old text", "2026-01-01 10:00:00");
		NoteEditActivity editor = editorFromList();
		assertEquals("創世記 3:2", text(editor, R.id.title));
		((EditText) editor.findViewById(R.id.txt_edit)).setText("new text");
		// The edited text must survive onResume. The share that follows uses the edit, not the
		// stored remark.
		editor.onResume(); // back from another app
		menu(editor, R.id.menu_item_share_action_provider_action_bar);
		Intent share = chosen(editor);
		assertEquals("創世記 3:2", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The sharing suffix follows the note text directly, and the subject is the verse
		// reference.
		assertEquals("new text（分享自中英對照聖經）", share.getStringExtra(Intent.EXTRA_TEXT));
		// Save finishes the editor, writes the edited remark and replaces the seeded date.
		menu(editor, R.id.menuSave);
		assertTrue(editor.isFinishing());
		assertEquals("new text", query("select ZREMARK from ZMYNOTES"));
		assertNotEquals("2026-01-01 10:00:00", query("select date from ZMYNOTES"));

		editor = editorFromList();
		assertEquals("new text", text(editor, R.id.txt_edit));
		((EditText) editor.findViewById(R.id.txt_edit)).setText("copied text");
		// Copy also saves, so both the clipboard and the database hold the new text.
		menu(editor, R.id.menuCopy);
		assertEquals("copied text", clipboard());
		assertEquals("copied text", query("select ZREMARK from ZMYNOTES"));

		editor = editorFromList();
		// Jump passes the verse as section 2 and sets the jump, findnotemark and jumpItem globals,
		// which carry the note's place to the reader.
		menu(editor, R.id.menuJump);
		assertEquals(2, next(editor, BookContentActivity.class).getIntExtra("section", 0));
		assertTrue(Globalvar.jump && Globalvar.findnotemark);
		assertEquals(3, Globalvar.jumpItem.chapter);

		editor = editorFromList();
		// Delete removes the note, resets the verse mark to 0 and clears clickedNote.
		menu(editor, R.id.menuDelete);
		assertEquals("0", query("select count(*) from ZMYNOTES"));
		assertEquals("0", noteMark("ZSHORTNAME='gen' and ZCHAPTER=3 and ZSECTION=2"));
		assertNull(Globalvar.clickedNote);
	}
}
