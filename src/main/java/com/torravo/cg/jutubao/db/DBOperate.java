/*
 * Persists TudiXinxiEntity values as rows of jutubao, filled in stages: insertData creates a row
 * holding only uid and catname, queryCurrentInsertId recovers its key, and updateFirst,
 * updateSecond and updateThird then fill separate column groups of that row by _id. Every write
 * stamps last_modify with the current time in milliseconds, and both list queries sort by that
 * column, newest first. No connection is held between calls, since each method closes its cursor
 * and database before returning.
 */
package com.torravo.cg.jutubao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torravo.cg.jutubao.bean.TudiXinxiEntity;

import java.util.ArrayList;

/**
 * Data access for the single table jutubao. Each method gets a database from the helper, runs one
 * statement and closes the database before returning.
 */
public class DBOperate {

	/**
	 * Shared by every method: it creates the table on first open and hands out the database that
	 * each method closes again.
	 */
	DBSQLiteOpenHelper dbHelper;

	/**
	 * Only builds the helper; no database file is opened until the first read or write.
	 */
	public DBOperate(Context context) {
		dbHelper = new DBSQLiteOpenHelper(context);
	}

	/**
	 * 插入第一次数据
	 * 
	 * @param entity
	 */
	public void insertData(TudiXinxiEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Only uid and catname are written here, so every other column stays null until one of the
		// update methods fills it, and reading a fresh row returns null for those fields.
		String sql = "insert into jutubao(uid,catname,last_modify) values(?,?,?)";
		// last_modify is bound as a long, but the column has text affinity, so SQLite stores the
		// milliseconds as their decimal text.
		Object[] values = new Object[] { entity.getUid(), entity.getCatname(), System.currentTimeMillis() };
		db.execSQL(sql, values);

		// Closing releases the helper's open instance; the next call to the helper opens it again.
		db.close();
	}
	/**
	 * 拿到刚添加的数据的ID
	 */
	public int queryCurrentInsertId(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Rows come back with the largest key first, and AUTOINCREMENT keys only grow, so right
		// after insertData this is the new row's id unless another insert ran in between.
		String sql = "select _id from jutubao order by _id desc";
		Cursor cr = db.rawQuery(sql, null);
		int id = 0;
		// The body runs at most once: moveToFirst keeps the cursor on row 0 and break leaves after
		// reading it, so an empty table skips the loop and returns 0, a key AUTOINCREMENT never
		// assigns.
		while (cr.moveToNext()){
			cr.moveToFirst();
			id = cr.getInt(cr.getColumnIndex("_id"));
			break;
		}

		cr.close();
		db.close();
		return id;
	}

	/**
	 * 更新第一次里面的数据
	 * 
	 * @param entity
	 */
	public void updateFirst(int _id, TudiXinxiEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The array binds by position: 17 data placeholders, then last_modify as the 18th and the
		// where _id as the 19th, so a new column needs its "col = ?" and its getter at the same
		// index.
		String sql = "update jutubao set photos = ?,szqy = ?,areaid = ?,arealevel = ?,lng = ?,lat = ?,mj = ?,mjdw = ?,lznx = ?,lzfs = ?,czjg = ?,czjgdw = ?,zrfy = ?,zrfydw = ?,zrgf = ?,lzcs = ?,fkfs = ?,last_modify = ? where _id = ?";
		Object[] values = new Object[] { 
				entity.getPhotos(),
				entity.getSzqy(),
				entity.getAreaid(),
				entity.getArealevel(),
				entity.getLng(), 
				entity.getLat(),
				entity.getMj(),
				entity.getMjdw(), 
				entity.getLznx(), 
				entity.getLzfs(),
				entity.getCzjg(),
				entity.getCzjgdw(), 
				entity.getZrfy(), 
				entity.getZrfydw(), 
				entity.getZrgf(), 
				entity.getLzcs(),
				entity.getFkfs(),
				System.currentTimeMillis(),
				_id };
		// If no row has this _id, nothing changes and SQLite raises no error.
		db.execSQL(sql, values);

		db.close();
	}

