package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "setting" table, used as a single row of flags (the text "true" or "false") and
 * counters.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class SettingDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "setting.db";
    private static final int DATABASE_VERSION = 1;

    public SettingDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS setting ("
                + "id INTEGER PRIMARY KEY, "
                + "premier TEXT, "
                + "s_on_fb TEXT, "
                + "like_us TEXT, "
                + "s_on_fb_count INTEGER, "
                + "level1_full_access TEXT, "
                + "level2_full_access TEXT, "
                + "level3_full_access TEXT, "
                + "level4_full_access TEXT, "
                + "download_theme_access TEXT, "
                + "download_object_access TEXT, "
                + "rate_us TEXT, "
                + "download_object_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
