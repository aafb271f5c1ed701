/*
 * Gives read-only access to the chapter index. createDatabase copies the packaged recipes_index.db
 * from assets into the app's databases folder unless a file is already there, and openDatabase
 * opens that copy read-only into the shared database field. getCompleteArray then reads book_index
 * through that field, so callers must run createDatabase and then openDatabase before it.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ElvoLix.Pakistani_Urdu_Recipes.Internet.Utils;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.IndexListModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The book's index of chapters, shipped in assets as a prepackaged database and copied into the
 * app's databases folder on first use.
 */
public class DataBase {
    private static final String DB_NAME = "recipes_index.db";
    private final Context context;
    private SQLiteDatabase database;

    public DataBase(Context context) {
        this.context = context;
    }

    public void createDatabase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, so a later change to the asset never overwrites a
        // copy made earlier.
        if (!dbFile.exists()) {
            // The databases folder may not exist before the first database is made; mkdirs creates
            // it so that FileOutputStream can open the file.
            dbFile.getParentFile().mkdirs();
            InputStream is = context.getAssets().open(DB_NAME);
            OutputStream os = new FileOutputStream(dbFile);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
        }
    }

    public void openDatabase() throws SQLException {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Every chapter, in the order of the index.
     */
    public ArrayList<IndexListModel> getCompleteArray() {
        ArrayList<IndexListModel> db_array = new ArrayList<IndexListModel>();
        // Columns are read back by position, so the select order id, page_no, title must stay in
        // step with the getString indices below.
        Cursor cursor = database.rawQuery("SELECT id, page_no, title FROM book_index ORDER BY id", null);
        while (cursor.moveToNext()) {
            IndexListModel model = new IndexListModel();
            model.setId(cursor.getString(0));
            model.setPage_no(cursor.getString(1));
            model.setTitle(cursor.getString(2));
            db_array.add(model);
        }
        // Only the cursor is released here; the database stays open in the field for further
        // queries.
        cursor.close();
        return db_array;
    }
}
