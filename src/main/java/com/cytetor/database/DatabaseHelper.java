/*
 * Creates and migrates the app's SQLite schema: onCreate builds the message, collection, footmark
 * and cart tables and then runs the bundled address SQL scripts, while onUpgrade applies column
 * additions and script loads according to the stored version. getInstance keeps one shared helper
 * per process, and executeSqlFile is the common path by which every asset script reaches the
 * database.
 */
package com.cytetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cytetor.app.CytetorApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public static DatabaseHelper instance = null;
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade on existing installs with the old
	 * number, so every step in onUpgrade is keyed to it.
	 */
	private static final int DB_VERSION = 16;
	
	public DatabaseHelper(Context context) {
		super(context, "cytetor.db", null, DB_VERSION);
	}
	
	/**
	 * Double-checked creation: only the first caller's context is used, and later contexts are
	 * ignored.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance==null) {
			synchronized (DatabaseHelper.class) {
				if (instance==null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}
	
	// Runs every ';'-terminated statement of an SQL file from the assets.
	private void executeSqlFile(SQLiteDatabase database, String file) {
		BufferedReader reader = null;
		try {	
			reader = new BufferedReader(new InputStreamReader(CytetorApplication.getAppContext().getAssets().open(file)));
			String statement = "";
			String line;
			// Lines are appended with no separator, so a statement split across lines needs
			// whitespace at a line edge to keep tokens apart. Text after the last ';'-ending line
			// is never executed, and an IOException stops the file midway while earlier statements
			// stay applied.
			while ((line = reader.readLine()) != null) {
				statement += line;
				if ( line.trim().endsWith(";") ) {
					// Every ';' is stripped, including any inside string literals, because execSQL
					// takes one statement without a terminator.
					database.execSQL(statement.replace(";", ""));
					statement = "";
				}
			}
		} catch (IOException e) {
			Log.e("db-error", e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}
	}
	
	
	/**
	 * Adds the column that onCreate already defines, for databases created before version 8.
	 */
	public void addCollectionServerType(SQLiteDatabase db) {
		String sql = "ALTER TABLE t_collection ADD server_type VARCHAR";
		db.execSQL(sql);
	}
	
	public void loadAddressData(SQLiteDatabase db) {
		executeSqlFile(db,"t_area.sql");
		executeSqlFile(db,"t_city.sql");
		executeSqlFile(db,"t_province.sql");
	}
	
	public void upgradeMsgTable(SQLiteDatabase database) {
		String sql = "ALTER TABLE t_msg ADD copy VARCHAR";
		database.execSQL(sql);
		sql = "ALTER TABLE t_msg ADD title VARCHAR";
		database.execSQL(sql);
		sql = "ALTER TABLE t_msg ADD type_name VARCHAR";
		database.execSQL(sql);
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
    	String sql="create table t_msg ("
    			 + ' '+"id VARCHAR"
    			 + ','+" type INTEGER "
    			 + ','+" body VARCHAR"
    			 + ','+" uid VARCHAR"
				 + ','+" time VARCHAR"
				 + ','+" type_name VARCHAR"
				 + ','+" copy VARCHAR"
				 + ','+" title VARCHAR"
    			 + ','+" isunread INTEGER DEFAULT 0"
    			 + ",  CONSTRAINT pk_tfe PRIMARY KEY (id,uid) "
    			 + ')';
    	db.execSQL(sql);
    	
    	sql="create table t_collection ("
   			 + ' '+"id VARCHAR PRIMARY KEY"
   			 + ','+" type INTEGER "
   			 + ','+" content VARCHAR"
   			 + ','+" time VARCHAR"
   			 + ','+" server_type VARCHAR "
			 + ')';
   	    db.execSQL(sql);
   	    
   	    sql="create table t_footmark ("
   			 + ' '+"good_id VARCHAR PRIMARY KEY"
   			 + ','+" content VARCHAR"
   			 + ','+" path VARCHAR"
   			 + ','+" time VARCHAR "
			 + ')';
   	    db.execSQL(sql);
   	    
   	    sql="create table t_cart ("
   			 + ' '+"good_id VARCHAR "
   			 + ','+" property VARCHAR"
   			 + ','+" property_id VARCHAR"
   			 + ','+" sum INTEGER"
			 + ','+" m_id VARCHAR"
			 + ','+" m_name VARCHAR"
			 + ",  CONSTRAINT pk_tcart PRIMARY KEY (good_id,property_id)"
			 + ')';
   	    db.execSQL(sql);
		// The province, city and area tables are not created above, so they come from these
		// scripts.
		executeSqlFile(db,"t_area.sql");
   	    executeSqlFile(db,"t_city.sql");
   	    executeSqlFile(db,"t_province.sql");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if( oldVersion < newVersion ) {
			// The checks are cumulative rather than exclusive: from version 7, all three steps run
			// in order.
			if( oldVersion < 8 ) {
				addCollectionServerType(db);
			}
			if( oldVersion < 16 ) {
				loadAddressData(db);
			}
			// With DB_VERSION 16, any oldVersion that reaches this point is below 17, so every
			// upgrade runs this step.
			if(oldVersion<17){
				upgradeMsgTable(db);
			}
		}
	}
}
