package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "text_to_speech" table: the letters by server id. The id is the primary key, so a
 * plain scan returns them in letter order.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class TextToSpeechDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "text_to_speech.db";
    private static final int DATABASE_VERSION = 1;

    public TextToSpeechDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS text_to_speech ("
                + "id INTEGER PRIMARY KEY, "
                + "text_to_speech TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
