package norrarel.millionaireb.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import norrarel.millionaireb.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a prebuilt database from a raw resource instead of creating tables, so onCreate and
 * onUpgrade are empty.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    
	private final Context context;
	private String name;
	
	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		// The version is always 1 whatever is passed in, so onUpgrade never runs.
		super(context, name, factory, 1);
		this.context = context;
		this.name = name;
	}
	
	/**
	 * Copy question database
	 * @throws IOException
	 */
	private void copyDatabase() throws IOException {
        // The database file is filled byte for byte from this raw resource.
        InputStream input = context.getResources().openRawResource(R.raw.bgmusic);
        String databasePath = context.getDatabasePath(name).getAbsolutePath();
        OutputStream output = new FileOutputStream(databasePath);
        byte[] buffer = new byte[1024];
        int length;
        // Copying stops at the first read that returns 0 or -1.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }
	
	/**
	 * Check for database existence
	 * @return boolean
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		boolean result = false;

		try {
			// Existence is tested by opening the file. Any failure counts as "missing", and the
			// copy is then done again.
			String databasePath = context.getDatabasePath(name).getAbsolutePath();
			checkDB = SQLiteDatabase.openDatabase(databasePath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			
		}

		if (checkDB != null) {
			checkDB.close();
			result = true;
		}

		return result;
	}
	
	/**
	 * Prepare database for use
	 */
	public void prepareDatabase() {
		if (!databaseExists()) {
			// Opening the database first creates the databases directory, so the FileOutputStream
			// below can create the file; it is closed again so that later opens read the copy.
			getReadableDatabase();
			close();
			try {
				// A failed copy is ignored silently, which can leave an empty database.
				copyDatabase();
			} catch (Exception e) {
				
			}
		}
	}
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
}
