/*
 * Keeps the book's page list in a local SQLite table named bytes, with one text row per page
 * holding its id, file name and size. AddBytesData appends each Model of a list as a row, and
 * GetBytesData reads every row back in insertion order, so callers get back the order they stored.
 * onCreate builds the table the first time either method opens the database file.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;

import java.util.ArrayList;

/**
 * The app's own table of the book's page list, as SplashScreen downloaded it.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bytes_data.db", TABLE_BYTES = "bytes";

    public SqliteHelper(Context context) {
        // Schema version 1 with no cursor factory; onCreate runs once, when the file is first
        // made.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BYTES + " (id TEXT, fileName TEXT, fileSize TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call only adds rows and deletes none, so storing the same list twice leaves every page
     * in the table twice.
     */
    public void AddBytesData(ArrayList<Model> Bytes_Array) {
        SQLiteDatabase db = getWritableDatabase();
        for (Model model : Bytes_Array) {
            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("fileName", model.getFileName());
            values.put("fileSize", model.getFileSize());
            db.insert(TABLE_BYTES, null, values);
        }
    }

    /**
     * The stored rows in the order stored; an empty list when there are none.
     */
    public ArrayList<Model> GetBytesData() {
        ArrayList<Model> Bytes_Array = new ArrayList<Model>();
        // Ordering by rowid gives insertion order. The null column list selects all three columns
        // in their declared order id, fileName, fileSize, which the getString indices 0 to 2 rely
        // on.
        Cursor cursor = getReadableDatabase().query(TABLE_BYTES, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            Model model = new Model();
            model.setId(cursor.getString(0));
            model.setFileName(cursor.getString(1));
            model.setFileSize(cursor.getString(2));
            Bytes_Array.add(model);
        }
        cursor.close();
        return Bytes_Array;
    }
}
