/*
 * Keeps an image blob for each pairing of a theme id and a text-to-speech id in the SQLite table
 * "theme_image", working through a ThemeImageDBHelper and mapping rows to ThemeImageModel. As in
 * the theme controller, openDBWrite or openDBRead must run first to set the shared database field.
 * createThemeImage inserts or updates by that pair, using isExists to choose and getThemeImage to
 * keep an earlier image. The lookups differ on a miss: getTheme returns an empty model, while
 * getThemeImageByID and getThemeImage return null.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.ThemeImageDBHelper;
import in.vallera.model.ThemeImageModel;

import java.util.ArrayList;
import java.util.List;

public class ThemeImageDBController {
    // Database fields
    private SQLiteDatabase database;
    private ThemeImageDBHelper DBHelper;
    /**
     * Column list for every query; cursorToModel maps by column name, not position.
     */
    private String[] allColumns = {
            "id",
            "theme_id",
            "text_to_speech_id",
            "theme_image"
    };

    public ThemeImageDBController(Context context) {
        DBHelper = new ThemeImageDBHelper(context);
    }

    /**
     * onCreate runs with the returned handle on every open.
     */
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
     * The id column is never set here, so a match depends only on theme_id and text_to_speech_id.
     * For theme 3 and speech 7, an existing row with those two values is updated; otherwise a new
     * row is inserted.
     */
    public void createThemeImage(ThemeImageModel themeImage) {
        ContentValues values = new ContentValues();
        values.put("theme_id", themeImage.getThemeId());
        values.put("text_to_speech_id", themeImage.getTextToSpeechId());
        values.put("theme_image", themeImage.getThemeImage());
        if (isExists(themeImage.getThemeId(), themeImage.getTextToSpeechId())) {
            // Keep the stored image when no new one is given
            if (themeImage.getThemeImage() == null) {
                // Arguments go speech id first, then theme id, the reverse of isExists. isExists
                // has just found a row with this pair, so tmpModel is not null here.
                ThemeImageModel tmpModel = getThemeImage(themeImage.getTextToSpeechId(), themeImage.getThemeId());
                values.put("theme_image", tmpModel.getThemeImage());
            }
            // Binding fills the two placeholders with both ids as strings; if several rows share
            // the pair, all of them are updated.
            database.update("theme_image", values, "theme_id = ? AND text_to_speech_id = ?",
                    new String[]{String.valueOf(themeImage.getThemeId()), String.valueOf(themeImage.getTextToSpeechId())});
        } else {
            database.insert("theme_image", null, values);
        }
    }

    /**
     * Runs the same query as getThemeImageByID, but a miss yields an empty ThemeImageModel instead
     * of null, and the first row is taken whenever one or more rows match.
     */
    public ThemeImageModel getTheme(Integer Id) {
        ThemeImageModel model = new ThemeImageModel();
        Cursor cursor = database.query("theme_image", allColumns, "id" + " = " + Id, null, null, null, null);
        Integer count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            model = cursorToModel(cursor);
        }
        cursor.close();
        return model;
    }

    public List<ThemeImageModel> getAllThemeImage() {
        List<ThemeImageModel> themes = new ArrayList<ThemeImageModel>();
        Cursor cursor = database.query("theme_image", allColumns, null, null, null, null, null);
        // An empty table leaves the cursor past the end, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeImageModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    public List<ThemeImageModel> getAllThemeImageByThemeID(Integer theme_id) {
        List<ThemeImageModel> themes = new ArrayList<ThemeImageModel>();
        // Collects every image row stored for this theme, across all text-to-speech ids.
        Cursor cursor = database.query("theme_image", allColumns, "theme_id" + " = " + theme_id, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeImageModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    public List<ThemeImageModel> getAllThemeImageByTextToSpeechID(Integer text_to_speech_id) {
        List<ThemeImageModel> themes = new ArrayList<ThemeImageModel>();
        Cursor cursor = database.query("theme_image", allColumns, "text_to_speech_id" + " = " + text_to_speech_id, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeImageModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    public ThemeImageModel getThemeImageByID(Integer Id) {
        ThemeImageModel model = new ThemeImageModel();
        Cursor cursor = database.query("theme_image", allColumns, "id" + " = " + Id, null, null, null, null);
        Integer count = cursor.getCount();
        // Returns a model only when exactly one row has the id; zero rows, or more than one, give
        // null.
        if (count.equals(1)) {
            cursor.moveToFirst();
            model = cursorToModel(cursor);
        } else {
            model = null;
        }
        cursor.close();
        return model;
    }

    public ThemeImageModel getThemeImage(Integer speech_id, Integer theme_id) {
        ThemeImageModel model = new ThemeImageModel();
        Cursor cursor = database.query("theme_image", allColumns, "theme_id" + " = " + String.valueOf(theme_id) + " AND " + "text_to_speech_id" + " = " + speech_id, null, null, null, null);
        Integer count = cursor.getCount();
        // When several rows share the pair, only the first row the query returns is used.
        if (count > 0) {
            cursor.moveToFirst();
            model = cursorToModel(cursor);
        } else {
            model = null;
        }
        cursor.close();
        return model;
    }

    private ThemeImageModel cursorToModel(Cursor cursor) {
        ThemeImageModel model = new ThemeImageModel();
        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
        model.setThemeId(cursor.getInt(cursor.getColumnIndex("theme_id")));
        model.setTextToSpeechId(cursor.getInt(cursor.getColumnIndex("text_to_speech_id")));
        // The image is read as raw bytes and handed to the model as is.
        byte[] image = cursor.getBlob(cursor.getColumnIndex("theme_image"));
        model.setThemeImage(image);
        return model;
    }

    /**
     * Argument order is theme id then speech id, the opposite of getThemeImage; any matching row
     * count above zero gives true.
     */
    public Boolean isExists(Integer theme_id, Integer speech_id) {
        Boolean status = true;
        Cursor cursor = database.query("theme_image", allColumns, "theme_id" + " = " + String.valueOf(theme_id) + " AND " + "text_to_speech_id" + " = " + speech_id, null, null, null, null);
        Integer count = cursor.getCount();
        if (count.equals(0)) {
            status = false;
        }
        cursor.close();
        return status;
    }
}