	/**
	 * 更新第二次里面的数据
	 * 
	 * @param entity
	 */
	public void updateSecond(int _id,TudiXinxiEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Writes a column group disjoint from updateFirst's, so the two can run in either order
		// without touching each other's columns; 36 data placeholders precede last_modify and _id,
		// matched by position.
		String sql = "update jutubao set qztp = ?,qzlx = ?,gydqlqk = ?,qzqxstart = ?,qzqxend = ?,qzbh = ?,lzyt = ?,ispm = ?,tchd = ?,trzd = ?,ldxz = ?,lyxz = ?,crbd = ?,sz = ?,tdgksy = ?,fhpl = ?,wuran = ?,dxsms = ?,dsss = ?,dlqk = ?,tcc = ?,jxhd = ?,jzjg = ?,gydjyfw = ?,zjdcx = ?,zjdpt = ?,zxqk = ?,kzz = ?,kyz = ?,zjdfwlx = ?,zdmj = ?,zjdtsqk = ?,yz = ?,ss = ?,smss = ?,sysjd = ?,last_modify = ? where _id = ?";
		Object[] values = new Object[] { 
				entity.getQztp(),
				entity.getQzlx(),
				entity.getGydqlqk(),
				entity.getQzqxstart(),
				entity.getQzqxend(),
				entity.getQzbh(),	
				entity.getLzyt(),
				entity.getIspm(),
				entity.getTchd(),
				entity.getTrzd(),
				entity.getLdxz(),
				entity.getLyxz(),
				entity.getCrbd(),
				entity.getSz(),
				entity.getTdgksy(),
				entity.getFhpl(),
				entity.getWuran(),
				entity.getDxsms(),
				entity.getDsss(),
				entity.getDlqk(),
				entity.getTcc(),
				entity.getJxhd(),
				entity.getJzjg(),
				entity.getGydjyfw(),
				entity.getZjdcx(),
				entity.getZjdpt(),
				entity.getZxqk(),
				entity.getKzz(),
				entity.getKyz(),
				entity.getZjdfwlx(),	
				entity.getZdmj(),
				entity.getZjdtsqk(),
				entity.getYz(),
				entity.getSs(),
				entity.getSmss(),
				entity.getSysjd(),
				System.currentTimeMillis(),
				_id };
		db.execSQL(sql, values);

		db.close();
	}

	/**
	 * 更新第三次里面的数据
	 * 
	 * @param entity
	 */
	public void updateThird(int _id,TudiXinxiEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// A third disjoint group; content and the name through mobile fields are written only
		// here, so a row saved only through the first two updates reads them back as null.
		String sql = "update jutubao set gstj = ?,gqtj = ?,gdtj = ?,txqk = ?,wlqk = ?,jtqk = ?,zbhj = ?,name = ?,sex = ?,nation = ?,age = ?,mobile = ?,content = ?,last_modify = ? where _id = ?";
		Object[] values = new Object[] { 
				entity.getGstj(),
				entity.getGqtj(),
				entity.getGdtj(),
				entity.getTxqk(),
				entity.getWlqk(),
				entity.getJtqk(),
				entity.getZbhj(), 
				entity.getName(),
				entity.getSex(), 
				entity.getNation(),
				entity.getAge(), 
				entity.getMobile(), 
				entity.getContent(), 
				System.currentTimeMillis(),
				_id };
		db.execSQL(sql, values);

		db.close();
	}
	
	/**
	 * 更新areaid和laglng
	 * 
	 * @param entity
	 */
	public void updateAreaidAndLatLng(int _id,TudiXinxiEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Rewrites only szqy, areaid, arealevel, lng and lat, the same values updateFirst writes,
		// and leaves the rest of that group as it was; the new last_modify moves the row to the
		// front of both list queries.
		String sql = "update jutubao set szqy = ?,areaid = ?,arealevel = ?,lng = ?,lat = ?,last_modify = ? where _id = ?";
		Object[] values = new Object[] { 
				entity.getSzqy(),
				entity.getAreaid(),
				entity.getArealevel(),
				entity.getLng(), 
				entity.getLat(),
				System.currentTimeMillis(),
				_id };
		db.execSQL(sql, values);

		db.close();
	}

	/**
	 * 根据ID删除条目
	 * 
	 * @param _id
	 */
	public void deleteDataById(int _id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// _id is the primary key, so this removes at most one row, and a missing id is a no-op;
		// AUTOINCREMENT never hands the removed id out again.
		String sql = "delete from jutubao where _id = ?";
		Object[] values = new Object[] { _id };
		db.execSQL(sql, values);

		db.close();
	}
	
	/**
	 * 删除所有条目
	 */
	public void deleteAllData() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Empties the table without dropping it; the AUTOINCREMENT counter is not reset, so later
		// inserts continue numbering after the largest id ever used.
		String sql = "delete from jutubao";
		db.execSQL(sql);

