/*
 * Stores and reads theme records in the SQLite table "theme" through a ThemeDBHelper, mapping each
 * row to a ThemeModel. Call openDBWrite or openDBRead first, because every query and write uses
 * the database field they assign, and closeDB ends that session. The enabled and selected flags
 * are written as the text "true" or "false", so the listing filters compare against those quoted
 * strings and cursorToModel turns them back into booleans.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.ThemeDBHelper;
import in.vallera.model.ThemeModel;

import java.util.ArrayList;
import java.util.List;

public class ThemeDBController {
    // Database fields
    private SQLiteDatabase database;
    private ThemeDBHelper DBHelper;
    /**
     * Column list passed to every query; cursorToModel finds values by column name, so the order
     * here does not affect mapping.
     */
    private String[] allColumns = {
            "id",
            "theme_type",
            "theme_name",
            "theme_description",
            "theme_enable",
            "theme_selected"
    };

    public ThemeDBController(Context context) {
        DBHelper = new ThemeDBHelper(context);
    }

    /**
     * onCreate is called on the helper with the new handle on every open, not only when the
     * database file is first made.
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
     * Closing the helper also closes the database handle it gave out, so an open call must set the
     * field again before any further query.
     */
    public void closeDB() {
        DBHelper.close();
    }

    /**
     * Inserts a row only when no row has this id yet; an existing id leaves the stored row
     * untouched, so this method never overwrites. A null theme type throws NullPointerException
     * before any database access.
     */
    public void createTheme(ThemeModel theme) {
        ContentValues values = new ContentValues();
        values.put("id", theme.getId());
        values.put("theme_type", theme.getThemeType());
        values.put("theme_name", theme.getThemeName());
        values.put("theme_description", theme.getThemeDescription());
        // Sample themes are enabled and selected from the start
        if (theme.getThemeType().equals("sample")) {
            values.put("theme_enable", String.valueOf(true));
            values.put("theme_selected", String.valueOf(true));
        } else {
            // Every other type starts disabled and unselected, which places it in the
            // getThemesToDownload result.
            values.put("theme_enable", String.valueOf(false));
            values.put("theme_selected", String.valueOf(false));
        }
        if (!isExists(theme.getId())) {
            database.insert("theme", null, values);
        }
    }

    /**
     * Rewrites every column of the row whose id equals theme.getId(). If no row has that id,
     * nothing changes and no row is added, unlike createTheme.
     */
    public void updateTheme(ThemeModel theme) {
        ContentValues values = new ContentValues();
        values.put("id", theme.getId());
        values.put("theme_type", theme.getThemeType());
        values.put("theme_name", theme.getThemeName());
        values.put("theme_description", theme.getThemeDescription());
        values.put("theme_enable", String.valueOf(theme.getThemeEnable()));
        values.put("theme_enable", String.valueOf(theme.getThemeEnable()));
        values.put("theme_selected", String.valueOf(theme.getThemeSelected()));
        database.update("theme", values, "id = " + theme.getId(), null);
    }

    public List<ThemeModel> getAllTheme() {
        List<ThemeModel> themes = new ArrayList<ThemeModel>();
        Cursor cursor = database.query("theme", allColumns, null, null, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    public List<ThemeModel> getAllEnableTheme() {
        List<ThemeModel> themes = new ArrayList<ThemeModel>();
        // Matches only rows whose stored text is exactly "true", as written through String.valueOf
        // by createTheme or updateTheme.
        Cursor cursor = database.query("theme", allColumns, "theme_enable" + " = \"true\"", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    public List<ThemeModel> getAllSelectedTheme() {
        List<ThemeModel> themes = new ArrayList<ThemeModel>();
        Cursor cursor = database.query("theme", allColumns, "theme_selected" + " = \"true\"", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    public List<ThemeModel> getThemesToDownload() {
        List<ThemeModel> themes = new ArrayList<ThemeModel>();
        // Disabled themes count as ones to download; with createTheme's defaults that is every
        // non-sample theme until updateTheme enables it.
        Cursor cursor = database.query("theme", allColumns, "theme_enable" + " = \"false\"", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ThemeModel model = cursorToModel(cursor);
            themes.add(model);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return themes;
    }

    /**
     * On a miss this returns a fresh, empty ThemeModel rather than null, so a null check cannot
     * detect absence.
     */
    public ThemeModel getThemeByID(Integer Id) {
        ThemeModel model = new ThemeModel();
        Cursor cursor = database.query("theme", allColumns, "id" + " = " + Id, null, null, null, null);
        Integer count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            model = cursorToModel(cursor);
        }
        cursor.close();
        return model;
    }

    /**
     * Reads the row the cursor points at. Boolean.parseBoolean yields true only for "true" in any
     * letter case, so null or any other text becomes false.
     */
    private ThemeModel cursorToModel(Cursor cursor) {
        ThemeModel model = new ThemeModel();
        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
        model.setThemeType(cursor.getString(cursor.getColumnIndex("theme_type")));
        model.setThemeName(cursor.getString(cursor.getColumnIndex("theme_name")));
        model.setThemeDescription(cursor.getString(cursor.getColumnIndex("theme_description")));
        model.setThemeEnable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("theme_enable"))));
        model.setThemeSelected(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("theme_selected"))));
        return model;
    }

    /**
     * Reports whether any row has this id; any count above zero gives true.
     */
    private Boolean isExists(Integer Id) {
        Boolean status = true;
        Cursor cursor = database.query("theme", allColumns, "id" + " = " + Id, null, null, null, null);
        Integer count = cursor.getCount();
        if (count.equals(0)) {
            status = false;
        }
        // Make sure to close the cursor
        cursor.close();
        return status;
    }
}
