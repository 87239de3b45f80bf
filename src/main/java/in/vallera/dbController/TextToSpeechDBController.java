/*
 * Saves and lists TextToSpeechModel entries, each an integer id with a text value, in the
 * "text_to_speech" table of the TextToSpeechDBHelper database. openDBWrite or openDBRead must be
 * called first to set the shared database field. createTextToSpeech checks for the id and then
 * updates or inserts, so this class keeps at most one entry per id. getAllTextToSpeech returns
 * every stored entry.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.TextToSpeechDBHelper;
import in.vallera.model.TextToSpeechModel;

import java.util.ArrayList;
import java.util.List;

public class TextToSpeechDBController {

    private SQLiteDatabase database;

    private TextToSpeechDBHelper DBHelper;

    private String[] allColumns = {
            "id",
            "text_to_speech"
    };

    public TextToSpeechDBController(Context context) {
        DBHelper = new TextToSpeechDBHelper(context);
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
     * The id comes from the caller and is included in the values, so an insert keeps it and an
     * update rewrites the same id. Each call runs two queries: the existence check and then the
     * write.
     */
    public void createTextToSpeech(TextToSpeechModel textToSpeech){
        ContentValues values = new ContentValues();
        values.put("id", textToSpeech.getId());
        values.put("text_to_speech", textToSpeech.getTextToSpeech());

        if(isExists(textToSpeech.getId())) {
            database.update("text_to_speech", values, ("id" + " = " + textToSpeech.getId()), null);
        }
        else{
            database.insert("text_to_speech", null, values);
        }

    }

    /**
     * Returns an empty list for an empty table, because moveToFirst fails and isAfterLast is
     * already true.
     */
    public List<TextToSpeechModel> getAllTextToSpeech() {
        List<TextToSpeechModel> textToSpeechModels = new ArrayList<TextToSpeechModel>();
        Cursor cursor = database.query("text_to_speech",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TextToSpeechModel textToSpeechModel = cursorToModel(cursor);
            textToSpeechModels.add(textToSpeechModel);
            cursor.moveToNext();
        }
        cursor.close();
        return textToSpeechModels;
    }

    /**
     * Reads the text by column name from the current row; a SQL NULL comes back as null and is
     * stored in the model as is.
     */
    private TextToSpeechModel cursorToModel(Cursor cursor) {
        TextToSpeechModel textToSpeechModel = new TextToSpeechModel();
        textToSpeechModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
        String textToSpeech = cursor.getString(cursor.getColumnIndex("text_to_speech"));
        textToSpeechModel.setTextToSpeech(textToSpeech);
        return textToSpeechModel;
    }

    /**
     * False only when no row has this id.
     */
    private Boolean isExists(Integer id){
        Boolean exists = true;
        Cursor cursor = database.query("text_to_speech", allColumns, "id" + " = " + id, null, null, null, null);
        Integer count = cursor.getCount();
        if (count.equals(0)){
            exists = false;
        }
        cursor.close();
        return exists;
    }

}
