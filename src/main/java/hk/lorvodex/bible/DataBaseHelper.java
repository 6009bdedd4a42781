/*
 * createDataBase must run before openDataBase, which keeps a read-write handle in mDataBase. close
 * shuts that handle before SQLiteOpenHelper's own. The schema comes only from the bible.sql asset,
 * since onCreate and onUpgrade are empty.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Opens the app's database, which createDataBase makes on first use from the SQL statements
 * shipped in assets.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "bible.db";
	private static final String DB_SOURCE = "bible.sql";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the helper itself never builds or migrates
		// tables.
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/** Runs the shipped statements, each ending a line with ';', into a new database file. */
	public void createDataBase() throws IOException {
		File file = mContext.getDatabasePath(DB_NAME);
		// Any existing file ends the method, so the asset runs only on first use and later asset
		// changes never reach an existing database.
		if (file.exists())
			return;
		// The databases directory may not exist before the first database is made.
		file.getParentFile().mkdirs();
		String script;
		try (InputStream in = mContext.getAssets().open(DB_SOURCE)) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			// All statements share one transaction: if one throws, setTransactionSuccessful is
			// skipped and endTransaction rolls every statement back.
			db.beginTransaction();
			// For example "CREATE TABLE a(x);\nINSERT INTO a VALUES(1);\n" gives two statements
			// and an empty tail. The tail is skipped by the trim check.
			for (String sql : script.split(";\n"))
				if (!sql.trim().isEmpty())
					db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// mDataBase stays null when openDataBase was never called.
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
