package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "object_sound" table: one sound per object id.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class SoundDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sound.db";
    private static final int DATABASE_VERSION = 1;

    public SoundDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS object_sound ("
                + "id INTEGER PRIMARY KEY, "
                + "sound BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
