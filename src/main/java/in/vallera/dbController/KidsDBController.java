/*
 * Keeps a single child profile (name, birth date text, three nicknames and an image blob) in one
 * table, writing through insertKid and reading through getKid. As with the other controllers,
 * openDBWrite or openDBRead must set the database before those calls, and closeDB closes the
 * helper.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.KidsDBHelper;
import in.vallera.model.KidsModel;

public class KidsDBController
{
	private SQLiteDatabase database;
	private KidsDBHelper DBHelper;
	private String[] allColumns={DBHelper.COLUMN_ID,
										DBHelper.COLUMN_NAME,
										DBHelper.COLUMN_DOB,
										DBHelper.COLUMN_NICK_NAME_1,
										DBHelper.COLUMN_NICK_NAME_2,
										DBHelper.COLUMN_NICK_NAME_3,
										DBHelper.COLUMN_IMAGE};
	
	public KidsDBController(Context context) 
	{
		DBHelper = new KidsDBHelper(context);
	}
	
	public void openDBWrite() throws SQLException 
	{
		database = DBHelper.getWritableDatabase();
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
	
	public void insertKid(KidsModel model)
	{
		ContentValues cv = new ContentValues();
		
		cv.put(DBHelper.COLUMN_NAME,model.getKidName());
		cv.put(DBHelper.COLUMN_DOB,model.getKidDOBStr());
		
		cv.put(DBHelper.COLUMN_NICK_NAME_1,model.getKidNickName1());
		cv.put(DBHelper.COLUMN_NICK_NAME_2,model.getKidNickName2());
		cv.put(DBHelper.COLUMN_NICK_NAME_3,model.getKidNickName3());
		
		cv.put(DBHelper.COLUMN_IMAGE,model.getKidImage());
		
		// This upsert has no key. When any row exists, the update has no where clause and rewrites
		// every row, so writes through this method keep the table at one profile row.
		if(isExists())
		{	
			database.update(DBHelper.TABLE_NAME, cv, null, null);
		}
		else
		{
			database.insert(DBHelper.TABLE_NAME, null, cv);
		}
	}
	
	public KidsModel getKid() 
	{
		KidsModel kidmodel = new KidsModel();
		
		Cursor cursor = database.query(DBHelper.TABLE_NAME, allColumns, null, null, null, null, null);
		
		Integer row= cursor.getCount();
		
		// With no stored profile, the new unfilled model is returned rather than null, so callers
		// check its fields to see whether a kid was saved.
		if(row>0)
		{
			cursor.moveToFirst();
		
			kidmodel = cursorToModel(cursor);
		}
		cursor.close();
		
		return  kidmodel;
	}
	
	private Boolean isExists() 
	{
		Boolean exists=true;
		
		// Counts every row in the table; any row at all means a profile exists.
		Cursor cursor = database.query(DBHelper.TABLE_NAME, allColumns, null, null, null, null, null);
		
		Integer row= cursor.getCount();
		
		if(row.equals(0))
		{
			exists = false;
		}
		
		cursor.close();
		
		return exists;
	}
	
	/**
	 * Builds a kid model from the current cursor row.
	 */
	private KidsModel cursorToModel(Cursor cursor) 
	{
		KidsModel model = new KidsModel();
		
		model.setKidID(cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_ID)));
		model.setKidName(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NAME)));
		
		model.setKidNickName1(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NICK_NAME_1)));
		model.setKidNickName2(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NICK_NAME_2)));
		model.setKidNickName3(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NICK_NAME_3)));
		
		model.setKidDOBStr(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_DOB)));
		
		// The image comes back as the raw bytes stored by insertKid.
		byte[] image = cursor.getBlob(cursor.getColumnIndex(DBHelper.COLUMN_IMAGE));
		model.setKidImage(image);
		
		return model;
	}
}