		db.close();
	}
   /**
    * 查询所有数据
    */
	public ArrayList<TudiXinxiEntity> queryAllData() {
		// Returned as an empty list rather than null when the table has no rows.
		ArrayList<TudiXinxiEntity> list = new ArrayList<TudiXinxiEntity>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// last_modify holds text, so the sort compares strings; this matches numeric order only
		// while every stored millisecond value has the same number of digits.
		String sql = "select * from jutubao order by last_modify desc";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			// A new entity per row; _id and last_modify are not copied into it, so callers that
			// need row keys take them from queryAllID.
			TudiXinxiEntity entity = new TudiXinxiEntity();
			
			// Each name read here must exist in the helper's create statement, since
			// getColumnIndex returns -1 for an unknown column.
			entity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			entity.setSzqy(cursor.getString(cursor.getColumnIndex("szqy")));
			entity.setCatname(cursor.getString(cursor.getColumnIndex("catname")));
			entity.setPhotos(cursor.getString(cursor.getColumnIndex("photos")));
			entity.setAreaid(cursor.getString(cursor.getColumnIndex("areaid")));
			entity.setArealevel(cursor.getString(cursor.getColumnIndex("arealevel")));
			entity.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			entity.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			entity.setMj(cursor.getString(cursor.getColumnIndex("mj")));
			entity.setMjdw(cursor.getString(cursor.getColumnIndex("mjdw")));
			entity.setLznx(cursor.getString(cursor.getColumnIndex("lznx")));
			entity.setLzfs(cursor.getString(cursor.getColumnIndex("lzfs")));
			entity.setCzjg(cursor.getString(cursor.getColumnIndex("czjg")));
			entity.setCzjgdw(cursor.getString(cursor.getColumnIndex("czjgdw")));
			entity.setZrfy(cursor.getString(cursor.getColumnIndex("zrfy")));
			entity.setZrfydw(cursor.getString(cursor.getColumnIndex("zrfydw")));
			entity.setZrgf(cursor.getString(cursor.getColumnIndex("zrgf")));
			entity.setLzcs(cursor.getString(cursor.getColumnIndex("lzcs")));
			entity.setFkfs(cursor.getString(cursor.getColumnIndex("fkfs")));
			entity.setGstj(cursor.getString(cursor.getColumnIndex("gstj")));
			entity.setGqtj(cursor.getString(cursor.getColumnIndex("gqtj")));
			entity.setGdtj(cursor.getString(cursor.getColumnIndex("gdtj")));
			entity.setTxqk(cursor.getString(cursor.getColumnIndex("txqk")));
			entity.setWlqk(cursor.getString(cursor.getColumnIndex("wlqk")));
			entity.setJtqk(cursor.getString(cursor.getColumnIndex("jtqk")));
			entity.setZbhj(cursor.getString(cursor.getColumnIndex("zbhj")));
			entity.setName(cursor.getString(cursor.getColumnIndex("name")));
			entity.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			entity.setNation(cursor.getString(cursor.getColumnIndex("nation")));
			entity.setAge(cursor.getString(cursor.getColumnIndex("age")));
			entity.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			entity.setQztp(cursor.getString(cursor.getColumnIndex("qztp")));
			entity.setQzlx(cursor.getString(cursor.getColumnIndex("qzlx")));
			entity.setGydqlqk(cursor.getString(cursor.getColumnIndex("gydqlqk")));
			entity.setQzqxstart(cursor.getString(cursor.getColumnIndex("qzqxstart")));
			entity.setQzqxend(cursor.getString(cursor.getColumnIndex("qzqxend")));
			entity.setQzbh(cursor.getString(cursor.getColumnIndex("qzbh")));
			
			entity.setLzyt(cursor.getString(cursor.getColumnIndex("lzyt")));
			entity.setIspm(cursor.getString(cursor.getColumnIndex("ispm")));
			entity.setTchd(cursor.getString(cursor.getColumnIndex("tchd")));
			entity.setTrzd(cursor.getString(cursor.getColumnIndex("trzd")));
			
			entity.setLdxz(cursor.getString(cursor.getColumnIndex("ldxz")));
			entity.setLyxz(cursor.getString(cursor.getColumnIndex("lyxz")));
			entity.setCrbd(cursor.getString(cursor.getColumnIndex("crbd")));
			entity.setSz(cursor.getString(cursor.getColumnIndex("sz")));

			entity.setTdgksy(cursor.getString(cursor.getColumnIndex("tdgksy")));
			entity.setFhpl(cursor.getString(cursor.getColumnIndex("fhpl")));
			entity.setWuran(cursor.getString(cursor.getColumnIndex("wuran")));
			entity.setDxsms(cursor.getString(cursor.getColumnIndex("dxsms")));

			entity.setDsss(cursor.getString(cursor.getColumnIndex("dsss")));
			entity.setDlqk(cursor.getString(cursor.getColumnIndex("dlqk")));
			entity.setTcc(cursor.getString(cursor.getColumnIndex("tcc")));
			entity.setJxhd(cursor.getString(cursor.getColumnIndex("jxhd")));

			entity.setJzjg(cursor.getString(cursor.getColumnIndex("jzjg")));
			entity.setGydjyfw(cursor.getString(cursor.getColumnIndex("gydjyfw")));
			entity.setZjdcx(cursor.getString(cursor.getColumnIndex("zjdcx")));
			entity.setZjdpt(cursor.getString(cursor.getColumnIndex("zjdpt")));

			entity.setZxqk(cursor.getString(cursor.getColumnIndex("zxqk")));
			entity.setKzz(cursor.getString(cursor.getColumnIndex("kzz")));
			entity.setKyz(cursor.getString(cursor.getColumnIndex("kyz")));
			entity.setZjdfwlx(cursor.getString(cursor.getColumnIndex("zjdfwlx")));

			entity.setZdmj(cursor.getString(cursor.getColumnIndex("zdmj")));
			entity.setZjdtsqk(cursor.getString(cursor.getColumnIndex("zjdtsqk")));
			entity.setYz(cursor.getString(cursor.getColumnIndex("yz")));
			entity.setSs(cursor.getString(cursor.getColumnIndex("ss")));

			entity.setSmss(cursor.getString(cursor.getColumnIndex("smss")));
			entity.setSysjd(cursor.getString(cursor.getColumnIndex("sysjd")));
			
			list.add(entity);
		}

		// The cursor is closed before the database it reads from.
		cursor.close();
		db.close();

		return list;
	}
	/**
	 * 查询所有数据的ID
	 */
	public ArrayList<Integer> queryAllID() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Same select and ordering as queryAllData, but only _id is read from each row.
		String sql = "select * from jutubao order by last_modify desc";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			// Integers are boxed in last_modify order, newest first; an empty table yields an
			// empty list.
			list.add(cursor.getInt(cursor.getColumnIndex("_id")));
		}

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 查询一条的数据
	 */
	public TudiXinxiEntity queryDataById(int _id) {
		// Created before the query, so when no row matches, the caller gets this entity with no
		// setter called rather than null.
		TudiXinxiEntity entity = new TudiXinxiEntity();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = "select * from jutubao where _id = " + _id;
		Cursor cursor = db.rawQuery(sql, null);

		// _id is unique, so at most one row matches; moveToNext already lands on it and
		// moveToFirst keeps that position.
		if (cursor.moveToNext()) {
			cursor.moveToFirst();

			entity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			entity.setSzqy(cursor.getString(cursor.getColumnIndex("szqy")));
			entity.setCatname(cursor.getString(cursor.getColumnIndex("catname")));
			entity.setPhotos(cursor.getString(cursor.getColumnIndex("photos")));
			entity.setAreaid(cursor.getString(cursor.getColumnIndex("areaid")));
			entity.setArealevel(cursor.getString(cursor.getColumnIndex("arealevel")));
			entity.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			entity.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			entity.setMj(cursor.getString(cursor.getColumnIndex("mj")));
			entity.setMjdw(cursor.getString(cursor.getColumnIndex("mjdw")));
			entity.setLznx(cursor.getString(cursor.getColumnIndex("lznx")));
			entity.setLzfs(cursor.getString(cursor.getColumnIndex("lzfs")));
			entity.setCzjg(cursor.getString(cursor.getColumnIndex("czjg")));
			entity.setCzjgdw(cursor.getString(cursor.getColumnIndex("czjgdw")));
			entity.setZrfy(cursor.getString(cursor.getColumnIndex("zrfy")));
			entity.setZrfydw(cursor.getString(cursor.getColumnIndex("zrfydw")));
			entity.setZrgf(cursor.getString(cursor.getColumnIndex("zrgf")));
			entity.setLzcs(cursor.getString(cursor.getColumnIndex("lzcs")));
			entity.setFkfs(cursor.getString(cursor.getColumnIndex("fkfs")));
			entity.setGstj(cursor.getString(cursor.getColumnIndex("gstj")));
			entity.setGqtj(cursor.getString(cursor.getColumnIndex("gqtj")));
			entity.setGdtj(cursor.getString(cursor.getColumnIndex("gdtj")));
			entity.setTxqk(cursor.getString(cursor.getColumnIndex("txqk")));
			entity.setWlqk(cursor.getString(cursor.getColumnIndex("wlqk")));
			entity.setJtqk(cursor.getString(cursor.getColumnIndex("jtqk")));
			entity.setZbhj(cursor.getString(cursor.getColumnIndex("zbhj")));
			entity.setName(cursor.getString(cursor.getColumnIndex("name")));
			entity.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			entity.setNation(cursor.getString(cursor.getColumnIndex("nation")));
			entity.setAge(cursor.getString(cursor.getColumnIndex("age")));
			entity.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			entity.setQztp(cursor.getString(cursor.getColumnIndex("qztp")));
			entity.setQzlx(cursor.getString(cursor.getColumnIndex("qzlx")));
			entity.setGydqlqk(cursor.getString(cursor.getColumnIndex("gydqlqk")));
			entity.setQzqxstart(cursor.getString(cursor.getColumnIndex("qzqxstart")));
			entity.setQzqxend(cursor.getString(cursor.getColumnIndex("qzqxend")));
			entity.setQzbh(cursor.getString(cursor.getColumnIndex("qzbh")));
			entity.setLzyt(cursor.getString(cursor.getColumnIndex("lzyt")));
			entity.setIspm(cursor.getString(cursor.getColumnIndex("ispm")));
			entity.setTchd(cursor.getString(cursor.getColumnIndex("tchd")));
			entity.setTrzd(cursor.getString(cursor.getColumnIndex("trzd")));
			entity.setLdxz(cursor.getString(cursor.getColumnIndex("ldxz")));
			entity.setLyxz(cursor.getString(cursor.getColumnIndex("lyxz")));
			entity.setCrbd(cursor.getString(cursor.getColumnIndex("crbd")));
			entity.setSz(cursor.getString(cursor.getColumnIndex("sz")));
			entity.setTdgksy(cursor.getString(cursor.getColumnIndex("tdgksy")));
			entity.setFhpl(cursor.getString(cursor.getColumnIndex("fhpl")));
			entity.setWuran(cursor.getString(cursor.getColumnIndex("wuran")));
			entity.setDxsms(cursor.getString(cursor.getColumnIndex("dxsms")));
			entity.setDsss(cursor.getString(cursor.getColumnIndex("dsss")));
			entity.setDlqk(cursor.getString(cursor.getColumnIndex("dlqk")));
			entity.setTcc(cursor.getString(cursor.getColumnIndex("tcc")));
			entity.setJxhd(cursor.getString(cursor.getColumnIndex("jxhd")));
			entity.setJzjg(cursor.getString(cursor.getColumnIndex("jzjg")));
			entity.setGydjyfw(cursor.getString(cursor.getColumnIndex("gydjyfw")));
			entity.setZjdcx(cursor.getString(cursor.getColumnIndex("zjdcx")));
			entity.setZjdpt(cursor.getString(cursor.getColumnIndex("zjdpt")));
			entity.setZxqk(cursor.getString(cursor.getColumnIndex("zxqk")));
			entity.setKzz(cursor.getString(cursor.getColumnIndex("kzz")));
			entity.setKyz(cursor.getString(cursor.getColumnIndex("kyz")));
			entity.setZjdfwlx(cursor.getString(cursor.getColumnIndex("zjdfwlx")));
			entity.setZdmj(cursor.getString(cursor.getColumnIndex("zdmj")));
			entity.setZjdtsqk(cursor.getString(cursor.getColumnIndex("zjdtsqk")));
			entity.setYz(cursor.getString(cursor.getColumnIndex("yz")));
			entity.setSs(cursor.getString(cursor.getColumnIndex("ss")));
			entity.setSmss(cursor.getString(cursor.getColumnIndex("smss")));
			entity.setSysjd(cursor.getString(cursor.getColumnIndex("sysjd")));
		}

		cursor.close();
		db.close();

		return entity;
	}
}
