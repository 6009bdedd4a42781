/*
 * Holds one chapter's number and its Chinese and English texts, with the book's short and display
 * names and extra info for opening that chapter.
 */
package hk.lorvodex.bible;

/** One chapter of the chapter list, shown by its first verse. */
public class BookChapterItem {
	public int book_chapter;
	public String book_chapter_cht;
	public String book_chapter_eng;
	public String short_name;
	public String book_name;
	public String info;

	public BookChapterItem(int book_chapter, String book_chapter_cht, String book_chapter_eng,
			String short_name, String book_name, String info) {
		this.book_chapter = book_chapter;
		this.book_chapter_cht = book_chapter_cht;
		this.book_chapter_eng = book_chapter_eng;
		this.short_name = short_name;
		this.book_name = book_name;
		this.info = info;
	}
}
