/*
 * Persists a single settings record in the "setting" table of the SettingDBHelper database and
 * reads it back as a SettingModel. Callers first open the connection with openDBWrite or
 * openDBRead, which set the shared database field that every other method uses. They then call
 * insertSetting or getSetting, and finally closeDB. Boolean flags are written as their text form
 * and parsed back, while the two counts are stored as integers. insertSetting inserts only when
 * the table is empty and otherwise updates by id, so it never adds a row while one exists.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.SettingDBHelper;
import in.vallera.model.SettingModel;

public class SettingDBController {

    private SQLiteDatabase database;

    private SettingDBHelper DBHelper;

    /**
     * Projection used by both queries. It must name every column that cursorToModel looks up,
     * since getColumnIndex returns -1 for a column absent from the cursor.
     */
    private String[] allColumns = {

            "id",
            "premier",
            "s_on_fb",
            "like_us",
            "s_on_fb_count",
            "level1_full_access",
            "level2_full_access",
            "level3_full_access",
            "level4_full_access",
            "download_theme_access",
            "download_object_access",
            "rate_us",
            "download_object_count"
    };

    public SettingDBController(Context context) {
        DBHelper = new SettingDBHelper(context);
    }

    /**
     * Call this or openDBRead before any other method, as database stays null until then. The
     * helper's onCreate is also invoked directly on every open, so whatever it does runs each
     * time, not only when the file is first made.
     */
    public void openDBWrite() throws SQLException {
        database = DBHelper.getWritableDatabase();
        DBHelper.onCreate(database);
    }

    public void openDBRead() throws SQLException {
        database = DBHelper.getReadableDatabase();
        DBHelper.onCreate(database);
    }

    /**
     * Closes through the helper; open again before any further query, since the database field
     * still refers to the closed connection.
     */
    public void closeDB() {
        DBHelper.close();
    }

    /**
     * Flags are stored via toString, so a Boolean true becomes the text "true"; none of the flag
     * getters may return null here, or toString throws. Example: on an empty table the values are
     * inserted; on a later call carrying ID 1, the row with id 1 is updated, and if no row has
     * that ID nothing changes.
     */
    public void insertSetting(SettingModel setting) {
        ContentValues values = new ContentValues();
        values.put("premier", setting.getPremier().toString());
        values.put("level1_full_access", setting.getLevel1FullAccess().toString());
        values.put("level2_full_access", setting.getLevel2FullAccess().toString());
        values.put("level3_full_access", setting.getLevel3FullAccess().toString());
        values.put("level4_full_access", setting.getLevel4FullAccess().toString());
        values.put("download_theme_access", setting.getDownloadThemeAccess().toString());
        values.put("download_object_access", setting.getDownloadObjectAccess().toString());
        values.put("rate_us", setting.getRateUs().toString());
        values.put("s_on_fb", setting.getShareOnFB().toString());
        values.put("like_us", setting.getLikeUs().toString());
        values.put("s_on_fb_count", setting.getShareOnFBCount());
        values.put("download_object_count", setting.getDownloadObjectCount());

        if(!isExists()){
            database.insert("setting", null, values);
        }
        else{
            database.update("setting", values, ("id" + " = " + setting.getID()), null);
        }

    }

    /**
     * Returns the first row found, or a new SettingModel with its default field values when the
     * table is empty, so callers never receive null.
     */
    public SettingModel getSetting(){
        SettingModel settingModel = new SettingModel();
        Cursor cursor = database.query("setting", allColumns, null, null, null, null, null);
        Integer count = cursor.getCount();
        if(count > 0){
            cursor.moveToFirst();
            settingModel = cursorToModel(cursor);
        }
        cursor.close();
        return settingModel;
    }

    /**
     * Each text flag goes through Boolean.parseBoolean, which yields true only for "true" ignoring
     * case; null or any other text becomes false. Assumes the cursor is already positioned on a
     * row.
     */
    private SettingModel cursorToModel(Cursor cursor) {
        SettingModel settingModel = new SettingModel();
        settingModel.setID(cursor.getInt(cursor.getColumnIndex("id")));
        settingModel.setPremier(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("premier"))));
        settingModel.setLevel1FullAccess(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("level1_full_access"))));
        settingModel.setLevel2FullAccess(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("level2_full_access"))));
        settingModel.setLevel3FullAccess(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("level3_full_access"))));
        settingModel.setLevel4FullAccess(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("level4_full_access"))));
        settingModel.setDownloadThemeAccess(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("download_theme_access"))));
        settingModel.setDownloadObjectAccess(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("download_object_access"))));
        settingModel.setRateUs(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("rate_us"))));
        settingModel.setShareOnFB(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("s_on_fb"))));
        settingModel.setLikeUs(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("like_us"))));
        settingModel.setShareOnFBCount(cursor.getInt(cursor.getColumnIndex("s_on_fb_count")));
        settingModel.setDownloadObjectCount(cursor.getInt(cursor.getColumnIndex("download_object_count")));
        return settingModel;
    }

    /**
     * True when the table holds at least one row of any id. Unlike the checks in the other
     * controllers, this does not filter by id.
     */
    private Boolean isExists(){
        Boolean exists = true;
        Cursor cursor = database.query("setting", allColumns, null, null, null, null, null);
        Integer count = cursor.getCount();
        if (count.equals(0)){
            exists = false;
        }
        cursor.close();
        return exists;
    }

}
