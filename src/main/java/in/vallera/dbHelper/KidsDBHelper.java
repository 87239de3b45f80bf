package in.vallera.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "kids" table, used as a single row with the child's name, date of birth, nicknames and
 * picture.
 * The controller calls onCreate on every open, so the table is created only if missing.
 */
public class KidsDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "kids.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "kids";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DOB = "dob";
    public static final String COLUMN_NICK_NAME_1 = "nick_name_1";
    public static final String COLUMN_NICK_NAME_2 = "nick_name_2";
    public static final String COLUMN_NICK_NAME_3 = "nick_name_3";
    public static final String COLUMN_IMAGE = "image";

    public KidsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_DOB + " TEXT, "
                + COLUMN_NICK_NAME_1 + " TEXT, "
                + COLUMN_NICK_NAME_2 + " TEXT, "
                + COLUMN_NICK_NAME_3 + " TEXT, "
                + COLUMN_IMAGE + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
