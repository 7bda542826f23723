/*
 * Wraps a local SQLite database of four tables (inputs, appeals, settings, login_profile) in
 * insert, query, update and delete helpers. open() builds a DBHelper and stores its writable
 * handle in a static field that every adapter instance shares. Most methods check that handle and
 * reopen it lazily, so callers need not call open() first. Reads use cursors that are closed
 * before the method returns, except fetchInputs and fetchAppeals, which hand the open cursor to
 * the caller. inSession also copies the first login row into instance fields that the gethash
 * getters return, then calls close().
 */
package com.syroria.transportbn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syroria.transportbn.general.Consts;
import com.syroria.transportbn.objects.Input;

import java.util.ArrayList;

public class DatabaseAdapter {
    public static final String DATABASE_NAME = "emoc.db";
    /**
     * Raising this number makes DBHelper.onUpgrade drop and recreate all four tables the next time
     * the database opens, discarding their rows.
     */
    public static final int DATABASE_VERSION = 11;

    public static final String DATABASE_TABLE_INPUTS = "inputs";
    public static final String DATABASE_TABLE_APPEALS = "appeals";
    public static final String DATABASE_TABLE_LOGIN_PROFILE = "login_profile";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_REFNO = "refno";
    public static final String COLUMN_ICNO = "icno";
    public static final String COLUMN_OTHIC = "othic";
    public static final String COLUMN_ICTYPE = "ictype";
    public static final String COLUMN_DOB = "dob";
    public static final String COLUMN_S_DNO = "s_dno";
    public static final String COLUMN_E_DNO = "e_dno";
    public static final String COLUMN_SHOWN = "_shown";
    public static final String COLUMN_PASSWORD = "_password";

    /**
     * _shown is text: updateShow writes "yes", and fetchShown treats any other value, or a missing
     * row, as not yet shown.
     */
    public static final String DATABASE_CREATE_INPUTS = "CREATE TABLE inputs(" +
            "_id integer primary key autoincrement," +
            "icno text not null," +
            "ictype text not null," +
            "s_dno text not null," +
            "e_dno text not null," +
            "dob text not null, " +
            "othic text, " +
            "_shown text not null)";

    public static final String DATABASE_CREATE_APPEALS = "CREATE TABLE appeals(" +
            "_id integer primary key autoincrement," +
            "icno text not null," +
            "ictype text not null," +
            "refno text not null, " +
            "othic text, " +
            "_shown text not null)";

    /**
     * This table has no primary key, so repeated inserts through createProfile or
     * saveUserInSession leave several rows, and inSession reads only the first one returned.
     */
    public static final String DATABASE_CREATE_LOGIN_PROFILE = "CREATE TABLE login_profile(" +
            "icno text not null, " +
            "_password text not null)";

    public static final String DATABASE_LOGIN_PROFILE_CLEAR = "DELETE FROM login_profile";

    public static final String DATABASE_DROP_INPUTS =
            "DROP TABLE IF EXISTS inputs";
    public static final String DATABASE_DROP_APPEALS =
            "DROP TABLE IF EXISTS appeals";
    public static final String DATABASE_DROP_LOGIN_PROFILE =
            "DROP TABLE IF EXISTS login_profile";

    private DBHelper mDbHelper;
    private final Context mCtx;
    /**
     * Static, so every DatabaseAdapter shares one handle and opening through any instance replaces
     * it for all of them, while mDbHelper stays per instance.
     */
    private static SQLiteDatabase mDb;

    /**
     * Key-value table that getSystemVal reads and setSystemVal writes.
     */
    public static final String DATABASE_CREATE_SYS = "create table settings (_id integer primary key autoincrement, sys_key string not null," +
            " sys_val string not null)";

    /**
     * DBHelper.onCreate runs this insert, so a new database starts with app_language set to en.
     */
    private static final String DATABASE_DEFAULT = "insert into settings (sys_key, sys_val ) values('app_language','en')";

