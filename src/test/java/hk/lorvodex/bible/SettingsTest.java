/*
 * Covers the settings screen and what it changes. The size, colour and language controls restyle a
 * preview text. Save writes the single Z_SETTING row, while cancel and Up leave it untouched.
 * Start-up upgrades an older settings table, and the keep-awake option controls a wake lock and a
 * bound service. Values are read back through SQL, while Globalvar and the Screen statics show
 * what later screens use.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import hk.itchurch.scenbible.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class SettingsTest extends AppTestBase {

	private LocalSetting settings() {
		BookChapterActivity chapters = start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen"));
		menu(chapters, R.id.menu_setting);
		return follow(chapters, LocalSetting.class);
	}

	private static void bar(LocalSetting settings, int id, int progress) {
		((SeekBar) settings.findViewById(id)).setProgress(progress);
	}

	/**
	 * Settings live in the row with Z_PK 1, and each column comes back as text.
	 */
	private String setting(String column) {
		return query("select " + column + " from Z_SETTING where Z_PK=1");
	}

	/**
	 * Writes to bible.db directly, so a check can set up the schema or values that the next start
	 * must handle.
	 */
	private void exec(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bible.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}

	@Test
	public void barsSpinnerAndToggleRestyleThePreview() {
		LocalSetting settings = settings();
		TextView preview = settings.findViewById(R.id.textView1);
		assertEquals("1 創世記第1章第1節示例經文：盼望的歌聲。\n1 Sample verse Genesis 1:1, about a song of hope.", preview.getText().toString());

		// The size bar's progress becomes the preview's text size: 20 gives 20.
		bar(settings, R.id.seekBar_size, 20);
		assertEquals(20f, preview.getTextSize(), 0.01f);
		// The font colour bar indexes UserSetting.colorSet, and background position 1 gives dark
		// grey.
		bar(settings, R.id.seekBar_fontColor, 4);
		assertEquals(UserSetting.colorSet[4], preview.getCurrentTextColor());
		bar(settings, R.id.seekBar_bgColor, 1);
		assertEquals(Color.DKGRAY, ((ColorDrawable) preview.getBackground()).getColor());

		((Spinner) settings.findViewById(R.id.toggle_eng)).setSelection(2);
		// idle lets the spinner's selection callback run. Position 2 shows only English, and
		// position 1 shows only Chinese.
		idle();
		assertEquals("1 Sample verse Genesis 1:1, about a song of hope.", preview.getText().toString());
		((Spinner) settings.findViewById(R.id.toggle_eng)).setSelection(1);
		idle();
		assertEquals("1 創世記第1章第1節示例經文：盼望的歌聲。", preview.getText().toString());

		// The awake toggle flips has_awake, which is on before the click.
		settings.findViewById(R.id.toggle_awake).performClick();
		assertFalse(Globalvar.has_awake);
	}

	@Test
	public void saveStoresTheChoicesThatEveryScreenThenUses() {
		LocalSetting settings = settings();
		bar(settings, R.id.seekBar_size, 18);
		bar(settings, R.id.seekBar_fontColor, 10);
		bar(settings, R.id.seekBar_bgColor, 0);
		((Spinner) settings.findViewById(R.id.toggle_eng)).setSelection(1);
		idle();
		menu(settings, R.id.menuSave);
		assertTrue(settings.isFinishing());
		// The saved choices are language 1, font colour 10, background 0 and size 18.
		assertEquals("1", setting("Z_HAS_ENG"));
		assertEquals("10", setting("Z_FONT_COLOR"));
		assertEquals("0", setting("Z_BACK_COLOR"));
		assertEquals("18", setting("Z_FONT_SIZE"));

		BookActivity restarted = start(BookActivity.class, new Intent());
		ListView books = restarted.findViewById(R.id.list);
		// Background 0 renders as a black list background on the restarted book list.
		assertEquals(Color.BLACK, ((ColorDrawable) books.getBackground()).getColor());
		assertEquals("馬太福音", row(books, 0));
		BookContentActivity reader = start(BookContentActivity.class, new Intent().putExtra("short_name", "gen").putExtra("chapter", 1));
		ListView verses = reader.findViewById(R.id.list_1);
		TextView verse = verses.getAdapter().getView(1, null, verses).findViewById(R.id.bookindex);
		// Font colour 10 renders as white, and the verse text uses the saved size 18.
		assertEquals(Color.WHITE, verse.getCurrentTextColor());
		assertEquals(18f, verse.getTextSize(), 0.01f);
		RoboMenu menu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		assertEquals(R.drawable.add_bookmark1, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
	}

	@Test
	public void equalColoursAreSplitBeforeSaving() {
		// When the font and background colours are equal, save moves the font colour to the next
		// index, or to the previous one at the last index, and keeps the background: 0 becomes 1,
		// 4 becomes 5, and last becomes last minus 1.
		int last = UserSetting.colorSet.length - 1;
		int[][] cases = { { 0, 1 }, { 4, 5 }, { last, last - 1 } };
		for (int[] c : cases) {
			LocalSetting settings = settings();
			bar(settings, R.id.seekBar_fontColor, c[0]);
			bar(settings, R.id.seekBar_bgColor, c[0]);
			menu(settings, R.id.menuSave);
			assertEquals(String.valueOf(c[1]), setting("Z_FONT_COLOR"));
			assertEquals(String.valueOf(c[0]), setting("Z_BACK_COLOR"));
		}
	}

	@Test
	public void cancelAndHomeCloseWithoutSaving() {
		LocalSetting settings = settings();
		((Spinner) settings.findViewById(R.id.toggle_eng)).setSelection(2);
		idle();
		bar(settings, R.id.seekBar_size, 12);
		menu(settings, R.id.menuCancel);
		assertTrue(settings.isFinishing());
		LocalSetting again = settings();
		bar(again, R.id.seekBar_size, 14);
		menu(again, android.R.id.home);
		assertTrue(again.isFinishing());
		// Neither closing saved anything, so size 30 and language 0 remain, and the next screen
		// loads those values into Globalvar.
		assertEquals("30", setting("Z_FONT_SIZE"));
		assertEquals("0", setting("Z_HAS_ENG"));

		BookChapterActivity chapters = start(BookChapterActivity.class, new Intent().putExtra("short_name", "gen").putExtra("book_name", "創世記"));
		assertEquals(0, Globalvar.eng_chinese);
		assertEquals(30, Globalvar.fontSize);
		assertEquals("創世記", chapters.getActionBar().getTitle());
	}

	@Test
	public void startUpgradesAnOldSettingsTableAndKeepsItsChoices() {
		// Rebuilds Z_SETTING without its version and always_on columns and drops both display-name
		// columns from ZBOOK_INDEX. Starting the book list must then upgrade both tables.
		exec("DROP TABLE Z_SETTING");
		exec("CREATE TABLE Z_SETTING (Z_PK INTEGER PRIMARY KEY, Z_HAS_ENG NUMERIC NOT NULL, Z_FONT_COLOR NUMERIC NOT NULL, Z_BACK_COLOR NUMERIC NOT NULL, Z_FONT_SIZE NUMERIC NOT NULL)");
		exec("INSERT INTO Z_SETTING VALUES (1, 2, 3, 7, 22)");
		exec("ALTER TABLE ZBOOK_INDEX DROP COLUMN Z_DISPLAY_SHORTNAME");
		exec("ALTER TABLE ZBOOK_INDEX DROP COLUMN Z_DISPLAY_SHORTNAME_ENG");
		start(BookActivity.class, new Intent());
		// The upgrade sets version 14, restores the English short name (Rv for Z_PK 66), turns
		// always_on on and resets Z_HAS_ENG to 0. The stored colours and size are kept.
		assertEquals("14", setting("version"));
		assertEquals("Rv", query("select Z_DISPLAY_SHORTNAME_ENG from ZBOOK_INDEX where Z_PK=66"));
		assertEquals("1", setting("always_on"));
		assertEquals("0", setting("Z_HAS_ENG"));
		assertEquals("3", setting("Z_FONT_COLOR"));
		assertEquals("7", setting("Z_BACK_COLOR"));
		assertEquals("22", setting("Z_FONT_SIZE"));

		// A row at version 12 is upgraded again, so always_on and the language are reset once
		// more.
		exec("UPDATE Z_SETTING SET version = 12, always_on = 0, Z_HAS_ENG = 2");
		start(BookActivity.class, new Intent());
		assertEquals("1", setting("always_on"));
		assertEquals("0", setting("Z_HAS_ENG"));

		// At the current version the stored values stand: keep-awake off and language 2 reach
		// Globalvar.
		exec("UPDATE Z_SETTING SET always_on = 0, Z_HAS_ENG = 2");
		start(BookActivity.class, new Intent());
		assertEquals("0", setting("always_on"));
		assertEquals(2, Globalvar.eng_chinese);
		assertFalse(Globalvar.has_awake);
	}

	@Test
	public void keepAwakeHoldsTheLockAndServiceUntilSavedOff() {
		// The lock object is kept before the start, so the check can show that this same lock is
		// released later.
		PowerManager.WakeLock held = Screen.mWakeLock;
		start(BookActivity.class, new Intent());
		assertTrue(held.isHeld());
		assertNotNull(Screen.myService);
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		LocalSetting settings = settings();
		settings.findViewById(R.id.toggle_awake).performClick();
		menu(settings, R.id.menuSave);
		// Saving with keep-awake off releases the lock, unbinds the service and stores always_on
		// as 0.
		assertFalse(held.isHeld());
		assertFalse(Screen.mWakeLock.isHeld());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertEquals("0", setting("always_on"));

		// Later screens read has_awake when they start. With it off, the lock stays released;
		// setting it to true lets the note list take the lock again.
		start(SearchActivity.class, new Intent());
		assertFalse(Screen.mWakeLock.isHeld());
		Globalvar.has_awake = true;
		start(NoteActivity.class, new Intent());
		assertTrue(Screen.mWakeLock.isHeld());
	}
}
