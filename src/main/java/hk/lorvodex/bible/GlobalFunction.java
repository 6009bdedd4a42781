package hk.lorvodex.bible;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

public class GlobalFunction {

	/** The column's value as text, or null when it is NULL. */
	public static String GetColumnValue(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	/** Doubles single quotes, so that the value can stand inside a quoted SQL literal. */
	public static String toInputSQL(String value) {
		return value.replace("'", "''");
	}

	public static String device_model() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String device_id(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void ShowMessageBox(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
