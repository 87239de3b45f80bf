package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "objects" table: one object per server id, with its letter (text_to_speech id), name,
 * image, sound, "sample" or pro type, image URL and enable flag as text.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class ObjectDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "object.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "objects";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TEXTTOSPEECHID = "text_to_speech_id";
    public static final String COLUMN_OBJECTNAME = "object_name";
    public static final String COLUMN_OBJECTSOUND = "object_sound";
    public static final String COLUMN_OBJECTIMAGE = "object_image";
    public static final String COLUMN_OBJECTSAMPLEPRO = "object_sample_pro";
    public static final String COLUMN_OBJECTIMAGEURL = "object_image_url";
    public static final String COLUMN_OBJECTENABLE = "object_enable";

    public ObjectDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_TEXTTOSPEECHID + " INTEGER, "
                + COLUMN_OBJECTNAME + " TEXT, "
                + COLUMN_OBJECTSOUND + " BLOB, "
                + COLUMN_OBJECTIMAGE + " BLOB, "
                + COLUMN_OBJECTSAMPLEPRO + " TEXT, "
                + COLUMN_OBJECTIMAGEURL + " TEXT, "
                + COLUMN_OBJECTENABLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
