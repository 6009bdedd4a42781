/*
 * Checks a fresh install: the database file exists with its expected settings and content row
 * count, and the launcher's list holds 66 rows whose text includes the first and last book titles.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import hk.itchurch.scenbible.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallMakesTheDatabaseAndListsAllBooks() {
		assertTrue(app.getDatabasePath("bible.db").exists());
		assertEquals("14", query("select version from Z_SETTING where Z_PK=1"));
		assertEquals("1", query("select always_on from Z_SETTING where Z_PK=1"));
		assertEquals("243", query("select count(*) from ZBOOK_CONTENT"));

		ListView list = launcher.findViewById(R.id.list);
		assertEquals(66, list.getAdapter().getCount());
		String all = "";
		// Ending each row with a newline makes the checks below match a title only where its row
		// text ends.
		for (int i = 0; i < 66; i++)
			all += row(list, i) + "\n";
		assertTrue(all.contains("創世記\nGenesis\n"));
		assertTrue(all.contains("啟示錄\nRevelation\n"));
	}
}
