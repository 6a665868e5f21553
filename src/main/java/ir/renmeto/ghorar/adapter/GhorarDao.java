/*
 * Reads and writes one SQLite table that holds both babs and verses. Bab rows have parentbab_id
 * "0", and a verse row's parentbab_id holds its bab's _id. A favorite has faves "1" and is cleared
 * with "0". open must be called before any query, since it builds a DatabaseHelper that sets the
 * shared dbPath and returns the open database, and callers open and close around each use. Every
 * reader walks a cursor into new Verse or Bab objects and closes the cursor before returning.
 */
package ir.renmeto.ghorar.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Random;

public class GhorarDao {
	
	/**
	 * Null until a DatabaseHelper is first built, which sets it from the app's data directory.
	 */
	public static String dbPath;
	public static String columnId = "_id";
	public static String columnArText = "artext";
	public static String columnFaText = "fatext";
	public static String columnFaves = "faves";
	public static String columnParentBab = "parentbab_id";
	public static String columnBabNameFa = "babname_fa";
	public static String columnBabNameAr = "babname_ar";
	public static String columnBabContent = "babcont_nom";

	/**
	 * Names both the asset copied on first run and the file under dbPath.
	 */
	static String databaseName = "ghdb";
	private static String tableName = "ghorar_db";

	static int databaseVersion = 1;

	private DatabaseHelper helper;
	private SQLiteDatabase database;
	private Context context;

	public GhorarDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns this so calls can be chained; each call builds a new helper and replaces the earlier
	 * handle.
	 */
	public GhorarDao open() {
		helper = new DatabaseHelper(context);
		database = helper.openDatabase();
		return this;
	}

