/*
 * Exercises the copy, share, contact and store-rating menu actions of the chapter list and the
 * verse reader under Robolectric. The reader cases open Genesis chapter 1 and tap the second verse
 * row, so every action reads verse 2 as the selection. The assertions then inspect the clipboard,
 * the latest toast, or the intent that was either handed to the chooser or started directly.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import hk.itchurch.scenbible.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuActionsTest extends AppTestBase {

	/**
	 * Row index 1 is the second verse, so the actions below act on Genesis 1:2 rather than on the
	 * first verse, which is selected by default.
	 */
	private BookContentActivity readerAtVerse2() {
		BookContentActivity reader = start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 1));
		click(reader.findViewById(R.id.list_1), 1);
		return reader;
	}

	@Test
	public void copyPutsTheSelectedVerseOnTheClipboard() {
		BookContentActivity reader = readerAtVerse2();
		menu(reader, R.id.menuCopy);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("創世記第1章第2節示例經文：恩典的記念。\nSample verse Genesis 1:2, about a memorial of grace.",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已複製", ShadowToast.getTextOfLatestToast());

		// Setting eng_chinese to 2 switches the language mode on the already open reader. The
		// second copy then holds only the English line, which shows that copy reads the global on
		// each call.
		Globalvar.eng_chinese = 2;
		menu(reader, R.id.menuCopy);
		assertEquals("Sample verse Genesis 1:2, about a memorial of grace.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void shareOffersTheVerseWithItsReference() {
		BookContentActivity reader = readerAtVerse2();
		menu(reader, R.id.menu_item_share_action_provider_action_bar);
		Intent send = chosen(reader);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("創世記 1:2 （分享自中英對照聖經）", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body joins the Chinese text, the English text and the reference with blank lines,
		// while the subject carries the reference alone.
		assertEquals("創世記第1章第2節示例經文：恩典的記念。\n\nSample verse Genesis 1:2, about a memorial of grace.\n\n創世記 1:2 （分享自中英對照聖經）",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The address is a parameter because the chapter list and the reader each send contact mail to
	 * a different address. The body only has to contain the device maker and model somewhere.
	 */
	private static void assertContactMail(Activity screen, String address) {
		menu(screen, R.id.menuContact);
		Intent mail = chosen(screen);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { address }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("中英對照聖經", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.MANUFACTURER + " " + Build.MODEL));
	}

	/**
	 * Unlike share and contact, rating starts its view intent directly rather than through a
	 * chooser, so the check reads the next started activity.
	 */
	private static void assertStoreLink(Activity screen) {
		menu(screen, R.id.menuComment);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=hk.itchurch.scenbible", view.getDataString());
	}

	@Test
	public void contactAndCommentFromChaptersAndReader() {
		BookChapterActivity chapters = start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
		assertContactMail(chapters, "contact@support.example");
		assertStoreLink(chapters);
		BookContentActivity reader = readerAtVerse2();
		assertContactMail(reader, "feedback@app-support.example");
		assertStoreLink(reader);
	}
}
