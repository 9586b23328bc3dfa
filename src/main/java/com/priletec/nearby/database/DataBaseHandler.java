/*
 * Keeps a history of saved locations in one SQLite table, with one row per location holding seven
 * text fields and an auto-increment _id. SQLiteOpenHelper runs onCreate the first time the
 * database is opened and onUpgrade when DATABASE_VERSION rises, and onUpgrade discards every
 * stored row by dropping and recreating the table. Each public method opens the database, runs a
 * single insert, query or delete, and returns. The add, list, delete and clear methods close the
 * connection before returning. SavedLocationBean is the unit that goes in and comes out, its seven
 * getters feeding the seven columns.
 */
package com.priletec.nearby.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priletec.nearby.bean.SavedLocationBean;

import java.util.ArrayList;

/**
 * Class provides support to the all table and records operations
 *
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "nearbylocation";

    // History location table name
    private static final String NEARBY_HISTORY_LOCATION_TABLE_NAME = "history_location_nearby";

    // SavedLocationBean Table Columns names
    private static final String _ID = "_id";
    /**
     * These column names are shared by the CREATE statement, the insert and the match in
     * deleteHistoryLocationItem. Renaming one needs DATABASE_VERSION raised, because onCreate only
     * runs for a database that does not exist yet.
     */
    private static final String HISTORY_LOCATION_TITLE = "history_location_title";
    private static final String HISTORY_LOCATION_ADDRESS_LINE = "history_location_address_line";
    private static final String HISTORY_LOCATION_SUBLOCALITY = "history_location_sublocality";
    private static final String HISTORY_LOCATION_LOCALITY = "history_location_locality";
    private static final String HISTORY_LOCATION_POSTAL_CODE = "history_location_postal_code";
    private static final String HISTORY_LOCATION_LATITUDE = "history_location_latitude";
    private static final String HISTORY_LOCATION_LONGITUDE = "history_location_longitude";

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is declared last, so the seven text columns sit at indexes 0 to 6 of a SELECT * row,
        // which is the order getHistoryLocationList reads them in.
        String CREATE_HISTORY_LOCATION_TABLE = "CREATE TABLE " + NEARBY_HISTORY_LOCATION_TABLE_NAME + "("
                + HISTORY_LOCATION_TITLE + " TEXT," + HISTORY_LOCATION_ADDRESS_LINE +" TEXT," +
                HISTORY_LOCATION_SUBLOCALITY +" TEXT," + HISTORY_LOCATION_LOCALITY +" TEXT," +
                HISTORY_LOCATION_POSTAL_CODE + " TEXT," + HISTORY_LOCATION_LATITUDE + " TEXT," +
                HISTORY_LOCATION_LONGITUDE + " TEXT,"
                + _ID +" INTEGER PRIMARY KEY AUTOINCREMENT " + ")";
        // onUpgrade also calls this after its DROP, so the statement must succeed on a database
        // with no history table.
        db.execSQL(CREATE_HISTORY_LOCATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + NEARBY_HISTORY_LOCATION_TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Add location to history
     */
    public void addLocationToHistory(SavedLocationBean historyBean) {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null getter result is stored as SQL NULL, which the IS comparisons in
        // deleteHistoryLocationItem can still match.
        ContentValues values = new ContentValues();
        values.put(HISTORY_LOCATION_TITLE, historyBean.getHistoryLocationTitle());
        values.put(HISTORY_LOCATION_ADDRESS_LINE, historyBean.getHistoryLocationAddressline());
        values.put(HISTORY_LOCATION_SUBLOCALITY, historyBean.getHistoryLocationSubLocality());
        values.put(HISTORY_LOCATION_LOCALITY, historyBean.getHistoryLocationLocality());
        values.put(HISTORY_LOCATION_POSTAL_CODE, historyBean.getHistoryLocationPostalCode());
        values.put(HISTORY_LOCATION_LATITUDE, historyBean.getHistoryLocationLatitude());
        values.put(HISTORY_LOCATION_LONGITUDE, historyBean.getHistoryLocationLongitude());

        //insert row
        db.insert(NEARBY_HISTORY_LOCATION_TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Get all history location
     *
     * @return list of saved history locations
     */
    public ArrayList<SavedLocationBean> getHistoryLocationList() {
        // An empty table returns this empty list, because moveToFirst is false and the loop body
        // never runs.
        ArrayList<SavedLocationBean> historyLocationList = new ArrayList<SavedLocationBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + NEARBY_HISTORY_LOCATION_TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Columns 0 to 6 are passed in the order they were declared in onCreate; _id at
                // index 7 is not read, so the bean carries no row id.
                SavedLocationBean historyLocationBean = new SavedLocationBean(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6));
                // Adding location to list
                historyLocationList.add(historyLocationBean);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();

        // return location list
        return historyLocationList;
    }

    /**
     * Delete one history item from db: a row whose fields all match the bean, so another location
     * saved under the same title stays
     *
     * @param historyBean
     */
    public void deleteHistoryLocationItem(SavedLocationBean historyBean) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The subquery picks at most one _id whose seven fields all equal the bean's, and the
        // outer DELETE removes only that row. IS rather than = lets a null field match a NULL
        // column, and the values are bound as arguments rather than joined into the SQL text.
        // Example: a location saved twice gives two identical rows, and one call leaves one of
        // them. A bean with no matching row deletes nothing.
        db.execSQL("DELETE FROM " + NEARBY_HISTORY_LOCATION_TABLE_NAME + " WHERE " + _ID + " IN (SELECT "
                + _ID + " FROM " + NEARBY_HISTORY_LOCATION_TABLE_NAME + " WHERE " + HISTORY_LOCATION_TITLE
                + " IS ? AND " + HISTORY_LOCATION_ADDRESS_LINE + " IS ? AND " + HISTORY_LOCATION_SUBLOCALITY
                + " IS ? AND " + HISTORY_LOCATION_LOCALITY + " IS ? AND " + HISTORY_LOCATION_POSTAL_CODE
                + " IS ? AND " + HISTORY_LOCATION_LATITUDE + " IS ? AND " + HISTORY_LOCATION_LONGITUDE
                + " IS ? LIMIT 1)", new Object[]{historyBean.getHistoryLocationTitle(),
                historyBean.getHistoryLocationAddressline(), historyBean.getHistoryLocationSubLocality(),
                historyBean.getHistoryLocationLocality(), historyBean.getHistoryLocationPostalCode(),
                historyBean.getHistoryLocationLatitude(), historyBean.getHistoryLocationLongitude()});
        db.close();
    }

    /**
     * Get all history location count
     *
     * @return number of saved history locations
     */
    public int getHistoryLocationCount() {
        // The count comes from fetching every row and reading the cursor's getCount, so an empty
        // table gives 0.
        String countQuery = "SELECT  * FROM " + NEARBY_HISTORY_LOCATION_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int data = cursor.getCount();
        cursor.close();

        // return count
        return data;
    }


    /**
     * A null where clause makes SQLiteDatabase.delete remove every row; the table itself stays, so
     * later inserts still work.
     */
    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(NEARBY_HISTORY_LOCATION_TABLE_NAME, null, null);
        db.close();
    }
}
