package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "theme" table: the themes by server id, with enable and selected flags as text.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class ThemeDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "theme.db";
    private static final int DATABASE_VERSION = 1;

    public ThemeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS theme ("
                + "id INTEGER PRIMARY KEY, "
                + "theme_type TEXT, "
                + "theme_name TEXT, "
                + "theme_description TEXT, "
                + "theme_enable TEXT, "
                + "theme_selected TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
