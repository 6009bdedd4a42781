package hk.lorvodex.bible;

/**
 * State shared by every screen: the reading settings that UserSetting loads and saves, the keep-awake
 * Screen, the verse or note a screen hands to the next one, and the purchases made in this run.
 */
public class Globalvar {
	/** 0 shows Chinese and English, 1 Chinese only, 2 English only. */
	public static int eng_chinese = 0;
	public static int fontSize = 30;
	public static int font_color_index = 0;
	public static int bg_color_index = 10;
	public static int fontColor = UserSetting.colorSet[font_color_index];
	public static int bgColor = UserSetting.colorSet[bg_color_index];
	public static int bgColorbackup = bgColor;
	public static int bgColorHighlight = UserSetting.highlightOf(bgColor);
	public static boolean has_awake = false;
	/** Set when a screen has taken the wake lock, cleared when Save releases it. */
	public static boolean release = false;
	public static Screen screen;

	/** A screen that opens the reader at jumpItem sets jump and findnotemark. */
	public static boolean jump = false;
	public static boolean findnotemark = false;
	public static BookContentItem jumpItem;
	public static BookContentItem clickedBookContentItem;
	public static Note clickedNote;

	/** Only a purchase reported by the store sets these. */
	public static boolean purchased_book_mark = false;
	public static boolean purchased_note = false;
	public static boolean purchased_removal_ad = false;
}