	/**
	 * Returns a Verse even when no row has this id; it then keeps its defaults, id 0 and null
	 * texts.
	 */
	public Verse getVerse(int id) {
		int rowId,favId,arId,faId,parentId;
		Verse newVerse;
		String[] columns = new String[]{ GhorarDao.columnId,GhorarDao.columnFaves,GhorarDao.columnArText,GhorarDao.columnFaText,GhorarDao.columnParentBab};
		Cursor cursor = database.query(GhorarDao.tableName, columns, GhorarDao.columnId + "="+id,null, null, null,null,null);
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faId= cursor.getColumnIndex(GhorarDao.columnFaText);
		arId= cursor.getColumnIndex(GhorarDao.columnArText);
		parentId = cursor.getColumnIndex(GhorarDao.columnParentBab);
		favId= cursor.getColumnIndex(GhorarDao.columnFaves);
		newVerse = new Verse();
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			newVerse.setArText(cursor.getString(arId));
			newVerse.setFaText(cursor.getString(faId));
			newVerse.setId(cursor.getInt(rowId));
			newVerse.setParentId(cursor.getString(parentId));
			newVerse.setFaves(cursor.getString(favId));
		}
		cursor.close();
		return newVerse;
	}

	public ArrayList getVersesByParent(String id) {
		ArrayList res = new ArrayList();
		int rowId,favId,arId,faId,parentId;
		Verse newVerse;
		// The id is bound as a ? argument and compared as text to parentbab_id. A bab's _id
		// returns its verses in cursor order, while "0" would return the babs themselves as Verse
		// objects.
		Cursor cursor = database.rawQuery("SELECT * FROM " + GhorarDao.tableName +" WHERE "+ GhorarDao.columnParentBab + "=?", new String[]{id});
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faId= cursor.getColumnIndex(GhorarDao.columnFaText);
		arId= cursor.getColumnIndex(GhorarDao.columnArText);
		parentId = cursor.getColumnIndex(GhorarDao.columnParentBab);
		favId= cursor.getColumnIndex(GhorarDao.columnFaves);
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			newVerse = new Verse();
			newVerse.setArText(cursor.getString(arId));
			newVerse.setFaText(cursor.getString(faId));
			newVerse.setId(cursor.getInt(rowId));
			newVerse.setParentId(cursor.getString(parentId));
			newVerse.setFaves(cursor.getString(favId));
			res.add(newVerse);
		}
		cursor.close();
		return res;
	}
	

	public void updateFaves(int id,String status) {
		ContentValues cv = new ContentValues();
		cv.put(GhorarDao.columnFaves,status);
		// Writes faves for the row whose _id equals id, and callers pass "1" to mark or "0" to
		// clear. A missing row simply updates nothing.
		this.database.update(GhorarDao.tableName, cv,GhorarDao.columnId +"="+id, null);

	}

	/**
	 * Reads the bab name and content columns for the row with this _id; with no match, the
	 * returned Bab has all fields null.
	 */
	public Bab getBab(String id) {
		int rowId,faName,arName,contentId;
		Bab newBab;
		Cursor cursor = database.rawQuery("SELECT * FROM " + GhorarDao.tableName +" WHERE "+ GhorarDao.columnId + "=?", new String[]{id});
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faName= cursor.getColumnIndex(GhorarDao.columnBabNameFa);
		arName= cursor.getColumnIndex(GhorarDao.columnBabNameAr);
		contentId = cursor.getColumnIndex(GhorarDao.columnBabContent);
		newBab = new Bab();
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			newBab.setArName(cursor.getString(arName));
			newBab.setFaName(cursor.getString(faName));
			newBab.setId(cursor.getString(rowId));
			newBab.setContent(cursor.getString(contentId));
		}
		cursor.close();
		return newBab;
	}

	/**
	 * Closes the helper, which closes both its cached handle and its own, so open must be called
	 * again before the next query.
	 */
	public void close() {
		this.helper.close();
	}

	/**
	 * True only when a row with this id has faves exactly "1"; a missing row or any other value
	 * gives false.
	 */
	public boolean isFavorite(int id) {
		int favId;
		String[] columns = new String[]{ GhorarDao.columnId,GhorarDao.columnFaves};
		Cursor cursor = database.query(GhorarDao.tableName, columns, GhorarDao.columnId + "="+id,null, null, null,null,null);
		favId= cursor.getColumnIndex(GhorarDao.columnFaves);
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			if( cursor.getString(favId).equals("1")) {
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	public Verse getRandomVerse() {
		int rowId,favId,arId,faId,parentId;
		Verse newVerse;
		Random r = new Random();
		// nextInt(11562) gives an id from 0 to 11561 inclusive, drawn uniformly.
		int id = r.nextInt(11562);
		String[] columns = new String[]{ GhorarDao.columnId,GhorarDao.columnFaves,GhorarDao.columnArText,GhorarDao.columnFaText,GhorarDao.columnParentBab};
		Cursor cursor = database.query(GhorarDao.tableName, columns, GhorarDao.columnId + "="+id,null, null, null,null);
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faId= cursor.getColumnIndex(GhorarDao.columnFaText);
		arId= cursor.getColumnIndex(GhorarDao.columnArText);
		parentId = cursor.getColumnIndex(GhorarDao.columnParentBab);
		favId= cursor.getColumnIndex(GhorarDao.columnFaves);
		newVerse = new Verse();
		cursor.moveToFirst();
		newVerse.setArText(cursor.getString(arId));
		newVerse.setFaText(cursor.getString(faId));
		newVerse.setId(cursor.getInt(rowId));
		newVerse.setParentId(cursor.getString(parentId));
		newVerse.setFaves(cursor.getString(favId));

		cursor.close();
		return newVerse;
	}

	public ArrayList searchVerses(String text) {
		ArrayList res = new ArrayList();
		int rowId,favId,arId,faId,parentId;
		Verse newVerse;
		// Matches rows whose Arabic or Persian text contains text anywhere, so "ab" becomes the
		// pattern "%ab%", bound twice. A % or _ inside text keeps its LIKE meaning, and an empty
		// text matches every row with non-null text.
		Cursor cursor = database.rawQuery("SELECT * FROM " + GhorarDao.tableName +" WHERE "+GhorarDao.columnArText+ " LIKE ? OR "+ GhorarDao.columnFaText + " LIKE ?", new String[]{"%"+text+"%","%"+text+"%"});
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faId= cursor.getColumnIndex(GhorarDao.columnFaText);
		arId= cursor.getColumnIndex(GhorarDao.columnArText);
		parentId = cursor.getColumnIndex(GhorarDao.columnParentBab);
		favId= cursor.getColumnIndex(GhorarDao.columnFaves);
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			newVerse = new Verse();
			newVerse.setArText(cursor.getString(arId));
			newVerse.setFaText(cursor.getString(faId));
			newVerse.setId(cursor.getInt(rowId));
			newVerse.setParentId(cursor.getString(parentId));
			newVerse.setFaves(cursor.getString(favId));
			res.add(newVerse);
		}
		cursor.close();
		return res;
	}

	public ArrayList getFavorites() {
		ArrayList res = new ArrayList();
		int rowId,favId,arId,faId,parentId;
		Verse newVerse;
		// Favorites are the rows whose faves is exactly "1", in cursor order.
		Cursor cursor = database.rawQuery("SELECT * FROM " + GhorarDao.tableName +" WHERE "+ GhorarDao.columnFaves + "=?", new String[]{"1"});
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faId= cursor.getColumnIndex(GhorarDao.columnFaText);
		arId= cursor.getColumnIndex(GhorarDao.columnArText);
		parentId = cursor.getColumnIndex(GhorarDao.columnParentBab);
		favId= cursor.getColumnIndex(GhorarDao.columnFaves);
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			newVerse = new Verse();
			newVerse.setArText(cursor.getString(arId));
			newVerse.setFaText(cursor.getString(faId));
			newVerse.setId(cursor.getInt(rowId));
			newVerse.setParentId(cursor.getString(parentId));
			newVerse.setFaves(cursor.getString(favId));
			res.add(newVerse);
		}
		cursor.close();
		return res;
	}

	public ArrayList getBabs() {
		int rowId,faName,arName, content;
		Bab newBab;
		ArrayList res = new ArrayList();

		// Top-level babs are the rows whose parentbab_id is "0". Their ids are read as strings so
		// they can go straight to getVersesByParent.
		Cursor cursor = database.rawQuery("SELECT * FROM " + GhorarDao.tableName +" WHERE "+ GhorarDao.columnParentBab + "=?", new String[]{"0"});
		rowId= cursor.getColumnIndex(GhorarDao.columnId);
		faName= cursor.getColumnIndex(GhorarDao.columnBabNameFa);
		arName= cursor.getColumnIndex(GhorarDao.columnBabNameAr);
		content = cursor.getColumnIndex(GhorarDao.columnBabContent);
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
			newBab = new Bab();
			newBab.setArName(cursor.getString(arName));
			newBab.setFaName(cursor.getString(faName));
			newBab.setId(cursor.getString(rowId));
			newBab.setContent(cursor.getString(content));
			res.add(newBab);
		}
		cursor.close();
		return res;
	}



}
