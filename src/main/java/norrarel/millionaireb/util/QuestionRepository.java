/*
 * Reads and writes the questions table of a bundled SQLite file through DatabaseHelper. The
 * constructor copies the file into place if it is not there yet. open() must be called before any
 * query method, and close() ends use of the connection. Fetching a question also raises its view
 * count, so repeated fetches cycle through the questions of a level.
 */
package norrarel.millionaireb.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import norrarel.millionaireb.layout.Question;

public class QuestionRepository {
    
    // Database object
	private SQLiteDatabase database;
	
	// Database helper
	private final DatabaseHelper databaseHelper;
	
	// Application Context
	@SuppressWarnings("unused")
    private Context context;
	
	public QuestionRepository(Context ctx, String dbName) {
		context = ctx;
		// The version argument has no effect, since DatabaseHelper passes 1 to its superclass.
		databaseHelper = new DatabaseHelper(context, dbName, null, 0);
		try {
			databaseHelper.prepareDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Picks the least-viewed question of the given level, or returns null when that level has
	 * none.
	 */
	public Question fetchQuestion(int level) {
		Cursor cursor = database.rawQuery("SELECT * FROM questions WHERE lv = " + 
				level + " ORDER BY vd ASC LIMIT 1", null);
		Question q = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			q = new Question(
					cursor.getInt(cursor.getColumnIndex("_qid")),
					cursor.getString(cursor.getColumnIndex("qt")),
					cursor.getString(cursor.getColumnIndex("aa")),
					cursor.getString(cursor.getColumnIndex("ab")),
					cursor.getString(cursor.getColumnIndex("ac")),
					cursor.getString(cursor.getColumnIndex("ad")), 
					cursor.getString(cursor.getColumnIndex("ca")),
					cursor.getInt(cursor.getColumnIndex("lv"))
			);
		}
		cursor.close();
		
		// Update database
		if (q != null) {
			// Raising vd pushes this question behind the others of its level for the next fetch.
			database.execSQL("UPDATE questions SET vd = vd+1 WHERE _qid = " + q.getId());
		}
		
		return q;
	}
	
	/**
	 * Open readable database
	 */
	public void open() {
	    // Android's getReadableDatabase normally hands back a writable database, which the UPDATE
	    // and insert rely on.
	    database = databaseHelper.getReadableDatabase();
	}
	
	/**
	 * Insert new question into database
	 * @param question
	 * @param viewCount
	 */
	public void insertQuestion(Question question, int viewCount) {
	    ContentValues cv = new ContentValues();
	    // The id is stored under _act_qid; _qid is not set here.
	    cv.put("_act_qid", question.getId());
	    cv.put("qt", question.getQuestionText());
	    cv.put("aa", question.getOptionA());
	    cv.put("ab", question.getOptionB());
	    cv.put("ac", question.getOptionC());
	    cv.put("ad", question.getOptionD());
	    cv.put("ca", question.getAnswer());
	    cv.put("lv", question.getLevel());
	    cv.put("vd", viewCount);
	    
	    database.insert("questions", null, cv);
	}
	
	/**
	 * Close database connection
	 */
	public void close() {
	    database.close();
	}
	
	/**
	 * Find latest ID created
	 * @return int
	 */
	public int getMaxId() {
	    int max = 0;
	    
	    // On an empty table MAX gives one NULL row, which getInt reads as 0.
	    Cursor cursor = database.rawQuery("SELECT MAX(_qid) as max FROM questions", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            max = cursor.getInt(0);
        }
        cursor.close();
	    
	    return max;
	}
	
	public ContentValues getViewCountsByLevel() {
	    ContentValues cv = new ContentValues();
	    // vd comes from one row of each level group as SQLite picks it; the result maps the level,
	    // as a string, to that count, for example "3" to 2.
	    Cursor cursor = database.rawQuery("SELECT lv, vd FROM questions GROUP BY lv", null);
	    if (cursor.getCount() > 0) {
	        cursor.moveToFirst();
	        cv.put(String.valueOf(cursor.getInt(0)), cursor.getInt(1));
	        while (cursor.moveToNext()) {
	            cv.put(String.valueOf(cursor.getInt(0)), cursor.getInt(1));
	        }
	    }
	    cursor.close();
	    return cv;
	}
	
}
