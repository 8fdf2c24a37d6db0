/*
 * SQLite helper for the database "lock_db", version 1, with one table holding an id, a lock flag,
 * a package name and a relock flag for each row. Both constructors open a writable database at
 * once; on first use this runs onCreate, which makes the table. Updates match rows by package name
 * and delete matches by id. queryAll returns a cursor over all rows, which the caller must close.
 */
package com.fenvaro.tools.applock.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvaro.tools.applock.bean.LockBean;

/**
 * @Package com.fenvaro.tools.applock.utils
 */
public class DataBaseUtil extends SQLiteOpenHelper {
    private static String DB_NAME = "lock_db";
    private static int VERSION = 1;
    /**
     * insert, delete, both updates and queryAll need mDb, which the constructors open.
     */
    SQLiteDatabase mDb;
    public static String TABLE_NAME = "person";
    public static String ID = "_id";
    public static String LOCK = "if_lock";
    public static String RELOCK = "if_relock";
    public static String PACKNAME = "pack_name";

    public DataBaseUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // getWritableDatabase may call onCreate, which sets mDb to the same database before this
        // assignment runs.
        mDb = getWritableDatabase();
    }

    public DataBaseUtil(Context context) {
        super(context, DB_NAME, null, VERSION);
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.mDb = db;
        // This builds "create table person(_id integer primary key,if_lock integer,pack_name
        // varchar(20),if_relock integer)". SQLite does not enforce the length 20, and nothing
        // makes pack_name unique.
        String sql = "create table " + TABLE_NAME + "(" + ID + " integer primary key," + LOCK + " integer," + PACKNAME + " varchar(20)," + RELOCK + " integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id, or -1 if the insert fails. _id is assigned by SQLite, and inserting
     * the same package twice gives two rows.
     */
    public long insert(LockBean lockBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOCK, lockBean.getIf_lock());
        contentValues.put(RELOCK, lockBean.getIf_relock());
        contentValues.put(PACKNAME, lockBean.getPackName());
        return mDb.insert(DataBaseUtil.TABLE_NAME, null, contentValues);
    }

    /**
     * Returns true even when no row had that id, because the deleted count is ignored; it returns
     * false only when an SQLException is thrown.
     */
    public boolean delete(int id) {
        String whereClause = DataBaseUtil.ID + "=?";
        String[] whereArgs = {String.valueOf(id)};
        try {
            mDb.delete(DataBaseUtil.TABLE_NAME, whereClause, whereArgs);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }


    /**
     * Sets the relock flag on every row with this package name; if no row matches, nothing
     * changes.
     */
    public void updateRelock(String packName, int if_relock) {
        ContentValues values = new ContentValues();
        values.put(RELOCK, if_relock);
        String whereClause = PACKNAME + "=?";
        String[] whereArgs = {packName};
        mDb.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    public void updateLock(String packName, int if_lock) {
        ContentValues values = new ContentValues();
        values.put(LOCK, if_lock);
        String whereClause = PACKNAME + "=?";
        String[] whereArgs = {packName};
        mDb.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    public Cursor queryAll() {
        String[] columns = new String[]{PACKNAME, LOCK, RELOCK};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        return mDb.query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
