/*
 * Wraps the Bible reader's SQLite database, reached through a DataBaseHelper, in one object. The
 * flow is: construct, call createDatabase, call open, and then run queries and updates against
 * mDb, which stays null until open succeeds. Book-index and chapter reads return cursors that the
 * caller must close, while the scalar lookups close their own. Previous and next navigation each
 * return a single token-joined string. A single-row Z_SETTING table holds display options and a
 * schema version that checkupgrade uses to bring older databases forward, and a set of generic
 * helpers runs caller-built SQL, inserts, updates and deletes.
 */
package hk.lorvodex.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataAdapter {

	protected static final String TAG = "DataAdapter";

	/**
	 * Kept only to build the helper in the constructor.
	 */
	private final Context mContext;
	/**
	 * Live handle for every query. It is set by open and replaced inside checkupgrade after an
	 * upgrade, so it may change identity while the adapter is in use.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Source of both the first-open work and the handles that open and checkupgrade store in mDb.
	 */
	private DataBaseHelper mDbHelper;

	public DataAdapter(Context context) 
	{
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	/**
	 * Returns this so calls can chain as new DataAdapter(ctx).createDatabase().open("write"). An
	 * IOException from the helper becomes java.lang.Error, which is not an Exception, so callers'
	 * catch (Exception) blocks will not stop it.
	 */
	public DataAdapter createDatabase() throws SQLException 
	{
		try 
		{
			mDbHelper.createDataBase();
		} 
		catch (IOException mIOException) 
		{
			Log.e("DataAdapter", mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Only the exact, case-sensitive string "write" yields a writable handle; "read", "Write" or
	 * any other value gives a readable one. A null type throws NullPointerException from equals,
	 * which the SQLException catch does not handle.
	 */
	public DataAdapter open(String type) throws SQLException 
	{
		try 
		{
			// The helper's own open is closed straight away, before a fresh handle is requested
			// from it on the next lines.
			mDbHelper.openDataBase();
			mDbHelper.close();
			if (type.equals("write"))
	        		mDb = mDbHelper.getWritableDatabase();
			else
	        		mDb = mDbHelper.getReadableDatabase();
		} 
		catch (SQLException mSQLException) 
		{
			Log.e("DataAdapter", "open >>"+ mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Closes through the helper. The mDb field is not cleared, so it still points at the closed
	 * handle until open is called again.
	 */
	public void close() 
	{
		mDbHelper.close();
	}

// *****************************************************************************************************************************
// For Bible
// *****************************************************************************************************************************
	public Cursor getBookIndex() 
	{
		try 
		{
			// Every index row, ordered by version column. The caller owns the cursor and must
			// close it.
			String sql = "SELECT * FROM ZBOOK_INDEX order by ZVERSION";
			Cursor mCur = mDb.rawQuery(sql, null);
			return mCur;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookIndex >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public Cursor getBookChapter(final String shortName) 
	{
		try 
		{
			// Selecting only section 1 gives one row per chapter, in chapter order, so a book of
			// 50 chapters yields 50 rows as long as each chapter has a section 1.
			String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZSECTION=1 order by ZCHAPTER";
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			return mCur;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}
	
	public Cursor getBookContent(final String shortName, final Integer chapter) 
	{
		try 
		{
			// The chapter number is spliced into the SQL text while the short name is bound as a
			// parameter. The rows of that chapter come back ordered by section, and the caller
			// closes the cursor.
			String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
			Log.d(TAG, sql);
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			return mCur;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * Example for chapter 3 of a book: chap_no becomes 2 and the caller's shortName and bookName
	 * come back unchanged. For chapter 1 of the book with display order 5, the index row with
	 * display order 4 supplies its total chapter count as the chapter, plus its short and full
	 * names.
	 */
	public String getPrevContent(String shortName, final Integer chapter, String bookName)
	{
		try 
		{
			Integer display_order = 0;
			// Reads the book's position from the content table's ZINDEX_DISPLAYORDER column. This
			// must agree with ZDISPLAYORDER in ZBOOK_INDEX for the lookup below to find the
			// neighbouring book.
			String sql = "SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			// display_order stays 0 when the book and chapter have no rows, which the chapter-1
			// path then wraps to book 66.
			if (mCur.moveToNext()){
				display_order = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));
			}
			mCur.close();
			// Unboxing a null chapter throws NullPointerException here, outside the SQLException
			// handler.
			Integer chap_no = chapter - 1;
			if (chap_no <= 0)
			{
				// Step back to the last chapter of the previous book, wrapping to the last book
				display_order--;
				// The first book, at display order 1, steps to 0 and wraps to 66, so going back
				// from its chapter 1 lands on the last chapter of book 66.
				if (display_order <= 0) display_order = 66;
				sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+display_order;
				mCur = mDb.rawQuery(sql, null);
				// If no index row has that display order, shortName and bookName keep the caller's
				// values and chap_no stays 0, so the result names chapter 0 of the current book.
				if (mCur.moveToNext())
				{
					chap_no = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER")); 
					shortName = mCur.getString(mCur.getColumnIndex("ZSHORTNAME")); 
					bookName = mCur.getString(mCur.getColumnIndex("ZNAME")); 
				}
				mCur.close();
			}
			if (display_order <= 0) display_order = 66;
			if (display_order > 66) display_order = 1;
			// Previous-chapter result is packed as short name, chapter and book name joined by the
			// literal "ooxxxxoo"; callers split on that token, so none of the three parts may
			// contain it. The 1..66 clamps before it only touch display_order, which is not part of
			// the result.
			return shortName + "ooxxxxoo" + chap_no + "ooxxxxoo" + bookName;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getPrevContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * Returns the same "ooxxxxoo"-joined form as getPrevContent. Example: in a book of 50
	 * chapters, chapter 12 gives chapter 13 of the same book, and chapter 50 gives 51 > 50, so the
	 * result is chapter 1 of the book at the next display order.
	 */
	public String getNextContent(String shortName, final Integer chapter, String bookName)
	{
		try 
		{
			
			Integer display_order = 0;
			// When the short name and chapter have no content rows, display_order stays 0. No
			// index row then matches, total stays 0, and any chapter moves on to chapter 1 of
			// display order 1.
			String sql = "SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			if (mCur.moveToNext()){
				display_order = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));
			}
			mCur.close();
			Integer chap_no = chapter + 1;
			Integer total = 0;
			// Looks up the current book's chapter count by its display order; a missing row leaves
			// total at 0.
			sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+display_order;
			mCur = mDb.rawQuery(sql, null);
			if (mCur.moveToNext())
				total = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER")); 
			mCur.close();
			if (chap_no > total)
			{
				// Move on to the first chapter of the next book, wrapping to the first book
				display_order++;
				// Book 66 wraps forward to display order 1.
				if (display_order > 66) display_order = 1;
				chap_no = 1;
				sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+display_order;
				mCur = mDb.rawQuery(sql, null);
				// If the next book has no index row, the caller's names are kept and the result is
				// chapter 1 of the current book.
				if (mCur.moveToNext())
				{
					shortName = mCur.getString(mCur.getColumnIndex("ZSHORTNAME")); 
					bookName = mCur.getString(mCur.getColumnIndex("ZNAME")); 
				}
				mCur.close();
			}
			if (display_order <= 0) display_order = 1;
			if (display_order > 66) display_order = 66;
			return shortName + "ooxxxxoo" + chap_no + "ooxxxxoo" + bookName;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getPrevContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	
// *****************************************************************************************************************************
// For Employee
// *****************************************************************************************************************************
public boolean SaveEmployee(String Id, String Name) {
	try {
		// Initialise the table columns by using the ContentValues class
		ContentValues cVal = new ContentValues();
		// Inserts one Employees row. Any exception is logged and turns into false, and true is
		// returned whenever the insert call returns normally.
		cVal.put("Name", Id);
		cVal.put("Email", Name);

		// Now Insert the values into the database
		mDb.insert("Employees", null, cVal);

		Log.d("SaveEmployee","informationsaved");
		return true;
	} catch (Exception e) {
		Log.d("SaveEmployee",e.toString());
		return false;
	}
}

// *****************************************************************************************************************************
// For Setting
// *****************************************************************************************************************************
public void update_version(int version)
{
	// Writes the given number into the version column of Z_SETTING.
	Log.d(TAG, "update_version");
	try 
	{
		try 
		{
			// Initialise the table columns by using the ContentValues class
			ContentValues cVal = new ContentValues();
			cVal.put("version", version);

			// The "1=1" clause updates every row, and Z_SETTING is kept at one row by
			// insert_setting's fixed key. Any failure is logged and swallowed, so the caller gets
			// no sign that the write did not happen.
			mDb.update("Z_SETTING", cVal, "1=1", null);
		} 
		catch (Exception e) 
			{ Log.d(TAG, "update_version error="+e.toString()); }
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "update_version >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public void create_setting()
{
	try 
	{
		// Builds the settings table with a fixed primary key column and five required numeric
		// columns, then seeds it. If CREATE fails, for example because the table already exists,
		// the exception is logged and insert_setting is skipped, so an existing row is left alone.
		mDb.execSQL("CREATE TABLE Z_SETTING (\n"+
				"                    Z_PK INTEGER PRIMARY KEY,\n" + 
				"                    Z_HAS_ENG NUMERIC NOT NULL,\n" + 
				"                    Z_FONT_COLOR NUMERIC NOT NULL,\n" +
				"                    Z_BACK_COLOR NUMERIC NOT NULL,\n" + 
				"                    Z_FONT_SIZE NUMERIC NOT NULL,\n" +
				"                    version NUMERIC NOT NULL\n"+
		"            );");
		insert_setting();
	} 
	catch (Exception e) 
		{ Log.d(TAG, "create_setting error="+e.toString()); }
}

public void insert_setting()
{
	try 
	{
		// Fixed key 1 is the row that getSetting and UpdateSetting address. Version 0 makes the
		// next checkupgrade run every step. Because Z_PK is the primary key, a second call cannot
		// add a second row.
		ContentValues cVal = new ContentValues();
		cVal.put("Z_PK", 1);
		cVal.put("Z_HAS_ENG", 1);
		cVal.put("Z_FONT_COLOR", 0);
		cVal.put("Z_BACK_COLOR", 10);
		cVal.put("Z_FONT_SIZE", 30);
		cVal.put("version", 0);
		mDb.insert("Z_SETTING", null, cVal);
	} 
	catch (Exception e) 
		{ Log.d(TAG, "insert_setting error="+e.toString()); }
}

/**
 * Brings an older database schema up to version 14, one step per version. Each step is guarded by
 * "version < N", so a database at any version runs only the later steps. Each ALTER sits in its
 * own try/catch, so a column that already exists is logged and skipped and the steps can be
 * replayed safely.
 */
public void checkupgrade()
{
	try 
	{
		String sql = "SELECT * FROM Z_SETTING";
		// Only the first row is read. With an empty table, pk and version both stay 0.
		Cursor cur = mDb.rawQuery(sql, null);
		Integer version = 0, pk = 0;
		boolean again = false;
		if (cur.moveToFirst()) 
		{
			pk = cur.getInt(cur.getColumnIndex("Z_PK")); 
			try 
			{
				// On a schema with no version column, getColumnIndex gives -1 and getInt throws.
				// The catch then leaves version at 0, which sends the database through every step.
				version = cur.getInt(cur.getColumnIndex("version")); 
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "getsetting error="+e.toString());
			}
		}
		// Step 1 adds the version column and records 1. It updates the existing row by its key, or
		// inserts a new row and keeps the returned row id as pk when the table was empty.
		if (version < 1)
		{
			again = true;
			try 
			{
				mDb.execSQL("ALTER table Z_SETTING ADD COLUMN version NUMERIC");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade1 error="+e.toString());
			}
			// Initialise the table columns by using the ContentValues class
			ContentValues cVal = new ContentValues();
			cVal.put("version", 1);
			if (pk != 0)
			{
				mDb.update("Z_SETTING", cVal, "Z_PK="+pk, null);
			}
			else
			{
				pk = (int) mDb.insert("Z_SETTING", null, cVal);
			}
			version = 1;
		}
		// Step 2 adds a text date column to both the notes and bookmark tables. Each ALTER is
		// guarded separately so one existing column does not block the other.
		if (version < 2)
		{
			again = true;
			try 
			{
				mDb.execSQL("ALTER table ZMYNOTES ADD COLUMN date TEXT");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade2 error="+e.toString());
			}
			try 
			{
				mDb.execSQL("ALTER table ZBOOKMARK ADD COLUMN date TEXT");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade2 error="+e.toString());
			}
			version = 2;
		}
		// Step 3 adds two numeric columns to the content table, bookmark_pkey and note_pkey.
		if (version < 3)
		{
			again = true;
			try 
			{
				mDb.execSQL("ALTER table ZBOOK_CONTENT ADD COLUMN bookmark_pkey NUMERIC");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade3 error="+e.toString());
			}
			try 
			{
				mDb.execSQL("ALTER table ZBOOK_CONTENT ADD COLUMN note_pkey NUMERIC");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade3 error="+e.toString());
			}
			version = 3;
		}
		// Versions 4 to 8 have no step of their own. A database at version 5 goes straight into
		// this block, which adds always_on, sets it to 1 and sets Z_HAS_ENG to 0 on every row.
		if (version < 9)
		{
			again = true;
			try 
			{
				mDb.execSQL("ALTER table Z_SETTING ADD COLUMN always_on INTEGER");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade9 error="+e.toString());
			}
			try 
			{
				// Initialise the table columns by using the ContentValues class
				ContentValues cVal = new ContentValues();
				cVal.put("always_on", "1");
				mDb.update("Z_SETTING", cVal, "1=1", null);
			} 
			catch (Exception e) 
				{ Log.d(TAG, "upgrade9 error="+e.toString()); }
			// Initialise the table columns by using the ContentValues class
			try 
			{
				ContentValues cVal = new ContentValues();
				cVal.put("Z_HAS_ENG", "0");
				mDb.update("Z_SETTING", cVal, "1=1", null);
			} 
			catch (Exception e) { }
			version = 9;
		}
		// Step 11 changes nothing in the schema, only the version number.
		if (version < 11)
		{
			again = true;
			version = 11;
		}
		if (version < 12)
		{
			again = true;
			// Each ALTER has its own try, so a column that is already there, such as always_on
			// from step 9, is logged and skipped and the 66 short-name updates still run.
			try 
			{
				try { mDb.execSQL("ALTER table ZBOOK_INDEX ADD COLUMN Z_DISPLAY_SHORTNAME TEXT"); }
				catch (Exception e) { Log.d(TAG, "upgrade12 error="+e.toString()); }
				try { mDb.execSQL("ALTER table ZBOOK_INDEX ADD COLUMN Z_DISPLAY_SHORTNAME_ENG TEXT"); }
				catch (Exception e) { Log.d(TAG, "upgrade12 error="+e.toString()); }
				try { mDb.execSQL("ALTER table Z_SETTING ADD COLUMN always_on INTEGER"); }
				catch (Exception e) { Log.d(TAG, "upgrade12 error="+e.toString()); }
				// This statement has no try of its own. If it fails, the step's outer catch logs
				// the error and the 66 short-name updates below are skipped, but version still
				// advances to 12.
				mDb.execSQL("update Z_SETTING set always_on = 1 where 1 = 1");
				// Display short names of the 66 books, keyed by Z_PK
				ContentValues cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Gn");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Gn");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=1", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ex");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ex");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=2", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Lv");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Lv");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=3", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Nm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Nm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=4", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Dt");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Dt");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=5", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Js");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Js");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=6", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jg");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jg");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=7", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Rt");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Rt");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=8", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Sm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Sm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=9", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Sm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Sm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=10", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Kn");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Kn");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=11", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Kn");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Kn");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=12", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Ch");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Ch");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=13", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Ch");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Ch");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=14", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ez");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ez");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=15", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Nh");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Nh");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=16", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Es");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Es");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=17", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jb");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jb");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=18", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ps");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ps");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=19", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Pr");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Pr");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=20", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ec");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ec");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=21", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Sn");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Sn");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=22", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Is");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Is");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=23", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jr");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jr");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=24", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Lm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Lm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=25", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ek");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ek");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=26", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Dn");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Dn");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=27", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Hs");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Hs");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=28", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jl");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jl");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=29", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Am");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Am");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=30", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ob");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ob");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=31", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jn");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jn");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=32", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Mc");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Mc");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=33", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Na");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Na");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=34", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Hk");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Hk");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=35", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Zp");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Zp");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=36", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Hg");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Hg");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=37", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Zc");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Zc");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=38", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ml");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ml");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=39", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Mt");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Mt");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=40", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Mr");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Mr");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=41", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Lk");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Lk");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=42", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jh");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jh");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=43", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ac");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ac");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=44", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Rm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Rm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=45", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Cr");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Cr");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=46", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Cr");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Cr");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=47", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Gl");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Gl");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=48", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ep");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ep");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=49", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Ph");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Ph");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=50", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Cl");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Cl");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=51", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Th");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Th");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=52", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Th");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Th");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=53", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Tm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Tm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=54", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Tm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Tm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=55", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Tt");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Tt");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=56", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Pl");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Pl");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=57", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Hb");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Hb");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=58", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jm");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jm");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=59", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Pt");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Pt");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=60", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Pt");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Pt");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=61", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "1Jh");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "1Jh");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=62", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "2Jh");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "2Jh");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=63", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "3Jh");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "3Jh");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=64", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Jd");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Jd");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=65", null);
				cVal = new ContentValues();
				cVal.put("Z_DISPLAY_SHORTNAME", "Rv");
				cVal.put("Z_DISPLAY_SHORTNAME_ENG", "Rv");
				mDb.update("ZBOOK_INDEX", cVal, "Z_PK=66", null);
			} 
			catch (Exception e) 
				{ Log.d(TAG, "upgrade12 error="+e.toString()); }
			version = 12;
		}
		// Step 13 repeats step 12's ENG column ALTER. After step 12 that column normally exists,
		// so the usual outcome is a logged error and a version bump.
		if (version < 13)
		{
			again = true;
			try 
			{
				mDb.execSQL("ALTER table ZBOOK_INDEX ADD COLUMN Z_DISPLAY_SHORTNAME_ENG TEXT");
			} 
			catch (Exception e) 
				{ Log.d(TAG, "upgrade13 error="+e.toString()); }
			version = 13;
		}
		// Step 14 repeats the step 9 work: it adds always_on if it is absent, sets it to 1 and
		// clears Z_HAS_ENG on every row. Any database that reached version 9 before this release
		// runs this step too.
		if (version < 14)
		{
			again = true;
			try 
			{
				mDb.execSQL("ALTER table Z_SETTING ADD COLUMN always_on INTEGER");
			} 
			catch (Exception e) 
			{
				Log.d(TAG, "upgrade14 error="+e.toString());
			}
			try 
			{
				// Initialise the table columns by using the ContentValues class
				ContentValues cVal = new ContentValues();
				cVal.put("always_on", "1");
				mDb.update("Z_SETTING", cVal, "1=1", null);
			} 
			catch (Exception e) 
				{ Log.d(TAG, "upgrade14 error="+e.toString()); }
			// Initialise the table columns by using the ContentValues class
			try 
			{
				ContentValues cVal = new ContentValues();
				cVal.put("Z_HAS_ENG", "0");
				mDb.update("Z_SETTING", cVal, "1=1", null);
			} 
			catch (Exception e) { }
			version = 14;
		}
		// Set only when at least one step ran. The final version, 14 after a full pass, is written
		// through update_version to every row. The cursor and database are then closed, and a new
		// writable handle is taken from the helper, so an adapter opened for reading holds a
		// writable mDb afterwards.
		if (again == true)
		{
			Log.d(TAG, "reopen row");
			update_version(version);
			cur.close();
			mDb.close();
			mDb = mDbHelper.getWritableDatabase();
			sql = "SELECT * FROM Z_SETTING";
			// The re-query cursor is opened and then closed on the next line without being read.
			cur = mDb.rawQuery(sql, null);
		}
		cur.close();
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "Z_SETTING >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public Cursor getSetting()
{
	try 
	{
		// Returns the single settings row by key, or an empty cursor when it is absent. The caller
		// must close it.
		String sql = "SELECT * FROM Z_SETTING WHERE Z_PK='1'";
		Cursor mCur = mDb.rawQuery(sql, null);
		return mCur;
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "Z_SETTING >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public void UpdateSetting(String param)
{
	try 
	{
		// The param string is placed verbatim after SET, so the caller must pass a complete
		// assignment list such as "Z_FONT_SIZE=30, Z_BACK_COLOR=10". Only the row with key 1
		// changes.
		String sql =	"UPDATE Z_SETTING " +
				"SET " + param + " WHERE Z_PK='1'";
		mDb.execSQL(sql);
		return;
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public Cursor getrecord(String sql)
{
	try 
	{
		// Runs the caller's SQL exactly as given, with no bound arguments. The caller owns and
		// must close the returned cursor.
		Log.d(TAG, "getsetting="+sql);
		Cursor mCur = mDb.rawQuery(sql, null);
		return mCur;
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "getrecord >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public boolean deleterecord(String table, String where)
{
	try 
	{
		// A null where removes every row of the table. The result is true only when at least one
		// row was deleted.
		return mDb.delete(table,where,null) > 0;
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "deleterecord >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public long addnew(String table, ContentValues val)
{
	try 
	{
		// Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure instead of
		// throwing.
		return mDb.insert(table,null,val);
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "addnew >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

public long updaterow(String table, String where, ContentValues val)
{
	try 
	{
		// Returns the number of rows changed. A null where applies the values to every row.
		return mDb.update(table,val,where,null);
	} 
	catch (SQLException mSQLException) 
	{
		Log.e(TAG, "updaterow >>"+ mSQLException.toString());
		throw mSQLException;
	}
}

	public int getMaxChapter(final String shortName) 
	{
		try 
		{
			int maxChapter = 1;
			// An aggregate without GROUP BY returns exactly one row, so the value comes from MAX.
			// For a short name with no content rows, that value is SQL NULL.
			String sql = "SELECT MAX(ZCHAPTER) AS MAXCHAPTER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? order by ZSECTION";
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			if (mCur.moveToNext())
				maxChapter = mCur.getInt(mCur.getColumnIndex("MAXCHAPTER"));
			mCur.close();
			return maxChapter;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public int getMaxSection(final String shortName, final Integer chapter) 
	{
		try 
		{
			int maxSection = 1;
			// As in getMaxChapter, the single aggregate row supplies the value. The chapter is
			// spliced into the SQL text and the short name is bound.
			String sql = "SELECT MAX(ZSECTION) AS MAXSECTION FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER=" + chapter;
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			if (mCur.moveToNext())
				maxSection = mCur.getInt(mCur.getColumnIndex("MAXSECTION"));
			mCur.close();
			return maxSection;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public String getBookName(final String shortName) 
	{
		try 
		{
			String ret = "";
			// The full name comes from the content table's ZINDEX_NAME column. Only the first
			// distinct value is used, and an unknown short name gives "".
			String sql = "SELECT DISTINCT(ZINDEX_NAME) FROM ZBOOK_CONTENT WHERE ZSHORTNAME=?";
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			if (mCur.moveToNext())
				ret = mCur.getString(mCur.getColumnIndex("ZINDEX_NAME"));
			mCur.close();
			return ret;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}

	public String getBookName_Eng(final String shortName) 
	{
		try 
		{
			String ret = "";
			// Unlike getBookName, the English name comes from the index table. The method returns
			// "" when no index row has this short name.
			String sql = "SELECT DISTINCT(ZNAME_ENG) FROM ZBOOK_INDEX WHERE ZSHORTNAME=?";
			Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(shortName) });
			if (mCur.moveToNext())
				ret = mCur.getString(mCur.getColumnIndex("ZNAME_ENG"));
			mCur.close();
			return ret;
		} 
		catch (SQLException mSQLException) 
		{
			Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}
}
