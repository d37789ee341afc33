/*
 * Opens the SQLite file behind DBOperate and defines the jutubao table the first time the file is
 * created. DBOperate takes its database from this helper on each call.
 */
package com.torravo.cg.jutubao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSQLiteOpenHelper extends SQLiteOpenHelper {
	public DBSQLiteOpenHelper(Context context) {
		// The file name and schema version 1; onCreate runs only when the file does not exist, so
		// editing the columns here leaves an installed database unchanged unless the version
		// rises.
		super(context, "jtb.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column but _id has text affinity, so numbers bound into them, such as last_modify,
		// are stored as text; AUTOINCREMENT keeps _id strictly increasing.
		String sql = "create table jutubao(" 
				+ "_id integer primary key autoincrement," 
				+ "uid text,"
				+ "szqy text,"
				+ "catname text,"
				+ "areaid text,"
				+ "arealevel text,"
				+ "lng text,"
				+ "lat text,"
				+ "mj text,"
				+ "mjdw text,"
				+ "lznx text,"
				+ "lzfs text,"
				+ "lzcs text,"
				+ "fkfs text,"
				
				
				+ "czjg text,"
				+ "czjgdw text,"
				+ "zrfy text,"
				+ "zrfydw text,"
				+ "zrgf text,"
				
				
				+ "qzlx text,"
				+ "gydqlqk text,"
				+ "qzqxstart text,"
				+ "qzqxend text,"
				+ "qzbh text,"
				
				+ "lzyt text,"
				+ "ispm text,"
				
				
				
				+ "gstj text,"
				+ "gqtj text,"
				+ "gdtj text,"
				+ "txqk text,"
				+ "wlqk text,"
				+ "jtqk text,"
				+ "zbhj text,"
				
				+ "name text,"
				+ "sex text,"
				+ "nation text,"
				+ "age text,"
				+ "mobile text,"
				
				
				+ "tchd text,"
				+ "trzd text,"
				+ "ldxz text,"
				+ "lyxz text,"
				+ "crbd text,"
				+ "sz text,"
				+ "tdgksy text,"
				+ "fhpl text,"
				+ "wuran text,"
				+ "dxsms text,"
				+ "dsss text,"
				+ "dlqk text,"
				+ "tcc text,"
				+ "jxhd text,"
				+ "jzjg text,"
				+ "gydjyfw text,"
				+ "zjdcx text,"
				+ "zjdpt text,"
				+ "zxqk text,"
				+ "kzz text,"
				+ "kyz text,"
				+ "zjdfwlx text,"
				+ "zdmj text,"
				+ "zjdtsqk text,"
				+ "yz text,"
				+ "ss text,"
				+ "smss text,"
				+ "sysjd text,"
				
                + "content text," 
				
				+ "photos text,"
				+ "qztp text,"
				
				+ "last_modify text"
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising the version passed to super only records the new number and leaves the
	 * table as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
