/*
 * Wraps one SQLite database file with four tables: saved driver inputs, appeal lookups, a
 * key-value settings table and a single login profile. DBHelper builds the schema and seeds the
 * app_language setting. Every version upgrade drops all the tables and rebuilds them, so stored
 * rows are lost. Most methods open the connection if needed before inserting, updating, querying
 * or deleting through it, and getHistory turns cursor rows into Input objects. The database handle
 * is static and shared by every instance, while the helper and the cached login fields belong to
 * each instance.
 */
package com.syroria.transportbn.Adapter;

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

    /**
     * Static, so every DatabaseAdapter instance reads and writes through whichever handle any of
     * them opened most recently.
     */
    private static SQLiteDatabase mDb;
    private final Context mCtx;
    /**
     * Hold the ic number and password that inSession last read, returned by the gethash getters.
     */
    String mdbic,mdbpwd;
    private DBHelper mDbHelper;

    public static final String DATABASE_NAME = "emoc.db";

    public static final String DATABASE_TABLE_INPUTS = "inputs";
    public static final String DATABASE_TABLE_APPEALS = "appeals";

    public static final String DATABASE_TABLE_LOGIN_PROFILE = "login_profile";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ICTYPE = "ictype";
    public static final String COLUMN_ICNO = "icno";
    public static final String COLUMN_S_DNO = "s_dno";
    public static final String COLUMN_E_DNO = "e_dno";
    public static final String COLUMN_DOB = "dob";
    public static final String COLUMN_REFNO = "refno";
    public static final String COLUMN_OTHIC= "othic";
    public static final String COLUMN_SHOWN = "_shown";
    public static final String COLUMN_PASSWORD = "_password";

    public static final String DATABASE_CREATE_INPUTS = "CREATE TABLE inputs(" +
            COLUMN_ID
            + " integer primary key autoincrement," +
            COLUMN_ICNO
            + " text not null," +
            COLUMN_ICTYPE
            + " text not null," +
            COLUMN_S_DNO
            + " text not null," +
            COLUMN_E_DNO
            + " text not null," +
            COLUMN_DOB
            + " text not null, " +
            COLUMN_OTHIC + " text, "+
            COLUMN_SHOWN + " text not null" +
            ")";

    public static final String DATABASE_CREATE_APPEALS = "CREATE TABLE appeals(" +
            COLUMN_ID
            + " integer primary key autoincrement," +
            COLUMN_ICNO
            + " text not null," +
            COLUMN_ICTYPE
            + " text not null," +
            COLUMN_REFNO
            + " text not null, " +
            COLUMN_OTHIC + " text, "+
            COLUMN_SHOWN + " text not null" +
            ")";
    public static final String DATABASE_DROP_INPUTS =
            "DROP TABLE IF EXISTS inputs";
    public static final String DATABASE_DROP_APPEALS =
            "DROP TABLE IF EXISTS appeals";
    // Database creation SQL statement
    public static final String DATABASE_CREATE_SYS = "create table settings ("
            + "_id integer primary key autoincrement, " +
            "sys_key" + " string not null, " +
            "sys_val" + " string not null" +
            ")";
    private static final String DATABASE_DEFAULT = "insert into settings (" +
            "sys_key, sys_val " +
            ") values('app_language','en')";
    public static final String DATABASE_DROP_SETTINGS =
            "DROP TABLE IF EXISTS settings";

    /**
     * Raising this number makes DBHelper.onUpgrade drop and recreate every table the next time the
     * database is opened.
     */
    public static final int DATABASE_VERSION = 11;

    public static final String DATABASE_CREATE_LOGIN_PROFILE = "CREATE TABLE login_profile(" +
            COLUMN_ICNO
            + " text not null, " +
            COLUMN_PASSWORD
            + " text not null" +
            ")";
    public static final String DATABASE_DROP_LOGIN_PROFILE =
            "DROP TABLE IF EXISTS login_profile";
    public static final String DATABASE_LOGIN_PROFILE_CLEAR =
            "DELETE FROM login_profile";


    public DatabaseAdapter(Context context) {
        this.mCtx = context;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use, or runs onUpgrade when
     * the stored version is lower than DATABASE_VERSION; it throws if the database cannot be
     * opened.
     */
    public DatabaseAdapter open() throws SQLException {
        mDbHelper = new DBHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public boolean isOpen() {
        if (mDb == null)
            return false;
        else
            return mDb.isOpen();
    }

    /**
     * Closes only when the shared handle is open and this instance has a helper. The static mDb
     * reference is kept, so isOpen afterwards reports false through the closed handle rather than
     * through a null check.
     */
    public void close() {
        if (mDb != null) {
            if (mDb.isOpen() == true) {
                if (mDbHelper != null) {
                    mDbHelper.close();
                }
            }
        }
    }

    /**
     * Returns the new row id from insert, or -1 if SQLite rejects the row, for example when a
     * not-null column receives null; othIc may be null because its column allows it.
     */
    public long createInput(String icNo, String icType, String sDno, String eDno, String dob, String othIc, String shown) {
        if (mDb == null || isOpen() != true) {
            open();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_ICNO, icNo);
        values.put(COLUMN_ICTYPE, icType);
        values.put(COLUMN_S_DNO, sDno);
        values.put(COLUMN_E_DNO, eDno);
        values.put(COLUMN_DOB, dob);
        values.put(COLUMN_SHOWN, shown);
        values.put(COLUMN_OTHIC, othIc);
        return mDb.insert(DATABASE_TABLE_INPUTS, null, values);
    }

    public long createAppeals(String icNo, String icType, String refNo, String othIc, String shown) {
        if (mDb == null || isOpen() != true) {
            open();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_ICNO, icNo);
        values.put(COLUMN_ICTYPE, icType);
        values.put(COLUMN_REFNO, refNo);
        values.put(COLUMN_SHOWN, shown);
        values.put(COLUMN_OTHIC, othIc);
        return mDb.insert(DATABASE_TABLE_APPEALS, null, values);
    }


    public long createProfile(String icNo, String password) {
        if (mDb == null || isOpen() != true) {
            open();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_ICNO, icNo);
        values.put(COLUMN_PASSWORD, password);
        return mDb.insert(DATABASE_TABLE_LOGIN_PROFILE, null, values);
    }

    /**
     * Updates every row in the table whose icno matches and returns how many changed, which is
     * more than one when the same icno was saved twice.
     */
    public long updateShow(String icno, String table) {
        if (mDb == null || isOpen() != true) {
            open();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_SHOWN, "yes");
        return mDb.update(table, values, COLUMN_ICNO + "=?", new String[]{icno});
    }

    /**
     * Returns false only when the first row matching icno has shown equal to "yes"; a row saved
     * with "no", or no matching row at all, gives true. After updateShow for that icno, it gives
     * false.
     */
    public Boolean fetchShown(String icno, String table) {

        if (mDb == null || isOpen() != true) {
            open();
        }

        String shown = null;
        Boolean bShown = true;
        // The table name is placed in the SQL text, while icno is bound as a parameter.
        String queryShown = "SELECT " + COLUMN_SHOWN + " FROM " + table + " WHERE " + COLUMN_ICNO + " =?";
        Cursor cursor = mDb.rawQuery(queryShown, new String[]{String.valueOf(icno)});
        if (cursor != null && cursor.moveToFirst()) {

            shown = cursor.getString(cursor.getColumnIndex(COLUMN_SHOWN));
        }
        cursor.close();
        if ("yes".equals(shown)) {
            bShown = false;
            return bShown;
        }
        return bShown;
    }

    public Cursor fetchInputs() {
        if (mDb == null || isOpen() != true) {
            open();
        }
        // Returns an open cursor that the caller must close; this column order fixes the indexes 0
        // to 6 that getHistory reads.
        return mDb.query(DATABASE_TABLE_INPUTS, new String[]{COLUMN_ID, COLUMN_ICNO, COLUMN_ICTYPE, COLUMN_S_DNO, COLUMN_E_DNO, COLUMN_DOB, COLUMN_OTHIC}, null, null, null, null, null);
    }

    public Cursor fetchAppeals() {
        if (mDb == null || isOpen() != true) {
            open();
        }
        return mDb.query(DATABASE_TABLE_APPEALS, new String[]{COLUMN_ID, COLUMN_ICNO, COLUMN_ICTYPE, COLUMN_REFNO, COLUMN_OTHIC}, null, null, null, null, null);
    }


    /**
     * listType 1 reads saved inputs and 2 reads appeals. Fields are taken by column index, so the
     * projections in fetchInputs and fetchAppeals must keep their order. An empty table yields an
     * empty list, because isAfterLast is true on a cursor with no rows.
     */
    public ArrayList<Input> getHistory(int listType) {
        Cursor cursor = null;
        ArrayList<Input> inputList = new ArrayList<Input>();

        if (listType == 1) {
            cursor = fetchInputs();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Input objInput = new Input();
                objInput.setId(cursor.getInt(0));
                objInput.setIcNo(cursor.getString(1));
                objInput.setIcType(cursor.getString(2));
                objInput.setLicenseStart(cursor.getString(3));
                objInput.setLicenseEnd(cursor.getString(4));
                objInput.setDob(cursor.getString(5));
                objInput.setOthIC(cursor.getString(6));
                inputList.add(objInput);
                cursor.moveToNext();
            }

        }
        else if(listType==2) {
            cursor = fetchAppeals();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Input objInput = new Input();
                objInput.setId(cursor.getInt(0));
                objInput.setIcNo(cursor.getString(1));
                objInput.setIcType(cursor.getString(2));
                objInput.setReferenceNo(cursor.getString(3));
                objInput.setOthIC(cursor.getString(4));
                inputList.add(objInput);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return inputList;
    }


    /**
     * Reports whether a row in the table has this icno, looking only at the first match.
     */
    public Boolean queryIcNo(String icno, String table) {
        if (mDb == null || isOpen() != true) {
            open();
        }
        String icRet = null;
        Boolean found = false;
        String queryIcNo = "SELECT " + COLUMN_ICNO + " FROM " + table + " WHERE " + COLUMN_ICNO + " = ?";
        Cursor cursor = mDb.rawQuery(queryIcNo, new String[]{String.valueOf(icno)});
        if (cursor != null && cursor.moveToFirst()) {

            icRet = cursor.getString(cursor.getColumnIndex(COLUMN_ICNO));
        }
        cursor.close();
        if (icRet != null) {
            if (icRet == "") {
                found = false;
            } else {
                found = true;
            }
        } else {
            found = false;
        }
        return found;
    }


    /**
     * Deletes every login_profile row, so inSession afterwards returns false.
     */
    public void onClear() {
        if (!isOpen())
            open();
        mDb.execSQL(DATABASE_LOGIN_PROFILE_CLEAR);
    }

    /**
     * Appends a row and leaves earlier rows in place; inSession reads only the first row its query
     * returns.
     */
    public void saveUserInSession(String icno, String pwd) {
        if (!isOpen())
            open();
        String queryInsert = "insert into login_profile (" +
                "icno, _password" +
                ") values(?, ?)";
        mDb.execSQL(queryInsert, new Object[]{String.valueOf(icno), String.valueOf(pwd)});
    }

    /**
     * Reads the first login_profile row, caches its ic and password for the gethash getters, and
     * returns true when the ic is non-empty. It closes the database before returning, so the next
     * call on this adapter reopens it.
     */
    public Boolean inSession(Consts.WarningDialogTypes type) {
        String rIc = null;
        String rPwd = null;
        Boolean inSession = false;
        if (mDb == null || isOpen() != true) {
            open();
        }


        String queryLoad = "SELECT * FROM " + DATABASE_TABLE_LOGIN_PROFILE;
        Cursor cursor = mDb.rawQuery(queryLoad, null);
        if (cursor != null && cursor.moveToFirst()) {

            rIc = cursor.getString(cursor.getColumnIndex(COLUMN_ICNO));
            sethashIcfromDb(rIc);
            rPwd = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
            sethashpwdfromdb(rPwd);
        }
        if (cursor != null) cursor.close();
        if (rIc != null) {
            if (rIc.equals("")) {
                inSession = false;
            } else {
                inSession = true;
            }
        }
        close();
        return inSession;
    }


    /**
     * Unlike the other methods, this one uses the handle as it is, so open() must have been called
     * and close() not called since.
     */
    public void deleteIcNo(String ic, String table) {
        mDb.delete(table, COLUMN_ICNO + "=?", new String[]{String.valueOf(ic)});
    }



    /**
     * Returns the value stored for key, or an empty string when no row has that key; the finally
     * block closes the cursor even if the query throws.
     */
    public String getSystemVal(String key) {
        if (!isOpen())
            open();
        String retVal = "";
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT " + "sys_val" + " FROM settings WHERE "
                    + "sys_key" + " = ?", new String[]{String.valueOf(key)});
            if (cursor.moveToFirst())
                retVal = cursor.getString(0);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return retVal;
    }

    /**
     * Checks for the key first, then updates the existing row or inserts a new one. A failure in
     * the lookup propagates to the caller, while a failure in the write is printed and not
     * rethrown.
     */
    public void setSystemVal(String key, String val) {
        boolean moveToFirst;
        if (!isOpen())
            open();
        Cursor cursor = null;
        String querySetting = "";
        try {
            cursor = mDb.rawQuery("SELECT " + "sys_val" + " FROM settings WHERE "
                    + "sys_key" + " = ?", new String[]{String.valueOf(key)});
            moveToFirst = cursor.moveToFirst();

        } finally {
            if (cursor != null)
                cursor.close();
        }
        try {

            if (moveToFirst) {
                querySetting = "update settings set sys_val = ? where sys_key = ?";
                mDb.execSQL(querySetting, new Object[]{String.valueOf(val), String.valueOf(key)});
            } else {
                querySetting = "insert into settings (sys_key, sys_val) " +
                        "values(?, ?)";
                mDb.execSQL(querySetting, new Object[]{String.valueOf(key), String.valueOf(val)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sethashIcfromDb(String mdbic){

        this.mdbic=mdbic;
    }

    public void sethashpwdfromdb(String mdbpwd){

        this.mdbpwd=mdbpwd;
    }
    public String gethashIcfromdb()
    {
        return mdbic;
    }

    public String gethashPwdfromdb()
    {
        return mdbpwd;
    }

    /*
    * DBHelper creates the tables on first use and drops and recreates
    * them when the database version changes.
    * */
    public class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once when the database file is created; the seeded row makes
         * getSystemVal("app_language") return "en" until it is changed.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE_INPUTS);
            db.execSQL(DATABASE_CREATE_APPEALS);
            db.execSQL(DATABASE_CREATE_SYS);
            db.execSQL(DATABASE_CREATE_LOGIN_PROFILE);
            loadDatabaseDefaults(db);
        }

        public void loadDatabaseDefaults(SQLiteDatabase db) {
            db.execSQL(DATABASE_DEFAULT);
        }

        /**
         * Ignores both version numbers: every upgrade drops all four tables and rebuilds them
         * empty, except for the default setting.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(DATABASE_DROP_INPUTS);
            db.execSQL(DATABASE_DROP_APPEALS);
            db.execSQL(DATABASE_DROP_SETTINGS);
            db.execSQL(DATABASE_DROP_LOGIN_PROFILE);
            onCreate(db);
        }
    }

}
