package hk.lorvodex.bible;

/** One verse; bookmark_pkey and note_pkey are 0 when the verse has no bookmark or note. */
public class BookContentItem {
	public int pkey;
	public int chapter;
	public int section;
	public String book_content_cht;
	public String book_content_eng;
	public String short_name;
	public String book_name;
	public int bookmark_pkey;
	public int note_pkey;
}
