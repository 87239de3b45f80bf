package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "improve_area" table: one row per answer in a lesson, with its level, the alphabet and
 * the result as the text "true" or "false".
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class ImproveAreaDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "improve_area.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "improve_area";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_ALPHABET = "alphabet";
    public static final String COLUMN_RESULT = "result";

    public ImproveAreaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_LEVEL + " INTEGER, "
                + COLUMN_ALPHABET + " TEXT, "
                + COLUMN_RESULT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
