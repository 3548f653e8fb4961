package com.bravano.vvportal.database.access.core;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one shared handle on its database. Every openDatabase must be paired with a
 * closeDatabase; the database is closed when the last open is closed.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private int openCount;
    private DatabaseWrapper database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized DatabaseWrapper openDatabase() {
        if (openCount++ == 0) {
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            helper.close();
            database = null;
        }
    }
}