    public static final String DATABASE_DROP_SETTINGS =
            "DROP TABLE IF EXISTS settings";

    // CONSTRUCTOR
    public DatabaseAdapter(Context ctx) {
        this.mCtx = ctx;
    }


    //open database if not existed then create one
    public DatabaseAdapter open() throws SQLException {
        // Each call builds a new helper; getWritableDatabase creates the file and runs onCreate or
        // onUpgrade when needed, and throws if the database cannot be opened.
        mDbHelper = new DBHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //check whether database is open or not
    public boolean isOpen() {
        // Returns false both before the first open() and after close(), because close() leaves the
        // static handle set but closed; the lazy reopen checks in the other methods depend on
        // this.
        if (mDb == null)
            return false;

        return mDb.isOpen();

    }

    //close database
    public void close() {
        // Closes only through this instance's helper, so an adapter that never called open()
        // leaves the shared handle alone even if another instance opened it.
        if (mDb != null && mDb.isOpen()) {
            if (mDbHelper != null) {
                mDbHelper.close();

            }
        }
    }

    //create new input
    public long createInput(String icno, String ictype, String s_dno, String e_dno, String dob, String othic, String _shown) {
        if (mDb == null || !isOpen()) {
            open();

        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("icno", icno);
        contentValues.put("ictype", ictype);
        contentValues.put("s_dno", s_dno);
        contentValues.put("e_dno", e_dno);
        contentValues.put("dob", dob);
        contentValues.put("_shown", _shown);
        contentValues.put("othic", othic);

        // Returns the new row id, or -1 when the insert fails, for example when a not-null column
        // such as dob is passed as null.
        return mDb.insert("inputs", null, contentValues);
    }


    // create new appeals
    public long createAppeals(String icno, String ictype, String refno, String othic, String _shown) {
        if (mDb == null || !isOpen()) {
            open();

        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("icno", icno);
        contentValues.put("ictype", ictype);
        contentValues.put("refno", refno);
        contentValues.put("_shown", _shown);
        contentValues.put("othic", othic);

        // Returns the row id or -1; othic is the only column here that may be null.
        return mDb.insert("appeals", null, contentValues);
    }

    public long createProfile(String icno, String password) {
        if (mDb == null || !isOpen()) {
            open();

        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("icno", icno);
        contentValues.put("_password", password);

        return mDb.insert(DATABASE_TABLE_LOGIN_PROFILE, null, contentValues);
    }

    //mark the "_shown" column as "yes" for the given i/c no
    public long updateShow(String icno, String table) {
        if (mDb == null || !isOpen()) {
            open();

        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("_shown", "yes");
        // The table argument must name a table with icno and _shown columns, such as inputs or
        // appeals. Every row with a matching icno is marked, and the return value counts them, so
        // 0 means no row had that icno.
        return mDb.update(table, contentValues, "icno=?", new String[]{icno});
    }

    //fetch from "_shown" whether it has been "yes": if "yes" return false else return true
    public Boolean fetchShown(String icno,String table) {
        if (mDb == null || !isOpen()) {
            open();

        }

        // The table name is joined into the SQL text while icno is bound as a parameter; only the
        // first matching row is read.
        Cursor cursor = mDb.rawQuery("SELECT " + "_shown" + " FROM "
                + table + " WHERE " + "icno" + " =?", new String[]{String.valueOf(icno)});

        String shown = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                shown = cursor.getString(cursor.getColumnIndex("_shown"));
            }
        }

        cursor.close();

        // Returns true unless the first match holds "yes": a missing row leaves shown null and
        // gives true, and so does a row holding "no".
        return "yes".equals(shown) ? false : true;
    }

    //return cursor that loop in every row of column of Input table
    public Cursor fetchInputs() {
        if (mDb == null || !isOpen()) {
            open();

        }
        // The caller owns the returned cursor and must close it; getHistory reads the columns by
        // index in this order, so changing the order changes its mapping.
        return mDb.query("inputs",
                new String[]{"_id", "icno", "ictype", "s_dno", "e_dno", "dob", "othic"}, null, null, null,
                null, null);
    }

    //return cursor that loop in every row of column of Appeals table
    public Cursor fetchAppeals() {
        if (mDb == null || !isOpen()) {
            open();

        }
        // This column order fixes the indexes getHistory uses for appeals; the caller closes the
        // cursor.
        return mDb.query("appeals",
                new String[]{"_id", "icno", "ictype", "refno", "othic"}, null, null, null,
                null, null);
    }

    /**
     * listType 1 reads inputs and listType 2 reads appeals; no other value is handled.
     */
    public ArrayList<Input> getHistory(int listType) {
        Cursor mCursor = null;
        ArrayList<Input> inputArrayList = new ArrayList<Input>();
        if (listType == 1) {
            mCursor = fetchInputs();
            // On an empty table moveToFirst leaves the cursor past the last row, so the loop body
            // never runs and an empty list comes back.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Input inputs = new Input();
                inputs.setId(mCursor.getInt(0));
                inputs.setIcNo(mCursor.getString(1));
                inputs.setIcType(mCursor.getString(2));
                inputs.setLicenseStart(mCursor.getString(3));
                inputs.setLicenseEnd(mCursor.getString(4));
                inputs.setDob(mCursor.getString(5));
                inputs.setOthIC(mCursor.getString(6));
                inputArrayList.add(inputs);
                mCursor.moveToNext();
            }
        } else if (listType == 2) {
            mCursor = fetchAppeals();
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Input inputs = new Input();
                inputs.setId(mCursor.getInt(0));
                inputs.setIcNo(mCursor.getString(1));
                inputs.setIcType(mCursor.getString(2));
                // Appeal rows fill the reference number; this loop does not set the licence start,
                // licence end or dob.
                inputs.setReferenceNo(mCursor.getString(3));
                inputs.setOthIC(mCursor.getString(4));
                inputArrayList.add(inputs);
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        return inputArrayList;
    }

    public Boolean queryIcNo(String icno,String table) {
        String result = null;
        if (mDb == null || !isOpen()) {
            open();

        }

        // Same lookup as fetchShown, but it reads the icno column itself.
        Cursor cursor = mDb.rawQuery("SELECT " + "icno" + " FROM "
                + table + " WHERE " + "icno" + " = ?", new String[]{String.valueOf(icno)});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("icno"));
            }
        }

        cursor.close();

        // Returns true only when the first matching row has a non-empty icno; with no match,
        // result stays null and the method returns false.
        if (result != null && !result.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    //clear Login users
    public void onClear()
    {
        if(!isOpen())
        {
            open();

        }
        // Removes every login_profile row, after which inSession returns false.
        mDb.execSQL(DATABASE_LOGIN_PROFILE_CLEAR);
    }
    //insert into login table
    public void saveUserInSession(String icNo, String password) {
        if(!isOpen())
        {
            open();

        }
        // Values are bound rather than concatenated; String.valueOf turns a null argument into the
        // text "null", so the not-null constraint does not reject it.
        mDb.execSQL("insert into login_profile (icno, _password) values(?, ?)",
                new Object[]{String.valueOf(icNo), String.valueOf(password)});
    }

    //return true if a login profile is stored, else false
    public Boolean inSession(Consts.WarningDialogTypes type) {
        String IC_exist = null;
        if (mDb == null || !isOpen()) {
            open();

        }

        // Reads every column, but only the first returned row is used, and its icno and password
        // are copied into this adapter's fields before the cursor closes.
        Cursor cursor = mDb.rawQuery("SELECT * from " + DATABASE_TABLE_LOGIN_PROFILE, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                IC_exist = cursor.getString(cursor.getColumnIndex("icno"));
                sethashIcfromDb(IC_exist);
                sethashpwdfromdb(cursor.getString(cursor.getColumnIndex("_password")));
            }
            cursor.close();
        }

        boolean loggedIn = false;

        if (IC_exist != null && !IC_exist.equals("")) {
            loggedIn = true;
        }

        // close() shuts the database only if this adapter's helper is set; later calls then reopen
        // it lazily.
        close();

        return loggedIn;
    }

    public void deleteIcNo(String icno,String table) {
        // This method does not reopen, so the shared handle must already be open; the number of
        // deleted rows is discarded.
        mDb.delete(table, "icno=?", new String[]{String.valueOf(icno)});
    }

    //read a value from the settings table, "" if the key is missing
    public String getSystemVal(String key) {
        if (!isOpen())
            open();

        // Returned when the key is missing, so a missing key and a stored empty value look the
        // same to the caller.
        String sys_str = "";
        Cursor curSys = null;
        // The finally block closes the cursor even when the query throws.
        try {
            curSys = mDb.rawQuery("SELECT sys_val FROM settings WHERE sys_key = ?", new String[]{String.valueOf(key)});
            if (curSys.moveToFirst()) {
                sys_str = curSys.getString(0);
            }
        } finally {
            if (curSys != null)
                curSys.close();
        }

        return sys_str;
    }

    public void setSystemVal(String key, String val) {
        if (!isOpen())
            open();

        Cursor curSys = null;
        boolean recExists = false;
        try {
            curSys = mDb.rawQuery("SELECT sys_val FROM settings WHERE sys_key = ?", new String[]{String.valueOf(key)});
            if (curSys.moveToFirst()) {
                recExists = true;
            }
        } finally {
            if (curSys != null)
                curSys.close();
        }
        try {
            // Updates when the key exists and inserts otherwise, which keeps one row per key as
            // long as every write goes through here. A failed write is only printed, while a
            // failing lookup above still throws.
            if (recExists) {
                mDb.execSQL("update settings set sys_val = ? where sys_key = ?",
                        new Object[]{String.valueOf(val), String.valueOf(key)});
            } else {
                mDb.execSQL("insert into settings (sys_key, sys_val) values(?, ?)",
                        new Object[]{String.valueOf(key), String.valueOf(val)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set only by inSession and returned by the gethash getters; null until inSession finds a
     * login row, and each adapter instance has its own copy.
     */
    String mdbic;
    String mdbpwd;

    public void sethashIcfromDb(String ic) {
        mdbic = ic;
    }

    public void sethashpwdfromdb(String pwd) {
        mdbpwd = pwd;
    }

    public String gethashIcfromdb() {

        return mdbic;
    }

    public String gethashPwdfromdb() {

        return mdbpwd;
    }

    // using sqliteopenhelper to create database
    public class DBHelper extends SQLiteOpenHelper {

        /**
         * Binds the helper to emoc.db at DATABASE_VERSION, which decides whether onCreate or
         * onUpgrade runs when the database is opened.
         */
        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // settings must exist before loadDatabaseDefaults inserts into it, so this order
            // matters.
            db.execSQL(DATABASE_CREATE_INPUTS);
            db.execSQL(DATABASE_CREATE_APPEALS);
            db.execSQL(DATABASE_CREATE_SYS);
            db.execSQL(DATABASE_CREATE_LOGIN_PROFILE);
            loadDatabaseDefaults(db);

        }

        public void loadDatabaseDefaults(SQLiteDatabase db) {
            //Load language default
            db.execSQL(DATABASE_DEFAULT);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
            // Any upgrade, from any older version, drops all four tables and rebuilds them through
            // onCreate; stored inputs, appeals, settings and login rows are lost, and only the
            // default language row comes back.
            db.execSQL(DATABASE_DROP_INPUTS);
            db.execSQL(DATABASE_DROP_APPEALS);
            db.execSQL(DATABASE_DROP_SETTINGS);
            db.execSQL(DATABASE_DROP_LOGIN_PROFILE);
            onCreate(db);
        }


    }
}
