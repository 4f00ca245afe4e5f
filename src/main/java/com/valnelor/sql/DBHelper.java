/*
 * Opens the app's single SQLite database and shares it through a static field. getDatabase opens
 * the database again whenever the shared handle is missing or closed. On open, the helper creates
 * the schema through onCreate or upgrades it through onUpgrade.
 */
package com.valnelor.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database (the flight results kept for filtering); one open database is shared.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "valnelor.db";
    public static final int VERSION = 1;

    private static SQLiteDatabase database;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized so that two threads asking at once still get one handle. The application
     * context keeps the static field from holding on to an activity.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = new DBHelper(context.getApplicationContext(), DATABASE_NAME, null, VERSION).getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new FLTicketFilterDAO().getCreateTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump drops the ticket table with all its rows and builds it again; no data is
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS ticket");
        onCreate(db);
    }
}
