/*
 * Stores and loads SoundModel records, each an integer id and a byte blob, in the "object_sound"
 * table of the SoundDBHelper database. openDBWrite or openDBRead must run first to set the shared
 * database field that the other methods use. createSound acts as an upsert keyed on the caller's
 * id. The read methods either list every row or fetch one by id.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.SoundDBHelper;
import in.vallera.model.SoundModel;

import java.util.ArrayList;
import java.util.List;

public class SoundDBController {

    private SQLiteDatabase database;

    private SoundDBHelper DBHelper;

    private String[] allColumns = {
            "id",
            "sound"
    };

    public SoundDBController(Context context) {
        DBHelper = new SoundDBHelper(context);
    }

    public void openDBWrite() throws SQLException {
        database = DBHelper.getWritableDatabase();
        DBHelper.onCreate(database);
    }

    public void openDBRead() throws SQLException {
        database = DBHelper.getReadableDatabase();
        DBHelper.onCreate(database);
    }

    public void closeDB() {
        DBHelper.close();
    }

    /**
     * The caller's id is written explicitly, so an inserted row keeps that id. isExists runs a
     * separate query first: if a row with this id is found it is overwritten, otherwise a new row
     * is inserted.
     */
    public void createSound(SoundModel soundModel){
        ContentValues values = new ContentValues();
        values.put("id", soundModel.getId());
        values.put("sound", soundModel.getSound());

        if(isExists(soundModel.getId())) {
            database.update("object_sound", values, ("id" + " = " + soundModel.getId()), null);
        }
        else{
            database.insert("object_sound", null, values);
        }

    }

    /**
     * On an empty table, moveToFirst leaves the cursor after the last row, so the loop is skipped
     * and an empty list is returned.
     */
    public List<SoundModel> getAllSounds() {
        List<SoundModel> soundModelList = new ArrayList<SoundModel>();
        Cursor cursor = database.query("object_sound",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SoundModel soundModel = cursorToModel(cursor);
            soundModelList.add(soundModel);
            cursor.moveToNext();
        }
        cursor.close();
        return soundModelList;
    }

    /**
     * Returns null, not an empty model, when no row has this id, so callers must check for it. The
     * cursor is closed on both paths.
     */
    public SoundModel getSoundByID(Integer id){
        SoundModel soundModel = new SoundModel();
        Cursor cursor = database.query("object_sound", allColumns, "id" + " = " +id, null, null, null, null);
        Integer count = cursor.getCount();
        if(count > 0){
            cursor.moveToFirst();
            soundModel = cursorToModel(cursor);
            cursor.close();
            return soundModel;
        }
        cursor.close();
        return null;
    }

    private SoundModel cursorToModel(Cursor cursor) {
        SoundModel soundModel = new SoundModel();
        soundModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
        byte[] media = cursor.getBlob(cursor.getColumnIndex("sound"));
        soundModel.setSound(media);
        return soundModel;
    }

    /**
     * Public so callers can test for an id before writing. It counts matching rows and reports
     * false only when that count is zero.
     */
    public Boolean isExists(Integer id){
        Boolean exists = true;
        Cursor cursor = database.query("object_sound", allColumns, "id" + " = " + id , null, null, null, null);
        Integer count = cursor.getCount();
        if (count.equals(0)){
            exists = false;
        }
        cursor.close();
        return exists;
    }

}
