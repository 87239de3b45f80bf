/*
 * Records one row per answered question, holding level, alphabet and a result stored as the text
 * true or false, and reads those rows back. A caller opens the database with openDBWrite or
 * openDBRead before any other call and closes it with closeDB. Every query and insert goes through
 * the database field set by the last open. The per-level query groups failed answers by alphabet
 * to give a count for each one.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.ImproveAreaDBHelper;
import in.vallera.model.ImproveAreaModel;

import java.util.ArrayList;
import java.util.List;

public class ImproveAreaDBController
{
	private SQLiteDatabase database;
	private ImproveAreaDBHelper DBHelper;
	private String[] allColumns={DBHelper.COLUMN_ID,DBHelper.COLUMN_LEVEL,DBHelper.COLUMN_ALPHABET,DBHelper.COLUMN_RESULT};
	
	public ImproveAreaDBController(Context context) 
	{
		DBHelper = new ImproveAreaDBHelper(context);
	}
	
	public void openDBWrite() throws SQLException 
	{
		database = DBHelper.getWritableDatabase();
		// The helper's onCreate is called on every open, not only when the database is first
		// created.
		DBHelper.onCreate(database);
	}
	
	public void openDBRead() throws SQLException 
	{
		database = DBHelper.getReadableDatabase();
		DBHelper.onCreate(database);
	}
	
	public void closeDB() 
	{
		DBHelper.close();
	}
	
	public Boolean insertImproveArea(ImproveAreaModel model) 
	{
		Boolean rowAdded = false;
		
		ContentValues cv = new ContentValues();
		
		cv.put(DBHelper.COLUMN_LEVEL,model.getLevel());
		cv.put(DBHelper.COLUMN_ALPHABET,model.getAlphabet());
		// The result is stored as text, so the level query below finds failures by comparing with
		// the string false.
		cv.put(DBHelper.COLUMN_RESULT, model.getResult().toString());

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so any positive id
		// counts as added.
		if(database.insert(DBHelper.TABLE_NAME, null, cv)>0)
		{
			rowAdded = true;
		}
		
		return  rowAdded;
	}
	
	//Counts the failed answers per alphabet for a level
	public List<ImproveAreaModel> getAllImproveAreaByLevel(Integer level) 
	{
		List<ImproveAreaModel> improveList= new ArrayList<ImproveAreaModel>();
			
		// Example: for level 2 with rows (A,false), (A,false), (B,true) and (C,false), the result
		// holds A with count 2 and C with count 1. B has no failures and is left out.
		String query="SELECT "+DBHelper.COLUMN_ALPHABET+", count("+DBHelper.COLUMN_ALPHABET+") as count FROM "+DBHelper.TABLE_NAME
				+" where "+DBHelper.COLUMN_LEVEL+" = '"+level+"' and "+DBHelper.COLUMN_RESULT+"='false' group by "+DBHelper.COLUMN_ALPHABET+""
				+"  HAVING COUNT(*) > 0  ORDER BY "+DBHelper.COLUMN_RESULT+";";
		Cursor cursor = database.rawQuery(query,new String[]{} );
		
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) 
			{
				ImproveAreaModel model = cursorToModelImproveArea(cursor);
				improveList.add(model);
				cursor.moveToNext();
			}
		
		// make sure to close the cursor
		cursor.close();
		
		return improveList;
	}
	
	private ImproveAreaModel cursorToModelImproveArea(Cursor cursor) 
	{
		ImproveAreaModel model = new ImproveAreaModel();
		
		model.setAlphabet(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_ALPHABET)));
		// The count column exists only under the alias given in the grouped query, so this mapper
		// fits only cursors from that query.
		model.setCount(cursor.getInt(cursor.getColumnIndex("count")));
		
		return model;
	}
	
	public List<ImproveAreaModel> getAllImproveArea() 
	{
		List<ImproveAreaModel> improveList= new ArrayList<ImproveAreaModel>();
			
			Cursor cursor = database.query(DBHelper.TABLE_NAME, allColumns, null, null, null, null, null);
			
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) 
			{
				ImproveAreaModel model = cursorToModel(cursor);
				improveList.add(model);
				cursor.moveToNext();
			}
		
		// make sure to close the cursor
		cursor.close();
		
		return improveList;
	}
	
	//delete all rows of the table
	public void deleteStatistics() 
	{
		database.delete(DBHelper.TABLE_NAME, null, null);
	}
		
	private ImproveAreaModel cursorToModel(Cursor cursor) 
	{
		ImproveAreaModel model = new ImproveAreaModel();
		
		model.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_ID)));
		model.setLevel(cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_LEVEL)));
		model.setAlphabet(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_ALPHABET)));
		// Boolean.valueOf yields true only for the text true in any case; null or any other text
		// gives false.
		model.setResult(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_RESULT))));
		
		return model;
	}
		
	private Boolean isExists(Integer id) 
	{
		// Starts as true and turns false only when no row has the given id.
		Boolean exists=true;
		
		Cursor cursor = database.query(DBHelper.TABLE_NAME, allColumns, DBHelper.COLUMN_ID+" = "+id, null, null, null, null);
		
		Integer row= cursor.getCount();
		
		if(row.equals(0))
		{
			exists = false;
		}
		
		cursor.close();
		
		return exists;
	}
}
