/*
 * Keeps one SQLite table of package records in the database named ADWATCH, converting rows to and
 * from PackageRecord. insertRecord adds rows, findByPackageName looks them up, and markInstalled
 * sets a row's installed flag by id. deleteById and deleteExpired remove rows; deleteExpired only
 * removes rows not yet installed whose stored date is far enough behind a given date. Every method
 * opens the database itself and closes it before returning, so no connection is held between
 * calls.
 */
package com.dallero.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PackageDbHelper extends SQLiteOpenHelper {

    public PackageDbHelper(Context context) {
        // The database is at version 1; a higher version number here makes the framework call
        // onUpgrade.
        super(context, "ADWATCH", null, 1);
    }

    public PackageRecord findByPackageName(String packageName) {
        PackageRecord record = null;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM TABLE_PACKAGE_INSTALLED WHERE KEY_PACKAGE_NAME  =  ? ",
                new String[]{String.valueOf(packageName)});
        // On an empty result moveToFirst returns false and the count check below skips the loop,
        // so null is returned.
        cursor.moveToFirst();

        if (cursor.getCount() > 0)
            do {

                // Each matching row builds a new record, so when several rows share the package
                // name the last one read is returned.
                record = new PackageRecord();
                record.id = cursor.getInt(cursor.getColumnIndex("KEY_ID"));
                record.setAdvId(cursor.getInt(cursor.getColumnIndex("KEY_ADV_ID")));
                record.setPrizeEnable(cursor.getInt(cursor.getColumnIndex("KEY_PRIZE_ENABLE")));
                record.setMultimediaId(cursor.getInt(cursor.getColumnIndex("KEY_MULTIMEDIA_ID")));
                record.setPackageName(cursor.getString(cursor.getColumnIndex("KEY_PACKAGE_NAME")));
                record.setDate(cursor.getInt(cursor.getColumnIndex("KEY_DATE")));
                record.setIsInstalled(cursor.getInt(cursor.getColumnIndex("KEY_IS_INSTALLED")));

       } while (cursor.moveToNext());


        cursor.close();
        db.close();
        return record;
    }

    /**
     * Sets the installed flag to 1 on the row whose KEY_ID equals id; an unknown id updates
     * nothing.
     */
    public void markInstalled(int id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("KEY_IS_INSTALLED", 1);

        db.update("TABLE_PACKAGE_INSTALLED", values, " KEY_ID  =  " + id, null);
        db.close();
    }

    public void deleteExpired(Context context, int currentDate) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Dates are compared as plain integers. The three terms are joined by OR, so a row
        // qualifies once currentDate minus KEY_DATE exceeds 2: with currentDate 100 and KEY_DATE
        // 97 the difference is 3, and the row is removed if KEY_IS_INSTALLED is 0, while an
        // installed row is kept whatever its age.
        String day1And1Month = currentDate + "  -  KEY_DATE  > 2  OR ";
        String day1and2Month = currentDate + "  -  KEY_DATE  > 71  OR ";
        String day7AndHastiad = currentDate + "  -  KEY_DATE  > 8871  ";


        db.delete("TABLE_PACKAGE_INSTALLED", "( " + day1And1Month + day1and2Month + day7AndHastiad + ")  AND  KEY_IS_INSTALLED  =  0", null);

        db.close();
    }

    public void insertRecord(PackageRecord record) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("KEY_PACKAGE_NAME", record.getPackageName());
        values.put("KEY_ADV_ID", record.getAdvId());
        values.put("KEY_MULTIMEDIA_ID", record.getMultimediaId());
        values.put("KEY_PRIZE_ENABLE", record.getPrizeEnable());
        // The id is not written, so SQLite assigns KEY_ID as the integer primary key.
        values.put("KEY_IS_INSTALLED", record.isInstalled);
        values.put("KEY_DATE",record.date);
        db.insert("TABLE_PACKAGE_INSTALLED", null, values);

        db.close();
    }

    public void deleteById(int id) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("TABLE_PACKAGE_INSTALLED", " KEY_ID  =  " + id, null);

        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS TABLE_PACKAGE_INSTALLED("
                + "KEY_ID  INTEGER PRIMARY KEY ," +
                "  KEY_PACKAGE_NAME TEXT ," +
                "   KEY_MULTIMEDIA_ID INTEGER," +
                "  KEY_ADV_ID  INTEGER ," +
                "  KEY_DATE  INTEGER ," +
                "  KEY_IS_INSTALLED  INTEGER ," +
                "  KEY_PRIZE_ENABLE INTEGER" +
                "  ) ; ";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The CREATE statement uses IF NOT EXISTS, so an upgrade keeps the existing table and its
        // rows unchanged.
        onCreate(db);
    }
}
