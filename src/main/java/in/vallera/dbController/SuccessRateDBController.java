/*
 * Records per-level result rows (level, total, attempts, right, wrong) in the "success_rate" table
 * of the SuccessRateDBHelper database and reads them back as SuccessRateModel lists. openDBWrite
 * or openDBRead must run first, since every method uses the database field they set. Each
 * createSuccessRate call appends a new row with no existence check, so repeated calls for one
 * level accumulate. Reads return all rows or only those of one level, and deleteSuccessRate clears
 * the table.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.SuccessRateDBHelper;
import in.vallera.model.SuccessRateModel;
import in.vallera.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SuccessRateDBController {

    private SQLiteDatabase database;

    private SuccessRateDBHelper DBHelper;

    private DateTimeUtils dateTimeUtils = new DateTimeUtils();

    private String[] allColumns = {
            "id",
            "level",
            "total",
            "attempts",
            "right",
            "wrong"
    };

    public SuccessRateDBController(Context context) {
        DBHelper = new SuccessRateDBHelper(context);
    }

    /**
     * The helper's onCreate is called directly on each open as well as whatever
     * getWritableDatabase triggers itself.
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
     * The id is not put in the values, so the database chooses it. SQLiteDatabase.insert returns
     * the new row id, or -1 on error, so true means a row was written; for example, a failing
     * insert gives -1 and false is returned.
     */
    public Boolean createSuccessRate(SuccessRateModel successRateModel) {
        Boolean created = false;
        ContentValues values = new ContentValues();
        values.put("level", successRateModel.getLevel());
        values.put("total", successRateModel.getTotal());
        values.put("attempts", successRateModel.getAttempts());
        values.put("right", successRateModel.getRight());
        values.put("wrong", successRateModel.getWrong());

        long insertId = database.insert("success_rate", null, values);
        if (insertId > 0) {
            created = true;
        }
        return created;
    }

    /**
     * The level is concatenated into the where clause, so a null level produces "level = null",
     * which matches no row and yields an empty list.
     */
    public List<SuccessRateModel> getAllSuccessRateByLevel(Integer level){
        List<SuccessRateModel> successRateList = new ArrayList<SuccessRateModel>();
        Cursor cursor = database.query("success_rate",
                allColumns, "level" + " = " + level, null, null, null, null);

        // An empty result leaves the cursor past the end after moveToFirst, so the loop adds
        // nothing.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SuccessRateModel sRateModel = cursorToModel(cursor);
            successRateList.add(sRateModel);
            cursor.moveToNext();
        }
        cursor.close();
        return successRateList;
    }

    /**
     * Same walk as the level query but with no filter, returning every row in the order the
     * database yields them.
     */
    public List<SuccessRateModel> getAllSuccessRate(){
        List<SuccessRateModel> successRateList = new ArrayList<SuccessRateModel>();
        Cursor cursor = database.query("success_rate",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SuccessRateModel sRateModel = cursorToModel(cursor);
            successRateList.add(sRateModel);
            cursor.moveToNext();
        }
        cursor.close();
        return successRateList;
    }

    /**
     * A null where clause makes delete remove every row of the table.
     */
    public void deleteSuccessRate(){
        database.delete("success_rate", null, null);
    }

    /**
     * Expects the cursor to be positioned on a row; each column is looked up by name and read as
     * an int.
     */
    private SuccessRateModel cursorToModel(Cursor cursor) {
        SuccessRateModel successRateModel = new SuccessRateModel();
        successRateModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
        successRateModel.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        successRateModel.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
        successRateModel.setAttempts(cursor.getInt(cursor.getColumnIndex("attempts")));
        successRateModel.setRight(cursor.getInt(cursor.getColumnIndex("right")));
        successRateModel.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
        return successRateModel;
    }

    private Boolean isExists(Integer id){
        Boolean exists = true;
        Cursor cursor = database.query("success_rate", allColumns, "id" + " = " + id, null, null, null, null);
        Integer count = cursor.getCount();
        if (count.equals(0)){
            exists = false;
        }
        cursor.close();
        return exists;
    }

}
