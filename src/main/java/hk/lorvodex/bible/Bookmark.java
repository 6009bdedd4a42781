package hk.lorvodex.bible;

/** A row of ZBOOKMARK; section 0 marks the "No Record" placeholder. */
public class Bookmark {
	public int pkey;
	public String date;
	public int section;
	public int chapter;
	public String short_name;
	public String book_name;
	public String book_verse;
}
