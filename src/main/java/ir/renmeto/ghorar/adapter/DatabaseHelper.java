/*
 * Makes sure a prebuilt database copied from the app's assets is present, and opens it read-write
 * for GhorarDao. The constructor first sets the shared static GhorarDao.dbPath, then calls
 * openDatabase. That call copies the asset only when the file cannot be opened and caches the
 * handle, which close shuts along with the helper's own.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DatabaseHelper extends SQLiteOpenHelper {

	SQLiteDatabase database;
	Context context;

	public DatabaseHelper(Context context) {
		super(context, GhorarDao.databaseName, null, GhorarDao.databaseVersion);
		//retrieve context
		this.context = context;

		//initialize db path
		String path = context.getPackageName();
		int sdkInt = Build.VERSION.SDK_INT;
		// From Android 4.2 on, the data directory comes from the app info; older versions use the
		// fixed /data/data/<package> path.
		if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			GhorarDao.dbPath = context.getApplicationInfo().dataDir
					+ "/databases/";
		} else {
			GhorarDao.dbPath = "/data/data/" + path + "/databases/";
		}

		//make sure the database is usable
		openDatabase();
	}

	/**
	 * A SQLException on a read-only open is taken to mean the file is missing, and the probe
	 * handle is closed at once.
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = GhorarDao.dbPath + GhorarDao.databaseName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	private void copyDatabase() throws IOException {
		// copy db from assets to database path
		InputStream myInput = context.getAssets().open(GhorarDao.databaseName);

		// Path to the just created empty db
		String outFileName = GhorarDao.dbPath + GhorarDao.databaseName;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.close();
		myInput.close();
	}

	public SQLiteDatabase openDatabase() {
		String myPath = GhorarDao.dbPath + GhorarDao.databaseName;
		// Only the first call prepares and opens; later calls return the cached handle.
		if (database == null) {
			prepareDatabase();

			database = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}

		return database;
	}

	public void prepareDatabase() {
		if (!databaseExists()) {
			// Lets SQLiteOpenHelper create the databases directory and an empty file, so the copy
			// below has a target to overwrite. onCreate does nothing, so that file gets no tables.
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database!");
			}
		}
	}

	@Override
	public synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
