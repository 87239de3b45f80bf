package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "theme_image" table: one picture per theme and letter (text_to_speech id). The local
 * id is assigned by the database.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class ThemeImageDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "theme_image.db";
    private static final int DATABASE_VERSION = 1;

    public ThemeImageDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS theme_image ("
                + "id INTEGER PRIMARY KEY, "
                + "theme_id INTEGER, "
                + "text_to_speech_id INTEGER, "
                + "theme_image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
