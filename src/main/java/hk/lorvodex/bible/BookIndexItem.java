/*
 * Filled from ZSHORTNAME, ZNAME and ZNAME_ENG. short_name and book_name go on to the chapter
 * screen.
 */
package hk.lorvodex.bible;

/** One book of the book list. */
public class BookIndexItem {
	public String short_name;
	public String book_name;
	public String book_name_eng;

	public BookIndexItem(String short_name, String book_name, String book_name_eng) {
		this.short_name = short_name;
		this.book_name = book_name;
		this.book_name_eng = book_name_eng;
	}
}
