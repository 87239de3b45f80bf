/*
 * Stores picture-and-sound objects keyed by id. Each is tied to a text-to-speech id, marked sample
 * or pro, and carries an enable flag saved as the text true or false. createObject upserts a row
 * and resets the flag from the sample marker, and updateObject rewrites a row using the caller's
 * flag. The readers split rows by that flag: enabled rows are served per speech id and disabled
 * ones are listed for download. The database field must be set by openDBWrite or openDBRead before
 * any of these calls.
 */
package in.vallera.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.vallera.dbHelper.ObjectDBHelper;
import in.vallera.model.ObjectModel;

import java.util.ArrayList;
import java.util.List;

public class ObjectDBController
{
	private SQLiteDatabase database;
	private ObjectDBHelper DBHelper;
	private String[] allColumns={
								DBHelper.COLUMN_ID,
								DBHelper.COLUMN_TEXTTOSPEECHID,
								DBHelper.COLUMN_OBJECTNAME, 
								DBHelper.COLUMN_OBJECTSOUND,
								DBHelper.COLUMN_OBJECTIMAGE,
								DBHelper.COLUMN_OBJECTSAMPLEPRO,
								DBHelper.COLUMN_OBJECTIMAGEURL,
								DBHelper.COLUMN_OBJECTENABLE};
	
