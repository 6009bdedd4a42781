/*
 * The setters change an index and its colorSet value together, so Globalvar's index and colour
 * fields never disagree. setToDB saves the indexes, which loadsetting turns back into colours.
 * Every load or save opens its own DataAdapter connection and closes it.
 */
package hk.lorvodex.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

/**
 * Loads the reading settings from row Z_PK 1 of Z_SETTING into Globalvar, and writes them back.
 * Colours are stored as indexes into colorSet.
 */
public class UserSetting {

	/**
	 * Eleven colours, so stored indexes must lie in 0 to 10; any other index throws. The defaults
	 * are index 0 (black) for text and 10 (white) for the background.
	 */
	public static final int[] colorSet = { Color.BLACK, Color.DKGRAY, Color.GRAY,
			Color.parseColor("#8B0000"), Color.parseColor("#00008B"), Color.parseColor("#006400"),
			Color.LTGRAY, Color.parseColor("#FFF8DC"), Color.parseColor("#E0F0FF"),
			Color.parseColor("#E8F5E9"), Color.WHITE };

	public static void loadsetting(Context context) {
		DataAdapter mDbHelper = new DataAdapter(context);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		Cursor cursor = mDbHelper.getSetting();
		// With no settings row, Globalvar keeps its current values.
		if (cursor.moveToFirst()) {
			Globalvar.eng_chinese = Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "Z_HAS_ENG"));
			setFontColorByIndex(Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "Z_FONT_COLOR")));
			setBgColorByIndex(Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "Z_BACK_COLOR")));
			setFontSize(Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "Z_FONT_SIZE")));
			// The value is read as text; only "1" turns keep-awake on, matching the 1 or 0 that
			// setToDB writes.
			Globalvar.has_awake = "1".equals(GlobalFunction.GetColumnValue(cursor, "always_on"));
		}
		cursor.close();
		mDbHelper.close();
	}

	public static void setFontSize(int size) {
		Globalvar.fontSize = size;
	}

	public static void setFontColorByIndex(int index) {
		Globalvar.font_color_index = index;
		Globalvar.fontColor = colorSet[index];
	}

	public static void setBgColorByIndex(int index) {
		Globalvar.bg_color_index = index;
		Globalvar.bgColor = colorSet[index];
		// The backup keeps the chosen colour so a screen can change bgColor and restore it later.
		Globalvar.bgColorbackup = Globalvar.bgColor;
		Globalvar.bgColorHighlight = highlightOf(Globalvar.bgColor);
	}

	/** The selected verse's background: a quarter of the way to white on a dark colour, to black on a light one. */
	static int highlightOf(int color) {
		// White sums to 765, which is at least 384, so it moves toward 0: (255*3+0)/4 = 191,
		// giving grey 191,191,191. Black sums to 0, so it moves toward 255: (0+255)/4 = 63 per
		// channel.
		int towards = Color.red(color) + Color.green(color) + Color.blue(color) < 384 ? 255 : 0;
		return Color.rgb((Color.red(color) * 3 + towards) / 4, (Color.green(color) * 3 + towards) / 4,
				(Color.blue(color) * 3 + towards) / 4);
	}

	public static void setToDB(Context context) {
		ContentValues values = new ContentValues();
		values.put("Z_HAS_ENG", Globalvar.eng_chinese);
		values.put("Z_FONT_COLOR", Globalvar.font_color_index);
		values.put("Z_BACK_COLOR", Globalvar.bg_color_index);
		values.put("Z_FONT_SIZE", Globalvar.fontSize);
		values.put("always_on", Globalvar.has_awake ? 1 : 0);
		DataAdapter mDbHelper = new DataAdapter(context);
		mDbHelper.createDatabase();
		mDbHelper.open("write");
		// Only the single settings row Z_PK 1 is written.
		mDbHelper.updaterow("Z_SETTING", "Z_PK=1", values);
		mDbHelper.close();
	}
}
