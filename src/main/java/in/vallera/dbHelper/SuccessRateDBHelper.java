package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "success_rate" table: one row per finished lesson, with its level and counts. Ids are
 * not reused after a delete.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class SuccessRateDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "success_rate.db";
    private static final int DATABASE_VERSION = 1;

    public SuccessRateDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS success_rate ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "level INTEGER, "
                + "total INTEGER, "
                + "attempts INTEGER, "
                + "right INTEGER, "
                + "wrong INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