	public ObjectDBController(Context context) 
	{
		DBHelper = new  ObjectDBHelper(context);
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
	
	public void createObject(ObjectModel model) 
	{
		ContentValues cv = new ContentValues();
		
		cv.put(DBHelper.COLUMN_ID,model.getId());
		cv.put(DBHelper.COLUMN_TEXTTOSPEECHID,model.getTextToSpeechId());
		
		cv.put(DBHelper.COLUMN_OBJECTNAME,model.getObjectName());
		cv.put(DBHelper.COLUMN_OBJECTSOUND,model.getObjectSound());
		cv.put(DBHelper.COLUMN_OBJECTIMAGE,model.getObjectImage());

		cv.put(DBHelper.COLUMN_OBJECTSAMPLEPRO,model.getObjectSamplePro());
		cv.put(DBHelper.COLUMN_OBJECTIMAGEURL,model.getObjectImageURL());
		
		//enable only for sample objects
		if(model.getObjectSamplePro().equals("sample"))
		{
			cv.put(DBHelper.COLUMN_OBJECTENABLE,"true");
		}
		else
		{
			// Pro objects start disabled. Because this also runs for existing ids, calling
			// createObject again resets a pro object's flag to false.
			cv.put(DBHelper.COLUMN_OBJECTENABLE,"false");
		}
		
		// Example: id 7 marked pro, with a null image and an existing row 7, gets enable false,
		// keeps its stored image and is rewritten in place. An unknown id is inserted instead.
		if(isExists(model.getId()))
		{
			// A null image in the model would overwrite the saved blob, so the stored one is read
			// back and reused.
			if(model.getObjectImage()==null)
			{
				ObjectModel tmpModel = getObject(model.getId());
				cv.put(DBHelper.COLUMN_OBJECTIMAGE,tmpModel.getObjectImage());
			}
			
			database.update(DBHelper.TABLE_NAME, cv, DBHelper.COLUMN_ID+" = "+model.getId(), null);
		}
		else
		{
			database.insert(DBHelper.TABLE_NAME, null, cv);
		}
	}
	
	public void updateObject(ObjectModel model)
	{
		ContentValues cv = new ContentValues();
		
		cv.put(DBHelper.COLUMN_ID,model.getId());
		cv.put(DBHelper.COLUMN_TEXTTOSPEECHID,model.getTextToSpeechId());
		
		cv.put(DBHelper.COLUMN_OBJECTNAME,model.getObjectName());
		cv.put(DBHelper.COLUMN_OBJECTSOUND,model.getObjectSound());
		cv.put(DBHelper.COLUMN_OBJECTIMAGE,model.getObjectImage());

		cv.put(DBHelper.COLUMN_OBJECTSAMPLEPRO,model.getObjectSamplePro());
		// Writes the caller's flag as true or false, so this is the call that can switch a pro
		// object on.
		cv.put(DBHelper.COLUMN_OBJECTENABLE,String.valueOf(model.getObjectEnable()));
		
		cv.put(DBHelper.COLUMN_OBJECTIMAGEURL,model.getObjectImageURL());
		
			database.update(DBHelper.TABLE_NAME, cv, DBHelper.COLUMN_ID+" = "+model.getId(), null);
	}
	
	public List<ObjectModel> getObjectsBySpeechID(Integer  text_to_speech_id)
	{
		List<ObjectModel> allList= new ArrayList<ObjectModel>();
		// Only enabled objects for the given speech id are returned; disabled ones stay out until
		// updateObject sets their flag.
		String query = DBHelper.COLUMN_TEXTTOSPEECHID+" = "+String.valueOf(text_to_speech_id) +
				" AND "+DBHelper.COLUMN_OBJECTENABLE +" = " +"\"true\"";
		Cursor cursor = database.query(DBHelper.TABLE_NAME,allColumns,query,null,null,null,null);
		
		cursor.moveToFirst();
			
		while(!cursor.isAfterLast()) 
		{
			ObjectModel model = cursorToModel(cursor);
			allList.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		return allList;
	}
	
	public List<ObjectModel> getObjectsToDownload()
	{
		List<ObjectModel> allList= new ArrayList<ObjectModel>();
		// Picks every row still flagged false, such as pro objects not yet switched on.
		String query = DBHelper.COLUMN_OBJECTENABLE+" = \"false\"";
		Cursor cursor = database.query(DBHelper.TABLE_NAME,allColumns,query,null,null,null,null);
		
		cursor.moveToFirst();
			
		while(!cursor.isAfterLast()) 
		{
			ObjectModel model = cursorToModel(cursor);
			allList.add(model);
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return allList;
	}

	public List<ObjectModel> getAllObjects() 
	{
		List<ObjectModel> allList= new ArrayList<ObjectModel>();
			
			Cursor cursor = database.query(DBHelper.TABLE_NAME,allColumns,null,null,null,null,null);
			
			cursor.moveToFirst();
				
			while(!cursor.isAfterLast()) 
			{
				ObjectModel model = cursorToModel(cursor);
				allList.add(model);
				cursor.moveToNext();
			}
			
			cursor.close();
		
		return allList;
	}
	
	public ObjectModel getObject(Integer id)
	{
		// When no row has the id, this empty model is returned instead of null.
		ObjectModel model = new ObjectModel();
			
			Cursor cursor = database.query(
										DBHelper.TABLE_NAME,
										allColumns,
										DBHelper.COLUMN_ID+" = "+id,
										null,
										null,
										null,
										null);
			
			Integer row= cursor.getCount();
			
			if(row>0)
			{
				cursor.moveToFirst();
				
				model = cursorToModel(cursor);
			}
			cursor.close();
		
		return  model;
	}
		
	private ObjectModel cursorToModel(Cursor cursor) 
	{
		ObjectModel model = new ObjectModel();
		
		model.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_ID)));
		model.setTextToSpeechId(cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_TEXTTOSPEECHID)));
		model.setObjectName(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_OBJECTNAME)));
		model.setObjectSound(cursor.getBlob(cursor.getColumnIndex(DBHelper.COLUMN_OBJECTSOUND)));
		model.setObjectImage(cursor.getBlob(cursor.getColumnIndex(DBHelper.COLUMN_OBJECTIMAGE)));
		model.setObjectSamplePro(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_OBJECTSAMPLEPRO)));
		// parseBoolean gives false for null or for any text other than true, ignoring case.
		model.setObjectEnable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_OBJECTENABLE))));
		model.setObjectImageURL(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_OBJECTIMAGEURL)));
		
		return model;
	}
	
	public Boolean isExists(Integer id) 
	{
		// Returns false only when no row matches the id; any match count above zero gives true.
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
